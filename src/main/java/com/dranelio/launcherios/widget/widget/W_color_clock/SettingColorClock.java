/*
 * Builds the settings preview for the color clock widget. The constructor labels the panel and
 * creates an ItemWidgetColorClock with default fonts, three default colors and white text. It then
 * places one full-size ImageView in each of the three cards from getCv. updateWidget renders
 * bitmaps from the current item through UtilsColorClock.getBmClock and puts them into those
 * images, so it must run only after the images exist and the item is filled in.
 */
package com.dranelio.launcherios.widget.widget.W_color_clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.widget.W_color_clock.utils.UtilsColorClock;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

public class SettingColorClock extends BaseSettingWidget {


    private final ImageView firstClockImage;

    private final ImageView thirdClockImage;

    private final ImageView secondClockImage;

    public SettingColorClock(Context c) {
        super(c);
        setApp(getResources().getString(R.string.color_clock), R.drawable.sel_add_widget_color_clock);
        imIcon.setImageResource(R.drawable.im_title_color_clock);
        setTextWidget(new int[]{R.string.title_clock}, new int[]{R.string.content_clock});

        // create new Item Widget color clock
        itemWidget = new ItemWidgetColorClock(2, 2, c.getString(R.string.color_clock));

        // set default value for color clock
        ((ItemWidgetColorClock) itemWidget).setFont("IOS_2.ttf");
        ((ItemWidgetColorClock) itemWidget).setFont1("IOS_1.otf");
        ((ItemWidgetColorClock) itemWidget).setColor1(Color.parseColor("#574bcd"));
        ((ItemWidgetColorClock) itemWidget).setColor2(Color.parseColor("#2999ad"));
        ((ItemWidgetColorClock) itemWidget).setColor3(Color.parseColor("#41e975"));
        ((ItemWidgetColorClock) itemWidget).setColorText(Color.WHITE);


        firstClockImage = new ImageView(c);
        firstClockImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height of -1 equal MATCH_PARENT, so each image fills its card and CENTER_CROP
        // trims the bitmap to the card's shape.
        getCv(0).addView(firstClockImage, -1, -1);

        secondClockImage = new ImageView(c);
        secondClockImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(1).addView(secondClockImage, -1, -1);

        thirdClockImage = new ImageView(c);
        thirdClockImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(2).addView(thirdClockImage, -1, -1);

        // Called last because updateWidget dereferences all three image fields, which would still
        // be null any earlier.
        updateWidget();
    }

    @Override
    public void updateWidget() {
        // the first and third previews share the same bitmap
        Bitmap bmClock = UtilsColorClock.getBmClock(getContext(), 16, ((ItemWidgetColorClock) itemWidget));
        firstClockImage.setImageBitmap(bmClock);
        thirdClockImage.setImageBitmap(bmClock);

        // A second render with argument 8 instead of 16 is used only for the middle card.
        bmClock = UtilsColorClock.getBmClock(getContext(), 8, ((ItemWidgetColorClock) itemWidget));
        secondClockImage.setImageBitmap(bmClock);
    }
}
