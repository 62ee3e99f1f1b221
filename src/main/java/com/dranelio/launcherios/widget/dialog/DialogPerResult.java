/*
 * Five no-argument callbacks, one for each request named by its method.
 */
package com.dranelio.launcherios.widget.dialog;

public interface DialogPerResult {
    void onRequestService();

    void onRequestWriteSetting();

    void onRequestDrawOther();

    void onRequestAccessibility();

    void onRequestCamera();
}
