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
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;

import com.karumi.dexter.Dexter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Helpers for the HomeEvents tests: start the home from the HOME intent and touch it as a finger
 * would.
 */
final class HomeEventsHelper {

    private HomeEventsHelper() {
    }

    /**
     * Installs two apps, grants storage, starts the home and waits until its apps pages are laid
     * out.
     */
    static ActivityController<HomeActivity> home() {
        freshDexter();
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
     * Test host: Dexter keeps its one permission request in a static across tests, so a request
     * another test left open (its permission screen never answered) would refuse every later check.
     */
    static void freshDexter() {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /**
     * Swipes right from the first apps page onto the widget page.
     */
    static PageWidgetView widgetPage(Activity activity) {
        swipe(activity, 100, 900, 1200);
        return find(root(activity), PageWidgetView.class);
    }

    /**
     * In edit mode: "+" beside Done in the container, then the widget's preview card in the
     * picker; its setup sheet opens.
     */
    static void openSheet(Activity activity, View container, int name) {
        View done = Program.findText(container, activity.getString(R.string.done));
        ViewGroup parent = (ViewGroup) done.getParent();
        parent.getChildAt(parent.indexOfChild(done) - 1).performClick();
        Program.idle(400);
        View caption = Program.findText(find(root(activity), ViewPickWidget.class), activity.getString(name));
        ((View) caption.getParent()).findViewById(caption.getId() + 100).performClick();
        Program.idle(400);
    }

    /**
     * The setup sheet of the widget, then "Add widget".
     */
    static void addWidget(Activity activity, View container, int name) {
        openSheet(activity, container, name);
        clickRow(root(activity), R.string.add_widget);
    }

    /**
     * Clicks the row (the parent) of the view showing the text, as a menu or sheet row is tapped.
     */
    static void clickRow(View root, int textId) {
        ((View) Program.findText(root, root.getContext().getString(textId)).getParent()).performClick();
        Program.idle(400);
    }

    /**
     * Clicks the button with that text in the dialog shown last.
     */
    static void clickInDialog(int textId) {
        Program.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), textId);
        Program.idle(400);
    }

    /**
     * Long-presses the view and lifts the finger: its menu in DEFAULT, a drag in edit mode.
     */
    static void longPress(Activity activity, View view) {
        float[] c = centre(view);
        press(activity, c[0], c[1]);
        release(activity, c[0], c[1]);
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
