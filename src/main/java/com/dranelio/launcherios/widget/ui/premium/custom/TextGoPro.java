/*
 * Bold text view whose text and rounded border share a moving orange-to-purple gradient. An
 * endless animator shifts the gradient offset on every frame and redraws. onDraw paints the text
 * first and then the border over it. The owner must call onResume to start the animation and
 * onPause to cancel it; nothing here starts it otherwise.
 */
package com.dranelio.launcherios.widget.ui.premium.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.dranelio.launcherios.widget.custom.TextB;

public class TextGoPro extends TextB {
    /**
     * The first and last stops are the same color, so the REPEAT-tiled gradient joins without a
     * visible seam.
     */
    private final int[] color = new int[]{Color.parseColor("#FF8108"), Color.parseColor("#FFB43B"), Color.parseColor("#8B44EF"), Color.parseColor("#AF5AE3"), Color.parseColor("#FF8108")};
    /**
     * The border width is 1% of screen width, about 10.8 px on 1080.
     */
    private final float stroke = 1 * getResources().getDisplayMetrics().widthPixels * 1.0f / 100;
    /**
     * Until the first animation frame sets a shader, the border draws in this paint's default
     * color.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator anim;
    private int offset;

    public TextGoPro(Context context) {
        super(context);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        anim = ValueAnimator.ofFloat(0, 100);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.addUpdateListener(animation -> {
            // The offset moves 5 px per animation frame and ignores the animated value, so the
            // speed follows the frame rate. It wraps to 0 once it reaches the width; because the
            // gradient spans exactly one width, the wrap is not visible.
            offset += 5;
            if (offset >= getWidth()) offset = 0;
            LinearGradient shader = new LinearGradient(
                    offset,
                    0,
                    getWidth() + offset,
                    0,
                    color, null, Shader.TileMode.REPEAT
            );
            paint.setShader(shader);
            // Setting the same shader on the text paint makes the label follow the border colors.
            getPaint().setShader(shader);
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 4 * getResources().getDisplayMetrics().widthPixels * 1.0f / 100;
        // The rectangle is inset by the stroke width so the border is not clipped at the view
        // edges. The corner radius is 4% of screen width.
        canvas.drawRoundRect(stroke, stroke, getWidth() - stroke, getHeight() - stroke, radius, radius, paint);
    }

    public void onPause() {
        anim.cancel();
    }

    public void onResume() {
        anim.start();
    }
}
