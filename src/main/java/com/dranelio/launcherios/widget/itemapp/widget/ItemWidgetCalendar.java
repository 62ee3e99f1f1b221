/*
 * Holds the saved settings of a calendar widget item: background string, three colors, separate
 * today and other colors, and a font. Gson stores each field under the key named in its
 * @SerializedName. The first constructor makes a new item with a time-based id. The copy
 * constructor keeps the source's id. apply takes the seven settings from another item while
 * keeping this one's id, spans and label.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;

public class ItemWidgetCalendar extends ItemWidget {
    @SerializedName("imBg")
    private String imBg;

    @SerializedName("color1")
    private int color1;
    @SerializedName("color2")
    private int color2;
    @SerializedName("color3")
    private int color3;
    @SerializedName("colorToday")
    private int colorToday;
    @SerializedName("colorOther")
    private int colorOther;
    @SerializedName("font")
    private String font;

    public ItemWidgetCalendar(int spanX, int spanY, String label) {
        // The id is the creation time in milliseconds. All colors start at 0, and imBg and font
        // start at null.
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    public ItemWidgetCalendar(ItemWidgetCalendar source) {
        // Unlike its sibling classes, this copy reads the spans through getSpanX() and getSpanY()
        // rather than the fields. It keeps the source's id, so both objects share an identity.
        super(source.getId(), source.getSpanX(), source.getSpanY(), source.label);
        this.imBg = source.imBg;
        this.color1 = source.color1;
        this.color2 = source.color2;
        this.color3 = source.color3;
        this.colorToday = source.colorToday;
        this.colorOther = source.colorOther;
        this.font = source.font;
    }

    /**
     * Copies all seven fields declared here. Identity, spans and label stay as they were on this
     * object.
     */
    public void apply(ItemWidgetCalendar source) {
        this.imBg = source.imBg;
        this.color1 = source.color1;
        this.color2 = source.color2;
        this.color3 = source.color3;
        this.colorToday = source.colorToday;
        this.colorOther = source.colorOther;
        this.font = source.font;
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

    public int getColorOther() {
        return colorOther;
    }

    public int getColorToday() {
        return colorToday;
    }

    public String getFont() {
        return font;
    }

    public String getImBg() {
        return imBg;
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

    public void setColorOther(int colorOther) {
        this.colorOther = colorOther;
    }

    public void setColorToday(int colorToday) {
        this.colorToday = colorToday;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }
}
