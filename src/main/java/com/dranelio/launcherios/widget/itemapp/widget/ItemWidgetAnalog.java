/*
 * Holds the saved settings of an analog-style widget item: a style number, a background string,
 * five colors, a font, and a circle flag. Gson stores each field under the JSON key named in its
 * @SerializedName. A new widget gets its id from the current time. The copy constructor clones an
 * item under the same id. apply later copies the nine style fields from one item onto another
 * without touching id, spans or label.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;

public class ItemWidgetAnalog extends ItemWidget {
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
    @SerializedName("colorOther")
    private int colorOther;
    @SerializedName("font")
    private String font;
    @SerializedName("circle")
    private boolean circle;


    public ItemWidgetAnalog(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        // A new widget starts at style 6 with all colors at 0, imBg and font null, and circle
        // false; only the copy constructor, apply or the setters change that.
        this.style = 6;
    }

    public ItemWidgetAnalog(ItemWidgetAnalog itemAnalog) {
        // Reuses the source's id, so the copy and the source carry the same identity; spans and
        // label are read straight from the inherited fields.
        super(itemAnalog.getId(), itemAnalog.spanX, itemAnalog.spanY, itemAnalog.label);
        this.style = itemAnalog.style;
        this.imBg = itemAnalog.imBg;
        this.color1 = itemAnalog.color1;
        this.color2 = itemAnalog.color2;
        this.color3 = itemAnalog.color3;
        this.colorText = itemAnalog.colorText;
        this.font = itemAnalog.font;
        this.colorOther = itemAnalog.colorOther;
        this.circle = itemAnalog.circle;
    }

    /**
     * Overwrites all nine fields declared here with itemAnalog's values, but leaves id, spanX,
     * spanY and label as they are. The receiver keeps its identity and grid size while taking
     * every other value from the argument.
     */
    public void apply(ItemWidgetAnalog itemAnalog) {
        this.style = itemAnalog.style;
        this.imBg = itemAnalog.imBg;
        this.color1 = itemAnalog.color1;
        this.color2 = itemAnalog.color2;
        this.color3 = itemAnalog.color3;
        this.colorText = itemAnalog.colorText;
        this.font = itemAnalog.font;
        this.colorOther = itemAnalog.colorOther;
        this.circle = itemAnalog.circle;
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

    public int getColorText() {
        return colorText;
    }

    public String getFont() {
        return font;
    }

    public String getImBg() {
        return imBg;
    }

    public int getStyle() {
        return style;
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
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

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
