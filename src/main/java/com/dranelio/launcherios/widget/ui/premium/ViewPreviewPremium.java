/*
 * Builds, in code, a full-screen vertical comparison sheet for the preview activity: a close
 * button, a header icon with title and subtitle, a two-column premium/basic feature table, a
 * go-premium button and a trial note. Every size is a percentage of screen width, so the layout
 * scales with the device. The hosting context has to be an ActivityPreview, because the close
 * button and the go-premium button both finish it. The theme flag is read once in the constructor;
 * it sets the sheet colors and is handed to every feature row.
 */
package com.dranelio.launcherios.widget.ui.premium;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.ui.premium.custom.ViewLinePreview;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewPreviewPremium extends LinearLayout {
    private final ActivityPreview activityPreview;

    public ViewPreviewPremium(Context context) {
        super(context);
        boolean isDark = MyShare.getTheme(context);
        // Casts the constructing context directly, so creating this view from any other context
        // throws ClassCastException.
        activityPreview = (ActivityPreview) context;
        setOrientation(LinearLayout.VERTICAL);
        DisplayMetrics dis = getResources().getDisplayMetrics();
        // Base spacing unit of 3% of screen width. On a 1080 px wide screen it is 32 px (32.4
        // truncated), and most margins below are fractions of it.
        int pad = 3 * dis.widthPixels / 100;

        //Close
        ImageView im = new ImageView(context);
        im.setImageResource(R.drawable.ic_close_pro);
        im.setColorFilter(Color.parseColor("#aaaaaa"));
        im.setPadding(pad, pad, pad, pad);
        im.setOnClickListener(v -> activityPreview.finish());
        // The close button is a 10% square, 108 px on a 1080 px screen, with pad inside it so the
        // glyph is smaller than the touch area.
        int wH = dis.widthPixels / 10;
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(wH, wH);
        par.setMargins(pad / 2, 0, 0, 0);
        addView(im, par);
        //Icon
        im = new ImageView(context);
        im.setImageResource(R.drawable.ic_preview_premium);
        wH = 11 * dis.widthPixels / 100;
        par = new LinearLayout.LayoutParams(wH, wH);
        par.gravity = Gravity.CENTER_HORIZONTAL;
        par.setMargins(0, pad / 4, 0, pad);
        addView(im, par);
        //Title
        TextB tv = new TextB(context);
        tv.setText(R.string.title_preview);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5.6f * dis.widthPixels / 100);
        par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.gravity = Gravity.CENTER_HORIZONTAL;
        par.setMargins(0, 0, 0, pad / 3);
        addView(tv, par);
        TextM tvUnlock = new TextM(context);
        tvUnlock.setTextColor(Color.parseColor("#aaaaaa"));
        tvUnlock.setText(R.string.unlock_all);
        tvUnlock.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.6f * dis.widthPixels / 100);
        par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.gravity = Gravity.CENTER_HORIZONTAL;
        addView(tvUnlock, par);
        // Weight-1 spacer. Together with the weight-3 spacer further down, it splits leftover
        // height 1:3 between the space above the table and the space above the button.
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1
        ));
        LinearLayout vBottom = new LinearLayout(context);
        vBottom.setOrientation(LinearLayout.HORIZONTAL);
        par = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        par.setMargins(0, 0, pad / 2, pad / 2);
        addView(vBottom, par);
        // The 4:1:1 weights match the 6-weight split inside each ViewLinePreview row, and the
        // right margin of pad/2 matches the row margin. Together they place these two headings
        // over the rows' premium and basic check columns.
        vBottom.addView(new View(context), new LinearLayout.LayoutParams(0, 10, 4));
        TextM tvPremium = new TextM(context);
        tvPremium.setText(R.string.premium);
        tvPremium.setGravity(Gravity.CENTER_HORIZONTAL);
        tvPremium.setTextColor(Color.parseColor("#aaaaaa"));
        tvPremium.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * dis.widthPixels / 100f);
        vBottom.addView(tvPremium, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextM tvBasic = new TextM(context);
        tvBasic.setText(R.string.basic);
        tvBasic.setGravity(Gravity.CENTER_HORIZONTAL);
        tvBasic.setTextColor(Color.parseColor("#aaaaaa"));
        tvBasic.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * dis.widthPixels / 100f);
        vBottom.addView(tvBasic, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The first three features get a check in the basic column and the last three get a cross;
        // every row's premium column shows a check regardless.
        addViewItem(isDark, true, R.string.ios_launcher, R.drawable.ic_home_launcher);
        addViewItem(isDark, true, R.string.customizable_look, R.drawable.ic_custom_look);
        addViewItem(isDark, true, R.string.all_wallpapers, R.drawable.ic_all_wallpaper);
        addViewItem(isDark, false, R.string.full_features, R.drawable.ic_full_feature);
        addViewItem(isDark, false, R.string.unlimited_widgets, R.drawable.ic_unlimited);
        addViewItem(isDark, false, R.string.remove_all_ads, R.drawable.ic_remove_all_ads);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3
        ));
        //Go prem
        TextB tvGo = new TextB(context);
        tvGo.setText(R.string.go_premium_not_tran);
        tvGo.setTextColor(Color.WHITE);
        tvGo.setGravity(Gravity.CENTER);
        tvGo.setOnClickListener(this::onGoPremium);
        tvGo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4 * dis.widthPixels / 100f);
        tvGo.setBackgroundResource(R.drawable.sel_tv_go_premium);
        // The button height is 12% of screen width, 129 px on a 1080 px screen.
        par = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 12 * dis.widthPixels / 100);
        par.setMargins(pad, pad / 2, pad, pad / 2);
        addView(tvGo, par);
        //Tv trial content
        TextM tvTrial = new TextM(context);
        tvTrial.setTextColor(Color.parseColor("#aaaaaa"));
        tvTrial.setText(R.string.trial_content);
        tvTrial.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * dis.widthPixels / 100f);
        par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.gravity = Gravity.CENTER_HORIZONTAL;
        par.setMargins(0, 0, 0, pad / 2);
        addView(tvTrial, par);
        View vLine = new View(context);
        vLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
        // Two-pixel full-width divider at the bottom of the sheet.
        addView(vLine, LayoutParams.MATCH_PARENT, 2);

        // When the theme flag is true the sheet is white with a black title, otherwise black with
        // a white title. The feature rows take a matching text color from the same flag.
        if (isDark) {
            setBackgroundColor(Color.WHITE);
            tv.setTextColor(Color.BLACK);
        } else {
            setBackgroundColor(Color.BLACK);
            tv.setTextColor(Color.WHITE);
        }
    }

    /**
     * Opens the purchase screen and finishes the preview, so going back does not return here.
     */
    private void onGoPremium(View v) {
        activityPreview.startActivity(new Intent(getContext(), ActivityGoPremium.class));
        activityPreview.finish();
    }

    /**
     * Adds one feature row with a bottom spacing of pad/4 and a right margin of pad/2, which keeps
     * it aligned with the header row. The dark flag is forwarded unchanged in both branches.
     */
    private void addViewItem(boolean isDark, boolean isSupport, int nameString, int idIcon) {
        DisplayMetrics dis = getResources().getDisplayMetrics();
        int distance = 3 * dis.widthPixels / 100;
        ViewLinePreview vLine = new ViewLinePreview(getContext());
        if (isDark) {
            vLine.setStatus(true, isSupport, nameString, idIcon);
        } else {
            vLine.setStatus(false, isSupport, nameString, idIcon);
        }
        LayoutParams par = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        par.setMargins(0, 0, distance / 2, distance / 4);
        addView(vLine, par);
    }
}
