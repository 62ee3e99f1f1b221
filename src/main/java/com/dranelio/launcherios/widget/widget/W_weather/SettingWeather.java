/*
 * Builds the settings screen for the 4x2 weather widget. It reads the saved weather data once and
 * renders three preview styles, from getBmWeather, getBmWeather2 and getBmWeather3, into the three
 * containers of BaseSettingWidget. Each preview fills its container through MATCH_PARENT (-1).
 */
package com.dranelio.launcherios.widget.widget.W_weather;

import android.content.Context;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetWeather;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;
import com.dranelio.launcherios.widget.widget.W_weather.utils.UtilsWeather;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

public class SettingWeather extends BaseSettingWidget {
    public SettingWeather(Context context) {
        super(context);
        setApp(getResources().getString(R.string.weather), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.ic_weather);
        setTextWidget(new int[]{R.string.title_weather}, new int[]{R.string.content_weather});
        itemWidget = new ItemWidgetWeather(4, 2, context.getString(R.string.weather));

        // One snapshot is shared by all three previews, so they show the same data.
        ItemWeather dataWeather = MyShare.getDataWeather(context);
        ImageView im1 = new ImageView(context);
        im1.setImageBitmap(UtilsWeather.getBmWeather(context, dataWeather, im1, null));
        getCv(0).addView(im1, -1, -1);

        ImageView im2 = new ImageView(context);
        im2.setImageBitmap(UtilsWeather.getBmWeather2(context, dataWeather, im2, null));
        getCv(1).addView(im2, -1, -1);

        ImageView im3 = new ImageView(context);
        im3.setImageBitmap(UtilsWeather.getBmWeather3(context, dataWeather, im3, null));
        getCv(2).addView(im3, -1, -1);
        // The settings button is hidden on this widget's screen.
        imSetting.setVisibility(GONE);
    }
}
