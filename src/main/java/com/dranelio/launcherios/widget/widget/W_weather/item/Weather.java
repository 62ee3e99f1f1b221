package com.dranelio.launcherios.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one condition of a "weather" array: its id (group = id / 100), description and
 * icon code ("01d", "10n", the "n" marking night).
 */
public class Weather {
    @SerializedName("id")
    private int id;
    @SerializedName("description")
    private String description;
    @SerializedName("icon")
    private String icon;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
