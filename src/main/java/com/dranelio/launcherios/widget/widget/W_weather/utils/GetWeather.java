/*
 * Fetches weather off the main thread: it downloads a list of candidate endpoints, tries them in
 * order until one parses into an ItemWeather, stores that result and reports to the Handler if one
 * is given. Message codes tell the caller the outcome: 1 with the data in obj on success, 3 when
 * the list download is empty, 4 when the list parses to nothing, and 5 when no endpoint succeeds
 * or an exception is thrown.
 */
package com.dranelio.launcherios.widget.widget.W_weather.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranelio.launcherios.widget.utils.ConstMy;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetWeather {

    /**
     * Moves the last character of part to the front before building the request, so "abcd" becomes
     * "dabc". An empty response or JSON that Gson cannot parse gives null, and an empty part
     * throws, which the caller's catch turns into message 5.
     */
    private static ItemWeather getWeather(String lat, String lon, String part) {
        String link = ConstMy.WEATHER_LINK(lat, lon, part.substring(part.length() - 1) + part.substring(0, part.length() - 1));
        String text = UtilsWeather.getText(link);
        if (!text.isEmpty()) {
            try {
                Type type = new TypeToken<ItemWeather>() {
                }.getType();
                return new Gson().fromJson(text, type);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static void getWeather(Context context, final String lat, final String lon, final String timeZone, final Handler handler) {
        new Thread(() -> {
            String text = UtilsWeather.getText("https://files.example/s/weather-list.txt?dl=0");
            if (text.isEmpty()) {
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
                return;
            }
            try {
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                // The first character of the downloaded text is dropped before makeString, and the
                // result is parsed as a JSON array of strings.
                ArrayList<String> listUrl = new Gson().fromJson(OtherUtils.makeString(text.substring(1)), type);
                if (listUrl == null || listUrl.size() == 0) {
                    if (handler != null) {
                        handler.sendEmptyMessage(4);
                    }
                    return;
                }
                for (String url : listUrl) {
                    ItemWeather weather = getWeather(lat, lon, url);
                    if (weather != null) {
                        // A non-empty timeZone replaces the one in the response before the data is
                        // saved.
                        if (timeZone != null && !timeZone.isEmpty()) {
                            weather.setTimezone(timeZone);
                        }
                        MyShare.putDataWeather(context, weather);
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = weather;
                            handler.sendMessage(msg);
                        }
                        // The first endpoint that succeeds ends the thread, so later endpoints are
                        // not tried.
                        return;
                    }
                }
            } catch (Exception ignored) {
            }
            if (handler != null) {
                handler.sendEmptyMessage(5);
            }
        }).start();
    }
}
