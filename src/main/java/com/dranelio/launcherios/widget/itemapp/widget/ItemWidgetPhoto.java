/*
 * Holds the photo list of a photo widget item and a saved position, pos, into that list. getPhoto
 * steps pos forward on every call and returns the photo there, so repeated calls cycle through the
 * list. Gson saves both fields, so the position carries over along with the photos.
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;

import java.util.ArrayList;

public class ItemWidgetPhoto extends ItemWidget {
    @SerializedName("pos")
    private int pos;
    @SerializedName("arrPhoto")
    private final ArrayList<String> arrPhoto;

    public ItemWidgetPhoto(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        this.arrPhoto = new ArrayList<>();
    }

    public void addPhotos(ArrayList<String> arr) {
        this.arrPhoto.clear();
        // Replaces the whole list. arr must not be the list from getArrPhoto(), because clear
        // would empty it before the copy. pos is left as it was.
        this.arrPhoto.addAll(arr);
    }

    public ArrayList<String> getArrPhoto() {
        return arrPhoto;
    }


    // Advances to the next photo, wrapping around to the first one
    public String getPhoto() {
        if (this.arrPhoto.size() == 0)
            return "";
        // pos moves before the read, so the first call on a new item returns index 1, not 0. With
        // three photos, calls from pos 0 return indexes 1, 2, 0, 1, and so on. With one photo, it
        // is returned every time. A pos left past the end of a shorter list is caught here and set
        // back to 0.
        if (this.pos + 1 >= this.arrPhoto.size())
            pos = 0;
        else
            pos++;
        return this.arrPhoto.get(pos);
    }
}
