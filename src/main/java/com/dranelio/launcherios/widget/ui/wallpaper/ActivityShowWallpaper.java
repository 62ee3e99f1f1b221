/*
 * Shows one wallpaper full screen and saves, shares or sets it. The path comes from the
 * "data_show_app" extra. A value containing "https:/" is treated as remote: it is downloaded,
 * cropped to the screen's aspect ratio and saved as a JPEG on a background thread, which reports
 * back through handler. Any other value is used as a local path right away. status holds the
 * action last requested by the view, and actionDone performs it once an image path exists.
 */
package com.dranelio.launcherios.widget.ui.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dranelio.launcherios.widget.BaseActivity;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.dialog.DialogLoad;
import com.dranelio.launcherios.widget.ui.premium.ActivityGoPremium;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.SaveUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ActivityShowWallpaper extends BaseActivity implements WallpaperShowResult {

    /**
     * These values serve both as the requested action and as handler message codes: STATUS_SAVE
     * signals failure and STATUS_SHARE signals success.
     */
    private static final int STATUS_WALLPAPER = 1;
    private static final int STATUS_SHARE = 2;
    private static final int STATUS_SAVE = 3;

    private ViewShowWallpaper viewShowWallpaper;
    private Handler handler;
    private String path;
    private String pathImage;
    private DialogLoad dialogLoad;
    /**
     * Set by onSave, onSetWallpaper and onShare just before saveWallpaper and read only when the
     * action completes, so the latest tap decides what happens.
     */
    private int status;

    /**
     * With fromFolder the existing path is used as a Uri directly; after a fresh save on pre-Q
     * devices the file is scanned first and the Uri returned by the scanner is used. A STATUS_SAVE
     * request needs no further step here.
     */
    private void actionDone(boolean fromFolder) {
        if (fromFolder) {
            if (status == STATUS_SHARE) {
                ActionUtils.shareMore(this, Uri.parse(pathImage));
            } else if (status == STATUS_WALLPAPER) {
                ActionUtils.setWallpaper(this, Uri.parse(pathImage));
            }
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (status == STATUS_SHARE) {
                ActionUtils.shareMore(this, Uri.parse(pathImage));
            } else if (status == STATUS_WALLPAPER) {
                ActionUtils.setWallpaper(this, Uri.parse(pathImage));
            }
        } else {
            MediaScannerConnection.scanFile(this, new String[]{pathImage},
                    null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, Uri uri) {
                            if (status == STATUS_SHARE) {
                                ActionUtils.shareMore(ActivityShowWallpaper.this, uri);
                            } else if (status == STATUS_WALLPAPER) {
                                ActionUtils.setWallpaper(ActivityShowWallpaper.this, uri);
                            }
                        }
                    });
        }


    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    private void saveWallpaper() {
        // An empty pathImage means the remote image has not been saved yet; once set, later taps
        // skip the download and go straight to actionDone(true).
        if (pathImage == null || pathImage.isEmpty()) {
            if (!dialogLoad.isShowing()) dialogLoad.show();
            new Thread(() -> {
                try {
                    // Dropbox share links are turned into direct download links
                    InputStream inputStream = new URL(path.replace("www.dropbox",
                            "dl.dropboxusercontent")).openConnection().getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // A stream that does not decode to an image is reported as an error.
                    if (bitmap == null) {
                        handler.sendEmptyMessage(STATUS_SAVE);
                        return;
                    }
                    Bitmap resizeBitmap = null;
                    float screenWidth = getResources().getDisplayMetrics().widthPixels;
                    float screenHeight = getResources().getDisplayMetrics().heightPixels;
                    float bWidth = bitmap.getWidth();
                    float bHeight = bitmap.getHeight();
                    // Only images narrower than the screen ratio are cut, keeping the full width
                    // and the top part. Example: a 1000x3000 bitmap on a 1080x1920 screen gives
                    // 0.333 < 0.5625, so height = 1000*1920/1080 = 1777. Wider images are saved
                    // unchanged.
                    if (bWidth / bHeight < screenWidth / screenHeight) {
                        int width = (int) bWidth;
                        int height = (int) (bWidth * screenHeight / screenWidth);
                        resizeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(resizeBitmap);
                        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                    }
                    if (resizeBitmap == null) {
                        resizeBitmap = bitmap;
                    }
                    String pic = "launcher_" + System.currentTimeMillis();
                    // pathImage is written on the worker thread and later read on the main thread
                    // through the handler message.
                    pathImage = SaveUtils.saveBitmap(this, resizeBitmap, Bitmap.CompressFormat.JPEG,
                            "image/jpeg", "Launcher Wallpaper", pic);
                    handler.sendEmptyMessage(STATUS_SHARE);
                } catch (IOException e) {
                    handler.sendEmptyMessage(STATUS_SAVE);
                }
            }).start();
        } else actionDone(true);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLoad = new DialogLoad(this);
        viewShowWallpaper = new ViewShowWallpaper(this);
        setContentView(viewShowWallpaper);
        viewShowWallpaper.setWallpaperShowResult(this);
        if (getIntent() == null) {
            finish();
            return;
        }
        path = getIntent().getStringExtra("data_show_app");
        if (path == null || path.isEmpty()) {
            finish();
            return;
        }
        // The check is case-insensitive; a local path also hides the save button, since no
        // download is needed.
        if (!path.toLowerCase().contains("https:/")) {
            pathImage = path;
            viewShowWallpaper.goneImageSave();
        }

        viewShowWallpaper.setPathWallpaper(path);
        // Created on the main thread after the view is set up; it always closes the loading dialog
        // first. On success it waits 200 ms before running the requested action.
        handler = new Handler(message -> {
            if (dialogLoad.isShowing()) dialogLoad.cancel();
            if (message.what == STATUS_SAVE) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            } else if (message.what == STATUS_SHARE) {
                Toast.makeText(this, R.string.complete, Toast.LENGTH_SHORT).show();
                handler.postDelayed(() -> actionDone(false), 200);
            }
            return true;
        });
    }

    @Override
    public void onGoPremium() {
        startActivity(new Intent(this, ActivityGoPremium.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewShowWallpaper.onResume();
    }

    @Override
    public void onSave() {
        status = STATUS_SAVE;
        saveWallpaper();
    }

    @Override
    public void onSetWallpaper() {
        status = STATUS_WALLPAPER;
        saveWallpaper();
    }

    @Override
    public void onShare() {
        status = STATUS_SHARE;
        saveWallpaper();
    }
}
