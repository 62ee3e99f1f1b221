/*
 * Tabs are built from string resource ids. Each id becomes both the text and the view id of a
 * TextM child in one horizontal LinearLayout, and select finds the chosen tab by matching that
 * view id, so the ids passed to setData should be distinct. A second setData call removes the
 * earlier tabs first.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of text tabs, scrollable when they do not fit. The selected tab sits on a
 * white pill. setData selects the first tab without reporting it; a tap selects a tab and
 * reports its string id through DateResult.
 */
public class ViewTab extends HorizontalScrollView {

    private final LinearLayout ll;

    public ViewTab(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        ll = new LinearLayout(context);
        // The padding is one percent of the screen width, for example 10 px on a 1080 px screen.
        int p = getResources().getDisplayMetrics().widthPixels / 100;
        ll.setPadding(p, p, p, p);
        // -2, -1 mean WRAP_CONTENT width and MATCH_PARENT height. With setFillViewport, the row is
        // stretched to the scroll view's width when its content is narrower.
        addView(ll, -2, -1);
    }

    public void setData(int[] txt, DateResult dateResult) {
        ll.removeAllViews();
        int widthS = getResources().getDisplayMetrics().widthPixels;
        for (int res : txt) {
            TextM tv = new TextM(getContext());
            tv.setId(res);
            tv.setText(res);
            tv.setSingleLine();
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthS * 3.2f / 100);
            tv.setPadding(widthS * 3 / 100, 0, widthS * 3 / 100, 0);
            // The lambda captures this tab's own res, so the callback always receives the id of
            // the tab that was tapped, after its pill is drawn.
            tv.setOnClickListener(v -> {
                select(res);
                dateResult.onTapItemClick(res);
            });
            // Weight 1 shares any spare width equally once the row is stretched to the viewport.
            ll.addView(tv, new LinearLayout.LayoutParams(-2, -1, 1));
        }
        if (txt.length > 0) select(txt[0]);
    }

    /**
     * Gives the matching child a fresh white pill and clears every other background. The radius is
     * a quarter of the screen width (270 px on 1080 px), which rounds the ends.
     */
    private void select(int res) {
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i).getId() == res) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.WHITE);
                bg.setCornerRadius(getResources().getDisplayMetrics().widthPixels / 4F);
                ll.getChildAt(i).setBackground(bg);
            } else ll.getChildAt(i).setBackground(null);
        }
    }

    public interface DateResult {
        void onTapItemClick(int key);
    }
}
