/*
 * Holds the saved settings of a color clock widget item: a style number, one ItemTimeShow entry, a
 * background string, four colors, and two fonts. Gson stores each field under the key named in its
 * @SerializedName. A new item gets a time-based id and style 7. The copy constructor clones an
 * item under the same id. apply copies all nine settings onto an existing item.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

public class ItemWidgetColorClock extends ItemWidget {
    @SerializedName("style")
    private int style;

    /**
     * Left null by the first constructor. Code reading it before setItemTimeShow or apply has run
     * must allow for null.
     */
    @SerializedName("itemTimeShow")
    private ItemTimeShow itemTimeShow;

    @SerializedName("imBg")
    private String imBg;

    @SerializedName("color1")
    private int color1;
    @SerializedName("color2")
    private int color2;
    @SerializedName("color3")
    private int color3;
    @SerializedName("colorText")
    private int colorText;
    @SerializedName("font")
    private String font;
    @SerializedName("font1")
    private String font1;

    public ItemWidgetColorClock(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        // A new item starts at style 7. Colors start at 0, and the string and ItemTimeShow fields
        // start at null.
        this.style = 7;
    }

    public ItemWidgetColorClock(ItemWidgetColorClock source) {
        // Keeps the source's id. itemTimeShow is copied by reference, so both objects point to the
        // same ItemTimeShow, and a change made through one is seen by the other.
        super(source.getId(), source.spanX, source.spanY, source.label);
        this.style = source.style;
        this.itemTimeShow = source.itemTimeShow;
        this.imBg = source.imBg;
        this.color1 = source.color1;
        this.color2 = source.color2;
        this.color3 = source.color3;
        this.colorText = source.colorText;
        this.font = source.font;
        this.font1 = source.font1;

    }

    /**
     * Copies all nine fields declared here. id, spanX, spanY and label are left alone.
     * itemTimeShow is shared with source afterwards rather than duplicated.
     */
    public void apply(ItemWidgetColorClock source) {
        this.style = source.style;
        this.itemTimeShow = source.itemTimeShow;
        this.imBg = source.imBg;
        this.color1 = source.color1;
        this.color2 = source.color2;
        this.color3 = source.color3;
        this.colorText = source.colorText;
        this.font = source.font;
        this.font1 = source.font1;
    }

    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }

    public int getColor3() {
        return color3;
    }

    public int getColorText() {
        return colorText;
    }

    public String getFont() {
        return font;
    }

    public String getFont1() {
        return font1;
    }

    public String getImBg() {
        return imBg;
    }

    public ItemTimeShow getItemTimeShow() {
        return itemTimeShow;
    }

    public int getStyle() {
        return style;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    public void setColor3(int color3) {
        this.color3 = color3;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFont1(String font1) {
        this.font1 = font1;
    }

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }

    public void setItemTimeShow(ItemTimeShow itemTimeShow) {
        this.itemTimeShow = itemTimeShow;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
