/*
 * Holds a URL constant and three package-name constants; getItemAds only hands the context on to
 * MyShare.putAds, and no code in this class reads the constants.
 */
package com.dranelio.launcherios.widget.ui.ads;

import android.content.Context;

import com.dranelio.launcherios.widget.utils.MyShare;

public class LoadAds {
    public static final String ADS_LINK = "https://files.example/ads_launcher_lock_control_assistive.txt";
    public static final String ASSISTIVE = "com.easytouch.controlios.asistivetouch";
    public static final String CONTROL = "com.notificationcenter.icenter";
    public static final String LOCK = "com.lockscreen.ilock.lockios";

    public static void getItemAds(Context context) {
        MyShare.putAds(context);
    }
}
