/*
 * Gson-mapped pair of a thumbnail address and a full link, read from the JSON keys "thumb" and
 * "link"; the empty constructor is for Gson.
 */
package com.dranelio.launcherios.widget.ui.wallpaper.item;

import com.google.gson.annotations.SerializedName;

public class ItemWallpaper {
    @SerializedName("thumb")
    public String thumb;

    @SerializedName("link")
    public String link;

    public ItemWallpaper() {
    }

    public ItemWallpaper(String thumb, String link) {
        this.thumb = thumb;
        this.link = link;
    }
}
