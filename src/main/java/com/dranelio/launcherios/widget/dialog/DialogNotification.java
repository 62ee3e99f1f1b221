/*
 * Builds a message dialog with a scrolling single-line title, body text, an optional action button
 * and a Cancel button, all sized from the screen width. The constructor used sets withAction, and
 * that decides whether the action button exists. Both buttons share onClick, which tells them
 * apart by their view ids 123 and 124, calls the matching DialogResult method and then cancels the
 * dialog.
 */
package com.dranelio.launcherios.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class DialogNotification extends BaseDialog {
    private final String title;
    private final String content;
    /**
     * True only through the five-argument constructor; when it is false, action stays null and
     * onCreate builds no action button.
     */
    private final boolean withAction;
    private final DialogResult dialogResult;
    private String action;

    public DialogNotification(Context context, String title, String content, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        this.withAction = false;
    }

    public DialogNotification(Context context, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.withAction = true;
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        this.action = action;
    }

    /**
     * Id 123 calls onAction and any other id calls onCancel; with a null dialogResult the dialog
     * still closes, without reporting.
     */
    private void onClick(View view) {
        if (dialogResult != null) {
            if (view.getId() == 123) {
                dialogResult.onAction();
            } else {
                dialogResult.onCancel();
            }
        }
        cancel();
    }

    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes scale with the screen width. At 1080 px, padding is 43, the title margins are 57
        // above and 7 below, and each button row is 124 px tall.
        int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;

        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);

        LinearLayout lOption = new LinearLayout(getContext());
        lOption.setOrientation(LinearLayout.VERTICAL);
        lOption.setGravity(Gravity.CENTER_HORIZONTAL);
        lAll.addView(lOption, 72 * widthScreen / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(lAll);
        int padding = widthScreen / 25;
        lOption.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextB tvTitle = new TextB(getContext());
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * widthScreen / 100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 4 * padding / 3, padding, padding / 6);
        lOption.addView(tvTitle, params);
        tvTitle.setText(title);
        // Marquee scrolling needs a single line and the selected state, so a long title scrolls
        // instead of wrapping.
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setSelected(true);

        TextM textM = new TextM(getContext());
        textM.setText(content);
        textM.setGravity(Gravity.CENTER_HORIZONTAL);
        textM.setTextColor(Color.BLACK);
        textM.setEllipsize(TextUtils.TruncateAt.END);
        textM.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * widthScreen / 100);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(padding, 0, padding, 4 * padding / 3);
        lOption.addView(textM, params1);

        lOption.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        // The action button and its divider sit between the body and Cancel, and only when
        // withAction is set.
        if (withAction) {

            TextB textB = new TextB(getContext());
            // onClick checks for id 123 to call onAction.
            textB.setId(123);
            textB.setTextColor(Color.parseColor("#3478f6"));
            textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * widthScreen / 100);
            textB.setText(action);
            textB.setOnClickListener(this::onClick);
            textB.setGravity(Gravity.CENTER);
            lOption.addView(textB, ViewGroup.LayoutParams.MATCH_PARENT, (int) (widthScreen * 11.5f / 100));

            lOption.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }

        TextM textM1 = new TextM(getContext());
        // Any id other than 123 makes onClick report onCancel, so this id only needs to differ
        // from 123.
        textM1.setId(124);
        textM1.setTextColor(Color.parseColor("#3478f6"));
        textM1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * widthScreen / 100);
        textM1.setText(R.string.cancel);
        textM1.setOnClickListener(this::onClick);
        textM1.setGravity(Gravity.CENTER);
        lOption.addView(textM1, ViewGroup.LayoutParams.MATCH_PARENT, (int) (widthScreen * 11.5f / 100));

    }
}
