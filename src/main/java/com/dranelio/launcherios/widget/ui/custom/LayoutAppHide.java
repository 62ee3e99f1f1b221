/*
 * Draws one horizontal row holding an action button, an app icon and a one-line label, all sized
 * from screen width. setApp fills the icon and label from an ItemApplication. setImAction chooses
 * add or remove artwork for the button. A tap on the button goes to the LayoutClick supplied
 * through setLayoutClick. The click handler calls that listener without a null check, so it must
 * be set before the button can be tapped.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

public class LayoutAppHide extends LinearLayout {

    private final ImageView imAction;
    private final ImageView imIcon;
    private final TextM tvLabel;
    private LayoutClick layoutClick;

    public LayoutAppHide(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final int widthPixels = getResources().getDisplayMetrics().widthPixels;

        int marginPadding = widthPixels*4/100;

        imAction = new ImageView(context);
        // At 1080 px the button is a 162 px square with 43 px padding on each side, which leaves
        // 76 px for its image; the icon is 108 px square.
        int actionSize = widthPixels*15/100;
        imAction.setPadding(marginPadding,marginPadding,marginPadding,marginPadding);
        addView(imAction,actionSize,actionSize);

        int iconSize = widthPixels*10/100;
        imIcon = new ImageView(context);
        addView(imIcon,iconSize,iconSize);

        tvLabel = new TextM(context);
        tvLabel.setPadding(marginPadding,0,marginPadding,0);
        // The text size is 3.5% of the width, for example 37.8 px at 1080 px.
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,widthPixels*3.5F/100);
        if (MyShare.getTheme(context))
            tvLabel.setTextColor(Color.parseColor("#17222a"));
        else tvLabel.setTextColor(Color.parseColor("#fafafa"));
        // A long label stays on one line and is cut with an ellipsis at the end.
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvLabel,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

        // The field is read at tap time, so a listener set after construction still takes effect.
        imAction.setOnClickListener(v -> layoutClick.onActionClick());
    }

    public void setApp(ItemApplication application) {
        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int size = widthPixels*10/100;

        // 1 = clock icon, 2 = calendar icon, otherwise the app's own icon
        if (application.getAppIconChange() == 1) {
            // At 1080 px, size is 108 and rWH is 108*42/180 = 25.2; both values are passed
            // unchanged to bmBgClock.
            Float rWH = size * 42F / 180;
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), size, rWH));
        } else if (application.getAppIconChange() == 2) {
            imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), size));
        } else OtherUtils.setIcon(imIcon, application, size);

        // A null or empty override label falls back to the app's own label.
        if (application.getLabelChange() == null || application.getLabelChange().isEmpty())
            tvLabel.setText(application.getLabel());
        else tvLabel.setText(application.getLabelChange());
    }

    /**
     * True shows the add artwork and false shows the remove artwork; nothing else about the row
     * changes.
     */
    public void setImAction(boolean isAdd) {
        if (isAdd) imAction.setImageResource(R.drawable.ic_add_round);
        else {
            imAction.setImageResource(R.drawable.ic_remove_app_hide);
        }
    }

    public void setLayoutClick(LayoutClick layoutClick) {
        this.layoutClick = layoutClick;
    }
}
