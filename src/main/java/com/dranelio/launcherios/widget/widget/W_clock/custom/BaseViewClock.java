/*
 * Base layout for the clock previews. It holds a background ImageView, the size used for drawing,
 * and the shared ItemWidgetClock, and it leaves screenOnOff and updateTime empty for subclasses to
 * override.
 */
package com.dranelio.launcherios.widget.widget.W_clock.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;

public class BaseViewClock extends RelativeLayout {

    int width,height;
    ImageView imBg;
    ItemWidgetClock itemWidgetClock;

    public BaseViewClock(Context context){
        super(context);
    }

    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock){
        this.itemWidgetClock = itemWidgetClock;
    }

    /**
     * width and height are stored only for subclasses to draw bitmaps with. The layout itself
     * still fills its parent.
     */
    public void setSize(ImageView imageView, int width, int height){
        this.width = width;
        this.height = height;
        this.imBg = imageView;
        // Index 0 places the background beneath every other child, whether that child was added
        // before or after this call, because RelativeLayout draws children in order.
        addView(imBg, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void screenOnOff(boolean isScreenOn){

    }

    public void updateTime() {

    }
}
