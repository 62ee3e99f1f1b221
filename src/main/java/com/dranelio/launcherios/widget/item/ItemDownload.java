package com.dranelio.launcherios.widget.item;

import com.google.gson.annotations.SerializedName;

/**
 * One downloadable weather animation: its name (the folder it unzips into) and data, the path of
 * its zip after the download host's "/s/" prefix.
 */
public class ItemDownload {
    @SerializedName("name")
    private String name;
    @SerializedName("data")
    private String data;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
