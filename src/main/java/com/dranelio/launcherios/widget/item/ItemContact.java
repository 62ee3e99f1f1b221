package com.dranelio.launcherios.widget.item;

import com.google.gson.annotations.SerializedName;

/**
 * A contact: its ContactsContract id, display name and photo uri (may be null). Saved by Gson
 * inside the contact widget.
 */
public class ItemContact {
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("photo")
    private final String photo;

    public ItemContact(String id, String name, String photo) {
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
