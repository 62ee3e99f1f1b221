/*
 * Gson-mapped library entry holding an app's package, class name and category, either copied from
 * an ItemApplication or filled by deserialization.
 */
package com.dranelio.launcherios.widget.database.item;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;

public class ItemLibrary {
    @SerializedName("pkg")
    public String pkg;

    @SerializedName("className")
    public String className;

    @SerializedName("category")
    public int category;

    public ItemLibrary(ItemApplication itemApplication) {
        this.pkg = itemApplication.getPkg();
        this.className = itemApplication.getClassName();
        this.category = itemApplication.getCategory();
    }

    /**
     * Leaves the fields at their defaults (null, null, 0) so a deserializer or caller can fill
     * them.
     */
    public ItemLibrary() {

    }
}
