/*
 * Callback receiving a completed passcode or a cancel request.
 */
package com.dranelio.launcherios.widget.ui.lockapp.custom;

public interface ViewPassResult {
    void onResultPass(String password);
    void onCancel();
}
