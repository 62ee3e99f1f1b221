/*
 * Feeds a ViewPager one wallpaper page per ItemData entry. Each page is a FragmentWallpaper built
 * from that entry's link and titled with its name, and every page reports taps to the same
 * WallpaperResult.
 */
package com.dranelio.launcherios.widget.ui.wallpaper.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dranelio.launcherios.widget.ui.wallpaper.fragment.FragmentWallpaper;
import com.dranelio.launcherios.widget.ui.wallpaper.item.ItemData;

import java.util.ArrayList;

public class AdapterPagerWallpaper extends FragmentPagerAdapter {
    private final ArrayList<ItemData> arrTitle;
    private final WallpaperResult wallpaperResult;

    public AdapterPagerWallpaper(@NonNull FragmentManager fm, ArrayList<ItemData> arrTitle, WallpaperResult wallpaperResult) {
        // With this behavior only the page on screen reaches the resumed state, so a page's
        // onResume work runs each time it becomes current.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.arrTitle = arrTitle;
        this.wallpaperResult = wallpaperResult;
    }

    @Override
    public int getCount() {
        return arrTitle.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager holds no fragment for this position, so each page's
        // fragment and its loaded list are reused after the first call.
        return FragmentWallpaper.newInstance(arrTitle.get(position).link, wallpaperResult);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return arrTitle.get(position).name;
    }
}
