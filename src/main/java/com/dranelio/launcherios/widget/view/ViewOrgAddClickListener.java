package com.dranelio.launcherios.widget.view;

import android.view.View;

/**
 * Forwards clicks to ViewOrg.onPickAddWidget; the listener keeps no other state.
 */
public final class ViewOrgAddClickListener implements View.OnClickListener {
    public final ViewOrg owner;

    public ViewOrgAddClickListener(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onPickAddWidget();
    }
}
