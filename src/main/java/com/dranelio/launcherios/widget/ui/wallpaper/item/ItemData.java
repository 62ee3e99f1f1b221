/*
 * Gson-mapped pair of a name and a link, filled from the JSON keys "name" and "link"; the empty
 * constructor lets Gson create it.
 */
package com.dranelio.launcherios.widget.ui.wallpaper.item;

import com.google.gson.annotations.SerializedName;

public class ItemData {
    @SerializedName("name")
    public String name;

    @SerializedName("link")
    public String link;

    public ItemData() {
    }

    public ItemData(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
