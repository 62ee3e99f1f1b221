/*
 * Runnable that, when run, calls onCloseNow on the ViewOrgCloseCallback it was built with, so the
 * close can happen later.
 */
package com.dranelio.launcherios.widget.view;

public final class ViewOrgCloseCallbackTask implements Runnable {
    public final ViewOrgCloseCallback owner;

    public ViewOrgCloseCallbackTask(ViewOrgCloseCallback viewOrgCloseCallback) {
        this.owner = viewOrgCloseCallback;
    }

    @Override
    public final void run() {
        this.owner.onCloseNow();
    }
}
