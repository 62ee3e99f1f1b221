/*
 * Binds a rename result to the view being renamed. The BaseView is fixed at construction, and each
 * onNameChange passes that view and the new name to the owner's onShortcutNameChanged.
 */
package com.dranelio.launcherios.widget.view;

import com.dranelio.launcherios.widget.dialog.NameResult;
import com.dranelio.launcherios.widget.view.page.app.BaseView;

public final class ViewOrgShortcutNameListener implements NameResult {
    public final BaseView view;

    public final ViewOrgShortcutCallback owner;

    public ViewOrgShortcutNameListener(ViewOrgShortcutCallback viewOrgShortcutCallback, BaseView baseView) {
        this.owner = viewOrgShortcutCallback;
        this.view = baseView;
    }

    @Override
    public final void onNameChange(String str) {
        this.owner.onShortcutNameChanged(this.view, str);
    }
}
