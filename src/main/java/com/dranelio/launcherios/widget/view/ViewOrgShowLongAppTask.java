package com.dranelio.launcherios.widget.view;

import android.view.View;

/**
 * Hides the widget page once it has faded out under the long-press menu.
 */
public final class ViewOrgShowLongAppTask implements Runnable {
    public final ViewOrg owner;

    public ViewOrgShowLongAppTask(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void run() {
        this.owner.widgetPageView.setVisibility(View.GONE);
    }
}
