/*
 * Show events from VideoAdsManager's handler: reward, show error, opened, dismissed.
 */
package com.dranelio.launcherios.widget.rm.itf;

public interface ShowVideoListen{
    void onRewardAds();
    void onShowError();
    void onShowAds();
    void onShowDismiss();
}
