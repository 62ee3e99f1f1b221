/*
 * Static helpers that answer device questions for the launcher: which package handles dialing,
 * image capture, SMS, web links and image picking; whether location or a network is on; and
 * whether a permission, notification-listener access, the home role, system-settings writes,
 * overlays and MediaStore writes are available. The package lookups resolve implicit intents
 * through PackageManager and return null when nothing resolves or an exception is thrown. The
 * methods keep no state, so they can be called in any order.
 */
package com.dranelio.launcherios.widget.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckUtils {
    /**
     * get dialer package
     */
    public static String appDefaultDialer(Context context) {
        // On M and later the telecom service answers directly, and its result is returned as is,
        // even when it is null. Only when that service is missing, or on older releases, does the
        // code fall back to the first activity that handles ACTION_DIAL.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    return telecomManager.getDefaultDialerPackage();
                }
            }
            final List<String> nameAppList = new ArrayList<>();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfos != null && resInfos.size() != 0) {
                for (ResolveInfo info : resInfos) {
                    String name = info.activityInfo.applicationInfo.packageName;
                    nameAppList.add(name);
                }
                // The first entry follows PackageManager's resolve order, so with several dialers
                // installed the result is whichever one resolves first, not necessarily the user's
                // choice.
                if (nameAppList.size() > 0) {
                    return nameAppList.get(0);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String appDefaultCamera(Context context) {
        try {
            Intent m = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> set = context.getPackageManager().queryIntentActivities(m, 0);
            if (set != null && set.size() > 0) {
                // The loop body returns on its first pass, so this yields the package of the first
                // activity that can capture an image.
                for (ResolveInfo info : set) {
                    return info.activityInfo.packageName;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * get message package
     */
    public static String appDefaultMessage(Context context) {
        try {
            // Any exception, for example from a missing telephony provider, is swallowed and
            // turned into null.
            return Telephony.Sms.getDefaultSmsPackage(context);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * get default browser package
     */
    public static String appDefaultWeb(Context context) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo.activityInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String appDefaultGallery(Context context) {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Show only images, no videos or anything else
            galleryIntent.setType("image/*");
            List<ResolveInfo> switchGalleryIntents = context.getPackageManager().queryIntentActivities(galleryIntent,
                    PackageManager.GET_SIGNATURES);
            if (switchGalleryIntents != null) {
                for (ResolveInfo info : switchGalleryIntents) {
                    // This returns the process name of the first matching activity, not its
                    // package name; the two differ only when the manifest declares a custom
                    // process. The GET_SIGNATURES flag only adds signature data and does not
                    // change which activities match.
                    return info.activityInfo.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * check get location is enable
     */
    public static boolean checkLocationOn(Context mContext) {
        LocationManager locManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Each provider is queried in its own try block, so an exception for one provider leaves
        // the other's result intact; the method is true if either provider is enabled.
        try {
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled || network_enabled;
    }

    /**
     * check connect internet
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        //should check null because in airplane mode it will be null
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * check permission is accept or not
     */
    public static boolean checkPer(Context mContext, String per) {
        return ActivityCompat.checkSelfPermission(mContext, per) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNotificationServiceRunning(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // The secure setting is a colon-separated list of enabled listener components, and this is
        // a plain substring test for our package name within it.
        String enabledNotificationListeners = Settings.Secure.getString(contentResolver, "enabled_notification_listeners");
        String packageName = context.getPackageName();
        return enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName);
    }

    public static boolean isMyLauncherDefault(Context context) {
        PackageManager localPackageManager = context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        // The HOME intent is resolved with MATCH_DEFAULT_ONLY, and the result counts as true only
        // when the resolved package equals this app's package.
        String str = localPackageManager.resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        return str.equals(context.getPackageName());
    }

    public static boolean checkSystemWriteSetting(Context context) {
        // Below M, write-settings and overlay rights are granted at install time, so both checks
        // report true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }
        return true;
    }

    public static boolean checkCanDrawOtherApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static boolean canWriteInMediaStore(Context context) {
        // From Q on, an app can insert into MediaStore without the storage permission, so only
        // older releases check WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
