/*
 * Shows a full-screen overlay in which the user picks a widget to set up: a dimmed backdrop, plus
 * a rounded panel (rlRun) holding a search bar above a vertical list. requestWidget must run
 * first. It stores the ViewOrg that every open and hide path dereferences, attaches this view to
 * its root layout, slides the panel up and fills the shared preview list. Search input and item
 * clicks go to AdapterWidgetPreview. Clicks open a system-widget or built-in settings view through
 * viewOrg.showSettingWidget, some only after a Dexter permission check. hideView slides the panel
 * down, detaches the overlay and restores the status view saved earlier.
 */
package com.dranelio.launcherios.widget.widget.view;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.adapter.AdapterWidgetPreview;
import com.dranelio.launcherios.widget.custom.ScrollOverRv;
import com.dranelio.launcherios.widget.custom.ViewSearch;
import com.dranelio.launcherios.widget.dialog.DialogRequestLockAndControl;
import com.dranelio.launcherios.widget.dialog.DialogResult;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.widget.System_widget.DialogChooseWidget;
import com.dranelio.launcherios.widget.widget.System_widget.WidgetSystemSetting;
import com.dranelio.launcherios.widget.widget.W_analog_clock.SettingAnalogClock;
import com.dranelio.launcherios.widget.widget.W_calendar.SettingCalendar;
import com.dranelio.launcherios.widget.widget.W_clock.SettingClock;
import com.dranelio.launcherios.widget.widget.W_color_clock.SettingColorClock;
import com.dranelio.launcherios.widget.widget.W_contact.SettingContact;
import com.dranelio.launcherios.widget.widget.W_countdown.SettingCountdown;
import com.dranelio.launcherios.widget.widget.W_daycounter.SettingDayCounter;
import com.dranelio.launcherios.widget.widget.W_photo.SettingPhoto;
import com.dranelio.launcherios.widget.widget.W_pin.SettingBattery;
import com.dranelio.launcherios.widget.widget.W_weather.SettingWeather;
import com.dranelio.launcherios.widget.widget.W_weather.utils.WeatherUtils;
import com.dranelio.launcherios.widget.widget.view.search.ViewSearchWidget;
import com.dranelio.launcherios.widget.widget.view.setting.ItemWidgetPreview;
import com.dranelio.launcherios.widget.widget.view.setting.PreviewClickResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class ViewPickWidget extends RelativeLayout {

    /**
     * Search bar; its callbacks drive filtering in the adapter.
     */
    private final ViewSearchWidget vSearch;
    /**
     * Sliding panel holding the search bar and list; every settings view is shown against it
     * through showSettingWidget.
     */
    private final RelativeLayout rlRun;
    private final View vBg;
    /**
     * Reads arrPreview, which is only cleared and refilled in place, so the adapter keeps the same
     * list reference.
     */
    private final AdapterWidgetPreview adapterWidgetPreview;
    private final ArrayList<ItemWidgetPreview> arrPreview = new ArrayList<>();
    private ViewOrg viewOrg;
    /**
     * Status view that viewOrg had before requestWidget switched it to DEFAULT; updateShowHideOrg
     * puts it back.
     */
    private StatusView statusView;

    public ViewPickWidget(Context context) {
        super(context);
        vBg = new View(context);
        vBg.setBackgroundColor(Color.parseColor("#20000000"));
        // Starts invisible; requestWidget fades it to 1 and hideView fades it back to 0.
        vBg.setAlpha(0);
        addView(vBg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A tap on this overlay that no child consumes closes the picker.
        setOnClickListener(v -> {
            hideView();
        });

        // Panel sizes scale with screen width. For 1080 px: a 226 px background value, a 280 px
        // top margin and a 224 px search bar (1080 × 20.8 / 100 = 224.64, truncated).
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#faf7f7f7"), widthScreen * 21 / 100));
        // Pivot at the top centre, so any scaling of the panel is anchored to its top edge.
        rlRun.setPivotX(widthScreen / 2f);
        rlRun.setPivotY(0);
        LayoutParams lpRunAll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpRunAll.setMargins(0, widthScreen * 26 / 100, 0, 0);
        addView(rlRun, lpRunAll);

        vSearch = new ViewSearchWidget(context);
        // A fixed id is needed so the RecyclerView can be placed BELOW the search bar by a layout
        // rule.
        vSearch.setId(22);
        // These callbacks reach adapterWidgetPreview, which is assigned a few lines later; they
        // only fire on user input, after the constructor has finished.
        vSearch.setSearchResult(new ViewSearch.SearchResult() {
            @Override
            public void textSearch(String key) {
                adapterWidgetPreview.onSearch(key);
            }

            @Override
            public void startSearch() {
                adapterWidgetPreview.onStartSearch();
            }

            @Override
            public void endSearch() {
                adapterWidgetPreview.onStopSearch();
            }
        });
        adapterWidgetPreview = new AdapterWidgetPreview(arrPreview, new PreviewClickResult() {
            @Override
            public void onItemWidgetClick(ItemWidgetPreview item) {
                // A package with exactly one provider opens it directly. Any other count, zero
                // included, goes to DialogChooseWidget, which calls back with the chosen provider.
                if (item.getInfo().size() == 1) {
                    openSystemWidget(item, item.getInfo().get(0));
                } else {
                    new DialogChooseWidget(getContext(), item,
                            appWidgetProviderInfo -> openSystemWidget(item, appWidgetProviderInfo))
                            .show();
                }
            }

            @Override
            public void onPreviewClick(int stringId) {
                // Built-in entries report a string resource id. Ids not listed here do nothing.
                switch (stringId) {
                    // Id 0 is matched apart from the string resources and opens a dialog whose
                    // action calls ActionUtils.ratePkg with a fixed package name.
                    case 0:
                        new DialogRequestLockAndControl(getContext(),
                                R.string.content_widget,
                                R.drawable.cover_widget, new DialogResult() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onAction() {
                                ActionUtils.ratePkg(getContext(), "com.remi.widget");

                            }
                        }).show();
                        break;
                    // Weather and colour clock both go through the location permission check and
                    // weather loading before their settings view appears.
                    case R.string.weather:
                        checkPer(stringId);

                        break;
                    case R.string.calendar:
                        openWidgetCalendar();
                        break;
                    case R.string.clock:
                        openWidgetClock();
                        break;
                    case R.string.battery:
                        openWidgetBattery();
                        break;
                    case R.string.contacts:
                        openWidgetContact();
                        break;
                    case R.string.analog_clock:
                        openWidgetAnalogClock();
                        break;
                    case R.string.color_clock:
                        checkPer(stringId);
                        break;
                    case R.string.photo:
                        openWidgetPhotos();
                        break;
                    case R.string.day_counter:
                        openWidgetDayCounter();
                        break;
                    case R.string.countdown:
                        openWidgetCountdown();
                        break;
                }
            }
        });
        rlRun.addView(vSearch, LayoutParams.MATCH_PARENT, (int) (widthScreen * 20.8f / 100));

        RecyclerView rvWidget = new RecyclerView(context);
        rvWidget.setAdapter(adapterWidgetPreview);
        rvWidget.setHasFixedSize(true);
        rvWidget.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        LayoutParams lpRvWidget = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpRvWidget.addRule(RelativeLayout.BELOW, vSearch.getId());
        rlRun.addView(rvWidget, lpRvWidget);

        new ScrollOverRv(rvWidget, rlRun, true, this::updateShowHideOrg);
    }

    /**
     * Requests fine and coarse location together; getWeather runs only if both are granted,
     * otherwise a denial toast is shown. A rationale request continues straight to the system
     * prompt without extra explanation.
     */
    private void checkPer(int stringId) {
        Dexter.withContext(getContext())
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            getWeather(stringId);
                        } else {
                            Toast.makeText(getContext(), getContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * The cast means this view must have been created with an Activity context. Cached weather
     * that exists and is not stale shows the layout at once. Otherwise action() loads fresh data
     * and the callback passed here calls showLayout when it arrives.
     */
    private void getWeather(int stringId) {
        WeatherUtils weatherUtils = new WeatherUtils((Activity) getContext(),
                (weather -> showLayout(stringId)));
        if (weatherUtils.getItemWeather() != null &&
                !weatherUtils.checkWeatherOld()) {
            showLayout(stringId);
        } else {
            weatherUtils.action();
        }
    }


    private void openSystemWidget(ItemWidgetPreview it, AppWidgetProviderInfo
            item) {
        // Wraps the chosen provider together with its app entry so the system widget settings view
        // knows what to configure.
        WidgetSystemSetting widgetSystemSetting = new WidgetSystemSetting(getContext());
        widgetSystemSetting.setDataWidget(it, item);
        // The third argument is true for calendar, contacts, countdown and weather, and false for
        // every other settings view here.
        viewOrg.showSettingWidget(widgetSystemSetting, rlRun, false);
    }

    private void openWidgetAnalogClock() {
        SettingAnalogClock analogClock = new SettingAnalogClock(getContext());
        viewOrg.showSettingWidget(analogClock, rlRun, false);
    }

    private void openWidgetBattery() {
        SettingBattery battery = new SettingBattery(getContext());
        viewOrg.showSettingWidget(battery, rlRun, false);
    }

    private void openWidgetCalendar() {
        // The calendar settings view is created only after READ_CALENDAR is granted; denial shows
        // a toast and nothing opens.
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.READ_CALENDAR)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        SettingCalendar calendar = new SettingCalendar(getContext());
                        viewOrg.showSettingWidget(calendar, rlRun, true);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        Toast.makeText(getContext(), getContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    private void openWidgetClock() {
        SettingClock clock = new SettingClock(getContext());
        viewOrg.showSettingWidget(clock, rlRun, false);
    }

    private void openWidgetContact() {
        // Same flow as the calendar, but gated on READ_CONTACTS.
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        SettingContact contact = new SettingContact(getContext());
                        viewOrg.showSettingWidget(contact, rlRun, true);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        Toast.makeText(getContext(), getContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    private void openWidgetCountdown() {
        SettingCountdown countdown = new SettingCountdown(getContext());
        viewOrg.showSettingWidget(countdown, rlRun, true);
    }

    private void openWidgetDayCounter() {
        SettingDayCounter dayCounter = new SettingDayCounter(getContext());
        viewOrg.showSettingWidget(dayCounter, rlRun, false);
    }

    private void openWidgetPhotos() {
        SettingPhoto photo = new SettingPhoto(getContext());
        viewOrg.showSettingWidget(photo, rlRun, false);
    }

    /**
     * Shared target of the permission and weather path; it handles only the colour clock and
     * weather ids and ignores any other.
     */
    private void showLayout(int stringId) {
        if (stringId == R.string.color_clock) {
            SettingColorClock colorClock = new SettingColorClock(getContext());
            viewOrg.showSettingWidget(colorClock, rlRun, false);
        } else if (stringId == R.string.weather) {
            SettingWeather weather = new SettingWeather(getContext());
            viewOrg.showSettingWidget(weather, rlRun, true);
        }
    }

    /**
     * Reverses requestWidget: fades the backdrop, clears the search, and slides the panel down by
     * viewOrg's height. Scale is reset to 1 in the same animation. Detaching waits for the
     * animation end, so the slide stays visible.
     */
    public void hideView() {
        vBg.animate().alpha(0).setDuration(300).start();
        vSearch.resetViewSearch();
        rlRun.animate()
                .scaleX(1)
                .scaleY(1)
                .translationY(viewOrg.getHeight())
                .setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .withEndAction(this::updateShowHideOrg)
                .start();
    }

    /**
     * Also passed to ScrollOverRv as its callback. The indexOfChild check makes a repeated call
     * skip the removal, while the saved status view is still restored.
     */
    private void updateShowHideOrg() {
        if (viewOrg.getRlAll().indexOfChild(this) != -1)
            viewOrg.getRlAll().removeView(this);
        viewOrg.setStatusView(statusView);
    }

    /**
     * Call on each opening. The panel is first pushed below by viewOrg's height and then animated
     * to 0, so it slides up from the bottom. The current status view is saved before switching to
     * DEFAULT, so hiding can restore it.
     */
    public void requestWidget(ViewOrg viewOrg, List<AppWidgetProviderInfo> listInfo) {
        this.viewOrg = viewOrg;
        rlRun.setTranslationY(viewOrg.getHeight());
        statusView = viewOrg.getStatusView();
        viewOrg.setStatusView(StatusView.DEFAULT);

        // Adds the overlay only if it is not already a child, so a repeated call does not attach
        // it twice.
        if (viewOrg.getRlAll().indexOfChild(this) == -1) {
            viewOrg.getRlAll().addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        rlRun.animate()
                .translationY(0)
                .setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .start();
        vBg.animate().alpha(1).setDuration(300).start();

        // When getPageShowReal() is 0, no providers are listed and the list holds only the leading
        // null entry.
        if (viewOrg.getPageShowReal() != 0) {
            // The worker fills its own list. The Handler binds to the looper of the thread calling
            // requestWidget, so arrPreview, which the adapter and search read, is replaced and
            // updateData runs there.
            ArrayList<ItemWidgetPreview> listPreview = new ArrayList<>();
            Handler h = new Handler(msg -> {
                arrPreview.clear();
                arrPreview.addAll(listPreview);
                adapterWidgetPreview.updateData();
                return true;
            });
            // Group the widget providers by the package of their installed app
            new Thread(() -> {
                // For each provider, an existing preview for the same package gets it through
                // setAppInfo; otherwise a new preview is made from the matching app in
                // getArrAllApp(). Example: providers A1 and A2 from package p and B1 from package
                // q give two previews, p (A1, then A2) and q (B1). A provider whose package
                // matches no app is dropped.
                for (AppWidgetProviderInfo it : listInfo) {
                    boolean isNotHas = true;
                    for (ItemWidgetPreview itPreview : listPreview) {
                        if (itPreview.getApp().getPkg().equals(it.provider.getPackageName())) {
                            itPreview.setAppInfo(it);
                            isNotHas = false;
                            break;
                        }
                    }

                    if (isNotHas) {
                        List<ItemApplication> listAllApp = viewOrg.getArrAllApp();
                        for (ItemApplication app : listAllApp) {
                            if (app.getPkg().equals(it.provider.getPackageName())) {
                                listPreview.add(new ItemWidgetPreview(app, it));
                                break;
                            }
                        }
                    }
                }
                // Both branches put a null entry at index 0, so the list always starts with it,
                // ahead of any previews.
                listPreview.add(0, null);
                // The handler ignores the message code; any message triggers the copy into
                // arrPreview.
                h.sendEmptyMessage(1);

            }).start();
        } else {
            // Done directly on the calling thread, with no worker, because there is nothing to
            // group.
            arrPreview.clear();
            arrPreview.add(0, null);
            adapterWidgetPreview.updateData();
        }
    }
}
