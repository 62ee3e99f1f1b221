/*
 * Shared base for the contact views. Subclasses store the id of the touched avatar in phoneClick,
 * which callers read through getPhoneClick and clear with resetPhone. Each avatar and name pair is
 * filled through setupView. A TouchDownView listener, if one is set, is told about touches on the
 * view.
 */
package com.dranelio.launcherios.widget.widget.W_contact.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.AvatarMessage;
import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;

public abstract class BaseViewContact extends LinearLayout {
    public BaseViewContact(Context context) {
        super(context);
    }

    String phoneClick;

    public String getPhoneClick() {
        return phoneClick;
    }

    public abstract void setData(ItemWidgetContact item);

    public abstract void setTheme(boolean isDark);

    public void resetPhone() {
        phoneClick = null;
    }

    private TouchDownView itemTouchResult;

    public interface TouchDownView {
        void onTouchDown();
    }

    public void setItemTouchResult(TouchDownView itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on each event this view receives, not only the down event, and before the default
        // handling whose result is returned.
        if (itemTouchResult != null) itemTouchResult.onTouchDown();
        return super.onTouchEvent(event);
    }

    void setupView(AvatarMessage im, TextView tv, ItemContact item) {
        // With no contact the avatar shows a question mark and its id becomes null, so a later
        // touch records null as the phone.
        if (item == null) {
            im.setImage(null, "?");
            im.setIdPhone(null);
            tv.setText(R.string.unknown);
            return;
        }

        im.setImage(item.getPhoto(), item.getName());
        im.setIdPhone(item.getId());

        if (item.getName() == null || item.getName().isEmpty()) {
            tv.setText(R.string.unknown);
        } else {
            tv.setText(item.getName());
        }
    }

}
