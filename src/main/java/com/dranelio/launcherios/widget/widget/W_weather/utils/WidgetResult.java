/*
 * Callback through which WeatherUtils delivers a freshly fetched ItemWeather.
 */
package com.dranelio.launcherios.widget.widget.W_weather.utils;

import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;

public interface WidgetResult {
    void onWidgetResult(ItemWeather itemWeather);
}
