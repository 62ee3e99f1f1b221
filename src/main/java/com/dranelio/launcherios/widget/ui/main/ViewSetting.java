/*
 * Builds the launcher's settings screen as a vertical list of grouped rows, with a native ad or an
 * animated preview header on top. Clicks on rows are routed by view id in onClick: some rows open
 * an activity, a dialog or a link directly, and the rest are passed to the host through
 * SettingResult. idClick keeps the last clicked row, so a later permission grant or a call to
 * startAction can finish that action. vBadger keeps the badge switch while the host enables the
 * notification service, and updateNotification completes that request. onResume, onPause and
 * onDestroy are never called by the view itself; they refresh the premium row, run the preview
 * header and release the ad loader.
 */
package com.dranelio.launcherios.widget.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.ViewLoadNativeAds;
import com.dranelio.launcherios.widget.dialog.DialogRequestLockAndControl;
import com.dranelio.launcherios.widget.dialog.DialogResult;
import com.dranelio.launcherios.widget.dialog.RateDialog;
import com.dranelio.launcherios.widget.rm.native_ads.LoaderRect;
import com.dranelio.launcherios.widget.rm.nativenew.ViewNative;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.ads.ItemMyAds;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.custom.ViewItem;
import com.dranelio.launcherios.widget.ui.custom.ViewPreviewMain;
import com.dranelio.launcherios.widget.ui.lockapp.ActivityLockApp;
import com.dranelio.launcherios.widget.ui.premium.ActivityGoPremium;
import com.dranelio.launcherios.widget.ui.wallpaper.ActivityWallpaper;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.CheckUtils;
import com.dranelio.launcherios.widget.utils.LoadApps;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

public class ViewSetting extends BaseSetting implements ViewItem.SwitchListener {

    /**
     * The constructor casts the context, so building this view with any context other than
     * MainActivity throws ClassCastException.
     */
    private final MainActivity activity;
    private final LoaderRect loaderRect;
    private final ViewItem vPremium;
    private final LinearLayout llHeader;
    /**
     * This is the id of the last clicked row. The permission callback in checkWriteStore and
     * startAction read it after onClick has returned.
     */
    private int idClick;
    /**
     * The preview header exists only when no native ad arrived, so it stays null after a
     * successful ad load, and onPause and onResume then skip it.
     */
    private ViewPreviewMain vHeader;
    /**
     * This is the package of the promoted app chosen in onClick, read later when the user confirms
     * the dialog from showDialogAds.
     */
    private String pkgAds;
    /**
     * setSettingResult must be called before the user can click or toggle any row, because the
     * handlers call this reference without a null check.
     */
    private SettingResult settingResult;
    /**
     * This is the badge switch waiting for the notification service to be enabled. It is set by
     * enableNotificationService and read by updateNotification.
     */
    private ViewItem vBadger;
    /**
     * This is the last row of the main group. onResume shows its divider only when the premium row
     * below it is visible.
     */
    private ViewItem vEnd;


    public ViewSetting(Context context) {
        super(context);
        activity = (MainActivity) context;
        setOrientation(VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Each row is a seventh of the screen width, for example 1080 / 7 = 154 px.
        int hItem = width / 7;


        setTitle(R.string.setting_d);


        llHeader = new LinearLayout(context);
        llHeader.setOrientation(VERTICAL);
        LinearLayout.LayoutParams paramAds = new LinearLayout.LayoutParams(-1, -2);
        // This is a side margin of width / 25, for example 1080 / 25 = 43 px, reused for the
        // non-paying native block.
        int mar = width / 25;

        paramAds.setMargins(mar, 0, mar, mar);
        // The placeholder fills the header until the loader calls back; the callback then clears
        // it.
        llHeader.addView(new ViewLoadNativeAds(context), paramAds);

        addView(llHeader, -1, -2);

        loaderRect = new LoaderRect();
        // Shows the loaded native ad, or the preview header when no ad was loaded
        loaderRect.loadAds(context, R.string.na_setting, nativeAd -> {
            // If the activity is already going away, the ad is destroyed without ever being shown,
            // and no views are touched.
            if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                return;
            }

            int wNative = getResources().getDisplayMetrics().widthPixels;
            // This removes the placeholder (or an earlier result) so that the header holds exactly
            // one child.
            llHeader.removeAllViews();
            if (nativeAd == null) {
                vHeader = new ViewPreviewMain(getContext());
                // The preview height is the padding plus a background with a 600:277 ratio. For a
                // width of 1080, pad = 92, wBg = 1080 - 184 = 896, hBg = 896 * 277 / 600 = 413,
                // and the height is 505.
                int pad = (int) (wNative * 8.6f / 100);
                int wBg = wNative - pad * 2;
                int hBg = wBg * 277 / 600;
                int height = pad + hBg;
                llHeader.addView(vHeader, -1, height);
            } else {
                NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2);
                int mar1 = wNative / 25;
                params1.setMargins(mar1, 0, mar1, mar1);

                loaderRect.populateNativeAdView(nativeAd, nativeAdView);
                llHeader.addView(nativeAdView, params1);
            }

        });


