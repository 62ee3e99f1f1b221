/*
 * Callback for taps on an app's preview group or on a preview of a given type.
 */
package com.dranelio.launcherios.widget.widget.view.setting;

public interface PreviewClickResult {
    void onItemWidgetClick(ItemWidgetPreview itemWidget);

    void onPreviewClick(int type);
}
