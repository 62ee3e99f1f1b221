/*
 * Callback from LayoutButton: onPageChange receives the new page, and onDone fires when next is
 * pressed on the last page.
 */
package com.dranelio.launcherios.widget.ui.guild.custom;

public interface PageChangeResult {
    void onDone();

    void onPageChange(int page);
}
