package com.dranelio.launcherios.widget.utils;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;

import java.util.ArrayList;

/**
 * Delivers the other apps and the home-screen apps as two separate lists.
 */
public interface LoadAppsResult {
    void onListenApps(ArrayList<ItemApplication> othersApp, ArrayList<ItemApplication> homeApp);
}
