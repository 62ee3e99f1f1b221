/*
 * Lays out six contacts as two rows of three avatars, each row followed by a row of names. Avatars
 * report their phone id into phoneClick through setPhoneClickResult. setData fills the slots in
 * list order, with placeholders for missing entries, and setTheme switches every name between
 * black and white.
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

public class ViewContactBig extends BaseViewContact {

    private final AvatarMessage[] avatars;

    private final TextB[] tvName;

    public ViewContactBig(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int width = getResources().getDisplayMetrics().widthPixels;

        avatars = new AvatarMessage[6];
        tvName = new TextB[6];


        // The side margin of the name rows is 2.21% of the screen width; on a 1080 px screen,
        // 23.868 truncates to 23 px.
        int  margin = (int) (getResources().getDisplayMetrics().widthPixels * 2.21f / 100);

        // The children come in this order: top avatar row, top name row, bottom avatar row, bottom
        // name row.
        LinearLayout layoutViewMessage = new LinearLayout(context);
        layoutViewMessage.setOrientation(LinearLayout.HORIZONTAL);
        addView(layoutViewMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout layoutTextMessageTop = new LinearLayout(context);
        layoutTextMessageTop.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, width / 42, margin, 0);
        addView(layoutTextMessageTop, lp);


        LinearLayout layoutViewMessage1 = new LinearLayout(context);
        layoutViewMessage1.setOrientation(LinearLayout.HORIZONTAL);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The gap above the bottom avatar row is width/16, which is 67 px at 1080 px wide.
        lp.setMargins(0, width / 16, 0, 0);
        addView(layoutViewMessage1, lp);

        LinearLayout layoutTextMessageTop1 = new LinearLayout(context);
        layoutTextMessageTop1.setOrientation(LinearLayout.HORIZONTAL);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, width / 42, margin, 0);
        addView(layoutTextMessageTop1, lp);

        // 22.5% of the width, so avatars are 243 px square on a 1080 px screen.
        int sizeAvatar = (int) (width * 22.5f / 100);

        for (int i1 = 0; i1 < 6; i1++) {
            AvatarMessage im = new AvatarMessage(context);

            im.setPhoneClickResult(phone -> phoneClick = phone);

            im.setTextSize(width * 10.5f / 100);
            avatars[i1] = im;

            TextB tv = new TextB(context);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Name text is 3.2% of the width in pixels, which is 34.56 px at 1080 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.2f / 100);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(width / 50, 0, width / 50, 0);

            tvName[i1] = tv;

            // first three contacts go to the top row, the rest to the bottom row
            if (i1 < 3) {
                // Each avatar is preceded by a weight-1 spacer, and each name gets weight 1, so
                // the names share their row's width equally.
                View v1 = new View(context);
                layoutViewMessage.addView(v1, new LinearLayout.LayoutParams(0, 1, 1));
                layoutViewMessage.addView(im, sizeAvatar, sizeAvatar);

                layoutTextMessageTop.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            } else {
                View v1 = new View(context);
                layoutViewMessage1.addView(v1, new LinearLayout.LayoutParams(0, 1, 1));
                layoutViewMessage1.addView(im, sizeAvatar, sizeAvatar);

                layoutTextMessageTop1.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }

            // Index 3 is the first bottom-row slot, and by then the top row holds all three
            // avatars, so its closing spacer goes in here; index 5 closes the bottom row. Each row
            // thus has four equal spacers around three avatars, spreading the leftover width
            // evenly.
            if (i1 == 3) {
                View v1 = new View(context);
                layoutViewMessage.addView(v1, new LinearLayout.LayoutParams(0, 1, 1));
            } else if (i1 == 5) {
                View v1 = new View(context);
                layoutViewMessage1.addView(v1, new LinearLayout.LayoutParams(0, 1, 1));
            }
        }

        // Must follow the loop because setTheme iterates tvName, whose entries are null until the
        // loop fills them.
        setTheme(MyShare.getTheme(context));
    }

    @Override
    public void setData(ItemWidgetContact item) {
        ItemContact itemContact = null;

        // Slot i shows contact i; with 4 contacts, slots 4 and 5 get null and show the placeholder
        // from setupView.
        for (int i = 0; i < 6; i++) {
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
