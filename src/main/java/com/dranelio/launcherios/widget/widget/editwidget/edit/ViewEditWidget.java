/*
 * Full-screen overlay that flips a home-screen widget over into a square settings panel and flips
 * it back. showView reads the widget's screen position and size, picks a panel type from the
 * widget's class, and puts the panel over the widget, shrunk to its size, turned -180 and
 * invisible. It then animates the widget away while the panel turns to face the user at the screen
 * centre. hideView plays the reverse and, when it ends, removes the panel and this overlay and
 * calls onEndEdit. setData must run before showView, since both paths read viewOrg, vBlur and
 * onWidgetChange.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.custom.MyViewBlur;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetContact;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetWeather;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockCity;

public class ViewEditWidget extends RelativeLayout {
    private BaseSetting baseSetting;
    private OnWidgetSetting onWidgetChange;
    private ViewOrg viewOrg;
    private MyViewBlur vBlur;
    private final View vBg;
    /**
     * Side of the square panel in px: 87.8% of screen width, truncated; on a 1080 px screen 948.24
     * becomes 948.
     */
    private final int size;
    private ViewWidget viewWidget;
    private static final int DUR = 600;
    /**
     * Filled by the widget in showView and read again by hideView, so the panel shrinks back onto
     * the same rectangle it grew from.
     */
    private final int[] sizeWG, loc;

    public ViewEditWidget(Context context) {
        super(context);
        vBg = new View(context);
        vBg.setBackgroundColor(Color.parseColor("#60000000"));
        // The dim layer starts invisible and only fades in during showView.
        vBg.setAlpha(0);
        addView(vBg, -1, -1);
        size = (int) ((getResources().getDisplayMetrics().widthPixels * 87.8f) / 100);
        sizeWG = new int[2];
        loc = new int[2];
        // A tap on the overlay itself closes the editor.
        setOnClickListener(view -> hideView());
    }

    /**
     * Clock widgets are split by the type of their clock view and bitmap widgets by whether their
     * item is a photo; any other widget gets SystemSetting. The panel is handed viewOrg and the
     * callback, which are null unless setData ran first.
     */
    private void makeViewSetting(ViewWidget viewWidget) {
        if (viewWidget instanceof ViewWidgetClock) {
            if (((ViewWidgetClock) viewWidget).getViewClock() instanceof ViewClockCity) {
                baseSetting = new ClockSettingCity(getContext());

            } else {
                baseSetting = new ClockSettingWorld(getContext());
            }

        } else if (viewWidget instanceof ViewWidgetBitmap) {
            if (viewWidget.getApps() instanceof ItemWidgetPhoto) {
                baseSetting = new PhotoSetting(getContext());
            } else {
                baseSetting = new SystemSetting(getContext());
            }
        } else if (viewWidget instanceof ViewWidgetWeather) {
            baseSetting = new WeatherSetting(getContext());
        } else if (viewWidget instanceof ViewWidgetContact) {
            baseSetting = new ContactSetting(getContext());
        } else {
            baseSetting = new SystemSetting(getContext());
        }
        baseSetting.setOnWidgetSetting(viewOrg, onWidgetChange);
    }


    public void hideView() {
        // Requires a prior showView, since baseSetting and viewWidget are only assigned there.
        baseSetting.onClose();
        vBg.animate().alpha(0).setDuration(DUR).start();
        if (viewOrg.getPageShowReal() != 0) {
            vBlur.animate().alpha(0).setDuration(DUR).start();
        }
        viewWidget.animate().translationX(viewWidget.getTranX()).translationY(viewWidget.getTranY()).scaleX(1).scaleY(1).rotationY(0).alpha(1).setDuration(DUR).setInterpolator(new DecelerateInterpolator(1.5f)).start();
        // The panel is size x size with a centred pivot, so scaling shrinks it around its centre;
        // offsetting by half the size difference lines its corner up with loc. With size 948, a
        // 474 px widget at x 100 gives 100 - 237 = -137, and the shrunk panel's left edge lands at
        // -137 + 237 = 100.
        baseSetting.animate().translationX(loc[0] - (size - sizeWG[0]) / 2).translationY(loc[1] - (size - sizeWG[1]) / 2).rotationY(-180).scaleX(sizeWG[0] / (float) size).scaleY(sizeWG[1] / (float) size).alpha(0).setDuration(DUR).withEndAction(() -> {
            // Removal waits for the end action so the closing animation stays visible; the index
            // check skips the removal if the overlay is already detached.
            if (viewOrg.getRlAll().indexOfChild(this) != -1) {
                viewOrg.getRlAll().removeView(this);
            }
            onWidgetChange.onEndEdit();
            if (viewOrg.getPageShowReal() != 0) {
                vBlur.setVisibility(GONE);
            }
            if (indexOfChild(baseSetting) != -1) {
                removeView(baseSetting);
            }
        }).setInterpolator(new DecelerateInterpolator(1.5f)).start();
    }

    public void setData(ViewOrg viewOrg, MyViewBlur vBlur, OnWidgetSetting onWidgetChange) {
        this.viewOrg = viewOrg;
        this.vBlur = vBlur;
        this.onWidgetChange = onWidgetChange;
    }

    public void showView(ViewWidget viewWidget) {
        this.viewWidget = viewWidget;
        viewWidget.onCancelAnim();
        // Both calls write into the arrays passed in.
        viewWidget.getLocIm(loc);
        viewWidget.getSizeCv(sizeWG);
        int hh = viewOrg.getHeight();
        int ww = getResources().getDisplayMetrics().widthPixels;
        makeViewSetting(viewWidget);
        baseSetting.setViewWidget(viewWidget);
        // The panel is added after vBg, so it draws above the dim layer.
        addView(baseSetting, size, size);
        // The centred pivot is what the translation formula above and in hideView assume.
        baseSetting.setPivotX(size / 2);
        baseSetting.setPivotY(size / 2);
        baseSetting.setScaleX(sizeWG[0] / (float) size);
        baseSetting.setScaleY(sizeWG[1] / (float) size);
        baseSetting.setTranslationX(loc[0] - (size - sizeWG[0]) / 2);
        baseSetting.setTranslationY(loc[1] - (size - sizeWG[1]) / 2);
        baseSetting.setRotationY(-180);
        baseSetting.setAlpha(0);
        viewWidget.animate().translationX((ww - viewWidget.getWidth() / 2) / 2).translationY((hh - viewWidget.getHeight() / 2) / 2).rotationY(180).alpha(0).setDuration(DUR).scaleX(size / (float) sizeWG[0]).scaleY(size / (float) sizeWG[0]).setInterpolator(new DecelerateInterpolator(1.5f)).start();
        // The panel ends centred: with ww 1080 and size 948, translationX is (1080 - 948) / 2 =
        // 66.
        baseSetting.animate().translationX((ww - size) / 2).translationY((hh - size) / 2).rotationY(0).scaleX(1).scaleY(1).alpha(1).setDuration(DUR).setInterpolator(new DecelerateInterpolator(1.5f)).start();
        // The blur layer is only used when getPageShowReal is non-zero; hideView checks the same
        // condition.
        if (viewOrg.getPageShowReal() != 0) {
            if (vBlur.getVisibility() == GONE) {
                vBlur.setVisibility(VISIBLE);
            }
            vBlur.setAlpha(0f);
            vBlur.animate().alpha(1).setDuration(DUR).start();
        }
        vBg.animate().alpha(1).setDuration(DUR).start();
    }
}
