/*
 * Loads eight address-book contacts, each with one mobile number, into the test provider, then
 * adds the contact widget to the apps page through the picker. The same contact objects back the
 * sheet, the widget and its editor: the editor's first slot is replaced through the picker's
 * search, and the widget's item changes in place. The app is then closed and relaunched to check
 * that the saved page brings back that contact and that a tap dials its number.
 */
package com.dranelio.launcherios.widget.widget;

import static com.dranelio.launcherios.widget.widget.WidgetCardHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.HomeActivity;
import com.dranelio.launcherios.widget.Program;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.AvatarMessage;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.widget.editwidget.ViewPickContact;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ContactSetting;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewEditWidget;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * W11 (and its editor): the contact widget shows contacts from the address book; its editor
 * replaces one through the contact picker's search; a tap on a contact calls its number.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetCardContactTest {

    /**
     * The index of each name decides its contact id (index + 1) and the last digit of its number.
     */
    private static final String[] NAMES = {"Anna Bell", "Ben Carter", "Chloe Dunn", "Dan Evans", "Emma Fox",
            "Finn Gray", "Gina Hart", "Zoe Quinn"};

    private static void contacts() {
        for (int i = 0; i < NAMES.length; i++) {
            ContentValues c = new ContentValues();
            c.put(ContactsContract.Contacts._ID, i + 1);
            c.put(ContactsContract.Contacts.DISPLAY_NAME, NAMES[i]);
            context().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, c);
            ContentValues p = new ContentValues();
            p.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, String.valueOf(i + 1));
            // The number is the prefix plus the index, so Zoe Quinn at index 7 gets
            // "+33600000007".
            p.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+3360000000" + i);
            p.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            context().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, p);
        }
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so the provider installed inside the test
        // never outlives it.
        WidgetCardProvider.uninstall();
    }

    @Test
    public void contactWidget() throws Exception {
        // The provider must be installed before contacts() inserts into it and before the home
        // queries it.
        WidgetCardProvider.install();
        contacts();
        setPaid(true);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        editMode(home);
        openPicker(home);
        pick(home, R.string.contacts);
        answerPermission(home, true);

        // Up to six random contacts are previewed; the sheet has no gear.
        BaseSettingWidget sheet = sheet(home);
        assertEquals(View.GONE, sheet.imSetting.getVisibility());
        // The preview fills later than the pick, so this polls until six contacts are present
        // instead of checking at once.
        Program.waitUntil(() -> ((ItemWidgetContact) sheet.itemWidget).getArrContact().size() == 6);
        add(home);
        ViewWidget widget = widgets(home).get(0);
        ItemWidgetContact item = (ItemWidgetContact) widget.getApps();
        // The widget's own item is kept here and asserted on again after the editor changes it.
        assertEquals(4, item.getArrContact().size());

        // Its editor (a tap in edit mode): the first slot, then the picker searched for "zoe".
        tap(widget);
        tapRow(find(decor(home), ContactSetting.class).findViewById(155), 0);
        ViewPickContact picker = find(decor(home), ViewPickContact.class);
        RecyclerView found = find(picker, RecyclerView.class);
        // Waits for all eight names before typing, so the search filters the full list and not a
        // partial one.
        Program.waitUntil(() -> found.getAdapter().getItemCount() == NAMES.length);
        find(picker, EditText.class).setText("zoe");
        // With "zoe" typed, only Zoe Quinn should match, so row 0 is that contact.
        tapRow(found, 0);
        find(decor(home), ViewEditWidget.class).performClick();
        Program.idle(1500);
        // Reads the item taken before the edit, which shows the editor updated the widget's object
        // in place.
        assertEquals("Zoe Quinn", item.getArrContact().get(0).getName());
        done(home);

        // Saved with the apps page and restored; a tap on the first contact dials its number.
        assertEquals("Zoe Quinn", savedOnAppPage(s -> s.itemWidgetContact != null).itemWidgetContact
                .getArrContact().get(0).getName());
        controller.pause().stop().destroy();
        // A fresh home has only the saved apps page to rebuild the widget from.
        HomeActivity again = launch().get();
        ViewWidget restored = widgets(again).get(0);
        tap(find(restored, AvatarMessage.class));
        Intent call = Program.next(again);
        // Either a dial or a direct call action is accepted.
        assertTrue(Intent.ACTION_DIAL.equals(call.getAction()) || Intent.ACTION_CALL.equals(call.getAction()));
        assertEquals("tel", call.getData().getScheme());
        // Zoe Quinn is index 7, so the restored first contact dials the number ending in 7.
        assertEquals("+33600000007", call.getData().getSchemeSpecificPart());
    }
}
