/*
 * Builds a confirmation dialog with a scrolling single-line title, body text, and a row holding
 * Cancel and an action button side by side, all sized from the screen width. Both buttons share
 * onClick, which calls DialogResult.onAction only for the action's id 123 and then cancels the
 * dialog. Cancel just closes the dialog without calling back.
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

public class DialogRemoveWidget extends BaseDialog {
    private final String title;
    private final String content;
    private final String action;
    /**
     * This is called without a null check when the action is tapped, so callers must supply one.
     */
    private final DialogResult dialogResult;

    public DialogRemoveWidget(Context context, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        this.action = action;
    }

    /**
     * Only id 123 reports; Cancel (124) or any other id closes the dialog silently, so onCancel is
     * never called here.
     */
    private void onClick(View view) {
        if (view.getId() == 123) {
            dialogResult.onAction();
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
        // At a width of 1080 px, padding is 43, the panel is 777 px wide and the button row is 124
        // px tall.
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
        // A single line plus the selected state lets the marquee scroll a title that is too long
        // for the panel.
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

        // Horizontal row of fixed height that holds Cancel, a divider and the action button.
        LinearLayout lActions = new LinearLayout(getContext());
        lActions.setOrientation(LinearLayout.HORIZONTAL);
        lOption.addView(lActions, ViewGroup.LayoutParams.MATCH_PARENT, (int) (widthScreen * 11.5f / 100));

        TextM textM1 = new TextM(getContext());
        textM1.setId(124);
        textM1.setTextColor(Color.parseColor("#3478f6"));
        textM1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * widthScreen / 100);
        textM1.setText(R.string.cancel);
        textM1.setOnClickListener(this::onClick);
        textM1.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row evenly after the 1 px divider; in a
        // 777 px panel each button gets 388 px.
        lActions.addView(textM1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Here the width is 1 and the height fills the row, which makes a vertical line between
        // the buttons.
        lActions.addView(vDivider(), 1, ViewGroup.LayoutParams.MATCH_PARENT);

        TextB textB = new TextB(getContext());
        textB.setId(123);
        // Colored differently from Cancel, and given id 123 so onClick treats it as the action.
        textB.setTextColor(Color.parseColor("#ea4e3d"));
        textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * widthScreen / 100);
        textB.setText(action);
        textB.setOnClickListener(this::onClick);
        textB.setGravity(Gravity.CENTER);
        lActions.addView(textB, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

    }
}
