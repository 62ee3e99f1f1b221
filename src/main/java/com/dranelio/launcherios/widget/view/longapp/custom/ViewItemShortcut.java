/*
 * Builds one horizontal row of a shortcut menu: a label that fills the free width on the left and
 * a square icon on the right, both sized as percentages of the screen width. setData fills the row
 * from an ItemShortcut and takes one of two paths: an app shortcut, which has a drawable or a
 * ShortcutInfo, or a built-in entry, which carries a string resource and a drawable resource. A
 * click hands the same item back through the ShortcutResult set in that call, so clicks do nothing
 * until setData has run.
 */
package com.dranelio.launcherios.widget.view.longapp.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemShortcut;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewItemShortcut extends LinearLayout implements View.OnClickListener {
    private ShortcutResult shortcutResult;
    private final TextM tvName;
    private final ImageView imIcon;
    /**
     * Item from the last setData call, passed back unchanged on click.
     */
    private ItemShortcut si;

    public ViewItemShortcut(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int wS = getResources().getDisplayMetrics().widthPixels;
        tvName = new TextM(context);
        // Text size is 3.6% of the screen width in pixels; a 1080 px wide screen gives 38.88 px.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 3.6f / 100);
        tvName.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the label take all the space the icon and its margins leave.
        addView(tvName, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ((LinearLayout.LayoutParams) tvName.getLayoutParams())
                .setMargins((int) (wS * 4.5f / 100), 0, 0, 0);
        imIcon = new ImageView(context);
        // Side of the square icon; 1080 px wide gives 57.24, truncated to 57 px.
        int mImageSize = (int) (wS * 5.3f / 100);
        addView(imIcon, new LinearLayout.LayoutParams(mImageSize, mImageSize));
        int mMargin = (int) (wS * 4.5f / 100);
        ((LinearLayout.LayoutParams) imIcon.getLayoutParams())
                .setMargins(mMargin, 0, mMargin, 0);
        setOnClickListener(this);
        // This theme flag overrides the black set above: true keeps black text, false switches it
        // to white.
        if (MyShare.getTheme(context)) {
            tvName.setTextColor(Color.BLACK);
        } else {
            tvName.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View view) {
        if (shortcutResult != null) {
            shortcutResult.onItemShortcutClick(si);
        }
    }

    public boolean setData(ItemShortcut item, ShortcutResult shortcutResult) {
        this.shortcutResult = shortcutResult;
        si = item;
        // Either a drawable or a ShortcutInfo marks an app shortcut; otherwise the item is a
        // built-in entry.
        if (item.getDrawable() != null || item.getShortcutInfo() != null) {// shortcut
            // getShortLabel exists only from API 25, so on older levels the label keeps whatever
            // text it already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                CharSequence nameShortCut = item.getShortcutInfo().getShortLabel();
                if (nameShortCut != null) {
                    tvName.setText(nameShortCut.toString());
                } else {
                    tvName.setText(R.string.unknown);
                }
            }
            if (item.getDrawable() != null) {
                imIcon.setImageDrawable(item.getDrawable());
            } else {
                imIcon.setImageResource(R.drawable.icon_shortcut_null);
            }
        } else {// system shortcut
            // If the string resource is missing, setData returns false before the icon is set.
            try {
                tvName.setText(item.getText());
            } catch (Resources.NotFoundException e) {
                return false;
            }
            imIcon.setImageResource(item.getImage());
            // The remove entry gets a fixed label color; any other built-in entry gets a white
            // icon tint when the theme flag is false.
            if (item.getImage() == R.drawable.ic_remove) {
                tvName.setTextColor(Color.parseColor("#ea4e3d"));
            } else {
                if (!MyShare.getTheme(getContext()))
                    imIcon.setColorFilter(Color.WHITE);
            }
        }
        return true;
    }

    public interface ShortcutResult {
        void onItemShortcutClick(ItemShortcut item);
    }
}
