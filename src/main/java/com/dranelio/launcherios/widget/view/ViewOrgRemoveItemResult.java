/*
 * Dialog result that removes a widget item once the user confirms. onAction takes the widget off
 * the widget page or off the apps pages, saving the apps pages only in DEFAULT status. It then
 * cleans up what the widget owns: its photo files, or a system widget id reported to OrgResult.
 * Items that are not ItemWidget are left untouched, and cancelling does nothing.
 */
package com.dranelio.launcherios.widget.view;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.dialog.DialogResult;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.view.page.PageAppsView;
import com.dranelio.launcherios.widget.view.page.PageView;

import java.io.File;
import java.util.ArrayList;

class ViewOrgRemoveItemResult implements DialogResult {

    final ViewOrg viewOrg;
    final BaseItem baseItem;

    ViewOrgRemoveItemResult(ViewOrg viewOrg, BaseItem baseItem) {
        this.viewOrg = viewOrg;
        this.baseItem = baseItem;
    }

    @Override
    public void onAction() {

        if (baseItem instanceof ItemWidget) {

            // When pageShow is 0, the widget goes through widgetPageView; any other value searches
            // the apps pages by the widget's id instead.
            if (viewOrg.pageShow == 0) {
                viewOrg.widgetPageView.removeWidget((ItemWidget) baseItem);
            } else {
                for (PageView page : viewOrg.arrPage) {
                    if (page instanceof PageAppsView) {
                        PageAppsView pageApps = (PageAppsView) page;
                        pageApps.pauseAndResume(true);
                        pageApps.removeWidget(((ItemWidget) baseItem).getId());
                        if (pageApps.isEmpty()) {
                            viewOrg.checkPageEmpty(pageApps);
                            // Stops at the first page left empty by the removal, once
                            // checkPageEmpty has handled it; pages after it are not visited.
                            break;
                        }
                    }
                }
                if (viewOrg.statusView == StatusView.DEFAULT) {
                    MyDatabase.putPageApps(viewOrg.getContext(), viewOrg.arrPage, null);
                }
            }

            if (baseItem instanceof ItemWidgetPhoto) {
                // delete the widget's photo files off the UI thread
                ArrayList<String> arrPhoto = new ArrayList<>(((ItemWidgetPhoto)baseItem).getArrPhoto());
                // The path list is copied first, so the thread deletes from its own snapshot;
                // paths with no file behind them are skipped.
                Thread thread = new Thread(() -> {
                    for (String str: arrPhoto) {
                        File file = new File(str);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
                thread.start();
            } else if (baseItem instanceof ItemWidgetSystem) {
                viewOrg.orgResult.removeWidgetSystem((int)((ItemWidgetSystem)baseItem).getId());
            }

        }

    }

    @Override
    public void onCancel() {

    }
}
