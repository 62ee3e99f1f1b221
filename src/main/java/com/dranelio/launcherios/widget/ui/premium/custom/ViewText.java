/*
 * Vertical list of three subscription options (year, month and week), each drawn as an icon and
 * label inside a selectable rounded outline. Selection works like a radio group: a tap clears all
 * three and marks the tapped one. getIdPay maps the current choice to a subscription id string
 * resource. setPrice replaces the placeholder labels with store prices once SkuDetails arrive.
 * Depending on the stored payment state, the constructor hides the week option and sometimes the
 * month option.
 */
package com.dranelio.launcherios.widget.ui.premium.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.SkuDetails;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.utils.MyShare;

import java.util.List;

public class ViewText extends LinearLayout {
    private final ViewItemText vWeek;
    private final ViewItemText vMonth;
    private final ViewItemText vYear;

    public ViewText(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        boolean isDark = MyShare.getTheme(context);
        // Weighted spacers (0.4 between items, 0.7 at the bottom) share the leftover height, while
        // each visible option keeps its natural height.
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.4f));
        vYear = new ViewItemText(context);
        vYear.setTheme(isDark);
        // Year starts selected, so getIdPay returns the year id until the user taps another
        // option.
        vYear.setChoose(true);
        vYear.setText("Year");
        vYear.setOnClickListener(this::onViewClick);
        addView(vYear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View spaceMonth = new View(context);
        addView(spaceMonth, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.4f));
        vMonth = new ViewItemText(context);
        vMonth.setTheme(isDark);
        vMonth.setChoose(false);
        vMonth.setText("Month");
        vMonth.setOnClickListener(this::onViewClick);
        addView(vMonth, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View spaceWeek = new View(context);
        addView(spaceWeek, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.4f));
        vWeek = new ViewItemText(context);
        vWeek.setTheme(isDark);
        vWeek.setChoose(false);
        vWeek.setText("Week");
        vWeek.setOnClickListener(this::onViewClick);
        addView(vWeek, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.7f));
        // All three options stay visible when getPayOnly is true or getPay is false. Otherwise
        // week and its spacer are removed, and month and its spacer are removed too when the
        // stored subscription type equals the month id.
        if (RmSave.getPayOnly(context) || !RmSave.getPay(context)) return;
        String typePay = RmSave.getSubType(context);
        vWeek.setVisibility(GONE);
        spaceWeek.setVisibility(GONE);
        // A null stored type leaves the month option visible.
        if (typePay != null) {
            if (typePay.equals(getContext().getString(R.string.id_sub_month))) {
                vMonth.setVisibility(GONE);
                spaceMonth.setVisibility(GONE);
            }
        }
    }

    /**
     * Clears every option before marking the tapped one, so exactly one outline is highlighted.
     * The cast relies on this listener being set only on ViewItemText instances.
     */
    private void onViewClick(View v) {
        vMonth.setChoose(false);
        vWeek.setChoose(false);
        vYear.setChoose(false);
        ((ViewItemText) v).setChoose(true);
    }

    /**
     * Checks month, then year, and falls back to the week id when neither is chosen, which covers
     * the case where week is the selected option.
     */
    public String getIdPay() {
        if (vMonth.vChoose.isChoose()) {
            return getContext().getString(R.string.id_sub_month);
        }
        if (vYear.vChoose.isChoose()) {
            return getContext().getString(R.string.id_sub_year);
        }
        return getContext().getString(R.string.id_sub_week);
    }

    /**
     * Null or empty lists and null entries are skipped. A SKU matching neither the month id nor
     * the year id is shown on the week row. A month price of "$4.99", for example, makes the month
     * label "$4.99/Month". Options missing from the list keep their previous text.
     */
    public void setPrice(List<SkuDetails> lsSkuDetails) {
        if (lsSkuDetails == null || lsSkuDetails.size() == 0) return;
        for (SkuDetails item : lsSkuDetails) {
            if (item == null) continue;
            if (item.getSku().equals(getContext().getString(R.string.id_sub_month))) {
                vMonth.setText(item.getPrice() + "/Month");
            } else if (item.getSku().equals(getContext().getString(R.string.id_sub_year))) {
                vYear.setText(item.getPrice() + "/Year");
            } else {
                vWeek.setText(item.getPrice() + "/Week");
            }
        }
    }

    /**
     * Option row laid out relative to its icon. The outline starts at the icon's left edge and
     * stretches to the right padding, and the text sits after the icon. Both take the icon's top
     * and bottom.
     */
    class ViewItemText extends RelativeLayout {
        private int colorChoose;
        ImageView im;
        ViewBg vChoose;
        TextM tv;

        public ViewItemText(Context context) {
            super(context);
            DisplayMetrics dis = getResources().getDisplayMetrics();
            int padded = dis.widthPixels / 10;
            setPadding(padded, 0, padded, 0);
            im = new ImageView(context);
            padded = 5 * dis.widthPixels / 100;
            im.setPadding(padded, padded, padded, padded);
            // A fixed id is needed because the RelativeLayout rules below anchor to the icon by
            // id.
            im.setId(767);
            im.setImageResource(R.drawable.ic_text_go_premium);
            padded = 14 * dis.widthPixels / 100;
            // The icon box is 14% of width with 5% padding: 151 px with 54 px padding on a 1080 px
            // screen.
            addView(im, new LayoutParams(padded, padded));
            //Choose
            vChoose = new ViewBg(context);
            LayoutParams par = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            par.addRule(RelativeLayout.ALIGN_TOP, im.getId());
            par.addRule(RelativeLayout.ALIGN_BOTTOM, im.getId());
            par.addRule(RelativeLayout.ALIGN_START, im.getId());
            addView(vChoose, par);
            //Text
            tv = new TextM(context);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.6f * dis.widthPixels / 100);
            tv.setSingleLine();
            par = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            par.addRule(RelativeLayout.ALIGN_TOP, im.getId());
            par.addRule(RelativeLayout.ALIGN_BOTTOM, im.getId());
            par.addRule(RelativeLayout.END_OF, im.getId());
            addView(tv, par);
        }

        /**
         * Uses colorChoose, which stays 0 (fully transparent) until setTheme runs. setTheme
         * therefore has to be called first, as the ViewText constructor does.
         */
        public void setChoose(boolean check) {
            vChoose.setChoose(check);
            if (check) {
                tv.setTextColor(colorChoose);
                im.setImageResource(R.drawable.ic_text_go_premium);
            } else {
                tv.setTextColor(Color.parseColor("#aaaaaa"));
                im.setImageResource(R.drawable.bg_im_not_choose);
            }
        }

        public void setText(String name) {
            tv.setText(name);
        }

        public void setTheme(boolean isDark) {
            if (isDark) {
                colorChoose = Color.BLACK;
            } else {
                colorChoose = Color.WHITE;
            }
            tv.setTextColor(colorChoose);
        }
    }

    /**
     * Rounded outline drawn with a 6 px stroke: a gradient when chosen, grey otherwise.
     */
    class ViewBg extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean isChoose;

        public ViewBg(Context context) {
            super(context);
            paint.setStrokeWidth(6);
            paint.setStyle(Paint.Style.STROKE);
        }

        public boolean isChoose() {
            return isChoose;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isChoose) {
                // The gradient is created once, from the width at the first chosen draw, and then
                // reused. Clearing it when unchosen means a new one, sized to the current width,
                // is built the next time the option is chosen.
                if (paint.getShader() == null) {
                    paint.setShader(new LinearGradient(
                            0,
                            0,
                            getWidth(),
                            0,
                            new int[]{Color.parseColor("#FF8108"), Color.parseColor("#FFB43B"), Color.parseColor("#8B44EF"), Color.parseColor("#AF5AE3"), Color.parseColor("#FF8108")}, null, Shader.TileMode.REPEAT
                    ));
                }
            } else {
                paint.setShader(null);
                paint.setColor(Color.parseColor("#aaaaaa"));
            }
            float r = 4 * getResources().getDisplayMetrics().widthPixels * 1.0f / 100;
            // The 3 px inset is half the 6 px stroke, which keeps the outline fully inside the
            // view.
            int sub = 3;
            canvas.drawRoundRect(sub, sub, getWidth() - sub, getHeight() - sub, r, r, paint);
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
            invalidate();
        }
    }
}
