/*
 * Loads and shows one AdMob interstitial, shared by every caller through the lazily created
 * instance. loadAds starts a request only when no ad is held and none is in flight, and hands the
 * outcome to the latest listener. showAds uses the held ad once and drops it when it closes or
 * fails to show. onPause and onResume set a flag that blocks showing, but not loading. For paid
 * users (RmSave.getPay), loading reports an error and showing reports no ad.
 */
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

/**
 * Holds at most one interstitial ad for the whole app. Unpaid users only. Callbacks come on the
 * main thread, where the SDK delivers them.
 */
public class FullManager {
    /**
     * Passed as the ad unit id to InterstitialAd.load, and as the id in impression data.
     */
    private static final String ID_ADS = "full_ads";

    private static FullManager instance;

    private InterstitialAd interstitialAd;
    private boolean loading;
    private boolean pause;
    private LoadAdsListen loadAdsListen;
    private ImpressionDataListener impressionDataListener;

    public static FullManager getInstance() {
        // Created on first use, so every caller shares the same ad, listener and flags.
        if (instance == null) instance = new FullManager();
        return instance;
    }

    public void setImpressionDataListener(ImpressionDataListener impressionDataListener) {
        this.impressionDataListener = impressionDataListener;
    }

    /**
     * Same contract as OpenAdsManager.loadAds: the listener may be null and hears one result.
     */
    public void loadAds(Context context, LoadAdsListen loadAdsListen) {
        // The new listener replaces any earlier one before any check, so a caller that was waiting
        // on a load in progress is never told its result.
        this.loadAdsListen = loadAdsListen;
        if (RmSave.getPay(context)) {
            onLoadResult(false);
            return;
        }
        if (interstitialAd != null) {
            onLoadResult(true);
            return;
        }
        // A load is already running: its callback will report to the listener just stored.
        if (loading) return;
        loading = true;
        InterstitialAd.load(context, ID_ADS, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                onLoadResult(true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onLoadResult(false);
            }
        });
    }

    private void onLoadResult(boolean loaded) {
        // Clearing loading lets the next loadAds start a fresh request after a failure.
        loading = false;
        LoadAdsListen listen = loadAdsListen;
        // Cleared before the call, so each listener hears at most one result.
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
        if (interstitialAd == null || RmSave.getPay(activity)) {
            // Drops a held ad once the user has paid, so it cannot be shown later.
            interstitialAd = null;
            showAdsListen.onAdsIsNull();
            return;
        }
        // The ad is kept here, so a later call after onResume can still show it.
        if (pause || activity.isDestroyed()) {
            showAdsListen.onShowError();
            return;
        }
        // Set on each show, so the callbacks report to this call's showAdsListen.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                showAdsListen.onShowed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                showAdsListen.onShowError();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                showAdsListen.onCloseAds();
            }

            @Override
            public void onAdClicked() {
                showAdsListen.onClickAds();
            }

            @Override
            public void onAdImpression() {
                if (impressionDataListener != null) {
                    // Each impression goes to the listener as an ImpressionData carrying the
                    // network, the format and ID_ADS.
                    impressionDataListener.onImpressionSuccess(new ImpressionData("AdMob", "interstitial", ID_ADS, null));
                }
            }
        });
        interstitialAd.show(activity);
    }

    public void onPause(Activity activity) {
        // Read only by showAds; a load started while paused still completes and keeps its ad.
        pause = true;
    }

    public void onResume(Activity activity) {
        pause = false;
    }
}
