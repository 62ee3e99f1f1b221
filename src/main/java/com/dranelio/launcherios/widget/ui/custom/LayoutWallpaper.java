/*
 * Shows one wallpaper thumbnail as a rounded, centre-cropped image in a portrait frame sized from
 * the screen width. setPathImage loads it through Glide. A null wallpaper loads a bundled
 * placeholder, otherwise the thumbnail URL is used when present and the full link when it is not.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.ui.wallpaper.item.ItemWallpaper;

public class LayoutWallpaper extends RelativeLayout {
    private final ImageView im;
    public LayoutWallpaper(Context context) {
        super(context);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        // The frame is 22.66% of the screen width wide and 1920/1080 of that tall, about 244 by
        // 435 px on a 1080 px screen, plus padding on every side.
        float sizeW  = widthScreen*22.66f/100;
        int padding = widthScreen/25;

        im = new ImageView(context);
        im.setId(123);
        im.setPadding(padding,padding,padding,padding);
        addView(im, new LayoutParams((int) sizeW+padding*2,(int) (1920*sizeW/1080)+padding*2));
    }

    public void setPathImage(ItemWallpaper wallpaper){
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        float sizeW  = widthScreen*22.66f/100;
        // Glide decodes at the same size as the frame's inner area, so the bitmap matches what is
        // shown; the corner radius is width*42/1800, e.g. 25 px at 1080.
        RequestOptions options = new RequestOptions().override((int) sizeW,(int) (1920*sizeW/1080));
        options = options.transform(new CenterCrop() , new RoundedCorners(widthScreen*42/1800));
        if(wallpaper == null){
            Glide.with(im).load(R.drawable.im_add_wallpaper).apply(options).into(im);
        }else if(wallpaper.thumb != null){
            Glide.with(im).load(wallpaper.thumb.replace("www.dropbox", "dl.dropboxusercontent")).apply(options).into(im);
        }else{
            Glide.with(im).load(wallpaper.link).apply(options).into(im);
        }
    }
}
