/*
 * Fades a shared blur view, supplied through setViewBlur, in and out as the pages slide. action
 * fully shows the blur on the first and last page and fades it out and hides it on any other page.
 * onMovePage drives its alpha from how far this page is translated during a drag. Both methods use
 * the blur without a null check, so setViewBlur has to run first.
 */
package com.dranelio.launcherios.widget.view.page;

import android.content.Context;
import android.view.MotionEvent;

import com.github.mmin18.widget.RealtimeBlurView;
import com.dranelio.launcherios.widget.custom.MyViewBlur;

public class PageBeltView extends PageView {
    RealtimeBlurView vBlurTop;
    private MyViewBlur vBlur;

    public PageBeltView(Context context) {
        super(context);
        // Any click listener marks the view clickable, so the page consumes taps itself.
        setOnClickListener(v -> {
        });
    }

    @Override
    public void action(int pageShow, int duration) {
        super.action(pageShow, duration);
        if (pageShow == 0 || pageShow == allPage - 1) {
            vBlur.animate().setDuration(duration).alpha(1f).start();
        } else {
            vBlur.animate().setDuration(duration).alpha(0f).withEndAction(() -> {
                if (vBlur.getVisibility() == VISIBLE) vBlur.setVisibility(GONE);
            }).start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The swipe listener runs before normal dispatch, so it sees every event, even those a
        // child consumes.
        if (onSwipeTouchListener != null) onSwipeTouchListener.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMovePage(float positionOffset, int position) {
        super.onMovePage(positionOffset, position);
        // Pages from index 2 to allPage - 3 hide the blur at once, whatever the offset.
        if (position > 1 && position < allPage - 2 && vBlur.getVisibility() == VISIBLE) {
            vBlur.setVisibility(GONE);
        }
        // Once the page is within 1 px of fully off screen, the alpha is left as it is.
        if (Math.abs(getTranslationX()) >= getResources().getDisplayMetrics().widthPixels - 1)
            return;
        // When this page is the one at position, page 0 ignores positive offsets and other pages
        // ignore negative ones, so the last alpha stays.
        if (page == position) {
            if (page == 0) {
                if (positionOffset > 0) return;
            } else {
                if (positionOffset < 0) return;
            }
        }
        // t is the visible fraction of the page: with a width of 1000 and a translationX of -300,
        // t is 0.7.
        float t = (getResources().getDisplayMetrics().widthPixels - Math.abs(getTranslationX())) / getResources().getDisplayMetrics().widthPixels;
        float tm;
        // Values near the ends snap: 0.03 becomes 0 and 0.97 becomes 1.
        if (t < 0.05f) {
            tm = 0;
        } else if (t > 0.95f) {
            tm = 1;
        } else {
            tm = t;
        }
        vBlur.setAlpha(tm);
        // At zero alpha the blur is set to GONE, so it isn't drawn at all.
        if (tm == 0) {
            if (vBlur.getVisibility() == VISIBLE) vBlur.setVisibility(GONE);
        } else {
            if (vBlur.getVisibility() == GONE) vBlur.setVisibility(VISIBLE);
        }
    }

    public void setViewBlur(MyViewBlur mVBlur) {
        this.vBlur = mVBlur;
    }
}
