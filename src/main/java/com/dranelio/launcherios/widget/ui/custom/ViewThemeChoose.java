/*
 * Builds a vertical theme tile with a portrait preview image, the theme name below it and a
 * selection mark at the bottom. The constructor sizes everything from the screen width.
 * setTextTheme fills in the name and loads the preview through Glide, and setImChoose switches the
 * mark between its chosen and unchosen drawables.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;

public class ViewThemeChoose extends LinearLayout {
    private final ImageView imChoose;
    private final ImageView imPre;
    private final TextM tvTheme;

    public ViewThemeChoose(Context context) {
        super(context);

        int width = getResources().getDisplayMetrics().widthPixels;

        setPadding(0,width/30,0,width/30);

        setOrientation(VERTICAL);

        setGravity(Gravity.CENTER_HORIZONTAL);

        imPre = new ImageView(context);
        imPre.setImageResource(R.drawable.im_bg_def);

        // The preview is 30% of the width with a 1080:1920 portrait ratio; for 1080 px that is 324
        // x 576, computed left to right in integers.
        addView(imPre,width*3/10,width*3/10*1920/1080);

        tvTheme = new TextM(context);
        // The text size in pixels is 3.4% of the width, about 36.7 px on a 1080 px screen.
        tvTheme.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*3.4f/100);
        tvTheme.setTextColor(Color.parseColor("#ababab"));

        LayoutParams paramsTv = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTv.setMargins(0,width/30,0,0);
        addView(tvTheme,paramsTv);


        imChoose = new ImageView(context);
        imChoose.setImageResource(R.drawable.ic_choose_theme);
        LayoutParams params = new LayoutParams(width/20,width/20);
        params.setMargins(0,width/30,0,width/30);
        addView(imChoose,params);



    }

    public  void setImChoose(boolean choose){
        if (choose){
            imChoose.setImageResource(R.drawable.ic_choose_theme);
        }else imChoose.setImageResource(R.drawable.bg_not_choose_theme);
    }

    public void setTextTheme(int id,int res){
        tvTheme.setText(id);

        int width = getResources().getDisplayMetrics().widthPixels;

        // Glide decodes at the same 324 x 576 size as the view, crops to fill it, then rounds the
        // corners with radius 324 * 30 / 180 = 54 px; the transforms run in the listed order.
        RequestOptions option = new RequestOptions().override(width*3/10,width*3/10*1920/1080)
                .transform(new CenterCrop(),new RoundedCorners(width*3/10*30/180));

        Glide.with(imPre).load(res)
                .apply(option).into(imPre);
    }
}
