/*
 * Square preview with four dials. A 1×1 anchor view with id 1212 sits at the center, and setSize
 * places one overlay in each quadrant around it, gives each its own animator and starts all four.
 * The background comes from bmBgWorldClockSqu using the width and the whole item. screenOnOff
 * checks only aRotate1, because the four animators are always started and cancelled together.
 * setSize must come before setItemWidgetClock and screenOnOff, since it creates the overlays and
 * animators those methods use.
 */
package com.dranelio.launcherios.widget.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

public class ViewClockWorld extends BaseViewClock {

    private ImageView imSec1, imSec2, imSec3, imSec4;
    private ObjectAnimator aRotate1, aRotate2, aRotate3, aRotate4;

    public ViewClockWorld(Context context) {
        super(context);
        View view = new View(context);
        // The quadrant rules in setSize position each overlay against this id.
        view.setId(1212);
        // At 1×1 px the anchor is just a center point, so the four quadrants meet there with
        // almost no gap.
        LayoutParams params = new LayoutParams(1,1);
        params.addRule(CENTER_IN_PARENT);
        addView(view,params);
    }

    public void screenOnOff(boolean isScreenOn) {
        // imBg is set in the same setSize call that creates the overlays and animators, so passing
        // this guard means they exist.
        if (imBg == null || width <= 0) return;
        if (isScreenOn){
            if (!aRotate1.isRunning()){
                imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));
                // These bitmaps are drawn at the full width, not at the size minus margin that
                // setSize uses.
                imSec1.setImageBitmap(UtilsClock.bmSec(width));
                imSec2.setImageBitmap(UtilsClock.bmSec(width));
                imSec3.setImageBitmap(UtilsClock.bmSec(width));
                imSec4.setImageBitmap(UtilsClock.bmSec(width));
                aRotate1.start();
                aRotate2.start();
                aRotate3.start();
                aRotate4.start();
            }
        }else {
            if (aRotate1.isRunning()){
                aRotate1.cancel();
                aRotate2.cancel();
                aRotate3.cancel();
                aRotate4.cancel();
            }
        }
    }

    @Override
    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        // The field is set directly instead of through super, which has the same effect.
        this.itemWidgetClock = itemWidgetClock;
        imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));
    }

    @Override
    public void setSize(ImageView imageView, int width, int height) {
        super.setSize(imageView,width,height);
        // Each quadrant is half the width, minus a margin of one twentieth: a 453 px preview gives
        // size 226, margin 22 and a 204 px bitmap.
        int size = width/2;
        int margin = width / 20;

        // One bitmap is shared by all four overlays.
        Bitmap bitmap = UtilsClock.bmSec(size-margin);
        imSec1 = new ImageView(getContext());
        imSec1.setImageBitmap(bitmap);
        // MATCH_PARENT is cut back by the ABOVE and START_OF rules, which confine this overlay to
        // the top-left area up to the anchor. The margins inset its outer edges only.
        LayoutParams params = new LayoutParams(-1,-1);
        params.addRule(ABOVE,1212);
        params.addRule(START_OF,1212);
        params.setMargins(margin,margin,0,0);
        addView(imSec1, params);

        imSec2 = new ImageView(getContext());
        imSec2.setImageBitmap(bitmap);
        LayoutParams params1 = new LayoutParams(-1,-1);
        params1.addRule(ABOVE,1212);
        params1.addRule(END_OF,1212);
        params1.setMargins(0,margin,margin,0);
        addView(imSec2, params1);

        imSec3 = new ImageView(getContext());
        imSec3.setImageBitmap(bitmap);
        LayoutParams params2 = new LayoutParams(-1,-1);
        params2.addRule(BELOW,1212);
        params2.addRule(START_OF,1212);
        params2.setMargins(margin,0,0,margin);
        addView(imSec3, params2);

        imSec4 = new ImageView(getContext());
        imSec4.setImageBitmap(bitmap);
        LayoutParams params3 = new LayoutParams(-1,-1);
        params3.addRule(BELOW,1212);
        params3.addRule(END_OF,1212);
        params3.setMargins(0,0,margin,margin);
        addView(imSec4, params3);


        // The animators are created only after the overlays exist, because each one targets its
        // view.
        aRotate1 = UtilsClock.makeAnimSec(imSec1);
        aRotate2 = UtilsClock.makeAnimSec(imSec2);
        aRotate3 = UtilsClock.makeAnimSec(imSec3);
        aRotate4 = UtilsClock.makeAnimSec(imSec4);

        aRotate1.start();
        aRotate2.start();
        aRotate3.start();
        aRotate4.start();
    }

    public void updateTime() {
        if (imBg == null || width <= 0) return;
        // Only the background is redrawn.
        imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));
    }
}
