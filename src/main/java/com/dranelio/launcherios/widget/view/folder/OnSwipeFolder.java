/*
 * Adapts the base swipe listener to the folder's smaller callback set by wrapping the folder's
 * TouchResult in an anonymous base TouchResult. Horizontal moves, sideways swipes, clicks, long
 * clicks, touch-ups and cancels are forwarded unchanged.
 */
package com.dranelio.launcherios.widget.view.folder;

import android.content.Context;

import com.dranelio.launcherios.widget.view.OnSwipeTouchListener;

/**
 * The gestures of an open folder: its pages only move sideways, so vertical moves and swipes are
 * ignored.
 */
public class OnSwipeFolder extends OnSwipeTouchListener {

    public interface TouchResult {
        void onTouchUp();

        void onCancel();

        /**
         * Gets the finger's screen-pixel offset from the down point, not the step since the last
         * move.
         */
        void onMoveHorizontal(float xTran);

        void onSwipeLeft();

        void onSwipeRight();

        void onClick();

        void onLongClick();
    }

    public OnSwipeFolder(Context context, TouchResult result) {
        super(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onSwipeLeft() {
                result.onSwipeLeft();
            }

            @Override
            public void onSwipeRight() {
                result.onSwipeRight();
            }

            // A vertical gesture that counts as a swipe ends here, so the folder hears only
            // onTouchUp for it.
            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void onMoveHorizontal(float x) {
                result.onMoveHorizontal(x);
            }

            @Override
            public void onMoveVertical(float y) {
            }

            @Override
            public void onClick() {
                result.onClick();
            }

            @Override
            public void onLongClick() {
                result.onLongClick();
            }

            @Override
            public void onTouchUp() {
                result.onTouchUp();
            }

            @Override
            public void onCancel() {
                // This also fires for a vertical gesture that was too short or slow, and on a
                // system cancel after any scroll.
                result.onCancel();
            }
        });
    }
}
