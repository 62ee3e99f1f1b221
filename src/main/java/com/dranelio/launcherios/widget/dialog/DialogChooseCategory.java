/*
 * Shows a title-less, non-cancelable dialog that lists each category as a radio button and returns
 * the user's pick. The constructor stores the list, the starting category and the callback, and
 * sets the window to lay out behind the system bars. onCreate builds the views and pre-checks the
 * button whose category equals the starting one. onCheckedChanged turns the checked button's id
 * back into a category in the category field. Tapping Done fades the root layout out and, when the
 * fade ends, passes category to CategoryResult and cancels the dialog.
 */
package com.dranelio.launcherios.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.item.ItemCategory;
import com.dranelio.launcherios.widget.utils.OtherUtils;

import java.util.ArrayList;

public class DialogChooseCategory extends Dialog implements RadioGroup.OnCheckedChangeListener {

    private final ArrayList<ItemCategory> arrCategory;
    private final CategoryResult categoryResult;
    /**
     * Current choice: it starts as the value passed in and is what Done reports, even when the
     * user checks nothing.
     */
    private int category;
    /**
     * Root view kept so onClick can fade it; it is assigned in onCreate, which runs before Done
     * can be tapped.
     */
    private LinearLayout lAll;

    public DialogChooseCategory(Context context, ArrayList<ItemCategory> arrCategory, int category, CategoryResult categoryResult) {
        super(context);
        this.categoryResult = categoryResult;
        this.category = category;
        this.arrCategory = arrCategory;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, back presses and outside taps leave the dialog open, so Done is
        // the way out.
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        final View decorView = getWindow().getDecorView();
        // Re-apply the layout flags whenever the system bars come back
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        });
    }

    private void onClick(View view) {
        // The result is sent only after the 300 ms fade ends, so the dialog stays on screen,
        // invisible, until then.
        lAll.animate().alpha(0f).setDuration(300).withEndAction(() -> {
            categoryResult.onResult(category);
            cancel();
        }).start();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Id 100 stands for ApplicationInfo.CATEGORY_UNDEFINED (-1)
        if (checkedId == 100) {
            this.category = ApplicationInfo.CATEGORY_UNDEFINED;
        } else {
            // Non-negative ids are the category values themselves; for example, checked id 5 gives
            // category 5.
            this.category = checkedId;
        }
    }

    /**
     * Receives the chosen category once, after the Done fade finishes.
     */
    public interface CategoryResult {
        void onResult(int category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All sizes scale with the screen width in pixels. At 1080 px the panel is 777 px wide (72
        // * 1080 / 100 in integer math), rows are 129 px tall, padding is 21 px and text is about
        // 38.9 px.
        int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;

        lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);

        LinearLayout lOption = new LinearLayout(getContext());
        lOption.setOrientation(LinearLayout.VERTICAL);
        lOption.setGravity(Gravity.CENTER_HORIZONTAL);
        lAll.addView(lOption, 72 * widthScreen / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(lAll);
        lOption.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        lOption.addView(radioGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int minHeight = 12 * widthScreen / 100;
        for (ItemCategory itemCategory : arrCategory) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            // createFromAsset throws if this asset is missing, and the font is loaded again for
            // every button.
            radioButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.otf"));
            int padding = widthScreen / 50;
            radioButton.setPadding(padding, 0, padding, 0);
            radioButton.setText(itemCategory.getName());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.6f * widthScreen / 100);
            radioButton.setTextColor(Color.BLACK);
            // Negative categories cannot be view ids, so they use id 100
            if (itemCategory.getCategory() >= 0) {
                // The view id carries the category so onCheckedChanged can read it back without a
                // lookup.
                radioButton.setId(itemCategory.getCategory());
            } else {
                radioButton.setId(100);
            }
            // If no category equals the starting value, no button starts checked and Done returns
            // the starting value unchanged.
            radioButton.setChecked(itemCategory.getCategory() == this.category);
            // Each row is exactly minHeight tall, with side margins equal to the button padding.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight);
            layoutParams.setMargins(padding, 0, padding, 0);
            radioGroup.addView(radioButton, layoutParams);
        }

        TextB textB = new TextB(getContext());
        textB.setTextColor(Color.parseColor("#3478f6"));
        textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * widthScreen / 100);
        textB.setText(R.string.done);
        textB.setOnClickListener(this::onClick);
        textB.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = widthScreen / 50;
        textB.setPadding(padding, padding, padding, padding);
        lOption.addView(textB, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
}
