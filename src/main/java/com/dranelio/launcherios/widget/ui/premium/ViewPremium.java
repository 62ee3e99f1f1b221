/*
 * Builds the premium screen in code, with every size derived from the screen width. The header row
 * holds a title, a pro badge and a close icon. Below it sit a horizontally paging preview list
 * with a dot indicator, a ViewText area, the upgrade button and a footer text. A Handler runnable
 * scrolls the previews automatically. Touching the list stops it, and lifting the finger restarts
 * it. The host must call onResume and onPause, and must set a PremiumResult before any tap,
 * because taps are forwarded to it without a null check.
 */
package com.dranelio.launcherios.widget.ui.premium;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.SpeedyLinearLayoutManager;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.custom.ViewDotPager;
import com.dranelio.launcherios.widget.ui.premium.adapter.AdapterPreview;
import com.dranelio.launcherios.widget.ui.premium.custom.TextGoPro;
import com.dranelio.launcherios.widget.ui.premium.custom.ViewText;
import com.dranelio.launcherios.widget.utils.MyShare;

import java.util.List;

public class ViewPremium extends RelativeLayout {
    private final SpeedyLinearLayoutManager llPreview;
    private final RecyclerView rvPreview;
    private final ViewDotPager vDot;
    private final ViewText viewText;
    private final TextGoPro tvGo;
    private PremiumResult premiumResult;
    private boolean isRunning;

