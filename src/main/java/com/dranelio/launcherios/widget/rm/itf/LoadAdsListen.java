package com.dranelio.launcherios.widget.rm.itf;

/**
 * Load result, once per load: on the main thread from OpenAdsManager and FullManager, on the
 * handler's thread from VideoAdsManager.
 */
public interface LoadAdsListen {
    void onLoaded();
    void onLoadError();
}
