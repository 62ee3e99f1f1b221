/*
 * A full-screen numeric keypad in black styling that collects a fixed-length passcode and reports
 * it to a ViewPassResult. Each key press appends a digit to str and refreshes the ViewDot above
 * the keys. When the count reaches size, the string goes to onResultPass, and further presses are
 * ignored until reset, onPassError or setPassSize clears it. The Cancel label turns into Clear
 * after the first digit, so the same button either clears input or reports onCancel. setPassSize
 * must be called first, because size starts at 0 and no digit is accepted before then.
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
import com.dranelio.launcherios.widget.utils.ActionUtils;

public class ViewPadNumberBlack extends RelativeLayout implements View.OnClickListener {
    /**
     * Number of digits a full passcode has; reaching it triggers the result.
     */
    private int size;

    public ViewPadNumberBlack(Context context) {
        super(context);

        // this for disable touch to view below
        setOnClickListener(v -> {
        });

        int widthLm = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams lPar;

        // On a 1080 px wide screen, keys are 205 px square, the row gap is 45 px and the key gap
        // is 83 px.
        int wItemBT = widthLm * 19 / 100;
        int mT = widthLm / 24;
        int wPad = widthLm / 13;

        // An invisible guide centered in the layout. The 5 key's bottom aligns to the guide's
        // bottom, which fixes the keypad's vertical position.
        View vGuide = new View(context);
        vGuide.setId(22);
        lPar = new RelativeLayout.LayoutParams(wPad, widthLm * 25 / 100);
        lPar.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(vGuide, lPar);

        // Each key's id is 100 plus its digit; onClick subtracts 100 to get the digit back.
        ImageView imbTNum5 = imNum(105, R.drawable.num5);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lPar.addRule(RelativeLayout.ALIGN_BOTTOM, vGuide.getId());
        // The margins on the 5 key create the gaps to 4 and 6 and to the rows above and below,
        // because every other key is placed relative to it.
        lPar.setMargins(wPad, mT, wPad, mT);
        addView(imbTNum5, lPar);

        ImageView imbTNum4 = imNum(104, R.drawable.num4);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.START_OF, imbTNum5.getId());
        lPar.addRule(RelativeLayout.ALIGN_TOP, imbTNum5.getId());
        addView(imbTNum4, lPar);

        ImageView imbTNum6 = imNum(106, R.drawable.num6);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.END_OF, imbTNum5.getId());
        lPar.addRule(RelativeLayout.ALIGN_TOP, imbTNum5.getId());
        addView(imbTNum6, lPar);

        ImageView imbTNum2 = imNum(102, R.drawable.num2);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lPar.addRule(RelativeLayout.ABOVE, imbTNum5.getId());
        addView(imbTNum2, lPar);

        ImageView imbTNum1 = imNum(101, R.drawable.num1);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.START_OF, imbTNum5.getId());
        lPar.addRule(RelativeLayout.ABOVE, imbTNum5.getId());
        addView(imbTNum1, lPar);

        ImageView imbTNum3 = imNum(103, R.drawable.num3);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.END_OF, imbTNum5.getId());
        lPar.addRule(RelativeLayout.ABOVE, imbTNum5.getId());
        addView(imbTNum3, lPar);

        ImageView imbTNum8 = imNum(108, R.drawable.num8);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lPar.addRule(RelativeLayout.BELOW, imbTNum5.getId());
        addView(imbTNum8, lPar);

        ImageView imbTNum7 = imNum(107, R.drawable.num7);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.START_OF, imbTNum5.getId());
        lPar.addRule(RelativeLayout.BELOW, imbTNum5.getId());
        addView(imbTNum7, lPar);

        ImageView imbTNum9 = imNum(109, R.drawable.num9);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.END_OF, imbTNum5.getId());
        lPar.addRule(RelativeLayout.BELOW, imbTNum5.getId());
        addView(imbTNum9, lPar);

        ImageView imbTNum0 = imNum(100, R.drawable.num0);
        lPar = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lPar.addRule(RelativeLayout.BELOW, imbTNum8.getId());
        // The 0 key gets its own top margin, because the 8 key above it has none.
        lPar.setMargins(0, mT, 0, 0);
        addView(imbTNum0, lPar);

        LinearLayout lnStatus = new LinearLayout(context);
        lnStatus.setOrientation(LinearLayout.VERTICAL);
        lnStatus.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams rlStatus = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The status area fills the space above the top row and centers the prompt and the dots
        // within it.
        rlStatus.addRule(ABOVE, imbTNum2.getId());
        rlStatus.setMargins(0, 0, 0, widthLm / 50);
        addView(lnStatus, rlStatus);

        tvStatus = new TextM(context);
        tvStatus.setTextColor(Color.BLACK);
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthLm * 4.8F / 100);
        tvStatus.setText(R.string.enter_passcode);
        LinearLayout.LayoutParams lnStatusP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lnStatusP.setMargins(0, 0, 0, widthLm / 36);
        lnStatus.addView(tvStatus, lnStatusP);

        viewDot = new ViewDot(context);
        // Dark style is set before setPassSize builds the dots, so the dots start with the dark
        // drawables.
        viewDot.setDark(true);
        lnStatus.addView(viewDot, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tvCancel = new TextM(context);
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(Color.BLACK);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthLm * 3.4F / 100);
        tvCancel.setGravity(Gravity.CENTER);
        // Cancel sits in the right-hand column at the bottom edge of the layout; it is not aligned
        // to the 0 key.
        RelativeLayout.LayoutParams lPCancel = new RelativeLayout.LayoutParams(wItemBT, wItemBT);
        lPCancel.addRule(RelativeLayout.END_OF, imbTNum5.getId());
        lPCancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lPCancel.setMargins(0, 0, 0, widthLm * 6 / 100);
        addView(tvCancel, lPCancel);
        tvCancel.setOnClickListener(view -> {
            // With digits entered, the button clears them; with none, it reports a cancel.
            if (str.length() > 0) {
                reset();
            } else {
                if (viewPassResult != null) {
                    viewPassResult.onCancel();
                }
            }

        });

    }

    private ImageView imNum(int id, int idResIcon) {
        ImageView imbNum = new ImageView(getContext());
        imbNum.setImageResource(idResIcon);
        imbNum.setId(id);
        imbNum.setColorFilter(Color.BLACK);
        // A StateListDrawable uses the first matching state, so the pressed state must come before
        // the empty set, which matches every state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.setExitFadeDuration(400);
        drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.bg_num_phone_drak_press));
        drawable.addState(new int[]{}, getResources().getDrawable(R.drawable.bg_num_phone_drak_nomal));
        imbNum.setBackground(drawable);
        imbNum.setOnClickListener(this);
        return imbNum;
    }

    private final StringBuilder str = new StringBuilder();
    private final ViewDot viewDot;
    private final TextM tvCancel, tvStatus;
    private ViewPassResult viewPassResult;

    @Override
    public void onClick(View view) {
        // Without a listener, no digit is recorded.
        if (viewPassResult == null) {
            return;
        }
        // A full entry blocks further digits until something clears it.
        if (str.length() == size) {
            return;
        }

        // For example, the key with id 107 appends 7.
        str.append(view.getId() - 100);

        // The label switches only on the first digit; reset and setPassSize switch it back.
        if (str.length() == 1) {
            tvCancel.setText(R.string.clear);
        }
        viewDot.setNumber(str.length());

        // The full string is reported once, when its length reaches size.
        if (str.length() == size) {
            viewPassResult.onResultPass(str.toString());
        }
    }


    public void onPassError() {
        ActionUtils.vibration(getContext());
        // The interpolator is sin(6πt)·e^(-2t): three decaying swings that return to 0 at t = 1.
        // The dots therefore shake around their start and end where they began, and xBy(-50) caps
        // each swing at 50 px.
        final TimeInterpolator interpolator = input -> {
            float cycles = 3.0F;
            return (float) (Math.sin(cycles * input * 2.0F * Math.PI) * Math.exp(-input * 2));
        };
        // Input is cleared only after the 450 ms shake, so the filled dots stay visible while the
        // row shakes.
        viewDot.animate().xBy(-50).setInterpolator(interpolator).setDuration(450).withEndAction(() -> {
            reset();
        }).start();
    }


    /**
     * Empties the input, restores the Cancel label and clears all dots.
     */
    public void reset() {
        str.delete(0, str.length());
        tvCancel.setText(R.string.cancel);
        viewDot.setNumber(0);
    }

    /**
     * Rebuilds the dots at the new length and drops any partial input. The new dots are already
     * empty, so no setNumber call is needed.
     */
    public void setPassSize(int size) {
        this.size = size;
        viewDot.setSize(size);
        str.delete(0, str.length());
        tvCancel.setText(R.string.cancel);
    }

    /**
     * Takes a string resource id for the prompt above the dots.
     */
    public void setTextStatus(int textStatus) {
        tvStatus.setText(textStatus);
    }

    public void setViewPassResult(ViewPassResult viewPassResult) {
        this.viewPassResult = viewPassResult;
    }
}
