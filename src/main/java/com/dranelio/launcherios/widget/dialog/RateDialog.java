/*
 * Builds its card in code in onCreate: the app name, the rating message, then two full-width
 * buttons, each under a one-pixel rule, all sized from the screen width. Both buttons go through
 * onClick, which tells them apart by view id and always ends with cancel(), so any tap closes the
 * dialog and fires the dismiss listener set in the constructor.
 */
package com.dranelio.launcherios.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;

/**
 * Asks for a rating. The rate button (id 123) records the app as rated, so the settings screen no
 * longer asks on leaving, and opens this app's store page; Cancel (124) only closes. However the
 * dialog closes, rateResult (if any) is told.
 */
public class RateDialog extends BaseDialog {

    public RateDialog(Context context) {
        // Without a callback, no dismiss listener is registered.
        this(context, null);
    }

    /**
     * A later setOnDismissListener call on this dialog replaces the listener registered here, and
     * onDone would then no longer run.
     */
    public RateDialog(Context context, RateResult rateResult) {
        super(context);
        if (rateResult != null) setOnDismissListener(dialog -> rateResult.onDone());
    }

    private void onClick(View view) {
        if (view.getId() == 123) {
            MyShare.rated(getContext());
            ActionUtils.ratePkg(getContext(), getContext().getPackageName());
        }
        // cancel() runs any cancel listener and then dismisses, which is what reaches the dismiss
        // listener.
        cancel();
    }

    /**
     * A translucent black rule; the caller gives it a height of 1 px and the full width.
     */
    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    /**
     * A centred blue text button. Its id is the only way onClick tells the two buttons apart, and
     * the caller sets its height.
     */
    private TextM button(int id, int text, int widthScreen) {
        TextM tv = new TextM(getContext());
        tv.setId(id);
        tv.setTextColor(Color.parseColor("#3478f6"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * widthScreen / 100);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this::onClick);
        return tv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
        // On 1080 px this is 43 px after integer division.
        int padding = widthScreen / 25;

        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lOption = new LinearLayout(getContext());
        lOption.setOrientation(LinearLayout.VERTICAL);
        lOption.setGravity(Gravity.CENTER_HORIZONTAL);
        lOption.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));
        // The card is 72% of the screen width (777 px on 1080 px) and as tall as its content.
        lAll.addView(lOption, 72 * widthScreen / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);

        TextB tvTitle = new TextB(getContext());
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * widthScreen / 100);
        tvTitle.setText(R.string.app_name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // On 1080 px: 43 px at the sides, 57 px above the title and 7 px below it.
        params.setMargins(padding, 4 * padding / 3, padding, padding / 6);
        lOption.addView(tvTitle, params);

        TextM tvContent = new TextM(getContext());
        tvContent.setText(R.string.rate_content);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(Color.BLACK);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * widthScreen / 100);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, -2);
        // No top margin keeps the message close to the title; the bottom margin (57 px on 1080 px)
        // separates it from the first rule.
        params1.setMargins(padding, 0, padding, 4 * padding / 3);
        lOption.addView(tvContent, params1);

        // Each button is 11.5% of the screen width tall, 124 px on 1080 px.
        int hButton = (int) (widthScreen * 11.5f / 100);
        // -1 is MATCH_PARENT, so each rule and button spans the card.
        lOption.addView(vDivider(), -1, 1);
        lOption.addView(button(123, R.string.rate_star, widthScreen), -1, hButton);
        lOption.addView(vDivider(), -1, 1);
        lOption.addView(button(124, R.string.cancel, widthScreen), -1, hButton);
    }

    public interface RateResult {
        void onDone();
    }
}
