/*
 * Holds one day of a daily forecast as Gson fills it: the day's time in seconds, its min and max
 * temperatures, humidity and list of weather conditions, each read through a getter only.
 */
package com.dranelio.launcherios.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one daily forecast entry; dt is in seconds.
 */
public class Daily {
    @SerializedName("dt")
    private long dt;
    @SerializedName("temp")
    private Temp temp;
    @SerializedName("humidity")
    private int humidity;
    @SerializedName("weather")
    private List<Weather> weather;

    public long getDt() {
        return dt;
    }

    public Temp getTemp() {
        return temp;
    }

    public int getHumidity() {
        return humidity;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
