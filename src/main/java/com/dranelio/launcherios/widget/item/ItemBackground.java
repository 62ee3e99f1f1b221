/*
 * Immutable pairing of a default colour set with an image string. Both fields are final and set
 * only in the constructor.
 */
package com.dranelio.launcherios.widget.item;

public class ItemBackground {
    private final ItemColorDefault itemColorDefault;
    private final String image;

    public ItemBackground(ItemColorDefault itemColorDefault, String image) {
        this.itemColorDefault = itemColorDefault;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public ItemColorDefault getItemColorDefault() {
        return itemColorDefault;
    }
}
