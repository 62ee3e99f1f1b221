/*
 * Callback that ViewLayoutChange uses to tell its host that the theme was changed.
 */
package com.dranelio.launcherios.widget.ui.layout;

public interface LayoutResult {
    void onChangeTheme();
}
