/*
 * Callbacks for a widget page: open search, or pass on an updated ViewWidgetSystem.
 */
package com.dranelio.launcherios.widget.view.page.widget;

import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;

public interface WidgetPageResult {

    void showSearch();

    void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem);
}
