/*
 * Single-method callback that LayoutAppHide and LayoutChangeLabel call when their action button is
 * tapped.
 */
package com.dranelio.launcherios.widget.ui.custom;

public interface LayoutClick {
    public void onActionClick();
}
