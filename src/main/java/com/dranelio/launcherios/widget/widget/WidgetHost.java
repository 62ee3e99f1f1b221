/*
 * AppWidgetHost whose onCreateView makes every hosted widget a WidgetView, so the launcher can
 * attach its touch and swipe handling to each widget. The widget id and provider info are ignored
 * when building the view.
 */
package com.dranelio.launcherios.widget.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class WidgetHost extends AppWidgetHost {
    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    public AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new WidgetView(context);
    }
}
