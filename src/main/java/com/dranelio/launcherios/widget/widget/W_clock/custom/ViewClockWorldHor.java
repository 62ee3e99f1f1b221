/*
 * Horizontal preview with four dials in one row. setSize sizes each dial as a fraction of the
 * width and chains them left to right with END_OF, giving the first three ids 123 to 125 so the
 * next one can refer to them. Every dial is aligned to the top of the first and has its own
 * animator. The background comes from bmBgWorldClockHor using both width and height. As in the
 * square preview, screenOnOff checks only aRotate1, and setSize must run first because it creates
 * the overlays and animators.
 */
package com.dranelio.launcherios.widget.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

public class ViewClockWorldHor extends BaseViewClock {

    private ImageView imSec1, imSec2, imSec3, imSec4;
    private ObjectAnimator aRotate1, aRotate2, aRotate3, aRotate4;

    public ViewClockWorldHor(Context context) {
        super(context);
    }

    public void screenOnOff(boolean isScreenOn) {
        if (imBg == null || width <= 0) return;
        if (isScreenOn){
            if (!aRotate1.isRunning()){
                imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));
                // Here the bitmaps are drawn at the full width, not at the per-dial size that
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
        this.itemWidgetClock = itemWidgetClock;
        imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));
    }

    @Override
    public void setSize(ImageView imageView, int width, int height) {
        super.setSize(imageView,width,height);
        // Each dial is 23.6% of the width and the margin is 2.8%. For 842 px that gives 198 and
        // 23, so the margin plus four dials takes 815 px.
        int size = (int) ( 23.6f * width / 100);
        int margin = (int) ( 2.8f * width / 100);

        Bitmap bitmap = UtilsClock.bmSec(size);
        imSec1 = new ImageView(getContext());
        // These ids let each later dial use END_OF and ALIGN_TOP against an earlier one.
        imSec1.setId(123);
        imSec1.setImageBitmap(bitmap);
        LayoutParams params = new LayoutParams(size,size);
        // Only the first dial gets margins. The others start right at the previous dial's end,
        // with no gap.
        params.setMargins(margin, margin, 0, 0);
        addView(imSec1, params);

        imSec2 = new ImageView(getContext());
        imSec2.setId(124);
        imSec2.setImageBitmap(bitmap);
        LayoutParams params1 = new LayoutParams(size,size);
        params1.addRule(ALIGN_TOP,imSec1.getId());
        params1.addRule(END_OF, imSec1.getId());
        addView(imSec2, params1);

        imSec3 = new ImageView(getContext());
        imSec3.setId(125);
        imSec3.setImageBitmap(bitmap);
        LayoutParams params2 = new LayoutParams(size,size);
        params2.addRule(ALIGN_TOP,imSec1.getId());
        params2.addRule(END_OF, imSec2.getId());
        addView(imSec3, params2);

        imSec4 = new ImageView(getContext());
        // The fourth dial needs no id because no rule refers to it.
        imSec4.setImageBitmap(bitmap);
        LayoutParams params3 = new LayoutParams(size,size);
        params3.addRule(ALIGN_TOP,imSec1.getId());
        params3.addRule(END_OF, imSec3.getId());
        addView(imSec4, params3);


        // The animators are created only after the overlays exist.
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
        // Only the background is redrawn, from the stored width and height.
        imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));
    }
}
