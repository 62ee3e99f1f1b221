/*
 * Hosts the wallpaper gallery. Tapping a listed wallpaper opens ActivityShowWallpaper with the
 * item's link, and an interstitial is shown on alternate taps. A null item starts the system image
 * picker; the picked image goes to UCrop sized to the device, and the crop is re-saved into the
 * gallery. After that, handler opens the viewer with the saved path. Interstitials are preloaded
 * in onCreate and again after each one closes.
 */
package com.dranelio.launcherios.widget.ui.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dranelio.launcherios.widget.BaseActivity;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.ads.FullManager;
import com.dranelio.launcherios.widget.rm.itf.ShowAdsListen;
import com.dranelio.launcherios.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dranelio.launcherios.widget.ui.wallpaper.item.ItemWallpaper;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.utils.SaveUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ActivityWallpaper extends BaseActivity implements WallpaperResult {

    /**
     * Starts false, so the first tap opens without an ad; each call of startShowWallpaper toggles
     * it.
     */
    private boolean show;
    private Handler handler;
    private String pathImage;
    /**
     * Kept so the ad callbacks, which arrive later, still know which link to open.
     */
    private ItemWallpaper itemWallpaper;

    private final ShowAdsListen showAdsListen = new ShowAdsListen() {
        @Override
        public void onShowed() {

        }

        @Override
        public void onAdsIsNull() {
            startShowWallpaper();
        }

        @Override
        public void onShowError() {
            startShowWallpaper();
        }

        @Override
        public void onClickAds() {

        }

        @Override
        public void onCloseAds() {
            // Starts loading the next interstitial before opening the viewer, so the next ad tap
            // has one ready.
            FullManager.getInstance().loadAds(ActivityWallpaper.this, null);
            startShowWallpaper();
        }
    };

    /**
     * The crop target is a timestamped file in the wallpaper folder; stored sizes of 0 fall back
     * to 1080 by 1920 separately for each side, and the output is limited to that size.
     */
    private void actionCrop(Uri sourceUri) {
        String name = System.currentTimeMillis() + ".jpg";
        pathImage = OtherUtils.makePathWallpaper(this) + "/" + name;
        int[] sizes = MyShare.getSizes(this);
        int width = sizes[0];
        int height = sizes[1];
        if (width == 0) width = 1080;
        if (height == 0) height = 1920;
        UCrop.of(sourceUri, Uri.fromFile(new File(pathImage))).withMaxResultSize(width, height)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // REQUEST_PICK_PHOTO is the code pickPhoto uses; REQUEST_CROP is UCrop's crop code.
            if (requestCode == MyConst.REQUEST_PICK_PHOTO) {
                Uri sourceUri = data.getData();
                actionCrop(sourceUri);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Runs on a worker thread: it decodes the crop output, saves it through SaveUtils,
                // deletes the temporary crop file and points pathImage at the saved copy. Any
                // exception is reported as message 1.
                new Thread(() -> {
                    try {
                        Bitmap bitmap = BitmapFactory
                                .decodeFile(pathImage);
                        String pic = "launcher_" + System.currentTimeMillis();
                        String path = SaveUtils.saveBitmap(this, bitmap, Bitmap.CompressFormat.JPEG,
                                "image/jpeg", "Launcher Wallpaper", pic);
                        File file = new File(pathImage);
                        if (file.exists()) file.delete();
                        pathImage = path;
                        handler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(1);
                    }
                }).start();

            }
        }
    }

    private void pickPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES,
                new String[]{"image/jpeg", "image/png"});
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.app_name)),
                MyConst.REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewWallpaperSetting viewWallpaperSetting = new ViewWallpaperSetting(this);
        viewWallpaperSetting.setInterface(this);
        setContentView(viewWallpaperSetting);
        FullManager.getInstance().loadAds(this, null);
        // Message 1 shows an error; any other code opens the viewer with the saved crop path.
        handler = new Handler(message -> {
            if (message.what == 1) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, ActivityShowWallpaper.class);
                intent.putExtra("data_show_app", pathImage);
                startActivity(intent);
            }
            return true;
        });
    }

    @Override
    public void onItemWallpaperClick(ItemWallpaper itemWallpaper) {
        if (itemWallpaper == null) {
            pickPhoto();
        } else {
            this.itemWallpaper = itemWallpaper;
            // When an ad is due, navigation waits for the ad callbacks; a missing or failed ad
            // still opens the wallpaper.
            if (show) FullManager.getInstance().showAds(this, showAdsListen);
            else startShowWallpaper();
        }
    }

    private void startShowWallpaper() {
        // the ad is shown before every other wallpaper opening
        show = !show;
        Intent intent = new Intent(this, ActivityShowWallpaper.class);
        intent.putExtra("data_show_app", itemWallpaper.link);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Pause and resume are forwarded so the interstitial manager can track this screen's
        // lifecycle.
        super.onPause();
        FullManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FullManager.getInstance().onResume(this);
    }
}
