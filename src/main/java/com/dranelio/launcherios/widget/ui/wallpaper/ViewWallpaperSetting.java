/*
 * Shows a wallpaper category screen that starts with a spinner and a single local entry, then
 * fetches more categories as JSON on a background thread. setInterface starts the fetch. When the
 * fetch finishes, a Handler on the calling thread's looper removes the spinner and calls initView
 * to build a tab strip bound to a ViewPager of category pages. The worker thread and initView
 * share the list arrData, and initView reads it only after the worker has finished adding to it.
 */
package com.dranelio.launcherios.widget.ui.wallpaper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.utils.RmUtils;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.wallpaper.adapter.AdapterPagerWallpaper;
import com.dranelio.launcherios.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dranelio.launcherios.widget.ui.wallpaper.item.ItemData;
import com.dranelio.launcherios.widget.utils.MyShare;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ViewWallpaperSetting extends BaseSetting {
    private final ArrayList<ItemData> arrData;
    private WallpaperResult wallpaperResult;

    private final ProgressBar progressBar;


    public ViewWallpaperSetting(Context context) {
        super(context);

        setTitle(R.string.wallpapers);
        setGravity(Gravity.CENTER_HORIZONTAL);

        progressBar = new ProgressBar(context);
        final int w1 = getResources().getDisplayMetrics().widthPixels / 10;

        addView(progressBar, w1, w1);
        arrData = new ArrayList<>();
        // This entry has an empty second field and stays first, because fetched items are appended
        // after it.
        arrData.add(new ItemData(context.getString(R.string.my_wallpaper), ""));
    }

    private void initView() {
        ActivityWallpaper context = (ActivityWallpaper) getContext();
        // The fetch can finish after the activity is gone, and in that case no tabs or fragments
        // are built; the cast also requires this view to sit in an ActivityWallpaper.
        if (context.isDestroyed()) return;

        final int w = getResources().getDisplayMetrics().widthPixels;
        LinearLayout ln = makeL(4);
        ln.setGravity(Gravity.CENTER_HORIZONTAL);

        PagerSlidingTabStrip tabStrip = new PagerSlidingTabStrip(getContext());
        // On a 1080 px screen the tab text is 34 px, the indicator is 7 px high, and the strip is
        // 108 px tall with 27 px side margins.
        tabStrip.setTextSize((int) (w * 3.2f / 100f));
        tabStrip.setIndicatorHeight(w / 140);
        tabStrip.setAllCaps(false);

        tabStrip.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.otf"), Typeface.NORMAL);
        // A true theme flag selects black text and indicator; false selects white.
        if (MyShare.getTheme(getContext())) {
            tabStrip.setTextColor(Color.BLACK);
            tabStrip.setIndicatorColor(Color.BLACK);
        } else {
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }

        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, w / 10);
        pa.setMargins(w / 40, 0, w / 40, 0);
        ln.addView(tabStrip, pa);

        LinearLayout ln1 = makeL(0);
        ViewPager viewPager = new ViewPager(getContext());
        viewPager.setId(123);

        ln1.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The adapter receives the same arrData list and the callback stored by setInterface,
        // which runs before this method is reached.
        AdapterPagerWallpaper pagerWallpaper = new AdapterPagerWallpaper(context.getSupportFragmentManager(), arrData, wallpaperResult);
        viewPager.setAdapter(pagerWallpaper);
        tabStrip.setViewPager(viewPager);

    }


    public void setInterface(WallpaperResult wallpaperResult) {
        this.wallpaperResult = wallpaperResult;
        Handler h = new Handler(msg -> {
            removeView(progressBar);
            initView();
            return true;
        });

        new Thread(() -> {
            String obj = RmUtils.getTextWithUrl("https://dl.dropboxusercontent.com/s/stcumbkvox27ywi/wallpaper.txt?dl=0");
            // If the response is empty, is not valid JSON or parses to null, only the local entry remains. arrData is
            // filled before the message is sent, so initView sees the full list.
            if (!obj.isEmpty()) {
                Type type = new TypeToken<ArrayList<ItemData>>() {
                }.getType();
                Gson gson = new Gson();
                try {
                    ArrayList<ItemData> arr = gson.fromJson(obj, type);
                    if (arr != null) {
                        arrData.addAll(arr);
                    }
                } catch (JsonParseException ignored) {
                }
            }

            // The message is sent whether or not any entries were added, so the spinner is
            // replaced by tabs even when only the local entry exists.
            h.sendEmptyMessage(1);
        }).start();

    }
}
