package com.dranelio.launcherios.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns one finger's touch stream into gestures. A touch that stays within the touch slop is a
 * click on release, or a long click once it is held for the long-press time. Past the slop the
 * gesture locks to the axis it moved most along and reports the finger's offset from the down
 * point (onMoveHorizontal, onMoveVertical); on release it becomes a swipe when it went far enough
 * (half the screen width sideways, a quarter vertically) or was flung that way, else onCancel.
 * onTouchUp follows every release. Screen coordinates are used, so one listener can be fed by
 * several views; an event delivered twice is handled once.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    public interface TouchResult {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeBottom();

        void onMoveHorizontal(float x);

        void onMoveVertical(float y);

        void onClick();

        void onLongClick();

        void onTouchUp();

        void onCancel();
    }

    /**
     * Told once per gesture, when it starts to scroll.
     */
    public interface ScrollStartListener {
        void onScrollStart();
    }

    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;

    private final TouchResult touchResult;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int widthScreen;
    private ScrollStartListener scrollStartListener;

    private boolean down, longClick;
    private int direction;
    private float xDown, yDown, xLast, yLast, vx, vy;
    private long tLast;

    private int lastAction = -1;
    private long lastTime;
    private float lastX, lastY;

    private final Runnable rLongClick = new Runnable() {
        @Override
        public void run() {
            longClick = true;
            touchResult.onLongClick();
        }
    };

    public OnSwipeTouchListener(Context context, TouchResult touchResult) {
        this.touchResult = touchResult;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        widthScreen = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setScrollStartListener(ScrollStartListener scrollStartListener) {
        this.scrollStartListener = scrollStartListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getRawX();
        float y = event.getRawY();
        if (action == lastAction && event.getEventTime() == lastTime && x == lastX && y == lastY) {
            return true;
        }
        lastAction = action;
        lastTime = event.getEventTime();
        lastX = x;
        lastY = y;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                down = true;
                longClick = false;
                direction = NONE;
                xDown = xLast = x;
                yDown = yLast = y;
                tLast = event.getEventTime();
                vx = vy = 0;
                handler.removeCallbacks(rLongClick);
                handler.postDelayed(rLongClick, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!down || longClick) break;
                track(x, y, event.getEventTime());
                if (direction == NONE) {
                    float dx = Math.abs(x - xDown);
                    float dy = Math.abs(y - yDown);
                    if (dx <= touchSlop && dy <= touchSlop) break;
                    handler.removeCallbacks(rLongClick);
                    direction = dx >= dy ? HORIZONTAL : VERTICAL;
                    if (scrollStartListener != null) scrollStartListener.onScrollStart();
                }
                if (direction == HORIZONTAL) touchResult.onMoveHorizontal(x - xDown);
                else touchResult.onMoveVertical(y - yDown);
                break;
            case MotionEvent.ACTION_UP:
                if (!down) break;
                down = false;
                handler.removeCallbacks(rLongClick);
                track(x, y, event.getEventTime());
                if (!longClick) {
                    if (direction == NONE) touchResult.onClick();
                    else onEnd(x - xDown, y - yDown);
                }
                touchResult.onTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!down) break;
                down = false;
                handler.removeCallbacks(rLongClick);
                if (!longClick && direction != NONE) touchResult.onCancel();
                break;
        }
        return true;
    }

    /**
     * Velocity in px per second from the last two samples that moved; a finger that rested longer
     * than 100 ms has none.
     */
    private void track(float x, float y, long time) {
        long dt = time - tLast;
        if (dt > 100) {
            vx = vy = 0;
        } else if (dt > 0 && (x != xLast || y != yLast)) {
            vx = (x - xLast) * 1000 / dt;
            vy = (y - yLast) * 1000 / dt;
        }
        xLast = x;
        yLast = y;
        tLast = time;
    }

    private void onEnd(float dx, float dy) {
        // A fling is at least 60% of the screen width per second in the direction moved.
        float fling = widthScreen * 0.6f;
        if (direction == HORIZONTAL) {
            if (Math.abs(dx) > widthScreen / 2f || (Math.abs(vx) > fling && vx * dx > 0)) {
                if (dx < 0) touchResult.onSwipeLeft();
                else touchResult.onSwipeRight();
            } else touchResult.onCancel();
        } else {
            if (Math.abs(dy) > widthScreen / 4f || (Math.abs(vy) > fling && vy * dy > 0)) {
                if (dy < 0) touchResult.onSwipeUp();
                else touchResult.onSwipeBottom();
            } else touchResult.onCancel();
        }
    }
}
