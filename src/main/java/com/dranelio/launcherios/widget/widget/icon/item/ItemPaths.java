/*
 * Gson model for one path entry holding id, data and opacity strings, either parsed or built in
 * code.
 */
package com.dranelio.launcherios.widget.widget.icon.item;

import com.google.gson.annotations.SerializedName;

public class ItemPaths {
    @SerializedName("id")
    public String id;

    @SerializedName("data")
    public String data;

    @SerializedName("opacity")
    public String opacity;

    public ItemPaths() {
    }

    /**
     * The parameter order is id, opacity, data, which differs from the field order.
     */
    public ItemPaths(String id, String opacity, String data) {
        this.id = id;
        this.data = data;
        this.opacity = opacity;
    }
}
