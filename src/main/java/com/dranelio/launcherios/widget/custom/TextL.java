/*
 * Each of the three constructors hands its arguments to TextView first and then calls init, which
 * loads the font from the app's assets and applies it, so this face replaces whatever typeface
 * TextView picked from its attributes.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextL extends TextView {
    public TextL(Context context) {
        super(context);
        init();
    }

    public TextL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The light face; TextB uses the bold one (IOS_2). A missing asset throws here.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_0.ttf");
        setTypeface(font);
    }
}
