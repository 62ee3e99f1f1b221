/*
 * Draws one filled circle with a soft grey shadow, centred in the view, starting in the saved
 * label colour. setColor swaps the colour and redraws, so a new choice shows at once.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class ViewChangeColor extends View {
    private final Paint paint;
    public ViewChangeColor(Context context) {
        super(context);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(MyShare.getColorLabel(context));
        // Shadow blur is 1.4% of the screen width with no offset, so it spreads evenly around the
        // circle.
        paint.setShadowLayer(widthScreen * 1.4f / 100,0,0,0xFFaaaaaa);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(getWidth()/2,getHeight()/2,OtherUtils.getWidthScreen(getContext())/25f,paint);
    }

    public void setColor(int color){
        paint.setColor(color);
        invalidate();
    }
}
