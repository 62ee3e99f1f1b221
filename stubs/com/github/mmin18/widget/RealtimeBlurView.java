// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview), which is not served here.
// Written from the callers (PageLibraryView, PageWidgetView, PageBeltView, layout_blur.xml).
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;

/**
 * Shows a blurred, tinted copy of what the window draws behind its bounds. Before each frame the
 * window is drawn (without this view) into a bitmap downscaled by DOWNSAMPLE, box-blurred in Java,
 * tinted with the overlay colour and, with the gradient on, faded from opaque at the top to clear
 * at the bottom.
 */
public class RealtimeBlurView extends View {
    private static final int DOWNSAMPLE = 4;

    private int overlayColor = Color.TRANSPARENT;
    private boolean gradient;
    private boolean capturing;
    private Bitmap capture, blurred;
    // made with the capture bitmap and reused for every frame of that size
    private int[] px, tmp, lastRaw;
    private final int[] me = new int[2], rootLoc = new int[2];
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private final int radius;

    private final Rect visible = new Rect();
    // a view wholly outside the window (e.g. on a page slid off screen) shows nothing: no capture
    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        if (isShown() && getWidth() > 0 && getHeight() > 0 && getGlobalVisibleRect(visible)) update();
        return true;
    };

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // blur radius: 2.5% of the screen width, in downscaled pixels
        radius = Math.max(1, (int) (getResources().getDisplayMetrics().widthPixels * 2.5f / 100 / DOWNSAMPLE));
    }

    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
            lastRaw = null;
            invalidate();
        }
    }

    public void setGradient(boolean gradient) {
        if (this.gradient != gradient) {
            this.gradient = gradient;
            lastRaw = null;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDraw);
        super.onDetachedFromWindow();
    }

    private void update() {
        int w = Math.max(1, getWidth() / DOWNSAMPLE), h = Math.max(1, getHeight() / DOWNSAMPLE);
        if (capture == null || capture.getWidth() != w || capture.getHeight() != h) {
            capture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            px = new int[w * h];
            tmp = new int[w * h];
            blurred = null;
            lastRaw = null;
        }
        View root = getRootView();
        getLocationInWindow(me);
        root.getLocationInWindow(rootLoc);
        capture.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(capture);
        canvas.scale(1f * w / getWidth(), 1f * h / getHeight());
        canvas.translate(rootLoc[0] - me[0], rootLoc[1] - me[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } catch (RuntimeException e) {
            // e.g. a hardware bitmap that a software canvas cannot draw: keep the last blur
            return;
        } finally {
            capturing = false;
        }
        capture.getPixels(px, 0, w, 0, 0, w, h);
        if (Arrays.equals(px, lastRaw)) return;
        if (lastRaw == null) lastRaw = new int[px.length];
        System.arraycopy(px, 0, lastRaw, 0, px.length);
        blur(px, tmp, w, h, radius);
        blur(px, tmp, w, h, radius);
        tint(px, w, h);
        if (blurred == null) blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(px, 0, w, 0, 0, w, h);
        invalidate();
    }

    /** One box blur pass, horizontal then vertical, on ARGB pixels. */
    private static void blur(int[] px, int[] tmp, int w, int h, int r) {
        pass(px, tmp, w, h, 1, w, r);
        pass(tmp, px, h, w, w, 1, r);
    }

    /** Blurs 'lines' lines of 'len' pixels; step moves along a line, lineStep to the next line. */
    private static void pass(int[] in, int[] out, int len, int lines, int step, int lineStep, int r) {
        int div = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep, a = 0, rd = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[base + Math.min(len - 1, Math.max(0, i)) * step];
                a += c >>> 24; rd += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (rd / div) << 16 | (g / div) << 8 | b / div;
                int cOut = in[base + Math.max(0, i - r) * step];
                int cIn = in[base + Math.min(len - 1, i + r + 1) * step];
                a += (cIn >>> 24) - (cOut >>> 24);
                rd += ((cIn >> 16) & 255) - ((cOut >> 16) & 255);
                g += ((cIn >> 8) & 255) - ((cOut >> 8) & 255);
                b += (cIn & 255) - (cOut & 255);
            }
        }
    }

    /** Lays the overlay colour over each pixel, then fades rows toward the bottom if gradient is on. */
    private void tint(int[] px, int w, int h) {
        int oa = Color.alpha(overlayColor), or = Color.red(overlayColor), og = Color.green(overlayColor), ob = Color.blue(overlayColor);
        for (int y = 0; y < h; y++) {
            float fade = gradient ? 1f - (float) y / h : 1f;
            for (int x = 0; x < w; x++) {
                int i = y * w + x, c = px[i];
                int a = c >>> 24;
                int outA = oa + a * (255 - oa) / 255;
                int r = 0, g = 0, b = 0;
                if (outA > 0) {
                    r = (or * oa + ((c >> 16) & 255) * a * (255 - oa) / 255) / outA;
                    g = (og * oa + ((c >> 8) & 255) * a * (255 - oa) / 255) / outA;
                    b = (ob * oa + (c & 255) * a * (255 - oa) / 255) / outA;
                }
                px[i] = Color.argb((int) (outA * fade), r, g, b);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // skipped while this view captures the window, so it does not blur itself
        if (!capturing) super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blurred != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurred, null, dst, paint);
        } else if (Color.alpha(overlayColor) > 0) {
            canvas.drawColor(overlayColor);
        }
    }
}
