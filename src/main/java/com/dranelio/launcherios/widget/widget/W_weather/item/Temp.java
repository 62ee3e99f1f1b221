package com.dranelio.launcherios.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the "temp" object of a daily entry, in the units of the request.
 */
public class Temp {
    @SerializedName("min")
    private float min;
    @SerializedName("max")
    private float max;

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
