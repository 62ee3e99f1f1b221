/*
 * Routes each launch to the guide screen, to the main screen, or, for non-paying users, through an
 * app-open ad and then to MainActivity. If an open ad is already available, rShow shows it after
 * 2000 ms. Otherwise loading starts with loadAdsListen, and rTimeOut is armed for 14000 ms as a
 * fallback. Every load and show callback ends in startAc, which opens MainActivity with a
 * "data_show" extra and then finishes. The isPause flag, set by onPause and onResume, is read by
 * all these callbacks: while it is set they only finish the splash and open nothing.
 */
package com.dranelio.launcherios.widget.ui.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.RmManager;
import com.dranelio.launcherios.widget.rm.ads.OpenAdsManager;
import com.dranelio.launcherios.widget.rm.itf.LoadAdsListen;
import com.dranelio.launcherios.widget.rm.itf.ShowAdsListen;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.ads.LoadAds;
import com.dranelio.launcherios.widget.ui.guild.ActivityGuild;
import com.dranelio.launcherios.widget.ui.main.MainActivity;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class ActivitySplash extends AppCompatActivity {

    private ProgressBar pr;
    private Handler handler;
    /**
     * Posted 2000 ms after onCreate when an ad is already loaded, or 1000 ms after a load that
     * finished early; if the splash is paused by then it just finishes.
     */
    private final Runnable rShow = new Runnable() {
        @Override
        public void run() {
            if (isPause) {
                finish();
            } else {
                showAds();
            }
        }
    };
    /**
     * Posted after an early load error so the splash stays up about one more second before moving
     * on.
     */
    private final Runnable rStart = () -> startAc(false);
    /**
     * Fallback if neither load callback arrives within 14000 ms; both loadAdsListen callbacks
     * remove it so it cannot fire a second startAc.
     */
    private final Runnable rTimeOut = new Runnable() {
        @Override
        public void run() {
            if (isPause) {
                finish();
            } else {
                startAc(false);
            }
        }
    };
    /**
     * True between onPause and onResume; startAc opens nothing while it is set, and the show
     * callbacks clear it first so MainActivity still opens after the ad flow.
     */
    private boolean isPause;

    /**
     * Set when loading starts in onCreate; the load callbacks compare against it so the splash is
     * shown for roughly 1500 ms at least.
     */
    private long timeLoad;
    private final LoadAdsListen loadAdsListen = new LoadAdsListen() {
        @Override
        public void onLoadError() {
            handler.removeCallbacks(rTimeOut);
            long showTime = 1500;
            long time = System.currentTimeMillis();
            // Example: an error after 2000 ms exceeds 1500, so startAc runs at once; an error
            // after 400 ms waits a fixed 1000 ms more, 1400 ms in total.
            if (time - timeLoad > showTime) startAc(false);
            else {
                handler.postDelayed(rStart, 1000);
            }
        }

        @Override
        public void onLoaded() {
            handler.removeCallbacks(rTimeOut);
            if (isPause) {
                finish();
            } else {
                // The spinner is hidden as soon as an ad is ready, even if showing it is delayed
                // by rShow.
                pr.setVisibility(View.GONE);
                long showTime = 1500;
                long time = System.currentTimeMillis();
                if (time - timeLoad > showTime) showAds();
                else {
                    handler.postDelayed(rShow, 1000);
                }
            }
        }
    };
    private final ShowAdsListen showAdsListen = new ShowAdsListen() {
        @Override
        public void onShowed() {

        }

        @Override
        public void onAdsIsNull() {
            // Cleared so that startAc navigates even if the splash was paused while the ad flow
            // ran.
            isPause = false;
            startAc(false);
        }

        @Override
        public void onShowError() {
            isPause = false;
            startAc(false);
        }

        @Override
        public void onClickAds() {

        }

        @Override
        public void onCloseAds() {
            isPause = false;
            // Starts loading the next open ad with no listener; startAc(true) marks that an ad was
            // actually shown.
            OpenAdsManager.getInstance().loadAds(ActivitySplash.this, null);
            startAc(true);
        }
    };

    /**
     * Logs each ironSource impression to Firebase as "ad_impression", with the platform fixed and
     * currency USD; network, unit, instance and revenue are added only when non-null.
     */
    private final ImpressionDataListener impressionDataListener = data -> {
        if (data != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "ironSource");
            if (data.getAdNetwork() != null)
                params.putString(FirebaseAnalytics.Param.AD_SOURCE, data.getAdNetwork());
            if (data.getAdUnit() != null)
                params.putString(FirebaseAnalytics.Param.AD_FORMAT, data.getAdUnit());
            if (data.getInstanceName() != null)
                params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, data.getInstanceName());
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            if (data.getRevenue() != null)
                params.putDouble(FirebaseAnalytics.Param.VALUE, data.getRevenue());
            FirebaseAnalytics.getInstance(this).logEvent("ad_impression", params);
        }
    };

    private void showAds() {
        OpenAdsManager.getInstance().showAds(this, showAdsListen);
    }

    /**
     * When paused it only finishes, so no activity is started while the splash is in the
     * background.
     */
    private void startAc(boolean dataShow) {
        if (!isPause) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("data_show", dataShow);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Left empty so back cannot cancel the splash while an ad is loading or showing.
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);

        // Ad setup runs for non-paying users before the guide check, so it happens even when the
        // guide screen is opened next.
        if (!RmSave.getPay(this)) {
            new RmManager(this);
            RmSave.putNativeAds(this);
            LoadAds.getItemAds(this);
        }

        if (MyShare.isGuild(this)) {
            startActivity(new Intent(this, ActivityGuild.class));
            finish();
            return;
        }

        if (RmSave.getPay(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.BLACK);

        // Lets the layout extend under the status and navigation bars; the light-bar flags are
        // cleared only on the API levels that define them, keeping light icons on the black bars.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flag &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flag);
        window.setNavigationBarColor(Color.BLACK);

        setContentView(R.layout.activity_slplash);
        pr = findViewById(R.id.pr);

        TextView textView = findViewById(R.id.tv_hi);
        // When MyShare.isHi returns false the greeting switches to the welcome-back string;
        // otherwise the layout text stays and MyShare.putHi is called.
        if (!MyShare.isHi(this)) textView.setText(R.string.welcom_back);
        else {
            MyShare.putHi(this);
        }
        // The fade lasts 1500 ms, the same minimum time the load callbacks keep the splash up.
        textView.animate().alpha(1.0f).setDuration(1500).start();

        // Set before any show call so impressions from this screen are logged.
        OpenAdsManager.getInstance().setImpressionDataListener(impressionDataListener);
        // Created on the main thread, so every posted runnable runs on the UI thread.
        handler = new Handler();
        if (OpenAdsManager.getInstance().isAdAvailable()) {
            handler.postDelayed(rShow, 2000);
        } else {
            timeLoad = System.currentTimeMillis();
            OpenAdsManager.getInstance().loadAds(this, loadAdsListen);
            handler.postDelayed(rTimeOut, 14000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        OpenAdsManager.getInstance().onPause(this);
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        OpenAdsManager.getInstance().onResume(this);
        isPause = false;
    }
}
