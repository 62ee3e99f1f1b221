/*
 * Serves the calendar and contacts uris in tests from SQLite databases held in memory. install()
 * has Robolectric create two instances, one per authority; each onCreate builds its own database
 * with all three tables. The static list keeps them until uninstall() closes them. Every call
 * takes its table from the uri and hands the rest to SQLite, so rows written through one authority
 * are not seen through the other.
 */
package com.dranelio.launcherios.widget.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's calendar and contacts providers for the tests: an in-memory SQLite database with
 * the columns the program reads, one table per content uri (events; contacts; phones).
 */
public class WidgetCardProvider extends ContentProvider {

    private static final List<WidgetCardProvider> INSTALLED = new ArrayList<>();
    private SQLiteDatabase db;

    /** Registers the provider for the calendar and contacts authorities. */
    static void install() {
        // setupContentProvider creates the instance, runs onCreate and registers it under the
        // authority, so db is set before any call reaches it.
        INSTALLED.add(Robolectric.setupContentProvider(WidgetCardProvider.class, CalendarContract.AUTHORITY));
        INSTALLED.add(Robolectric.setupContentProvider(WidgetCardProvider.class, ContactsContract.AUTHORITY));
    }

    /** Closes the databases at the end of a test. */
    static void uninstall() {
        for (WidgetCardProvider provider : INSTALLED) provider.db.close();
        INSTALLED.clear();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, description TEXT, dtstart INTEGER,"
                + " dtend INTEGER, allDay INTEGER, displayColor INTEGER)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id TEXT, data1 TEXT, data2 INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended, for example …/events/1 for the first row. When
        // SQLiteDatabase.insert fails it returns -1, so the uri then ends in "-1".
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
