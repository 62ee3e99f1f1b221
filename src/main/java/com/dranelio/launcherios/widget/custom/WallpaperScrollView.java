package com.dranelio.launcherios.widget.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Holds the home wallpaper, which may be wider than the screen. It is moved only from code
 * (scrollTo / the "scrollX" property as pages change), so it takes no touches: they fall through
 * to the home view behind the pages.
 */
public class WallpaperScrollView extends HorizontalScrollView {

    public WallpaperScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
