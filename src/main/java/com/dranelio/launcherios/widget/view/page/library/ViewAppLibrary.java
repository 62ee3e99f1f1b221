/*
 * A library tile whose only child is an icon filling it. For an ItemApplication the icon is loaded
 * at 15% of screen width, for example 162 px on a 1080 px screen; other item types get no icon
 * here.
 */
package com.dranelio.launcherios.widget.view.page.library;

import android.content.Context;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.BaseView;

public class ViewAppLibrary extends BaseView {
    public ViewAppLibrary(Context context) {
        super(context);


        addView(imIcon, -1, -1);

    }

    @Override
    public void setApps(BaseItem baseItem) {
        super.setApps(baseItem);
        if (baseItem instanceof ItemApplication) {
            ItemApplication item = (ItemApplication) baseItem;
            int size = getResources().getDisplayMetrics().widthPixels * 15 / 100;

            OtherUtils.setIcon(imIcon, item, size);
        }

    }
}
