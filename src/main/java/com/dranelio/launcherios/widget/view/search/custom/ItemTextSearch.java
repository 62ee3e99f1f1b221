/*
 * Builds a horizontal row with a leading icon, a single-line search text and a trailing arrow. The
 * constructor only prepares the text view, and setData adds all three children. setData must run
 * once before the row shows anything, and a second call would add another set. setTextSearch only
 * changes the text, so it can come before or after setData.
 */
package com.dranelio.launcherios.widget.view.search.custom;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;

public class ItemTextSearch extends LinearLayout {
    private final TextM tvSearch;

    public ItemTextSearch(Context context) {
        super(context);

        setGravity(Gravity.CENTER_VERTICAL);
        tvSearch = new TextM(context);
        tvSearch.setTextColor(Color.WHITE);
        tvSearch.setTextSize(COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * 3.5f / 100);
        tvSearch.setSingleLine();
        // Ellipsizing at the start keeps the end of a long query visible.
        tvSearch.setEllipsize(TextUtils.TruncateAt.START);
    }

    public void setData(int res) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The icon is 7% of width with 2.8% margins, e.g. 75 px and 30 px on a 1080 px screen.
        int wi = width * 7 / 100;
        int p = (int) (width * 2.8f / 100);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(res);
        LayoutParams params_list_app = new LayoutParams(wi, wi);
        params_list_app.setMargins(p, p, p, p);
        addView(imageView, params_list_app);

        // Zero width with weight 1 gives the text all the space left between the two icons.
        addView(tvSearch, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        int p_i = (int) (width * 4.5f / 100);
        ImageView imageView_next = new ImageView(getContext());
        imageView_next.setPadding(p_i, 0, p_i, 0);
        imageView_next.setImageResource(R.drawable.ic_next);
        // The arrow box is 10.9% by 6% of width (117 by 64 px at 1080), with 48 px side padding.
        addView(imageView_next, new LinearLayout.LayoutParams((int) (width * 10.9f / 100), width * 6 / 100));
    }

    public void setTextSearch(String textSearch) {
        tvSearch.setText(textSearch);
    }
}
