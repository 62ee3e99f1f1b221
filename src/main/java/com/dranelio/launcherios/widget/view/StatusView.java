/*
 * Two display states for a view: the default and a ring variant.
 */
package com.dranelio.launcherios.widget.view;

public enum StatusView {
    DEFAULT,
    RING
}
