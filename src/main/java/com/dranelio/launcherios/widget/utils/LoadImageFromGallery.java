/*
 * Loads content URIs for every image in external MediaStore storage on an AsyncTask worker thread,
 * then passes the list to a ReadGalleryComplete listener on the main thread. It needs the
 * read-storage permission; without it, the listener receives null instead of a list.
 */
package com.dranelio.launcherios.widget.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

public class LoadImageFromGallery extends AsyncTask<Void, Void, ArrayList<Uri>> {
    private final Context context;
    private final ReadGalleryComplete readGalleryComplete;

    public LoadImageFromGallery(Context context, ReadGalleryComplete readGalleryComplete) {
        this.context = context;
        this.readGalleryComplete = readGalleryComplete;
    }

    @SuppressLint("Recycle")
    @Override
    protected ArrayList<Uri> doInBackground(Void... voids) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (CheckUtils.checkPer(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            Cursor cursor;
            // From Q on, the query sorts newest-taken first; on older releases it sorts by file
            // path in descending order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, sortOrder);
            } else {
                String sortOrder = MediaStore.Images.Media.DATA + " DESC";
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, sortOrder);
            }
            if (cursor != null) {
                // An empty cursor is already after the last row once moveToFirst runs, so the loop
                // body never executes and an empty list comes back.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long imageId = cursor.getLong(0);
                    cursor.getString(1);
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                    if (contentUri != null) {
                        // Inserting at index 0 reverses the query order. For example, DATE_TAKEN
                        // values 30, 20, 10 come back in the order 10, 20, 30.
                        uris.add(0, contentUri);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } else {
            return null;
        }
        return uris;
    }

    @Override
    protected void onPostExecute(ArrayList<Uri> uris) {
        super.onPostExecute(uris);
        // The listener gets either the URI list, which may be empty, or null when permission was
        // missing.
        readGalleryComplete.loadComplete(uris);
    }

    public interface ReadGalleryComplete {
        void loadComplete(ArrayList<Uri> uris);
    }
}
