/*
 * Exercises how the home hosts another app's widget through AppWidgetHost. A @Before step installs
 * an app with one widget provider that also names a configure activity. Each test enters edit
 * mode, adds that provider from the picker and answers the bind and configure screens the home
 * starts for result. A shadow of AppWidgetHost records every id passed to deleteAppWidgetId, so
 * the tests can check when the home gives an id back. The cases are placing and removing the
 * widget, cancelling either step, a picker rebuild racing a search, and a configure result
 * arriving while the home is paused.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.custom.LayoutApp;
import com.dranelio.launcherios.widget.custom.ViewSearch;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AppWidgetProviderInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Adding an app's own widget (H19): provider row in the picker, its sheet, the bind and configure
 * screens of the system, and the widget on the apps page; cancelling frees the id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeEventsSystemWidgetTest.ShadowHostRecordingDeletes.class)
public class HomeEventsSystemWidgetTest {

    /**
     * Package of the installed app that owns the provider; also used to look up that app's label
     * for the picker row.
     */
    private static final String WEATHER = "com.example.weather";
    /**
     * The shadow host hands out this id for every allocation, so bind and configure answers and
     * every recorded deletion can be compared with it.
     */
    private static final int ID = 7;

    /**
     * Test host: records the ids the home gives back to the widget service.
     */
    @Implements(AppWidgetHost.class)
    public static class ShadowHostRecordingDeletes extends ShadowAppWidgetHost {
        /**
         * Ids in the order deleteAppWidgetId received them; cleared before each test so one test's
         * deletions never count in the next.
         */
        static final List<Integer> deleted = new ArrayList<>();

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            // Only records the id, so the tests see exactly which ids the home frees and how
            // often.
            deleted.add(appWidgetId);
        }
    }

    @Before
    public void installWidgetApp() {
        ShadowHostRecordingDeletes.deleted.clear();
        Program.install(WEATHER, "Weather", false);
        // AppWidgetProviderInfoBuilder needs the provider's ActivityInfo; provider and configure
        // are then set as ComponentNames in the Weather package.
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = WEATHER;
        receiver.name = WEATHER + ".Provider";
        receiver.applicationInfo = new ApplicationInfo();
        receiver.applicationInfo.packageName = WEATHER;
        AppWidgetProviderInfo info = AppWidgetProviderInfoBuilder.newBuilder().setProviderInfo(receiver).build();
        info.provider = new ComponentName(WEATHER, receiver.name);
        // A configure component makes the home open that screen after binding; the tests expect it
        // with request code 51.
        info.configure = new ComponentName(WEATHER, WEATHER + ".Configure");
        // Registering with the shadow AppWidgetManager is what makes getInstalledProviders list
        // this provider, so the picker can offer it.
        shadowOf(AppWidgetManager.getInstance(Program.context())).addInstalledProvider(info);
    }

    /**
     * Edit mode on the first apps page, "+", the app's row at the end of the picker, then "Add
     * widget" on its sheet.
     */
    private static HomeActivity ringHome() {
        HomeActivity home = HomeEventsHelper.home().get();
        // allocateAppWidgetId will return ID, so the intents, the placed widget and the deletions
        // all carry that one id.
        shadowOf(home.appWidgetHost).setAppWidgetIdToAllocate(ID);
        // Holding on empty page space past the long-press timeout, then lifting, enters edit mode.
        HomeEventsHelper.press(home, 540, 1500);
        HomeEventsHelper.release(home, 540, 1500);
        return home;
    }

    private static RecyclerView openPicker(HomeActivity home) {
        ViewOrg org = HomeEventsHelper.org(home);
        View done = Program.findText(org, home.getString(R.string.done));
        // Here the "+" is a direct child of ViewOrg, placed just before Done, so its index is
        // Done's minus one.
        org.getChildAt(org.indexOfChild(done) - 1).performClick();
        RecyclerView list = HomeEventsHelper.find(HomeEventsHelper.find(HomeEventsHelper.root(home), ViewPickWidget.class), RecyclerView.class);
        // The picker's list is filled after it opens; the test waits until the adapter counts more
        // than two items before using it.
        Program.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        return list;
    }

    /**
     * Scans every app the home knows and keeps the label of the last one in WEATHER's package;
     * null if none matches.
     */
    private static String weatherLabel(ViewOrg org) {
        String label = null;
        for (ItemApplication app : org.getArrAllApp()) {
            if (app.getPkg().equals(WEATHER)) label = app.getLabel();
        }
        return label;
    }

    private static void addFromPicker(HomeActivity home) {
        RecyclerView list = openPicker(home);
        // The app's row sits at the end of the list, so the list scrolls there and is given time
        // to lay it out before the label is searched.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Program.idle(400);
        View row = Program.findText(list, weatherLabel(HomeEventsHelper.org(home)));
        while (!(row instanceof LayoutApp)) row = (View) row.getParent();
        row.performClick();
        Program.idle(400);
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.add_widget);
    }

    private static void answer(HomeActivity home, Intent request, int resultCode) {
        // Each answer carries EXTRA_APPWIDGET_ID set to ID, the way the system's bind and
        // configure screens return the id they handled.
        shadowOf(home).receiveResult(request, resultCode, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ID));
        Program.idle(400);
    }

    @Test
    public void boundAndConfiguredWidgetIsPlacedAndItsIdFreedOnRemoval() {
        HomeActivity home = ringHome();
        addFromPicker(home);
        // Binding is not yet allowed, so the home's first request is the system bind screen, with
        // request code 50.
        ShadowActivity.IntentForResult bind = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(50, bind.requestCode);
        answer(home, bind.intent, Activity.RESULT_OK);
        // Once the bind is granted, the provider's configure screen follows with request code 51.
        ShadowActivity.IntentForResult configure = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.intent.getAction());
        assertEquals(51, configure.requestCode);
        answer(home, configure.intent, Activity.RESULT_OK);

        ViewWidgetSystem widget = HomeEventsHelper.find(HomeEventsHelper.org(home), ViewWidgetSystem.class);
        // The placed view must hold a host view created for the bound id.
        assertNotNull(widget.getAppWidgetHostView());
        Program.click(HomeEventsHelper.org(home), R.string.done);
        HomeEventsHelper.longPress(home, widget);
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.remove_widget);
        HomeEventsHelper.clickInDialog(R.string.remove);
        // Removing the widget gives its id back exactly once.
        assertEquals(List.of(ID), ShadowHostRecordingDeletes.deleted);
    }

    @Test
    public void cancellingTheBindOrTheConfigurationFreesTheIdAndPlacesNothing() {
        HomeActivity home = ringHome();
        addFromPicker(home);
        // Cancelling the bind screen alone frees the id.
        answer(home, shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED);
        assertEquals(List.of(ID), ShadowHostRecordingDeletes.deleted);

        // Allowed to bind at once: the provider's configure screen comes next; the user backs out.
        shadowOf(AppWidgetManager.getInstance(home)).setAllowedToBindAppWidgets(true);
        addFromPicker(home);
        ShadowActivity.IntentForResult configure = shadowOf(home).getNextStartedActivityForResult();
        // With binding allowed no bind screen comes; the first request is already the configure
        // screen.
        assertEquals(51, configure.requestCode);
        answer(home, configure.intent, Activity.RESULT_CANCELED);
        // The same id is freed again, since the shadow hands out ID every time, and no system
        // widget is left on the page.
        assertEquals(List.of(ID, ID), ShadowHostRecordingDeletes.deleted);
        assertNull(HomeEventsHelper.find(HomeEventsHelper.org(home), ViewWidgetSystem.class));
    }

    /**
     * A second request rebuilds the open picker's list while the user searches it (test host: the
     * rebuild is held before it reads the providers); the search still finds the app.
     */
    @Test
    public void searchingWhileThePickerIsRebuiltStillFindsTheApp() throws InterruptedException {
        HomeActivity home = ringHome();
        ViewOrg org = HomeEventsHelper.org(home);
        RecyclerView list = openPicker(home);
        // reached opens when the rebuild starts walking the providers; go keeps that walk paused
        // until the test has searched.
        CountDownLatch reached = new CountDownLatch(1);
        CountDownLatch go = new CountDownLatch(1);
        // A copy of the installed providers whose iterator() blocks. The test relies on
        // requestWidget walking it off the calling thread: on the calling thread, go.await would
        // block before reached is ever awaited.
        List<AppWidgetProviderInfo> held = new ArrayList<>(AppWidgetManager.getInstance(home).getInstalledProviders()) {
            @Override
            public Iterator<AppWidgetProviderInfo> iterator() {
                reached.countDown();
                try {
                    go.await();
                } catch (InterruptedException e) {
                    // An interrupt becomes an AssertionError, so the held thread fails instead of
                    // going on as if released.
                    throw new AssertionError(e);
                }
                return super.iterator();
            }
        };
        ViewPickWidget picker = HomeEventsHelper.find(HomeEventsHelper.root(home), ViewPickWidget.class);
        int found;
        try {
            picker.requestWidget(org, held);
            // From here the rebuild is paused before it has read any provider, and the search runs
            // against that half-rebuilt state.
            assertTrue(reached.await(20, TimeUnit.SECONDS));
            ViewSearch search = HomeEventsHelper.find(picker, ViewSearch.class);
            search.startSearch();
            HomeEventsHelper.find(search, EditText.class).setText(weatherLabel(org));
            // The count is read inside try, so finally releases the held thread even when a step
            // fails, letting the rebuild finish.
            found = list.getAdapter().getItemCount();
        } finally {
            go.countDown();
        }
        // The app's row and the footer.
        assertEquals(2, found);
    }

    @Test
    public void widgetAddedWhileTheHomeWasPausedIsSavedAndRestored() {
        ActivityController<HomeActivity> controller = HomeEventsHelper.home();
        HomeActivity home = controller.get();
        // A fixed id plus permission to bind means only the configure screen follows the add.
        shadowOf(home.appWidgetHost).setAppWidgetIdToAllocate(ID);
        shadowOf(AppWidgetManager.getInstance(home)).setAllowedToBindAppWidgets(true);
        HomeEventsHelper.press(home, 540, 1500);
        HomeEventsHelper.release(home, 540, 1500);
        addFromPicker(home);
        // The configure screen covers the home, which leaves edit mode and saves its pages (test
        // host: all_page dropped first, so the wait ends once that save is written).
        SharedPreferences saved = home.getSharedPreferences("Prefe", 0);
        // commit() writes synchronously, so the key's later return can only come from the save
        // triggered by the pause.
        saved.edit().remove("all_page").commit();
        // Pausing the controller is what the configure screen covering the home does to it.
        controller.pause();
        Program.waitUntil(() -> saved.contains("all_page"));
        // The configure result is delivered while the home is still paused, before it resumes, as
        // when that screen closes.
        answer(home, shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK);
        controller.resume();

        // The first home is fully destroyed and a new one started; the check is that the new one
        // shows the system widget again.
        controller.pause().stop().destroy();
        HomeActivity again = HomeEventsHelper.home().get();
        assertNotNull(HomeEventsHelper.find(HomeEventsHelper.org(again), ViewWidgetSystem.class));
    }
}
