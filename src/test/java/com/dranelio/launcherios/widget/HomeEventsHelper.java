package com.dranelio.launcherios.widget;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.PageAppsView;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Helpers for the HomeEvents tests: start the home from the HOME intent and touch it as a finger
 * would.
 */
final class HomeEventsHelper {

    private HomeEventsHelper() {
    }

    /**
     * Installs two apps, grants storage, starts the home and waits until its apps pages are laid out.
     */
    static ActivityController<HomeActivity> home() {
        // The user lets the home read the wallpaper (else its storage request stays open).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Program.installSelf();
        Program.install("com.example.notes", "Notes", false);
        Program.install("com.example.mail", "Mail", false);
        ActivityController<HomeActivity> home = Program.home();
        Program.waitUntil(() -> find(home.get().getWindow().getDecorView(), PageAppsView.class) != null);
        Program.idle(400);
        return home;
    }

    /**
     * Swipes right from the first apps page onto the widget page.
     */
    static PageWidgetView widgetPage(Activity activity) {
        swipe(activity, 100, 900, 1200);
        return find(root(activity), PageWidgetView.class);
    }

    /**
     * In edit mode: "+" beside Done in the container, the widget's preview card in the picker,
     * then "Add widget" on its setup sheet.
     */
    static void addWidget(Activity activity, View container, int name) {
        View done = Program.findText(container, activity.getString(R.string.done));
        ViewGroup parent = (ViewGroup) done.getParent();
        parent.getChildAt(parent.indexOfChild(done) - 1).performClick();
        Program.idle(400);
        View caption = text(activity, name);
        ((View) caption.getParent()).findViewById(caption.getId() + 100).performClick();
        Program.idle(400);
        ((View) text(activity, R.string.add_widget).getParent()).performClick();
        Program.idle(400);
    }

    static ViewOrg org(Activity activity) {
        return find(activity.getWindow().getDecorView(), ViewOrg.class);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The first view of that class under root, depth first, or null.
     */
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View text(Activity activity, int id) {
        return Program.findText(root(activity), activity.getString(id));
    }

    private static long downTime;

    private static void touch(Activity activity, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A finger sliding from (x0, y) to (x1, y) in ten steps over 200 ms.
     */
    static void swipe(Activity activity, float x0, float x1, float y) {
        downTime = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, x0, y, downTime);
        for (int i = 1; i <= 10; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, downTime + 20 * i);
        }
        touch(activity, MotionEvent.ACTION_UP, x1, y, downTime + 200);
        Program.idle(400);
    }

    static void tap(Activity activity, float x, float y) {
        downTime = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, x, y, downTime);
        touch(activity, MotionEvent.ACTION_UP, x, y, downTime + 50);
        Program.idle(500);
    }

    /**
     * Holds the finger down past the long-press time; the finger stays down.
     */
    static void press(Activity activity, float x, float y) {
        downTime = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, x, y, downTime);
        Program.idle(ViewConfiguration.getLongPressTimeout() + 100);
    }

    static void release(Activity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_UP, x, y, SystemClock.uptimeMillis());
        Program.idle(500);
    }

    /**
     * The centre of the view on screen.
     */
    static float[] centre(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new float[]{loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f};
    }

    static void tap(Activity activity, View view) {
        float[] c = centre(view);
        tap(activity, c[0], c[1]);
    }
}
