/*
 * Built like TextL but with a different face: every constructor lets TextView read its arguments
 * and attributes, then init loads this font from the app's assets and applies it to the view.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextM extends TextView {
    public TextM(Context context) {
        super(context);
        init();
    }

    public TextM(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The style constructor also ends in init, so a font family given by a style is overridden as
     * well.
     */
    public TextM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The medium face; TextB uses the bold one (IOS_2). A missing asset throws here.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.otf");
        setTypeface(font);
    }
}
