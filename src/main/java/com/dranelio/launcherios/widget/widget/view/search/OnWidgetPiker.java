/*
 * Callback pair for a chosen ItemWidget; the second method also passes an Android
 * AppWidgetProviderInfo.
 */
package com.dranelio.launcherios.widget.widget.view.search;

import android.appwidget.AppWidgetProviderInfo;

import com.dranelio.launcherios.widget.itemapp.ItemWidget;

public interface OnWidgetPiker {
    void onWidgetResult(ItemWidget itemWidget);

    void onWidgetSystemResult(ItemWidget itemWidget, AppWidgetProviderInfo appWidgetProviderInfo);
}
