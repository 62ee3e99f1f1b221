package com.dranelio.launcherios.widget.view;

import com.dranelio.launcherios.widget.dialog.DialogUpdateWidget;

/**
 * Relays the dialog's onGoPro integer unchanged to the owner's OrgResult.gotoPremium.
 */
public final class ViewOrgGoProResult implements DialogUpdateWidget.UpdateResult {
    public final ViewOrg owner;

    public ViewOrgGoProResult(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void onGoPro(int i) {
        this.owner.orgResult.gotoPremium(i);
    }
}
