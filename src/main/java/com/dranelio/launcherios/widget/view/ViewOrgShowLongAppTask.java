package com.dranelio.launcherios.widget.view;

/**
 * Runnable wrapper so ViewOrg.afterShowLongApp can be scheduled as a task.
 */
public final class ViewOrgShowLongAppTask implements Runnable {
    public final ViewOrg owner;

    public ViewOrgShowLongAppTask(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void run() {
        this.owner.afterShowLongApp();
    }
}
