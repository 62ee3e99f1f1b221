/*
 * Builds one settings row: a label that takes the free width on the left and a toggle switch on
 * the right, both sized as fractions of the screen width. Callers set the text and the switch
 * state through setStatus, and attach a change callback with setStatusResult.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.custom.ViewSwitch;
import com.dranelio.launcherios.widget.utils.MyShare;

public class LayoutSwitchSetting extends LinearLayout {
    private final TextM textView;
    private final ViewSwitch vSwStyle;

    public LayoutSwitchSetting(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        textView = new TextM(context);
        // Text size is 3% of the screen width in pixels, e.g. 32.4 px on a 1080 px wide screen.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,3f*widthScreen/100);
        int padding = widthScreen*4/100;
        textView.setPadding(padding,widthScreen/80,padding,0);
        // Weight 1 makes the label take the space left beside the fixed-size switch.
        addView(textView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1));

        int height = (int) (6.3f*widthScreen/100);
        vSwStyle = new ViewSwitch(context);
        // Switch width keeps a 13.6:8.3 ratio to its height; on a 1080 px screen the height is 68
        // px and the width 111 px.
        LinearLayout.LayoutParams paramsSwitchStyle = new LayoutParams((int) (height*13.6f/8.3f),height);
        paramsSwitchStyle.setMargins(0,0,padding,0);
        addView(vSwStyle,paramsSwitchStyle);

        // A getTheme result of false gives white text, and true gives black.
        if(!MyShare.getTheme(context)) {
            textView.setTextColor(Color.WHITE);
        }else{
            textView.setTextColor(Color.BLACK);
        }
    }

    public void setStatus(int res , boolean status){
        textView.setText(res);
        vSwStyle.setStatus(status);
    }

    public void setStatusResult(ViewSwitch.StatusResult statusResult){
        vSwStyle.setStatusResult(statusResult);
    }
}
