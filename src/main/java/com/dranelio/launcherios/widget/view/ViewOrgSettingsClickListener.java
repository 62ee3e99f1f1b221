package com.dranelio.launcherios.widget.view;

import android.view.View;

/**
 * Forwards clicks to ViewOrg.setStatusView(DEFAULT), leaving edit mode; the listener keeps no
 * other state.
 */
public final class ViewOrgSettingsClickListener implements View.OnClickListener {
    public final ViewOrg owner;

    public ViewOrgSettingsClickListener(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void onClick(View view) {
        this.owner.setStatusView(StatusView.DEFAULT);
    }
}
