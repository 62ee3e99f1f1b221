/*
 * Builds a background bitmap for the dock and displays it. It crops a strip from a source bitmap,
 * scales the strip into either a rounded rectangle or a full-width rectangle depending on the
 * style-8 flag, and covers it with a translucent theme colour. The finished bitmap goes through a
 * main-looper Handler, so makeBgBlur can run on any thread. setImageRes decodes and blurs a
 * resource on a new thread, then calls makeBgBlur.
 */
package com.dranelio.launcherios.widget.view.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;

/**
 * Dock background that shows a tinted crop of a strip near the bottom of a wallpaper bitmap.
 */
@SuppressLint("ViewConstructor")

public class ViewBgBot extends ImageView {

	/**
	 * Applies bitmaps on the main thread and ignores null ones.
	 */
	private final Handler handler;

	public ViewBgBot(Context context) {
		super(context);

		setScaleType(ScaleType.FIT_CENTER);
		setAlpha(0.98f);
		handler = new Handler(Looper.getMainLooper(), msg -> {
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) setImageBitmap(bitmap);
			return true;
		});
	}

	/**
	 * The strip height is 25.1% of the source width, and it is inset 2.7% of the width from the
	 * left, right and bottom. Example: a 1080x1920 source gives cropHeight 271 and margin 29, so
	 * the source rect is (29, 1620, 1051, 1891).
	 */
	public void makeBgBlur(Bitmap bg) {
		//size view bg
		int width;
		int height;
		//region of the bg bitmap
		int cropHeight = 0;
		int marginLeftBg = 0;

		int marginTopBg = 0;
		if (bg != null) {
			cropHeight = (int) (bg.getWidth() * 25.1f / 100);
			marginLeftBg = (int) (bg.getWidth() * 2.7f / 100);
			marginTopBg = bg.getHeight() - marginLeftBg - cropHeight;
		}

		//default view bg
		boolean is8Theme = MyShare.getStylePhone8(getContext());
		if (!is8Theme) {
			width = (int) (getResources().getDisplayMetrics().widthPixels * 94.7f / 100);
		} else {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		height = (int) (getResources().getDisplayMetrics().widthPixels * 24.1f / 100);
		Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (MyShare.getTheme(getContext())) {
			paintBg.setColor(Color.parseColor("#bbbbbb"));
		} else {
			paintBg.setColor(Color.parseColor("#252525"));
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		if (!is8Theme) {
			// width / 11 is integer division before widening to float: a width of 1022 gives 92.
			float newRadius = width / 11;
			if (bg != null) {
				canvas.drawRoundRect(new RectF(0, 0, width, height), newRadius, newRadius, paintBg);
				// SRC_IN draws the crop only where the rounded rect was painted, which rounds the
				// bitmap's corners.
				paintBg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bg, new Rect(marginLeftBg, marginTopBg, bg.getWidth() - marginLeftBg, marginTopBg + cropHeight), new Rect(0, 0, width, height), paintBg);
				paintBg.setXfermode(null);
			}
			// Adds a tint of the theme colour at alpha 90. With no source bitmap, only this tinted
			// shape is drawn.
			paintBg.setAlpha(90);
			canvas.drawRoundRect(new RectF(0, 0, width, height), newRadius, newRadius, paintBg);
		} else {
			if (bg != null) {
				paintBg.setFlags(Paint.FILTER_BITMAP_FLAG);
				canvas.drawBitmap(bg, new Rect(marginLeftBg, marginTopBg, bg.getWidth() - marginLeftBg, marginTopBg + cropHeight), new Rect(0, 0, width, height), paintBg);
			}
			paintBg.setAlpha(90);
			// Tints the whole rectangle, without rounded corners.
			canvas.drawPaint(paintBg);
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = output;
		handler.sendMessage(msg);
	}

	/**
	 * inSampleSize 4 decodes the resource at a quarter of its width and height before blurring.
	 * This keeps the work off the calling thread.
	 */
	public void setImageRes(final int resDefault) {
		new Thread(() -> {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			options.inDither = false;
			options.inPurgeable = true;
			Bitmap bgLockScreen = BitmapFactory.decodeResource(getResources(), resDefault, options);
			int radius = 25;
			Bitmap bitmap = OtherUtils.fastBlur(bgLockScreen, 0.3f, radius);

			makeBgBlur(bitmap);
		}).start();
	}

}
