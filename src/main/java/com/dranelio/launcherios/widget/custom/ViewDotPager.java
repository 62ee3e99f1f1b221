/*
 * Draws a row of indicator dots as plain views, each with a selected or a default background
 * drawable. setPage and setPageFolder rebuild the row. setPageShow and setPageShowFolder only swap
 * the backgrounds of the dots already built. The page variants leave out the first and last page,
 * so their indexes are shifted by one; the folder variants map an index straight to a dot.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;

import java.util.ArrayList;

public class ViewDotPager extends LinearLayout {
    private final ArrayList<View> dots;
    /**
     * Drawable resource ids; setColor changes them only for dots built or refreshed afterwards.
     */
    private int dotChoose;
    private int dotDefault;

    public ViewDotPager(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dots = new ArrayList<>();
        dotChoose = R.drawable.dot_choose;
        dotDefault = R.drawable.dot_default;
    }

    public void setColor(int choose,int trans){
        this.dotChoose = choose;
        this.dotDefault = trans;
    }

    public void setPage(int currentItem,int count) {
        removeAllViews();
        dots.clear();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Dot size and margin scale with screen width: at 1080 px, each dot gets a 15 px margin on
        // both sides and is 20 px square.
        int mg = (int) (screenWidth* 1.4f/100);
        // The loop skips indexes 0 and count-1, so a count of 5 gives three dots for pages 1 to 3,
        // and a count of 2 or less gives none.
        for (int i = 1; i < count-1; i++) {
            View view = new View(getContext());
            if (i == currentItem)
                view.setBackgroundResource(dotChoose);
            else view.setBackgroundResource(dotDefault);
            int w = (int) (screenWidth * 1.9f/100);
            LayoutParams layoutParams = new LayoutParams(w, w);
            layoutParams.setMargins(mg, 0, mg, 0);
            addView(view, layoutParams);
            dots.add(view);
        }
    }

    public void setPageFolder(int currentItem,int count) {
        removeAllViews();
        dots.clear();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int mg = (int) (screenWidth* 1.4f/100);
        for (int i = 0; i < count; i++) {
            View view = new View(getContext());
            if (i == currentItem)
                view.setBackgroundResource(dotChoose);
            else view.setBackgroundResource(dotDefault);
            int w = (int) (screenWidth * 1.9f/100);
            LayoutParams layoutParams = new LayoutParams(w, w);
            layoutParams.setMargins(mg, 0, mg, 0);
            addView(view, layoutParams);
            dots.add(view);
        }
    }

    public void setPageShow(int position) {
        // Converts a page index to a dot index to match the skipped first page; out-of-range
        // positions, including the first and last page, leave the dots unchanged.
        position = position - 1;
        if (position<0 || position >= dots.size()) return;
        for (int i = 0; i < dots.size(); i++) {
            if (i == position)
                dots.get(i).setBackgroundResource(dotChoose);
            else dots.get(i).setBackgroundResource(dotDefault);
        }
    }

    /**
     * Unlike setPageShow, there is no shift or range check; a position outside the list leaves
     * every dot at the default background.
     */
    public void setPageShowFolder(int position) {
        for (int i = 0; i < dots.size(); i++) {
            if (i == position)
                dots.get(i).setBackgroundResource(dotChoose);
            else dots.get(i).setBackgroundResource(dotDefault);
        }
    }
}
