/*
 * Gson-mapped folder: a label plus the list of app entries it contains.
 */
package com.dranelio.launcherios.widget.database.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemDataFolder {
    @SerializedName("label")
    public String label;

    @SerializedName("arrApp")
    public ArrayList<ItemDataApp> arrApp;
}
