/*
 * A ScrollView whose touch interception can be turned off. While it is off, it never claims
 * gestures from its children, so it does not start scrolling over them. Interception is on by
 * default.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private boolean interceptEnabled = true;

    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptEnabled) return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptEnabled(boolean t) {
        interceptEnabled = t;
    }

}
