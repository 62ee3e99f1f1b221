/*
 * Defines a weather widget item that adds nothing to ItemWidget beyond a creation-time id.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.dranelio.launcherios.widget.itemapp.ItemWidget;

public class ItemWidgetWeather extends ItemWidget {

    public ItemWidgetWeather(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }
}
