/*
 * An image view that renders a blurred snapshot of a ViewOrg each time it is made visible. It
 * draws the ViewOrg into a bitmap one-eighth the stored screen size, darkens it, blurs it on a
 * worker thread, and reports back through a Handler. Message 1 shows the blurred bitmap, and any
 * other message shows a default blurred drawable. The blurring flag blocks overlapping runs until
 * the Handler clears it.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.ViewOrg;

public class MyViewBlur extends ImageView {

    private ViewOrg vOrg;
    private int[] size;
    private Bitmap mBlurredBitmap, bmBlur;
    private Canvas canvas;
    private boolean blurring = false;
    private final Handler handler;

    public MyViewBlur(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        // Both outcomes reset blurring. The Handler runs on the thread that built the view.
        handler = new Handler(msg -> {
            blurring = false;
            if (msg.what == 1) {
                if (mBlurredBitmap != null) setImageBitmap(mBlurredBitmap);
            } else {
                setImageResource(R.drawable.im_bg_def_blur);
            }
            return true;
        });
    }

    private void makeBm() {
        if (blurring) return;
        // The size is read once and cached. Zero dimensions fall back to the display's pixel size.
        if (size == null) {
            size = MyShare.getSizes(getContext());
            if (size[0] == 0) size[0] = getContext().getResources().getDisplayMetrics().widthPixels;
            if (size[1] == 0) size[1] = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        try {
            if (bmBlur == null && size[0] > 0 && size[1] > 0) {
                // One-eighth scale: 1080x2340 gives 135x292, and Math.max keeps each side at least
                // 1 px. The bitmap and canvas are then reused on later runs.
                bmBlur = Bitmap.createBitmap(Math.max(1, size[0] / 8), Math.max(1, size[1] / 8), Bitmap.Config.ARGB_8888);
                if (bmBlur == null) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                canvas = new Canvas(bmBlur);
            }
        } catch (OutOfMemoryError e) {
            if (canvas != null) canvas = null;
            if (bmBlur != null) {
                bmBlur.recycle();
                bmBlur = null;
            }
            handler.sendEmptyMessage(2);
            return;
        }
        if (bmBlur == null || canvas == null) {
            handler.sendEmptyMessage(2);
            return;
        }
        // This is set before the ViewOrg check, and the fallback message clears it again.
        blurring = true;
        if (vOrg == null || vOrg.getWidth() == 0) {
            handler.sendEmptyMessage(2);
            return;
        }
        try {
            int saveCount = canvas.save();
            try {
                // Scaling by bitmap size over screen size (135/1080 = 0.125) makes the full-size
                // ViewOrg fit the small bitmap.
                canvas.scale(bmBlur.getWidth() * 1.0f / size[0], bmBlur.getHeight() * 1.0f / size[1]);
                if (vOrg.getWallpaperNull()) canvas.drawColor(Color.parseColor("#939393"));
                vOrg.draw(canvas);
            } catch (Exception ignored) {
            } finally {
                canvas.restoreToCount(saveCount);
                // After restoring the scale, a translucent black wash darkens the whole bitmap.
                canvas.drawColor(Color.parseColor("#36000000"));
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(2);
            return;
        }
        // The blur runs off the Handler thread, and mBlurredBitmap is read only after message 1
        // arrives.
        new Thread(() -> {
            try {
                mBlurredBitmap = OtherUtils.fastBlur(bmBlur, 1, 10);
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    public void setOrg(ViewOrg vOrg) {
        this.vOrg = vOrg;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only a change to VISIBLE starts a render, and it is skipped while one is still in
        // progress.
        if (visibility == VISIBLE) makeBm();
    }

}
