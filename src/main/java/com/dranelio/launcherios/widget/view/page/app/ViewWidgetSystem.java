/*
 * Hosts an app widget view supplied from outside instead of drawing its own content, and has no
 * banner layer because it extends ViewWidget directly. setApps sets zero elevation and the
 * background. addDataWidget must follow, because it casts apps and attaches the host view, and
 * onRing and onCancelAnim then forward ring state to that view. Through a posted task, the host
 * view is told its size range with updateAppWidgetOptions.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.WidgetView;

public class ViewWidgetSystem extends ViewWidget {
    private WidgetView appWidgetHostView;

    public ViewWidgetSystem(Context context) {
        super(context);
    }

    public void addDataWidget(WidgetView hostView) {
        this.appWidgetHostView = hostView;
        appWidgetHostView.setItemTouchResult(() -> itemTouchResult.onTouchDown(this));
        cv.addView(hostView, -1, -1);

        // Padding is cleared only for items from the one package named here.
        if ("com.remi.widget".equals(((ItemWidgetSystem) apps).getPkg())) {
            hostView.setPadding(0, 0, 0, 0);
        }

        // Posting defers the size query and options update to a later pass of the view's message
        // queue, after the view has been attached here.
        hostView.post(() -> {
            int[] size = OtherUtils.getSizeWidget(ViewWidgetSystem.this.getContext(), ViewWidgetSystem.this.getApps().getSizeView());
            Bundle newOps = new Bundle();
            // Minimum sizes are a quarter of the maximum: a size of 800 by 400 yields 200 to 800
            // wide and 100 to 400 high.
            newOps.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, size[0] / 4);
            newOps.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, size[0]);
            newOps.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, size[1] / 4);
            newOps.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, size[1]);
            hostView.updateAppWidgetOptions(newOps);
        });
    }

    public WidgetView getAppWidgetHostView() {
        return appWidgetHostView;
    }

    @Override
    public Drawable getDrawableIm() {
        Bitmap bitmap = OtherUtils.loadBitmapFromView(cv);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void makeClipData() {
        final ClipData.Item item = new ClipData.Item("");
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData data = new ClipData("", clipDescription, item);
        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(cv);
        startDrag(data, dragShadow, cv, 0);
    }

    @Override
    public void onCancelAnim() {
        super.onCancelAnim();
        // Both ring methods require addDataWidget to have set the host view first.
        appWidgetHostView.setRing(false);
    }

    @Override
    public void onRing() {
        super.onRing();
        appWidgetHostView.setRing(true);
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        cv.setCardElevation((float) 0);
        updateBg();
    }

    public void updateBg() {
        // The background is transparent unless the item asks for one, in which case the item's own
        // colour is used.
        if (((ItemWidgetSystem) apps).isShowBg()) {
            cv.setCardBackgroundColor(((ItemWidgetSystem) apps).getColorBg());
        } else {
            cv.setCardBackgroundColor(Color.TRANSPARENT);
        }
    }
}
