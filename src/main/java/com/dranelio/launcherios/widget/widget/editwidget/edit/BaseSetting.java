/*
 * Builds a dark rounded card whose header row holds an icon and two stacked single-line labels,
 * with every size scaled from the screen width in pixels. Subclasses add their own views to
 * rootLayout below the header, which carries id 121 so they can anchor to it with
 * RelativeLayout.BELOW rules. A host wires the card with setOnWidgetSetting and setViewWidget, and
 * the header is filled through setTitle. onClose does nothing here; subclasses override it to
 * write edits back to the widget.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextL;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

@SuppressLint("ViewConstructor")
public class BaseSetting extends CardView {
    final RelativeLayout rootLayout;
    final LinearLayout llTitle;

    private final ImageView imIcon;
    final TextB tvTitle;
    final TextL tvName;
    ViewOrg viewOrg;
    OnWidgetSetting onWidgetSetting;
    ViewWidget viewWidget;

    @SuppressLint("SetTextI18n")
    public BaseSetting(Context context) {
        super(context);

        // Elevation and radius use integer division of the width, e.g. 1080 px gives elevation 10
        // and radius 60.
        final int width = getResources().getDisplayMetrics().widthPixels;
        setCardBackgroundColor(Color.parseColor("#1c1c1e"));
        setCardElevation(width / 100);
        setRadius(width / 18);

        rootLayout = new RelativeLayout(getContext());
        // -1 is MATCH_PARENT, so the relative layout fills the whole card.
        addView(rootLayout, -1, -1);

        // Shared horizontal padding and top margin, e.g. 1080 * 3.7 / 100 = 39.96, truncated to 39
        // px.
        final int mar = (int) (width * 3.7f / 100);

        llTitle = new LinearLayout(getContext());
        // Subclasses refer to id 121 in their BELOW rules, so changing it here breaks their
        // layout.
        llTitle.setId(121);
        llTitle.setPadding(mar, 0, mar, 0);
        llTitle.setGravity(Gravity.CENTER_VERTICAL);
        llTitle.setOrientation(LinearLayout.HORIZONTAL);
        // Full width (-1) and wrap-content height (-2); the top margin pushes the header down from
        // the card edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.setMargins(0, mar, 0, 0);
        rootLayout.addView(llTitle, params);

        imIcon = new ImageView(context);
        // The icon is a square 7.7% of the width, e.g. 83 px on a 1080 px screen.
        int w = (int) (width * 7.7f / 100);
        llTitle.addView(imIcon, w, w);

        LinearLayout dlName = new LinearLayout(getContext());
        dlName.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the label column take all space left after the icon.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, -2, 1);
        param.setMargins((int) (width * 2.4f / 100), 0, 0, 0);
        llTitle.addView(dlName, param);


        tvTitle = new TextB(getContext());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine();
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 4f / 100));
        dlName.addView(tvTitle, -2, -2);

        tvName = new TextL(getContext());
        tvName.setTextColor(Color.parseColor("#8e8e8f"));
        tvName.setSingleLine();
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 2.5f / 100));
        dlName.addView(tvName, -2, -2);

    }

    public void onClose() {

    }

    /**
     * Subclasses call onWidgetSetting from click handlers, so this must run before the user can
     * tap anything.
     */
    public void setOnWidgetSetting(ViewOrg viewOrg, OnWidgetSetting onWidgetSetting) {
        this.onWidgetSetting = onWidgetSetting;
        this.viewOrg = viewOrg;
    }

    /**
     * Loads a drawable resource into the icon through Glide; name fills the small gray line and
     * nameT is a string resource for the bold title line.
     */
    public void setTitle(int icon, String name, int nameT) {
        // Same size as the ImageView set in the constructor. The corner radius is w*42/180, e.g.
        // 83*42/180 = 19 px after integer division.
        final int w = (int) (getResources().getDisplayMetrics().widthPixels * 7.7f / 100);
        RequestOptions options = new RequestOptions().override(w, w)
                .transform(new CenterCrop(), new RoundedCorners(w * 42 / 180));
        Glide.with(imIcon).load(icon).apply(options).into(imIcon);
        tvName.setText(name);
        tvTitle.setText(nameT);
    }


    /**
     * A null bitmap falls back to the resource overload with the launcher icon, so the labels are
     * set on both paths.
     */
    public void setTitle(Bitmap icon, String name, int nameT) {
        if (icon != null) {
            imIcon.setImageBitmap(icon);
            tvName.setText(name);
            tvTitle.setText(nameT);
        } else {
            setTitle(R.drawable.icon_app_launcher, name, nameT);
        }
    }

    /**
     * Subclasses override this to read widget data and call super first, so viewWidget is set
     * before they use it.
     */
    public void setViewWidget(ViewWidget viewWidget) {
        this.viewWidget = viewWidget;
    }
}
