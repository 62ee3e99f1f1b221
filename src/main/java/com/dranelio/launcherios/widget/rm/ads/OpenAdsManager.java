package com.dranelio.launcherios.widget.rm.ads;

import android.app.Activity;
import android.content.Context;

import com.dranelio.launcherios.widget.rm.itf.LoadAdsListen;
import com.dranelio.launcherios.widget.rm.itf.ShowAdsListen;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

/**
 * Holds at most one app-open ad for the whole app. Unpaid users only. Callbacks come on the main
 * thread, where the SDK delivers them.
 */
public class OpenAdsManager {
    private static final String ID_ADS = "open_ads";
    /**
     * An app-open ad is served for four hours after it loads.
     */
    private static final long TIME_EXPIRE = 4 * 60 * 60 * 1000;

    private static OpenAdsManager instance;

    private AppOpenAd appOpenAd;
    private long timeLoad;
    private boolean loading;
    private boolean pause;
    private LoadAdsListen loadAdsListen;
    private ImpressionDataListener impressionDataListener;

    public static OpenAdsManager getInstance() {
        if (instance == null) instance = new OpenAdsManager();
        return instance;
    }

    public void setImpressionDataListener(ImpressionDataListener impressionDataListener) {
        this.impressionDataListener = impressionDataListener;
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && System.currentTimeMillis() - timeLoad < TIME_EXPIRE;
    }

    /**
     * The listener, which may be null, replaces any earlier one and hears the result of the load
     * in progress, if any, once. A held ad is reported loaded at once; a paid user gets a load
     * error.
     */
    public void loadAds(Context context, LoadAdsListen loadAdsListen) {
        this.loadAdsListen = loadAdsListen;
        if (RmSave.getPay(context)) {
            onLoadResult(false);
            return;
        }
        if (isAdAvailable()) {
            onLoadResult(true);
            return;
        }
        if (loading) return;
        loading = true;
        AppOpenAd.load(context, ID_ADS, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                timeLoad = System.currentTimeMillis();
                onLoadResult(true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onLoadResult(false);
            }
        });
    }

    private void onLoadResult(boolean loaded) {
        loading = false;
        LoadAdsListen listen = loadAdsListen;
        loadAdsListen = null;
        if (listen == null) return;
        if (loaded) listen.onLoaded();
        else listen.onLoadError();
    }

    /**
     * The ad is used once: it is dropped when it closes or fails to show. While the app is paused
     * nothing is shown and a show error is reported.
     */
    public void showAds(Activity activity, ShowAdsListen showAdsListen) {
        if (!isAdAvailable() || RmSave.getPay(activity)) {
            appOpenAd = null;
            showAdsListen.onAdsIsNull();
            return;
        }
        if (pause || activity.isDestroyed()) {
            showAdsListen.onShowError();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                showAdsListen.onShowed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                showAdsListen.onShowError();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                showAdsListen.onCloseAds();
            }

            @Override
            public void onAdClicked() {
                showAdsListen.onClickAds();
            }

            @Override
            public void onAdImpression() {
                if (impressionDataListener != null) {
                    impressionDataListener.onImpressionSuccess(new ImpressionData("AdMob", "app_open", ID_ADS, null));
                }
            }
        });
        appOpenAd.show(activity);
    }

    public void onPause(Activity activity) {
        pause = true;
    }

    public void onResume(Activity activity) {
        pause = false;
    }
}
