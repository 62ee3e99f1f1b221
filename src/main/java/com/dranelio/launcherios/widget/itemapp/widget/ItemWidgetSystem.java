/*
 * Holds the saved settings of a system widget item: whether to draw a background, that
 * background's color, and a package string. Gson stores each field under the key named in its
 * @SerializedName.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;

public class ItemWidgetSystem extends ItemWidget {
    @SerializedName("showBg")
    private boolean showBg = true;

    @SerializedName("colorBg")
    private int colorBg = Color.parseColor("#30111111");

    @SerializedName("pkg")
    private String pkg;

    public ItemWidgetSystem(int spanX, int spanY, String label) {
        // Unlike the other widget items, every instance gets the fixed id -1 instead of a creation
        // time, so ids cannot tell two system items apart.
        super(-1L, spanX, spanY, label);
    }

    public int getColorBg() {
        return colorBg;
    }

    public String getPkg() {
        return pkg;
    }

    public boolean isShowBg() {
        return showBg;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setShowBg(boolean showBg) {
        this.showBg = showBg;
    }
}
