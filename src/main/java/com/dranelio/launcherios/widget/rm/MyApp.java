package com.dranelio.launcherios.widget.rm;

import android.app.Application;

import com.dranelio.launcherios.widget.item.ItemApp;

import java.util.ArrayList;

/**
 * The Application. It holds the apps the home screen loaded, for the settings screen to read;
 * an empty list means the home screen has not loaded them.
 */
public class MyApp extends Application {
    private final ArrayList<ItemApp> arrApp = new ArrayList<>();

    public ArrayList<ItemApp> getArrApp() {
        return arrApp;
    }

    public void clear() {
        arrApp.clear();
    }
}
