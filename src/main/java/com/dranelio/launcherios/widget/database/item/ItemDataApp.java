/*
 * Gson-mapped app entry: icon path, label, package, class name and the int appIconChange, each
 * stored under a fixed JSON key.
 */
package com.dranelio.launcherios.widget.database.item;

import com.google.gson.annotations.SerializedName;

public class ItemDataApp {
    @SerializedName("appIconChange")
    public int appIconChange;

    @SerializedName("pathIcon")
    public String pathIcon;

    @SerializedName("label")
    public String label;

    @SerializedName("pkg")
    public String pkg;

    @SerializedName("className")
    public String className;

}
