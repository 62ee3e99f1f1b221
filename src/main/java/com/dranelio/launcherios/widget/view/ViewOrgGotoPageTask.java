/*
 * Runnable that fixes a page index at construction and, when run, asks ViewOrg to show that page
 * through gotoPage.
 */
package com.dranelio.launcherios.widget.view;

public final class ViewOrgGotoPageTask implements Runnable {
    public final int pageIndex;

    public final ViewOrg owner;

    public ViewOrgGotoPageTask(ViewOrg viewOrg, int pageIndex) {
        this.owner = viewOrg;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        this.owner.gotoPage(pageIndex);
    }
}
