/*
 * Groups one app with the widget provider infos it offers: the constructor seeds the list and
 * setAppInfo appends more without a duplicate check, and getInfo returns the live list.
 */
package com.dranelio.launcherios.widget.widget.view.setting;

import android.appwidget.AppWidgetProviderInfo;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;

import java.util.ArrayList;

public class ItemWidgetPreview {
    private final ArrayList<AppWidgetProviderInfo> info;
    private final ItemApplication app;

    public ItemWidgetPreview(ItemApplication app, AppWidgetProviderInfo info) {
        this.app = app;
        this.info = new ArrayList<>();
        this.info.add(info);
    }

    public ItemApplication  getApp() {
        return app;
    }

    public ArrayList<AppWidgetProviderInfo> getInfo() {
        return info;
    }

    public void setAppInfo(AppWidgetProviderInfo info) {
        this.info.add(info);
    }
}
