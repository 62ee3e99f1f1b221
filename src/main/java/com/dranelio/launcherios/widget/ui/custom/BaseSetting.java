/*
 * Vertical base layout for a settings screen, with a theme-dependent background and a large title
 * at the top. Callers can replace the title with setTitle or hide it with goneTitle. Each call to
 * makeL adds another vertical section below whatever is already there and returns it so the caller
 * can fill it. All sizes scale with screen width: the title text is 8% of the width and the side
 * spacing is a 25th of it.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;

public class BaseSetting extends LinearLayout implements View.OnClickListener {

    private final TextB tvTitle;

    public BaseSetting(Context context) {
        super(context);
        // A true theme value selects the non-dark background and near-black title text. False
        // selects the dark background and near-white text.
        boolean theme = MyShare.getTheme(context);
        if (theme)
            setBackgroundColor(getResources().getColor(R.color.color_bg_main));
        else setBackgroundColor(getResources().getColor(R.color.color_bg_main_dark));
        setOrientation(LinearLayout.VERTICAL);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px wide screen marginL22 is 43. The title padding is then 64 on the start side
        // (3*43/2), 14 on top (43/3), 43 on the end side and 0 at the bottom, and the text size is
        // 86.4 px.
        int marginL22 = widthPixels/25;
        tvTitle = new TextB(context);
        tvTitle.setText(R.string.setting_d);
        tvTitle.setPadding(3 * marginL22 / 2, marginL22 / 3, marginL22, 0);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPixels * 8F / 100);
        if (theme)
            tvTitle.setTextColor(Color.parseColor("#1a1a1a"));
        else
            tvTitle.setTextColor(Color.parseColor("#fafafa"));
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int name) {
        tvTitle.setText(name);
    }

    @Override
    public void onClick(View view) {

    }

    private void onItemAdsClick(View view) {
        ActionUtils.ratePkg(getContext(),((ViewItem)view).getPkg());
    }

    public void goneTitle() {
        tvTitle.setVisibility(GONE);
    }

    /**
     * Sections stack in the order makeL is called. marginPercent sets the top margin as a
     * percentage of screen width. The product is taken before dividing, so small percentages are
     * not truncated to zero. At 1080 px with marginPercent 5, the side margins are 43, the top is
     * 54 and the bottom is 54 (1080/20).
     */
    public LinearLayout makeL(int marginPercent) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        if (MyShare.getTheme(getContext()))
            linearLayout.setBackgroundResource(R.drawable.bg_main);
        else
            linearLayout.setBackgroundResource(R.drawable.bg_main_dark);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        int marginL = widthPixels / 25;

        layoutParams.setMargins(marginL, marginPercent * widthPixels / 100, marginL, widthPixels / 20);
        addView(linearLayout, layoutParams);

        return linearLayout;
    }
}
