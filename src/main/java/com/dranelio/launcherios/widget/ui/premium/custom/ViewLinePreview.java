/*
 * One row of the premium comparison table: a feature icon and label fill the first four sixths,
 * then two check columns take one sixth each. The premium column is fixed to the support icon at
 * construction. setStatus fills in the label, its color, the feature icon and whether the basic
 * column shows support. ViewPreviewPremium aligns its column headings to this 4:1:1 split.
 */
package com.dranelio.launcherios.widget.ui.premium.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;

public class ViewLinePreview extends LinearLayout {
    private final ImageView im;
    private final ImageView imBasic;
    private final TextB tv;

    public ViewLinePreview(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum of 6 matches the 4 + 1 + 1 weights given to the children below.
        setWeightSum(6);
        setGravity(Gravity.CENTER_VERTICAL);
        DisplayMetrics dis = getResources().getDisplayMetrics();
        int pad = 3 * dis.widthPixels / 100;
        LinearLayout vPre = new LinearLayout(context);
        vPre.setOrientation(LinearLayout.HORIZONTAL);
        vPre.setGravity(Gravity.CENTER_VERTICAL);
        addView(vPre, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 4));
        im = new ImageView(context);
        // pedZoom is reused for three sizes. On a 1080 px screen it is first the icon padding, 26
        // px (32 * 10 / 12), then the icon box, 108 px, then the check-mark height, 36 px.
        int pedZoom = pad * 10 / 12;
        im.setPadding(pedZoom, pedZoom, pedZoom, pedZoom);
        pedZoom = dis.widthPixels / 10;
        LayoutParams par = new LayoutParams(pedZoom, pedZoom);
        par.setMargins(pad / 2, 0, pad / 2, 0);
        vPre.addView(im, par);
        tv = new TextB(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * dis.widthPixels / 100);
        vPre.addView(tv, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ImageView imPremium = new ImageView(context);
        imPremium.setImageResource(R.drawable.ic_support);
        pedZoom = dis.widthPixels / 30;
        // Each check icon gets zero width and weight 1, so it takes one sixth of the row.
        addView(imPremium, new LayoutParams(0, pedZoom, 1));
        imBasic = new ImageView(context);
        addView(imBasic, new LayoutParams(0, pedZoom, 1));
    }

    /**
     * Must be called before the row shows content, because the constructor sets no text, feature
     * icon or basic-column image. isDark true gives black text and false gives white.
     */
    public void setStatus(boolean isDark, boolean isSupport, int nameString, int idIcon) {
        tv.setText(nameString);
        if (isDark) {
            tv.setTextColor(Color.BLACK);
        } else {
            tv.setTextColor(Color.WHITE);
        }
        if (isSupport) {
            imBasic.setImageResource(R.drawable.ic_support);
        } else {
            imBasic.setImageResource(R.drawable.ic_not_support);
        }
        im.setImageResource(idIcon);
    }
}
