/*
 * Shows the searchable app list as a full-size vertical RecyclerView. addViewSearch() computes a
 * top offset that addData() hands to the adapter on its first call, so it must be called before
 * that. Later addData() calls keep the first list and only reset the filter. onSearch() filters
 * through the adapter, and taps are passed to the PageLibraryResult, which must be set beforehand.
 */
package com.dranelio.launcherios.widget.view.page.library;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.adapter.AdapterApp;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;

import java.util.ArrayList;

public class LayoutSearchApp extends RelativeLayout implements AdapterApp.ItemAppClick {
    private final RecyclerView rvApp;
    private int mar;
    private AdapterApp adapterApp;
    private PageLibraryResult pageLibraryResult;
    private ArrayList<ItemApplication> arrApp;

    public LayoutSearchApp(Context context) {
        super(context);

        rvApp = new RecyclerView(context);
        addView(rvApp, new LayoutParams(-1, -1));
    }

    public void addData(ArrayList<ItemApplication> arrApp) {
        if (this.arrApp == null) {
            this.arrApp = arrApp;
            adapterApp = new AdapterApp(this.arrApp, this);
            adapterApp.setLayoutTop(mar);
            rvApp.setAdapter(adapterApp);
            rvApp.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        } else {
            // The passed list is ignored after the first call; searching with an empty string
            // resets the filter.
            adapterApp.search("");
        }
    }

    public void addViewSearch(int viewBar) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        // The offset is the bar height plus 25.5% of screen width: a bar of 100 on a 1080 px
        // screen gives 375 (375.4 truncated).
        mar = (int) (viewBar + widthScreen * 25.5f / 100f);
    }

    public RecyclerView getRvApp() {
        return rvApp;
    }

    @Override
    public void onItemAppClick(ItemApplication item) {
        // ignore clicks while the page is scrolled away horizontally
        int[] ints = new int[2];
        getLocationInWindow(ints);
        int x = ints[0];
        if (Math.abs(x) > 30) {
            return;
        }
        pageLibraryResult.onOpenApp(item);
    }

    public void onSearch(String str) {
        adapterApp.search(str);
    }

    public void setPageLibraryResult(PageLibraryResult pageLibraryResult) {
        this.pageLibraryResult = pageLibraryResult;
    }
}
