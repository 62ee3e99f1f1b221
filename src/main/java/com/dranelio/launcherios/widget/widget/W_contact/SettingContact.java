/*
 * Builds the contacts widget preview. The constructor creates an ItemWidgetContact, mounts a
 * small, a medium and a big contact view in cards 0, 1 and 2, and fills them from the device
 * contacts through loadContact. When MyShare.getTheme returns false, the cards get a dark
 * background. Each view passes that same flag to its setTheme, where false means white name text.
 * The settings button is hidden.
 */
package com.dranelio.launcherios.widget.widget.W_contact;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.utils.ContactUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.widget.W_contact.custom.ViewContactBig;
import com.dranelio.launcherios.widget.widget.W_contact.custom.ViewContactMedium;
import com.dranelio.launcherios.widget.widget.W_contact.custom.ViewContactSmall;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

import java.util.Collections;

public class SettingContact extends BaseSettingWidget {

    private final ViewContactSmall viewContactSmall;
    private final ViewContactMedium viewContactMedium;
    private final ViewContactBig viewContactBig;

    public SettingContact(Context c) {
        super(c);
        setApp(getResources().getString(R.string.contacts), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.contact_icon);
        setTextWidget(new int[]{R.string.contacts}, new int[]{R.string.content_contact});

        itemWidget = new ItemWidgetContact(2, 2, c.getString(R.string.contacts));

        viewContactSmall = new ViewContactSmall(c);
        getCv(0).addView(viewContactSmall, -1, -1);

        viewContactMedium = new ViewContactMedium(c);
        getCv(1).addView(viewContactMedium, -1, -1);

        viewContactBig = new ViewContactBig(c);
        getCv(2).addView(viewContactBig, -1, -1);

        loadContact();

        if (!MyShare.getTheme(c)) {
            getCv(0).setCardBackgroundColor(Color.parseColor("#f9000000"));
            getCv(1).setCardBackgroundColor(Color.parseColor("#f9000000"));
            getCv(2).setCardBackgroundColor(Color.parseColor("#f9000000"));
        }

        imSetting.setVisibility(View.GONE);
    }

    /**
     * Collects contacts through ContactUtils.getAllContact and handles them in the callback. An
     * empty list returns early, so setData is never called and the views keep their unfilled
     * state.
     */
    private void loadContact() {
        ContactUtils.getAllContact(getContext(), listContact -> {
            if (listContact.size() == 0) {
                return;
            }

            // pick up to six random contacts for the preview
            Collections.shuffle(listContact);
            // The shuffle reorders the list given to the callback in place. With 4 contacts the
            // loop adds all 4; with 10 it adds the first 6 after shuffling, which is the most the
            // big view shows.
            for (int i = 0; i < 6; i++) {
                if (i < listContact.size()) {
                    ((ItemWidgetContact) itemWidget).addItemContact(listContact.get(i));
                }
            }
            viewContactSmall.setData((ItemWidgetContact) itemWidget);
            viewContactMedium.setData((ItemWidgetContact) itemWidget);
            viewContactBig.setData((ItemWidgetContact) itemWidget);
        });
    }

}
