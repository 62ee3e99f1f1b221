/*
 * Setting panel for adding one provider's system app widget. setDataWidget stores the chosen
 * AppWidgetProviderInfo and builds an ItemWidgetSystem carrying the app's label and package. It
 * also loads the provider's preview image into the first three cards of the base panel. addWidget
 * then passes the stored item and info to the inherited onWidgetPiker listener, so setDataWidget
 * must run first. The settings button is hidden at construction.
 */
package com.dranelio.launcherios.widget.widget.System_widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;
import com.dranelio.launcherios.widget.widget.view.setting.ItemWidgetPreview;

public class WidgetSystemSetting extends BaseSettingWidget {
    /**
     * Provider chosen through setDataWidget; it stays null until that call.
     */
    private AppWidgetProviderInfo info;

    public WidgetSystemSetting(Context context) {
        super(context);
        this.imSetting.setVisibility(GONE);
    }

    @Override
    public void addWidget() {
        // Passes the item and provider stored by setDataWidget; info is still null if that method
        // has not run.
        onWidgetPiker.onWidgetSystemResult(this.itemWidget, info);
    }

    public void setDataWidget(ItemWidgetPreview itemPreview, AppWidgetProviderInfo info) {
        this.info = info;
        this.itemWidget = new ItemWidgetSystem(2, 2, itemPreview.getApp().getLabel());
        ((ItemWidgetSystem) this.itemWidget).setPkg(itemPreview.getApp().getPkg());
        setApp(itemPreview.getApp().getLabel(), R.drawable.sel_add_widget_system);

        // This uses the same 12.5%-of-screen-width icon size as the chooser dialog, for example
        // 135 px on a 1080 px wide screen.
        int wid = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 12.5f / 100);
        OtherUtils.setIcon(imIcon, itemPreview.getApp(), wid);
        setTextWidget(new int[]{R.string.title_system},
                new int[]{R.string.content_system});

        // The preview is loaded at the screen's density. The platform returns null when the
        // provider declares no preview, and then the cards show only their grey background.
        Drawable draw = info.loadPreviewImage(getContext(), getResources().getDisplayMetrics().densityDpi);

        // One Drawable is shared by three ImageViews, because each card needs its own view. The
        // -1, -1 sizes are MATCH_PARENT, so each preview fills its card.
        ImageView imPreview = new ImageView(getContext());
        imPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imPreview.setImageDrawable(draw);
        this.getCv(0).addView(imPreview, -1, -1);
        this.getCv(0).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        ImageView imPreview1 = new ImageView(getContext());
        imPreview1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imPreview1.setImageDrawable(draw);
        this.getCv(1).addView(imPreview1, -1, -1);
        this.getCv(1).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        ImageView imPreview2 = new ImageView(getContext());
        imPreview2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imPreview2.setImageDrawable(draw);
        this.getCv(2).addView(imPreview2, -1, -1);
        this.getCv(2).setCardBackgroundColor(Color.parseColor("#eeeeee"));
    }
}
