// Stand-in for the overscroll-decor library's IOverScrollStateListener (me.everything:overscroll-decor),
// which is not served here. Written from the callers (ViewSearch, PageLibraryView).
package me.everything.android.ui.overscroll;

public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
