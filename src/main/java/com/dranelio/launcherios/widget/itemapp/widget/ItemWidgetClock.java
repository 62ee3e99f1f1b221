/*
 * Holds the saved settings of a world-clock widget item: a style number and four ItemTimeShow
 * entries. Each entry is built from a country code, country name, time-zone id, offset string and
 * city. Gson stores the fields under the keys named in @SerializedName. Unlike the other widget
 * items here, there is no copy constructor or apply method. Values change only through the
 * setters.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

public class ItemWidgetClock extends ItemWidget {

    @SerializedName("style")
    private int style = 0;

    /**
     * Each new item starts with these four places in t1 to t4. A setter replaces one whole entry
     * rather than editing it.
     */
    @SerializedName("t1")
    private ItemTimeShow t1 = new ItemTimeShow("VNM", "Viet Nam", "Asia/Ho_Chi_Minh", "+0700", "Ha Noi");
    @SerializedName("t2")
    private ItemTimeShow t2 = new ItemTimeShow("FRA", "France", "Europe/Paris", "+0100", "Paris");
    @SerializedName("t3")
    private ItemTimeShow t3 = new ItemTimeShow("USA", "United States", "America/New_York", "-0400", "New York");
    @SerializedName("t4")
    private ItemTimeShow t4 = new ItemTimeShow("GBR", "United Kingdom", "Europe/London", "+0000", "London");


    /**
     * The id is the creation time in milliseconds. style keeps its initializer value of 0.
     */
    public ItemWidgetClock(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    public int getStyle() {
        return style;
    }

    public ItemTimeShow getT1() {
        return t1;
    }

    public ItemTimeShow getT2() {
        return t2;
    }

    public ItemTimeShow getT3() {
        return t3;
    }

    public ItemTimeShow getT4() {
        return t4;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setT1(ItemTimeShow t1) {
        this.t1 = t1;
    }

    public void setT2(ItemTimeShow t2) {
        this.t2 = t2;
    }

    public void setT3(ItemTimeShow t3) {
        this.t3 = t3;
    }

    public void setT4(ItemTimeShow t4) {
        this.t4 = t4;
    }

}
