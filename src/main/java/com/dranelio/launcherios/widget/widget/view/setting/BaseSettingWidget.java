/*
 * Bottom-sheet overlay for choosing a widget size: a dimming layer vBg lies under a rounded panel
 * rlRun that holds an app header, three sliding preview cards, a title and description, page dots,
 * a settings button and an add bar. showView attaches the overlay to ViewOrg's container, slides
 * the panel up, and when the fade ends starts the card wobble and can jump to page 1; hideView
 * reverses this and detaches the overlay. Swipes and drags move pageShow between 0 and 2, and
 * action keeps cards, dots, texts and itemWidget's span in step with it. itemWidget must be
 * assigned and showView called before paging, adding or tapping settings.
 */
package com.dranelio.launcherios.widget.widget.view.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextL;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.custom.ViewDotPager;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.OnSwipeTouchListener;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.widget.view.search.OnWidgetPiker;

public class BaseSettingWidget extends RelativeLayout {
    public final RelativeLayout rlRun;
    private final View vBg;
    public final ViewDotPager viewDotPager;
    public final ImageView imSetting;
    private PagePreview previewLeft, previewCenter, previewRight;
    /**
     * Index of the selected size page, kept in 0..2 by the swipe handlers; action and
     * setTextWidget read it and pass it on to each PagePreview.
     */
    public int pageShow;
    private final TextM tvIcon;
    private final TextB tvTitle;
    private final TextL tvContent;
    private final LinearLayout llAdd;
    /**
     * Widget whose spanX/spanY action rewrites for the chosen page; action uses it without a null
     * check, so it must be set before any paging.
     */
    public ItemWidget itemWidget;
    public OnWidgetPiker onWidgetPiker;
    /**
     * Set by setupForClock; switches action's page-to-span mapping.
     */
    private boolean isClockSetup = false;
    public final ImageView imIcon;
    public ViewOrg viewOrg;
    /**
     * When true, onAnimEnd jumps to page 1 once the entry fade finishes.
     */
    private boolean moveToCenter;
    /**
     * View behind the overlay, shrunk by showView and restored by hideView unless hideView gets
     * isStop.
     */
    private View vBackEnd;
    /**
     * Per-page string resource ids: a one-entry array serves every page, otherwise it is indexed
     * by pageShow, so it needs three entries.
     */
    private int[] title;
    private int[] content;


