package com.dranelio.launcherios.widget.widget.editwidget.custom;

/**
 * Callbacks for requesting image picks with the widget's size and ending editing.
 */
public interface CustomWidgetResult {
    void onPickImage(int requestCode, int sizeView);

    void onEnd();
}
