package com.dranelio.launcherios.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test double for the ad network behind the app-open ad stand-in: a request either never answers
 * (fill false) or fills with an ad that the test closes as a user would. Used with
 * {@code @Config(shadows = StartAdShadow.class, instrumentedPackages = StartAdShadow.AD)}.
 */
@Implements(value = AppOpenAd.class, isInAndroidSdk = false)
public class StartAdShadow {
    static final String AD = "com.google.android.gms.ads.appopen.AppOpenAd";
    static boolean fill;
    static Ad shown;

    @Implementation
    protected static void load(Context context, String id, AdRequest request, AppOpenAd.AppOpenAdLoadCallback callback) {
        if (fill) new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new Ad()));
    }

    /**
     * Called before each test: the static state lives on between tests of one sandbox.
     */
    static void reset() {
        fill = false;
        shown = null;
    }

    static class Ad extends AppOpenAd {
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown = this;
            callback.onAdShowedFullScreenContent();
        }
    }
}
