/*
 * Hosts the launcher's settings screen: a scrolling ViewSetting with four overlay pages (icon,
 * label, hidden apps, library) that are created on first use, stacked above it in rlMain and faded
 * in and out. ViewSetting reports taps through a SettingResult. Each page action first passes the
 * checkDefault gate, then loads the app lists once through loadAllApp and shares arrAllApp and
 * arrAppHide with every page. The requestCode field records which screen the shared launcher
 * opened, so its single callback knows how to react. A gallery pick goes through onActivityResult
 * into UCrop and back to the icon page, and interstitial ads are preloaded at start and after each
 * close, with impressions logged to Firebase.
 */
package com.dranelio.launcherios.widget.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranelio.launcherios.widget.BaseActivity;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.dialog.DialogNotification;
import com.dranelio.launcherios.widget.dialog.DialogResult;
import com.dranelio.launcherios.widget.dialog.RateDialog;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.rm.MyApp;
import com.dranelio.launcherios.widget.rm.a_pro.MyBilling;
import com.dranelio.launcherios.widget.rm.ads.FullManager;
import com.dranelio.launcherios.widget.rm.itf.ShowAdsListen;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.ActivityApplyTheme;
import com.dranelio.launcherios.widget.ui.hideapp.ViewHideAppSetting;
import com.dranelio.launcherios.widget.ui.icon.ViewChangeIconSetting;
import com.dranelio.launcherios.widget.ui.label.ViewChangeLabelSetting;
import com.dranelio.launcherios.widget.ui.layout.ActivityChangeLayout;
import com.dranelio.launcherios.widget.ui.library.ViewLibrarySetting;
import com.dranelio.launcherios.widget.ui.premium.ActivityPreview;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.CheckUtils;
import com.dranelio.launcherios.widget.utils.LoadApps;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class MainActivity extends BaseActivity implements ViewChangeIconSetting.RequestGallery {

    /**
     * Root container. Every overlay page counts as open exactly while it is a child of this
     * layout, so indexOfChild != -1 is the open test used throughout.
     */
    private RelativeLayout rlMain;
    private ViewSetting viewSetting;
    private ViewLibrarySetting viewLibrarySetting;
    private ViewChangeIconSetting viewChangeIconSetting;
    private ViewChangeLabelSetting viewChangeLabelSetting;
    private ViewHideAppSetting viewHideAppSetting;
    /**
     * Both stay null until the first loadAllApp callback. The page actions treat a null arrAllApp
     * as "load now" and a non-null one as "already cached".
     */
    private ArrayList<ItemApplication> arrAllApp, arrAppHide;
    /**
     * Set just before each launcher.launch call: 1 for notification access, 10 for home settings,
     * 20 for the layout screen. This field is separate from the requestCode parameter of
     * onActivityResult.
     */
    private int requestCode;
    /**
     * Destination of the crop output. It is set when a photo is picked and read again when the
     * crop result arrives, so it must keep its value between those two results.
     */
    private String pathImage;

    /**
     * The branch depends on the requestCode field, not on anything inside the result. For codes 1
     * and 10 the result code is not checked; only code 20 needs RESULT_OK. For example, returning
     * from the layout screen with RESULT_OK opens ActivityApplyTheme and closes this activity,
     * while cancelling leaves the main screen as it was.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (requestCode == 1) {
                    viewSetting.updateNotification();
                } else if (requestCode == 10) {
                    // After home settings return, the whole task is removed whatever the user
                    // chose there.
                    finishAndRemoveTask();
                } else if (result.getResultCode() == Activity.RESULT_OK) {
                    if (requestCode == 20) {
                        startActivity(new Intent(this, ActivityApplyTheme.class));
                        finish();
                    }
                }
            });

    /**
     * Returns true when the application's app list is empty, so the calling page must not open. If
     * this launcher is not the default one, it asks the user to set it. Otherwise it shows a
     * press-home dialog whose confirm button goes home and whose cancel button only ends the task;
     * both buttons remove the task.
     */
    private boolean checkDefault() {
        if (((MyApp) getApplication()).getArrApp().size() == 0) {
            if (!CheckUtils.isMyLauncherDefault(this)) {
                setDefault();
            } else {
                DialogNotification dialog = new DialogNotification(this, getString(R.string.press_home_title), getString(R.string.press_home_content), getString(R.string.ok_pre), new DialogResult() {
                    @Override
                    public void onAction() {
                        ActionUtils.gotoHome(MainActivity.this);
                        finishAndRemoveTask();
                    }

                    @Override
                    public void onCancel() {
                        finishAndRemoveTask();
                    }
                });
                dialog.show();
            }
            // This is returned at once, while the dialog is still on screen; callers just return
            // on true.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs from onResume once this launcher is the default, and returns immediately if read
     * storage is already granted. Otherwise it shows a non-cancelable dialog: confirming requests
     * the permission through Dexter, while cancelling or a denial finishes the activity. Because
     * it runs on every resume, the dialog comes back each time the activity resumes without the
     * permission.
     */
    private void checkPermissionStore() {
        if (CheckUtils.checkPer(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        DialogNotification dialog = new DialogNotification(this, getString(R.string.permission), getString(R.string.permission_storage), getString(R.string.ok_pre), new DialogResult() {
            @Override
            public void onAction() {
                // The request starts 300 ms after the button callback, posted on a Handler bound
                // to the calling thread's looper. In the rationale case the request simply
                // continues, so the system prompt still appears.
                new Handler().postDelayed(() -> Dexter.withContext(MainActivity.this).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        finish();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check(), 300);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Passes the application's app list to LoadApps.realAllApps and caches both returned lists. It
     * then hands them only to the first attached page, checked in the same order as onBackPressed.
     * Pages opened later get the cached lists in their fade-in end action instead.
     */
    private void loadAllApp() {
        LoadApps.realAllApps(this, ((MyApp) getApplication()).getArrApp(), (arrAllApp, arrAppHide) -> {
            this.arrAllApp = arrAllApp;
            this.arrAppHide = arrAppHide;
            if (viewHideAppSetting != null && rlMain.indexOfChild(viewHideAppSetting) != -1) {
                viewHideAppSetting.setArrAllApp(this.arrAllApp, this.arrAppHide);
            } else if (viewChangeLabelSetting != null && rlMain.indexOfChild(viewChangeLabelSetting) != -1) {
                viewChangeLabelSetting.setAllApp(this.arrAllApp);
            } else if (viewChangeIconSetting != null && rlMain.indexOfChild(viewChangeIconSetting) != -1) {
                viewChangeIconSetting.setAllApp(this.arrAllApp, rlMain, MainActivity.this);
            } else if (viewLibrarySetting != null && rlMain.indexOfChild(viewLibrarySetting) != -1) {
                viewLibrarySetting.setAllApp(this.arrAllApp);
            }
        });
    }

    /**
     * Callback from the icon page; it starts the gallery, crop and icon chain.
     */
    @Override
    public void onPickImage() {
        pickPhoto();
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), MyConst.REQUEST_PICK_PHOTO);
    }

    /**
     * Sets requestCode to 10 before opening home settings, so the launcher callback removes the
     * task on return; cancelling removes it directly.
     */
    private void setDefault() {
        DialogNotification dialog = new DialogNotification(this, getString(R.string.title_to_default), getString(R.string.set_to_default), getString(R.string.ok_pre), new DialogResult() {
            @Override
            public void onAction() {
                requestCode = 10;
                launcher.launch(new Intent(Settings.ACTION_HOME_SETTINGS));
            }

            @Override
            public void onCancel() {
                finishAndRemoveTask();
            }
        });
        dialog.show();
    }

    /**
     * Handles two results in sequence. A pick result builds pathImage and starts UCrop with a
     * square crop of at most 400×400; the crop result then passes that same path to the icon page,
     * but only while the page is attached. Results that are not OK, have null data or carry other
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == MyConst.REQUEST_PICK_PHOTO) {
                // The name is the current time in milliseconds, e.g. <icon dir>/<millis>.jpg, so
                // each pick writes a new file instead of overwriting an earlier crop.
                pathImage = OtherUtils.makePathIcon(MainActivity.this) + "/" + System.currentTimeMillis() + ".jpg";
                UCrop uCrop = UCrop.of(data.getData(), Uri.fromFile(new File(pathImage)));
                uCrop.withAspectRatio(1, 1).withMaxResultSize(400, 400).start(MainActivity.this);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // result of the UCrop screen started above
                if (viewChangeIconSetting != null && rlMain.indexOfChild(viewChangeIconSetting) != -1) {
                    viewChangeIconSetting.pathGalleryResult(pathImage);
                }
            }
        }
    }

    /**
     * Closes the first attached overlay in the fixed order hidden apps, label, icon, library. It
     * fades the page out over 300 ms, then detaches it and calls gotoTop. The page object is kept
     * for reuse. With no overlay attached, a user who has already rated goes home and the activity
     * finishes; otherwise a RateDialog is shown and finishes the activity through its callback.
     */
    @Override
    public void onBackPressed() {
        if (viewHideAppSetting != null && rlMain.indexOfChild(viewHideAppSetting) != -1) {
            viewHideAppSetting.animate().alpha(0).setDuration(300).withEndAction(() -> {
                rlMain.removeView(viewHideAppSetting);
                viewHideAppSetting.gotoTop();
            }).start();
        } else if (viewChangeLabelSetting != null && rlMain.indexOfChild(viewChangeLabelSetting) != -1) {
            viewChangeLabelSetting.animate().alpha(0).setDuration(300).withEndAction(() -> {
                rlMain.removeView(viewChangeLabelSetting);
                viewChangeLabelSetting.gotoTop();
            }).start();
        } else if (viewChangeIconSetting != null && rlMain.indexOfChild(viewChangeIconSetting) != -1) {
            // While the icon picker shows, back only closes the picker; the icon page stays open.
            if (viewChangeIconSetting.isShowPickIcon()) {
                return;
            }
            viewChangeIconSetting.animate().alpha(0).setDuration(300).withEndAction(() -> {
                rlMain.removeView(viewChangeIconSetting);
                viewChangeIconSetting.gotoTop();
            }).start();
        } else if (viewLibrarySetting != null && rlMain.indexOfChild(viewLibrarySetting) != -1) {
            viewLibrarySetting.animate().alpha(0).setDuration(300).withEndAction(() -> {
                rlMain.removeView(viewLibrarySetting);
                viewLibrarySetting.gotoTop();
            }).start();
        } else {
            if (MyShare.isRate(this)) {
                ActionUtils.gotoHome(this);
                finish();
            } else {
                new RateDialog(this, () -> finish()).show();
            }
        }
    }

    /**
     * Only two callbacks do any work: a click records its time through RmSave, and a close starts
     * loading the next interstitial.
     */
    private final ShowAdsListen showAdsListen = new ShowAdsListen() {

        @Override
        public void onAdsIsNull() {

        }

        @Override
        public void onShowError() {

        }

        @Override
        public void onShowed() {

        }

        @Override
        public void onClickAds() {
            RmSave.putTimeAdsClick(MainActivity.this);
        }

        @Override
        public void onCloseAds() {
            FullManager.getInstance().loadAds(MainActivity.this, null);
        }
    };

    /**
     * Sends each ironSource impression to Firebase as ad_impression. The currency is fixed to USD,
     * and every field except the platform and the currency is added only when present.
     */
    private final ImpressionDataListener impressionDataListener = impressionData -> {
        // A null impression logs no event at all.
        if (impressionData != null) {
            Bundle params = new Bundle();
            params.putString("ad_platform", "ironSource");
            if (impressionData.getAdNetwork() != null) {
                params.putString("ad_source", impressionData.getAdNetwork());
            }
            if (impressionData.getAdUnit() != null) {
                params.putString("ad_format", impressionData.getAdUnit());
            }
            if (impressionData.getInstanceName() != null) {
                params.putString("ad_unit_name", impressionData.getInstanceName());
            }
            params.putString("currency", "USD");
            if (impressionData.getRevenue() != null) {
                params.putDouble("value", impressionData.getRevenue());
            }
            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("ad_impression", params);
        }
    };

    /**
     * Builds the view tree in code: a ScrollView that fills the viewport, with no scrollbar and an
     * overscroll effect, holding ViewSetting. Overlay pages are added to rlMain later, after the
     * scroll view, so they draw over it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MyBilling(this, true, null);
        rlMain = new RelativeLayout(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // -1 is MATCH_PARENT for both width and height.
        rlMain.addView(scrollView, -1, -1);
        viewSetting = new ViewSetting(this);
        scrollView.addView(viewSetting, -1, -1);
        setContentView(rlMain);

        // The impression listener is set before the first ad load is started.
        FullManager.getInstance().setImpressionDataListener(impressionDataListener);
        FullManager.getInstance().loadAds(MainActivity.this, null);

        // All four page callbacks follow the same steps. They return on checkDefault, create the
        // page at alpha 0 on first use, attach it if needed, and fade it to 1 over 300 ms, filling
        // it from the cached lists at the end if those exist. If the lists are not cached yet,
        // loadAllApp fills the page and no ad is shown; otherwise showAds runs.
        viewSetting.setSettingResult(new SettingResult() {
            @Override
            public void onRequestServiceNotification() {
                // Code 1 makes the launcher callback refresh ViewSetting's notification state on
                // return, whatever the result.
                requestCode = 1;
                launcher.launch(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }

            @Override
            public void showChangeIcon() {
                if (checkDefault()) {
                    return;
                }
                if (viewChangeIconSetting == null) {
                    viewChangeIconSetting = new ViewChangeIconSetting(MainActivity.this);
                    viewChangeIconSetting.setAlpha(0);
                }
                // Adding a view that already has a parent throws IllegalStateException, so the
                // page is attached only when it is absent.
                if (rlMain.indexOfChild(viewChangeIconSetting) == -1) {
                    rlMain.addView(viewChangeIconSetting, -1, -1);
                }
                viewChangeIconSetting.animate().alpha(1).setDuration(300).withEndAction(() -> {
                    if (arrAllApp != null) {
                        viewChangeIconSetting.setAllApp(arrAllApp, rlMain, MainActivity.this);
                    }
                }).start();
                // For example, the first time any page opens nothing is cached, so the lists load
                // and no ad appears. A later opening finds arrAllApp set and tries to show an ad.
                if (arrAllApp == null) {
                    loadAllApp();
                } else {
                    showAds();
                }
            }

            @Override
            public void showChangeLabel() {
                if (checkDefault()) {
                    return;
                }
                if (viewChangeLabelSetting == null) {
                    viewChangeLabelSetting = new ViewChangeLabelSetting(MainActivity.this);
                    viewChangeLabelSetting.setAlpha(0);
                }
                if (rlMain.indexOfChild(viewChangeLabelSetting) == -1) {
                    rlMain.addView(viewChangeLabelSetting, -1, -1);
                }
                viewChangeLabelSetting.animate().alpha(1).setDuration(300).withEndAction(() -> {
                    if (arrAllApp != null) {
                        viewChangeLabelSetting.setAllApp(arrAllApp);
                    }
                }).start();
                if (arrAllApp == null) {
                    loadAllApp();
                } else {
                    showAds();
                }
            }

            @Override
            public void showHideApp() {
                if (checkDefault()) {
                    return;
                }
                if (viewHideAppSetting == null) {
                    viewHideAppSetting = new ViewHideAppSetting(MainActivity.this);
                    viewHideAppSetting.setAlpha(0);
                }
                if (rlMain.indexOfChild(viewHideAppSetting) == -1) {
                    rlMain.addView(viewHideAppSetting, -1, -1);
                }
                viewHideAppSetting.animate().alpha(1).setDuration(300).withEndAction(() -> {
                    if (arrAllApp != null) {
                        viewHideAppSetting.setArrAllApp(arrAllApp, arrAppHide);
                    }
                }).start();
                if (arrAllApp == null) {
                    loadAllApp();
                } else {
                    showAds();
                }
            }

            @Override
            public void showLibrary() {
                if (checkDefault()) {
                    return;
                }
                if (viewLibrarySetting == null) {
                    viewLibrarySetting = new ViewLibrarySetting(MainActivity.this);
                    viewLibrarySetting.setAlpha(0);
                }
                if (rlMain.indexOfChild(viewLibrarySetting) == -1) {
                    rlMain.addView(viewLibrarySetting, -1, -1);
                }
                viewLibrarySetting.animate().alpha(1).setDuration(300).withEndAction(() -> {
                    if (arrAllApp != null) {
                        viewLibrarySetting.setAllApp(arrAllApp);
                    }
                }).start();
                if (arrAllApp == null) {
                    loadAllApp();
                } else {
                    showAds();
                }
            }

            @Override
            public void showAds() {
                // viewSetting.startAction runs on every call; the interstitial shows only when
                // RmSave.isLoadAds allows it.
                viewSetting.startAction();
                if (RmSave.isLoadAds(MainActivity.this)) {
                    FullManager.getInstance().showAds(MainActivity.this, showAdsListen);
                }
            }

            @Override
            public void startActivityTheme() {
                // With code 20, a RESULT_OK from the layout screen opens ActivityApplyTheme and
                // closes this activity.
                requestCode = 20;
                launcher.launch(new Intent(MainActivity.this, ActivityChangeLayout.class));
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // A true goto_home extra runs the checkDefault gate at startup; its return value is
            // not used here.
            if (intent.getBooleanExtra("goto_home", false)) {
                checkDefault();
            }
        }

        // Without a recorded payment, the preview activity is started above this one on every
        // create.
        if (!RmSave.getPay(this)) {
            startActivity(new Intent(this, ActivityPreview.class));
        }
    }


    @Override
    protected void onDestroy() {
        // Application data is cleared and ViewSetting released only when the settings view was
        // built.
        if (viewSetting != null) {
            ((MyApp) getApplication()).clear();
            viewSetting.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to ViewSetting and the ad manager, in the same order as onResume.
        viewSetting.onPause();
        FullManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewSetting.onResume();
        FullManager.getInstance().onResume(this);
        // The storage permission is checked only once this launcher is the default home app.
        if (CheckUtils.isMyLauncherDefault(this)) {
            checkPermissionStore();
        }
    }


}
