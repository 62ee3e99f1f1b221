// Stand-in for the overscroll-decor library's IOverScrollDecor (me.everything:overscroll-decor),
// which is not served here. Written from the callers (ViewSearch, PageLibraryView).
package me.everything.android.ui.overscroll;

public interface IOverScrollDecor {
    void setOverScrollStateListener(IOverScrollStateListener listener);
}
