/*
 * Holds the saved settings of a countdown widget item: style, background string, four colors, two
 * fonts, a long time value, a list of ItemPaths icons, a content string, and two avatar strings.
 * Gson stores each field under the key named in its @SerializedName. A new item gets a time-based
 * id and style 5. The copy constructor clones an item under the same id. apply copies all thirteen
 * settings onto an existing item, sharing the icon list instead of duplicating it.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.widget.icon.item.ItemPaths;

import java.util.ArrayList;

public class ItemWidgetCountdown extends ItemWidget {

    @SerializedName("style")
    private int style;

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
    @SerializedName("time")
    private long time;
    /**
     * Stays null until setArrIcon, apply or the copy constructor supplies a list, so readers must
     * allow for null.
     */
    @SerializedName("arrIcon")
    private ArrayList<ItemPaths> arrIcon;
    @SerializedName("content")
    private String content;
    @SerializedName("ava1")
    private String ava1;
    @SerializedName("ava2")
    private String ava2;

    public ItemWidgetCountdown(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        // A new item starts at style 5, with time 0, colors 0, and all strings and the icon list
        // null.
        this.style = 5;
    }

    public ItemWidgetCountdown(ItemWidgetCountdown source) {
        // Keeps the source's id, so both objects carry one identity.
        super(source.getId(), source.spanX, source.spanY, source.label);
        this.style = source.style;
        this.imBg = source.imBg;
        this.color1 = source.color1;
        this.color2 = source.color2;
        this.color3 = source.color3;
        this.colorText = source.colorText;
        this.font = source.font;
        this.font1 = source.font1;
        this.time = source.time;
        // Only the reference is copied. Adding or removing icons through either object changes the
        // list both of them see.
        this.arrIcon = source.arrIcon;
        this.content = source.content;
        this.ava1 = source.ava1;
        this.ava2 = source.ava2;

    }

    /**
     * Copies all thirteen fields declared here and leaves id, spanX, spanY and label unchanged.
     * After the call, arrIcon is the same list object as source's.
     */
    public void apply(ItemWidgetCountdown source) {
        this.style = source.style;
        this.imBg = source.imBg;
        this.color1 = source.color1;
        this.color2 = source.color2;
        this.color3 = source.color3;
        this.colorText = source.colorText;
        this.font = source.font;
        this.font1 = source.font1;
        this.time = source.time;
        this.arrIcon = source.arrIcon;
        this.content = source.content;
        this.ava1 = source.ava1;
        this.ava2 = source.ava2;
    }

    public ArrayList<ItemPaths> getArrIcon() {
        return arrIcon;
    }

    public String getAva1() {
        return ava1;
    }

    public String getAva2() {
        return ava2;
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

    public String getContent() {
        return content;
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

    public int getStyle() {
        return style;
    }

    public long getTime() {
        return time;
    }

    public void setArrIcon(ArrayList<ItemPaths> arrIcon) {
        this.arrIcon = arrIcon;
    }

    public void setAva1(String ava1) {
        this.ava1 = ava1;
    }

    public void setAva2(String ava2) {
        this.ava2 = ava2;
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

    public void setContent(String content) {
        this.content = content;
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

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
