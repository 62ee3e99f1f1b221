/*
 * Callbacks a folder view sends to its host: title and status changes, app deletion, opening or
 * long-pressing an app, drag start, and the end of hiding.
 */
package com.dranelio.launcherios.widget.view.folder;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;

public interface FolderResult {
    void onTitleChange(String title);
    void onChangeStatus(StatusView status);
    void onDelApp(ItemApplication apps);
    void onHideFolderComplete();
    void onStartDrag();
    void onOpenApp(ItemApplication apps);
    void onLongApp(ViewApp viewApp);
    void onAppInAddToFolder(ViewApp viewApp);
}
