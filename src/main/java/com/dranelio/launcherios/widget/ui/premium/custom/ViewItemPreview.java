/*
 * White rounded card holding one center-cropped image, loaded through Glide from the app assets.
 * All three constructors share init, so the card behaves the same whether built in code or from
 * XML.
 */
package com.dranelio.launcherios.widget.ui.premium.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

public class ViewItemPreview extends CardView {
    private ImageView im;

    public ViewItemPreview(Context context) {
        super(context);
        init();
    }

    public ViewItemPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewItemPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        setCardBackgroundColor(Color.WHITE);
        // The corner radius is 1/18 of screen width and the elevation is 3% of it: 60 px and 32.4
        // px on a 1080 px screen.
        setRadius(widthScreen * 1.0f / 18);
        setCardElevation(3 * widthScreen * 1.0f / 100);
        im = new ImageView(getContext());
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(im, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setImage(String image) {
        // Expects a bare file name such as those in AdapterPreview. The name is appended to the
        // assets "pro/" folder, and Glide loads the file asynchronously into the image.
        Glide.with(getContext()).load("file:///android_asset/pro/" + image).into(im);
    }
}
