/*
 * Builds a modal overlay: a dimmed full-size backdrop with a centred panel holding a three-column
 * grid of icon styles above Cancel and Gallery buttons. Grid taps arrive through
 * AdapterPickIcon.IconPickResult and are passed on, along with both button clicks, to a single
 * PickIconResult listener. The overlay never hides itself; the listener does that.
 * setPickIconResult must be called before any tap, because each handler uses the listener without
 * a null check.
 */
package com.dranelio.launcherios.widget.ui.icon;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.ui.icon.adapter.AdapterPickIcon;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class ViewShowAllIcon extends RelativeLayout implements AdapterPickIcon.IconPickResult {
    private PickIconResult pickIconResult;

    public ViewShowAllIcon(Context context) {
        super(context);
        // consume clicks so they don't reach the views behind the overlay
        setOnClickListener(view -> {
        });

        // ARGB value with alpha 0x40, a light black dimming over the screen behind.
        setBackgroundColor(Color.parseColor("#40000000"));

        int wScreen = getResources().getDisplayMetrics().widthPixels;

        RelativeLayout rlMain = new RelativeLayout(context);
        rlMain.setBackground(OtherUtils.bgIcon(Color.parseColor("#eeeeee"), wScreen / 10));
        // The panel is 77% of the screen width wide and 7/6 of the width tall; on a 1080 px screen
        // that is 831 by 1260 px.
        LayoutParams layoutParams = new LayoutParams(wScreen * 77 / 100, wScreen * 7 / 6);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(rlMain, layoutParams);

        // An invisible 1x1 anchor centred horizontally. With Cancel placed START_OF it and Gallery
        // END_OF it, the bottom row splits into two halves. It needs an id so those rules can
        // refer to it.
        View view = new View(context);
        view.setId(1);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(1, 1);
        layoutParams1.addRule(CENTER_HORIZONTAL);
        rlMain.addView(view, layoutParams1);

        // Vertical padding for both buttons: 3% of the width, 32 px at 1080. Their text size is
        // width/28, 38 px at 1080.
        int bI = wScreen * 3 / 100;

        TextB tvCancel = new TextB(context);
        tvCancel.setOnClickListener(view1 -> onCancel());
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(getResources().getColor(R.color.tv_cancel));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, wScreen / 28);
        tvCancel.setGravity(Gravity.CENTER_HORIZONTAL);
        tvCancel.setPadding(0, bI, 0, bI);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(START_OF, view.getId());
        rlMain.addView(tvCancel, layoutParams2);

        TextB btnGallery = new TextB(context);
        // The id lets the grid be placed ABOVE this button. Both buttons share padding and text
        // size, so the grid also clears Cancel.
        btnGallery.setId(12);
        btnGallery.setOnClickListener(view1 -> onGallery());
        btnGallery.setText(R.string.gallery);
        btnGallery.setTextColor(getResources().getColor(R.color.tv_cancel));
        btnGallery.setTextSize(TypedValue.COMPLEX_UNIT_PX, wScreen / 28);
        btnGallery.setGravity(Gravity.CENTER_HORIZONTAL);
        btnGallery.setPadding(0, bI, 0, bI);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams4.addRule(END_OF, view.getId());
        rlMain.addView(btnGallery, layoutParams4);

        // Grid padding on every side: 1080/25 gives 43 px.
        int m = wScreen / 25;

        RecyclerView rv = new RecyclerView(context);
        rv.setPadding(m, m, m, m);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3.addRule(ABOVE, btnGallery.getId());
        rlMain.addView(rv, layoutParams3);

        AdapterPickIcon adapter = new AdapterPickIcon(this);
        rv.setAdapter(adapter);

        rv.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
    }

    private void onCancel() {
        pickIconResult.onHide();
    }

    private void onGallery() {
        pickIconResult.onPickGallery();
    }

    @Override
    public void onPickIcon(int style) {
        pickIconResult.onPickIcon(style);
    }

    public void setPickIconResult(PickIconResult pickIconResult) {
        this.pickIconResult = pickIconResult;
    }

    /**
     * ViewChangeIconSetting implements this to hide the overlay, open the gallery, or apply a
     * chosen style.
     */
    public interface PickIconResult {
        void onHide();

        void onPickGallery();

        void onPickIcon(int style);
    }
}
