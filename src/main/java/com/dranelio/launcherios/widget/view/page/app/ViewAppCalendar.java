/*
 * For an application item, shows the icon as a calendar image from OtherUtils.makeCalendar at 15%
 * of the screen width, redrawn each time screenOnOff reports the screen on. Any other item is
 * handled by ViewApp.setApps.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.content.Context;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class ViewAppCalendar extends ViewApp {
    public ViewAppCalendar(Context context) {
        super(context);

    }


    @Override
    public void setApps(BaseItem item) {
        if (item instanceof ItemApplication) {
            apps = item;
            // The plain label is used here, without BaseView's changed-label lookup.
            tvLabel.setText(apps.getLabel());
            updateLayout();
        } else super.setApps(item);
    }

    @Override
    public void screenOnOff(boolean on) {
        if (on) {
            updateLayout();

        }
    }

    private void updateLayout() {
        imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), getResources().getDisplayMetrics().widthPixels * 15 / 100));

    }
}
