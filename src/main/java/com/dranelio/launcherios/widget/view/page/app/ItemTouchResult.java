/*
 * Callbacks a cell view sends to its owner: taps, drag enter, exit, drop and end over a ViewApp,
 * folder opening and its background, app and widget deletion, and system-widget updates.
 */
package com.dranelio.launcherios.widget.view.page.app;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;

public interface ItemTouchResult {


    void onTouchDown(BaseView vApp);

    void onDragEnter(ViewApp baseView);

    void onDragEnd();

    void onDrop(ViewApp baseView);

    void onOpenFolder(ViewApp baseView);

    void onDelApp(BaseView vApp, BaseItem apps);

    void onDelWidget(ItemWidget itemApp);

    void getBgFolder(ViewApp folder);

    void onDragExit(ViewApp baseView);

    void updateWidgetSystem(ViewWidgetSystem baseView);

    void delWidgetSystemWithRemoveApp(int page);
}
