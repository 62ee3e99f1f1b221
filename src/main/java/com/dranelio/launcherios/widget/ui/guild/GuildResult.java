/*
 * Single callback, onDone, that ActivityGuild implements to end its guide.
 */
package com.dranelio.launcherios.widget.ui.guild;

public interface GuildResult {
    void onDone();
}
