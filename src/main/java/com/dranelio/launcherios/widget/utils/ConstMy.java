/*
 * Shared request codes, the weather refresh interval, a remote link prefix with a file path, and a
 * builder for the weather request URL.
 */
package com.dranelio.launcherios.widget.utils;

public class ConstMy {
    // request code avatar clock
    public static final int REQUEST_AVATAR_COUNTDOWN_CROP = 299;
    public static final int REQUEST_AVATAR_COUNTDOWN = 300;
    public static final int REQUEST_BACKGROUND = 301;
    public static final int REQUEST_AVATAR = 302;

    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 ms. The product is computed as int before widening to long,
     * and it fits.
     */
    public static final long TIME_UPDATE_WEATHER = 1000 * 60 * 60 * 2; // 2 hours

    public static final String CLOCK_T = "t";

    public static final int SIZE_MEDIUM = 2;
    public static final String FIST = "https://dl.dropboxusercontent.com/s/";
    public static final String KEY_LINK = "iyj01kntcza7pho/LauncherIOS15.txt?dl=0";

    /**
     * Builds a OpenWeatherMap One Call request with metric units and per-minute data excluded; the
     * arguments are concatenated without URL encoding.
     */
    public static String WEATHER_LINK(String latitude, String longitude, String key) {
        return "https://api.openweathermap.org/data/2.5/onecall?lat=" +
                latitude + "&lon=" + longitude +
                "&exclude=minutely&units=metric" + "&appid=" + key;
    }
}
