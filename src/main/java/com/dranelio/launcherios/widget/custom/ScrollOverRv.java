/*
 * Adds a pull-and-bounce overscroll effect to a RecyclerView by translating a separate view. A
 * scroll listener sums dy into allScroll and records the scroll state. When a fling settles
 * exactly back at offset zero, it kicks the list by the last delta and springs it back. A touch
 * listener takes over the gesture once the list is at offset zero and the finger has moved more
 * than 10 px down, and it then translates the view. On release or cancel the view springs back;
 * with swipeDownToEnd it may instead slide off and call EndResult.
 */
package com.dranelio.launcherios.widget.custom;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollOverRv {
    private float startY;
    private float oldY;
    /**
     * Running sum of every dy since the listener was attached; zero is taken to mean the list is
     * at its starting position.
     */
    private int allScroll;
    private int status;
    private float disY;
    /**
     * True while this helper owns the current drag; it is returned from the touch listener so the
     * list does not also scroll.
     */
    private boolean touch = false;
    private boolean swipeDownToEnd;
    private EndResult endResult;
    private int screenWidth;

    public ScrollOverRv(final RecyclerView rv, final View view) {
        this(rv, view, false, null);
    }

    public ScrollOverRv(final RecyclerView rv, final View view, boolean swipeDownToEnd, EndResult endResult) {
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.swipeDownToEnd = swipeDownToEnd;
        this.endResult = endResult;
        screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        startY = -1f;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                status = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                allScroll = allScroll + dy;
                // Only a fling that lands exactly on offset zero bounces; a finger drag that
                // reaches the top does not.
                if (status == RecyclerView.SCROLL_STATE_SETTLING && allScroll == 0) {
                    if (Math.abs(dy)>5) {
                        // Nudges the list by the reversed last delta, so a dy of -30 moves it 30
                        // px down, and onCancel then animates it back to zero.
                        ViewPropertyAnimator animator = rv.animate().translationY(-dy).setDuration(250).setInterpolator(new DecelerateInterpolator(2f));
                        animator.withEndAction(() -> onCancel(rv)).start();
                    }
                }
            }
        });
        rv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (touch) {
                    // disY holds only the last move step, so a step over 80 px counts as a fling:
                    // a downward one calls onDown and an upward one springs back.
                    if (Math.abs(disY) > 80) {
                        if (disY > 0) {
                            onDown(view);
                        } else onCancel(view);
                    } else {
                        // On a slow release the total drag must exceed a quarter of the screen
                        // width, using integer division: 270 px at 1080 px wide.
                        if (event.getRawY() - startY > screenWidth / 4)
                            onDown(view);
                        else onCancel(view);
                    }
                }
                touch = false;
                // -1 marks that the next move event must capture a new start point.
                startY = -1;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (touch) onCancel(view);
                touch = false;
                startY = -1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (startY == -1) startY = event.getRawY();
                float dragY = event.getRawY() - startY;
                // Step since the previous move event, used on release to detect a fling.
                disY = event.getRawY() - oldY;
                oldY = event.getRawY();
                // A pull starts only when the list is at offset zero and the finger is more than
                // 10 px below its start point; once started, it stays on until release or cancel.
                if (allScroll == 0 && dragY > 10 && !touch) {
                    touch = true;
                }
                if (touch) {
                    // Without swipeDownToEnd the view follows a third of the drag as resistance,
                    // so a 270 px pull moves it 90 px.
                    if (!swipeDownToEnd)
                        view.setTranslationY(dragY / 3);
                    else
                        view.setTranslationY(dragY);
                }
            }
            return touch;
        });
    }
    private void onCancel(View view) {
        view.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2f)).setDuration(250).start();
    }

    /**
     * With swipeDownToEnd, slides the view down by its own height and then notifies endResult if
     * one was given; otherwise it acts the same as a cancel.
     */
    private void onDown(View view) {
        if (this.swipeDownToEnd) {
            view.animate().translationY(view.getHeight()).setInterpolator(new DecelerateInterpolator(2f)).setDuration(250).withEndAction(() -> {
                if (this.endResult != null) {
                    this.endResult.onEndView();
                }
            }).start();
        } else onCancel(view);
    }

    public interface EndResult{
        void onEndView();
    }
}
