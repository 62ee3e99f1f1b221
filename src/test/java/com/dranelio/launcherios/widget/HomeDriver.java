package com.dranelio.launcherios.widget;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.telecom.TelecomManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.view.IDragAndDropPermissions;
import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.bottom.ViewAppsBot;
import com.dranelio.launcherios.widget.view.longapp.custom.ViewItemShortcut;
import com.dranelio.launcherios.widget.view.page.PageAppsView;
import com.dranelio.launcherios.widget.view.page.PageView;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;
import com.google.common.collect.Multimap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper of the Home* tests: installs apps, starts the home screen from the HOME intent and
 * touches its views as a finger would (MotionEvents fed to the window in screen coordinates).
 */
final class HomeDriver {
    final ActivityController<HomeActivity> controller;
    final HomeActivity activity;
    final ViewOrg org;
    private long downTime;

    private HomeDriver(ActivityController<HomeActivity> controller) {
        this.controller = controller;
        activity = controller.get();
        org = ReflectionHelpers.getField(activity, "viewOrg");
        Program.waitUntil(() -> org.getPageShowReal() == 1);
        Program.idle(500);
        started();
    }

    /**
     * Installs the program's own entry and the default SMS, dialer, gallery and browser apps as the
     * system reports them, plus the given extra packages (non-system).
     */
    static void installDefaults(String... extra) {
        Program.installSelf();
        sms("com.example.sms");
        dialer("com.example.dialer");
        gallery("com.example.gallery");
        browser("com.example.browser");
        for (String pkg : extra) {
            Program.install(pkg, pkg, false);
        }
    }

    static void sms(String pkg) {
        Program.install(pkg, pkg, true);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(pkg);
    }

    static void dialer(String pkg) {
        Program.install(pkg, pkg, true);
        TelecomManager telecom = (TelecomManager) Program.context().getSystemService(Context.TELECOM_SERVICE);
        shadowOf(telecom).setDefaultDialerPackage(pkg);
    }

    static void gallery(String pkg) {
        Program.install(pkg, pkg, true);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            pick.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        addActivity(pkg, "PickActivity", pick);
    }

    static void browser(String pkg) {
        Program.install(pkg, pkg, true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        addActivity(pkg, "WebActivity", web);
    }

    static void camera(String pkg) {
        Program.install(pkg, pkg, true);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        addActivity(pkg, "CaptureActivity", capture);
    }

    /**
     * Takes the package off the device: package manager and launcher list.
     */
    static void uninstall(String pkg) {
        shadowOf(Program.context().getPackageManager()).deletePackage(pkg);
        Multimap<UserHandle, LauncherActivityInfo> list = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "activityList");
        list.values().removeIf(info -> info.getComponentName().getPackageName().equals(pkg));
    }

