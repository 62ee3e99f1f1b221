/*
 * Holds the saved settings of a battery widget item: background and avatar strings, three colors
 * plus a text color, and a font. Gson stores each field under the key named in its
 * @SerializedName. A new item is created with a time-based id. The copy constructor clones an item
 * under the same id, and apply copies the seven settings from one item onto another.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;

public class ItemWidgetBattery extends ItemWidget {
    @SerializedName("imBg")
    private String imBg;

    @SerializedName("avatar")
    private String avatar;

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

    public ItemWidgetBattery(int spanX, int spanY, String label) {
        // The id is the creation time in milliseconds. All colors start at 0 and all strings start
        // at null until set.
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    public ItemWidgetBattery(ItemWidgetBattery source) {
        // The copy keeps the source's id, so both objects carry the same identity. Every field
        // here is a String or an int, so later setter calls on one object do not change the other.
        super(source.getId(), source.spanX, source.spanY, source.label);
        this.imBg = source.imBg;
        this.avatar = source.avatar;
        this.color1 = source.color1;
        this.color2 = source.color2;
        this.color3 = source.color3;
        this.colorText = source.colorText;
        this.font = source.font;
    }

    /**
     * Copies the seven fields declared here but not id, spanX, spanY or label, so the receiver
     * keeps its identity and size.
     */
    public void apply(ItemWidgetBattery source) {
        this.imBg = source.imBg;
        this.avatar = source.avatar;
        this.color1 = source.color1;
        this.color2 = source.color2;
        this.color3 = source.color3;
        this.colorText = source.colorText;
        this.font = source.font;
    }

    public String getAvatar() {
        return avatar;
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

    public String getImBg() {
        return imBg;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }
}
