package com.dranelio.launcherios.widget.view;

/**
 * Runnable wrapper that invokes showSearchNow on the runner when the task runs.
 */
public final class ViewOrgSearchRunnerTask implements Runnable {
    public final ViewOrgSearchRunner owner;

    public ViewOrgSearchRunnerTask(ViewOrgSearchRunner viewOrgSearchRunner) {
        this.owner = viewOrgSearchRunner;
    }

    @Override
    public final void run() {
        this.owner.showSearchNow();
    }
}
