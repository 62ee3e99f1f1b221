/*
 * Callback that hands a tapped wallpaper entry from the adapters and fragment back to their
 * caller.
 */
package com.dranelio.launcherios.widget.ui.wallpaper.adapter;

import com.dranelio.launcherios.widget.ui.wallpaper.item.ItemWallpaper;

public interface WallpaperResult {
    void onItemWallpaperClick(ItemWallpaper item);
}
