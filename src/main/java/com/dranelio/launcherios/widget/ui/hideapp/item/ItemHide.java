/*
 * Identifies one hidden app by its package and class name, with fixed Gson JSON keys.
 */
package com.dranelio.launcherios.widget.ui.hideapp.item;

import com.google.gson.annotations.SerializedName;

public class ItemHide {
    @SerializedName("pkg")
    public String pkg;
    @SerializedName("className")
    public String className;
    public ItemHide() {
    }

    public ItemHide(String pkg, String className) {
        this.pkg = pkg;
        this.className = className;
    }
}
