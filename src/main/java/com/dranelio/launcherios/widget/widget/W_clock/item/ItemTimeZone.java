package com.dranelio.launcherios.widget.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

/**
 * One time zone of a country in assets/country.json: the zone id ("Europe/Paris"), its fixed
 * offset ("+0100") and the city shown for it ("Paris").
 */
public class ItemTimeZone {
    @SerializedName("name")
    public String name;
    @SerializedName("offset")
    public String offset;
    @SerializedName("shortname")
    public String shortname;
}
