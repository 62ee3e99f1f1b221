/*
 * Gson model for one hourly forecast entry: each field is filled from the JSON key named in its
 * SerializedName annotation, and the getters return the stored values as they are. Keys missing
 * from the JSON leave numeric fields at 0 and rain and weather null.
 */
package com.dranelio.launcherios.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Hourly {

    /**
     * Stored as a long, but the three-argument constructor takes an int, so entries built that way
     * are limited to the int range.
     */
    @SerializedName("dt")
    private long dt;
    @SerializedName("temp")
    private float temp;
    @SerializedName("feels_like")
    private float feelsLike;
    @SerializedName("pressure")
    private int pressure;
    @SerializedName("humidity")
    private int humidity;
    @SerializedName("dew_point")
    private float dewPoint;
    @SerializedName("uvi")
    private float uvi;
    @SerializedName("clouds")
    private int clouds;
    @SerializedName("visibility")
    private int visibility;
    @SerializedName("wind_speed")
    private float windSpeed;
    @SerializedName("wind_gust")
    private float windGust;
    @SerializedName("wind_deg")
    private int windDeg;
    @SerializedName("pop")
    private float pop;
    /**
     * Stays null when the entry has no "rain" object.
     */
    @SerializedName("rain")
    private Rain rain;
    @SerializedName("weather")
    private List<Weather> weather = null;


    public Hourly() {
    }

    /**
     * Builds a minimal entry with a one-element weather list; every other field keeps its default
     * of 0 or null.
     */
    public Hourly(int dt,Weather weather, float temp) {
        this.dt = dt;
        this.weather = new ArrayList<>();
        this.weather.add(weather);
        this.temp = temp;
    }

    public int getClouds() {
        return clouds;
    }

    public float getDewPoint() {
        return dewPoint;
    }

    public long getDt() {
        return dt;
    }

    public float getFeelsLike() {
        return feelsLike;
    }

    public int getHumidity() {
        return humidity;
    }

    public float getPop() {
        return pop;
    }

    public int getPressure() {
        return pressure;
    }

    public Rain getRain() {
        return rain;
    }

    public float getTemp() {
        return temp;
    }

    public float getUvi() {
        return uvi;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes alter this entry.
     */
    public List<Weather> getWeather() {
        return weather;
    }

    public int getWindDeg() {
        return windDeg;
    }

    public float getWindGust() {
        return windGust;
    }

    public float getWindSpeed() {
        return windSpeed;
    }
}
