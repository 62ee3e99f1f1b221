// Stand-in for uCrop's UCropActivity (com.yalantis:ucrop), which is not served here.
// Declared in AndroidManifest.xml; started by UCrop.start.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without asking: decodes the source, keeps the centre at the asked aspect ratio (the whole
 * image when none is asked), scales it down to the max size, writes the destination (PNG when its
 * name ends in .png, else JPEG) and returns RESULT_OK with the output uri; RESULT_CANCELED on failure.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No crop screen is shown here: the image is cropped at once on a background thread with
        // the centre kept, unlike uCrop's UCropActivity, where the user moves and sizes the crop
        // area.
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        final Uri src = in.getParcelableExtra(UCrop.EXTRA_INPUT);
        final Uri dst = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            // Only the output uri goes back here, and a failure ends as RESULT_CANCELED; uCrop
            // reports a failed crop as UCrop.RESULT_ERROR with the error in the intent.
            if (msg.what == RESULT_OK) setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, dst));
            else setResult(RESULT_CANCELED);
            finish();
            return true;
        });
        new Thread(() -> {
            boolean ok;
            try {
                ok = src != null && dst != null && crop(src, dst, in.getFloatExtra(UCrop.EXTRA_RATIO_X, 0),
                        in.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0), in.getIntExtra(UCrop.EXTRA_MAX_W, 0),
                        in.getIntExtra(UCrop.EXTRA_MAX_H, 0));
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                ok = false;
            }
            handler.sendEmptyMessage(ok ? RESULT_OK : RESULT_CANCELED);
        }).start();
    }

    private boolean crop(Uri src, Uri dst, float ratioX, float ratioY, int maxW, int maxH) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream is = open(src)) {
            BitmapFactory.decodeStream(is, null, opts);
        }
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return false;
        // sample down while both sides stay at least the larger max size
        int target = Math.max(maxW, maxH), sample = 1;
        while (target > 0 && opts.outWidth / (sample * 2) >= target && opts.outHeight / (sample * 2) >= target) sample *= 2;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bm;
        try (InputStream is = open(src)) {
            bm = BitmapFactory.decodeStream(is, null, opts);
        }
        if (bm == null) return false;
        int degrees = rotation(src);
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        }
        int w = bm.getWidth(), h = bm.getHeight();
        int cw = w, ch = h;
        if (ratioX > 0 && ratioY > 0) {
            if ((float) w / h > ratioX / ratioY) cw = Math.max(1, Math.round(h * ratioX / ratioY));
            else ch = Math.max(1, Math.round(w * ratioY / ratioX));
        }
        float scale = 1f;
        if (maxW > 0) scale = Math.min(scale, (float) maxW / cw);
        if (maxH > 0) scale = Math.min(scale, (float) maxH / ch);
        int ow = Math.max(1, Math.round(cw * scale)), oh = Math.max(1, Math.round(ch * scale));
        Bitmap out = Bitmap.createBitmap(bm, (w - cw) / 2, (h - ch) / 2, cw, ch);
        if (ow != cw || oh != ch) out = Bitmap.createScaledBitmap(out, ow, oh, true);
        String name = dst.getLastPathSegment();
        // The format follows the destination name here, while uCrop takes it from its options,
        // JPEG unless set.
        boolean png = name != null && name.toLowerCase().endsWith(".png");
        try (OutputStream os = "file".equals(dst.getScheme()) ? new FileOutputStream(dst.getPath()) : getContentResolver().openOutputStream(dst)) {
            if (os == null) return false;
            return out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    private int rotation(Uri src) {
        try (InputStream is = open(src)) {
            if (is == null) return 0;
            switch (new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
