/*
 * Shows a weather icon over a full-size background that can play a looping frame animation read
 * from PNG files on storage. setSize must run first: it stores the icon view and size code, puts
 * the icon on top of the background and calls update. update asks UtilsWeather for the icon bitmap
 * and passes this view as the callback that reports an animation folder name. onNameResult decodes
 * that folder's frames on a worker thread and hands them back through a Handler, and screenOnOff
 * pauses or resumes whichever animation is showing.
 */
package com.dranelio.launcherios.widget.widget.W_weather.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;
import com.dranelio.launcherios.widget.widget.W_weather.utils.UtilsWeather;

import java.io.File;
import java.util.Arrays;

public class ViewWeather extends RelativeLayout implements UtilsWeather.NameAnimResult {
    /**
     * Added first at match-parent size (-1, -1) in both directions, so it sits beneath the icon
     * that setSize adds later.
     */
    private final ImageView imBg;
    private ImageView imIcon;
    private int size;
    private String nameFolderAnim;

    public ViewWeather(Context context) {
        super(context);

        imBg = new ImageView(context);
        imBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imBg, -1, -1);
    }

    /**
     * Returns the background of the background view, not the animation or image set on it with
     * setImageDrawable.
     */
    public Drawable getBgDrawable() {
        return imBg.getBackground();
    }

    /**
     * A name that arrives while a load is running is dropped, not queued. A name equal to the
     * current folder also does nothing, so repeated updates leave the running animation alone.
     */
    @Override
    public void onNameResult(final String name) {
        if (isLoadAnim) {
            return;
        }
        if (MyShare.getAnim(getContext())) {
            if (nameFolderAnim == null || !nameFolderAnim.equals(name)) {
                nameFolderAnim = name;
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                // Clears the old frames before new ones are decoded, so the view holds only one
                // animation's bitmaps at a time.
                imBg.setImageResource(0);
                animation = null;
                animLoad = null;
                isLoadAnim = true;
                // The Handler is bound to the thread calling onNameResult, so that thread needs a
                // Looper; the result is then applied to the views there rather than on the worker
                // thread.
                final Handler handler = new Handler(msg -> {
                    isLoadAnim = false;
                    // Only the cloud animation gets a translucent dark backdrop behind the icon;
                    // every other animation gets a transparent one.
                    if (nameFolderAnim.equals("cloud")) {
                        imIcon.setBackgroundColor(Color.parseColor("#20000000"));
                    } else {
                        imIcon.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (animLoad != null) {
                        animation = animLoad;
                        try {
                            imBg.setImageDrawable(animLoad);
                            imBg.post(animation::start);
                        } catch (OutOfMemoryError e) {
                            animation = null;
                            animLoad = null;
                            imIcon.setBackgroundColor(Color.TRANSPARENT);
                            // Clearing the folder name lets a later callback with the same name
                            // retry instead of being skipped as already shown.
                            nameFolderAnim = null;
                        }
                    } else {
                        // The folder was missing or no frame decoded; the name is cleared for the
                        // same reason, so the folder can be retried.
                        nameFolderAnim = null;
                    }
                    return true;
                });
                new Thread(() -> {
                    int delay;
                    // Frame duration in milliseconds: a 20-frame cloud loop lasts 20 × 70 = 1400
                    // ms, while 20 frames of another animation last 20 × 45 = 900 ms.
                    if (nameFolderAnim.equals("cloud") || nameFolderAnim.equals("thunderstorm")) {
                        delay = 70;
                    } else {
                        delay = 45;
                    }
                    String path = OtherUtils.makePathAnimWidget(getContext()) + "/" + nameFolderAnim;
                    File folderAnim = new File(path);
                    // Each early exit still sends the message so isLoadAnim gets reset; otherwise
                    // every later name would be ignored.
                    if (!folderAnim.exists()) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    // Frames are added in sorted name order. Every name
                    // containing ".png" is decoded, and files that fail to decode are skipped.
                    String val[] = folderAnim.list();
                    if (val == null || val.length == 0) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    Arrays.sort(val);
                    try {
                        for (String file : val) {
                            if (file.contains(".png")) {
                                Bitmap bitmap = BitmapFactory.decodeFile(path + "/" + file);
                                if (bitmap != null) {
                                    if (animLoad == null) {
                                        animLoad = new AnimationDrawable();
                                        animLoad.setOneShot(false);
                                    }
                                    animLoad.addFrame(new BitmapDrawable(getResources(), bitmap), delay);
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        animLoad = null;
                    }
                    handler.sendEmptyMessage(1);
                }).start();
            }
        }
    }

    /**
     * animation is the drawable on screen; animLoad is filled by the worker thread and becomes
     * animation only inside the handler.
     */
    private AnimationDrawable animation, animLoad;
    /**
     * True from the start of a folder load until the handler has processed its result.
     */
    private boolean isLoadAnim;

    /**
     * Does nothing until an animation has been applied; true resumes it and false stops it, each
     * only when its running state would change.
     */
    public void screenOnOff(boolean isWake) {
        if (animation == null) {
            return;
        }
        if (isWake) {
            if (!animation.isRunning()) {
                animation.start();
            }
        } else {
            if (animation.isRunning()) {
                animation.stop();
            }
        }
    }

    /**
     * Must be called before update, which uses imIcon; size picks the renderer: 4, 8 or any other
     * value.
     */
    public void setSize(ImageView imIcon, int size) {
        this.imIcon = imIcon;
        this.size = size;
        addView(imIcon, new RelativeLayout.LayoutParams(-1, -1));
        update();
    }

    public void update() {
        // With the animation setting off, the background animation and folder name are dropped, so
        // turning the setting back on reloads frames on the next callback.
        if (!MyShare.getAnim(getContext())) {
            imIcon.setBackgroundColor(Color.TRANSPARENT);
            imBg.setImageResource(0);
            if (animation != null) {
                if (animation.isRunning()) {
                    animation.stop();
                }
                animation = null;
                nameFolderAnim = null;
            }
        }
        ItemWeather weather = MyShare.getDataWeather(getContext());
        // Each renderer receives imBg and this view, so drawing the icon can lead to a call to
        // onNameResult.
        if (size == 4) {
            imIcon.setImageBitmap(UtilsWeather.getBmWeather(getContext(), weather, imBg, this));
        } else if (size == 8) {
            imIcon.setImageBitmap(UtilsWeather.getBmWeather2(getContext(), weather, imBg, this));
        } else {
            imIcon.setImageBitmap(UtilsWeather.getBmWeather3(getContext(), weather, imBg, this));
        }
    }
}
