/*
 * Gson fills these two public strings from the JSON keys pkg and nam.
 */
package com.dranelio.launcherios.widget.ui.ads;

import com.google.gson.annotations.SerializedName;

public class ItemMyAds {
    @SerializedName("pkg")
    public String pkg;

    @SerializedName("nam")
    public String nam;
}
