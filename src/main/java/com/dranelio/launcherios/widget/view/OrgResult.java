/*
 * Declares callbacks that a view invokes on its host. They cover premium access by feature code,
 * voice and animation-download requests, completed app loading, picking widgets and photos by view
 * size or request code, adding, updating and removing system widgets, app passwords, and
 * notification updates.
 */
package com.dranelio.launcherios.widget.view;

import android.appwidget.AppWidgetProviderInfo;

import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;

public interface OrgResult {

    void gotoPremium(int feature);

    void onRequestVoice();

    void onDownloadAnim();

    void onLoadAppComplete();

    void requestWidget(ViewPickWidget widget);

    void onPickPhoto(int sizeView);

    void onPickPhotoBg(int requestCode, int sizeView);

    void onRequestWidgetSystem(AppWidgetProviderInfo data);

    void updateWidgetSystem(ViewWidgetSystem widgetSystem);

    void removeWidgetSystem(int appWidgetId);

    void requestPassApp();

    void updateNotification();

}
