/*
 * Shows a single contact as a centered avatar with its name beneath. Unlike the other contact
 * views, it captures the touched phone id with a touch listener on the avatar. setData shows
 * whatever contact getOneContact returns, or the placeholder when that is null.
 */
package com.dranelio.launcherios.widget.widget.W_contact.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.custom.AvatarMessage;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewContactSmall extends BaseViewContact {

    private final AvatarMessage avatar;

    private final TextB tvName;

    public ViewContactSmall(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        int width = getResources().getDisplayMetrics().widthPixels;

        avatar = new AvatarMessage(context);
        avatar.setTextSize(width * 10.5f / 100);

        tvName = new TextB(context);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setPadding(width / 50, 0, width / 50, 0);

        // Placed after tvName is created because setTheme sets its color.
        setTheme(MyShare.getTheme(context));

        // 22.5% of the width, which is 243 px at 1080 px wide, with 3.2% name text, matching the
        // big view's avatars.
        int sizeAvatar = (int) (width * 22.5f / 100);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.2f / 100);
        addView(avatar, new LayoutParams(sizeAvatar, sizeAvatar));

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, width / 40, 0, 0);
        addView(tvName, lp);

        // remember the touched contact's phone without consuming the event
        avatar.setOnTouchListener((v, event) -> {
            // Returning false does not consume the event, so the avatar's normal touch handling
            // still runs.
            phoneClick = avatar.getIdPhone();
            return false;
        });
    }

    @Override
    public void setData(ItemWidgetContact item) {
        setupView(avatar, tvName, item.getOneContact());
    }

    @Override
    public void setTheme(boolean isDark) {
        if (isDark) {
            tvName.setTextColor(Color.BLACK);
        } else {
            tvName.setTextColor(Color.WHITE);
        }

    }
}
