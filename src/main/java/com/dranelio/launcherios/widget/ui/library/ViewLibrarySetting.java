/*
 * Shows every app in a scrollable list sorted by label, and lets the user move an app into another
 * category from a fixed set of Android application categories. The host calls setAllApp, which
 * builds the adapter once. A row tap reaches onItemClick through the adapter callback and opens a
 * category dialog. When the user picks a different category, the row is updated and the new
 * category is broadcast. The category list is built in the constructor and shared by the adapter
 * and the dialog.
 */
package com.dranelio.launcherios.widget.ui.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.dialog.DialogChooseCategory;
import com.dranelio.launcherios.widget.item.ItemCategory;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.library.adapter.AdapterCategory;
import com.dranelio.launcherios.widget.utils.MyConst;

import java.util.ArrayList;
import java.util.Collections;

public class ViewLibrarySetting extends BaseSetting implements AdapterCategory.ItemCategoryResult {
    private final RecyclerView rv;
    private final ArrayList<ItemCategory> arrCategory;
    private AdapterCategory adapterCategory;
    public ViewLibrarySetting(Context context) {
        super(context);
        // consume clicks so they don't reach the views underneath
        setOnClickListener(view -> {

        });
        setTitle(R.string.app_library);

        LinearLayout linearLayout =makeL(4);
        rv = new RecyclerView(context);

        // -1, -1 is MATCH_PARENT for width and height, so the list fills its container.
        linearLayout.addView(rv, -1, -1);
        arrCategory = new ArrayList<>();

        // Each entry pairs an ApplicationInfo category constant with its label, and the same list
        // object is handed to both the adapter and the dialog.
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_GAME, context.getString(R.string.game)));
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_AUDIO, context.getString(R.string.audio)));
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_VIDEO, context.getString(R.string.video)));
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_IMAGE, context.getString(R.string.image)));
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_SOCIAL, context.getString(R.string.social)));
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_NEWS, context.getString(R.string.news)));
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_MAPS, context.getString(R.string.maps)));
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_PRODUCTIVITY, context.getString(R.string.productivity)));
        arrCategory.add(new ItemCategory(ApplicationInfo.CATEGORY_UNDEFINED, context.getString(R.string.undefined)));
    }
    private void sendData(String pkg, String className,  int category){
        // Receivers recognise this change by the DATA_CHANGE_LIBRARY id. Package plus class name
        // identify the app, and data_show_app carries the new category constant.
        Intent intent =  new Intent("com.dranelio.launcherios.widget.setting_change");
        intent.putExtra("data_id_notification", MyConst.DATA_CHANGE_LIBRARY);
        intent.putExtra("data_pkg", pkg);
        intent.putExtra("data_class_name", className);
        intent.putExtra("data_show_app", category);
        getContext().sendBroadcast(intent);
    }
    public void gotoTop(){
        rv.scrollToPosition(0);
    }

    @Override
    public void onItemClick(ItemApplication itemApplication) {
        new DialogChooseCategory(getContext(), arrCategory, itemApplication.getCategory(), i -> {
            // Picking the current category again does nothing, so no redraw or broadcast happens.
            if (i != itemApplication.getCategory()){
                itemApplication.setCategory(i);
                adapterCategory.updateItem(itemApplication);
                sendData(itemApplication.getPkg(),itemApplication.getClassName(), i);
            }
        }).show();
    }
    public void setAllApp(ArrayList<ItemApplication> arrAll){
        if (adapterCategory == null){
            // Sorts the caller's list in place with case-sensitive String.compareTo, so "Zoom"
            // comes before "alarm".
            Collections.sort(arrAll, (o1, o2) -> o1.getLabel().compareTo(o2.getLabel()));
            adapterCategory = new AdapterCategory(arrAll, arrCategory, this);
            rv.setAdapter(adapterCategory);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }else {
            // Later calls only redraw the list the adapter already holds.
            updateList();
        }
    }
    public void updateList(){
        if (adapterCategory != null) adapterCategory.notifyDataSetChanged();
    }
}
