/*
 * Adapts the library page's PageLibraryResult to ViewOrg: each app opened from the library goes
 * unchanged to ViewOrg.onAppOpened, so ViewOrg alone decides what opening does.
 */
package com.dranelio.launcherios.widget.view;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.view.page.library.PageLibraryResult;

public final class ViewOrgOpenAppResult implements PageLibraryResult {
    public final ViewOrg owner;

    public ViewOrgOpenAppResult(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void onOpenApp(ItemApplication itemApplication) {
        this.owner.onAppOpened(itemApplication);
    }
}
