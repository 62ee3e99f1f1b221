/*
 * Callbacks the dock fires for drag entry, exit and position, and for taps and long presses on its
 * icons.
 */
package com.dranelio.launcherios.widget.view.bottom;

import com.dranelio.launcherios.widget.view.page.app.ViewApp;

public interface BottomResult {
	void onLocation(float x, float y);

	void onDragExit();

	void onDragEnter();

	void onOpenAppBottom(ViewApp app);

	void onLongClickApp(ViewApp app);
}
