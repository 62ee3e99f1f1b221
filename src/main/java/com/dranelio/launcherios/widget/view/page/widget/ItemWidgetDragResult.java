/*
 * Callback for a drag entering a ViewWidget, which it receives.
 */
package com.dranelio.launcherios.widget.view.page.widget;

import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

public interface ItemWidgetDragResult {

    void onDragEnter(ViewWidget viewWidget);

}
