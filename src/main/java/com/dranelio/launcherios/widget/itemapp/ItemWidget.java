package com.dranelio.launcherios.widget.itemapp;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every widget item. The id tells widgets apart (a system widget keeps its AppWidget id
 * here), and locX, locY are the grid column and row of its top-left cell on an apps page; -1 means
 * not placed yet. All three are saved with the widget, so a restored page can free the right cells.
 */
public class ItemWidget extends BaseItem {
    @SerializedName("id")
    private long id;
    @SerializedName("locX")
    private int locX = -1;
    @SerializedName("locY")
    private int locY = -1;

    public ItemWidget(long id, int spanX, int spanY, String label) {
        super(ITEM_TYPE_APPWIDGET, label);
        this.id = id;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLocX() {
        return locX;
    }

    public int getLocY() {
        return locY;
    }

    public void setLoc(int locX, int locY) {
        this.locX = locX;
        this.locY = locY;
    }
}
