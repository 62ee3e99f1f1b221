package com.dranelio.launcherios.widget.widget.editwidget.custom;

/**
 * Callbacks for requesting image picks with a count and ending editing.
 */
public interface CustomWidgetResult {
    void onPickImage(int requestCode, int totalSelect);

    void onEnd();
}
