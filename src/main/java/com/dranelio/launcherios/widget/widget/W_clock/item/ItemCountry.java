package com.dranelio.launcherios.widget.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One country of assets/country.json (a JSON array of these), with its time zones.
 */
public class ItemCountry {
    @SerializedName("alpha3")
    public String alpha3;
    @SerializedName("name")
    public String name;
    @SerializedName("timezones")
    public ArrayList<ItemTimeZone> timezones;
}
