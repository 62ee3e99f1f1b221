/*
 * Callbacks the search overlay raises: voice input request, view closed, and opening an
 * ItemApplication.
 */
package com.dranelio.launcherios.widget.view.search;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;

public interface SearchResult {

    void onRequestVoice();

    void onEndView();

    void onOpenApp(ItemApplication itemApplication);
}
