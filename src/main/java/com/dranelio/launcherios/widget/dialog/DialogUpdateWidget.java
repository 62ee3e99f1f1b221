/*
 * Builds a dialog entirely in code, with a title, a message chosen by status, a premium row and a
 * cancel row, all sized as fractions of the screen width in pixels. Both rows send taps to
 * onClick. The premium row also passes the status given at construction to the UpdateResult
 * callback. Either row then cancels the dialog.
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

public class DialogUpdateWidget extends BaseDialog {
    private final UpdateResult updateResult;
    private final int status;

    public interface UpdateResult {
        void onGoPro(int status);
    }

    public DialogUpdateWidget(Context context, int status, UpdateResult updateResult) {
        super(context);
        this.updateResult = updateResult;
        this.status = status;
    }

    /**
     * Shared listener for both rows. Only id 123 (the premium row) reaches the callback, and a
     * null callback is skipped. cancel() runs for every tap, so the cancel row (id 124) only
     * closes the dialog.
     */
    private void onClick(View view) {
        if (updateResult != null) {
            if (view.getId() == 123) {
                updateResult.onGoPro(status);
            }
        }
        cancel();
    }

    /**
     * Thin separator painted translucent black. Callers add it at full width and 1 pixel high.
     */
    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every size below derives from this width. For example, at 1080 px the dialog is 777 px
        // wide (1080*72/100), m is 43, title and button text are 46.44 px, message text is 35.64
        // px and each button row is 124 px high.
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout vBack = new LinearLayout(getContext());
        vBack.setGravity(Gravity.CENTER);

        LinearLayout vDialog = new LinearLayout(getContext());
        vDialog.setOrientation(LinearLayout.VERTICAL);
        vDialog.setGravity(Gravity.CENTER_HORIZONTAL);
        vBack.addView(vDialog, width * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(vBack);
        int m = width / 25;
        vDialog.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextB tv_title = new TextB(getContext());
        tv_title.setTextColor(Color.BLACK);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * width / 100);
        LinearLayout.LayoutParams lpTitle = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With m = 43, the title gets 57 px above it (4*43/3) and 7 px below it (43/6).
        lpTitle.setMargins(m, 4 * m / 3, m, m / 6);
        vDialog.addView(tv_title, lpTitle);

        tv_title.setText(R.string.widget);
        // A single line with marquee ellipsizing scrolls a long title instead of cutting it. The
        // marquee only runs while the view is selected, which is why setSelected(true) follows.
        tv_title.setSingleLine();
        tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_title.setSelected(true);

        TextM tv_content = new TextM(getContext());
        // A status of 1 picks one message, and any other value picks the other.
        if (status == 1) {
            tv_content.setText(R.string.content_dialog_ads);
        } else {
            tv_content.setText(R.string.content_dialog_ads_add);
        }
        tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_content.setTextColor(Color.BLACK);
        tv_content.setEllipsize(TextUtils.TruncateAt.END);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * width / 100);
        LinearLayout.LayoutParams lpContent = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpContent.setMargins(m, 0, m, 4 * m / 3);

        vDialog.addView(tv_content, lpContent);
        vDialog.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextB go_pro = new TextB(getContext());
        // Must match the id that onClick checks before calling onGoPro.
        go_pro.setId(123);
        go_pro.setTextColor(Color.parseColor("#3478f6"));
        go_pro.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * width / 100);
        go_pro.setText(R.string.go_premium);

        go_pro.setOnClickListener(this::onClick);
        go_pro.setGravity(Gravity.CENTER);
        vDialog.addView(go_pro, ViewGroup.LayoutParams.MATCH_PARENT
                , (int) (11.5f * width / 100));

        // Two 1-pixel dividers stacked back to back give a 2-pixel line between the two buttons.
        vDialog.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);
        vDialog.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);
        TextM txt_cancel = new TextM(getContext());
        txt_cancel.setId(124);
        txt_cancel.setTextColor(Color.parseColor("#3478f6"));
        txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * width / 100);
        txt_cancel.setText(R.string.cancel);
        txt_cancel.setOnClickListener(this::onClick);
        txt_cancel.setGravity(Gravity.CENTER);
        vDialog.addView(txt_cancel, ViewGroup.LayoutParams.MATCH_PARENT
                , (int) (11.5f * width / 100));
    }
}
