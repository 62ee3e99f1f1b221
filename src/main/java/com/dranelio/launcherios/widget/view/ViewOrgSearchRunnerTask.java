package com.dranelio.launcherios.widget.view;

import android.view.View;

/**
 * Hides the widget page once it has faded out under the search.
 */
public final class ViewOrgSearchRunnerTask implements Runnable {
    public final ViewOrg owner;

    public ViewOrgSearchRunnerTask(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void run() {
        this.owner.widgetPageView.setVisibility(View.GONE);
    }
}
