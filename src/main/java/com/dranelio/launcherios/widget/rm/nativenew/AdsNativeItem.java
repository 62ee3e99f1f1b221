/*
 * Gson-mapped config: "apps" candidates, "remove" exclusions per host package, "gone" packages
 * where ViewNative hides itself.
 */
package com.dranelio.launcherios.widget.rm.nativenew;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdsNativeItem {
    @SerializedName("apps")
    public ArrayList<ItemNative> apps;
    @SerializedName("remove")
    public ArrayList<ItemRemove> remove;

    @SerializedName("gone")
    public ArrayList<String> gone;
}
