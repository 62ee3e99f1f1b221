/*
 * Callbacks that the settings view uses to hand row actions to its host screen.
 */
package com.dranelio.launcherios.widget.ui.main;

public interface SettingResult {

    void onRequestServiceNotification();

    void startActivityTheme();

    void showChangeIcon();

    void showChangeLabel();

    void showLibrary();

    void showHideApp();

    void showAds();
}
