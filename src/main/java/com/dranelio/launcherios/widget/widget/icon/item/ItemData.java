/*
 * Gson model for one named group of icons, filled from the "name" and "icons" keys.
 */
package com.dranelio.launcherios.widget.widget.icon.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemData {
    @SerializedName("name")
    public String name;

    @SerializedName("icons")
    public ArrayList<ItemIcon> icons;
}
