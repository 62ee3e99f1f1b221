/*
 * Contact row laid out like the city row: a blue single-line name that takes the free width and a
 * menu-icon handle on the right, with no listeners attached here. All three constructors run init,
 * so the row works when built in code or inflated from XML. setItemContact shows the contact's
 * name, or a dimmed placeholder string when the contact or its name is null. goneDrag hides the
 * handle.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemContact;

public class ViewItemContact extends LinearLayout {
    private View vDrag;
    private TextM tvName;

    public ViewItemContact(Context context) {
        super(context);
        init();
    }

    public ViewItemContact(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewItemContact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int ww = getResources().getDisplayMetrics().widthPixels;

        tvName = new TextM(getContext());
        tvName.setTextColor(Color.parseColor("#3478f6"));
        tvName.setTextSize(COMPLEX_UNIT_PX, 4 * ww / 100f);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(0, -1, 1);
        int start = (int) (4.4f * ww / 100);
        params.setMargins(start, 0, 0, 0);
        addView(tvName, params);


        // Kept as a field so goneDrag can reach it; GONE also frees the handle's width and margin
        // for the weighted name.
        vDrag = new View(getContext());
        vDrag.setBackgroundResource(R.drawable.ic_menu);
        int w2 = (int) (ww * 12.4f / 100);
        params = new LayoutParams(w2, -1);
        int end = ww / 100;
        params.setMargins(0, 0, end, 0);
        addView(vDrag, params);

    }

    public void goneDrag() {
        vDrag.setVisibility(GONE);
    }

    @SuppressLint("SetTextI18n")
    public void setItemContact(ItemContact itemContact) {
        // A null contact or name shows the placeholder at 40% alpha; the early return keeps that
        // alpha.
        if (itemContact == null || itemContact.getName() == null) {
            tvName.setAlpha(0.4f);
            tvName.setText(R.string.unknown);
            return;
        }
        // Alpha must be reset because a reused row may still be dimmed from an earlier
        // placeholder.
        tvName.setAlpha(1);
        tvName.setText(itemContact.getName());
    }
}
