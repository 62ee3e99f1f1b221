// Stand-in for the QuadFlask colour picker's ColorPickerView (com.flask.colorpicker), which is not
// served here. Written from the callers (ColorPickerDialogBuilder.wheelType(WHEEL_TYPE.FLOWER), density).
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue/saturation wheel of colour dots: hue by angle, saturation from the centre (white) to the rim,
 * 'density' rings of dots. Lightness is set from outside. A tap picks the nearest dot.
 */
public class ColorPickerView extends View {

    /**
     * The library's enum also has CIRCLE; this stub offers FLOWER alone.
     */
    public enum WHEEL_TYPE {FLOWER}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private float lightness = 1f;
    private float selHue = 0f, selSat = 0f;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setLightness(float lightness) {
        this.lightness = Math.max(0f, Math.min(1f, lightness));
        invalidate();
        if (listener != null) listener.onColorSelected(getSelectedColor());
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(new float[]{selHue, selSat, lightness});
    }

    private float ringRadius(int ring, float maxR) {
        return maxR * ring / (density - 1);
    }

    private int dotsInRing(int ring) {
        return ring == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * ring));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float step = Math.min(cx, cy) / density;
        float maxR = Math.min(cx, cy) - step;
        float[] hsv = {0, 0, lightness};
        for (int ring = 0; ring < density; ring++) {
            float r = ringRadius(ring, maxR);
            int n = dotsInRing(ring);
            hsv[1] = (float) ring / (density - 1);
            // FLOWER: the dots grow toward the rim
            float dot = step * (0.35f + 0.45f * ring / (density - 1));
            for (int i = 0; i < n; i++) {
                double a = 2 * Math.PI * i / n;
                hsv[0] = (float) Math.toDegrees(a);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.HSVToColor(hsv));
                canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), dot, paint);
            }
        }
        // marker on the selected colour
        double a = Math.toRadians(selHue);
        float r = selSat * maxR;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step / 4);
        paint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), step * 0.7f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)
            return super.onTouchEvent(event);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float maxR = Math.min(cx, cy) * (density - 1) / density;
        float dx = event.getX() - cx, dy = event.getY() - cy;
        // snap to the nearest ring and the nearest dot on it
        int ring = Math.round(Math.min(1f, (float) Math.hypot(dx, dy) / maxR) * (density - 1));
        int n = dotsInRing(ring);
        double angle = Math.atan2(dy, dx);
        if (angle < 0) angle += 2 * Math.PI;
        int i = (int) Math.round(angle / (2 * Math.PI) * n) % n;
        selHue = ring == 0 ? 0f : (float) Math.toDegrees(2 * Math.PI * i / n);
        selSat = (float) ring / (density - 1);
        invalidate();
        if (action == MotionEvent.ACTION_UP && listener != null) listener.onColorSelected(getSelectedColor());
        return true;
    }
}
