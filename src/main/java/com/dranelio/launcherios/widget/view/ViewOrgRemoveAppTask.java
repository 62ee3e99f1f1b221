/*
 * Runnable that, when run, calls ViewOrg.afterRemoveApp, so the step after an app removal can be
 * deferred.
 */
package com.dranelio.launcherios.widget.view;

public final class ViewOrgRemoveAppTask implements Runnable {
    public final ViewOrg owner;

    public ViewOrgRemoveAppTask(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void run() {
        this.owner.afterRemoveApp();
    }
}
