/*
 * Builds one row of an app list: the icon at the start, the app label in the middle, the category
 * name at the end and a thin divider underneath. setApp fills the row from an app item and a
 * category list. Taps on the category name go to the LayoutClick set through setLayoutClick. The
 * label and divider are placed relative to the category view, whose height equals the icon size,
 * so that view sets the row height.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemCategory;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

import java.util.ArrayList;

public class ViewItemLibrary extends RelativeLayout {
    private final ImageView imIcon;
    private final TextB tvCategory;
    private LayoutClick layoutClick;
    private final TextM tvLabel;
    public ViewItemLibrary(Context context) {
        super(context);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        int padding = widthScreen * 4 / 100;
        int sizeIcon = widthScreen * 15 / 100;

        imIcon = new ImageView(context);
        // Ids 123 and 124 only need to be distinct inside this layout, because the RelativeLayout
        // rules below refer to them.
        imIcon.setId(124);
        // The 15% box minus 2% padding on each side leaves the image area, e.g. 162 - 2*21 = 120
        // px on a 1080 px screen.
        imIcon.setPadding(padding/2,padding/2,padding/2,padding/2);
        LayoutParams params1 = new LayoutParams(sizeIcon, sizeIcon);
        params1.setMargins(padding/2,0,padding/2,0);
        addView(imIcon,params1);

        tvCategory = new TextB(context);
        tvCategory.setId(123);
        tvCategory.setPadding(0,0,padding,0);
        tvCategory.setGravity(Gravity.CENTER_VERTICAL);
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX,widthScreen * 3.5f / 100);
        tvCategory.setTextColor(getResources().getColor(R.color.tv_cancel));
        tvCategory.setSingleLine();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, sizeIcon);
        params.addRule(ALIGN_PARENT_END);
        addView(tvCategory,params);

        // The listener calls layoutClick directly, so setLayoutClick must be called before the
        // category text can be tapped.
        tvCategory.setOnClickListener(v -> layoutClick.onActionClick());

        tvLabel = new TextM(context);
        tvLabel.setPadding(0,0,padding,0);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,widthScreen*3.5f/100);
        if(MyShare.getTheme(context)) {
            tvLabel.setTextColor(Color.parseColor("#17222a"));
        }else{
            tvLabel.setTextColor(Color.parseColor("#fafafa"));
        }
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);

        // The label sits between the icon and the category and shares the category's top and
        // bottom. Long labels are therefore cut with an ellipsis instead of running under the
        // category.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, -1);
        params3.addRule(ALIGN_TOP, tvCategory.getId());
        params3.addRule(ALIGN_BOTTOM, tvCategory.getId());
        params3.addRule(START_OF, tvCategory.getId());
        params3.addRule(END_OF, imIcon.getId());
        addView(tvLabel, params3);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#40555555"));
        // A 1 px translucent grey line below the row, inset by 4% of the width on both sides.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, 1);
        params2.addRule(BELOW,tvCategory.getId());
        params2.setMargins(padding,0,padding,0);
        addView(view,params2);
    }

    public void setApp(ItemApplication app , ArrayList<ItemCategory> categories){
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        int size = widthScreen*10/100;

        // Icon change 1 draws a generated clock face and 2 a generated calendar, both bitmaps 10%
        // of the screen width; any other value loads the app's own icon through OtherUtils. The
        // clock corner radius is size*42/180, e.g. 25.2 px for a 108 px bitmap.
        if (app.getAppIconChange() == 1) {
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext() ,size,size*42f/180));
        }else if(app.getAppIconChange() == 2){
            imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(),size));
        }else{
            OtherUtils.setIcon(imIcon,app,size);
        }

        // A custom label is used unless it is null or empty, in which case the app's own label is
        // shown.
        if(app.getLabelChange() == null || app.getLabelChange().isEmpty()) {
            tvLabel.setText(app.getLabel());
        } else {
            tvLabel.setText(app.getLabelChange());
        }

        // Takes the first category whose id matches the app's. If none matches, tvCategory keeps
        // the text it had before.
        for (ItemCategory category: categories) {
            if(category.getCategory() == app.getCategory()){
                tvCategory.setText(category.getName());
                break;
            }
        }
    }

    public void setLayoutClick(LayoutClick layoutClick){
        this.layoutClick = layoutClick;
    }
}
