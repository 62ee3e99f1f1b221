/*
 * Callback used by the library overlay to close or to open a chosen app.
 */
package com.dranelio.launcherios.widget.view.viewmore;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;

public interface OnShowLibraryResult {
    void onClose();

    void onOpenApp(ItemApplication application);
}
