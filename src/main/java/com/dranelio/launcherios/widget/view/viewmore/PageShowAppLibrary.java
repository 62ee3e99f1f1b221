/*
 * Lays out a list of app cells in a four-column grid and forwards taps to an ItemAppClick
 * listener. A tap on a cell opens its app; a tap on the empty page closes it. setItemAppClick must
 * be called before any tap.
 */
package com.dranelio.launcherios.widget.view.viewmore;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;

import java.util.ArrayList;

public class PageShowAppLibrary extends RelativeLayout {

    private ItemAppClick itemAppClick;

    public PageShowAppLibrary(Context context) {
        super(context);

        setOnClickListener(v -> itemAppClick.onCloseApp());
    }


    /**
     * Rebuilds the grid from scratch. Cell i goes to column i % 4 and row i / 4, so i = 5 sits at
     * x = marginX + wApp, y = hApp. This view does not set its own height.
     */
    public void setArrApp(ArrayList<ItemApplication> arrApp) {
        removeAllViews();
        float marginX = getResources().getDisplayMetrics().widthPixels * 4f / 100;
        float wApp = getResources().getDisplayMetrics().widthPixels * 23f / 100;
        float hApp = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;

        for (int i = 0; i < arrApp.size(); i++) {
            ViewApp viewApp = new ViewApp(getContext());
            viewApp.setApps(arrApp.get(i));
            viewApp.setOnClickListener(v -> {
                itemAppClick.onAppClick((ItemApplication) viewApp.getApps());
            });
            int col = i % 4;
            int row = i / 4;

            addView(viewApp, (int) wApp, (int) hApp);

            viewApp.setLocation(marginX + col * wApp, row * hApp, false);
        }

    }

    public void setItemAppClick(ItemAppClick itemAppClick) {
        this.itemAppClick = itemAppClick;
    }




    public interface ItemAppClick {
        void onCloseApp();

        void onAppClick(ItemApplication itemApplication);
    }

}
