/*
 * Handler.Callback that routes each Message to ViewOrgPermissionCallback.onPermissionMessage;
 * returning true there marks the message handled, so the Handler skips its own handleMessage.
 */
package com.dranelio.launcherios.widget.view;

import android.os.Handler;
import android.os.Message;

public final class ViewOrgPermissionMessageHandler implements Handler.Callback {
    public final ViewOrgPermissionCallback owner;

    public ViewOrgPermissionMessageHandler(ViewOrgPermissionCallback viewOrgPermissionCallback) {
        this.owner = viewOrgPermissionCallback;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return this.owner.onPermissionMessage(message);
    }
}
