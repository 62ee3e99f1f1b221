/*
 * Turns an application cell into an analog clock. The icon shows a face from UtilsClock.bmBgClock,
 * and an extra ImageView, vSec, laid over it carries a seconds hand that aRotate turns once a
 * minute. The face is redrawn on each repeat and at the end of the animation, and updateTime
 * redraws it on demand. screenOnOff stops and restarts the rotation, changeSizeIcon resizes the
 * hand, and a non-application item removes the hand and falls back to ViewApp.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.FastBitmapDrawable;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

public class ViewAppClock extends ViewApp {
    public ViewAppClock(Context context) {
        super(context);

    }

    private ImageView vSec;
    private ObjectAnimator aRotate;

    @Override
    public void setApps(BaseItem item) {
        // The clock is built only for the first application item; a later call while apps is set
        // takes the else branch, which removes the hand and defers to ViewApp. Size is the stored
        // icon-size percentage of the width, e.g. 15 at 1080 px gives 162.
        if (apps == null && item instanceof ItemApplication) {
            int size = (int) (getResources().getDisplayMetrics().widthPixels * MyShare.getIconSize(getContext()) / 100);
            vSec = new ImageView(getContext());
            // Pivot at the icon centre so the hand turns about the middle of the face.
            vSec.setPivotX(size / 2f);
            vSec.setPivotY(size / 2f);
            LayoutParams rel = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // These four alignment rules give vSec the icon's bounds, stacking the hand on the
            // face.
            rel.addRule(ALIGN_START, imIcon.getId());
            rel.addRule(ALIGN_TOP, imIcon.getId());
            rel.addRule(ALIGN_END, imIcon.getId());
            rel.addRule(ALIGN_BOTTOM, imIcon.getId());
            addView(vSec, rel);
            apps = item;
            tvLabel.setText(apps.getLabel());

            imIcon.setImageBitmap(
                    UtilsClock.bmBgClock(getContext(), size, size * 42f / 180));
            vSec.setImageBitmap(UtilsClock.bmSec(size));
            // Seconds hand makes one full turn per minute
            aRotate = ObjectAnimator.ofPropertyValuesHolder(vSec, PropertyValuesHolder.ofFloat(ROTATION, 0f, 360f));
            aRotate.setDuration(60000);
            aRotate.setRepeatCount(ObjectAnimator.INFINITE);
            aRotate.setRepeatMode(ObjectAnimator.RESTART);
            aRotate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    imIcon.setImageBitmap(
                            UtilsClock.bmBgClock(getContext(), size, size * 42f / 180));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    imIcon.setImageBitmap(
                            UtilsClock.bmBgClock(getContext(), size, size * 42f / 180));
                }
            });
            aRotate.setInterpolator(new LinearInterpolator());
            aRotate.start();


        } else {
            if (indexOfChild(vSec) != -1) {

                aRotate.cancel();
                aRotate = null;
                removeView(vSec);
            }
            super.setApps(item);
        }
    }

    @Override
    public void updateTime() {
        if (apps instanceof ItemApplication) {
            int w = getResources().getDisplayMetrics().widthPixels * 15 / 100;
            imIcon.setImageBitmap(
                    UtilsClock.bmBgClock(getContext(), w, w * 42f / 180)
            );
        }
    }

    @Override
    public void screenOnOff(boolean on) {

        if (apps instanceof ItemApplication) {
            if (on) {
                // start() restarts the hand from 0 degrees, so the face and hand bitmaps are
                // refreshed first.
                if (aRotate != null && !aRotate.isRunning()) {

                    int size = (int) (getResources().getDisplayMetrics().widthPixels * MyShare.getIconSize(getContext()) / 100);
                    imIcon.setImageBitmap(
                            UtilsClock.bmBgClock(getContext(), size, size * 42f / 180));
                    if (indexOfChild(vSec) != -1)
                        vSec.setImageBitmap(UtilsClock.bmSec(size));
                    aRotate.start();

                }
            } else {
                if (aRotate != null && aRotate.isRunning()) {
                    aRotate.cancel();
                }
            }


        }


    }

    @Override
    public void changeSizeIcon(float progress) {
        super.changeSizeIcon(progress);


        // The rotation stays stopped after resizing; within this class only screenOnOff(true)
        // starts it again.
        if (aRotate.isRunning()) aRotate.cancel();

        LayoutParams rel = (LayoutParams) vSec.getLayoutParams();
        rel.addRule(ALIGN_START, imIcon.getId());
        rel.addRule(ALIGN_TOP, imIcon.getId());
        rel.addRule(ALIGN_END, imIcon.getId());
        rel.addRule(ALIGN_BOTTOM, imIcon.getId());
        vSec.setLayoutParams(rel);
        // progress is a percentage of the screen width, e.g. 20 at 1080 px gives a 216 px hand.
        int size = (int) (getResources().getDisplayMetrics().widthPixels * progress / 100);
        vSec.setPivotX(size / 2f);
        vSec.setPivotY(size / 2f);
        vSec.setImageBitmap(UtilsClock.bmSec(size));


    }

    @Override
    public Drawable getDrawableIm() {
        // Combines the hand and face at a fixed 15% of the width (162 px at 1080) into one
        // drawable.
        int w = getResources().getDisplayMetrics().widthPixels * 15 / 100;
        Bitmap bm = UtilsClock.bmBgClock(getContext(), w, w * 42f / 180);
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(UtilsClock.bmSec(w), 0, 0, null);

        return new FastBitmapDrawable(bm);
    }
}
