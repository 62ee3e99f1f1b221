/*
 * Builds one home-screen cell around an item: an icon, a label and a delete badge, sized as
 * percentages of the screen width. The cell keeps its slot position in x and y apart from its live
 * translation; setLocation stores and moves to it, and onEndDrag returns the view there after a
 * drag. startDrag hides the view and starts a system drag shadowed by the icon, and onEndDrag
 * shows it again and enters ring mode. In ring mode onRing shows the badge and starts animRing
 * until onCancelAnim. Icon taps go to the ItemTouchResult owner.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.ImageIcon;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.view.StatusView;

import java.util.Random;

public class BaseView extends RelativeLayout implements ImageIcon.OnClickIcon {
    public final ImageIcon imIcon;
    final ImageView imDel;
    ItemTouchResult itemTouchResult;
    final TextM tvLabel;

    StatusView statusView;
    /**
     * Slot position in pixels, kept apart from the live translation so a drop can animate back to
     * it; read by getTranX, getTranY and getLoc.
     */
    float x, y;

    AnimatorSet animRing;

    BaseItem apps;

    public BaseView(Context context) {
        super(context);
        int p = getResources().getDisplayMetrics().widthPixels;

        imIcon = new ImageIcon(context);
        imIcon.setId(123);

        tvLabel = new TextM(context);
        tvLabel.setTextColor(Color.WHITE);
        tvLabel.setSingleLine();
        tvLabel.setGravity(Gravity.CENTER);
        // Side padding is 0.4% of the screen width, e.g. 4 px at 1080 px; the text size is the
        // stored label-size percentage of the width.
        tvLabel.setPadding((int) (p * 0.4f / 100), 0, (int) (p * 0.4f / 100), 0);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, p * MyShare.getLabelSize(context) / 100);
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);

        imIcon.setOnClickIcon(this);

        imDel = new ImageView(context);
        imDel.setVisibility(GONE);
        // The badge scales about a point 3% of the screen width from its top-left and starts
        // hidden at scale 0, so onRing can grow it and goneImDel can shrink it.
        imDel.setPivotX(p * 3f / 100);
        imDel.setPivotY(p * 3f / 100);
        imDel.setScaleX(0);
        imDel.setScaleY(0);
        imDel.setBackgroundResource(R.drawable.sel_im_del);
        imDel.setImageResource(R.drawable.ic_del_app);
        imDel.setOnClickListener(v -> {
            onDelClick();
        });


    }

    public void onDelClick() {
    }

    public void onEndDrag(float x, float y) {
        // Only a view hidden by startDrag is restored; a visible view just enters ring mode.
        if (getVisibility() == INVISIBLE) {
            if (!isHideLabel()) {
                float w = getWidth();
                float h = getHeight();
                // Before layout the size is 0, so 23.2% by 24.4% of the screen width is used
                // instead, e.g. 250.56 by 263.52 px at 1080.
                if (w == 0) {
                    w = getResources().getDisplayMetrics().widthPixels * 23.2f / 100;
                    h = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;
                }

                // The view first jumps to centre on the drop point, then animates over 300 ms to
                // its stored slot.
                setTranslationX(x - w / 2);
                setTranslationY(y - h / 2);
                setLocation(this.x, this.y, true);
            }
            setVisibility(VISIBLE);
        }
        onRing();


    }

    public void screenOnOff(boolean on) {

    }


    public void setApps(BaseItem apps) {
        this.apps = apps;
        // A null item only clears the label; updateLabel needs a non-null item because it reads
        // apps.getLabel().
        if (apps == null) {
            tvLabel.setText("");
        } else {

            updateLabel();
        }
    }

    public void setItemTouchResult(ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public boolean isHideLabel() {
        return tvLabel.getVisibility() == GONE;
    }

    public float getTranX() {
        return x;
    }

    public float getTranY() {
        return y;
    }

    public Drawable getDrawableIm() {
        return imIcon.getDrawable();
    }


    public void hideLabel() {

        tvLabel.setVisibility(GONE);
    }

    public void showLabel() {

        tvLabel.setVisibility(VISIBLE);
    }

    public void updateLabel() {
        if (apps instanceof ItemApplication) {
            String l = ((ItemApplication) apps).getLabelChange();
            if (l != null && !l.isEmpty()) {
                tvLabel.setText(l);
                return;
            }
        }
        tvLabel.setText(apps.getLabel());
    }

    public void changeTitle(String title) {
        if (apps instanceof ItemFolder) {
            apps.setLabel(title);
            tvLabel.setText(title);
        }

    }

    public void changeLabelSize(float size) {
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * size / 100);
    }


    public void onRing() {
        // The statusView check keeps repeated calls from restarting the ring animation.
        if (statusView != StatusView.RING) {
            // System applications get no delete badge; the others have it grown to full size over
            // 200 ms.
            boolean isSys = apps instanceof ItemApplication && ((ItemApplication) apps).isSystem();
            if (isSys) goneImDel();
            if (!isSys) {
                imDel.setVisibility(VISIBLE);
                imDel.animate().scaleX(1).scaleY(1).setDuration(200).start();
            } else imDel.setVisibility(GONE);

            statusView = StatusView.RING;


            // Cells wider than half the screen pivot at a quarter of their width on both axes.
            // Others pivot at their centre, using 21.3% of the screen width if not yet laid out.
            if (this.getWidth() > getResources().getDisplayMetrics().widthPixels / 2) {
                setPivotX(getWidth() / 4);
                setPivotY(getWidth() / 4);
            } else {

                float max = getWidth();
                if (max == 0) max = getResources().getDisplayMetrics().widthPixels * 21.3f / 100;
                setPivotX(max / 2);
                setPivotY(max / 2);
            }
            // A random delay of 0 to 299 ms keeps the cells from moving in step.
            animRing.setStartDelay(new Random().nextInt(300));
            animRing.start();
        }

    }

    public void onCancelAnim() {
        statusView = StatusView.DEFAULT;


        animRing.cancel();
        setRotation(0);
        goneImDel();
    }

    public void goneImDel() {
        if (imDel.getVisibility() == VISIBLE) {
            imDel.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(() -> {
                imDel.setVisibility(GONE);
            }).start();
        }

    }

    // Sort key from the stored pixel translation, x + y * 10, so rows outweigh columns
    public int getLoc() {
        // For example, x 50 and y 300 give 3050; fractional results are truncated.
        return (int) (x + y * 10);
    }

    @Override
    public void onClick(View view) {
        // Taps reach here through ImageIcon.OnClickIcon and go to the owner only if one is set.
        if (itemTouchResult != null) itemTouchResult.onTouchDown(this);
    }


    public void updateTime() {

    }


    public void setLocation(float x, float y, boolean anim) {
        this.x = x;
        this.y = y;
        // x and y are stored before moving, so getTranX and getTranY give the target even during
        // the animation.
        if (!anim) {
            setTranslationX(x);
            setTranslationY(y);
        } else {

            animate().translationX(x).translationY(y).setDuration(300).start();
        }
    }

    public void startDrag() {
        canAnimate();
        makeClipData();
        setVisibility(View.INVISIBLE);
    }

    public void getLocIm(int[] loc) {
        imIcon.getLocationInWindow(loc);
    }

    public void makeClipData() {
        ClipData.Item item = new ClipData.Item("");
        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData dragData = new ClipData("", mimeTypes, item);
        DragShadowBuilder dragShadow = new DragShadowBuilder(imIcon);

        // The icon view is passed as local state, so drag listeners receive the dragged cell's
        // icon.
        startDrag(dragData,  // the data to be dragged
                dragShadow,  // the drag shadow builder
                imIcon,      // local state passed to drag listeners
                0          // no flags
        );
    }

    public BaseItem getApps() {
        return apps;
    }

    public void changeLabelColor(int color) {
        tvLabel.setTextColor(color);
    }
}
