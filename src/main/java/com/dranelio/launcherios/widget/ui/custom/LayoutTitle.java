/*
 * Shows one section heading, coloured black or white by the saved theme flag and sized from the
 * screen width; its text is set later from a string resource through setTitle.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.MyShare;

public class LayoutTitle extends LinearLayout {

    private final TextM tv;

    public LayoutTitle(Context context) {
        super(context);

        tv = new TextM(context);
        int widthScreen = tv.getResources().getDisplayMetrics().widthPixels;

        if(MyShare.getTheme(context)) {
            tv.setTextColor(Color.BLACK);
        }else{
            tv.setTextColor(Color.WHITE);
        }
        // Text size and the left and top padding are all width/25, e.g. 43.2 px and 43 px on a
        // 1080 px screen; the bottom gap is width/80.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,widthScreen/25f);
        int padding = widthScreen/25;
        tv.setPadding(padding,padding,0,widthScreen/80);

        addView(tv, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(int title){
        tv.setText(title);
    }
}
