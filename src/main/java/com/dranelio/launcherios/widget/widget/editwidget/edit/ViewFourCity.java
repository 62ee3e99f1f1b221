/*
 * Four-row list of clock cities that the user can reorder by dragging and can change by tapping.
 * Each row is a ViewItemCity that reports back here. A touch on a row's handle turns on drag mode,
 * and then onTouchEvent maps the finger's Y to a slot, moves that row within vCities and animates
 * every row to its slot. Lifting the finger reports the four cities in their new order. Tapping a
 * name stores that row in vDrag and asks the listener to pick a city, which the listener returns
 * through updateTime. The listener must be set before any touch.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

import java.util.ArrayList;

public class ViewFourCity extends RelativeLayout implements ViewItemCity.ActionDrag {
    /**
     * Row height in px, 12.4% of screen width truncated; on a 1080 px screen that is 133.
     */
    private final int size;
    private ViewItemCity vDrag;
    private ViewFourCitiesResult viewFourCitiesResult;
    private boolean startDrag;
    /**
     * The list order is the display order: the row at index i is animated to Y (size + 1) * i.
     */
    private final ArrayList<ViewItemCity> vCities;

    public interface ViewFourCitiesResult {
        void onCityChangeLoc(ItemTimeShow t1, ItemTimeShow t2, ItemTimeShow t3, ItemTimeShow t4);

        void onPickCity();
    }

    public ViewFourCity(Context context) {
        super(context);
        int ww = getResources().getDisplayMetrics().widthPixels;
        float itemHeight = (ww * 12.4f) / 100;
        int color = Color.parseColor("#2c2c2e");
        setBackground(OtherUtils.bgIcon(color, itemHeight));
        size = (int) itemHeight;
        vCities = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ViewItemCity ii = new ViewItemCity(context);
            ii.setActionDrag(this);
            // Rows sit size + 1 apart; dividers are drawn at (i + 1) * size, so only the first
            // lands in its 1 px gap and the next two sit 1 and 2 px above theirs.
            ii.setTranslationY((size + 1) * i);
            vCities.add(ii);
            addView(ii, -1, size);
            if (i < 3) {
                addDivider((i + 1) * size);
            }
        }

    }

    private void addDivider(float y) {
        View v = new View(getContext());
        v.setTranslationY(y);
        v.setBackgroundColor(Color.parseColor("#444447"));
        LayoutParams params = new LayoutParams(-1, 1);
        int ww = getResources().getDisplayMetrics().widthPixels;
        // Dividers are inset from the left by 4.5% of screen width and run to the right edge.
        int margin = (int) ((ww * 4.5f) / 100);
        params.setMargins(margin, 0, 0, 0);
        addView(v, params);
    }


    private void sortCities() {
        for (int i = 0; i < vCities.size(); i++) {
            // Each call retargets every row, and a new animate() replaces any slide still running.
            vCities.get(i).animate().translationY((size + 1) * i).setDuration(300).setInterpolator(new DecelerateInterpolator(1.3f)).start();
        }
    }

    public void onPickCity(ViewItemCity vDrag) {
        this.vDrag = vDrag;
        viewFourCitiesResult.onPickCity();
    }

    @Override
    public void onStartDrag(ViewItemCity viewItemCity) {
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        this.vDrag = viewItemCity;
        startDrag = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (startDrag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The slot is Y divided by a quarter of the height, clamped to 0..3; with
                    // height 536 and Y 300 that gives 300 / 134 = 2.
                    int index = (int) (event.getY() / (getHeight() / 4));
                    index = index > 3 ? 3 : (index < 0 ? 0 : index);
                    // The list changes only when the finger enters another row's slot, so moves
                    // within the same slot start no animation.
                    if (vCities.get(index) != vDrag) {
                        vCities.remove(vDrag);
                        vCities.add(index, vDrag);
                        sortCities();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startDrag = false;
                    viewFourCitiesResult.onCityChangeLoc(vCities.get(0).getItemTimeShow(), vCities.get(1).getItemTimeShow(), vCities.get(2).getItemTimeShow(), vCities.get(3).getItemTimeShow());
                    break;
            }
        }

        // The handle's listener returns false, so the down event reaches this layout; returning
        // true here claims the rest of the gesture, even when no drag has started.
        return true;
    }

    public void setCities(ItemWidgetClock itemClock) {
        vCities.get(0).setNameCity(itemClock.getT1());
        vCities.get(1).setNameCity(itemClock.getT2());
        vCities.get(2).setNameCity(itemClock.getT3());
        vCities.get(3).setNameCity(itemClock.getT4());

        // A new set of cities drops any pending pick target.
        if (vDrag != null) {
            vDrag = null;
        }
    }

    public void setViewFourCitiesResult(ViewFourCitiesResult viewFourCitiesResult) {
        this.viewFourCitiesResult = viewFourCitiesResult;
    }

    public void updateTime(ItemTimeShow pick) {
        // vDrag must have been set by onPickCity since the last setCities, or this throws.
        vDrag.setNameCity(pick);
        viewFourCitiesResult.onCityChangeLoc(vCities.get(0).getItemTimeShow(), vCities.get(1).getItemTimeShow(), vCities.get(2).getItemTimeShow(), vCities.get(3).getItemTimeShow());
    }
}
