/*
 * A horizontal button row that steps a page counter between 0 and 5 and reports each step to a
 * PageChangeResult listener. Back lowers the counter and next raises it; on page 5, next reports
 * done instead of stepping. Each step sets a busy flag that a runnable clears 700 ms later, so
 * taps during the transition are dropped. On page 0 the back button and spacer are hidden and next
 * fills the row; on other pages both show, and the LayoutTransition animates the change. The
 * listener has to be set through setPageChangeResult before the first tap.
 */
package com.dranelio.launcherios.widget.ui.guild.custom;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class LayoutButton extends LinearLayout {

    private final View spacer;
    private final ImageView imBack;
    private final Handler handler;
    private PageChangeResult pageChangeResult;

    public LayoutButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setLayoutTransition(new LayoutTransition());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Padding is 4% of screen width, e.g. 1080 * 4 / 100 = 43 px after integer division.
        int padding = screenWidth * 4 / 100;
        imBack = new ImageView(context);
        int textColor = Color.parseColor("#868686");
        imBack.setBackground(OtherUtils.bgIcon(textColor, screenWidth * 19f / 100.0f));
        imBack.setPadding(padding, padding, padding, padding);
        imBack.setImageResource(R.drawable.ic_back_guild);
        imBack.setVisibility(GONE);
        imBack.setOnClickListener(this::onBack);
        // The back button is 12% of screen width, e.g. 129 px on a 1080 px screen. ViewMainGuild
        // gives the row the same height, so the button is square.
        addView(imBack, screenWidth * 12 / 100, -1);
        spacer = new View(context);
        spacer.setVisibility(GONE);
        // Weight 1 against next's weight 2: while the spacer shows, it takes one third of the
        // width left after the back button. While it is gone, it is left out of the weight sum and
        // next takes all of it.
        addView(spacer, new LinearLayout.LayoutParams(0, -1, 1));
        TextM tvNext = new TextM(context);
        tvNext.setBackground(OtherUtils.bgIcon(Color.parseColor("#4E4E4E"), screenWidth * 19f / 100));
        tvNext.setTextColor(Color.WHITE);
        // Text size is 4.9% of screen width, e.g. 52.92 px on a 1080 px screen.
        tvNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.9f * screenWidth / 100.0f);
        tvNext.setGravity(Gravity.CENTER);
        tvNext.setText(R.string.next);
        tvNext.setOnClickListener(this::onNext);
        addView(tvNext, new LinearLayout.LayoutParams(0, -1, 2));
        // The no-argument Handler binds to the constructing thread's looper, so the reset runnable
        // runs on the UI thread.
        handler = new Handler();
    }

    private void onBack(View view) {
        // Back does nothing on the first page, which keeps page from going below 0.
        if (page == 0) return;
        if (this.isChange) return;
        this.isChange = true;
        page--;
        updateLayout();
    }

    /**
     * True from a step until the delayed runnable clears it.
     */
    private boolean isChange;

    private void onNext(View view) {
        // Checked before the busy flag, so done is reported even while a transition is still
        // running.
        if (page == 5) {
            pageChangeResult.onDone();
            return;
        }
        if (this.isChange) return;
        this.isChange = true;
        page++;
        updateLayout();
    }

    /**
     * Kept in 0..5 by the bounds checks in onBack and onNext.
     */
    private int page = 0;

    private void updateLayout() {
        pageChangeResult.onPageChange(page);
        if (page == 0) {
            // Visibility changes only when the counter crosses page 0, so the layout transition
            // runs only on that change.
            if (spacer.getVisibility() == VISIBLE) {
                spacer.setVisibility(GONE);
                imBack.setVisibility(GONE);
            }
        } else {
            if (spacer.getVisibility() == GONE) {
                spacer.setVisibility(VISIBLE);
                imBack.setVisibility(VISIBLE);
            }
        }
        handler.postDelayed(runnable, 700);

    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isChange = false;
        }
    };

    public void setPageChangeResult(PageChangeResult pageChangeResult) {
        this.pageChangeResult = pageChangeResult;
    }
}
