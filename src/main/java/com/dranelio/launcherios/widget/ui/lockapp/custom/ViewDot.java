/*
 * A horizontally centered row of passcode dots: the first n dots are drawn filled and the rest
 * empty, using either the dark or the light drawables. setSize builds the dots and must run before
 * setNumber. setDark must run before setSize for new dots to start in the right style.
 */
package com.dranelio.launcherios.widget.ui.lockapp.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class ViewDot extends LinearLayout {
    private View[] dots;
    private boolean dark;

    public ViewDot(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }


    /**
     * Fills every dot whose index is below num. A num of 0 or less empties all dots, and a num at
     * or above the count fills them all.
     */
    public void setNumber(int num) {
        for (int i = 0; i < dots.length; i++) {
            if (dark) {
                if (i < num) {
                    dots[i].setBackgroundResource(R.drawable.bg_pass_dark_ok);
                } else {
                    dots[i].setBackgroundResource(R.drawable.bg_pass_dark_not);
                }
            } else {
                if (i < num) {
                    dots[i].setBackgroundResource(R.drawable.bg_pass_ok);
                } else {
                    dots[i].setBackgroundResource(R.drawable.bg_pass_not);
                }
            }

        }
    }

    public void setSize(int sz) {
        // Clears the old dots, so calling this again rebuilds the row at the new count.
        removeAllViews();
        float width = OtherUtils.getWidthScreen(getContext());
        // Dot size and side margin are 3.2% and 3% of screen width; on a 1080 px screen that gives
        // 34 px and 32 px.
        int dimSize = (int) (3.2F * width / 100.0F);
        int margin = (int) (width * 3.0F / 100.0F);
        dots = new View[sz];
        for (int i = 0; i < sz; i++) {
            View v = new View(getContext());
            if (dark) {
                v.setBackgroundResource(R.drawable.bg_pass_dark_not);
            } else {
                v.setBackgroundResource(R.drawable.bg_pass_not);
            }
            LinearLayout.LayoutParams lp = new LayoutParams(dimSize, dimSize);
            lp.setMargins(margin, 0, margin, 0);
            addView(v, lp);
            dots[i] = v;
        }
    }

}
