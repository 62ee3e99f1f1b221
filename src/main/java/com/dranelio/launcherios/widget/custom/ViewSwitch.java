package com.dranelio.launcherios.widget.custom;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * iOS-style switch drawn on a canvas: a pill track, green when on, with a white knob. A tap flips
 * it and reports through StatusResult; setStatus changes it silently.
 */
public class ViewSwitch extends View {

    private static final ArgbEvaluator ARGB = new ArgbEvaluator();
    private final Paint paint;
    private boolean status;
    // 0 = knob at the left (off), 1 = at the right (on).
    private float pos;
    private ValueAnimator animator;
    private StatusResult statusResult;

    public ViewSwitch(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setOnClickListener(v -> {
            status = !status;
            if (animator != null) animator.cancel();
            animator = ValueAnimator.ofFloat(pos, status ? 1 : 0).setDuration(200);
            animator.addUpdateListener(a -> {
                pos = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
            if (statusResult != null) statusResult.onResult(status);
        });
    }

    public void setStatus(boolean status) {
        this.status = status;
        if (animator != null) animator.cancel();
        pos = status ? 1 : 0;
        invalidate();
    }

    public void setStatusResult(StatusResult statusResult) {
        this.statusResult = statusResult;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        // The track blends from grey to green as the knob moves.
        paint.setColor((int) ARGB.evaluate(pos, 0xffe4e4e6, 0xff34c759));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        float pad = h / 14;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(pad, 0, pad / 2, 0x40000000);
        canvas.drawCircle(r + (w - 2 * r) * pos, r, r - pad, paint);
        paint.setShadowLayer(0, 0, 0, 0);
    }

    public interface StatusResult {
        void onResult(boolean status);
    }
}
