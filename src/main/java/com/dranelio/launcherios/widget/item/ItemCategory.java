package com.dranelio.launcherios.widget.item;

/**
 * An App Library category: the ApplicationInfo category id (or -2 for suggestions) and its
 * display name.
 */
public class ItemCategory {
    private final int category;
    private final String name;

    public ItemCategory(int category, String name) {
        this.category = category;
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