        // These are saved promoted apps. Only three known packages get a row, and their order
        // follows the saved list.
        ArrayList<ItemMyAds> items = MyShare.getAds(context);
        LinearLayout llType;
        if (items != null) {
            ViewItem lastItem=null;
            llType = makeL(0);
            for (ItemMyAds item : items) {
                // An entry is skipped when its nam is "0", when the package is already installed,
                // or when it is this launcher itself.
                if (!item.nam.equals("0") && !LoadApps.checkAppForPackage(context, item.pkg) && !item.pkg.equals(context.getPackageName())) {
                    switch (item.pkg) {
                        case "com.easytouch.controlios.asistivetouch": {
                            lastItem = new ViewItem(context);
                            lastItem.setOnClickListener(this);
                            lastItem.setItem(R.drawable.ic_assistive_touch, R.string.assistive_touch);
                            lastItem.addNext();
                            llType.addView(lastItem, new LinearLayout.LayoutParams(-1, hItem));
                            break;
                        }
                        case "com.notificationcenter.icenter": {
                            lastItem = new ViewItem(context);
                            lastItem.setOnClickListener(this);
                            lastItem.setItem(R.drawable.ic_control_center, R.string.control_center);
                            lastItem.addNext();

                            llType.addView(lastItem, new LinearLayout.LayoutParams(-1, hItem));
                            break;
                        }
                        case "com.lockscreen.ilock.lockios": {
                            lastItem = new ViewItem(context);
                            lastItem.setOnClickListener(this);
                            lastItem.addNext();
                            lastItem.setItem(R.drawable.ic_lock_screen, R.string.lock_screen);
                            llType.addView(lastItem, new LinearLayout.LayoutParams(-1, hItem));
                            break;
                        }
                    }
                }
            }
            // Only the last promoted row added loses its divider. If no entry qualified, lastItem
            // stays null and nothing changes.
            if (lastItem!=null) {
                lastItem.goneDivider();
            }
        }

        llType = makeL(0);
        // icons and titles are parallel arrays of nine entries, which the loop below walks by
        // index.
        int[] icons = {R.drawable.ic_lock_screen, R.drawable.ic_layout, R.drawable.ic_image, R.drawable.ic_icon, R.drawable.ic_text, R.drawable.ic_library, R.drawable.ic_hidden, R.drawable.ic_badge, R.drawable.ic_default};
        int[] titles = {R.string.lock_app, R.string.layout, R.string.wallpapers, R.string.change_icon, R.string.change_label, R.string.app_library, R.string.hidden_apps, R.string.notification_badges, R.string.make_default};

        for (int i = 0; i < 9; i++) {
            ViewItem vItem = new ViewItem(context);
            vItem.setItem(icons[i], titles[i]);
            // The badge row is the only one with a switch and no click listener; its changes
            // arrive through onSwitchChange.
            if (icons[i] != R.drawable.ic_badge) {
                vItem.setOnClickListener(this);
                vItem.addNext();
            } else {
                // The switch shows as on only when badges are enabled in preferences and the
                // notification service is also running.
                boolean status = MyShare.enableBadges(context) && CheckUtils.isNotificationServiceRunning(context);
                vItem.addSwitch(this, status);
            }

            // make_default is the last entry, so vEnd points at the final main row, whose divider
            // starts hidden.
            if (icons[i] == R.drawable.ic_default) {
                vEnd = vItem;
                vEnd.goneDivider();
            }
            llType.addView(vItem, -1, hItem);
        }

        // Paying users get no native block here.
        if (!RmSave.getPay(context)) {
            ViewNative vNative = new ViewNative(context);
            vNative.loadData();
            LinearLayout.LayoutParams paramsNative = new LinearLayout.LayoutParams(-1, -2);
            paramsNative.setMargins(mar, 0, mar, mar);
            addView(vNative, paramsNative);
        }

        // The premium row sits after make_default in the same group. onResume changes its
        // visibility and label.
        vPremium = new ViewItem(context);
        vPremium.setItem(R.drawable.ic_premium, R.string.go_premium);
        vPremium.setOnClickListener(this);
        vPremium.addNext();
        vPremium.goneDivider();
        llType.addView(vPremium, -1, hItem);

