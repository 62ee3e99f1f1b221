/*
 * Opens the layout screen from the settings screen and changes icon size, label size, label
 * colour, navigation bar, iPhone 8 style and theme. Each change is checked in MyShare and, where a
 * home is running, on its views. openLayout keeps the settings screen and the intent it started,
 * so a test can hand the layout screen's result back. Seek bars are driven by real touch sequences
 * through slide and drag, not by setting progress.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranelio.launcherios.widget.custom.ViewSeekbar;
import com.dranelio.launcherios.widget.custom.ViewSwitch;
import com.dranelio.launcherios.widget.ui.ActivityApplyTheme;
import com.dranelio.launcherios.widget.ui.custom.ViewChangeColor;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Y1–Y7: the layout screen saves each change and the home applies it through setting_change. */
@RunWith(RobolectricTestRunner.class)
public class CustomLayoutTest extends CustomBase {

    private Activity settings;
    private Intent started;

    /** Settings' Layout row → ActivityChangeLayout (launcher code 20). */
    private Activity openLayout(boolean withHome) {
        if (withHome) {
            startHome();
        }
        settings = startSettings();
        tap(settings, R.string.layout);
        started = Program.next(settings);
        return Program.launch(started).get();
    }

    /** Drags the bar's knob to the given progress and releases it. */
    private static void slide(ViewSeekbar bar, long max, long... progress) {
        float w = bar.getResources().getDisplayMetrics().widthPixels;
        // Matches the bar's inner padding to the screen width. With a 1080 px screen this is 43.2
        // + 34.56 = 77.76 px at each end.
        float pad = w / 25f + w * 3.2f / 100;
        float[] xs = new float[progress.length];
        for (int i = 0; i < xs.length; i++) {
            // Maps progress to a point on the track between the paddings. For example, 150 of 200
            // lands three quarters of the way along.
            xs[i] = pad + (bar.getWidth() - 2 * pad) * progress[i] / max;
        }
        drag(bar, xs);
    }

    private static void switchOf(Activity a, int textId) {
        View row = (View) Program.findText(root(a), a.getString(textId)).getParent();
        find(row, ViewSwitch.class).performClick();
        Program.idle(400);
    }

    private TextView homeLabel() {
        // Reads the home icon's private tvLabel by reflection.
        return ReflectionHelpers.getField(homeIcon(NOTES), "tvLabel");
    }

    private int dockBottomMargin() {
        return ((ViewGroup.MarginLayoutParams) root(home.get()).findViewById(2323).getLayoutParams()).bottomMargin;
    }

    @Test
    public void iconSizeReachesHome() {
        Activity layout = openLayout(true);
        // Slides from 100 to 150 of 200. Since 0–200 spans 14–16, 150 gives 14 + 150/100 = 15.5.
        slide(layout.findViewById(123), 200, 100, 150);
        assertEquals(15.5f, MyShare.getIconSize(ctx()), 1e-4);
        int size = ReflectionHelpers.callInstanceMethod(homeIcon(NOTES), "getSizeIcon");
        // The icon size is that percentage of the 1080 px width: 1080 × 15.5 / 100 = 167.4, which
        // truncates to 167.
        assertEquals((int) (1080 * 15.5f / 100), size);
    }

    @Test
    public void labelSizeReachesHome() {
        Activity layout = openLayout(true);
        // Slides from 30 to 80 of 100. Since 0–100 spans 2.5–3.5, 80 gives 2.5 + 0.8 = 3.3.
        slide(layout.findViewById(124), 100, 30, 80);
        assertEquals(3.3f, MyShare.getLabelSize(ctx()), 1e-4);
        assertEquals(1080 * 3.3f / 100, homeLabel().getTextSize(), 0.01);
    }

