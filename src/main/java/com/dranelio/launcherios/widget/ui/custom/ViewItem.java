package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.custom.ViewSwitch;
import com.dranelio.launcherios.widget.utils.MyShare;

/**
 * Settings row: icon, title, and at the end an arrow (addNext) or a switch (addSwitch), with a
 * 1 px divider below that starts under the title. setItem gives the row the title string id as
 * its view id, which is what the settings screens switch on in onClick.
 */
public class ViewItem extends RelativeLayout {

    private final LinearLayout ll;
    private final ImageView imIcon;
    private final TextM tvTitle;
    private final View vDivider;
    private ViewSwitch vSwitch;

    public ViewItem(Context context) {
        super(context);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        int padding = widthScreen * 4 / 100;
        // On 1080 px: 77 px icon, 43 px margins, 40 px text.
        int sizeIcon = (int) (widthScreen * 7.2f / 100);

        ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        addView(ll, -1, -1);

        imIcon = new ImageView(context);
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(sizeIcon, sizeIcon);
        lpIcon.setMargins(padding, 0, padding, 0);
        ll.addView(imIcon, lpIcon);

        tvTitle = new TextM(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 3.7f / 100);
        if (MyShare.getTheme(context)) tvTitle.setTextColor(Color.parseColor("#17222a"));
        else tvTitle.setTextColor(Color.parseColor("#fafafa"));
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        ll.addView(tvTitle, new LinearLayout.LayoutParams(0, -2, 1));

        vDivider = new View(context);
        vDivider.setBackgroundColor(Color.parseColor("#40555555"));
        LayoutParams lpDivider = new LayoutParams(-1, 1);
        lpDivider.addRule(ALIGN_PARENT_BOTTOM);
        lpDivider.setMargins(sizeIcon + 2 * padding, 0, 0, 0);
        addView(vDivider, lpDivider);
    }

    public void setItem(int icon, int title) {
        setId(title);
        imIcon.setImageResource(icon);
        tvTitle.setText(title);
    }

    /**
     * Trailing arrow for rows that open something.
     */
    public void addNext() {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        int p = (int) (widthScreen * 4.5f / 100);
        ImageView imNext = new ImageView(getContext());
        imNext.setPadding(p, 0, p, 0);
        imNext.setImageResource(R.drawable.ic_next);
        ll.addView(imNext, (int) (widthScreen * 10.9f / 100), widthScreen * 6 / 100);
    }

    /**
     * Trailing switch starting at status; a tap reports to switchListener with this row.
     */
    public void addSwitch(SwitchListener switchListener, boolean status) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (6.3f * widthScreen / 100);
        vSwitch = new ViewSwitch(getContext());
        vSwitch.setStatus(status);
        vSwitch.setStatusResult(isOn -> switchListener.onSwitchChange(this, isOn));
        // Same 13.6:8.3 switch as LayoutSwitchSetting.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (height * 13.6f / 8.3f), height);
        lp.setMargins(0, 0, widthScreen * 4 / 100, 0);
        ll.addView(vSwitch, lp);
    }

    /**
     * Sets the switch without reporting to the listener.
     */
    public void setStatus(boolean status) {
        if (vSwitch != null) vSwitch.setStatus(status);
    }

    public void goneDivider() {
        vDivider.setVisibility(GONE);
    }

    public void showDivider() {
        vDivider.setVisibility(VISIBLE);
    }

    /**
     * No row carries a package; the one caller, BaseSetting.onItemAdsClick, is never called.
     */
    public String getPkg() {
        return null;
    }

    public interface SwitchListener {
        void onSwitchChange(ViewItem viewItem, boolean isOn);
    }
}
