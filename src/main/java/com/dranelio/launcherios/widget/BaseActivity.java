package com.dranelio.launcherios.widget;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dranelio.launcherios.widget.utils.MyShare;

/**
 * Base of the settings-side screens. The status and navigation bars take the settings background
 * of the current theme, with dark bar icons in the light theme.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window wd = getWindow();
        wd.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        wd.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        boolean theme = MyShare.getTheme(this);
        int color = getResources().getColor(theme ? R.color.color_bg_main : R.color.color_bg_main_dark);
        wd.setStatusBarColor(color);
        wd.setNavigationBarColor(color);
        int flags = 0;
        if (theme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (theme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        wd.getDecorView().setSystemUiVisibility(flags);
    }
}
