/*
 * Draws one row for changing an app's icon: the icon at the start, reset and pick buttons side by
 * side at the end, the label between them and a thin divider below. setApp fills the icon and
 * label from an ItemApplication. The pick button calls onPick and the reset button calls onReset
 * on the LayoutIconClick supplied through setLayoutClick. Neither handler checks for null, so the
 * listener must be set before either button can be tapped. Ids 123, 124 and 125 are set so that
 * the RelativeLayout rules can place the reset button and the label relative to the other views.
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

public class LayoutIconChange extends RelativeLayout {

    private final ImageView imIcon;
    private final TextM tvLabel;
    private LayoutIconClick layoutClick;

    public LayoutIconChange(Context context) {
        super(context);
        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int marginPadding = widthPixels*4/100;
        int paddingIc = widthPixels*15/100;

        imIcon = new ImageView(context);
        // The id must be in place before the label's END_OF rule reads it.
        imIcon.setId(124);
        imIcon.setPadding(marginPadding/2,marginPadding/2,marginPadding/2,marginPadding/2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(paddingIc, paddingIc);
        layoutParams.setMargins(marginPadding/2,0,marginPadding/2,0);
        addView(imIcon,layoutParams);

        ImageView rIC = new ImageView(context);
        rIC.setId(123);
        rIC.setImageResource(R.drawable.ic_pick_photo);
        // At 1080 px pPick is 5*43/8 = 26. Each button is 136 px wide (162-26) and 162 px tall.
        // With 26 px inner padding and 53 px on the other sides, each artwork gets about 57 by 56
        // px.
        int pPick = 5*marginPadding/8;
        // The smaller start padding faces the reset button, and reset's smaller end padding faces
        // this button, so the two images sit closer together than the outer edges.
        rIC.setPadding(pPick,5*marginPadding/4,5*marginPadding/4,5*marginPadding/4);
        RelativeLayout.LayoutParams laP = new RelativeLayout.LayoutParams(paddingIc-pPick,paddingIc);
        laP.addRule(ALIGN_PARENT_END);
        addView(rIC, laP);
        // The listener field is read at tap time, not when the handler is attached.
        rIC.setOnClickListener(v -> layoutClick.onPick());

        ImageView rReset = new ImageView(context);
        rReset.setId(125);
        rReset.setImageResource(R.drawable.ic_reset_icon);
        rReset.setPadding(5*marginPadding/4,5*marginPadding/4,pPick,5*marginPadding/4);
        RelativeLayout.LayoutParams layPar = new RelativeLayout.LayoutParams(paddingIc-pPick,paddingIc);
        // START_OF places reset immediately before the pick button, so together the two buttons
        // take 272 px at the end of a 1080 px row.
        layPar.addRule(START_OF,rIC.getId());
        addView(rReset, layPar);
        rReset.setOnClickListener(v -> layoutClick.onReset());

        tvLabel = new TextM(context);
        tvLabel.setPadding(0,0,marginPadding,0);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPixels*3.5F/100);
        if (MyShare.getTheme(context))
            tvLabel.setTextColor(Color.parseColor("#17222a"));
        else  {
            // Only the dark theme tints both button images near-white; the light theme leaves
            // their own colors.
            tvLabel.setTextColor(Color.parseColor("#fafafa"));
            rIC.setColorFilter(Color.parseColor("#fafafa"));
            rReset.setColorFilter(Color.parseColor("#fafafa"));
        }
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        // MATCH_PARENT is narrowed by the rules below. The label runs from the icon's end to the
        // reset button's start and takes the reset button's height, and CENTER_VERTICAL centers
        // the text inside that height.
        RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        tvParam.addRule(ALIGN_TOP,rReset.getId());
        tvParam.addRule(ALIGN_BOTTOM,rReset.getId());
        tvParam.addRule(START_OF,rReset.getId());
        tvParam.addRule(END_OF,imIcon.getId());
        addView(tvLabel,tvParam);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#40555555"));
        // The divider is anchored below reset; both buttons are 162 px tall, so this is also the
        // bottom of the pick button. The line is 1 px of 25%-alpha grey inset by the side spacing.
        RelativeLayout.LayoutParams viewParam= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        viewParam.addRule(BELOW,rReset.getId());
        viewParam.setMargins(marginPadding,0,marginPadding,0);
        addView(view,viewParam);
    }

    public void setApp(ItemApplication application) {
        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int size = widthPixels*10/100;

        // 1 = clock icon, 2 = calendar icon, otherwise the app's own icon
        if (application.getAppIconChange() == 1) {
            // At 1080 px, size is 108 and rWH is 108*42/180 = 25.2; both go unchanged to
            // bmBgClock.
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

    public void setLayoutClick(LayoutIconClick layoutClick) {
        this.layoutClick = layoutClick;
    }

    /**
     * Receives the pick and reset taps from this row, one method for each button.
     */
    public interface LayoutIconClick {
        public void onPick();

        public void onReset();
    }
}
