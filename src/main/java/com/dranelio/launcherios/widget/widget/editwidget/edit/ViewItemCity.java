/*
 * One row of the city list: a single-line name that is cut with an ellipsis and fills the free
 * width, followed by a fixed-width menu-icon handle. A touch on the handle calls onStartDrag and a
 * tap on the name calls onPickCity on the ActionDrag owner, so setActionDrag must run before any
 * input. setNameCity stores a new ItemTimeShow built from its argument, and getItemTimeShow
 * returns it.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

public class ViewItemCity extends LinearLayout {
    private final TextM tvName;
    private ActionDrag actionDrag;
    private ItemTimeShow itemTimeShow;

    public interface ActionDrag {
        void onStartDrag(ViewItemCity item);

        void onPickCity(ViewItemCity item);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ViewItemCity(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int ww = getResources().getDisplayMetrics().widthPixels;

        tvName = new TextM(context);
        tvName.setTextColor(Color.parseColor("#e6a651"));
        tvName.setTextSize(COMPLEX_UNIT_PX, 4 * ww / 100f);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the name whatever space the handle leaves.
        LayoutParams params = new LayoutParams(0, -1, 1);
        int start = (int) (4.4f * ww / 100);
        params.setMargins(start, 0, 0, 0);
        addView(tvName, params);

        View vv = new View(context);
        vv.setBackgroundResource(R.drawable.ic_menu);
        // 12.4% of screen width matches the row height in ViewFourCity, which makes the handle
        // square.
        int w2 = (int) (ww * 12.4f / 100);
        params = new LayoutParams(w2, -1);
        int end = ww / 100;
        params.setMargins(0, 0, end, 0);
        addView(vv, params);

        vv.setOnTouchListener((view, motionEvent) -> {
            actionDrag.onStartDrag(ViewItemCity.this);
            // Returning false lets the touch go on to the parent list, whose onTouchEvent drives
            // the drag.
            return false;
        });

        tvName.setOnClickListener(view -> actionDrag.onPickCity(this));
    }

    public ItemTimeShow getItemTimeShow() {
        return itemTimeShow;
    }

    public void setActionDrag(ActionDrag actionDrag) {
        this.actionDrag = actionDrag;
    }

    public void setNameCity(ItemTimeShow itemTimeShow) {
        this.itemTimeShow = new ItemTimeShow(itemTimeShow);
        // The label shows "shortname, nameCountry".
        tvName.setText(itemTimeShow.shortname + ", " + itemTimeShow.nameCountry);
    }
}
