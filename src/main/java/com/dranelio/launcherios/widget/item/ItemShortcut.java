/*
 * Holds one of two shortcut forms. One is a resource form with text and image ids, the other a
 * system ShortcutInfo with its drawable. Each constructor fills only its own pair, leaving the
 * other pair null or 0. For example, a null getShortcutInfo() marks the resource form.
 */
package com.dranelio.launcherios.widget.item;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;

public class ItemShortcut {
    private Drawable drawable;
    private ShortcutInfo shortcutInfo;
    private int text;
    private int image;

    public ItemShortcut(int text, int image) {
        this.text = text;
        this.image = image;
    }

    public ItemShortcut(ShortcutInfo shortcutInfo, Drawable drawable) {
        this.shortcutInfo = shortcutInfo;
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getImage() {
        return image;
    }

    public ShortcutInfo getShortcutInfo() {
        return shortcutInfo;
    }

    public int getText() {
        return text;
    }
}