    public BaseSettingWidget(@NonNull Context context) {
        super(context);
        vBg = new View(context);
        // Translucent black layer that starts invisible; showView fades it in to dim what lies
        // behind the panel.
        vBg.setBackgroundColor(Color.parseColor("#20000000"));
        vBg.setAlpha(0);
        addView(vBg, -1, -1);
        // Gestures are read on the whole overlay, so a drag anywhere moves the panel or the cards.
        setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onMoveVertical(float value) {
                // Only downward drags move the panel; upward motion leaves it at its rest
                // position.
                if (value >= 0) {
                    rlRun.setTranslationY(value);
                }
            }

            @Override
            public void onMoveHorizontal(float value) {
                // A gone center card turns paging off, so horizontal drags and swipes then do
                // nothing.
                if (previewCenter.getCardView().getVisibility() == GONE) return;
                // All three cards pan together from their last snapped positions, see
                // PagePreview.onTran.
                previewLeft.onTran(value);
                previewCenter.onTran(value);
                previewRight.onTran(value);
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onSwipeLeft() {
                if (previewCenter.getCardView().getVisibility() == GONE) return;
                // Swiping left steps toward the larger sizes and stops at page 2; action still
                // runs at the edge so the cards snap back after the drag.
                boolean pageChanged = pageShow < 2;
                if (pageShow < 2) pageShow++;
                action(pageChanged);
            }

            @Override
            public void onSwipeRight() {
                if (previewCenter.getCardView().getVisibility() == GONE) return;
                // Swiping right steps back toward page 0 and stops there, again re-snapping the
                // cards.
                boolean pageChanged = pageShow > 0;
                if (pageShow > 0) pageShow--;
                action(pageChanged);
            }

            @Override
            public void onSwipeBottom() {
                hideView(false);
            }

            @Override
            public void onSwipeUp() {
                // An upward swipe is handled like a cancelled drag.
                onCancel();
            }

            @Override
            public void onLongClick() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onCancel() {
                // The panel snaps back before the paging check, so this runs even when paging is
                // off.
                rlRun.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator(1.3f)).start();
                if (previewCenter.getCardView().getVisibility() == GONE) return;
                action(false);
            }


        }));

        // Every size and margin below is a fraction of the screen width w; with w = 1080 the panel
        // starts 280 px from the top and gets a 226 px corner radius.
        int w = getResources().getDisplayMetrics().widthPixels;
        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#ffffff"), w * 21 / 100));
        LayoutParams lp_rlRun = new LayoutParams(-1, -1);
        lp_rlRun.setMargins(0, w * 26 / 100, 0, 0);
        addView(rlRun, lp_rlRun);

        View vClose = new View(context);
        vClose.setBackgroundResource(R.drawable.bg_view_close);
        LayoutParams layoutParams_vclose = new LayoutParams((int) (w * 9.6f / 100), (int) (w * 1.3f / 100));
        layoutParams_vclose.addRule(CENTER_HORIZONTAL);
        layoutParams_vclose.setMargins(0, (int) (w * 2.4f / 100), 0, 0);
        rlRun.addView(vClose, layoutParams_vclose);

        int margin = (int) (w * 5.6f / 100);
        int widthIm = w * 2 / 25;

        CardView cardView = new CardView(context);
        cardView.setCardElevation(w * 1.5f / 100);
        // Corner radius is 42/180 of the icon side: w = 1080 gives an 86 px icon with a 20 px
        // radius.
        cardView.setRadius(widthIm * 42f / 180);
        cardView.setId(600);
        LayoutParams lp_cardView = new LayoutParams(widthIm, widthIm);
        lp_cardView.setMargins(margin, margin, margin * 3 / 4, 0);
        rlRun.addView(cardView, lp_cardView);

        imIcon = new ImageView(context);
        imIcon.setId(600);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        cardView.addView(imIcon, -1, -1);


        tvIcon = new TextM(context);
        tvIcon.setTextColor(Color.BLACK);
        tvIcon.setGravity(Gravity.CENTER_VERTICAL);
        tvIcon.setText(R.string.app_name);
        tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.5f / 100);
        // Height MATCH_PARENT plus top and bottom alignment to the card makes the name exactly as
        // tall as the icon, with its text centered vertically.
        LayoutParams lp_txIcon = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
        lp_txIcon.addRule(END_OF, cardView.getId());
        lp_txIcon.addRule(ALIGN_TOP, cardView.getId());
        lp_txIcon.addRule(ALIGN_BOTTOM, cardView.getId());
        rlRun.addView(tvIcon, lp_txIcon);

        ImageView imClose = new ImageView(context);
        // Closing restores the back view, unlike hideView(true).
        imClose.setOnClickListener(v -> hideView(false));
        imClose.setBackgroundResource(R.drawable.bg_im_close);
        imClose.setImageResource(R.drawable.ic_close_widget);
        LayoutParams imClosep = new LayoutParams(w * 3 / 50, w * 3 / 50);
        imClosep.addRule(ALIGN_PARENT_END);
        imClosep.setMargins(0, margin, margin, 0);
        rlRun.addView(imClose, imClosep);

        llAdd = new LinearLayout(context);
        llAdd.setId(601);
        llAdd.setOrientation(LinearLayout.HORIZONTAL);
        // Tapping the add bar hands itemWidget, with its current span, to the OnWidgetPiker given
        // to showView.
        llAdd.setOnClickListener(v -> addWidget());
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org);
        llAdd.setGravity(Gravity.CENTER);
        LayoutParams lp_llAdd = new LayoutParams(-1, w * 13 / 100);
        // The bottom margin doubles when MyShare reports navigation shown.
        if (MyShare.isShowNavi(context)) {
            lp_llAdd.setMargins(margin, 0, margin, margin * 2);
        } else lp_llAdd.setMargins(margin, 0, margin, margin);
        lp_llAdd.addRule(ALIGN_PARENT_BOTTOM);
        rlRun.addView(llAdd, lp_llAdd);

        ImageView imAdd = new ImageView(context);
        imAdd.setImageResource(R.drawable.ic_add_widget);
        int widthImAdd = (int) (w * 4.4f / 100);
        llAdd.addView(imAdd, widthImAdd, widthImAdd);

        TextM tvAdd = new TextM(context);
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4f / 100);
        tvAdd.setTextColor(Color.WHITE);
        tvAdd.setText(R.string.add_widget);
        int pad = (int) (w * 1.6f / 100);
        tvAdd.setPadding(pad, 0, pad, 0);
        llAdd.addView(tvAdd, -2, -2);

        viewDotPager = new ViewDotPager(context);
        viewDotPager.setId(602);
        viewDotPager.setColor(R.drawable.dot_choose_widget, R.drawable.dot_default_widget);
        viewDotPager.setPageFolder(0, 3);
        LayoutParams lpVDots = new LayoutParams(-1, w * 3 / 50);
        lpVDots.addRule(ABOVE, llAdd.getId());
        int ms = w * 6 / 100;
        lpVDots.setMargins(0, 0, 0, ms);
        rlRun.addView(viewDotPager, lpVDots);

        pageShow = 0;
        // Default cards: page 0 a small square, page 1 wide, page 2 a large square; with w = 1080
        // they are 453x453, 842x388 and 842x842 px, all first laid out for page 0.
        int s1 = w * 42 / 100;
        int s2 = w * 36 / 100;
        int s3 = w * 78 / 100;
        previewLeft = new PagePreview(makeCv(context, s1, s1), 0, 0, s1);
        previewCenter = new PagePreview(makeCv(context, s3, s2), 1, 0, s3);
        previewRight = new PagePreview(makeCv(context, s3, s3), 2, 0, s3);

        tvTitle = new TextB(context);
        tvTitle.setId(603);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 5.6F / 100);
        LayoutParams layoutParams_title = new LayoutParams(-2, -2);
        // imIcon shares id 600 with its card, but only the card is a direct child of rlRun, so
        // this rule places the title below the icon card.
        layoutParams_title.addRule(BELOW, imIcon.getId());
        layoutParams_title.addRule(CENTER_HORIZONTAL);
        layoutParams_title.setMargins(ms, ms, ms, 0);
        rlRun.addView(tvTitle, layoutParams_title);

        tvContent = new TextL(context);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(Color.parseColor("#b4b1ab"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4f / 100);
        LayoutParams layoutParams_content = new LayoutParams(-2, -2);
        layoutParams_content.addRule(BELOW, tvTitle.getId());
        layoutParams_content.addRule(CENTER_HORIZONTAL);
        layoutParams_content.setMargins(w / 9, w / 200, w / 9, 0);
        rlRun.addView(tvContent, layoutParams_content);

        int pad2 = (int) (w * 4.6f / 100);
        imSetting = new ImageView(context);
        imSetting.setPadding(pad2, pad2, pad2, pad2);
        imSetting.setImageResource(R.drawable.ic_setting);
        // Opens ViewOrg's widget editor for itemWidget; viewOrg is set only in showView.
        imSetting.setOnClickListener(view -> onSettingClick());
        LayoutParams lp_imSetting = new LayoutParams(w * 17 / 100, w * 17 / 100);
        lp_imSetting.addRule(ALIGN_PARENT_END);
        lp_imSetting.addRule(ABOVE, llAdd.getId());
        rlRun.addView(imSetting, lp_imSetting);
    }

    /**
     * Builds a white preview card centered in rlRun and adds it there; the pivot at its center
     * lets PagePreview tilt it in place. Radius is w*5/90 (60 px for w = 1080) and elevation a
     * fifth of the height, both truncated to int.
     */
    private CardView makeCv(Context c, int w, int h) {
        CardView cardView = new CardView(c);
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setRadius(getResources().getDisplayMetrics().widthPixels * 5 / 90);
        cardView.setCardElevation(h / 5);
        LayoutParams lp = new LayoutParams(w, h);
        lp.addRule(CENTER_IN_PARENT);
        rlRun.addView(cardView, lp);
        cardView.setPivotX(w / 2);
        cardView.setPivotY(h / 2);
        return cardView;
    }

    /**
     * Shows the texts for pageShow; a null array leaves its text as it was.
     */
    private void setTextWidget() {
        if (title != null) {
            if (title.length == 1) {
                tvTitle.setText(title[0]);
            } else tvTitle.setText(title[pageShow]);
        }
        if (content != null) {
            if (content.length == 1) tvContent.setText(content[0]);
            else tvContent.setText(content[pageShow]);
        }
    }

    /**
     * Snaps every card to pageShow and syncs dots, texts and span. Outside clock mode page 0 is
     * 2x2, page 1 is 4x2 and page 2 is 4x4.
     */
    public void action(boolean pageChanged) {
        previewLeft.actionAnim(pageShow);
        previewCenter.actionAnim(pageShow);
        previewRight.actionAnim(pageShow);

        viewDotPager.setPageShowFolder(pageShow);
        setTextWidget();
        if (!isClockSetup) {
            if (pageShow == 0) {
                itemWidget.setSpanX(2);
                itemWidget.setSpanY(2);
            } else if (pageShow == 1) {
                itemWidget.setSpanX(4);
                itemWidget.setSpanY(2);
            } else {
                itemWidget.setSpanX(4);
                itemWidget.setSpanY(4);
            }
        } else {
            // In clock mode pages 0 and 1 are 2x2 and page 2 is 4x2.
            itemWidget.setSpanX(pageShow < 2 ? 2 : 4);
            itemWidget.setSpanY(2);
        }
    }

    /**
     * Depends on showView having set onWidgetPiker.
     */
    public void addWidget() {
        onWidgetPiker.onWidgetResult(itemWidget);
    }

    /**
     * Any index other than 0 or 1 returns the right card.
     */
    public CardView getCv(int index) {
        if (index == 0) return previewLeft.getCardView();
        else if (index == 1) return previewCenter.getCardView();
        else return previewRight.getCardView();
    }

    /**
     * Stops the wobble, fades the dim layer and slides the panel down by its own height over 380
     * ms, then detaches the overlay; isStop leaves the back view scaled.
     */
    public void hideView(boolean isStop) {
        previewLeft.stopAnimCv();
        previewCenter.stopAnimCv();
        previewRight.stopAnimCv();

        if (!isStop) vBackEnd.animate().scaleX(1).scaleY(1).translationY(0).setDuration(380).start();
        vBg.animate().alpha(0).setDuration(380).start();
        rlRun.animate().translationY(rlRun.getHeight()).setDuration(380).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(
                () -> {
                    // Removal happens only while the overlay is still a child, so a second hide
                    // after detaching does nothing.
                    if (viewOrg.getRlAll().indexOfChild(BaseSettingWidget.this) != -1)
                        viewOrg.getRlAll().removeView(BaseSettingWidget.this);
                }
        ).start();
    }

    /**
     * Jumps to the wide page 1, as onAnimEnd does when showView asked for centering.
     */
    public void moveSizeMedium() {
        pageShow = 1;
        action(true);
    }

    public void updateWidget() {

    }


    /**
     * Runs when showView's fade-in ends, so the cards start wobbling only once the panel is in
     * place.
     */
    public void onAnimEnd() {
        previewLeft.startAnimCv();
        previewCenter.startAnimCv();
        previewRight.startAnimCv();
        if (moveToCenter) {
            moveSizeMedium();
        }
    }

    public void onSettingClick() {
        viewOrg.editWidget(null, itemWidget);
    }

    /**
     * Replaces the header name and the add bar's background resource.
     */
    public void setApp(String name, int bg) {
        tvIcon.setText(name);
        llAdd.setBackgroundResource(bg);
    }

    /**
     * Title alone decides visibility of both texts; with title set and content null, the content
     * keeps its earlier text.
     */
    public void setTextWidget(int[] title, int[] content) {
        this.title = title;
        this.content = content;
        if (title != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            setTextWidget();
        } else {
            tvTitle.setVisibility(GONE);
            tvContent.setVisibility(GONE);
        }

    }

    /**
     * Replaces the cards with clock sizes (w = 1080: 453x453, 453x453, 842x388) and switches
     * action to clock spans; the new cards sit at the page-0 layout whatever pageShow is, until
     * action next runs.
     */
    public void setupForClock() {
        isClockSetup = true;
        rlRun.removeView(previewLeft.getCardView());
        rlRun.removeView(previewCenter.getCardView());
        rlRun.removeView(previewRight.getCardView());
        int w = getResources().getDisplayMetrics().widthPixels;
        int s1 = w * 42 / 100;
        int s2 = w * 42 / 100;
        int s3 = w * 78 / 100;
        int s4 = w * 36 / 100;
        previewLeft = new PagePreview(makeCv(getContext(), s1, s1), 0, 0, s1);
        previewCenter = new PagePreview(makeCv(getContext(), s2, s2), 1, 0, s2);
        previewRight = new PagePreview(makeCv(getContext(), s3, s4), 2, 0, s3);
    }

    /**
     * Attaches the overlay if absent, scales the back view to 90% and lifts it by w/25, and slides
     * the panel up over 300 ms; onAnimEnd runs when the dim layer finishes fading in.
     */
    @SuppressLint("CheckResult")
    public void showView(ViewOrg org, View viewBackEnd, boolean isMoveToCenter, OnWidgetPiker piker) {
        moveToCenter = isMoveToCenter;
        onWidgetPiker = piker;

        viewOrg = org;
        vBackEnd = viewBackEnd;
        if (org.getRlAll().indexOfChild(this) == -1)
            org.getRlAll().addView(this, -1, -1);
        int w = getResources().getDisplayMetrics().widthPixels;
        viewBackEnd.animate().scaleX(0.9f).scaleY(0.9f).translationY(-w / 25).setDuration(300).start();
        // The start offset is the back view's height, so the panel enters from that distance below
        // its rest position.
        rlRun.setTranslationY(viewBackEnd.getHeight());
        rlRun.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator(1.3f)).start();
        vBg.animate().alpha(1).setDuration(300).withEndAction(this::onAnimEnd).start();
    }
}
