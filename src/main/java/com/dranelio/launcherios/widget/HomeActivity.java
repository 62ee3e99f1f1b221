/*
 * Runs the launcher's home screen by wrapping a ViewOrg in a root layout, giving it an OrgResult
 * callback, and passing system events, setting changes and notification counts to it. Receivers
 * registered in listenAction and listenNotification turn package, screen, time, wallpaper and
 * setting broadcasts into ViewOrg calls, and onDestroy unregisters them. Requests the view raises
 * through OrgResult, such as photo picks, voice input, a password, the premium screen and widget
 * binding, start other activities. Their answers come back through onActivityResult, which either
 * crops an image with UCrop or continues widget binding and configuration. The fields status,
 * sizePickImage and pathImage carry state from a request to its result, and posDownload tracks the
 * position in a sequential download chain.
 */
package com.dranelio.launcherios.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranelio.launcherios.widget.broadcast.InstallShortcutReceiver;
import com.dranelio.launcherios.widget.broadcast.UninstallShortcutReceiver;
import com.dranelio.launcherios.widget.dialog.DialogLoad;
import com.dranelio.launcherios.widget.item.ItemCountNotification;
import com.dranelio.launcherios.widget.item.ItemDownload;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.service.FileDownloadService;
import com.dranelio.launcherios.widget.ui.lockapp.ActivityRequestPass;
import com.dranelio.launcherios.widget.ui.premium.ActivityGoPremium;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.CheckUtils;
import com.dranelio.launcherios.widget.utils.ConstMy;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.OrgResult;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;
import com.dranelio.launcherios.widget.widget.WidgetHost;
import com.dranelio.launcherios.widget.widget.WidgetView;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used only to post or cancel rPause, so a short pause followed by a
     * resume never reaches the view.
     */
    private Handler handler;
    /**
     * The single home-screen view that every receiver and callback hands work to; the receivers
     * return early while it is null.
     */
    private ViewOrg viewOrg;

    /**
     * Set in initWidget; the host is started in onStart and onResume and stopped in onDestroy, so
     * hosted system widgets get updates only in that window.
     */
    public WidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;

    /**
     * Key passed to gotoPremium and read back when the premium screen returns: the value 1 skips
     * viewOrg.addWidget there, and adsVideoError branches on it the same way.
     */
    private int status;
    /**
     * screenOn decides whether time broadcasts refresh the clock; onShowHome is true from onResume
     * to onPause and stops a screen-off event from reaching the view while home is visible.
     */
    private boolean screenOn, onShowHome;
    /**
     * Destination file of the crop in progress, set just before UCrop starts and handed to
     * viewOrg.photoResult when the crop result arrives.
     */
    private String pathImage;
    /**
     * Size sent by the view with a photo request; onActivityResult uses it to choose the crop
     * aspect ratio and maximum size.
     */
    private int sizePickImage;

    /**
     * Index of the animation entry being downloaded; reset to 0 before each run and advanced after
     * each download ends, whether it succeeded or failed.
     */
    private int posDownload;

    /**
     * Posted 300 ms after onPause and removed in onResume, so the view is paused only when the
     * activity stays in the background at least that long.
     */
    private final Runnable rPause = new Runnable() {
        @Override
        public void run() {
            viewOrg.pauseAndResume(false);
        }
    };

    /**
     * One progress dialog shared by app loading and animation downloads; it is cancelled when the
     * work finishes or the activity is destroyed.
     */
    private DialogLoad dialogLoad;

    /**
     * Turns package broadcasts into view updates. The package name is the scheme-specific part of
     * the data URI, so "package:a.b" gives "a.b".
     */
    private final BroadcastReceiver receiverApp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (viewOrg == null) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            String content = intent.getData().getSchemeSpecificPart();
            // EXTRA_REPLACING marks the remove and add broadcasts sent during an app update.
            // Removals with it set are skipped and additions become updateApp, so an update
            // refreshes the entry rather than dropping and re-adding it.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // PACKAGE_CHANGED is in the filter but returns here without touching the view.
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                return;
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    viewOrg.removeApp(content);
                }
            } else {
                if (!replacing) {
                    viewOrg.addApp(content);
                } else {
                    viewOrg.updateApp(content);
                }
            }
        }
    };

    private UninstallShortcutReceiver uninstallShortcutReceiver;
    /**
     * Handles screen, time, wallpaper and in-app setting broadcasts; any action without a case of
     * its own falls to the default branch and reloads the wallpaper.
     */
    private final BroadcastReceiver receiverSystem = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (viewOrg == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    // The flag is set before the destroyed check so it stays accurate even when
                    // the view is no longer updated.
                    screenOn = true;
                    if (isDestroyed()) {
                        return;
                    }
                    viewOrg.screenTurnOn();
                    viewOrg.updateTime();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    screenOn = false;
                    if (isDestroyed()) {
                        return;
                    }
                    // A screen-off event while home is in the foreground leaves the view running.
                    if (onShowHome) {
                        return;
                    }
                    viewOrg.screenTurnOff();
                    break;
                case "com.dranelio.launcherios.widget.setting_change":
                    // For this action the extra named data_id_notification holds the kind of
                    // setting change. The first five kinds apply to the whole screen and return
                    // once handled.
                    int changeType = intent.getIntExtra("data_id_notification", 0);
                    if (changeType == MyConst.DATA_CHANGE_SIZE) {
                        // -1 stands for a missing size, so an intent without the extra returns
                        // without resizing.
                        float size = intent.getFloatExtra("data_show_app", -1);
                        if (size == -1) {
                            return;
                        }
                        viewOrg.changeSizeApp(size);
                        return;
                    } else if (changeType == MyConst.DATA_CHANGE_THEME) {
                        viewOrg.changeTheme();
                        return;
                    } else if (changeType == MyConst.DATA_CHANGE_COLOR) {
                        viewOrg.changeLabelColor();
                        return;
                    } else if (changeType == MyConst.DATA_CHANGE_NAVIGATION) {
                        if (viewOrg != null) {
                            viewOrg.changeNavigationBar();
                        }
                        return;
                    } else if (changeType == MyConst.DATA_CHANGE_PHONE_8) {
                        if (viewOrg != null) {
                            viewOrg.changePhone8();
                        }
                        return;
                    }
                    // Every remaining kind targets one app and needs both its package and class
                    // name; if either is missing, nothing changes.
                    String pkg = intent.getStringExtra("data_pkg");
                    String className = intent.getStringExtra("data_class_name");
                    if (pkg == null || className == null) {
                        return;
                    }
                    if (changeType == MyConst.DATA_HIDE_APP) {
                        // The data_show_app extra has a different type for each kind: a boolean
                        // here, a label string, an icon tag string, or an int library value.
                        boolean isShow = intent.getBooleanExtra("data_show_app", false);
                        if (isShow) {
                            viewOrg.addApp(pkg, className);
                        } else {
                            viewOrg.hideApp(pkg, className);
                        }
                    } else if (changeType == MyConst.DATA_CHANGE_LABEL) {
                        String label = intent.getStringExtra("data_show_app");
                        if (label != null && !label.isEmpty()) {
                            viewOrg.changeLabel(pkg, className, label);
                        }
                    } else if (changeType == MyConst.DATA_CHANGE_ICON) {
                        int iconChange = intent.getIntExtra("data_icon_change", 0);
                        String tag = intent.getStringExtra("data_show_app");
                        viewOrg.changeIcon(iconChange, pkg, className, tag);
                    } else if (changeType == MyConst.DATA_CHANGE_LIBRARY) {
                        // -3 is the default that marks a missing library value; an intent without
                        // it returns before changeLibrary.
                        int library = intent.getIntExtra("data_show_app", -3);
                        if (library == -3) {
                            return;
                        }
                        viewOrg.changeLibrary(pkg, className, library);
                    }
                    break;
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIME_TICK:
                    // TIME_TICK arrives every minute, but the clock is redrawn only while the
                    // screen is on. SCREEN_ON refreshes it once when the screen returns.
                    if (screenOn) {
                        viewOrg.updateTime();
                    }
                    break;
                // ACTION_SET_WALLPAPER and WALLPAPER_CHANGED from the system filter both end up
                // here.
                default:
                    viewOrg.loadWallpaper();
                    break;
            }
        }
    };

    /**
     * Callbacks that ViewOrg uses for work it cannot do itself: starting activities for a result,
     * using the widget manager and host, and closing or showing the shared dialog.
     */
    private final OrgResult orgResult = new OrgResult() {
        @Override
        public void onLoadAppComplete() {
            // Loading can finish after the activity is gone, and by then the dialog must not be
            // touched.
            if (isDestroyed()) {
                return;
            }
            if (dialogLoad.isShowing()) {
                dialogLoad.cancel();
            }
        }

        @Override
        public void onPickPhoto(int size) {
            // Stored for onActivityResult, where it sets the crop shape once the picked image
            // returns.
            sizePickImage = size;
            pickPhoto(MyConst.REQUEST_PICK_PHOTO);
        }

        @Override
        public void onPickPhotoBg(int requestCode, int size) {
            sizePickImage = size;
            pickPhoto(requestCode);
        }

        @Override
        public void onRequestVoice() {
            ActionUtils.requestSound(HomeActivity.this);
        }

        @Override
        public void onDownloadAnim() {
            if (!CheckUtils.isInternetAvailable(HomeActivity.this)) {
                Toast.makeText(HomeActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog opens before the list is fetched and stays up through the whole chain. It
            // closes at once on an empty list, or after the last entry finishes.
            dialogLoad.onShowDialog(R.string.downloading);
            posDownload = 0;
            OtherUtils.getItemAnimation(list -> {
                if (list.size() > 0) {
                    startDownloadAnimation(list);
                } else if (dialogLoad.isShowing()) {
                    dialogLoad.cancel();
                }
            });
        }

        @Override
        public void requestPassApp() {
            // A RESULT_OK answer leads to viewOrg.openApp in onActivityResult.
            startActivityForResult(new Intent(HomeActivity.this, ActivityRequestPass.class), MyConst.REQUEST_PASS);
        }

        @Override
        public void requestWidget(ViewPickWidget pickWidget) {
            pickWidget.requestWidget(viewOrg, appWidgetManager.getInstalledProviders());
        }

        @Override
        public void onRequestWidgetSystem(AppWidgetProviderInfo info) {
            if (appWidgetHost == null) {
                return;
            }
            // A new id is allocated first. If the system will not bind it without the user's
            // consent, ACTION_APPWIDGET_BIND asks; a granted answer returns under request code 50
            // and continues in configureWidget, while a cancelled one with the id deletes it in
            // onActivityResult.
            int appWidgetId = appWidgetHost.allocateAppWidgetId();
            if (!appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider)) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.getProfile());
                startActivityForResult(intent, 50);
                return;
            }
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            configureWidget(HomeActivity.this, appWidgetId, appWidgetInfo);
        }

        @Override
        public void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem) {
            if (appWidgetHost == null) {
                return;
            }
            ItemWidgetSystem widgetSystem = (ItemWidgetSystem) viewWidgetSystem.getApps();
            // The item's id holds the app widget id, cast to int for the manager and host calls.
            int appWidgetId = (int) widgetSystem.getId();

            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);

            // The cast relies on WidgetHost creating WidgetView instances for its hosted views.
            WidgetView view = (WidgetView) appWidgetHost.createView(getApplicationContext(), appWidgetId, info);
            view.setAppWidget(appWidgetId, info);
            viewWidgetSystem.addDataWidget(view);
            if (viewOrg.getStatusView() == StatusView.RING) {
                viewWidgetSystem.onRing();
            }
            // Each minimum is a quarter of the size and each maximum is the full size. For
            // example, {400, 200} gives widths 100 to 400 and heights 50 to 200, in whatever units
            // getSizeWidget returns.
            int[] size = OtherUtils.getSizeWidget(HomeActivity.this, widgetSystem.getSizeView());
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, size[0] / 4);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, size[0]);

            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, size[1] / 4);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, size[1]);
            appWidgetManager.updateAppWidgetOptions(appWidgetId, options);

            // The home screen's swipe listener is attached to the widget so gestures that start on
            // it still move the pages.
            viewWidgetSystem.getAppWidgetHostView().setOnTouchListener(viewOrg.getOnSwipeTouchListener());
        }

        @Override
        public void removeWidgetSystem(int id) {
            if (appWidgetHost == null) {
                return;
            }
            // Releases the id with the host so the system no longer keeps the binding.
            appWidgetHost.deleteAppWidgetId(id);
        }

        @Override
        public void gotoPremium(int key) {
            // Saved so the result handler knows which premium request is returning.
            status = key;
            startActivityForResult(new Intent(HomeActivity.this, ActivityGoPremium.class), 52);
        }

        @Override
        public void updateNotification() {
            // Sent only when the notification listener is running and badges are turned on. It
            // asks for all counts again, and they come back through brNotification.
            if (CheckUtils.isNotificationServiceRunning(HomeActivity.this)) {
                if (MyShare.enableBadges(HomeActivity.this)) {
                    Intent mIntent = new Intent("com.dranelio.launcherios.widget.action_notification");
                    mIntent.putExtra("data_service", MyConst.DATA_UPDATE_ALL_NOTIFICATION);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mIntent);
                }
            }
        }
    };

    private InstallShortcutReceiver installShortcutReceiver;

    /**
     * Receives badge counts over LocalBroadcastManager. For DATA_GET_ALL it reads the stored
     * counts: a null list is ignored, an empty list clears every badge, and otherwise each package
     * gets its own count.
     */
    private final BroadcastReceiver brNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals("com.dranelio.launcherios.widget.change_notification")) {
                int typeData = intent.getIntExtra("action_data", -1);
                if (typeData == -1) return;
                if (typeData == MyConst.DATA_GET_ALL) {
                    ArrayList<ItemCountNotification> listData = MyShare.getDataNotification(HomeActivity.this);
                    if (listData == null) return;
                    if (listData.size() == 0) {
                        viewOrg.removeAllNotification();
                        return;
                    }
                    for (ItemCountNotification item : listData) {
                        viewOrg.changeNotification(item.pkg, item.count);
                    }
                } else if (typeData == MyConst.DATA_REMOVE_ALL) {
                    viewOrg.removeAllNotification();
                } else if (typeData == MyConst.DATA_CHANGE) {
                    String pkg = intent.getStringExtra("data_pkg");
                    int mCountNotification = intent.getIntExtra("data_id_notification", 0);
                    if (pkg == null) return;
                    viewOrg.changeNotification(pkg, mCountNotification);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionUtils.hideNavigation(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.parseColor("#01ffffff"));
        dialogLoad = new DialogLoad(this);
        RelativeLayout rlAll = new RelativeLayout(this);
        viewOrg = new ViewOrg(this);
        viewOrg.setOrgResult(orgResult);
        viewOrg.loadApps(dialogLoad);
        viewOrg.setRlAll(rlAll);

        // -1 is MATCH_PARENT for both width and height, so the view fills the root layout.
        rlAll.addView(viewOrg, -1, -1);
        setContentView(rlAll);

        listenAction();
        listenNotification();
        initWidget();
        handler = new Handler();
        screenOn = true;

    }

    @Override
    protected void onDestroy() {
        if (dialogLoad.isShowing()) {
            dialogLoad.cancel();
        }
        if (appWidgetHost != null) {
            appWidgetHost.stopListening();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(brNotification);
        super.onDestroy();
        unregisterReceiver(receiverSystem);

        unregisterReceiver(receiverApp);
        if (installShortcutReceiver != null) {
            unregisterReceiver(installShortcutReceiver);
        }


        if (uninstallShortcutReceiver != null) {
            unregisterReceiver(uninstallShortcutReceiver);
        }
    }

    /**
     * receiverSystem is registered twice: once for system screen, time and wallpaper actions, and
     * once for the in-app setting action as not exported, so other apps' broadcasts of it are not
     * delivered.
     */
    private void listenAction() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addAction("android.intent.action.WALLPAPER_CHANGED");
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiverSystem, filter);

        IntentFilter settingFilter = new IntentFilter("com.dranelio.launcherios.widget.setting_change");
        ContextCompat.registerReceiver(this, receiverSystem, settingFilter, ContextCompat.RECEIVER_NOT_EXPORTED);


        IntentFilter intentFilter = new IntentFilter();
        // Package broadcasts carry a package: URI, and without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        registerReceiver(receiverApp, intentFilter);

        // The shortcut receivers are kept in fields so onDestroy can unregister them.
        installShortcutReceiver = new InstallShortcutReceiver();
        registerReceiver(installShortcutReceiver, new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"));

        uninstallShortcutReceiver = new UninstallShortcutReceiver();
        registerReceiver(uninstallShortcutReceiver, new IntentFilter("com.android.launcher.action.UNINSTALL_SHORTCUT"));
    }

    private void listenNotification() {
        if (!brNotification.isOrderedBroadcast()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dranelio.launcherios.widget.change_notification");
            // Registered on the local manager, so only broadcasts sent inside this process reach
            // it, such as the one from updateNotification.
            LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(brNotification, intentFilter);
        }
    }

    private void initWidget() {
        // The manager and host are built on the application context; the host is created here, and
        // onStart and onResume start it listening.
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        appWidgetHost = new WidgetHost(getApplicationContext(), R.id.app_widget_host);

    }

    @Override
    protected void onStart() {
        // allow widget to start updating
        if (appWidgetHost != null) {
            appWidgetHost.startListening();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The pending rPause is removed before resuming, so a pause shorter than its 300 ms delay
        // never reaches the view.
        super.onResume();
        onShowHome = true;

        handler.removeCallbacks(rPause);
        viewOrg.pauseAndResume(true);
        if (appWidgetHost != null) {
            appWidgetHost.startListening();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onShowHome = false;
        handler.postDelayed(rPause, 300);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The immersive flags are applied again each time focus returns, so the navigation bar is
        // hidden again after dialogs or other windows have shown it.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When home is pressed while this activity is already in front, ACTION_MAIN arrives
        // without FLAG_ACTIVITY_BROUGHT_TO_FRONT. Coming back from another app sets the flag, so
        // homePress runs only on a repeated home press.
        boolean notBroughtToFront = (intent.getFlags()
                & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && notBroughtToFront) {
            if (viewOrg != null) {
                viewOrg.homePress();
            }
        }
    }

    private void pickPhoto(int requestCode) {
        // Limits the picker to JPEG and PNG inside a chooser titled with the app name; the request
        // code later decides which folder the crop goes to.
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        getIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        Intent chooserIntent = Intent.createChooser(getIntent, getString(R.string.app_name));
        startActivityForResult(chooserIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked in this order: a finished widget configuration, then codes that need only
        // RESULT_OK, then codes that also need data, and finally a cancelled result that carries a
        // widget id, which frees that id.
        super.onActivityResult(requestCode, resultCode, data);
        // 51: widget configured (a cancelled configuration frees the id below)
        if (requestCode == MyConst.WIDGET_CONFIGURE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            viewOrg.widgetSystemAdd(appWidgetId);
            return;
        }
        if (resultCode == RESULT_OK) {
            // 53: app password check, 52: premium screen
            if (requestCode == MyConst.REQUEST_PASS) {
                viewOrg.openApp();
                return;
            } else if (requestCode == 52) {
                // A premium return with status 1 only refreshes the widgets; any other status adds
                // a widget first.
                if (status != 1) {
                    viewOrg.addWidget();
                }
                updateWidget();
                return;
            }
        }

        if (resultCode == RESULT_OK && data != null) {
            // 1: voice search
            if (requestCode == MyConst.REQUEST_VOICE) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (matches == null || matches.size() == 0) {
                    return;
                }
                String text = matches.get(0);
                if (text != null) {
                    viewOrg.getViewSearch().setTextSearch(text);
                }
            } else if (requestCode == MyConst.REQUEST_PICK_PHOTO || requestCode == ConstMy.REQUEST_BACKGROUND) {
                // 3: photo, 301: background photo
                String name = System.currentTimeMillis() + ".jpg";
                // Background picks go to the background folder and plain photo picks to the photo
                // folder, each under a new time-based file name.
                if (requestCode == ConstMy.REQUEST_BACKGROUND) {
                    pathImage = OtherUtils.makePathBackground(this) + "/" + name;
                } else {
                    pathImage = OtherUtils.makePathPhoto(this) + "/" + name;
                }
                // sizePickImage 8 gives a 1107:512 crop with a max of 900; 16 gives 1:1 with a max
                // of 900; any other value gives 1:1 with a max of 512.
                int aspectX = 1, aspectY = 1, maxSize = 900;
                if (sizePickImage == 8) {
                    aspectX = 1107;
                    aspectY = 512;
                } else if (sizePickImage != 16) {
                    maxSize = 512;
                }
                // Started without an explicit code, so the cropped result returns under
                // UCrop.REQUEST_CROP and reaches the crop-finished branch below.
                UCrop.of(data.getData(), Uri.fromFile(new File(pathImage)))
                        .withAspectRatio(aspectX, aspectY)
                        .withMaxResultSize(maxSize, maxSize)
                        .start(HomeActivity.this);

            } else if (requestCode == ConstMy.REQUEST_AVATAR) {
                // avatar photo
                String name = System.currentTimeMillis() + ".jpg";
                pathImage = OtherUtils.makePathAvatar(this) + "/" + name;
                UCrop.of(data.getData(), Uri.fromFile(new File(pathImage)))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(150, 150)
                        .start(HomeActivity.this);
            } else if (requestCode == ConstMy.REQUEST_AVATAR_COUNTDOWN) {
                // countdown photo, cropped with request code 299
                String name = System.currentTimeMillis() + ".jpg";
                pathImage = OtherUtils.makePathAvatarCountdown(this) + "/" + name;
                UCrop.of(data.getData(), Uri.fromFile(new File(pathImage)))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(400, 400)
                        .start(HomeActivity.this, ConstMy.REQUEST_AVATAR_COUNTDOWN_CROP);
            } else if (requestCode == UCrop.REQUEST_CROP || requestCode == ConstMy.REQUEST_AVATAR_COUNTDOWN_CROP) {
                // crop finished
                if (pathImage != null) {
                    // The request code is passed on so the view can tell a countdown crop from the
                    // other crops.
                    viewOrg.photoResult(pathImage, requestCode);
                }
            } else if (requestCode == 50) {
                // widget bind permission granted
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                // The bind was granted, so the id from the result continues through
                // configureWidget, just as in the direct bind path.
                configureWidget(HomeActivity.this, appWidgetId, appWidgetInfo);
            }

        } else if (resultCode == RESULT_CANCELED && data != null) {
            // -1 means the cancelled result carried no widget id, so nothing is deleted.
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1 && appWidgetHost != null) {
                appWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    /**
     * Launches the provider's configure activity when it declares one; that result returns under
     * WIDGET_CONFIGURE_REQUEST_CODE and adds the widget. A SecurityException falls back to the
     * host's own launcher, and a missing configure activity adds the widget at once.
     */
    private void configureWidget(AppCompatActivity activity, int appWidgetId, AppWidgetProviderInfo infoAppWidget) {
        if (infoAppWidget.configure != null) {
            try {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(infoAppWidget.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                activity.startActivityForResult(intent, MyConst.WIDGET_CONFIGURE_REQUEST_CODE);
            } catch (SecurityException e) {
                try {
                    // The host starts the configure activity for this id through the system, with
                    // the same request code.
                    appWidgetHost.startAppWidgetConfigureActivityForResult(this, appWidgetId, 0,
                            MyConst.WIDGET_CONFIGURE_REQUEST_CODE, null);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, R.string.error_widget, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            viewOrg.widgetSystemAdd(appWidgetId);
        }
    }

    /**
     * Downloads the entries one after another, starting with the next one from the completion or
     * failure callback, so a failure skips to the next entry. Each archive is saved as name.zip,
     * unpacked into a folder of the same name and then deleted; posDownload must be below
     * list.size() on entry.
     */
    private void startDownloadAnimation(final ArrayList<ItemDownload> list) {
        final ItemDownload item = list.get(posDownload);
        String path = OtherUtils.makePathAnimWidget(this);
        String srcUrl = "https://dl.dropboxusercontent.com/s/" + item.getData();
        FileDownloadService.DownloadRequest downloadRequest = new FileDownloadService.DownloadRequest(srcUrl,
                path + "/" + item.getName() + ".zip");
        downloadRequest.setRequiresUnzip(true);
        downloadRequest.setDeleteZipAfterExtract(true);
        downloadRequest.setUnzipAtFilePath(path + "/" + item.getName());

        FileDownloadService.FileDownloader.getInstance(downloadRequest, new FileDownloadService.OnDownloadStatusListener() {
            @Override
            public void onDownloadProgress(int progress) {
                // Progress and the current entry name are shown in the same dialog opened by
                // onDownloadAnim.
                dialogLoad.setText(progress);
            }

            @Override
            public void onDownloadStarted() {
                dialogLoad.setText(item.getName());
            }

            @Override
            public void onDownloadCompleted() {
                // With three entries, the third completion raises posDownload to 3, the chain
                // stops, and the dialog closes.
                posDownload++;
                if (posDownload < list.size()) {
                    startDownloadAnimation(list);
                } else {
                    if (dialogLoad.isShowing()) {
                        dialogLoad.cancel();
                    }
                }
            }

            @Override
            public void onDownloadFailed() {
                // A failure advances the same way, so one failed entry does not stop the rest.
                posDownload++;
                if (posDownload < list.size()) {
                    startDownloadAnimation(list);
                } else {
                    if (dialogLoad.isShowing()) {
                        dialogLoad.cancel();
                    }
                }
            }
        }).download(this);
    }


    @Override
    public void onBackPressed() {
        if (viewOrg != null) {
            viewOrg.onBackPress();
        }

    }


    private void adsVideoError() {
        // Closes the dialog and then branches on the status stored by gotoPremium.
        if (dialogLoad.isShowing()) {
            dialogLoad.cancel();
        }
        if (status == 1) {
            // one week back, plus one hour
            MyShare.putTimeShowAds(HomeActivity.this, System.currentTimeMillis() - 604800000L + 3600000L);
            updateWidget();
        } else {
            viewOrg.addWidget();
        }
    }

    /**
     * Widgets are refreshed by reusing the view's screen-on path rather than a separate update
     * call.
     */
    public void updateWidget() {
        if (viewOrg != null) {
            viewOrg.screenTurnOn();
        }
    }
}
