/*
 * Draws one rename row: the app icon at the start, a rename button pinned to the end, the label
 * stretched between them and a thin divider underneath. setApp fills the icon and label from an
 * ItemApplication. A tap on the rename button calls the LayoutClick supplied through
 * setLayoutClick, which must be set before any tap because it is not null-checked. Ids 123 and 124
 * are set only so that the RelativeLayout rules for the label and divider can anchor to the two
 * images.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

public class LayoutChangeLabel extends RelativeLayout {

    private final ImageView imIcon;
    private final TextM tvLabel;
    private LayoutClick layoutClick;

    public LayoutChangeLabel(Context context) {
        super(context);
        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int marginPadding = widthPixels*4/100;
        int paddingIc = widthPixels*15/100;

        imIcon = new ImageView(context);
        // The id has to be set before the label rules below read it through getId; otherwise the
        // rules would anchor to no view.
        imIcon.setId(124);
        imIcon.setPadding(marginPadding/2,marginPadding/2,marginPadding/2,marginPadding/2);
        // At 1080 px the icon box is a 162 px square with 21 px side margins and 21 px padding,
        // which leaves a 120 px image area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(paddingIc, paddingIc);
        layoutParams.setMargins(marginPadding/2,0,marginPadding/2,0);
        addView(imIcon,layoutParams);

        ImageView rIC = new ImageView(context);
        rIC.setId(123);
        rIC.setImageResource(R.drawable.ic_rename);
        // The padding is 5*43/4 = 53 on every side, so the rename artwork is drawn in about 56 px
        // of the 162 px square.
        rIC.setPadding(5*marginPadding/4,5*marginPadding/4,5*marginPadding/4,5*marginPadding/4);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(paddingIc,paddingIc);
        layoutParams1.addRule(ALIGN_PARENT_END);
        addView(rIC, layoutParams1);
        // The field is read when the button is tapped, so the listener may be set after
        // construction.
        rIC.setOnClickListener(v -> layoutClick.onActionClick());

        tvLabel = new TextM(context);
        tvLabel.setPadding(0,0,marginPadding,0);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPixels*3.5F/100);
        if (MyShare.getTheme(context))
            tvLabel.setTextColor(Color.parseColor("#17222a"));
        else  {
            tvLabel.setTextColor(Color.parseColor("#fafafa"));
            rIC.setColorFilter(Color.parseColor("#fafafa"));
        }
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        // MATCH_PARENT is narrowed by the rules below. The label spans from the icon's end to the
        // rename button's start and shares the button's top and bottom, so CENTER_VERTICAL centers
        // the text against the button's height.
        RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        tvParam.addRule(ALIGN_TOP,rIC.getId());
        tvParam.addRule(ALIGN_BOTTOM,rIC.getId());
        tvParam.addRule(START_OF,rIC.getId());
        tvParam.addRule(END_OF,imIcon.getId());
        addView(tvLabel,tvParam);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#40555555"));
        // The divider is 1 px tall in grey at 0x40 alpha (about 25%), sits below the rename button
        // and is inset by the side spacing.
        RelativeLayout.LayoutParams viewParam= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        viewParam.addRule(BELOW,rIC.getId());
        viewParam.setMargins(marginPadding,0,marginPadding,0);
        addView(view,viewParam);
    }


    public void setApp(ItemApplication application) {
        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int size = widthPixels*10/100;

        // 1 = clock icon, 2 = calendar icon, otherwise the app's own icon
        if (application.getAppIconChange() == 1) {
            // At 1080 px, size is 108 and rWH is 25.2, the same values the other rows pass to
            // bmBgClock.
            Float rWH = size * 42F / 180;
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), size, rWH));
        } else if (application.getAppIconChange() == 2) {
            imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), size));
        } else OtherUtils.setIcon(imIcon, application, size);

        if (application.getLabelChange() == null || application.getLabelChange().isEmpty())
            tvLabel.setText(application.getLabel());
        else tvLabel.setText(application.getLabelChange());
    }

    public void setLayoutClick(LayoutClick layoutClick) {
        this.layoutClick = layoutClick;
    }
}
