/*
 * Callback that receives a folder's new title text.
 */
package com.dranelio.launcherios.widget.view.folder;

public interface TitleResult {
    void onTitleChange(String title);
}
