/*
 * Shows one square pick-list image, 15% of the screen width on a side, with a 4% margin all round.
 * setIm with a resource id loads a rounded, centre-cropped copy through Glide. setIm with a Bitmap
 * sets it directly, without cropping or rounding.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ViewItemPick extends LinearLayout {

    private final ImageView im;

    public ViewItemPick(Context context) {
        super(context);

        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        int padding = widthScreen/25;

        im = new ImageView(context);

        LinearLayout.LayoutParams paramsSwitch = new LinearLayout.LayoutParams(widthScreen*3/20,widthScreen*3/20);

        paramsSwitch.setMargins(padding,padding,padding,padding);

        addView(im,paramsSwitch);
    }

    public void setIm(int res){
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        RequestOptions options = new RequestOptions().override(widthScreen * 3 / 20, widthScreen * 3 / 20);
        // The corner radius is worked left to right in integers: on a 1080 px screen 162*42/180
        // gives 37 px.
        options = options.transform(new CenterCrop(), new RoundedCorners(widthScreen * 3 / 20*42/180));
        Glide.with(im).load(res).apply(options).into(im);
    }

    public void setIm(Bitmap bm){
        im.setImageBitmap(bm);
    }
}
