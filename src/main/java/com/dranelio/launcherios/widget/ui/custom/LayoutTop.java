/*
 * Stacks two texts vertically: a centred black paragraph with a fixed resource string, and a
 * larger heading below it. setTitle changes the heading and shows the paragraph only while the
 * heading is R.string.include. The constructor's starting state, with the heading set to include
 * and the paragraph visible, already follows that rule.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;

public class LayoutTop extends LinearLayout {
    private final TextM tv , tvInclude;

    public LayoutTop(Context context) {
        super(context);

        setOrientation(VERTICAL);

        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        int padding = widthScreen/25;

        tv = new TextM(context);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,3.1f*widthScreen/100);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setPadding(padding,padding,padding,padding);
        tv.setText(R.string.content_top);

        addView(tv, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        tvInclude = new TextM(context);
        tvInclude.setText(R.string.include);
        tvInclude.setTextSize(TypedValue.COMPLEX_UNIT_PX,3.8f*widthScreen/100);
        tvInclude.setPadding(padding,padding/2,0,padding/2);
        tvInclude.setTextColor(Color.BLACK);

        addView(tvInclude, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

    }

    public void setTitle(int title){
        tvInclude.setText(title);
        // GONE rather than INVISIBLE, so the hidden paragraph also gives up its space in the
        // vertical stack and the heading moves up.
        if(title == R.string.include){
            tv.setVisibility(VISIBLE);
        }else{
            tv.setVisibility(GONE);
        }
    }
}
