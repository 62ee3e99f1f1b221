/*
 * Builds a wallpaper preview screen: a top row with a tinted back button, a weighted spacer and
 * right-aligned icon buttons, and a full-size image below it. Each button forwards its click to
 * the WallpaperShowResult given to setWallpaperShowResult, so that must be set before any click.
 * setPathWallpaper loads the preview with Glide, and onResume hides the remove-ads button once a
 * purchase is recorded.
 */
package com.dranelio.launcherios.widget.ui.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;

public class ViewShowWallpaper extends BaseSetting {
    private final ImageView imShow;
    private ImageView imRemoveAds;
    private final ImageView imSave;
    private WallpaperShowResult wallpaperShowResult;

    @SuppressLint("RtlHardcoded")
    public ViewShowWallpaper(Context context) {
        super(context);
        goneTitle();

        // Sizes scale with screen width: on a 1080 px wide screen the padding p is 36 px and the
        // back button is 108 px square.
        final int w = getResources().getDisplayMetrics().widthPixels;
        final int p = w / 30;

        LinearLayout ln = makeL(4);
        ln.setOrientation(LinearLayout.HORIZONTAL);

        ImageView iv = new ImageView(context);
        iv.setOnClickListener(v -> wallpaperShowResult.onBack());
        iv.setImageResource(R.drawable.ic_back_guild);
        iv.setColorFilter(Color.parseColor("#3478f6"));
        iv.setPadding(p, p, p, p);
        ln.addView(iv, w / 10, w / 10);

        View view = new View(context);
        // Zero width with weight 1 lets this spacer take all leftover width, which pushes the
        // icons added after it to the right end of the row.
        ln.addView(view, new LinearLayout.LayoutParams(0, 10, 1));

        addImage(R.drawable.ic_set_wallpaper, ln).setOnClickListener(view1 -> wallpaperShowResult.onSetWallpaper());
        addImage(R.drawable.ic_share_wallpaper, ln).setOnClickListener(view12 -> wallpaperShowResult.onShare());
        imSave = addImage(R.drawable.ic_download, ln);
        imSave.setOnClickListener(view13 -> wallpaperShowResult.onSave());

        // The remove-ads button is added only when RmSave.getPay is false, so imRemoveAds stays
        // null otherwise.
        if (!RmSave.getPay(context)) {
            imRemoveAds = addImage(R.drawable.ic_remove_ads, ln);
            imRemoveAds.setOnClickListener(view14 -> wallpaperShowResult.onGoPremium());
        }

        imShow = new ImageView(context);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int plu = w / 25;
        pa.setMargins(plu, 0, plu, plu);

        addView(imShow, pa);
    }

    /**
     * Appends a square icon button of width / 10 with width / 40 padding to the row and returns
     * it; callers that need another action replace the default onSave listener set here.
     */
    private ImageView addImage(int res, LinearLayout ln) {
        final int x = getResources().getDisplayMetrics().widthPixels;
        ImageView imageWallpaper = new ImageView(getContext());
        imageWallpaper.setOnClickListener(view -> wallpaperShowResult.onSave());
        imageWallpaper.setImageResource(res);
        int p = x / 40;
        imageWallpaper.setPadding(p, p, p, p);
        ln.addView(imageWallpaper, x / 10, x / 10);

        return imageWallpaper;
    }

    public void goneImageSave() {
        imSave.setVisibility(GONE);
    }

    /**
     * RmSave.getPay is checked again on each call; the null check covers screens built while
     * already paid, where the button was never added.
     */
    public void onResume() {
        if (imRemoveAds != null && RmSave.getPay(getContext())) {
            imRemoveAds.setVisibility(GONE);
        }
    }

    @SuppressLint("CheckResult")
    public void setPathWallpaper(String path) {
        // The target is 70% of screen width at a 1080:1920 ratio, all in integer division; for w =
        // 1080 that gives 756 x 1344 px and a corner radius of 1080 * 42 / 1800 = 25 px.
        int w = getResources().getDisplayMetrics().widthPixels;
        int x = 7 * w / 10;
        int y = x * 1920 / 1080;

        RequestOptions requestOptions = new RequestOptions()
                .override(x, y);
        requestOptions = requestOptions
                .transform(new CenterCrop(), new RoundedCorners(w * 42 / 1800));

        // Dropbox share links are turned into direct download links
        Glide.with(imShow).load(path.replace("www.dropbox", "dl.dropboxusercontent")).apply(requestOptions)
                .placeholder(R.drawable.im_add_wallpaper).into(imShow);
    }

    public void setWallpaperShowResult(WallpaperShowResult wallpaperShowResult) {
        this.wallpaperShowResult = wallpaperShowResult;
    }
}
