/*
 * Drives a one-shot weather refresh for an activity. action checks that location services are on;
 * getLocation then shows a loading dialog, resolves coordinates and an address, saves the
 * coordinates and calls getWeather, which hands the result to the WidgetResult callback. The
 * latest ItemWeather is kept in a field, seeded from MyShare at construction, and checkWeatherOld
 * and getItemWeather read it. The loading dialog is created once and reused, and each exit path
 * (no coordinates, location error, weather reply) closes it before anything else is shown.
 */
package com.dranelio.launcherios.widget.widget.W_weather.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.dialog.DialogLoad;
import com.dranelio.launcherios.widget.dialog.DialogNotification;
import com.dranelio.launcherios.widget.dialog.DialogResult;
import com.dranelio.launcherios.widget.utils.CheckUtils;
import com.dranelio.launcherios.widget.utils.LocationResult;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;

public class WeatherUtils {
    private final Activity activity;
    private final WidgetResult weatherResult;
    private DialogLoad loadingDialog;
    private ItemWeather itemWeather;

    public WeatherUtils(Activity activity, WidgetResult weatherResult) {
        this.activity = activity;
        this.weatherResult = weatherResult;
        itemWeather = MyShare.getDataWeather(activity);
    }

    private void getLocation() {
        if (loadingDialog == null)
            loadingDialog = new DialogLoad(activity);
        loadingDialog.onShowDialog(R.string.fetching_location);
        OtherUtils.getLocation(activity, new LocationResult() {
            @Override
            public void onResult(String[] loca) {
                // Only the first two entries of loca are read; they are persisted and then passed
                // to getWeather as lat and log, in that order.
                if (loca != null) {
                    String address = OtherUtils.getAddress(activity, loca[0], loca[1]);
                    MyShare.putLoc(activity, loca[0], loca[1]);
                    getWeather(loca[0], loca[1], address);
                } else {
                    // With no coordinates the dialog just closes: no prompt is shown and
                    // weatherResult is not called.
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.cancel();
                }
            }

            @Override
            public void onShowError() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.cancel();
                showDialog();
            }
        });

    }

    /**
     * The prompt is posted 200 ms later on the Looper of the calling thread. OK opens the system
     * location settings and finishes the activity, while cancel does nothing.
     */
    private void showDialog() {
        new Handler().postDelayed(() -> new DialogNotification(activity,
                activity.getString(R.string.Turn_on_location),
                activity.getString(R.string.loc_content),
                activity.getString(R.string.ok_pre),
                new DialogResult() {
                    @Override
                    public void onAction() {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        activity.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(), 200);

    }

    /**
     * This error dialog has no action callback and is also delayed by 200 ms.
     */
    private void showError() {
        new Handler().postDelayed(() -> new DialogNotification(activity,
                activity.getString(R.string.error),
                activity.getString(R.string.error_weather),
                null).show(), 200);
    }

    public void action() {
        if (CheckUtils.checkLocationOn(activity))
            getLocation();
        else
            showDialog();
    }

    // Weather data counts as stale after two hours
    public boolean checkWeatherOld() {
        if (itemWeather == null || itemWeather.getCurrent() == null)
            return true;
        // getDt is in seconds and already a long, so multiplying by 1000 cannot overflow int. A
        // dt in the future gives a negative age and counts as fresh.
        long a = System.currentTimeMillis() - (itemWeather.getCurrent().getDt() * 1000);
        // Two hours is 7,200,000 ms. With now at 10,000,000 ms and dt at 2,000 s, the age is
        // 8,000,000 ms, so the data is stale.
        return a >= 2 * 60 * 60 * 1000;
    }

    public ItemWeather getItemWeather() {
        return itemWeather;
    }

    public void getWeather(String lat, String log, String address) {
        // The Handler runs on the thread calling getWeather. what 1 carries an ItemWeather in obj;
        // GetWeather's failures (3, 4, 5) show the error. Any message closes the loading dialog.
        GetWeather.getWeather(activity, lat, log, address, new Handler(message -> {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.cancel();
            if (message.what == 1) {
                // The cached item is replaced only on success, so after a failure getItemWeather
                // and checkWeatherOld still see the previous data.
                itemWeather = (ItemWeather) message.obj;
                weatherResult.onWidgetResult(itemWeather);
            } else {
                showError();
            }

            return true;
        }));
    }

}
