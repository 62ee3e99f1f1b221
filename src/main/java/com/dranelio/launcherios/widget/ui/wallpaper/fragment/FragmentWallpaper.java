/*
 * Fills a three-column grid of wallpapers from one of two sources, chosen by the link argument.
 * With a non-empty link, initData downloads a JSON array on a worker thread, keeps complete
 * entries and hands them to the main-thread handler, which appends them and refreshes the adapter.
 * With no link, onResume empties the wallpaper folder and rebuilds the list from device images in
 * the "Launcher Wallpaper" album. The list lives from onCreate onward, while the adapter is
 * rebuilt in each onViewCreated, and onResume relies on that adapter already existing.
 */
package com.dranelio.launcherios.widget.ui.wallpaper.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.ui.wallpaper.adapter.AdapterWallpaper;
import com.dranelio.launcherios.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dranelio.launcherios.widget.ui.wallpaper.item.ItemWallpaper;
import com.dranelio.launcherios.widget.utils.OtherUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

public class FragmentWallpaper extends Fragment {
    /**
     * Bound to the main looper in onCreate; any message refreshes whichever adapter is current,
     * and posted runnables share the same queue.
     */
    private Handler handler;
    private AdapterWallpaper adapterWallpaper;
    /**
     * Held only as a field and not stored in the arguments, so a fragment recreated by the system
     * has it null.
     */
    private WallpaperResult wallpaperResult;
    /**
     * Created in onCreate, so it survives view recreation and lets initData skip reloading.
     */
    private ArrayList<ItemWallpaper> arrWallpaper;
    private String link;

    public static FragmentWallpaper newInstance(String link, WallpaperResult wallpaperResult) {
        FragmentWallpaper fragment = new FragmentWallpaper();
        fragment.setWallpaperResult(wallpaperResult);
        Bundle bundle = new Bundle();
        // Despite the key name, this carries the JSON link; an empty or absent value selects the
        // local-album mode.
        bundle.putString("ARG_POSITION", link);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrWallpaper = new ArrayList<>();
        handler = new Handler(msg -> {
            adapterWallpaper.notifyDataSetChanged();
            return true;
        });

        // Without arguments, link stays null, which is treated the same as an empty link.
        if (getArguments() == null) {
            return;
        }
        link = getArguments().getString("ARG_POSITION", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local mode rebuilds the list on every resume, which under the pager's behavior means
        // each time this page becomes current.
        if (link == null || link.isEmpty()) {
            if (getContext() == null)
                return;
            File file = new File(OtherUtils.makePathWallpaper(getContext()));
            if (file.exists()) {
                File[] list = file.listFiles();
                if (list != null && list.length > 0)
                    for (File f : list) {
                        f.delete();
                    }
            }
            arrWallpaper.clear();
            // Slot 0 always holds null, so the first cell is bound to and reports a null entry,
            // followed by the album images.
            arrWallpaper.add(null);
            final String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            };
            Cursor cursor;
            // From Android Q on, rows are sorted by DATE_TAKEN descending; older versions sort
            // descending by the file path column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cursor = getContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            } else {
                cursor = getContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Images.Media.DATA + " DESC");
            }
            if (cursor != null) {
                cursor.moveToFirst();
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs.
                while (!cursor.isAfterLast()) {
                    String bucketName = cursor.getString(1);
                    // Only rows whose bucket is exactly "Launcher Wallpaper" are kept; for
                    // example, _ID 42 yields the external images URI with /42 appended.
                    if (bucketName != null && bucketName.equals("Launcher Wallpaper")) {
                        long id = cursor.getLong(0);
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        if (uri != null) {
                            arrWallpaper.add(new ItemWallpaper(null, uri.toString()));
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // Called directly because onResume runs on the main thread after onViewCreated has set
            // the adapter.
            adapterWallpaper.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        // Each new view gets a new adapter over the same list; the lambda checks for a null
        // callback because the field may be unset.
        recyclerView.setAdapter(adapterWallpaper = new AdapterWallpaper(arrWallpaper, item -> {
            if (wallpaperResult != null)
                wallpaperResult.onItemWallpaperClick(item);
        }));
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3, GridLayoutManager.VERTICAL, false));
        initData();
    }

    private void initData() {
        // Skips the download when entries are already present, for example after the view is
        // recreated; local mode is handled in onResume instead.
        if (arrWallpaper.size() > 0)
            return;
        if (link == null || link.isEmpty())
            return;
        new Thread(() -> {
            StringBuilder json = new StringBuilder();
            // Any failure to open or read the URL is swallowed, leaving json empty and the list
            // unchanged, so the next onViewCreated tries again.
            try {
                URL url = new URL(link);
                BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
                try {
                    String inputLine;
                    while ((inputLine = reader.readLine()) != null) {
                        json.append(inputLine);
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
            ArrayList<ItemWallpaper> loaded = new ArrayList<>();
            if (json.length() > 0) {
                Type type = new TypeToken<ArrayList<ItemWallpaper>>() {
                }.getType();
                ArrayList<ItemWallpaper> arr = null;
                try {
                    // Malformed JSON throws JsonParseException and leaves arr null, which produces
                    // an empty result.
                    arr = new Gson().fromJson(json.toString(), type);
                } catch (JsonParseException ignored) {
                }
                if (arr != null && arr.size() > 0) {
                    for (ItemWallpaper item : arr) {
                        // Entries with a missing or empty link or thumb are dropped; for example,
                        // of three entries where one lacks thumb, two are added.
                        if (item.link != null && !item.link.isEmpty() &&
                                item.thumb != null && !item.thumb.isEmpty())
                            loaded.add(item);
                    }
                }
            }
            // The append is posted so the adapter's list changes only on the main thread, and the
            // refresh message queued after it runs after the append because both share one ordered
            // queue.
            handler.post(() -> arrWallpaper.addAll(loaded));
            handler.sendEmptyMessage(1);
        }).start();
    }

    /**
     * Must be called before the fragment is shown for taps to reach anyone; newInstance does this.
     */
    public void setWallpaperResult(WallpaperResult wallpaperResult) {
        this.wallpaperResult = wallpaperResult;
    }
}
