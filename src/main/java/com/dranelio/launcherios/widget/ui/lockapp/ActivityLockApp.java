/*
 * Hosts the lock settings screen and, on request, an overlaid list of apps to lock, with both
 * inside one RelativeLayout root. showListApps builds that list once, fills it with all shown and
 * hidden apps, and fades it in. A back press fades the list out before falling through to normal
 * back handling.
 */
package com.dranelio.launcherios.widget.ui.lockapp;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.BaseActivity;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.LoadApps;

import java.util.ArrayList;

public class ActivityLockApp extends BaseActivity {
    private RelativeLayout rlMain;
    private ViewListApp viewListApp;
    private ViewLockSetting viewLockSetting;
    private void loadApp(){
        // Shown and hidden apps are merged into a fresh list, so the list view gets a list
        // separate from the loader's two.
        LoadApps.realAllApps(this, null, (arrShow, arrHide) -> {
            ArrayList<ItemApplication> arrayList = new ArrayList<>(arrShow);
            arrayList.addAll(arrHide);
            viewListApp.setAllApp(arrayList);
        });
    }
    @Override
    public void onBackPressed() {
        // The list counts as open while it is attached to the root. After fading out it is
        // detached and scrolled to the top for the next opening.
        if (viewListApp != null && rlMain.indexOfChild(viewListApp) != -1)
        {
            viewListApp.animate().alpha(0).setDuration(300).withEndAction(() -> {
                rlMain.removeView(viewListApp);
                viewListApp.gotoTop();
            }).start();
        }else {
            // While isPassShowing reports true, the back press is ignored.
            if (!viewLockSetting.isPassShowing())super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rlMain = new RelativeLayout(this);

        setContentView(rlMain);

        viewLockSetting = new ViewLockSetting(this);
        rlMain.addView(viewLockSetting,-1, -1);
        viewLockSetting.setActivity(this, rlMain);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    public void showListApps(){
        if (viewListApp == null)
        {
            viewListApp = new ViewListApp(this);
            // Starts transparent so that the first fade-in runs from 0 to 1.
            viewListApp.setAlpha(0f);

            loadApp();
        }
        if (rlMain.indexOfChild(viewListApp) == -1)rlMain.addView(viewListApp,-1, -1);
        viewListApp.animate().alpha(1).setDuration(300).start();
    }
}
