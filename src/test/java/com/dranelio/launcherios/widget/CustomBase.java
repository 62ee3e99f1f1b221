package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.rm.MyApp;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Shared steps of the Custom tests: the home loaded as the default (only) HOME app, and the
 * settings screen opened from the LAUNCHER entry, as a user reaches the customisation screens.
 */
public abstract class CustomBase {

    protected static final String NOTES = "com.example.notes";
    /** A system app whose package has a built-in icon (ItemApplication.getImage() != 0). */
    protected static final String MAPS = "com.google.android.apps.maps";
    protected ActivityController<HomeActivity> home;

    protected static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs apps, passes the guide, and lets the home load them (which fills MyApp's list). */
    protected HomeActivity startHome() {
        Program.installSelf();
        Program.install(NOTES, "Notes", false);
        Program.install(MAPS, "Maps", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyShare.putGuild(ctx());
        home = Program.home();
        await(() -> ((MyApp) ctx()).getArrApp().size() > 0 && homeIcon(NOTES) != null);
        return home.get();
    }

    /** The LAUNCHER entry: splash, then the settings screen it opens. */
    protected static Activity startSettings() {
        MyShare.putGuild(ctx());
        Activity splash = Program.launcher().get();
        Program.idle(15000);
        Activity settings = Program.follow(splash).get();
        while (Program.next(settings) != null) {
            // drops what the settings screen opened on its own (the unpaid preview)
        }
        return settings;
    }

    /** Home first, then settings, then the settings row that opens an app-list overlay. */
    protected Activity openOverlay(int row) {
        startHome();
        Activity settings = startSettings();
        tap(settings, row);
        String label = homeApp(NOTES).getLabel();
        await(() -> Program.findText(root(settings), label) != null);
        return settings;
    }

    /** Waits for background work, letting frames (layout, animations) run meanwhile. */
    protected static void await(BooleanSupplier done) {
        Program.waitUntil(() -> {
            Program.idle(50);
            return done.getAsBoolean();
        });
    }

    /** Clicks the clickable view that holds the text, as a tap on the row would. */
    protected static void tap(View root, CharSequence text) {
        View v = Program.findText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Program.idle(400);
    }

    protected static void tap(Activity activity, int textId) {
        tap(root(activity), activity.getString(textId));
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row of an app in an overlay list, found by the label it shows. */
    protected View row(Activity activity, String pkg) {
        return (View) Program.findText(root(activity), homeApp(pkg).getLabel()).getParent();
    }

    /** The row's action button (pick / rename / category id 123, else the clickable child). */
    protected static void action(View row) {
        View v = row.findViewById(123);
        for (int i = 0; v == null; i++) {
            View c = ((ViewGroup) row).getChildAt(i);
            v = c.hasOnClickListeners() ? c : null;
        }
        v.performClick();
        Program.idle(400);
    }

    /** The top overlay of the settings screen (last child of its root layout). */
    protected static View overlay(Activity settings) {
        ViewGroup rl = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        return rl.getChildAt(rl.getChildCount() - 1);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> cls, Predicate<T> test) {
        if (cls.isInstance(root) && test.test((T) root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), cls, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T extends View> T find(View root, Class<T> cls) {
        return find(root, cls, v -> v.isShown());
    }

    /** A tap (down, moves, up) on a view at x, y in its own coordinates. */
    protected static void drag(View v, float... xs) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xs.length * 10, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        Program.idle(400);
    }

    /**
     * Runs the activity that `from` started for a result (e.g. the crop screen) until it finishes,
     * then hands its result back to `from`, as the system does.
     */
    protected static void runForResult(Activity from) {
        Intent started = Program.next(from);
        assertNotNull(started);
        Activity next = Program.launch(started).get();
        await(next::isFinishing);
        ShadowActivity s = shadowOf(next);
        shadowOf(from).receiveResult(started, s.getResultCode(), s.getResultIntent());
        Program.idle(400);
    }

    /** A photo the user picks in the gallery. */
    protected static Uri photo(int w, int h) throws Exception {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bm).drawColor(Color.rgb(30, 120, 200));
        File file = new File(ctx().getCacheDir(), "picked" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    protected ViewOrg viewOrg() {
        return ReflectionHelpers.getField(home.get(), "viewOrg");
    }

    /** The home's own record of an app. */
    protected ItemApplication homeApp(String pkg) {
        for (ItemApplication app : viewOrg().getArrAllApp()) {
            if (app.getPkg().equals(pkg)) {
                return app;
            }
        }
        return null;
    }

    /** The app's icon view on the home pages or dock, or null. */
    protected ViewApp homeIcon(String pkg) {
        return find(root(home.get()), ViewApp.class, v -> v.getApps() instanceof ItemApplication
                && ((ItemApplication) v.getApps()).getPkg().equals(pkg));
    }

    /** What the home saved (MyDatabase's file), as text. */
    protected static String saved() {
        return ctx().getSharedPreferences("Prefe", Context.MODE_PRIVATE).getAll().toString();
    }
}
