/*
 * Lays out a fixed gallery of widget preview cards in a RelativeLayout, then a divider line
 * beneath them. Each card is a CardView image with a caption below it. Rows stack through BELOW
 * rules that point at the caption of the row above, and pairs of square cards share a row. Tapping
 * a card passes its caption string resource to the registered PreviewClickResult. The ad card,
 * whose caption resource is 0, can be hidden or shown through setAdd.
 */
package com.dranelio.launcherios.widget.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.widget.view.setting.PreviewClickResult;

public class ViewHeaderWidget extends RelativeLayout {
    private PreviewClickResult previewClickResult;
    private CardView cvAds;
    private TextB tvAds;

    public ViewHeaderWidget(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;

        // The ad card comes first with no anchor (-1) and no caption resource (0). Every later row
        // hangs below a caption id; for example, 277 is this card's caption, because cards take id
        // + 100.
        addPreview(277,R.drawable.im_preview_widget_ad,0,-1,false,false);
        addPreview(27, R.drawable.im_preview_countdown, R.string.countdown, 277,false,false);
        // A half card that is not last sits at the left margin, and its last partner with the same
        // BELOW anchor sits against the right edge, so the two share one row.
        addPreview(28, R.drawable.im_preview_analog_clock, R.string.analog_clock, 27,true,false);
        addPreview(29, R.drawable.im_preview_daycounter, R.string.day_counter, 27,true,true);
        addPreview(30, R.drawable.im_preview_calendar, R.string.calendar, 28,false,false);
        addPreview(31, R.drawable.im_preview_photo, R.string.photo, 30,true,false);
        addPreview(32, R.drawable.im_preview_pin, R.string.battery, 30,true,true);
        addPreview(33, R.drawable.im_preview_weather, R.string.weather, 31,false,false);
        addPreview(34, R.drawable.im_preview_clock, R.string.clock, 33,true,false);
        addPreview(35, R.drawable.im_preview_color_clock, R.string.color_clock, 33,true,true);
        addPreview(36, R.drawable.im_preview_contact, R.string.contacts, 35,false,false);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#40333333"));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,1);
        // Margins are 24.5% left, 6% top and 6% right of screen width; 36 is the contacts caption,
        // the lowest view.
        lp.setMargins((int) (24.5f * width / 100), 6 * width / 100, 3 * width / 50, 0);
        lp.addRule(RelativeLayout.BELOW,36);
        addView(line,lp);
    }

    private void addPreview(int id, int imm, int name,int idRuleBelow,boolean half,boolean last) {
        int width = getResources().getDisplayMetrics().widthPixels;
        CardView cv = new CardView(getContext());
        // Card ids are offset by 100 so they don't collide with caption ids, which use id itself
        // and are what idRuleBelow refers to.
        cv.setId(id + 100);
        cv.setCardElevation(3.5f * width / 100);
        cv.setRadius(5 * width / 90);
        ImageView mImages = new ImageView(getContext());
        mImages.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImages.setImageResource(imm);
        cv.addView(mImages, -1, -1);
        LayoutParams lp;

        // Sizes scale with screen width. At 1000 px, m = 61 and h = 413, so a full card is 877
        // wide and a half card is 413 square. Two halves plus their outer margins take 948 px.
        int m = (int) (6.1f * width / 100);
        int h = (int) (41.3f * width / 100);
        int w = half?(h):(int) (87.7f * width / 100);
        lp = new LayoutParams(w, h);
        // Last cards anchor to the parent's end with a right margin; the others keep a left
        // margin.
        if (last){
            lp.addRule(ALIGN_PARENT_END);
            lp.setMargins(0, m, m, 0);
        }else{
            lp.setMargins(m, m, 0, 0);
        }
        if (idRuleBelow != -1)
            lp.addRule(RelativeLayout.BELOW, idRuleBelow);
        addView(cv, lp);

        TextB title = new TextB(getContext());
        title.setId(id);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.40f * width / 100);
        title.setGravity(Gravity.CENTER_HORIZONTAL);

        if (name != 0){
            title.setText(name);
            title.setTextColor(Color.BLACK);
        }else{
            title.setText("Ad");
            title.setTextColor(Color.parseColor("#EC8C25"));
        }
        // ALIGN_START and ALIGN_END override the wrap width, so the centred caption spans its
        // card.
        lp = new LayoutParams(-2, 7 * width / 100);
        lp.addRule(RelativeLayout.BELOW, cv.getId());
        lp.addRule(RelativeLayout.ALIGN_START, cv.getId());
        lp.addRule(RelativeLayout.ALIGN_END, cv.getId());
        lp.setMargins(0, m / 4, 0, 0);
        addView(title, lp);
        
        // Only the ad card is kept, for setAdd. It is built first, so both fields are set before
        // the constructor returns.
        if (name == 0){
            cvAds = cv;
            tvAds = title;
        }
        // The ad card reports 0, and clicks made before a listener is set are dropped.
        cv.setOnClickListener(view -> {
            if (previewClickResult != null) previewClickResult.onPreviewClick(name);
        });
    }

    /**
     * Passing true hides the ad card and its caption; passing false shows them again.
     */
    public void setAdd(boolean isPro) {
        if (isPro) {
            cvAds.setVisibility(GONE);
            tvAds.setVisibility(GONE);
        } else {
            cvAds.setVisibility(VISIBLE);
            tvAds.setVisibility(VISIBLE);
        }
    }



    public void setPreviewClickResult(PreviewClickResult previewClickResult) {
        this.previewClickResult = previewClickResult;
    }
}
