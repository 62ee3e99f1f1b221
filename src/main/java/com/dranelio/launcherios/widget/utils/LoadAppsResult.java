package com.dranelio.launcherios.widget.utils;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;

import java.util.ArrayList;

/**
 * Delivers the loaded apps (home-screen or all), then the remaining other apps (may be null).
 */
public interface LoadAppsResult {
    void onListenApps(ArrayList<ItemApplication> apps, ArrayList<ItemApplication> otherApps);
}
