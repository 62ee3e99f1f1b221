/*
 * Runnable that captures a Drawable and a Handler at construction and, when run, passes both to
 * onPermissionDrawable on its ViewOrgPermissionCallback, so that call can run later.
 */
package com.dranelio.launcherios.widget.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class ViewOrgPermissionGrantedTask implements Runnable {
    public final ViewOrgPermissionCallback owner;

    public final Drawable drawable;

    public final Handler handler;

    public ViewOrgPermissionGrantedTask(ViewOrgPermissionCallback viewOrgPermissionCallback, Drawable drawable, Handler handler) {
        this.owner = viewOrgPermissionCallback;
        this.drawable = drawable;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.owner.onPermissionDrawable(drawable, handler);
    }
}
