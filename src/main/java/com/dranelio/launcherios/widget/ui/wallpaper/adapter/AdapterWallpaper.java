/*
 * Shows a list of ItemWallpaper entries as LayoutWallpaper cells and forwards a tapped cell's
 * entry to WallpaperResult. The list is shared by reference, so whoever changes it must then call
 * notifyDataSetChanged.
 */
package com.dranelio.launcherios.widget.ui.wallpaper.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.ui.custom.LayoutWallpaper;
import com.dranelio.launcherios.widget.ui.wallpaper.item.ItemWallpaper;

import java.util.ArrayList;

public class AdapterWallpaper extends RecyclerView.Adapter<AdapterWallpaper.Holder> {
    private final WallpaperResult wallpaperResult;
    private final ArrayList<ItemWallpaper> arr;
    private final Handler handler;

    public AdapterWallpaper(ArrayList<ItemWallpaper> arrWallpaper, WallpaperResult wallpaperResult) {
        this.arr = arrWallpaper;
        this.wallpaperResult = wallpaperResult;
        // The Handler binds to the constructing thread's looper, and any message, whatever its
        // code, triggers a full refresh on that thread.
        this.handler = new Handler(msg -> {
            notifyDataSetChanged();
            return true;
        });
        // A throwaway thread queues a single refresh, which runs on the handler's thread shortly
        // after construction.
        new Thread(() -> handler.sendEmptyMessage(2)).start();
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemWallpaper item = arr.get(position);
        holder.layoutWallpaper.setPathImage(item);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LayoutWallpaper(parent.getContext()));
    }

    class Holder extends RecyclerView.ViewHolder {
        LayoutWallpaper layoutWallpaper;

        public Holder(@NonNull LayoutWallpaper layoutWallpaper) {
            super(layoutWallpaper);
            this.layoutWallpaper = layoutWallpaper;
            // The entry is looked up by layout position at tap time, so a null slot in the list is
            // passed on as null.
            layoutWallpaper.setOnClickListener(v -> wallpaperResult.onItemWallpaperClick(arr.get(getLayoutPosition())));
        }
    }
}
