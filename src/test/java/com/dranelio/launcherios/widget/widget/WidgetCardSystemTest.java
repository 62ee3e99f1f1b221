package com.dranelio.launcherios.widget.widget;

import static com.dranelio.launcherios.widget.widget.WidgetCardHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import com.dranelio.launcherios.widget.HomeActivity;
import com.dranelio.launcherios.widget.Program;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;

import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.dranelio.launcherios.widget.widget.editwidget.edit.SystemSetting;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewEditWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * W12: the editor of a system widget placed on an apps page: background on or off, and its colour
 * from the colour picker.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetCardSystemTest {

    @Test
    public void systemWidgetEditor() throws Exception {
        Program.install("com.example.weather", "Forecast", false);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.example.weather";
        info.providerInfo.name = "com.example.weather.Widget";
        info.providerInfo.applicationInfo = context().getPackageManager()
                .getApplicationInfo("com.example.weather", 0);
        info.initialLayout = android.R.layout.simple_list_item_1;
        AppWidgetManager manager = AppWidgetManager.getInstance(context());
        shadowOf(manager).addInstalledProvider(info);
        // The user has let this launcher bind widgets (H19's bind dialog is not shown).
        shadowOf(manager).setAllowedToBindAppWidgets(true);

        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        editMode(home);
        openPicker(home);
        // The user scrolls the picker's list down to the provider's app, below the previews.
        ViewPickWidget picker = find(decor(home), ViewPickWidget.class);
        RecyclerView list = find(picker, RecyclerView.class);
        Program.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(1);
        tapRow(list, 1);
        add(home);
        ViewWidget widget = widgets(home).get(0);
        ItemWidgetSystem item = (ItemWidgetSystem) widget.getApps();
        CardView card = find(widget, CardView.class);

        // Its editor (a tap in edit mode): background off, then on again in a colour of the picker.
        tap(widget);
        toggle(home);
        close(home);
        assertFalse(item.isShowBg());
        assertEquals(0, card.getCardBackgroundColor().getDefaultColor());
        tap(widget);
        toggle(home);
        ViewGroup panel = (ViewGroup) find(decor(home), SystemSetting.class).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof ImageView && panel.getChildAt(i).hasOnClickListeners()) {
                panel.getChildAt(i).performClick();
            }
        }
        Program.idle(500);
        wheel(120);
        close(home);
        assertEquals(Color.GREEN, item.getColorBg());
        assertEquals(Color.GREEN, card.getCardBackgroundColor().getDefaultColor());

        // Saved with the apps page when leaving edit mode; the next home shows it the same way.
        done(home);
        // The widget was saved at its defaults when it was placed; this waits for the save from Done.
        assertEquals(Color.GREEN, savedOnAppPage(s -> s.itemWidgetSystem != null
                && s.itemWidgetSystem.getColorBg() == Color.GREEN).itemWidgetSystem.getColorBg());
        controller.pause().stop().destroy();
        HomeActivity again = launch().get();
        ViewWidget restored = widgets(again).get(0);
        assertTrue(restored instanceof ViewWidgetSystem);
        assertEquals(Color.GREEN, find(restored, CardView.class).getCardBackgroundColor().getDefaultColor());
    }

    /** The editor's "show background" switch. */
    private static void toggle(HomeActivity home) {
        for (ImageView im : all(find(decor(home), SystemSetting.class).findViewById(1343), ImageView.class)) {
            if (im.hasOnClickListeners()) im.performClick();
        }
        Program.idle(300);
    }

    /** A tap beside the panel closes the editor. */
    private static void close(HomeActivity home) {
        find(decor(home), ViewEditWidget.class).performClick();
        Program.idle(1500);
    }
}
