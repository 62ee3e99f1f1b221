/*
 * Two callbacks a dialog uses to report cancel or confirmation.
 */
package com.dranelio.launcherios.widget.dialog;

public interface DialogResult {
    void onCancel();

    void onAction();
}
