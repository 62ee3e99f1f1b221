/*
 * Lays out an app result row in code with RelativeLayout rules. The category is anchored at the
 * end first, so the name can fill the space between it and the icon. setApp stores the app and
 * fills the views. setVisibility(boolean) can later show the row only if setApp stored a non-null
 * app.
 */
package com.dranelio.launcherios.widget.view.search.custom;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.OtherUtils;

/**
 * One app search row: icon, single-line name, category at the end, and a divider under the text.
 */
public class ItemAppSearch extends RelativeLayout {
    private final ImageView imIcon;
    private final TextM tvName;
    private final TextM tvCategory;
    /**
     * The last app given to setApp; null keeps the row hidden through every visibility call.
     */
    private ItemApplication app;


    public ItemAppSearch(Context context) {
        super(context);

        int width = getResources().getDisplayMetrics().widthPixels;

        imIcon = new ImageView(context);
        // The fixed ids only have to differ within this row, so the sibling rules below can refer
        // to the icon and the category.
        imIcon.setId(44);
        // The icon is a square 15% of width with width/24 margins, e.g. 162 px plus 45 px on each
        // side on a 1080 px screen.
        int wi = width * 15 / 100;
        LayoutParams params = new LayoutParams(wi, wi);
        params.setMargins(width / 24, width / 24, width / 24, width / 24);
        addView(imIcon, params);

        tvCategory = new TextM(context);
        tvCategory.setId(45);
        tvCategory.setTextColor(Color.parseColor("#aaffffff"));
        tvCategory.setTextSize(COMPLEX_UNIT_PX, width * 2.5f / 100);
        tvCategory.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params_tvCategory = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params_tvCategory.setMargins(0, 0, width / 25, 0);
        // Aligning the top and bottom to the icon makes the text span the icon's height, and the
        // vertical-centre gravity puts it level with the icon.
        params_tvCategory.addRule(ALIGN_PARENT_END);
        params_tvCategory.addRule(ALIGN_TOP, imIcon.getId());
        params_tvCategory.addRule(ALIGN_BOTTOM, imIcon.getId());
        addView(tvCategory, params_tvCategory);

        // name
        tvName = new TextM(context);
        tvName.setTextSize(COMPLEX_UNIT_PX, width * 3.5f / 100);
        tvName.setTextColor(Color.WHITE);
        tvName.setPadding(0, 0, width / 25, 0);
        // A single line with an end ellipsis stops long names from running under the category.
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params_name = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params_name.addRule(START_OF, tvCategory.getId());
        params_name.addRule(ALIGN_TOP, imIcon.getId());
        params_name.addRule(ALIGN_BOTTOM, imIcon.getId());
        params_name.addRule(END_OF, imIcon.getId());
        addView(tvName, params_name);

        // divider
        View divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.divider));
        LayoutParams params_divider = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Starting at the icon's end, the divider runs only under the text column and stops
        // width/25 short of the row end.
        params_divider.addRule(END_OF, imIcon.getId());
        params_divider.addRule(BELOW, imIcon.getId());
        params_divider.setMargins(0, 0, width / 25, 0);
        addView(divider, params_divider);
    }

    /**
     * Returns whatever setApp last stored, which may be null.
     */
    public ItemApplication getApp() {
        return app;
    }

    /**
     * A null app hides the row. Otherwise visible alone decides visibility, while the text and
     * icon are filled either way.
     */
    public void setApp(ItemApplication app, String category, boolean visible) {
        this.app = app;
        if (app == null) {
            setVisibility(GONE);
            return;
        }
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // A non-empty changed label takes priority over the app's own label.
        if (app.getLabelChange() != null && !app.getLabelChange().isEmpty()) {
            tvName.setText(app.getLabelChange());
        } else {
            tvName.setText(app.getLabel());
        }
        tvCategory.setText(category);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The icon is loaded at the same 15%-of-width size as its square, so no scaling is needed.
        int wi = width * 15 / 100;
        OtherUtils.setIcon(imIcon, app, wi);
    }

    /**
     * The row is visible only when visible is true and an app is set. Every other case hides it.
     */
    public void setVisibility(boolean visible) {
        // This overload sits beside View.setVisibility(int); the calls inside pass ints, so they
        // reach the platform method rather than recursing.
        if (visible) {
            if (app != null) {
                setVisibility(VISIBLE);
                return;
            }
        }
        setVisibility(GONE);
    }
}
