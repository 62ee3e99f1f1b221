/*
 * Builds a full-size overlay that pops a dark rounded card of phone numbers out of a given screen
 * point and shrinks it away again. onShowView rebuilds the card from the list, sizes it to at most
 * four rows, places it and scales it up. onEndView scales the card down, then calls the
 * ShowPhoneResult given to setShowPhoneResult after a further 100 ms. A listener must be set
 * before onEndView runs, since the callback is called without a check.
 */
package com.dranelio.launcherios.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemPhone;
import com.dranelio.launcherios.widget.view.search.custom.ItemViewPhone;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ViewShowPhone extends RelativeLayout {
    private final CardView cvShow;

    public ViewShowPhone(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        // One spacing unit drives radius, elevation and outer margins; for a 1080 px wide screen
        // it is 1080 * 63 / 1800 = 37 px.
        final int margin = width * 63 / 1800;
        cvShow = new CardView(context);
        cvShow.setCardBackgroundColor(Color.parseColor("#474747"));
        cvShow.setRadius(margin);
        cvShow.setCardElevation(margin);
        // Starting at zero scale and alpha lets the first onShowView animate the card in from
        // nothing.
        cvShow.setScaleX(0);
        cvShow.setScaleY(0);
        cvShow.setAlpha(0);
        // The card is two thirds of the screen width, e.g. 720 px on a 1080 px screen.
        LayoutParams params = new LayoutParams((int) (width * 66.7f / 100), LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        addView(cvShow, params);
        // Taps that reach the overlay itself, not a row inside the card, close it.
        setOnClickListener(v -> onEndView());
    }

    private void addDivider(LinearLayout layout) {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.divider));
        layout.addView(divider, LayoutParams.MATCH_PARENT, 1);
    }

    public void onEndView() {
        // The 100 ms post runs after the shrink ends, so onEnd sees the card already hidden.
        cvShow.animate().scaleX(0).scaleY(0).alpha(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).withEndAction(() ->
                new Handler().postDelayed(() -> {
                    showPhoneResult.onEnd();
                }, 100)).start();
    }

    public void onShowView(int x, int y, ArrayList<ItemPhone> list) {
        // Clearing first keeps repeated calls from stacking old lists inside the card.
        cvShow.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Row height is 16.2% of width, e.g. 174 px on a 1080 px screen.
        int height_i = (int) (width * 16.2f / 100);
        int height = 0;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Up to four rows are shown directly; the height counts rows plus their 1 px dividers,
        // e.g. 3 rows give 3 * 174 + 2 = 524.
        if (list.size() < 5) {
            height = list.size() * height_i + list.size() - 1;
            cvShow.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            // Five or more rows go in a ScrollView fixed at four rows and three dividers (699 px
            // at 1080), with an overscroll bounce for the rest.
            height = 4 * height_i + 3;
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setVerticalScrollBarEnabled(false);
            cvShow.addView(scrollView, LayoutParams.MATCH_PARENT, height);
            scrollView.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        }

        for (int i = 0; i < list.size(); i++) {
            // A divider goes before every row but the first, so n rows get n - 1 dividers, as the
            // height formula assumes.
            if (i != 0) {
                addDivider(layout);
            }
            ItemViewPhone itemViewPhone = new ItemViewPhone(getContext());
            itemViewPhone.setPhone(list.get(i));
            layout.addView(itemViewPhone, LayoutParams.MATCH_PARENT, height_i);
        }
        // place the card so that its pivot point sits at the given position
        int v = width * 53 / 100;
        // The translation and the pivot use the same (v, h), so that card point stays put while
        // scaling; at 1080 px with three rows v = 572 and h = 524 + 46 = 570.
        int h = height + width / 23;
        cvShow.setTranslationX(x - v);
        cvShow.setTranslationY(y - h);
        cvShow.setPivotX(v);
        cvShow.setPivotY(h);
        // The overshoot interpolator makes the card bounce slightly past full size.
        cvShow.animate().scaleX(1).scaleY(1).alpha(1).setDuration(400).setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * Callback fired once the closing animation and its 100 ms delay are over.
     */
    public interface ShowPhoneResult {
        void onEnd();
    }

    private ShowPhoneResult showPhoneResult;

    public void setShowPhoneResult(ShowPhoneResult showPhoneResult) {
        this.showPhoneResult = showPhoneResult;
    }
}
