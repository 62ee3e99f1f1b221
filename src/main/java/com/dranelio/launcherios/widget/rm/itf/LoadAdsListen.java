package com.dranelio.launcherios.widget.rm.itf;

/**
 * Load result from VideoAdsManager, delivered on the manager's handler thread.
 */
public interface LoadAdsListen {
    void onLoaded();
    void onLoadError();
}
