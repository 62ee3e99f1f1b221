/*
 * Draws the text "15" in a font loaded from the app's assets, centred horizontally with its
 * baseline at 11/20 of the view height. Each frame paints it twice with one Paint: first a faint
 * white fill, then a more opaque white outline on top.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ViewAnimSplash extends View {
    private Paint paint;

    public ViewAnimSplash(Context context) {
        super(context);
        init();
    }

    public ViewAnimSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewAnimSplash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this method, so the paint, font and sizes are ready before the
     * first onDraw. Text size is 55% of the screen width and the stroke width is 1.3%.
     */
    private void init(){
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(widthScreen*55f/100);
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf"));
        paint.setStrokeWidth(widthScreen*1.3f/100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Style and alpha are set again before each draw because the single Paint keeps the state
        // of the previous call; the alpha is 60, then 190, out of 255.
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(60);
        canvas.drawText("15",getWidth()/2,getHeight()*11/20,paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(190);
        canvas.drawText("15",getWidth()/2,getHeight()*11/20,paint);
    }
}
