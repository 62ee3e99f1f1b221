/*
 * Robolectric tests of the search panel opened by pulling down the home screen. A
 * `ContentProvider` stands in for the device's contacts. `pullDownSearch` installs two apps,
 * registers that provider, starts home and drags down until a `ViewSearch` appears among the
 * children of `getRlAll`. Tests type into the private `edtSearch` field or feed it voice results,
 * then check the listed items and the intents their taps start: maps, store, web search, dial and
 * message. They also check the blur behind the panel, the overscroll gestures that bounce or close
 * it, and the permission prompt gating contacts.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.dranelio.launcherios.widget.custom.MyViewBlur;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.view.search.ViewSearch;
import com.dranelio.launcherios.widget.view.search.ViewShowPhone;
import com.dranelio.launcherios.widget.view.search.custom.ItemAppSearch;
import com.dranelio.launcherios.widget.view.search.custom.ItemContactSearch;
import com.dranelio.launcherios.widget.view.search.custom.ItemTextSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * H15: search pulled down from an app page, with apps, web / store / map actions, voice input and
 * contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    /**
     * The device's contacts: Anna (one number) and Bob Brown (two).
     */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as created, so queries reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The match is a string prefix test, so any URI that starts with the phone content URI
            // counts. Such a query needs selection args whose first entry is the contact id.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
                if ("1".equals(args[0])) c.addRow(new Object[]{"555-0101", 2});
                if ("2".equals(args[0])) {
                    c.addRow(new Object[]{"555-0201", 2});
                    c.addRow(new Object[]{"555-0202", 1});
                }
                return c;
            }
            // Projection, selection and sort order are ignored here; both contacts come back with
            // a null photo URI.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI});
            c.addRow(new Object[]{"1", "Anna", null});
            c.addRow(new Object[]{"2", "Bob Brown", null});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static HomeDriver pullDownSearch() {
        HomeDriver.installDefaults("com.example.notes", "com.example.a1");
        // The provider is registered before the home starts so that the search's contact queries
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        HomeDriver home = HomeDriver.start();
        float x = home.root().getWidth() / 2f;
        // A downward drag of 700 px at the horizontal centre opens the search.
        home.drag(x, 1300, x, 2000);
        assertNotNull(search(home));
        return home;
    }

    private static ViewSearch search(HomeDriver home) {
        // Only the direct children of `getRlAll` are scanned. Null means the search is closed,
        // which the tests use to check that it closed.
        ViewGroup all = home.org.getRlAll();
        for (int i = 0; i < all.getChildCount(); i++) {
            if (all.getChildAt(i) instanceof ViewSearch) return (ViewSearch) all.getChildAt(i);
        }
        return null;
    }

    private static EditText field(HomeDriver home) {
        return ReflectionHelpers.getField(search(home), "edtSearch");
    }

    @Test
    public void pullDownFindsAppsAndHandsTheTextToWebStoreAndMaps() {
        HomeDriver home = pullDownSearch();
        field(home).setText("notes");
        // The idle lets the work posted by the text change run before the results are read.
        Program.idle(300);

        List<ItemAppSearch> apps = HomeDriver.shown(search(home), ItemAppSearch.class);
        // Only one of the installed apps matches "notes", and tapping it starts the
        // `com.example.notes` package.
        assertEquals(1, apps.size());
        home.tap(apps.get(0));
        assertEquals("com.example.notes", home.started().getComponent().getPackageName());

        List<ItemTextSearch> actions = HomeDriver.shown(search(home), ItemTextSearch.class);
        // Three text actions, in order map, store and web search; each passes the typed text along
        // as its query.
        assertEquals(3, actions.size());
        home.tap(actions.get(0));
        assertEquals("geo:0,0?q=notes", home.started().getDataString());
        home.tap(actions.get(1));
        assertEquals("market://search?q=notes", home.started().getDataString());
        home.tap(actions.get(2));
        Intent web = home.started();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("notes", web.getStringExtra(SearchManager.QUERY));

        // Cancel removes the `ViewSearch` from `getRlAll`.
        home.tap(Program.findText(search(home), Program.context().getString(R.string.cancel)));
        assertNull(search(home));

        // The search bar of the widget page opens it too.
        home.swipe(700);
        // On the widget page, the view showing the Search string opens the panel too.
        home.tap(Program.findText(home.pages().get(0), Program.context().getString(R.string.search)));
        assertNotNull(search(home));
    }

    @Test
    public void theHomeBehindTheSearchIsBlurred() {
        HomeDriver home = pullDownSearch();
        MyViewBlur blur = ReflectionHelpers.getField(home.org, "vBlur");
        // The test waits until the blur view is fully faded in and has a drawable, then checks
        // that it is visible with full image alpha.
        HomeDriver.waitFor(() -> blur.getAlpha() == 1f && blur.getDrawable() != null);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertEquals(255, blur.getImageAlpha());
    }

    @Test
    public void resultsBounceWhenPulledPastAnEndThenDownFocusesTheFieldAndUpCloses() {
        HomeDriver home = pullDownSearch();
        // The `ScrollView`'s only child is what moves during a bounce, so its `translationY` shows
        // the overscroll.
        View content = HomeDriver.shown(search(home), ScrollView.class).get(0).getChildAt(0);
        // The finger goes on the suggestions' title, which takes no touch itself.
        float[] at = HomeDriver.center(HomeDriver.shown(search(home), TextB.class).get(0));
        // The field loses focus first, so the later focus check shows that the release itself
        // focused it.
        field(home).clearFocus();
        // Pulled down past the top, the list follows the finger, then springs back on release.
        home.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Ten moves of 40 px, 400 px in all, with no idling in between.
        for (int i = 1; i <= 10; i++) home.touch(MotionEvent.ACTION_MOVE, at[0], at[1] + 40 * i);
        assertTrue(content.getTranslationY() > 0);
        home.touch(MotionEvent.ACTION_UP, at[0], at[1] + 400);
        Program.idle(600);
        // After 600 ms the content is back within half a pixel of its rest position.
        assertEquals(0f, content.getTranslationY(), 0.5f);
        assertTrue(field(home).isFocused());
        // Pulled up past the bottom: the first bounce leaves the field, the next closes the search.
        home.drag(at[0], at[1], at[0], at[1] - 400);
        assertFalse(field(home).isFocused());
        assertNotNull(search(home));
        // The same drag with the field already unfocused now closes the search.
        home.drag(at[0], at[1], at[0], at[1] - 400);
        assertNull(search(home));
    }

    @Test
    public void voiceInputFillsTheFieldAndTheSameButtonClearsIt() {
        HomeDriver home = pullDownSearch();
        // The same private view serves as the mic while the field is empty and as the clear button
        // once it holds text.
        View mic = ReflectionHelpers.getField(search(home), "imDel");
        home.tap(mic);
        ShadowActivity.IntentForResult voice = shadowOf(home.activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // The speech request is started for a result with request code 1.
        assertEquals(1, voice.requestCode);

        shadowOf(home.activity).receiveResult(voice.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("a1", "al"))));
        Program.idle(200);
        assertEquals("a1", field(home).getText().toString());
        assertEquals(1, HomeDriver.shown(search(home), ItemAppSearch.class).size());

        home.tap(mic);
        // With text present, the same button empties the field instead of starting voice input.
        assertEquals("", field(home).getText().toString());
    }

    @Test
    public void contactsNeedThePermissionThenCallAndMessage() {
        HomeDriver home = pullDownSearch();
        field(home).setText("b");
        Program.idle(300);
        // Without `READ_CONTACTS`, no contacts are listed and the permission prompt is shown
        // instead.
        assertEquals(0, HomeDriver.shown(search(home), ItemContactSearch.class).size());
        View prompt = Program.findText(search(home), Program.context().getString(R.string.request_per));
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // The permission is granted before the prompt is tapped, so the search can then query the
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.tap(prompt);
        home.started();
        // Contacts load after the tap, so the test waits for Bob Brown, the only name containing
        // "b".
        HomeDriver.waitFor(() -> HomeDriver.shown(search(home), ItemContactSearch.class).size() == 1);
        ItemContactSearch bob = HomeDriver.shown(search(home), ItemContactSearch.class).get(0);
        assertNotNull(Program.findText(bob, "Bob Brown"));

        // The view with id 45 dials the contact's first number, 555-0201.
        home.tap(bob.findViewById(45));
        Intent call = home.started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-0201", call.getDataString());

        // Two numbers: a list to pick from.
        home.tap(bob.findViewById(46));
        // The view with id 46 on a contact with two numbers opens one `ViewShowPhone` list.
        List<ViewShowPhone> popup = HomeDriver.shown(search(home), ViewShowPhone.class);
        assertEquals(1, popup.size());
        // The number's text sits two levels below the tappable row, hence the double `getParent`.
        home.tap((View) Program.findText(popup.get(0), "555-0202").getParent().getParent());
        assertEquals("smsto:555-0202", home.started().getDataString());
        // A tap low on the screen, outside the list, closes the picker.
        home.tap(540, 2250);
        Program.idle(300);
        assertEquals(0, HomeDriver.shown(search(home), ViewShowPhone.class).size());

        // One number: the message starts at once.
        field(home).setText("ann");
        Program.idle(300);
        // "ann" matches only Anna, whose single number is messaged straight away without a picker.
        ItemContactSearch anna = HomeDriver.shown(search(home), ItemContactSearch.class).get(0);
        home.tap(anna.findViewById(46));
        assertEquals("smsto:555-0101", home.started().getDataString());
    }
}
