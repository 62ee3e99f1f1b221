package com.dranelio.launcherios.widget.view.page.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.DragEvent;

import androidx.cardview.widget.CardView;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.view.page.widget.ItemWidgetDragResult;

/**
 * A widget: a rounded card holding the content the subclasses put in cv, its label below and the
 * delete badge on its top-left corner. The card is 39.4% of the screen width square for a 2x2
 * widget, 85.2% by 39.4% for 4x2 and 85.2% square for 4x4, centred in the widget's cells with the
 * same margin above.
 */
public class ViewWidget extends BaseView {
    final CardView cv;
    /**
     * Set by screenOnOff; subclasses redraw on time ticks only while it is true.
     */
    boolean screenOn;
    private ItemWidgetDragResult itemWidgetDragResult;

    public ViewWidget(Context context) {
        super(context);
        int p = getResources().getDisplayMetrics().widthPixels;

        cv = new CardView(context);
        cv.setId(125);
        cv.setRadius(p / 18f);
        cv.setCardBackgroundColor(Color.TRANSPARENT);
        LayoutParams lp = new LayoutParams(0, 0);
        lp.addRule(CENTER_HORIZONTAL);
        addView(cv, lp);

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, cv.getId());
        lp.topMargin = p * 8 / 1000;
        addView(tvLabel, lp);

        lp = new LayoutParams(p * 6 / 100, p * 6 / 100);
        lp.addRule(ALIGN_TOP, cv.getId());
        lp.addRule(ALIGN_LEFT, cv.getId());
        lp.topMargin = -p * 2 / 100;
        lp.leftMargin = -p * 2 / 100;
        addView(imDel, lp);

        // Large views swing less than app icons.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(this, ROTATION, -1f, 1f);
        rotate.setDuration(130);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setRepeatMode(ObjectAnimator.REVERSE);
        animRing = new AnimatorSet();
        animRing.play(rotate);
    }

    @Override
    public void setApps(BaseItem apps) {
        super.setApps(apps);
        if (apps == null) return;
        int p = getResources().getDisplayMetrics().widthPixels;
        float w = p * 39.4f / 100;
        float h = w;
        float cell = p * 46f / 100;
        if (apps.getSizeView() == BaseItem.SIZE_MEDIUM || apps.getSizeView() == BaseItem.SIZE_BIG) {
            w = p * 85.2f / 100;
            cell = p * 92f / 100;
        }
        if (apps.getSizeView() == BaseItem.SIZE_BIG) h = w;
        LayoutParams lp = (LayoutParams) cv.getLayoutParams();
        lp.width = (int) w;
        lp.height = (int) h;
        lp.topMargin = (int) (cell - w) / 2;
        cv.setLayoutParams(lp);
    }

    @Override
    public void onDelClick() {
        if (itemTouchResult != null) itemTouchResult.onDelWidget((ItemWidget) apps);
    }

    @Override
    public void screenOnOff(boolean on) {
        screenOn = on;
    }

    /**
     * Called when the screen turns on; subclasses refresh what may be stale.
     */
    public void screenTurnOn() {
    }

    public void rename(String name) {
        apps.setLabel(name);
        updateLabel();
    }

    /**
     * Widgets are located by their card, not by imIcon, which subclasses may place anywhere.
     */
    @Override
    public void getLocIm(int[] loc) {
        cv.getLocationInWindow(loc);
    }

    public void getSizeCv(int[] size) {
        size[0] = cv.getWidth() > 0 ? cv.getWidth() : cv.getLayoutParams().width;
        size[1] = cv.getHeight() > 0 ? cv.getHeight() : cv.getLayoutParams().height;
    }

    public void setItemWidgetDragResult(ItemWidgetDragResult itemWidgetDragResult) {
        this.itemWidgetDragResult = itemWidgetDragResult;
    }

    /**
     * On the widget page, a drag entering this widget is reported so the dragged one can take its
     * place.
     */
    public void onSetDrag() {
        setOnDragListener((v, event) -> {
            if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED && itemWidgetDragResult != null) {
                itemWidgetDragResult.onDragEnter(this);
            }
            return true;
        });
    }
}
