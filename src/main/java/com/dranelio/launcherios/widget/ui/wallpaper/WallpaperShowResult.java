/*
 * Callbacks for the back, set, share, save and premium buttons.
 */
package com.dranelio.launcherios.widget.ui.wallpaper;

public interface WallpaperShowResult {
    void onBack();

    void onSetWallpaper();

    void onShare();

    void onSave();

    void onGoPremium();
}
