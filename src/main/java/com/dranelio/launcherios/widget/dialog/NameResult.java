/*
 * Callback interface with a single method that receives a new name. Because it has one method, a
 * lambda can implement it.
 */
package com.dranelio.launcherios.widget.dialog;

public interface NameResult {
    void onNameChange(String name);
}
