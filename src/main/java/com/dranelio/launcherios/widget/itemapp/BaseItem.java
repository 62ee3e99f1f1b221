/*
 * Common base for launcher grid items. It holds a type code, a label and a span in cells, each
 * serialised by Gson under a fixed key. The ITEM_TYPE codes tell subclasses apart: ItemApplication
 * uses 0 and ItemFolder uses 1.
 */
package com.dranelio.launcherios.widget.itemapp;

import com.google.gson.annotations.SerializedName;

public class BaseItem {

    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_USER_FOLDER = 1;
    public static final int ITEM_TYPE_APPWIDGET = 2;
    public static final int ITEM_TYPE_SHORTCUT = 3;

    /**
     * Size constants are cell counts comparable with getSizeView(). SIZE_SMALL 4 matches a 2x2 or
     * 4x1 span, SIZE_MEDIUM 8 matches 4x2, and SIZE_BIG 16 matches 4x4.
     */
    public final static int SIZE_APP = 1;
    public final static int SIZE_SMALL = 1 * 4;
    public final static int SIZE_MEDIUM = 2 * 4;
    public final static int SIZE_BIG = 4 * 4;
    @SerializedName("label")
    protected String label;
    @SerializedName("itemType")
    protected int itemType;

    public BaseItem(int itemType, String label) {
        this.label = label;
        this.itemType = itemType;
    }

    /**
     * Spans default to 1 until a setter changes them, so a new item covers one cell.
     */
    @SerializedName("spanX")
    protected int spanX = 1;
    @SerializedName("spanY")
    protected int spanY = 1;

    public int getItemType() {
        return itemType;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Area in cells, the product of both spans. The default 1x1 gives 1, which equals SIZE_APP.
     */
    public int getSizeView() {
        return spanX * spanY;
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }
}
