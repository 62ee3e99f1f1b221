/*
 * Adapts the LoadAppsResult callback to ViewOrg, passing both app lists unchanged and in the same
 * order to onAppsLoaded; it holds no state beyond the owner.
 */
package com.dranelio.launcherios.widget.view;

import com.dranelio.launcherios.widget.utils.LoadAppsResult;

import java.util.ArrayList;

public final class ViewOrgAppsLoadedResult implements LoadAppsResult {
    public final ViewOrg owner;

    public ViewOrgAppsLoadedResult(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    @Override
    public final void onListenApps(ArrayList arrayList, ArrayList arrayList2) {
        this.owner.onAppsLoaded(arrayList, arrayList2);
    }
}
