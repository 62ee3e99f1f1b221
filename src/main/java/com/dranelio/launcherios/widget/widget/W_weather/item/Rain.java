/*
 * Gson model holding the rain amount under the JSON key "1h"; it stays 0 when that key is absent.
 */
package com.dranelio.launcherios.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

public class Rain {
    @SerializedName("1h")
    private double _1h;

    public double get1h() {
        return _1h;
    }

    public void set1h(double _1h) {
        this._1h = _1h;
    }
}
