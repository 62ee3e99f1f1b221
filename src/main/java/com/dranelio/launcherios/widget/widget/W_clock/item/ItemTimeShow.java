package com.dranelio.launcherios.widget.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

/**
 * One city of a clock widget: the country (alpha3, nameCountry) and one of its time zones (the
 * zone id in name, a fixed offset such as "+0700", the city shortname). Saved by Gson inside the
 * clock widgets.
 */
public class ItemTimeShow {
    @SerializedName("alpha3")
    public String alpha3;
    @SerializedName("nameCountry")
    public String nameCountry;
    @SerializedName("name")
    public String name;
    @SerializedName("offset")
    public String offset;
    @SerializedName("shortname")
    public String shortname;

    public ItemTimeShow(String alpha3, String nameCountry, String name, String offset, String shortname) {
        this.alpha3 = alpha3;
        this.nameCountry = nameCountry;
        this.name = name;
        this.offset = offset;
        this.shortname = shortname;
    }

    public ItemTimeShow(ItemTimeShow itemTimeShow) {
        this(itemTimeShow.alpha3, itemTimeShow.nameCountry, itemTimeShow.name, itemTimeShow.offset, itemTimeShow.shortname);
    }
}
