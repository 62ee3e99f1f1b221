// Stand-in for the overscroll-decor library's IOverScrollState (me.everything:overscroll-decor),
// which is not served here. Written from the callers (ViewSearch, PageLibraryView).
package me.everything.android.ui.overscroll;

/**
 * States reported to an IOverScrollStateListener.
 */
public interface IOverScrollState {
    int STATE_IDLE = 0;
    /** Pulled past the top (start) edge. */
    int STATE_DRAG_START_SIDE = 1;
    /** Pulled past the bottom (end) edge. */
    int STATE_DRAG_END_SIDE = 2;
    /** Released, animating back to rest. */
    int STATE_BOUNCE_BACK = 3;
}
