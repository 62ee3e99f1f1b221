/*
 * Wraps a ViewPadNumberBlack pad for creating, re-entering, changing or removing the lock
 * passcode, and adds a blue label at the bottom left that switches between 4- and 6-digit codes.
 * The chosen length is stored through MyShare and passed to the pad via updateSize. Callers set
 * the step with setStatusPass, which picks the prompt, shows the length toggle only for a new
 * passcode and resets the pad. They receive the typed code through setPassEnterResult.
 */
package com.dranelio.launcherios.widget.ui.lockapp.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.ui.lockapp.ViewLockSetting;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewPassSetup extends RelativeLayout {
    /**
     * Current step, one of the ViewLockSetting constants; it is only stored here for callers to
     * read back.
     */
    private int statusPass;
    private final ViewPadNumberBlack viewPadNumber;
    private final TextM tvSize;

    public ViewPassSetup(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_bg_main));
        viewPadNumber = new ViewPadNumberBlack(context);
        addView(viewPadNumber, -1, -1);

        int width = getResources().getDisplayMetrics().widthPixels;

        int height = width * 19 / 100;
        tvSize = new TextM(context);
        tvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.4f * width / 100);
        tvSize.setTextColor(Color.parseColor("#3478f6"));
        tvSize.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.setMargins(width / 20, 0, 0, width * 6 / 100);
        addView(tvSize, params);
        tvSize.setOnClickListener(v -> {
            changeSize();
        });
        // This must run after tvSize exists, because updateSize writes its label; a stored true
        // gives 4 digits and false gives 6.
        viewPadNumber.setPassSize(updateSize(MyShare.getPassSizeApp(context)));
    }

    /**
     * Flips the stored length flag and then applies the new length to the pad, so two taps return
     * to the first length.
     */
    public void changeSize() {
        boolean is4 = MyShare.getPassSizeApp(getContext());
        MyShare.putPassSizeApp(getContext(), !is4);
        viewPadNumber.setPassSize(updateSize(!is4));
    }

    public void error() {
        viewPadNumber.onPassError();
    }

    public int getStatusPass() {
        return statusPass;
    }

    public void reset() {
        viewPadNumber.reset();
    }

    public void setPassEnterResult(ViewPassResult viewPassResult) {
        viewPadNumber.setViewPassResult(viewPassResult);
    }

    public void setStatusPass(int statusPass) {
        this.statusPass = statusPass;
        // Only state 1 (new passcode) shows the length toggle. Values outside 1-5 (NULL_PASS) leave
        // the title alone and only store statusPass and reset the pad.
        switch (statusPass) {
            case ViewLockSetting.NEW_PASS:
                tvSize.setVisibility(VISIBLE);
                viewPadNumber.setTextStatus(R.string.enter_new_passcode);
                break;
            case ViewLockSetting.REMOVE_PASS:
            case ViewLockSetting.CHANGE_PASS:
                tvSize.setVisibility(GONE);
                viewPadNumber.setTextStatus(R.string.enter_passcode);
                break;
            case ViewLockSetting.REENTER_PASS:
                tvSize.setVisibility(GONE);
                viewPadNumber.setTextStatus(R.string.re_enter_pass);
                break;
            case ViewLockSetting.DIS_LOCK:
                tvSize.setVisibility(GONE);
                viewPadNumber.setTextStatus(R.string.enter_passcode);
                break;
        }
        viewPadNumber.reset();
    }

    public void setTitle(int title) {
        viewPadNumber.setTextStatus(title);
    }

    /**
     * The label names the other choice: with 4 digits it offers 6 and with 6 it offers 4, so
     * tapping it switches to what it shows.
     */
    public int updateSize(boolean is4) {
        if (is4) {
            tvSize.setText(R.string.f_6);
            return 4;
        } else {
            tvSize.setText(R.string.f_4);
            return 6;
        }
    }

}
