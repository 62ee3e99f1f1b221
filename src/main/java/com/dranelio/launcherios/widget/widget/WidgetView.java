/*
 * Host view for an app widget. It passes every intercepted touch to an optional swipe listener. It
 * takes the gesture away from the widget's content when scrolling or the ring flag is set.
 */
package com.dranelio.launcherios.widget.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

import com.dranelio.launcherios.widget.view.OnSwipeTouchListener;

public class WidgetView extends AppWidgetHostView {
    private TouchResult itemTouchResult;
    private OnSwipeTouchListener _onTouchListener;
    /**
     * When either flag is true, onInterceptTouchEvent returns true, so the rest of the gesture
     * goes to onTouchEvent instead of the widget's children.
     */
    boolean isScrollEna, isRing;

    public WidgetView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (_onTouchListener != null) {
            // The listener sees each event, even when the event is not intercepted and the
            // widget's children handle it.
            _onTouchListener.onTouch(this, ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears isScrollEna; isRing is not reset here.
                isScrollEna = false;
                if (itemTouchResult != null) {
                    itemTouchResult.onTouchDown();
                }
                break;
        }
        return isScrollEna || isRing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This returns the swipe listener's result, which tells the framework whether this view
        // keeps the gesture; it assumes setOnTouchListener has been called.
        return _onTouchListener.onTouch(this, ev);
    }

    public void setScrollEna(boolean scr) {
        isScrollEna = scr;
    }

    public void setItemTouchResult(TouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public void setOnTouchListener(OnSwipeTouchListener onTouchListener) {
        this._onTouchListener = onTouchListener;
    }

    public void setRing(boolean ring) {
        isRing = ring;
    }

    public interface TouchResult {
        void onTouchDown();
    }
}
