/*
 * Lists three permission rows (notification listening, drawing over other apps and camera) plus
 * Cancel, and shows which permissions are already granted. onCreate builds the panel in code and
 * ends with checkStatus, which dims each row whose permission CheckUtils reports as granted. Row
 * taps go to onClick, which asks the DialogPerResult callback to start the matching request. The
 * dialog stays open until Cancel is tapped, and checkStatus can be run again to refresh the
 * dimming.
 */
package com.dranelio.launcherios.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.CheckUtils;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class DialogRequestPer extends BaseDialog {
    /**
     * These are fields because onClick matches them by reference and checkStatus changes their
     * alpha; they are null until onCreate runs.
     */
    private TextB tvDrawOther, tvNotification, tvCamera;
    /**
     * Starts the actual request flows; this dialog only decides which one to ask for.
     */
    private final DialogPerResult dialogPerResult;

    public DialogRequestPer(Context context, DialogPerResult dialogPerResult) {
        super(context);
        this.dialogPerResult = dialogPerResult;
    }

    /**
     * Rows are matched by reference and Cancel by its id 125. The overlay and notification rows
     * call back only while CheckUtils reports the permission as missing, so tapping a dimmed row
     * does nothing there, whereas the camera row calls back on every tap. No permission row closes
     * the dialog; only Cancel does.
     */
    private void onClick(View view) {
        if (view == tvDrawOther) {
            if (!CheckUtils.checkCanDrawOtherApp(getContext())) {
                dialogPerResult.onRequestDrawOther();
            }
        } else if (view == tvNotification) {
            if (!CheckUtils.isNotificationServiceRunning(getContext())) {
                dialogPerResult.onRequestService();
            }
        } else if (view == tvCamera) {
            dialogPerResult.onRequestCamera();
        } else if (view.getId() == 125) {
            cancel();
        }
    }

    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    /**
     * Alpha 0.4 marks a granted permission and 1 a missing one. The method dereferences all three
     * row fields, so it must run after onCreate; because it is public, it can be called later to
     * refresh the rows.
     */
    public void checkStatus() {
        if (CheckUtils.checkCanDrawOtherApp(getContext())) {
            tvDrawOther.setAlpha(0.4f);
        } else {
            tvDrawOther.setAlpha(1f);
        }
        if (CheckUtils.isNotificationServiceRunning(getContext())) {
            tvNotification.setAlpha(0.4f);
        } else {
            tvNotification.setAlpha(1f);
        }
        if (CheckUtils.checkPer(getContext(), Manifest.permission.CAMERA)) {
            tvCamera.setAlpha(0.4f);
        } else {
            tvCamera.setAlpha(1f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rows are sized from the screen width as in the other dialogs; at 1080 px each row is
        // (int)(11.5*1080/100) = 124 px high.
        final int szScreen = getContext().getResources().getDisplayMetrics().widthPixels;

        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lMain = new LinearLayout(getContext());
        lMain.setOrientation(LinearLayout.VERTICAL);
        lMain.setGravity(Gravity.CENTER_HORIZONTAL);
        lAll.addView(lMain, 72 * szScreen / 100, -2);
        setContentView(lAll);

        final int padding = szScreen / 25;
        lMain.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextB txtTitle = new TextB(getContext());
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-2, -2);
        ll.setMargins(padding, 4 * padding / 3, padding, padding / 6);
        lMain.addView(txtTitle, ll);
        txtTitle.setText(R.string.permission);
        txtTitle.setSingleLine();
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTitle.setSelected(true);

        TextM txtContent = new TextM(getContext());
        txtContent.setText(R.string.permission_request);
        txtContent.setGravity(Gravity.CENTER_HORIZONTAL);
        txtContent.setTextColor(Color.BLACK);
        txtContent.setEllipsize(TextUtils.TruncateAt.END);
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 3.3 * szScreen / 100);
        ll = new LinearLayout.LayoutParams(-2, -2);
        ll.setMargins(padding, 0, padding, 4 * padding / 3);
        lMain.addView(txtContent, ll);

        lMain.addView(vDivider(), -1, 1);

        // Rows are added in the order notification, overlay, camera, Cancel, with 1 px dividers
        // between them and ids 123, 124, 126 and 125. Of these ids, onClick reads only 125.
        tvNotification = new TextB(getContext());
        tvNotification.setId(123);
        tvNotification.setTextColor(Color.parseColor("#3478f6"));
        tvNotification.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        tvNotification.setText(R.string.listen_notification);
        tvNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRequestPer.this.onClick(v);
            }
        });
        tvNotification.setGravity(Gravity.CENTER);
        lMain.addView(tvNotification, -1, (int) ((float) 11.5 * szScreen / 100));
        lMain.addView(vDivider(), -1, 1);

        tvDrawOther = new TextB(getContext());
        tvDrawOther.setId(124);
        tvDrawOther.setTextColor(Color.parseColor("#3478f6"));
        tvDrawOther.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        tvDrawOther.setText(R.string.draw_other_apps);
        tvDrawOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRequestPer.this.onClick(v);
            }
        });
        tvDrawOther.setGravity(Gravity.CENTER);
        lMain.addView(tvDrawOther, -1, (int) ((float) 11.5 * szScreen / 100));
        lMain.addView(vDivider(), -1, 1);

        tvCamera = new TextB(getContext());
        tvCamera.setId(126);
        tvCamera.setTextColor(Color.parseColor("#3478f6"));
        tvCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        tvCamera.setText(R.string.permission_camera);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRequestPer.this.onClick(v);
            }
        });
        tvCamera.setGravity(Gravity.CENTER);
        lMain.addView(tvCamera, -1, (int) ((float) 11.5 * szScreen / 100));
        lMain.addView(vDivider(), -1, 1);

        TextM txtCancel = new TextM(getContext());
        txtCancel.setId(125);
        txtCancel.setTextColor(Color.parseColor("#3478f6"));
        txtCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        txtCancel.setText(R.string.cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRequestPer.this.onClick(v);
            }
        });
        txtCancel.setGravity(Gravity.CENTER);
        lMain.addView(txtCancel, -1, (int) ((float) 11.5 * szScreen / 100));
        // Runs last so that all three row fields exist, which makes the first alpha match the
        // permission state when the dialog appears.
        checkStatus();
    }
}
