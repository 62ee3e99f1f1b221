/*
 * Runnable that, when run, calls ViewOrg.afterUpdateStatus; it carries nothing but the owner.
 */
package com.dranelio.launcherios.widget.view;

public final class ViewOrgUpdateStatusTask implements Runnable {
    public final ViewOrg owner;

    public ViewOrgUpdateStatusTask(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void run() {
        this.owner.afterUpdateStatus();
    }
}
