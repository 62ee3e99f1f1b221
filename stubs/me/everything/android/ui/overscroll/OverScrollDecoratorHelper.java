// Stand-in for the overscroll-decor library's OverScrollDecoratorHelper (me.everything:overscroll-decor),
// which is not served here. Written from the callers: setUpOverScroll(ScrollView) and the state listener.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * Gives a vertical ScrollView an elastic edge: pulled past its top or bottom, its content follows the
 * finger with a drag resistance, and on release it animates back to rest.
 */
public class OverScrollDecoratorHelper {

    public static IOverScrollDecor setUpOverScroll(ScrollView scrollView) {
        return new VerticalDecor(scrollView);
    }

    private static class VerticalDecor implements IOverScrollDecor, View.OnTouchListener {
        private static final float RESISTANCE = 3f;
        private static final int BOUNCE_MS = 400;

        private final ScrollView view;
        private IOverScrollStateListener listener;
        private int state = IOverScrollState.STATE_IDLE;
        private float lastY, offset;

        VerticalDecor(ScrollView view) {
            this.view = view;
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setOnTouchListener(this);
        }

        @Override
        public void setOverScrollStateListener(IOverScrollStateListener listener) {
            this.listener = listener;
        }

        private View target() {
            return view.getChildCount() > 0 ? view.getChildAt(0) : view;
        }

        private void setState(int newState) {
            int old = state;
            state = newState;
            if (listener != null && old != newState) listener.onOverScrollStateChange(this, old, newState);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    float dy = y - lastY;
                    lastY = y;
                    if (state == IOverScrollState.STATE_IDLE || state == IOverScrollState.STATE_BOUNCE_BACK) {
                        if (dy > 0 && !view.canScrollVertically(-1)) {
                            startDrag(IOverScrollState.STATE_DRAG_START_SIDE);
                        } else if (dy < 0 && !view.canScrollVertically(1)) {
                            startDrag(IOverScrollState.STATE_DRAG_END_SIDE);
                        } else {
                            return false;
                        }
                    }
                    // Each move is divided by RESISTANCE in both directions here, while the
                    // library divides by 3 only when pulling farther out and by 1 when moving back
                    // toward rest.
                    offset += dy / RESISTANCE;
                    boolean start = state == IOverScrollState.STATE_DRAG_START_SIDE;
                    if (start ? offset <= 0 : offset >= 0) {
                        // pushed back past the rest position: hand the gesture back to the scroll view
                        offset = 0;
                        target().setTranslationY(0);
                        setState(IOverScrollState.STATE_IDLE);
                        return false;
                    }
                    target().setTranslationY(offset);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (state == IOverScrollState.STATE_DRAG_START_SIDE || state == IOverScrollState.STATE_DRAG_END_SIDE) {
                        bounceBack();
                        return true;
                    }
                    return false;
            }
            return false;
        }

        private void startDrag(int side) {
            View t = target();
            t.animate().cancel();
            offset = t.getTranslationY();
            setState(side);
        }

        private void bounceBack() {
            setState(IOverScrollState.STATE_BOUNCE_BACK);
            offset = 0;
            // The bounce always takes BOUNCE_MS here; in the library its duration depends on the
            // speed at release.
            target().animate().translationY(0).setDuration(BOUNCE_MS)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(() -> {
                        if (state == IOverScrollState.STATE_BOUNCE_BACK) setState(IOverScrollState.STATE_IDLE);
                    }).start();
        }
    }
}