    /**
     * Gives the installed app the ApplicationInfo category the system reads from its manifest.
     */
    static void category(String pkg, int category) {
        Multimap<UserHandle, LauncherActivityInfo> list = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "activityList");
        for (LauncherActivityInfo info : list.values()) {
            if (info.getComponentName().getPackageName().equals(pkg)) info.getApplicationInfo().category = category;
        }
    }

    private static void addActivity(String pkg, String name, IntentFilter filter) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.flags = ApplicationInfo.FLAG_SYSTEM;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + "." + name;
        activity.processName = pkg;
        activity.applicationInfo = app;
        activity.exported = true;
        shadowOf(Program.context().getPackageManager()).addOrUpdateActivity(activity);
        try {
            shadowOf(Program.context().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the home screen from the HOME intent and waits until its pages are built.
     */
    static HomeDriver start() {
        // The user lets the home screen read the wallpaper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return new HomeDriver(Program.home());
    }

    /**
     * Closes this home screen and starts it again from the HOME intent, as after a reboot.
     */
    HomeDriver restart() {
        controller.pause().stop().destroy();
        return start();
    }

    /**
     * The last activity the home screen started since the previous call, or null. Permission
     * screens (Dexter's) it started meanwhile are run, as the system would show them.
     */
    Intent started() {
        Intent last = null;
        for (Intent i = Program.next(activity); i != null; i = Program.next(activity)) {
            if (i.getComponent() != null && i.getComponent().getClassName().startsWith("com.karumi")) {
                Program.launch(i);
            } else {
                last = i;
            }
        }
        return last;
    }

    /**
     * Waits for background work while the main looper's clock goes on (delayed posts run).
     */
    static void waitFor(BooleanSupplier done) {
        Program.waitUntil(() -> {
            Program.idle(50);
            return done.getAsBoolean();
        });
    }

    /**
     * Waits until the layout saved in the background has the given number of app pages.
     */
    static void waitSaved(int pages) {
        waitFor(() -> MyDatabase.getAllPage(Program.context()) == pages);
    }

    View root() {
        return activity.getWindow().getDecorView();
    }

    // ------------------------------------------------------------------ what is on screen

    List<PageView> pages() {
        return ReflectionHelpers.getField(org, "arrPage");
    }

    PageAppsView page(int i) {
        return (PageAppsView) pages().get(i);
    }

    int pageShow() {
        return org.getPageShowReal();
    }

    ArrayList<BaseView> dock() {
        return ((ViewAppsBot) ReflectionHelpers.getField(org, "viewAppsBot")).getArrLauncher();
    }

    static List<String> labels(List<BaseView> views) {
        List<String> out = new ArrayList<>();
        for (BaseView v : views) {
            out.add(v.getApps().getLabel());
        }
        return out;
    }

    /**
     * The item view showing the label on an app page or the dock (dock labels are hidden but
     * kept), or null.
     */
    BaseView item(String label) {
        for (BaseView v : dock()) {
            if (label.equals(v.getApps().getLabel())) return v;
        }
        for (PageView p : pages()) {
            if (p instanceof PageAppsView) {
                for (BaseView v : ((PageAppsView) p).getArrLauncher()) {
                    if (label.equals(v.getApps().getLabel())) return v;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the finger

    /**
     * The views of the type under v that are shown (v and their parents visible), in layout order.
     */
    static <T extends View> List<T> shown(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (type.isInstance(v)) out.add(type.cast(v));
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    static float[] center(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return new float[]{loc[0] + v.getWidth() * v.getScaleX() / 2f, loc[1] + v.getHeight() * v.getScaleY() / 2f};
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        root().dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        Program.idle(50);
        touch(MotionEvent.ACTION_UP, x, y);
        Program.idle(400);
    }

    void tap(View v) {
        float[] c = center(v);
        tap(c[0], c[1]);
    }

    /**
     * Taps the view on screen that shows the string.
     */
    void tapText(int textId) {
        View v = Program.findText(root(), Program.context().getString(textId));
        if (v == null) throw new AssertionError("no view shows " + Program.context().getString(textId));
        tap(v);
    }

    /**
     * Taps the button of the dialog on top that shows the string.
     */
    static void dialogButton(String text) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View v = Program.findText(decor, text);
        if (v == null) throw new AssertionError("no button " + text);
        v.performClick();
        Program.idle(400);
    }

    /**
     * Adds a battery widget with the given "+" button (edit mode): picks Battery in the widget
     * list and taps Add Widget on its sheet.
     */
    void addWidget(View plus) {
        tap(plus);
        View picker = null;
        for (int i = 0; i < org.getRlAll().getChildCount(); i++) {
            if (org.getRlAll().getChildAt(i) instanceof ViewPickWidget) picker = org.getRlAll().getChildAt(i);
        }
        View caption = Program.findText(picker, Program.context().getString(R.string.battery));
        // The Battery preview is further down the list; the row is clicked as the list shows it.
        ((View) caption.getParent()).findViewById(caption.getId() + 100).performClick();
        Program.idle(500);
        tapText(R.string.add_widget);
        Program.idle(500);
    }

    /**
     * The menu rows the long-press menu shows, top to bottom.
     */
    List<String> menu() {
        List<String> rows = new ArrayList<>();
        collectRows(root(), rows);
        return rows;
    }

    private static void collectRows(View v, List<String> rows) {
        if (v instanceof ViewItemShortcut) {
            rows.add(((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRows(((ViewGroup) v).getChildAt(i), rows);
        }
    }

    /**
     * Holds the finger past the long-press time, then lifts it.
     */
    void longPress(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        Program.idle(700);
        touch(MotionEvent.ACTION_UP, x, y);
        Program.idle(400);
    }

    void longPress(View v) {
        float[] c = center(v);
        longPress(c[0], c[1]);
    }

    /**
     * Moves the finger from one point to another in ten 16 ms steps and lifts it.
     */
    void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            Program.idle(16);
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        Program.idle(600);
    }

    /**
     * Long-presses the view until a drag starts: the system then takes the finger from the window
     * (ACTION_CANCEL) and sends it DRAG_STARTED.
     */
    void startDrag(View v) {
        float[] c = center(v);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        Program.idle(700);
        touch(MotionEvent.ACTION_CANCEL, c[0], c[1]);
        dragEvent(DragEvent.ACTION_DRAG_STARTED, c[0], c[1]);
    }

    /**
     * A drag event as the window receives it from the system, in window coordinates.
     */
    void dragEvent(int action, float x, float y) {
        Object root = ReflectionHelpers.callInstanceMethod(root(), "getViewRootImpl");
        Object local = ReflectionHelpers.getField(root, "mLocalDragState");
        ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
        DragEvent e = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain",
                ClassParameter.from(int.class, action), ClassParameter.from(float.class, x),
                ClassParameter.from(float.class, y), ClassParameter.from(float.class, 0f),
                ClassParameter.from(float.class, 0f), ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, local),
                ClassParameter.from(ClipDescription.class, clip == null ? null : clip.getDescription()),
                ClassParameter.from(ClipData.class, action == DragEvent.ACTION_DROP ? clip : null),
                ClassParameter.from(SurfaceControl.class, null),
                ClassParameter.from(IDragAndDropPermissions.class, null),
                ClassParameter.from(boolean.class, action == DragEvent.ACTION_DRAG_ENDED));
        ReflectionHelpers.callInstanceMethod(root, "dispatchDragEvent", ClassParameter.from(DragEvent.class, e));
        Program.idle();
    }

    /**
     * Moves the dragged item to the point in steps, holds it there for the given time, and drops
     * it when asked.
     */
    void dragTo(float x, float y, long hold, boolean drop) {
        for (int i = 0; i < 5; i++) {
            dragEvent(DragEvent.ACTION_DRAG_LOCATION, x - (4 - i) * 10, y);
            Program.idle(16);
        }
        Program.idle(hold);
        if (drop) {
            dragEvent(DragEvent.ACTION_DROP, x, y);
            dragEvent(DragEvent.ACTION_DRAG_ENDED, x, y);
            Program.idle(500);
        }
    }

    /**
     * A sideways swipe across the middle of the screen: dx < 0 moves to the next page.
     */
    void swipe(float dx) {
        float w = root().getWidth();
        float y = root().getHeight() * 0.45f;
        drag(w / 2 - dx / 2, y, w / 2 + dx / 2, y);
    }
}
