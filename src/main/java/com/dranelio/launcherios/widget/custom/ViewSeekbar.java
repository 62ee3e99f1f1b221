package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider drawn on a canvas: a rounded track, the part up to the progress filled, and a
 * white knob. Volume mode fills in blue on a light track; colour mode fills in the colour given to
 * setColorSeekbar on a dark track. While a finger is down the scroll view is told not to
 * intercept; moves report onChangeProgress and the release reports onUp.
 */
public class ViewSeekbar extends View {

    private final Paint paint;
    private long max = 100, progress;
    private int colorTrack, colorFill;
    private OnSeekBarChange onSeekBarChange;
    private MyScrollView myScrollView;

    public ViewSeekbar(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setModeVolume();
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setModeVolume() {
        colorTrack = Color.parseColor("#e5e5ea");
        colorFill = Color.parseColor("#007aff");
        invalidate();
    }

    public void setModeColor() {
        colorTrack = Color.parseColor("#48484a");
        invalidate();
    }

    public void setColorSeekbar(int color) {
        colorFill = color;
        invalidate();
    }

    public void setOnSeekBarChange(OnSeekBarChange onSeekBarChange) {
        this.onSeekBarChange = onSeekBarChange;
    }

    public void setMyScrollView(MyScrollView myScrollView) {
        this.myScrollView = myScrollView;
    }

    // The knob radius and the side padding, which keeps the knob inside the view at both ends.
    private float radius() {
        return getResources().getDisplayMetrics().widthPixels * 3.2f / 100;
    }

    private float pad() {
        return getResources().getDisplayMetrics().widthPixels / 25f + radius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = pad(), r = radius(), cy = getHeight() / 2f;
        float hTrack = getResources().getDisplayMetrics().widthPixels * 0.6f / 100;
        float x = pad + (getWidth() - 2 * pad) * (max == 0 ? 0 : (float) progress / max);
        paint.setColor(colorTrack);
        canvas.drawRoundRect(pad, cy - hTrack, getWidth() - pad, cy + hTrack, hTrack, hTrack, paint);
        paint.setColor(colorFill);
        canvas.drawRoundRect(pad, cy - hTrack, x, cy + hTrack, hTrack, hTrack, paint);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(r / 5, 0, r / 10, 0x50000000);
        canvas.drawCircle(x, cy, r, paint);
        paint.setShadowLayer(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (myScrollView != null) myScrollView.setInterceptEnabled(false);
                // falls through: the touch point sets the progress at once, and is reported even
                // when unchanged, so a listener always hears the progress before onUp
            case MotionEvent.ACTION_MOVE: {
                float pad = pad();
                float f = (event.getX() - pad) / (getWidth() - 2 * pad);
                long value = Math.round(Math.max(0, Math.min(1, f)) * max);
                if (value != progress || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    progress = value;
                    invalidate();
                    if (onSeekBarChange != null) onSeekBarChange.onChangeProgress(this, progress);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (myScrollView != null) myScrollView.setInterceptEnabled(true);
                if (onSeekBarChange != null) onSeekBarChange.onUp(this);
                break;
        }
        return true;
    }

    public interface OnSeekBarChange {
        void onChangeProgress(View view, long value);

        void onUp(ViewSeekbar viewSeekbar);
    }
}
