package com.dranelio.launcherios.widget.rm.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.widget.W_weather.utils.UtilsWeather;

public class RmUtils {

    /**
     * Blocking fetch; call it off the main thread. Lines are joined without separators, as
     * MyShare.putAds does. Any failure gives an empty string, never null.
     */
    public static String getTextWithUrl(String link) {
        return UtilsWeather.getText(link);
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the package's store page in the Play Store app, or in the browser when there is no
     * store app.
     */
    public static void ratePkg(Context context, String pkg) {
        ActionUtils.ratePkg(context, pkg);
    }
}
