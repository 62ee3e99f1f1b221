/*
 * Wraps a ViewWeather inside the parent's widget view. setApps() sizes it to imIcon and adds it to
 * rlView at full size, and screen events are forwarded to it. Its background is placed behind the
 * icon when the icon drawable is taken or when a drag starts.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.widget.W_weather.custom.ViewWeather;

public class ViewWidgetWeather extends ViewWidgetAds {
    private final ViewWeather viewWeather;

    public ViewWidgetWeather(Context context) {
        super(context);
        viewWeather = new ViewWeather(context);

    }

    @Override
    public Drawable getDrawableIm() {
        Drawable dr = imIcon.getDrawable();
        Drawable bg = viewWeather.getBgDrawable();
        // If either layer is missing, the parent drawable is used instead; bg comes first in the
        // array so it is drawn under the icon.
        if (dr == null || bg == null) {
            return super.getDrawableIm();
        }
        return new LayerDrawable(new Drawable[]{bg, dr});
    }

    @Override
    public void screenOnOff(boolean b) {
        super.screenOnOff(b);
        viewWeather.screenOnOff(b);
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        viewWeather.update();
        checkAds();
    }

    @Override
    public void setApps(BaseItem baseItem) {
        super.setApps(baseItem);

        viewWeather.setSize(imIcon, baseItem.getSizeView());
        rlView.addView(viewWeather, -1, -1);
    }

    @Override
    public void startDrag() {
        // The weather background is set only for the duration of super.startDrag() and is reset to
        // transparent afterwards.
        imIcon.setBackground(viewWeather.getBgDrawable());
        super.startDrag();
        imIcon.setBackgroundColor(Color.TRANSPARENT);
    }
}
