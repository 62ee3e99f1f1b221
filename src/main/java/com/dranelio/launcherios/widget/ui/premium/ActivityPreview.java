/*
 * Shows a ViewPreviewPremium full-screen, without billing and without returning a result. Before
 * that, it colours the status and navigation bars white with dark icons when MyShare.getTheme is
 * true, and black otherwise, with the same API-level checks as the upgrade screen.
 */
package com.dranelio.launcherios.widget.ui.premium;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dranelio.launcherios.widget.utils.MyShare;

public class ActivityPreview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window wd = getWindow();
        wd.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        wd.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int flags = 0;
        // Each light-icon flag is added only on the API level that supports it. A flags value of 0
        // leaves light icons on the black bars.
        if (Build.VERSION.SDK_INT >= 23 && MyShare.getTheme(this))
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= 26 && MyShare.getTheme(this))
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        wd.getDecorView().setSystemUiVisibility(flags);
        if (MyShare.getTheme(this)) {
            wd.setNavigationBarColor(Color.WHITE);
            wd.setStatusBarColor(Color.WHITE);
        } else {
            wd.setNavigationBarColor(Color.BLACK);
            wd.setStatusBarColor(Color.BLACK);
        }
        setContentView(new ViewPreviewPremium(this));
    }
}
