/*
 * Callback that receives coordinates as a string array or is told to show an error.
 */
package com.dranelio.launcherios.widget.utils;

public interface LocationResult {
    void onResult(String [] latLon);
    void onShowError();
}
