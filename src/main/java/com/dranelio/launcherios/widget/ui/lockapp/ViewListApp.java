/*
 * Lets the user choose which apps are locked, showing locked and unlocked apps through one
 * AdapterShowAllApp. setAllApp splits the incoming list into locked and shown lists using the
 * saved package and class pairs, then builds the adapter. Each onHide or onShow moves one app
 * between the two lists, tells the adapter which rows changed, and saves the locked list.
 */
package com.dranelio.launcherios.widget.ui.lockapp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.hideapp.adapter.AdapterShowAllApp;
import com.dranelio.launcherios.widget.ui.hideapp.item.ItemHide;
import com.dranelio.launcherios.widget.utils.MyShare;

import java.util.ArrayList;
import java.util.Collections;

public class ViewListApp extends BaseSetting implements AdapterShowAllApp.AppHideChange {
    private final RecyclerView rv;
    /**
     * Both lists stay null until the first setAllApp call. arrShow is the caller's list itself and
     * is edited in place.
     */
    private ArrayList<ItemApplication> arrLock, arrShow;
    private AdapterShowAllApp adapterShowAllApp;
    public ViewListApp(Context context) {
        super(context);
        // consume clicks so they don't reach the views underneath
        setOnClickListener(view -> {

        });
        setTitle(R.string.lock_app);

        LinearLayout linearLayout =makeL(4);
        rv = new RecyclerView(context);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setHasFixedSize(true);
        linearLayout.addView(rv, -1, -1);
    }
    public void gotoTop(){
        rv.scrollToPosition(0);
    }
    @Override
    public void onHide(int position, ItemApplication itemApplication) {
        arrShow.remove(itemApplication);
        adapterShowAllApp.notifyItemRemoved(position);
        arrLock.add(itemApplication);
        adapterShowAllApp.notifyItemInserted(arrLock.size());
        save();
    }

    @Override
    public void onShow(int position, ItemApplication itemApplication) {
        arrShow.add(itemApplication);
        // Re-sorting by label finds where the returned app now sits among the shown apps.
        Collections.sort(arrShow, (o1, o2) -> o1.getLabel().compareTo(o2.getLabel()));
        // The row is the app's index in the shown list plus the locked count plus two. For
        // example, index 3 with 5 locked apps (still counting this one) gives row 10.
        adapterShowAllApp.notifyItemInserted(arrShow.indexOf(itemApplication) + arrLock.size() + 2);
        arrLock.remove(itemApplication);
        adapterShowAllApp.notifyItemRemoved(position);
        save();
    }
    private void save(){
        // An empty lock list is still saved, as an empty list, so a previously saved set is
        // cleared.
        if (arrLock.size() == 0){
            MyShare.putArrLockApp(getContext(), new ArrayList<>());
            return;
        }
        ArrayList<ItemHide> arrItemHide = new ArrayList<>();
        for (ItemApplication itemApplication : arrLock){
            // Only package and class name are stored, which is exactly what setAllApp matches on
            // when restoring.
            arrItemHide.add(new ItemHide(itemApplication.getPkg(), itemApplication.getClassName()));
        }
        MyShare.putArrLockApp(getContext(), arrItemHide);
    }
    public void setAllApp(ArrayList<ItemApplication> arrAll){
        // Only the first call splits the lists and builds the adapter. Later calls just redraw.
        if (arrShow == null && arrLock == null){
            arrShow = arrAll;

            ArrayList<ItemHide> arrHideName = MyShare.getArrLockApp(getContext());
            arrLock = new ArrayList<>();
            if (arrHideName != null && arrHideName.size()>0){
                // move every saved locked app from the shown list to the locked list
                for (ItemHide itemHide : arrHideName){
                    for (ItemApplication itemApplication : arrShow){
                        if (itemApplication.getPkg().equals(itemHide.pkg) && itemApplication.getClassName().equals(itemHide.className)){
                            arrLock.add(itemApplication);
                            // Breaking right after the remove stops iterating a list that has just
                            // changed. A saved entry with no matching app, or a duplicate entry,
                            // finds nothing and is skipped.
                            arrShow.remove(itemApplication);
                            break;
                        }
                    }
                }
            }
            adapterShowAllApp = new AdapterShowAllApp(false, arrLock, arrShow, this);
            rv.setAdapter(adapterShowAllApp);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }else {
            updateList();
        }
    }
    public void updateList(){
        if (adapterShowAllApp != null) adapterShowAllApp.notifyDataSetChanged();
    }

}
