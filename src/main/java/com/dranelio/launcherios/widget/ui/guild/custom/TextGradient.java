/*
 * A TextView that paints its glyphs through a horizontal colour gradient and can swap its text
 * with a fade-and-slide animation. changeText fades the view out and shifts it down, then showText
 * sets the stored resource and animates it back. The gradient is built on the first draw that has
 * it enabled, and it is reused after that.
 */
package com.dranelio.launcherios.widget.ui.guild.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class TextGradient extends TextView {

    private boolean showGradient = true;

    private LinearGradient linearGradient;

    public TextGradient(Context context) {
        super(context);
        // Black shows only while no shader is set on the paint; once the gradient shader is set,
        // it supplies the colour.
        setTextColor(Color.BLACK);
    }

    /**
     * String resource id waiting to be shown once the fade-out ends.
     */
    private int text;

    private void showText() {
        setText(text);
        // Passing null leaves this fade-in with no follow-up step.
        animate().alpha(1).translationY(0).setDuration(300).withEndAction(null).start();
    }

    public void changeText(int res) {
        this.text = res;
        // Shifts down a quarter of the height, e.g. 20 px for an 80 px view, while fading out over
        // 300 ms.
        animate().alpha(0).translationY(getHeight() / 4).setDuration(300).withEndAction(this::showText).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (linearGradient == null && showGradient) {
            // The gradient ends at 110% of width, so its last colour lies past the text, e.g. at
            // 550 px for a 500 px view; CLAMP holds the edge colours beyond the ends.
            linearGradient = new LinearGradient(0, 0, getWidth() * 1.1f, 0, new int[]{Color.parseColor("#FFCB52"), Color.parseColor("#FF7B02"), Color.parseColor("#C165DD"), Color.parseColor("#5C27FE"),}, null, Shader.TileMode.CLAMP);
            getPaint().setShader(linearGradient);
        }
        super.onDraw(canvas);
    }

    public void setShowGradient(boolean showGradient) {
        this.showGradient = showGradient;
        invalidate();
    }
}