    public ViewPremium(Context context) {
        super(context);
        // The base margin is a twentieth of the width: at 1080 px it is 54 px, and the title text
        // is 5%, also 54 px.
        int wW = getResources().getDisplayMetrics().widthPixels;
        int margin = wW / 20;
        TextB tvTop = new TextB(context);
        // Fixed ids let the RelativeLayout rules below refer to siblings, so each id must stay
        // unique within this layout.
        tvTop.setId(121);
        tvTop.setText(getContext().getString(R.string.upgrade).toUpperCase());
        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, wW * 5 / 100f);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin / 3, margin / 2);
        addView(tvTop, lp);

        TextB tvP = new TextB(context);
        tvP.setId(122);
        tvP.setText(R.string.pro);
        tvP.setTextSize(TypedValue.COMPLEX_UNIT_PX, wW * 5 / 100f);
        tvP.setTextColor(Color.WHITE);
        tvP.setBackgroundResource(R.drawable.bg_tv_pro);
        tvP.setPadding(margin / 2, 0, margin / 2, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(END_OF, tvTop.getId());
        lp.addRule(ALIGN_BOTTOM, tvTop.getId());
        addView(tvP, lp);

        ImageView ivClose = new ImageView(context);
        ivClose.setId(120);
        ivClose.setImageResource(R.drawable.ic_close_pro);
        ivClose.setOnClickListener(view -> premiumResult.onClose());
        ivClose.setPadding(0, margin / 4, 0, margin / 4);
        // The close icon is three margins wide, and its height is bounded to the title row by the
        // top and bottom alignment rules.
        lp = new LayoutParams(margin * 3, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(ALIGN_TOP, tvTop.getId());
        lp.addRule(ALIGN_BOTTOM, tvTop.getId());
        addView(ivClose, lp);

        rvPreview = new RecyclerView(context);
        rvPreview.setId(123);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, tvTop.getId());
        lp.addRule(CENTER_HORIZONTAL);
        addView(rvPreview, lp);
        rvPreview.setAdapter(new AdapterPreview());
        llPreview = new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvPreview.setLayoutManager(llPreview);
        // PagerSnapHelper makes each fling settle on a single preview item.
        new PagerSnapHelper().attachToRecyclerView(rvPreview);

        vDot = new ViewDotPager(context);
        vDot.setId(124);
        vDot.setPageFolder(0, 4);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, margin * 2);
        lp.addRule(BELOW, rvPreview.getId());
        addView(vDot, lp);

        rvPreview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This returns a negative value mid-swipe when no item is fully visible, so the
                // dot indicator is updated only for real positions.
                int pos = llPreview.findFirstCompletelyVisibleItemPosition();
                if (pos >= 0)
                    vDot.setPageShowFolder(pos);
            }
        });

        // Any touch other than a release cancels the pending autoscroll. Release calls onResume,
        // which schedules the next step after 2500 ms. Returning false leaves scrolling to the
        // RecyclerView.
        rvPreview.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                onResume();
            } else {
                // isRunning makes the removal happen once per gesture rather than on every move
                // event.
                if (isRunning) {
                    isRunning = false;
                    handler.removeCallbacks(runnable);
                }
            }
            return false;
        });


        TextM tvContent = new TextM(context);
        tvContent.setId(889);
        tvContent.setTextColor(Color.parseColor("#aaaaaa"));
        tvContent.setText(R.string.pro_content);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        // The footer text is 2.7% of the width, about 29 px on a 1080 px screen.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, wW * 2.7f / 100f);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, margin / 4);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(tvContent, lp);

        tvGo = new TextGoPro(context);
        tvGo.setId(125);
        tvGo.setText(R.string.upgrade);
        tvGo.setGravity(Gravity.CENTER_HORIZONTAL);
        tvGo.setTextSize(TypedValue.COMPLEX_UNIT_PX, wW * 4.5f / 100f);
        // Integer maths gives a vertical padding of 54 * 7 / 8 = 47 px at a 54 px margin.
        tvGo.setPadding(0, margin * 7 / 8, 0, margin * 7 / 8);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, margin / 2);
        lp.addRule(ABOVE, tvContent.getId());
        addView(tvGo, lp);

        // ViewText fills the space between the dots and the upgrade button. It receives the prices
        // and supplies the id that is bought.
        viewText = new ViewText(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(BELOW, vDot.getId());
        lp.addRule(ABOVE, tvGo.getId());
        addView(viewText, lp);


        // A true theme flag means a white background with black text. Only the dark branch tints
        // the close icon white.
        if (MyShare.getTheme(getContext())) {
            tvTop.setTextColor(Color.BLACK);
            setBackgroundColor(Color.WHITE);
            vDot.setColor(R.drawable.dot_choose_widget, R.drawable.dot_default_widget);
            tvGo.setTextColor(Color.BLACK);
        } else {
            ivClose.setColorFilter(Color.WHITE);
            tvTop.setTextColor(Color.WHITE);
            setBackgroundColor(Color.BLACK);
            tvGo.setTextColor(Color.WHITE);

        }

        tvGo.setOnClickListener(view -> onUpgrade(view));

    }

    private void onUpgrade(View view) {
        // The id is whichever option ViewText currently reports, and it is forwarded unchanged to
        // the host's onBuy.
        premiumResult.onBuy(viewText.getIdPay());
    }

    /**
     * page is the target list position. value is the step direction, +1 or -1.
     */
    private int page = 0;
    private int value = 1;
    // Auto-scrolls the preview list back and forth between the first and last page
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Starting from page 0 and value 1, the steps go 1, 2, 3. At 3 the direction flips,
            // giving 2, 1, 0, and at 0 it flips back.
            page = page + value;
            if (page == 3) value = -1;
            else if (page == 0) value = 1;
            rvPreview.smoothScrollToPosition(page);
            // Each run reposts itself, so the loop continues until removeCallbacks is called.
            handler.postDelayed(this, 2500);
        }
    };
    /**
     * The Handler uses the looper of the thread that built the view, and runs each scroll step
     * there.
     */
    private final Handler handler = new Handler();

    public void onPause() {
        // Removes any pending scroll step and pauses the upgrade button.
        handler.removeCallbacks(runnable);
        tvGo.onPause();
    }

    public void onResume() {
        // The first scroll step comes 2500 ms after resuming, not immediately.
        handler.postDelayed(runnable, 2500);
        isRunning = true;
        tvGo.onResume();
    }

    public void setPremiumResult(PremiumResult premiumResult) {
        this.premiumResult = premiumResult;
    }

    public void setPrice(List<SkuDetails> skuDetails){
        // The prices are only passed on to ViewText, which displays them.
        viewText.setPrice(skuDetails);
    }
}
