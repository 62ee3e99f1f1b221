/*
 * Shows the first-run guide screen: a white full-screen layout holding one image loaded from
 * assets, which is handed together with the layout to ViewMainGuild. When onDone is called, it
 * stores the layout's top offset and height in MyShare and calls MyShare.putGuild. It then opens
 * ActivitySplash and finishes itself.
 */
package com.dranelio.launcherios.widget.ui.guild;

import Mod_By_APKMAVEN.APKMAVEN;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.ads.OpenAdsManager;
import com.dranelio.launcherios.widget.ui.guild.custom.ViewMainGuild;
import com.dranelio.launcherios.widget.ui.splash.ActivitySplash;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ActivityGuild extends AppCompatActivity implements GuildResult {
    private RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        APKMAVEN.get(this);
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // Drawing system bar backgrounds must be enabled and translucency cleared for the white
        // bar colors below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.WHITE);
        int flags = 0;
        // Light-bar flags ask for dark icons so they stay visible on white; the status bar flag
        // needs API 23 and the navigation bar flag API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setNavigationBarColor(Color.WHITE);


        int width = getResources().getDisplayMetrics().widthPixels;

        setContentView(R.layout.activity_guild);

        rl = findViewById(R.id.rl_main);
        rl.setBackgroundColor(Color.WHITE);

        ImageView im = new ImageView(this);
        im.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams paramsIm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The image is inset by 11.5% of the width on every side, e.g. 124 px on a 1080 px screen.
        int padding = (int)(width *11.5f/100);
        paramsIm.setMargins(padding,padding,padding,padding);
        rl.addView(im,paramsIm);

        Glide.with(this).load("file:///android_asset/guild/im0.jpg").into(im);

        new ViewMainGuild(rl,im,this);


        OpenAdsManager.getInstance().loadAds(this,null);

    }

    @Override
    public void onDone() {
        int[] location = new int[2];
        rl.getLocationInWindow(location);

        // Store the layout's top offset (status bar) and the layout's height; ViewOrg later
        // derives the navigation bar height from them
        if (location[1]>0){
            int[] size = MyShare.getSizes(this);

            // Only index 2 is replaced; the other stored sizes are written back unchanged.
            size[2]=location[1];

            MyShare.putSize(this,size);
            // getHeight is only meaningful once the layout has been measured, so onDone has to
            // come after the first layout pass.
            MyShare.putNavibar(this,rl.getHeight());
        }

        MyShare.putGuild(this);

        startActivity(new Intent(this,ActivitySplash.class));

        // Finishing removes the guide from the back stack, so Back from the splash screen does not
        // return here.
        finish();
    }
}
