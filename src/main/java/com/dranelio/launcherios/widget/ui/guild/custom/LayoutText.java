/*
 * A one-line text row whose title is either left-aligned or centred, depending on the page. A
 * leading weighted view is gone on page 0, so the trailing weighted view takes all spare width and
 * the title sits left. On later pages both weighted views share the space equally and the title is
 * centred. makeTv has to be called first, because it sets the font, size and gradient mode that
 * setPage later relies on.
 */
package com.dranelio.launcherios.widget.ui.guild.custom;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;

public class LayoutText extends LinearLayout {

    private final View vGone;
    private final TextGradient tvTitle;
    private boolean showGradient;
    private boolean isBold;

    public LayoutText(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setLayoutTransition(new LayoutTransition());
        vGone = new View(context);
        vGone.setVisibility(GONE);
        // Both side views have a fixed height of 10 px and weight 1, so they only share out
        // horizontal space.
        addView(vGone, new LinearLayout.LayoutParams(0, 10, 1));
        tvTitle = new TextGradient(getContext());
        addView(tvTitle, -2, -2);
        addView(new View(context), new LinearLayout.LayoutParams(0, 10, 1));
    }

    public void makeTv(boolean bold, float textSize, int res, boolean isGradient) {
        this.showGradient = isGradient;
        this.isBold = bold;
        if (bold)
            tvTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf"));
        else {
            tvTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.otf"));
        }
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Only switches the gradient off; true leaves TextGradient's own default in place.
        if (!isGradient) tvTitle.setShowGradient(false);
        tvTitle.setText(res);
    }

    public void setPage(int page, int res) {
        if (page == 0) {
            if (vGone.getVisibility() == VISIBLE) vGone.setVisibility(GONE);
        } else if (page > 0) {
            if (vGone.getVisibility() == GONE) vGone.setVisibility(VISIBLE);
        }
        // Non-gradient rows ignore res and pick between two fixed strings: an underlined policy
        // string after page 0, or the content string on page 0.
        if (!this.showGradient) {
            if (page != 0) {
                SpannableString content = new SpannableString(getContext().getString(R.string.guild_policy));
                // The underline spans the whole string, from 0 to its length.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                tvTitle.setText(content);
            } else tvTitle.setText(R.string.guild_content);
        } else {
            // Bold rows change text through the animated changeText; other rows swap it at once.
            if (!isBold) tvTitle.setText(res);
            else tvTitle.changeText(res);
        }
    }
}