    /** Progress ↔ size: 0–200 ↔ 14–16 (icon), 0–100 ↔ 2.5–3.5 (label); a tap without a move keeps the size. */
    @Test
    public void seekbarsMapProgressToSizes() {
        MyShare.putIconSize(ctx(), 15.25f);
        MyShare.putLabelSize(ctx(), 3.0f);
        Activity layout = openLayout(false);
        ViewSeekbar icon = layout.findViewById(123), label = layout.findViewById(124);
        // These single taps land on the progress that matches the saved sizes (125 ↔ 15.25, 50 ↔
        // 3.0), so the stored values must not change.
        slide(icon, 200, 125);
        slide(label, 100, 50);
        assertEquals(15.25f, MyShare.getIconSize(ctx()), 1e-4);
        assertEquals(3.0f, MyShare.getLabelSize(ctx()), 1e-4);
        // Touches outside the track are expected to clamp to the ends: left of it gives the icon
        // minimum of 14, far right gives the label maximum of 3.5.
        drag(icon, -50, -10);
        drag(label, 5000);
        assertEquals(14f, MyShare.getIconSize(ctx()), 1e-4);
        assertEquals(3.5f, MyShare.getLabelSize(ctx()), 1e-4);
    }

    @Test
    public void labelColourReachesHome() {
        Activity layout = openLayout(true);
        find(root(layout), ViewChangeColor.class).performClick();
        Program.idle(400);
        AlertDialog picker = (AlertDialog) dialog();
        ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // Touches the wheel's right edge at mid-height, where the test expects the picked colour
        // to be pure red.
        drag(wheel, wheel.getWidth() - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle(400);
        assertEquals(Color.RED, MyShare.getColorLabel(ctx()));
        assertEquals(Color.RED, homeLabel().getCurrentTextColor());
    }

    @Test
    public void navigationBarReachesHome() {
        Activity layout = openLayout(true);
        int before = dockBottomMargin();
        switchOf(layout, R.string.show_navigation_bar);
        assertTrue(MyShare.isShowNavi(ctx()));
        assertNotEquals(before, dockBottomMargin());
    }

    @Test
    public void iphone8StyleReachesHome() {
        Activity layout = openLayout(true);
        assertNotEquals(0, dockBottomMargin());
        switchOf(layout, R.string.style_phone_8);
        assertTrue(MyShare.getStylePhone8(ctx()));
        assertEquals(0, dockBottomMargin());
    }

    @Test
    public void darkThemeReachesHomeAndRestartsSettings() {
        Activity layout = openLayout(true);
        tap(layout, R.string.dark);
        // false in getTheme is the dark theme, the one this tap selects.
        assertFalse(MyShare.getTheme(ctx()));
        assertTrue(layout.isFinishing());
        PageWidgetView widgets = find(root(home.get()), PageWidgetView.class, v -> true);
        View search = ReflectionHelpers.getField(widgets, "llSearch");
        assertEquals(ctx().getColor(R.color.bg_layout_dark),
                ((GradientDrawable) search.getBackground()).getColor().getDefaultColor());
        // Hands the finished layout screen's result code back to settings, which is then expected
        // to start ActivityApplyTheme.
        shadowOf(settings).receiveResult(started, shadowOf(layout).getResultCode(), null);
        assertEquals(ActivityApplyTheme.class.getName(), Program.next(settings).getComponent().getClassName());
    }

    /** Auto theme on applies the theme of the hour; while it is on, the manual choice is ignored. */
    @Test
    public void autoThemeFollowsTheHour() {
        boolean auto = OtherUtils.getThemeAuto();
        // Stores the opposite of the current hour's theme, so turning auto on visibly changes the
        // saved value.
        MyShare.putTheme(ctx(), !auto);
        Activity layout = openLayout(false);
        switchOf(layout, R.string.auto);
        assertTrue(MyShare.getAutoTheme(ctx()));
        assertEquals(auto, MyShare.getTheme(ctx()));
        assertTrue(layout.isFinishing());

        Activity again = Program.launch(new Intent(ctx(), layout.getClass())).get();
        // Taps the manual choice that contradicts the hour's theme. While auto is on, the stored
        // theme must stay as it is and the screen must not finish.
        tap(again, auto ? R.string.dark : R.string.light);
        assertEquals(auto, MyShare.getTheme(ctx()));
        assertFalse(again.isFinishing());
    }
}
