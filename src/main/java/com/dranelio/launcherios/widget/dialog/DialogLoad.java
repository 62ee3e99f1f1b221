/*
 * The text comes from three fields, title, name and status. Each change posts update to the main
 * looper, and update merges the fields into the single TextM. update does nothing until onCreate
 * has built the view, and onCreate calls it itself so that text set before the first show still
 * appears.
 */
package com.dranelio.launcherios.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.OtherUtils;

/**
 * Loading card with a spinner; it cannot be cancelled by the user. show() shows the spinner
 * alone. onShowDialog adds a title; setText(name) then setText(progress) add a status line such
 * as "name 42%". The text may be set from any thread and is cleared when the dialog closes.
 */
public class DialogLoad extends BaseDialog {

    /**
     * Bound to the main looper, so that setText calls made on other threads touch the view only
     * through update on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String title, name, status;
    private TextM tv;

    public DialogLoad(Context context) {
        super(context);
        setCancelable(false);
    }

    public void onShowDialog(int res) {
        title = getContext().getString(res);
        // Dropping status removes a progress line left over from an earlier load.
        status = null;
        handler.post(this::update);
        // Shows the dialog only when it is hidden, so repeated calls just change the title.
        if (!isShowing()) show();
    }

    public void setText(String name) {
        this.name = name;
        // Until a progress value arrives, the status line is the name alone.
        status = name;
        handler.post(this::update);
    }

    public void setText(int progress) {
        // For example, name "Rain" with progress 42 gives "Rain 42%". With no name set, it gives
        // "42%".
        status = (name == null ? "" : name + " ") + progress + "%";
        handler.post(this::update);
    }

    private void update() {
        if (tv == null) return;
        // Title above status on two lines when both exist, otherwise whichever one exists. With
        // neither, the view is hidden.
        String s = title == null ? status : status == null ? title : title + "\n" + status;
        tv.setText(s);
        tv.setVisibility(s == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
        int padding = widthScreen / 20;

        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lMain = new LinearLayout(getContext());
        lMain.setOrientation(LinearLayout.VERTICAL);
        lMain.setGravity(Gravity.CENTER_HORIZONTAL);
        lMain.setPadding(padding, padding, padding, padding);
        lMain.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));
        // At least three tenths of the screen width (324 px on 1080 px), so a card with only the
        // spinner keeps a width.
        lMain.setMinimumWidth(widthScreen * 3 / 10);
        lAll.addView(lMain, -2, -2);
        setContentView(lAll);

        // On 1080 px: a 108 px spinner and 36 px text.
        lMain.addView(new ProgressBar(getContext()), widthScreen / 10, widthScreen / 10);
        tv = new TextM(getContext());
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 3.3f / 100);
        tv.setPadding(0, padding / 2, 0, 0);
        lMain.addView(tv, -2, -2);
        update();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also clears name, so a later setText(progress) without a new name shows only the
        // percentage.
        title = name = status = null;
        update();
    }
}
