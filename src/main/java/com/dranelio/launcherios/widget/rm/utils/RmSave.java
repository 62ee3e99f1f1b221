package com.dranelio.launcherios.widget.rm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranelio.launcherios.widget.rm.nativenew.AdsNativeItem;
import com.dranelio.launcherios.widget.rm.nativenew.ItemNative;
import com.dranelio.launcherios.widget.utils.ConstMy;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Pay and ads state, in its own private preferences file. The pay keys are written only by
 * putPay, which MyBilling calls with what Play Billing reports as owned.
 */
public class RmSave {

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("rm_save", Context.MODE_PRIVATE);
    }

    public static boolean getPay(Context context) {
        return getShare(context).getBoolean("pay", false);
    }

    /**
     * True when the one-time purchase is owned.
     */
    public static boolean getPayOnly(Context context) {
        return getShare(context).getBoolean("pay_only", false);
    }

    /**
     * Product id of the owned subscription, or null when none is owned.
     */
    public static String getSubType(Context context) {
        return getShare(context).getString("sub_type", null);
    }

    /**
     * Records what billing reported as owned; paid means either kind of purchase.
     */
    public static void putPay(Context context, boolean payOnly, String subType) {
        getShare(context).edit().putBoolean("pay_only", payOnly).putString("sub_type", subType)
                .putBoolean("pay", payOnly || subType != null).apply();
    }

    public static void putTimeAdsClick(Context context) {
        getShare(context).edit().putLong("time_ads_click", System.currentTimeMillis()).apply();
    }

    /**
     * Full-screen ads are for unpaid users only, and pause for an hour after the user clicked one.
     * The difference is absolute, like MyShare's timers.
     */
    public static boolean isLoadAds(Context context) {
        if (getPay(context)) return false;
        long time = getShare(context).getLong("time_ads_click", 0);
        return Math.abs(System.currentTimeMillis() - time) >= MyConst.TIME_SHOW_ADS_WITH_ERROR;
    }

    /**
     * Fetches the promo config (the remote config at ConstMy.KEY_LINK, in the shape of AdsNativeItem) on a new thread. Only a body that parses is stored, so a failed
     * fetch keeps the previous config; failures are swallowed.
     */
    public static void putNativeAds(Context context) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String data = RmUtils.getTextWithUrl(ConstMy.FIST + ConstMy.KEY_LINK);
            try {
                if (new Gson().fromJson(data, AdsNativeItem.class) != null) {
                    getShare(app).edit().putString("native_ads", data).apply();
                }
            } catch (Exception ignored) {
            }
        }).start();
    }

    public static AdsNativeItem getItemNative(Context context) {
        String data = getShare(context).getString("native_ads", "");
        if (data.isEmpty()) return null;
        return new Gson().fromJson(data, AdsNativeItem.class);
    }

    /**
     * The promoted app ViewNative last picked, or null.
     */
    public static ItemNative getNativeApps(Context context) {
        String data = getShare(context).getString("native_app", "");
        if (data.isEmpty()) return null;
        return new Gson().fromJson(data, ItemNative.class);
    }

    public static void putNativeApp(Context context, ItemNative itemNative) {
        getShare(context).edit().putString("native_app", new Gson().toJson(itemNative)).apply();
    }

    /**
     * Adds the package once to the clicked list.
     */
    public static void putAppClick(Context context, String pkg) {
        ArrayList<String> arr = arrAppClick(context);
        if (!arr.contains(pkg)) {
            arr.add(pkg);
            getShare(context).edit().putString("app_click", new Gson().toJson(arr)).apply();
        }
    }

    /**
     * Never null: an empty list when nothing was clicked.
     */
    public static ArrayList<String> arrAppClick(Context context) {
        String data = getShare(context).getString("app_click", "");
        if (data.isEmpty()) return new ArrayList<>();
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(data, listType);
    }

    /**
     * Stores the network-order config fetched by RmManager (the JSON of an ItemFist).
     */
    public static void putItemFist(Context context, String data) {
        getShare(context).edit().putString("item_fist", data).apply();
    }

    /**
     * Whether AdMob is tried before IronSource for this app. With no config yet, AdMob goes first.
     */
    public static boolean getGoogleFist(Context context) {
        String data = getShare(context).getString("item_fist", "");
        if (data.isEmpty()) return true;
        return new Gson().fromJson(data, ItemFist.class).googleFist(context.getPackageName());
    }
}
