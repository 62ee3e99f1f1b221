package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.dialog.DialogUpdateWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetAnalogClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetClock;
import com.dranelio.launcherios.widget.widget.W_analog_clock.SettingAnalogClock;
import com.dranelio.launcherios.widget.widget.W_analog_clock.custom.ViewAnalogClock;
import com.dranelio.launcherios.widget.widget.W_clock.custom.BaseViewClock;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockCity;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockWorld;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockWorldHor;
import com.dranelio.launcherios.widget.widget.editwidget.ViewPickCity;
import com.dranelio.launcherios.widget.widget.editwidget.adapter.ItemWorldClock;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetAnalog;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewEditWidget;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewFourCity;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Clock widgets added from the home screen's widget picker, edited, saved and restored. The
 * helpers here drive the home screen for WidgetWeatherTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetClockTest {

    static <T> List<T> findAll(View root, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (cls.isInstance(root) && root.isShown()) list.add(cls.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) list.addAll(findAll(((ViewGroup) root).getChildAt(i), cls));
        }
        return list;
    }

    /** The first shown view of the class under root, or null. */
    static <T> T find(View root, Class<T> cls) {
        List<T> all = findAll(root, cls);
        return all.isEmpty() ? null : all.get(0);
    }

    static View text(View root, int id) {
        View v = Program.findText(root, root.getContext().getString(id));
        if (v == null) throw new AssertionError("no view shows " + root.getContext().getString(id));
        return v;
    }

    /** A finger down at (x0, y0) of the window, held for ms, drawn to (x1, y1) and lifted. */
    static void stroke(HomeActivity home, float x0, float y0, float x1, float y1, long ms) {
        View decor = home.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        Program.idle(ms);
        for (int i = 1; i <= 8; i++) {
            Program.idle(16);
            decor.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        Program.idle(1000);
    }

    static void tap(HomeActivity home, View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        float x = loc[0] + view.getWidth() / 2f, y = loc[1] + view.getHeight() / 2f;
        stroke(home, x, y, x, y, 0);
    }

    /** A swipe to the left across the setup sheet: its next size. */
    static void nextSize(HomeActivity home) {
        View decor = home.getWindow().getDecorView();
        stroke(home, decor.getWidth() * 0.9f, decor.getHeight() / 2f, decor.getWidth() * 0.1f, decor.getHeight() / 2f, 0);
    }

    /**
     * The home screen from the HOME intent, once its pages are built; the user has let it read
     * storage for the wallpaper.
     */
    static ActivityController<HomeActivity> home() {
        Program.installSelf();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> home = Program.home();
        Program.waitUntil(() -> org(home) != null && org(home).getRlAll().getChildCount() > 1);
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
                stroke(home.get(), org.getWidth() / 2f, org.getHeight() * 0.6f, org.getWidth() / 2f, org.getHeight() * 0.6f, 1000);
            }
            View done = text(org, R.string.done);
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

    /** In the open city editor, the row showing the city opens the picker; the search's first match is taken. */
    static void replaceCity(ActivityController<HomeActivity> home, String shown, String search) {
        Program.findText(org(home).getRlAll(), shown).performClick();
        Program.waitUntil(() -> find(org(home).getRlAll(), ItemWorldClock.class) != null);
        ViewPickCity pick = find(org(home).getRlAll(), ViewPickCity.class);
        find(pick, EditText.class).setText(search);
        Program.idle(1000);
        find(pick, ItemWorldClock.class).performClick();
        Program.idle(1000);
    }

    /**
     * A premium widget: unpaid, "Add widget" gives the go-premium dialog and adds nothing; paid
     * (set by the test), it is added.
     */
    static <T extends View> T addPremiumWidget(ActivityController<HomeActivity> home, Class<T> widget) {
        addWidget(home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUpdateWidget);
        assertTrue(findAll(org(home), widget).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        Program.context().getSharedPreferences("rm_save", 0).edit().putBoolean("pay", true).commit();
        addWidget(home);
        return find(org(home), widget);
    }

    /** In a widget's editor sheet: the tab, then the item at the position in its list. */
    static void pickInTab(View editor, int tab, int position, int itemId) {
        text(editor, tab).performClick();
        Program.idle(1000);
        find(editor, RecyclerView.class).findViewHolderForLayoutPosition(position).itemView.findViewById(itemId).performClick();
    }

    static void changeWidget(View editor) {
        ((View) text(editor, R.string.change_widget).getParent()).performClick();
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

    private static ViewWidgetClock clock(List<ViewWidgetClock> clocks, Class<? extends BaseViewClock> face) {
        for (ViewWidgetClock v : clocks) {
            if (face.isInstance(v.getViewClock())) return v;
        }
        throw new AssertionError("no " + face.getSimpleName());
    }

    @Test
    public void cityClockAddedEditedSavedRestored() {
        ActivityController<HomeActivity> home = home();
        openPicker(home, R.string.clock);
        addWidget(home);
        ViewWidgetClock widget = clock(findAll(org(home), ViewWidgetClock.class), ViewClockCity.class);

        // Edit mode: a tap on the widget opens its editor.
        tap(home.get(), widget);
        replaceCity(home, "Ha Noi, Viet Nam", "tokyo");
        assertEquals("Tokyo", ((ItemWidgetClock) widget.getApps()).getT1().shortname);
        closeEditor(home);
        done(home, "Tokyo");

        widget = clock(findAll(org(restart(home)), ViewWidgetClock.class), ViewClockCity.class);
        assertEquals("Asia/Tokyo", ((ItemWidgetClock) widget.getApps()).getT1().name);
    }

    @Test
    public void worldClocksAddedEditedSavedRestored() {
        ActivityController<HomeActivity> home = home();
        openPicker(home, R.string.clock);
        nextSize(home.get());
        addWidget(home);
        openPicker(home, R.string.clock);
        nextSize(home.get());
        nextSize(home.get());
        addWidget(home);
        ViewWidgetClock wide = clock(findAll(org(home), ViewWidgetClock.class), ViewClockWorldHor.class);
        assertEquals(4, wide.getApps().getSpanX());

        // The second of the four cities is replaced, then the first one's handle is dragged to
        // the bottom row.
        tap(home.get(), wide);
        replaceCity(home, "Paris, France", "syd");
        ViewFourCity four = find(org(home).getRlAll(), ViewFourCity.class);
        View handle = ((ViewGroup) four.getChildAt(0)).getChildAt(1);
        int[] from = new int[2], to = new int[2];
        handle.getLocationInWindow(from);
        four.getLocationInWindow(to);
        float x = from[0] + handle.getWidth() / 2f;
        stroke(home.get(), x, from[1] + handle.getHeight() / 2f, x, to[1] + four.getHeight() - 5, 0);
        closeEditor(home);
        done(home, "Sydney");

        List<ViewWidgetClock> restored = findAll(org(restart(home)), ViewWidgetClock.class);
        assertEquals(2, restored.size());
        ItemWidgetClock item = (ItemWidgetClock) clock(restored, ViewClockWorldHor.class).getApps();
        assertEquals("Australia/Sydney", item.getT1().name);
        assertEquals("New York", item.getT2().shortname);
        assertEquals("London", item.getT3().shortname);
        assertEquals("Ha Noi", item.getT4().shortname);
        assertEquals("Paris", ((ItemWidgetClock) clock(restored, ViewClockWorld.class).getApps()).getT2().shortname);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void analogClockIsPremiumAndKeepsItsEdits() throws Exception {
        ActivityController<HomeActivity> home = home();
        openPicker(home, R.string.analog_clock);
        // The sheet's gear opens the editor on the new widget: style 3, the "circles" box and the
        // second font.
        find(org(home).getRlAll(), SettingAnalogClock.class).imSetting.performClick();
        Program.idle(1000);
        CustomWidgetAnalog editor = find(org(home).getRlAll(), CustomWidgetAnalog.class);
        pickInTab(editor, R.string.setting_style_option, 3, R.id.im_clock_style);
        find(editor, CheckBox.class).performClick();
        pickInTab(editor, R.string.font, 1, R.id.tv_font);
        String font = Program.context().getAssets().list("fonts")[1];
        changeWidget(editor);

        addPremiumWidget(home, ViewWidgetAnalogClock.class);
        done(home, "\"circle\":true");

        ViewWidgetAnalogClock restored = find(org(restart(home)), ViewWidgetAnalogClock.class);
        ItemWidgetAnalog item = (ItemWidgetAnalog) restored.getApps();
        assertEquals(3, item.getStyle());
        assertTrue(item.isCircle());
        assertEquals(font, item.getFont());
        // Drawn round: the face's corner is clear, its centre painted.
        ImageView face = (ImageView) find(restored, ViewAnalogClock.class).getChildAt(0);
        Bitmap bm = ((BitmapDrawable) face.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(bm.getPixel(3, 3)));
        assertEquals(255, Color.alpha(bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 4)));
        // No white square around it: the card behind the face is clear.
        assertEquals(0, Color.alpha(find(restored, CardView.class).getCardBackgroundColor().getDefaultColor()));
    }
}
