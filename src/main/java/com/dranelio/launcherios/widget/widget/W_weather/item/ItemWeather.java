package com.dranelio.launcherios.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the One Call answer (current, hourly, daily), stored as "data_weather". The
 * timezone is the zone name of the answer until GetWeather replaces it with the address.
 */
public class ItemWeather {
    @SerializedName("timezone")
    private String timezone;
    @SerializedName("current")
    private Current current;
    @SerializedName("hourly")
    private List<Hourly> hourly;
    @SerializedName("daily")
    private List<Daily> daily;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Current getCurrent() {
        return current;
    }

    public List<Hourly> getHourly() {
        return hourly;
    }

    public List<Daily> getDaily() {
        return daily;
    }

    /**
     * The "current" object; dt, sunrise and sunset are in seconds.
     */
    public static class Current {
        @SerializedName("dt")
        private long dt;
        @SerializedName("sunrise")
        private long sunrise;
        @SerializedName("sunset")
        private long sunset;
        @SerializedName("temp")
        private float temp;
        @SerializedName("weather")
        private List<Weather> weather;

        public long getDt() {
            return dt;
        }

        public long getSunrise() {
            return sunrise;
        }

        public long getSunset() {
            return sunset;
        }

        public float getTemp() {
            return temp;
        }

        public List<Weather> getWeather() {
            return weather;
        }
    }
}
