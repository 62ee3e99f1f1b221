/*
 * Previews how a home-screen app cell looks at the saved icon and label sizes: a rounded phone
 * icon centred at the top, with a single-line label under it. Sizes are percentages of the screen
 * width, read from MyShare in the constructor. setIconSize and setTextSize update the preview in
 * place without rebuilding the view.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewAppPreviewSize extends RelativeLayout {
    private final ImageView im;
    private final TextM tv;

    public ViewAppPreviewSize(Context context) {
        super(context);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        im = new ImageView(context);
        im.setId(12);

        int sizeIcon = widthScreen * 15 / 100;
        // The bitmap is decoded at a fixed 15% of the width, but the ImageView's layout size comes
        // from the saved icon size, so the image is scaled to fit that size.
        RequestOptions options = new RequestOptions().override(sizeIcon, sizeIcon);
        options = options.transform(new CenterCrop(), new RoundedCorners(sizeIcon * 42 / 180));
        Glide.with(im).load(R.drawable.ic_phone).apply(options).into(im);

        float sizeIconCustom = MyShare.getIconSize(context);

        RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams((int) (sizeIconCustom * widthScreen / 100),
                (int) (sizeIconCustom * widthScreen / 100));
        paramsIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // top margin shrinks as the icon grows, 2.7% of the width at size 15
        paramsIcon.setMargins(0,(int) ((2.7f-(sizeIconCustom-15)/2)*widthScreen/100),0,0);
        addView(im, paramsIcon);

        tv = new TextM(context);

        if(MyShare.getTheme(context)) {
            tv.setTextColor(Color.BLACK);
        }else{
            tv.setTextColor(Color.WHITE);
        }

        tv.setText(R.string.phone);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);
        int padding = (int) (0.4f * widthScreen / 100);
        tv.setPadding(padding, 0, padding, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * MyShare.getLabelSize(context) / 100f);
        tv.setEllipsize(TextUtils.TruncateAt.END);

        // -1 is MATCH_PARENT; with the BELOW rule the label fills the area under the icon and its
        // text is centred there.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -1);
        params1.addRule(RelativeLayout.BELOW, im.getId());

        addView(tv,params1);
    }

    /**
     * Reuses the icon's RelativeLayout params set in the constructor, changing only width, height
     * and top margin. On a 1080 px screen, size 15 gives a 162 px icon with a 29 px top margin,
     * and size 19 gives a 205 px icon with a 7 px margin.
     */
    public void setIconSize(float size){
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        int sizeIcon = (int) (widthScreen*size/100);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) im.getLayoutParams();
        params1.width = sizeIcon;
        params1.height = sizeIcon;
        params1.setMargins(0,(int) ((2.7f-(size-15)/2)*widthScreen/100),0,0);
        im.setLayoutParams(params1);
    }
    public void setTextSize(float size){
        // Label size is a percentage of the screen width in pixels, the same unit the constructor
        // uses with the saved label size.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDisplayMetrics().widthPixels*size/100);
    }
}