        llType = makeL(0);
        ViewItem vItem = new ViewItem(context);
        vItem.setItem(R.drawable.ic_star, R.string.rate_star);
        vItem.setOnClickListener(this);
        vItem.addNext();
        llType.addView(vItem, -1, hItem);
        vItem = new ViewItem(context);
        vItem.setItem(R.drawable.ic_download_setting, R.string.download_other_app);
        vItem.setOnClickListener(this);
        vItem.addNext();
        llType.addView(vItem, -1, hItem);
        vItem = new ViewItem(context);
        vItem.setItem(R.drawable.ic_guide, R.string.how_to_use);
        vItem.setOnClickListener(this);
        vItem.addNext();
        llType.addView(vItem, -1, hItem);

        vItem = new ViewItem(context);
        vItem.setItem(R.drawable.ic_policy, R.string.policy);
        vItem.setOnClickListener(this);
        vItem.addNext();
        vItem.goneDivider();
        llType.addView(vItem, -1, hItem);

        llType = makeL(0);
        vItem = new ViewItem(context);
        vItem.setItem(R.drawable.ic_facebook, R.string.face);
        vItem.setOnClickListener(this);
        vItem.addNext();
        llType.addView(vItem, -1, hItem);
        vItem = new ViewItem(context);
        vItem.setItem(R.drawable.ic_insta, R.string.insta);
        vItem.setOnClickListener(this);
        vItem.addNext();
        vItem.goneDivider();
        llType.addView(vItem, -1, hItem);
        // This empty view adds one row's height of space at the bottom of the list.
        addView(new View(context), -1, hItem);
    }


    /**
     * This returns whether media can be written right now. When it cannot, it starts a storage
     * permission request and returns false, so the caller does nothing yet, and a later grant
     * resumes the action recorded in idClick.
     */
    private boolean checkWriteStore() {
        boolean can = CheckUtils.canWriteInMediaStore(getContext());
        if (!can)
            Dexter.withContext(getContext())
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            // On grant, the clicked row's action is run here, because onClick
                            // already skipped it.
                            if (idClick == R.string.change_icon) {
                                settingResult.showChangeIcon();
                            } else if (idClick == R.string.wallpapers) {
                                settingResult.showAds();
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // This continues the request without showing any rationale text.
                            token.continuePermissionRequest();
                        }
                    }).check();
        return can;
    }

    /**
     * The switch is remembered so that updateNotification can either apply it or turn it back off
     * once the host returns.
     */
    private void enableNotificationService(ViewItem viewItem) {

        vBadger = viewItem;
        settingResult.onRequestServiceNotification();
    }


    /**
     * This shows a promotion dialog with the given text and image. Confirming opens the store
     * entry for pkgAds, so pkgAds must be set before this call.
     */
    private void showDialogAds(int tex, int imag) {
        new DialogRequestLockAndControl(getContext(), tex, imag, new DialogResult() {
            @Override
            public void onAction() {
                ActionUtils.ratePkg(getContext(), pkgAds);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }


    @Override
    public void onClick(View v) {

        // The id is saved before dispatch, because checkWriteStore's callback and startAction rely
        // on it afterwards.
        idClick = v.getId();
        switch (v.getId()) {
            case R.string.control_center: {
                pkgAds = "com.notificationcenter.icenter";
                showDialogAds(R.string.content_control, R.drawable.im_control_ads);
                break;
            }
            case R.string.lock_screen: {
                pkgAds = "com.lockscreen.ilock.lockios";
                showDialogAds(R.string.content_lock, R.drawable.im_lockscreen_ads);
                break;
            }
            case R.string.assistive_touch: {
                pkgAds = "com.easytouch.controlios.asistivetouch";
                showDialogAds(R.string.content_assis, R.drawable.im_assistive_ads);
                break;
            }
            case R.string.insta: {
                ActionUtils.openInstagram(v.getContext());
                break;
            }
            case R.string.face: {
                ActionUtils.openFacebook(v.getContext());
                break;
            }
            case R.string.download_other_app: {
                ActionUtils.openOtherApps(getContext());
                break;
            }
            case R.string.how_to_use: {
                OtherUtils.openLink(v.getContext(), "https://launcher.example/guide.html");
                break;
            }
            case R.string.policy: {
                OtherUtils.openLink(v.getContext(), "https://launcher.example/privacy-policy.html");
                break;
            }
            case R.string.rate_star: {
                new RateDialog(getContext()).show();
                break;
            }
            // The premium row is relabelled upgrade in onResume for paying users, and both labels
            // open the same screen.
            case R.string.upgrade:
            case R.string.go_premium: {
                getContext().startActivity(new Intent(getContext(), ActivityGoPremium.class));
                break;
            }
            // This only asks the host to show an ad. The lock-app screen itself is opened later
            // through startAction.
            case R.string.lock_app: {
                settingResult.showAds();
                break;
            }
            case R.string.layout: {
                settingResult.startActivityTheme();
                settingResult.showAds();
                break;
            }
            // If write access is missing, showAds runs from the permission callback instead of
            // here.
            case R.string.wallpapers: {
                if (checkWriteStore())
                    settingResult.showAds();
                break;
            }
            case R.string.change_icon: {
                if (checkWriteStore()) settingResult.showChangeIcon();
                break;
            }
            case R.string.hidden_apps: {
                settingResult.showHideApp();
                break;
            }
            case R.string.change_label: {
                settingResult.showChangeLabel();
                break;
            }
            case R.string.app_library: {
                settingResult.showLibrary();
                break;
            }
            // This opens the system settings screen for choosing the default home app.
            case R.string.make_default: {
                Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                getContext().startActivity(intent);
            }
        }

    }


    /**
     * The loader is released here and not in the ad callback, since a load may still be in flight.
     */
    public void onDestroy() {
        if (loaderRect != null)
            loaderRect.onDestroy();
    }

    /**
     * This stops the preview header's animation, if it exists.
     */
    public void onPause() {
        if (vHeader != null) vHeader.stop();
    }

    /**
     * The premium row and vEnd's divider are set again on each resume, because the purchase state
     * may have changed while the screen was hidden.
     */
    public void onResume() {

        if (vHeader != null) vHeader.start();
        String subType = RmSave.getSubType(getContext());
        // For users who only paid, the premium row is hidden unless their subscription type is
        // missing or is not the yearly one, since the yearly one leaves nothing to upgrade.
        if (RmSave.getPayOnly(getContext())) {
            vPremium.setVisibility(GONE);
            vEnd.goneDivider();
            if (subType == null || !subType.equals(getContext().getString(R.string.id_sub_year))) {
                vPremium.setVisibility(VISIBLE);
                vEnd.showDivider();
            }
        } else {
            vEnd.showDivider();
            vPremium.setVisibility(VISIBLE);
            // Paying users who are not in the pay-only state see the same row relabelled as
            // upgrade.
            if (RmSave.getPay(getContext())) {
                vPremium.setItem(R.drawable.ic_premium, R.string.upgrade);
            }
        }
    }

    /**
     * If the notification service is not running, the host is asked to enable it and the
     * preference is left unchanged. Otherwise the choice is saved; off is broadcast locally to
     * the home with action_data 2, on asks the service (data_service 6) to resend the counts.
     */
    @Override
    public void onSwitchChange(ViewItem viewItem, boolean isOn) {

        // When the service is off, the switch keeps whatever state the user gave it until
        // updateNotification confirms it or resets it.
        if (!CheckUtils.isNotificationServiceRunning(getContext()))
            enableNotificationService(viewItem);
        else {
            MyShare.putEnableBadges(getContext(), isOn);
            Intent intent = new Intent("com.dranelio.launcherios.widget.change_notification");
            if (!isOn) {
                intent.putExtra("action_data", MyConst.DATA_REMOVE_ALL);
            } else {
                intent = new Intent("com.dranelio.launcherios.widget.action_notification");
                intent.putExtra("data_service", MyConst.DATA_ENA_BADGES);
            }
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * This must be set before the view receives any clicks.
     */
    public void setSettingResult(SettingResult settingResult) {
        this.settingResult = settingResult;
    }

    /**
     * This finishes the action of the last clicked row once the host is done with the step it
     * requested, such as an ad. Only lock_app and wallpapers open a screen here; for any other
     * idClick it does nothing.
     */
    public void startAction() {
        switch (idClick) {
            case R.string.lock_app: {
                getContext().startActivity(new Intent(getContext(), ActivityLockApp.class));
                break;
            }
            case R.string.wallpapers: {
                getContext().startActivity(new Intent(getContext(), ActivityWallpaper.class));
            }
        }
    }

    /**
     * This is meant for after the host's request to enable the notification service. If the
     * service now runs, the badges are turned on as if the switch were toggled on; otherwise the
     * switch is set back to off. Without a pending switch it does nothing.
     */
    public void updateNotification() {
        if (vBadger != null) {
            if (CheckUtils.isNotificationServiceRunning(getContext()))
                onSwitchChange(vBadger, true);
            else {
                vBadger.setStatus(false);
            }
        }
    }
}
