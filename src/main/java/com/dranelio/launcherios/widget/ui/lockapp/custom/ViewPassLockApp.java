/*
 * Builds a full-screen numeric passcode pad: ten digit buttons in a phone-keypad grid anchored to
 * the bottom, a dot row showing progress, a Cancel/Clear button and, above the dots, a container
 * that may hold a native ad. Digit taps append to passBuilder until it holds size digits, and then
 * the whole string goes to the ViewPassResult listener. Callers must call setViewPassResult and
 * setPassSize before taps count. They answer a wrong code with onPassError, which shakes the dots
 * and then calls reset.
 */
package com.dranelio.launcherios.widget.ui.lockapp.custom;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.rm.nativenew.ItemNative;
import com.dranelio.launcherios.widget.rm.nativenew.ViewNative;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.lockapp.ActivityRequestPass;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewPassLockApp extends RelativeLayout implements View.OnClickListener {

    private ViewPassResult viewPassResult;
    private final ViewDot viewDot;
    private final StringBuilder passBuilder;
    /**
     * Required passcode length. It stays 0 until setPassSize runs, and while it is 0 onClick
     * returns at once because the empty builder already matches it.
     */
    private int size;
    private final TextM tvCancel;
    private final LinearLayout rlAds;
    private final ActivityRequestPass activity;
    private final boolean theme;

    public void setViewPassResult(ViewPassResult viewPassResult) {
        this.viewPassResult = viewPassResult;
    }

    /**
     * Makes one digit button. The icon is tinted black when theme is true, the pressed and normal
     * backgrounds come from the matching drawable pair, and taps go to this view's onClick, which
     * reads the digit from the id.
     */
    private ImageView imNum(int id, int drawableId) {
        ImageView tvNum = new ImageView(getContext());
        tvNum.setImageResource(drawableId);
        tvNum.setId(id);
        if (theme) {
            tvNum.setColorFilter(Color.BLACK);
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.setExitFadeDuration(400);
        if (theme) {
            drawable.addState(new int[]{android.R.attr.state_pressed},
                    getResources().getDrawable(R.drawable.bg_num_phone_drak_press));
            // The empty state set matches any state, so it must be added after the pressed entry
            // or it would always win.
            drawable.addState(new int[]{}, getResources().getDrawable(R.drawable.bg_num_phone_drak_nomal));
        } else {
            drawable.addState(new int[]{android.R.attr.state_pressed},
                    getResources().getDrawable(R.drawable.bg_num_phone_press));
            drawable.addState(new int[]{}, getResources().getDrawable(R.drawable.bg_num_phone_nomal));
        }
        tvNum.setBackground(drawable);
        tvNum.setOnClickListener(this);
        return tvNum;
    }

    public ViewPassLockApp(final Context context) {
        super(context);
        // The context must be an ActivityRequestPass, or this cast throws ClassCastException.
        this.activity = (ActivityRequestPass) context;
        theme = MyShare.getTheme(context);

        if (theme) {
            setBackgroundColor(getResources().getColor(R.color.color_bg_main));
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_bg_main_dark));
        }
        passBuilder = new StringBuilder();
        // An empty listener still makes the layout clickable, so taps on blank areas are consumed
        // here instead of reaching views underneath.
        setOnClickListener(v -> {
        });
        int width = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with screen width; for a 1080 px wide screen this gives 183 px square keys,
        // 36 px vertical padding and a 54 px side margin.
        final int SIZE = width * 17 / 100;
        final int PADDING = width / 30;
        final int MARGIN = width / 20;
        ImageView tvNum0 = imNum(100, R.drawable.num0);
        ImageView tvNum8 = imNum(108, R.drawable.num8);
        ImageView tvNum7 = imNum(107, R.drawable.num7);
        ImageView tvNum9 = imNum(109, R.drawable.num9);
        ImageView tvNum5 = imNum(105, R.drawable.num5);
        ImageView tvNum4 = imNum(104, R.drawable.num4);
        ImageView tvNum6 = imNum(106, R.drawable.num6);
        ImageView tvNum2 = imNum(102, R.drawable.num2);
        ImageView tvNum1 = imNum(101, R.drawable.num1);
        ImageView tvNum3 = imNum(103, R.drawable.num3);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // The 0 key anchors the bottom row. Its side margins push 7, 9 and Cancel, which are
        // placed START_OF or END_OF it, away from it, and its top padding opens the gap to the row
        // above.
        params.setMargins(MARGIN, PADDING, MARGIN, PADDING);
        addView(tvNum0, params);

        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(CENTER_HORIZONTAL);
        // Rows stack bottom-up: 8 sits above 0, 5 above 8, and 2 above 5, so changing one row's
        // rules moves every row above it.
        params.addRule(ABOVE, tvNum0.getId());
        addView(tvNum8, params);//8

        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(START_OF, tvNum0.getId());
        params.addRule(ABOVE, tvNum0.getId());
        addView(tvNum7, params);//7

        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(END_OF, tvNum0.getId());
        params.addRule(ABOVE, tvNum0.getId());
        addView(tvNum9, params);//9

        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ABOVE, tvNum8.getId());
        params.setMargins(MARGIN, PADDING, MARGIN, PADDING);
        addView(tvNum5, params);//5

        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(START_OF, tvNum5.getId());
        params.addRule(ALIGN_TOP, tvNum5.getId());
        addView(tvNum4, params);//4

        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(END_OF, tvNum5.getId());
        params.addRule(ALIGN_TOP, tvNum5.getId());
        addView(tvNum6, params);//6


        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ABOVE, tvNum5.getId());
        addView(tvNum2, params);

        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(START_OF, tvNum5.getId());
        params.addRule(ABOVE, tvNum5.getId());
        addView(tvNum1, params);

        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(END_OF, tvNum5.getId());
        params.addRule(ABOVE, tvNum5.getId());
        addView(tvNum3, params);

        viewDot = new ViewDot(context);
        viewDot.setId(92764);
        viewDot.setDark(theme);
        params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(ABOVE, tvNum2.getId());
        params.setMargins(0, 0, 0, MARGIN);
        addView(viewDot, params);

        tvCancel = new TextM(context);
        tvCancel.setText(R.string.cancel);
        if (theme) {
            tvCancel.setTextColor(Color.BLACK);
        } else {
            tvCancel.setTextColor(Color.WHITE);
        }
        // The text size is 3.4% of screen width, about 37 px on a 1080 px screen.
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.4f * width / 100);
        tvCancel.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(SIZE, SIZE);
        params.addRule(ALIGN_TOP, tvNum0.getId());
        params.addRule(END_OF, tvNum0.getId());
        addView(tvCancel, params);//cancel
        tvCancel.setOnClickListener(v -> {
            // With digits typed, this button clears them; with none typed, it asks the listener to
            // cancel.
            if (passBuilder.length() > 0) {
                reset();
            } else if (viewPassResult != null) {
                viewPassResult.onCancel();
            }
        });

        rlAds = new LinearLayout(context);
        rlAds.setOrientation(LinearLayout.VERTICAL);
        rlAds.setGravity(Gravity.CENTER_VERTICAL);
        params = new RelativeLayout.LayoutParams(-1, -1);
        final int MARGIN_ADS = width / 50;
        params.setMargins(0, MARGIN_ADS, 0, MARGIN_ADS);
        params.addRule(ABOVE, viewDot.getId());
        addView(rlAds, params);
        // The native ad is added only when RmSave.getPay returns false and a saved ItemNative
        // exists; otherwise the container stays empty.
        if (!RmSave.getPay(context)) {
            ItemNative nativeApps = RmSave.getNativeApps(context);
            if (nativeApps != null) {
                ViewNative viewNative = new ViewNative(context);
                viewNative.init(nativeApps);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                final int m = width / 25;
                layoutParams.setMargins(m, 0, m, m);
                rlAds.addView(viewNative, layoutParams);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Without a listener no one can receive the result, so taps are dropped before they change
        // any state.
        if (viewPassResult == null) {
            return;
        }
        // A full code ignores further taps until reset or setPassSize empties the builder.
        if (passBuilder.length() == size) {
            return;
        }
        // digit buttons have ids 100 + digit
        passBuilder.append(v.getId() - 100);
        if (passBuilder.length() == 1) {
            tvCancel.setText(R.string.clear);
        }
        viewDot.setNumber(passBuilder.length());
        // The result is sent once, on the tap that fills the code; for example, with size 4 the
        // fourth digit sends a four-character string.
        if (passBuilder.length() == size) {
            viewPassResult.onResultPass(passBuilder.toString());
        }

    }

    public void onPassError() {
        ActionUtils.vibration(getContext());
        // sin(6πt)·e^(-2t) swings three times with shrinking amplitude and is 0 at t=0 and t=1.
        // Scaled by xBy(-50), the dots shake up to about 42 px and end where they started.
        TimeInterpolator mCycleInterpolator = input -> (float) (Math.sin(2 * 3 * input * Math.PI) * Math.exp(-input * 2));
        // reset runs only after the 450 ms shake ends, so the wrong dots stay visible while it
        // plays.
        viewDot.animate()
                .xBy(-50)
                .setInterpolator(mCycleInterpolator)
                .setDuration(450L)
                .withEndAction(this::reset)
                .start();
    }

    public void reset() {
        passBuilder.delete(0, passBuilder.length());
        tvCancel.setText(R.string.cancel);
        viewDot.setNumber(0);
    }

    /**
     * Rebuilds the dots (all empty), drops the typed digits and restores the Cancel label. Call
     * this before any input is accepted.
     */
    public void setPassSize(int size) {
        this.size = size;
        viewDot.setSize(size);
        passBuilder.delete(0, passBuilder.length());
        tvCancel.setText(R.string.cancel);
    }
}
