/*
 * Gson-mapped promoted app: Glide icon and cover sources, title and content text, package name,
 * and num as its pick weight.
 */
package com.dranelio.launcherios.widget.rm.nativenew;

import com.google.gson.annotations.SerializedName;

public class ItemNative {
    @SerializedName("icon")
    public String icon;

    @SerializedName("cover")
    public String cover;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("pkg")
    public String pkg;

    @SerializedName("num")
    public int num;
}
