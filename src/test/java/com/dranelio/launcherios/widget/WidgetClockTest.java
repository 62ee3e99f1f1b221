package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetClock;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockCity;
import com.dranelio.launcherios.widget.widget.editwidget.ViewPickCity;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewEditWidget;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewFourCity;
import com.dranelio.launcherios.widget.widget.editwidget.adapter.ItemWorldClock;

import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockWorld;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockWorldHor;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.dialog.DialogUpdateWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetAnalogClock;
import com.dranelio.launcherios.widget.widget.W_analog_clock.SettingAnalogClock;
import com.dranelio.launcherios.widget.widget.W_analog_clock.custom.ViewAnalogClock;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetAnalog;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.karumi.dexter.DexterActivity;
import org.robolectric.android.controller.ActivityController;

/**
 * Clock widgets added from the home screen's widget picker, edited, saved and restored.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetClockTest {

    static <T> T find(View root, Class<T> cls) {
        if (cls.isInstance(root) && root.isShown()) return cls.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    static <T> List<T> findAll(View root, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (cls.isInstance(root) && root.isShown()) list.add(cls.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) list.addAll(findAll(((ViewGroup) root).getChildAt(i), cls));
        }
        return list;
    }

    static View text(View root, int id) {
        View v = Program.findText(root, root.getContext().getString(id));
        if (v == null) throw new AssertionError("no view shows " + root.getContext().getString(id));
        return v;
    }

    /** A finger down at (x, y) of the window, held for ms, then lifted. */
    static void touch(HomeActivity home, float x, float y, long ms) {
        View decor = home.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Program.idle(ms);
        decor.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Program.idle(1000);
    }

    /** A finger drawn from right to left across the window at height y. */
    static void swipeLeft(HomeActivity home, float y) {
        View decor = home.getWindow().getDecorView();
        int w = decor.getWidth();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            Program.idle(16);
            decor.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        Program.idle(1000);
    }

    static void tap(HomeActivity home, View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        touch(home, loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f, 50);
    }

    /**
     * The home screen from the HOME intent, once its pages are built; the user has let it read
     * storage for the wallpaper.
     */
    static ActivityController<HomeActivity> home() {
        Program.installSelf();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> home = Program.home();
        Program.waitUntil(() -> find(home.get().getWindow().getDecorView(), ViewOrg.class) != null
                && org(home).getRlAll().getChildCount() > 1);
        permissionsAsked(home);
        Program.idle(1000);
        return home;
    }

    /** Dexter asks through its own activity, which answers from the granted permissions. */
    static void permissionsAsked(ActivityController<HomeActivity> home) {
        Intent next;
        while ((next = Program.next(home.get())) != null) {
            assertEquals(DexterActivity.class.getName(), next.getComponent().getClassName());
            Program.launch(next);
        }
    }

    static ViewOrg org(ActivityController<HomeActivity> home) {
        return find(home.get().getWindow().getDecorView(), ViewOrg.class);
    }

    /**
     * Long press on empty space (edit mode) and "+", unless the picker is open already; then the
     * type's preview card in the picker: the widget's setup sheet opens.
     */
    static void openPicker(ActivityController<HomeActivity> home, int type) {
        ViewOrg org = org(home);
        if (find(org.getRlAll(), ViewPickWidget.class) == null) {
            if (org.getStatusView() != StatusView.RING) {
                touch(home.get(), org.getWidth() / 2f, org.getHeight() * 0.6f, 1000);
            }
            View done = Program.findText(org, "Done");
            org.getChildAt(org.indexOfChild(done) - 1).performClick();
            Program.idle(1000);
        }
        View caption = text(find(org.getRlAll(), ViewPickWidget.class), type);
        ((View) caption.getParent()).findViewById(caption.getId() + 100).performClick();
        Program.idle(1000);
    }

    static void addWidget(ActivityController<HomeActivity> home) {
        ((View) text(org(home).getRlAll(), R.string.add_widget).getParent()).performClick();
        Program.idle(1000);
    }

    /** A tap beside the editor's panel closes it. */
    static void closeEditor(ActivityController<HomeActivity> home) {
        find(org(home).getRlAll(), ViewEditWidget.class).performClick();
        Program.idle(1000);
    }

    /** Leaves edit mode with "Done" and waits for the pages to be saved. */
    static void done(ActivityController<HomeActivity> home, String saved) {
        Context c = Program.context();
        text(org(home), R.string.done).performClick();
        Program.idle(1000);
        Program.waitUntil(() -> c.getSharedPreferences("Prefe", 0).getString("page_0", "").contains(saved));
    }

    /** The home launched again, reading its saved pages. */
    static ActivityController<HomeActivity> restart(ActivityController<HomeActivity> home) {
        home.pause().stop().destroy();
        return home();
    }

    @Test
    public void cityClockAddedEditedSavedRestored() {
        ActivityController<HomeActivity> home = home();
        openPicker(home, R.string.clock);
        addWidget(home);
        ViewWidgetClock widget = find(org(home), ViewWidgetClock.class);
        assertTrue(widget.getViewClock() instanceof ViewClockCity);

        // Edit mode: a tap on the widget opens its editor; the city row opens the city picker.
        tap(home.get(), widget);
        Program.findText(org(home).getRlAll(), "Ha Noi, Viet Nam").performClick();
        Program.waitUntil(() -> find(org(home).getRlAll(), ItemWorldClock.class) != null);
        ViewPickCity pick = find(org(home).getRlAll(), ViewPickCity.class);
        find(pick, EditText.class).setText("tokyo");
        Program.idle(1000);
        find(pick, ItemWorldClock.class).performClick();
        Program.idle(1000);
        assertEquals("Tokyo", ((ItemWidgetClock) widget.getApps()).getT1().shortname);
        closeEditor(home);
        done(home, "Tokyo");

        ViewWidgetClock restored = find(org(restart(home)), ViewWidgetClock.class);
        ItemWidgetClock item = (ItemWidgetClock) restored.getApps();
        assertEquals("Asia/Tokyo", item.getT1().name);
        assertTrue(restored.getViewClock() instanceof ViewClockCity);
    }

    @Test
    public void worldClocksAddedEditedSavedRestored() {
        ActivityController<HomeActivity> home = home();
        openPicker(home, R.string.clock);
        float y = home.get().getWindow().getDecorView().getHeight() / 2f;
        swipeLeft(home.get(), y);
        addWidget(home);
        openPicker(home, R.string.clock);
        swipeLeft(home.get(), y);
        swipeLeft(home.get(), y);
        addWidget(home);
        ViewWidgetClock wide = find(org(home), ViewWidgetClock.class);
        for (ViewWidgetClock v : findAll(org(home), ViewWidgetClock.class)) {
            if (v.getViewClock() instanceof ViewClockWorldHor) wide = v;
        }
        assertEquals(4, wide.getApps().getSpanX());

        // The second of the four cities is replaced through the city picker, then the first is
        // dragged to the end.
        tap(home.get(), wide);
        Program.findText(org(home).getRlAll(), "Paris, France").performClick();
        Program.waitUntil(() -> find(org(home).getRlAll(), ItemWorldClock.class) != null);
        ViewPickCity pick = find(org(home).getRlAll(), ViewPickCity.class);
        find(pick, EditText.class).setText("syd");
        Program.idle(1000);
        find(pick, ItemWorldClock.class).performClick();
        Program.idle(1000);
        // The first city's handle dragged to the bottom row.
        ViewFourCity four = find(org(home).getRlAll(), ViewFourCity.class);
        View handle = ((ViewGroup) four.getChildAt(0)).getChildAt(1);
        int[] from = new int[2], to = new int[2];
        handle.getLocationInWindow(from);
        four.getLocationInWindow(to);
        float x = from[0] + handle.getWidth() / 2f;
        View decor = home.get().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from[1] + handle.getHeight() / 2f, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to[1] + four.getHeight() - 5, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to[1] + four.getHeight() - 5, 0));
        Program.idle(1000);
        closeEditor(home);
        done(home, "Sydney");

        List<ViewWidgetClock> restored = findAll(org(restart(home)), ViewWidgetClock.class);
        assertEquals(2, restored.size());
        ViewWidgetClock square = restored.get(0).getViewClock() instanceof ViewClockWorld ? restored.get(0) : restored.get(1);
        wide = restored.get(0) == square ? restored.get(1) : restored.get(0);
        assertTrue(square.getViewClock() instanceof ViewClockWorld);
        assertTrue(wide.getViewClock() instanceof ViewClockWorldHor);
        ItemWidgetClock item = (ItemWidgetClock) wide.getApps();
        assertEquals("Australia/Sydney", item.getT1().name);
        assertEquals("New York", item.getT2().shortname);
        assertEquals("London", item.getT3().shortname);
        assertEquals("Ha Noi", item.getT4().shortname);
        assertEquals("Paris", ((ItemWidgetClock) square.getApps()).getT2().shortname);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void analogClockIsPremiumAndKeepsItsEdits() {
        ActivityController<HomeActivity> home = home();
        openPicker(home, R.string.analog_clock);
        // The sheet's gear opens the editor on the new widget: style 3 and the "circles" box.
        find(org(home).getRlAll(), SettingAnalogClock.class).imSetting.performClick();
        Program.idle(1000);
        CustomWidgetAnalog editor = find(org(home).getRlAll(), CustomWidgetAnalog.class);
        text(editor, R.string.setting_style_option).performClick();
        Program.idle(1000);
        find(editor, RecyclerView.class).findViewHolderForLayoutPosition(3).itemView
                .findViewById(R.id.im_clock_style).performClick();
        find(editor, CheckBox.class).performClick();
        ((View) text(editor, R.string.change_widget).getParent()).performClick();
        Program.idle(1000);

        // Unpaid: the go-premium dialog, and nothing is added.
        addWidget(home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUpdateWidget);
        assertTrue(findAll(org(home), ViewWidgetAnalogClock.class).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        Program.context().getSharedPreferences("rm_save", 0).edit().putBoolean("pay", true).commit();
        addWidget(home);
        done(home, "\"circle\":true");

        ViewWidgetAnalogClock restored = find(org(restart(home)), ViewWidgetAnalogClock.class);
        ItemWidgetAnalog item = (ItemWidgetAnalog) restored.getApps();
        assertEquals(3, item.getStyle());
        assertTrue(item.isCircle());
        // Drawn round: the face's corner is clear, its centre painted.
        ImageView face = (ImageView) find(restored, ViewAnalogClock.class).getChildAt(0);
        Bitmap bm = ((BitmapDrawable) face.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(bm.getPixel(3, 3)));
        assertEquals(255, Color.alpha(bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 4)));
    }
}
