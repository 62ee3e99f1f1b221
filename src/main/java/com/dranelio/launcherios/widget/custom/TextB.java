/*
 * TextView that sets its typeface from the asset fonts/IOS_2.ttf in every constructor.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextB extends TextView {
    public TextB(Context context) {
        super(context);
        init();
    }

    public TextB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Loads a new Typeface on each construction; createFromAsset throws if the asset is missing
     * from the APK.
     */
    private void init() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf");
        setTypeface(font);
    }
}
