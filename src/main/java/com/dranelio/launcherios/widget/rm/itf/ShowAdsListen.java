/*
 * Callbacks for a shown ad: shown, show error, closed, clicked, null ad.
 */
package com.dranelio.launcherios.widget.rm.itf;

public interface ShowAdsListen {
    void onShowed();

    void onShowError();

    void onCloseAds();

    void onClickAds();

    void onAdsIsNull();
}
