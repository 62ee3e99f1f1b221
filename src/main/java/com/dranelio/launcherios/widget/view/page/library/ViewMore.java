/*
 * A tile standing in for the rest of a category. Its only child is the icon, which shows a bitmap
 * built by the caller. It keeps the category name and the caller's list object, which getArr()
 * hands back unchanged.
 */
package com.dranelio.launcherios.widget.view.page.library;

import android.content.Context;
import android.graphics.Bitmap;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.view.page.app.BaseView;

import java.util.ArrayList;

public class ViewMore extends BaseView {
    private String category;
    private ArrayList<ItemApplication> arr;

    public ViewMore(Context context) {
        super(context);

        addView(imIcon, -1, -1);

    }

    public ArrayList<ItemApplication> getArr() {
        return arr;
    }

    public String getCategory() {
        return category;
    }

    public void setArr(String category, ArrayList<ItemApplication> arr) {
        this.category = category;
        this.arr = arr;
    }


    public void setImage(Bitmap bitmap) {
        imIcon.setImageBitmap(bitmap);
    }

}
