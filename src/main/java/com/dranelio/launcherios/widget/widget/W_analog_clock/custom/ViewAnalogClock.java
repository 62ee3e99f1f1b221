/*
 * Analog clock built from two stacked ImageViews. The lower one holds a face bitmap drawn from an
 * ItemWidgetAnalog. The upper one holds a second-hand bitmap that an ObjectAnimator from
 * UtilsClock rotates. setItemWidgetClock must be called before updateTime, resetAnim, updateBmSec
 * or screenOnOff(true), because each of these reads imBg or the item. screenOnOff and resetAnim
 * start and stop the one shared animator.
 */
package com.dranelio.launcherios.widget.widget.W_analog_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.widget.W_analog_clock.utils.AnalogClockUtils;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

public class ViewAnalogClock extends RelativeLayout {
    private final ImageView imSec;
    private final ObjectAnimator aRotate;
    private ImageView imBg;
    private ItemWidgetAnalog itemWidgetAnalog;

    public ViewAnalogClock(Context context) {
        super(context);
        this.imSec = new ImageView(context);
        // The second hand is added first; the face is later inserted at index 0, which keeps the
        // hand on top.
        this.addView(this.imSec, -1, -1);
        aRotate = UtilsClock.makeAnimSec(imSec);
    }

    public void resetAnim() {
        imSec.setImageBitmap(AnalogClockUtils.bmSec(itemWidgetAnalog.getColorOther()));
        // A running animator is cancelled before start, so the hand restarts with the newly
        // coloured bitmap.
        if (aRotate.isRunning()) aRotate.cancel();
        aRotate.start();
    }

    public void screenOnOff(boolean on) {
        if (on) {
            // This guard skips a running hand. When the hand starts again, the face is redrawn
            // first and the hand bitmap is rebuilt.
            if (!aRotate.isRunning()) {
                updateTime();
                imSec.setImageBitmap(AnalogClockUtils.bmSec(itemWidgetAnalog.getColorOther()));
                aRotate.start();
            }
        } else {
            if (aRotate.isRunning()) aRotate.cancel();
        }
    }

    public void setItemWidgetClock(ImageView imBg, ItemWidgetAnalog itemWidgetAnalog) {
        this.imBg = imBg;
        this.itemWidgetAnalog = itemWidgetAnalog;
        // Index 0 places the face beneath the second hand that the constructor added.
        this.addView(imBg, 0, new LayoutParams(-1, -1));
        updateTime();
    }

    public void updateBmSec() {
        // This sets a static second-hand bitmap and leaves the animator as it is.
        imSec.setImageBitmap(AnalogClockUtils.bmSecWithoutAnim(itemWidgetAnalog.getColorOther()));
    }

    public void updateTime() {
        imBg.setImageBitmap(AnalogClockUtils.getBmClock(getContext(), this.itemWidgetAnalog));
    }
}
