/*
 * Maps a host package to the candidate packages ViewNative skips there.
 */
package com.dranelio.launcherios.widget.rm.nativenew;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemRemove {

    @SerializedName("pkg")
    public String pkg;
    @SerializedName("app")
    public ArrayList<String> app;
}
