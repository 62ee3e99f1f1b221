/*
 * Loads and shows a rewarded video from either a Google RewardedAd or IronSource. Every outcome
 * becomes a Handler message that calls the current LoadAdsListen or ShowVideoListen. A stored
 * flag, read on each load, picks which source is checked first, and the other is the fallback.
 * Call loadVideoAds before showVideoAds. Showing uses a cached Google ad, else an available
 * IronSource video, else reports a show error.
 */
package com.dranelio.launcherios.widget.rm.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.itf.LoadAdsListen;
import com.dranelio.launcherios.widget.rm.itf.ShowVideoListen;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class VideoAdsManager {

    private final Activity activity;
    /**
     * Google ad kept from the last successful load; it is set back to null when dismissed or when
     * it fails to show, so the next load requests a fresh one.
     */
    private RewardedAd rewardedAd;
    private final Handler handler;
    /**
     * Read again on every loadVideoAds; it orders the two sources and decides which failure ends
     * the chain.
     */
    private boolean googleFist;

    /**
     * Each call replaces its listener, and the handler reads it only when a message is handled, so
     * a message still queued from an earlier call reaches the newest listener.
     */
    private ShowVideoListen showAdsListen;
    private LoadAdsListen loadAdsListen;
    /**
     * Only blocks showVideoAds; loading still runs while paused.
     */
    private boolean pause;


    public VideoAdsManager(Activity activity) {
        this.activity = activity;
        // 1/2: load result, 3-6: show events (error, shown, dismissed, rewarded)
        handler = new Handler(msg -> {
            switch (msg.what) {
                case 1:
                    if (loadAdsListen != null) {
                        loadAdsListen.onLoaded();
                    }
                    break;
                case 2:
                    if (loadAdsListen != null) {
                        loadAdsListen.onLoadError();
                    }
                    break;
                case 3:
                    if (showAdsListen != null) {
                        showAdsListen.onShowError();
                    }
                    break;
                case 4:
                    if (showAdsListen != null) {
                        showAdsListen.onShowAds();
                    }
                    break;
                case 5:
                    if (showAdsListen != null) {
                        showAdsListen.onShowDismiss();
                    }
                    break;
                case 6:
                    if (showAdsListen != null) {
                        showAdsListen.onRewardAds();
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * Reports one onLoaded or onLoadError per call. With the flag true, a Google failure falls to
     * the IronSource check, and no IronSource video gives message 2. With the flag false,
     * IronSource is checked first and a Google failure gives 2, so neither path loops.
     */
    public void loadVideoAds(LoadAdsListen loadAdsListen) {
        this.loadAdsListen = loadAdsListen;
        this.googleFist = RmSave.getGoogleFist(activity);
        if (googleFist) {
            loadGoogleAds();
        } else {
            loadIrcAds();
        }
    }

    public void onPause() {
        pause = true;
    }

    public void onResume() {
        pause = false;
    }

    public void showVideoAds(ShowVideoListen showAdsListen) {
        this.showAdsListen = showAdsListen;
        // The listener is stored before this check so the immediate show error reaches it.
        if (activity.isDestroyed() || pause) {
            handler.sendEmptyMessage(3);
            return;
        }
        if (rewardedAd != null) {
            // The callback is attached just before show, so dismiss, failure and shown map to
            // messages 5, 3 and 4, and the first two clear the cached ad.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    rewardedAd = null;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    rewardedAd = null;
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    handler.sendEmptyMessage(4);
                }
            });
            rewardedAd.show(activity, rewardItem -> handler.sendEmptyMessage(6));
        } else {
            // IronSource is used only when no Google ad is cached, whatever the stored order was.
            if (IronSource.isRewardedVideoAvailable()) {
                // The listener is set right before showing, so IronSource opened, closed, rewarded
                // and show-failed events become messages 4, 5, 6 and 3.
                IronSource.setRewardedVideoListener(rewardedVideoListener);
                IronSource.showRewardedVideo();
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }

    private void loadGoogleAds() {
        if (rewardedAd == null) {
            RewardedAd.load(activity, activity.getString(R.string.ads_vide), new AdRequest.Builder().build(), rewardedAdLoadCallback);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Only asks IronSource whether a video is ready and starts no load; when none is, it falls
     * back to Google only if Google was not tried first, which keeps the two methods from calling
     * each other forever.
     */
    private void loadIrcAds() {
        if (IronSource.isRewardedVideoAvailable()) {
            handler.sendEmptyMessage(1);
        } else {
            if (googleFist) {
                handler.sendEmptyMessage(2);
            } else {
                loadGoogleAds();
            }
        }
    }

    /**
     * On failure it tries IronSource only when Google came first; on success it caches the ad for
     * showVideoAds.
     */
    private final RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (googleFist) {
                loadIrcAds();
            } else {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            VideoAdsManager.this.rewardedAd = rewardedAd;
            handler.sendEmptyMessage(1);
        }
    };

    private final RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
            handler.sendEmptyMessage(4);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            handler.sendEmptyMessage(5);
        }

        // Availability changes, start, end and clicks are not forwarded to any listener.
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean b) {

        }

        @Override
        public void onRewardedVideoAdStarted() {

        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            handler.sendEmptyMessage(6);
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            handler.sendEmptyMessage(3);
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {

        }
    };
}
