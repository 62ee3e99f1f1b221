/*
 * Single analog preview. The background bitmap is drawn from the width and the item's getT1 value,
 * and a second ImageView on top is turned by aRotate. The constructor adds that overlay first,
 * setSize slips the background beneath it and starts the rotation, and setItemWidgetClock then
 * redraws the background. screenOnOff(true) redraws both bitmaps and restarts the rotation only
 * when it is stopped, and screenOnOff(false) cancels it.
 */
package com.dranelio.launcherios.widget.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

public class ViewClockCity extends BaseViewClock {

    private final ImageView imSec;
    private final ObjectAnimator aRotate;

    public ViewClockCity(Context context) {
        super(context);

        imSec = new ImageView(context);
        addView(imSec, -1, -1);
        aRotate = UtilsClock.makeAnimSec(imSec);
    }

    public void screenOnOff(boolean isScreenOn) {
        // This does nothing before setSize has stored a background and a positive width.
        if (imBg == null || width <= 0) return;
        if (isScreenOn){
            // The running check stops an animation that is already going from being redrawn or
            // restarted.
            if (!aRotate.isRunning()){
                // Corner radius is width / 7.092, so a 453 px width gives about 63.9.
                imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), width, 100 * width / 709.2f, true,true,true, itemWidgetClock.getT1()));
                imSec.setImageBitmap(UtilsClock.bmSec(width));
                aRotate.start();
            }
        }else {
            if (aRotate.isRunning()){
                aRotate.cancel();
            }
        }

    }


    @Override
    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        super.setItemWidgetClock(itemWidgetClock);
        // This has no null guard, unlike updateTime, so setSize must already have run.
        imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), width, 100 * width / 709.2f, true,true,true, itemWidgetClock.getT1()));
    }

    @Override
    public void setSize(ImageView imageView, int width, int height) {
        super.setSize(imageView,width,height);
        imSec.setImageBitmap(UtilsClock.bmSec(width));
        // The rotation starts as soon as the size is known, without waiting for screenOnOff(true).
        aRotate.start();
    }

    public void updateTime() {
        if (imBg == null || width <= 0) return;
        // Only the background is redrawn here. The overlay and its animation are left as they are.
        imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), width, 100 * width / 709.2f, true,true,true,itemWidgetClock.getT1()));
    }
}
