/*
 * Gson-mapped pair of a package name and a count. The @SerializedName keys pin the JSON names, so
 * renaming the fields keeps the stored format. The empty constructor serves deserialisation.
 */
package com.dranelio.launcherios.widget.item;

import com.google.gson.annotations.SerializedName;

public class ItemCountNotification {
    @SerializedName("pkg")
    public String pkg;
    @SerializedName("count")
    public int count;

    public ItemCountNotification() {
    }

    public ItemCountNotification(String pkg, int count) {
        this.pkg = pkg;
        this.count = count;
    }
}
