/*
 * Callback by which the search list reports the app the user opened.
 */
package com.dranelio.launcherios.widget.view.page.library;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;

public interface PageLibraryResult {
    void onOpenApp(ItemApplication item);
}
