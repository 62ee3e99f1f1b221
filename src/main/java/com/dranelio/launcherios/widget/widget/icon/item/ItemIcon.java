/*
 * Gson model for one icon, holding its size, its name and its list of path entries from the
 * same-named keys.
 */
package com.dranelio.launcherios.widget.widget.icon.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemIcon {
    @SerializedName("size")
    public int size;

    @SerializedName("name")
    public String name;

    @SerializedName("paths")
    public ArrayList<ItemPaths> paths;
}
