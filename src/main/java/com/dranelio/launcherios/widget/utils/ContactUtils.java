/*
 * Reads the device contacts. getAllContact gathers named contacts on a worker thread, sorts them
 * and hands them back through a Handler, getPhone lists the numbers for one contact id, and
 * getInitials makes up to two avatar letters from a name.
 */
package com.dranelio.launcherios.widget.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.item.ItemPhone;

import java.util.ArrayList;
import java.util.Collections;

public class ContactUtils {
    public interface ContactResult {
        void onFillContacts(ArrayList<ItemContact> itemContacts);
    }

    /**
     * The Handler is bound to the caller's Looper, so this must be called from a thread that has
     * one; the callback then runs on that thread. If permission is missing or no named contact
     * exists, the callback is never called.
     */
    public static void getAllContact(Context context, ContactResult contactResult) {
        ArrayList<ItemContact> itemContacts = new ArrayList<>();
        Handler handler = new Handler(message -> {
            contactResult.onFillContacts(itemContacts);
            return true;
        });
        new Thread(() -> {
            ContentResolver cr = context.getContentResolver();
            String ID = ContactsContract.Contacts._ID;
            String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
            String PHOTO_URI = ContactsContract.Contacts.PHOTO_URI;
            Uri URI = ContactsContract.Contacts.CONTENT_URI;
            try {
                // With a null projection and selection, the query returns every column of every
                // contact.
                Cursor cursor = cr.query(URI, null, null, null, null);
                int i = 0;
                if (cursor != null) {
                    i = cursor.getCount();
                }
                if (i > 0) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                        String id = cursor.getString(cursor.getColumnIndex(ID));
                        String photo_uri = cursor.getString(cursor.getColumnIndex(PHOTO_URI));
                        // Contacts with a null or empty display name are left out.
                        if (name != null && !name.isEmpty()) {
                            itemContacts.add(new ItemContact(id, name, photo_uri));
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e) {

            }
            if (itemContacts.size() > 0) {
                // String.compareTo is case-sensitive, so "bob" sorts after "Zed".
                Collections.sort(itemContacts, (o1, o2) -> o1.getName().compareTo(o2.getName()));
                // The message's what value is ignored; the message only moves delivery onto the
                // Handler's thread.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Runs synchronously on the calling thread. The id is bound as a selection argument, and null
     * numbers are skipped, so the result is empty rather than null when the cursor is missing.
     */
    public static ArrayList<ItemPhone> getPhone(ContentResolver cr, String id) {
        ArrayList<ItemPhone> itemPhones = new ArrayList<>();
        Cursor cursorPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{id}, null);

        if (cursorPhone != null) {
            while (cursorPhone.moveToNext()) {
                String number = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int typePhone = cursorPhone.getInt(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                if (number != null) {
                    itemPhones.add(new ItemPhone(number, typePhone));
                }
            }
            cursorPhone.close();
        }
        return itemPhones;
    }

    public static String getInitials(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        // split drops trailing empty pieces but keeps leading ones. For example, "  ann" gives
        // ["", "", "ann"] and returns "A", while " " gives an empty array and returns "#".
        String[] words = name.split(" ");
        if (words.length == 0) {
            return "#";
        }
        StringBuilder initials = new StringBuilder();
        // The first letters of the first two non-empty words are taken. For example, "john ronald
        // smith" gives "jr", which is uppercased to "JR".
        for (String s : words) {
            if (s != null && !s.isEmpty()) {
                initials.append(s.charAt(0));
            }
            if (initials.length() == 2) {
                break;
            }
        }
        if (initials.length() == 0) {
            return "#";
        }
        return initials.toString().toUpperCase();
    }
}
