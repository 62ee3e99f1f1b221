/*
 * Lays out four contacts as one row of avatars above one row of names, with the same pattern as
 * the big view at smaller sizes. Avatars write their phone id into phoneClick through
 * setPhoneClickResult. setData fills the slots from the first four list entries and puts
 * placeholders in the rest, and setTheme switches the name color.
 */
package com.dranelio.launcherios.widget.widget.W_contact.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.dranelio.launcherios.widget.custom.AvatarMessage;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewContactMedium extends BaseViewContact {

    private final AvatarMessage[] avatars;

    private final TextB[] tvName;

    public ViewContactMedium(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int width = getResources().getDisplayMetrics().widthPixels;

        avatars = new AvatarMessage[4];
        tvName = new TextB[4];


        LinearLayout layoutViewMessage = new LinearLayout(context);
        layoutViewMessage.setOrientation(LinearLayout.HORIZONTAL);
        addView(layoutViewMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout layoutTextMessageTop = new LinearLayout(context);
        layoutTextMessageTop.setOrientation(LinearLayout.HORIZONTAL);

        // 2.08% of the width: on a 1080 px screen, 22.464 truncates to a 22 px side margin.
        int margin = (int) (getResources().getDisplayMetrics().widthPixels * 2.08f / 100);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, width / 42, margin, 0);
        addView(layoutTextMessageTop, lp);

        // 16.1% of the width, so 173 px square at 1080 px wide; the name text below is 2.75%,
        // which is 29.7 px.
        int sizeAvatar = (int) (width * 16.1f / 100);

        for (int i1 = 0; i1 < 4; i1++) {
            AvatarMessage im = new AvatarMessage(context);

            im.setPhoneClickResult(phone -> phoneClick = phone);

            im.setTextSize(width * 8f / 100);
            avatars[i1] = im;

            TextB tv = new TextB(context);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 2.75f / 100);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(width / 50, 0, width / 50, 0);
            tvName[i1] = tv;

            // A weight-1 spacer precedes every avatar, and the spacer added after the loop closes
            // the row, giving five equal gaps around four avatars.
            View v1 = new View(context);
            layoutViewMessage.addView(v1, new LinearLayout.LayoutParams(0, 1, 1));
            layoutViewMessage.addView(im, sizeAvatar, sizeAvatar);

            // Each name takes weight 1, so the four names split the row equally and longer names
            // are cut with an ellipsis.
            layoutTextMessageTop.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        View v1 = new View(context);
        layoutViewMessage.addView(v1, new LinearLayout.LayoutParams(0, 1, 1));

        // Called after the loop because setTheme walks every tvName entry.
        setTheme(MyShare.getTheme(context));
    }

    @Override
    public void setData(ItemWidgetContact item) {
        ItemContact itemContact = null;

        // Only the first four list entries are shown; a list of six from the settings screen
        // leaves the last two unused here.
        for (int i = 0; i < 4; i++) {
            if (i < item.getArrContact().size()) {
                itemContact = item.getArrContact().get(i);
            } else {
                itemContact = null;
            }

            setupView(avatars[i], tvName[i], itemContact);
        }
    }

    @Override
    public void setTheme(boolean isDark) {
        @ColorInt int color;
        if (isDark) {
            color = Color.BLACK;
        } else {
            color = Color.WHITE;
        }

        for (TextB textView : tvName) {
            textView.setTextColor(color);
        }
    }
}
