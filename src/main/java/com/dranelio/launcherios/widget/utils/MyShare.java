/*
 * Stores launcher and widget settings, cached data and a few one-time flags in one private
 * SharedPreferences file, through static get/put pairs that share a string key for each value.
 * Simple values are stored directly. Lists and the weather object are turned into JSON with Gson
 * and read back through a TypeToken, and an empty string stands for "nothing stored". A background
 * download caches text that getAds parses later. isShowAds and isLock each combine several stored
 * values into a single yes/no answer. Every write uses apply(), so the in-memory value changes at
 * once and the disk write happens later.
 */
package com.dranelio.launcherios.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemCategory;
import com.dranelio.launcherios.widget.item.ItemCountNotification;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.ads.ItemMyAds;
import com.dranelio.launcherios.widget.ui.hideapp.item.ItemHide;
import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

public class MyShare {


    /**
     * Minimum gap between two successful downloads in putAds: 10 × 60 × 1000 = 600,000 ms, which
     * is ten minutes.
     */
    private static final long TIME_LOAD_NATIVE = 10 * 60 * 1000;


    /**
     * Every method here opens the same named file, so all keys in this class live in one store.
     * Android returns the same cached instance for a name, so calling this on every access does
     * not reread the file.
     */
    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }


    /**
     * Returns -1 until putDataWeather has saved data and stamped this time in epoch milliseconds.
     */
    public static long getTimeUpdateWeather(Context context) {
        return getShare(context).getLong("time_weather", -1);
    }

    public static void putTimeUpdateWeather(Context context, long time) {
        getShare(context).edit().putLong("time_weather", time).apply();
    }

    /**
     * Latitude and longitude go under two keys, each in its own edit.
     */
    public static void putLoc(Context context, String lat, String lon) {
        getShare(context).edit().putString("location_lat", lat).apply();
        getShare(context).edit().putString("location_lon", lon).apply();
    }

    /**
     * Index 0 is latitude and index 1 is longitude; either is an empty string if it was never
     * stored.
     */
    public static String[] getLoc(Context context) {
        return new String[]{getShare(context).getString("location_lat", ""), getShare(context).getString("location_lon", "")};
    }

    public static void putTime(Context context, boolean r) {
        getShare(context).edit().putBoolean("time_format_24h", r).apply();
    }

    /**
     * Defaults to true when unset, as do getTheme and getTemp.
     */
    public static boolean getTime(Context context) {
        return getShare(context).getBoolean("time_format_24h", true);
    }


    public static void putTheme(Context context, boolean r) {
        getShare(context).edit().putBoolean("theme_launcher", r).apply();
    }

    public static boolean getTheme(Context context) {
        return getShare(context).getBoolean("theme_launcher", true);
    }


    public static void putTemp(Context context, boolean r) {
        getShare(context).edit().putBoolean("temp_value", r).apply();
    }

    public static boolean getTemp(Context context) {
        return getShare(context).getBoolean("temp_value", true);
    }

    public static void putIconSize(Context context, float r) {
        getShare(context).edit().putFloat("icon_size", r).apply();
    }

    /**
     * Defaults to 15 when unset, and getLabelSize defaults to 2.75.
     */
    public static float getIconSize(Context context) {
        return getShare(context).getFloat("icon_size", 15);
    }

    public static void putLabelSize(Context context, float r) {
        getShare(context).edit().putFloat("label_size", r).apply();
    }

    public static float getLabelSize(Context context) {
        return getShare(context).getFloat("label_size", 2.75f);
    }

    public static void putColorLabel(Context context, int r) {
        getShare(context).edit().putInt("color_label", r).apply();
    }

    public static int getColorLabel(Context context) {
        return getShare(context).getInt("color_label", Color.WHITE);
    }

    /**
     * The array needs at least three entries, in the order width, height, noti. A shorter array
     * throws ArrayIndexOutOfBoundsException partway through, after the earlier keys have already
     * been applied.
     */
    public static void putSize(Context context, int[] ints) {
        getShare(context).edit().putInt("width_s", ints[0]).apply();
        getShare(context).edit().putInt("height_s", ints[1]).apply();
        getShare(context).edit().putInt("noti_s", ints[2]).apply();

    }

    public static int getNaviBar(Context context) {
        return getShare(context).getInt("size_navi", 0);
    }

    public static void putNavibar(Context context, int c) {
        getShare(context).edit().putInt("size_navi", c).apply();
    }

    /**
     * One-way flag: nothing in this class clears it, so isRate stays true after the first call.
     */
    public static void rated(Context context) {
        getShare(context).edit().putBoolean("is_rate_app", true).apply();
    }

    public static boolean isRate(Context context) {
        return getShare(context).getBoolean("is_rate_app", false);
    }


    /**
     * Returns the three values saved by putSize in the same order, with 0 for any key that was
     * never written.
     */
    public static int[] getSizes(Context context) {
        return new int[]{getShare(context).getInt("width_s", 0), getShare(context).getInt("height_s", 0),
                getShare(context).getInt("noti_s", 0)};
    }

    public static boolean getPassSizeApp(Context context) {
        return getShare(context).getBoolean("pass_size_app", true);
    }

    public static void putPassSizeApp(Context context, boolean r) {
        getShare(context).edit().putBoolean("pass_size_app", r).apply();
    }

    public static boolean isShowNavi(Context context) {
        return getShare(context).getBoolean("show_navigation_bar", false);
    }

    public static void putShowNavi(Context context, boolean r) {
        getShare(context).edit().putBoolean("show_navigation_bar", r).apply();
    }


    public static void putAnim(Context context, boolean r) {
        getShare(context).edit().putBoolean("anim_weather", r).apply();
    }

    public static boolean getAnim(Context context) {
        return getShare(context).getBoolean("anim_weather", false);
    }


    public static void putEnableBadges(Context context, boolean r) {
        getShare(context).edit().putBoolean("ena_notification_badges", r).apply();
    }

    public static boolean enableBadges(Context context) {
        return getShare(context).getBoolean("ena_notification_badges", false);
    }

    /**
     * A null list is stored as an empty string, which getArrHideApp turns back into null. An empty
     * list is stored as JSON "[]" and reads back as an empty list, not null.
     */
    public static void putArrHideApp(Context context, ArrayList<ItemHide> list) {
        if (null == list) {
            getShare(context).edit().putString("hide_apps", "").apply();

        } else {
            getShare(context).edit().putString("hide_apps", new Gson().toJson(list)).apply();
        }
    }

    /**
     * Same storage rules as putArrHideApp, under a separate key.
     */
    public static void putArrLockApp(Context context, ArrayList<ItemHide> list) {
        if (null == list) {
            getShare(context).edit().putString("lock_apps", "").apply();

        } else {
            getShare(context).edit().putString("lock_apps", new Gson().toJson(list)).apply();
        }
    }

    /**
     * Returns null when nothing, or a null list, was stored. Otherwise Gson rebuilds the ItemHide
     * list from JSON, and the TypeToken keeps the element type that erasure would otherwise drop.
     */
    public static ArrayList<ItemHide> getArrLockApp(Context context) {
        String arr = getShare(context).getString("lock_apps", "");

        if (!arr.isEmpty()) {
            Type listType = new TypeToken<ArrayList<ItemHide>>() {
            }.getType();
            return new Gson().fromJson(arr, listType);
        }

        return null;
    }

    public static ArrayList<ItemHide> getArrHideApp(Context context) {
        String arr = getShare(context).getString("hide_apps", "");

        if (!arr.isEmpty()) {
            Type listType = new TypeToken<ArrayList<ItemHide>>() {
            }.getType();
            return new Gson().fromJson(arr, listType);
        }

        return null;
    }

    /**
     * Stamps the current time as the last weather update, then stores the item as JSON. A null
     * item becomes the JSON text null, which getDataWeather parses back to null.
     */
    public static void putDataWeather(Context context, ItemWeather item) {
        putTimeUpdateWeather(context, System.currentTimeMillis());
        getShare(context).edit().putString("data_weather", new Gson().toJson(item)).apply();
    }

    public static ItemWeather getDataWeather(Context context) {
        String dataWeather = getShare(context).getString("data_weather", "");
        if (!dataWeather.isEmpty()) {
            Type listType = new TypeToken<ItemWeather>() {
            }.getType();
            return new Gson().fromJson(dataWeather, listType);
        }

        return null;
    }


    public static void putDataNotification(Context context, ArrayList<ItemCountNotification> list) {
        getShare(context).edit().putString("count_noti", new Gson().toJson(list)).apply();
    }

    /**
     * Returns null rather than an empty list when nothing has been stored.
     */
    public static ArrayList<ItemCountNotification> getDataNotification(Context context) {
        String dataNotification = getShare(context).getString("count_noti", "");
        if (dataNotification.isEmpty()) return null;

        Type listType = new TypeToken<ArrayList<ItemCountNotification>>() {
        }.getType();
        return new Gson().fromJson(dataNotification, listType);

    }


    /**
     * First-run flags: isHi and isGuild read true until putHi or putGuild sets them to false, and
     * nothing here sets them back.
     */
    public static boolean isHi(Context context) {
        return getShare(context).getBoolean("hi_app", true);
    }

    public static void putHi(Context context) {
        getShare(context).edit().putBoolean("hi_app", false).apply();
    }

    public static boolean isGuild(Context context) {
        return getShare(context).getBoolean("guild_app", true);
    }

    public static void putGuild(Context context) {
        getShare(context).edit().putBoolean("guild_app", false).apply();
    }

    public static void putPasswordApp(Context context, String passs) {
        getShare(context).edit().putString("password_lock_app", passs).apply();
    }

    public static String getPasswordApp(Context context) {
        return getShare(context).getString("password_lock_app", "");
    }

    /**
     * An app counts as locked only when a password is set and the lock list has an entry whose
     * package and class name both equal the app's. An entry with the same package but another
     * class does not lock it. An empty password turns locking off without clearing the list.
     */
    public static boolean isLock(Context context, ItemApplication i) {
        String pass = getPasswordApp(context);
        if (pass.isEmpty()) return false;

        ArrayList<ItemHide> arr = getArrLockApp(context);
        if (arr == null || arr.size() == 0) return false;

        for (ItemHide a : arr) {
            if (a.pkg.equals(i.getPkg()) && a.className.equals(i.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a new list on each call, with labels taken from string resources for the context's
     * current configuration. The order is fixed: suggestions first and undefined last.
     */
    public static ArrayList<ItemCategory> getCategory(Context context) {

        ArrayList<ItemCategory> arr = new ArrayList<>();

        // MyConst.LIBRARY_SUGGEST is -2, outside the ApplicationInfo category values
        // (CATEGORY_UNDEFINED is -1), so this entry cannot collide with a real category.
        arr.add(new ItemCategory(MyConst.LIBRARY_SUGGEST, context.getString(R.string.suggest)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_GAME, context.getString(R.string.game)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_AUDIO, context.getString(R.string.audio)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_VIDEO, context.getString(R.string.video)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_IMAGE, context.getString(R.string.image)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_SOCIAL, context.getString(R.string.social)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_NEWS, context.getString(R.string.news)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_MAPS, context.getString(R.string.maps)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_PRODUCTIVITY, context.getString(R.string.productivity)));
        arr.add(new ItemCategory(ApplicationInfo.CATEGORY_UNDEFINED, context.getString(R.string.undefined)));

        return arr;
    }

    public static void putStylePhone8(Context context, boolean r) {
        getShare(context).edit().putBoolean("style_phone_8", r).apply();
    }

    public static boolean getStylePhone8(Context context) {
        return getShare(context).getBoolean("style_phone_8", false);
    }

    /**
     * Stored under the view_notch key, false by default.
     */
    public static void putAutoTheme(Context context, boolean b) {
        getShare(context).edit().putBoolean("view_notch", b).apply();
    }

    public static boolean getAutoTheme(Context context) {
        return getShare(context).getBoolean("view_notch", false);
    }


    /**
     * Starts a download only when at least TIME_LOAD_NATIVE has passed since the last successful
     * one. For example, a load 5 minutes ago gives 300,000 < 600,000, so the method returns.
     * Math.abs makes a clock set backwards count as elapsed time too. The network work runs on a
     * new thread, so this returns at once and getAds sees the result only after it finishes.
     */
    public static void putAds(Context context) {

        boolean time = Math.abs(System.currentTimeMillis() - getShare(context).getLong("time_load_ads", 0)) >= TIME_LOAD_NATIVE;

        if (!time) return;

        new Thread(() -> {

            StringBuilder builder = new StringBuilder();
            try {

                URL url = new URL("https://files.example/ads.txt");

                try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    String inputLine;

                    // Lines are joined without their line breaks, so the whole response is stored
                    // as one line.
                    while ((inputLine = br.readLine()) != null) {
                        builder.append(inputLine);
                    }
                }

            } catch (Exception ignored) {
                // Any failure, even halfway through reading, throws away what was read, so only a
                // complete response is stored.
                builder.setLength(0);
            }

            // The timestamp moves only on success, so a failed or empty download is tried again on
            // the next call instead of waiting ten minutes.
            if (builder.length() > 0) {
                getShare(context).edit().putLong("time_load_ads", System.currentTimeMillis()).apply();
                getShare(context).edit().putString("my_ads_ch", builder.toString()).apply();
            }
        }).start();


    }


    /**
     * Parses the text cached by putAds as a JSON array of ItemMyAds. Returns null until a download
     * has succeeded.
     */
    public static ArrayList<ItemMyAds> getAds(Context context) {

        String dataAds = getShare(context).getString("my_ads_ch", "");

        if (!dataAds.isEmpty()) {
            Type listType = new TypeToken<ArrayList<ItemMyAds>>() {
            }.getType();
            return new Gson().fromJson(dataAds, listType);
        }

        return null;
    }

    public static void putTimeShowAds(Context context, long time) {
        getShare(context).edit().putLong("time_show_ads", time).apply();
    }

    /**
     * Returns false while RmSave.getPay is true, without touching the timestamp. Otherwise the
     * first call stores now as the start time and returns false. Later calls return true once 7 ×
     * 24 × 60 × 60 × 1000 = 604,800,000 ms (one week) have passed since that time; a start time
     * eight days ago gives true. putTimeShowAds can move the start time.
     */
    public static boolean isShowAds(Context context) {

        if (RmSave.getPay(context)) return false;

        long time = getShare(context).getLong("time_show_ads", -1);

        if (time == -1) {
            time = System.currentTimeMillis();
            putTimeShowAds(context, System.currentTimeMillis());
        }

        long t = Math.abs(System.currentTimeMillis() - time);

        return t >= 7 * 24 * 60 * 60 * 1000;
    }


}
