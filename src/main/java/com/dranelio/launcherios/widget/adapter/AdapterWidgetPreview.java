/*
 * Lists widget previews for a RecyclerView and filters them by search text. Null entries in arr
 * become header rows (ViewHeaderWidget), other entries become app rows (LayoutApp), and one footer
 * row always comes last. Display is driven by arrFilter, a working copy of arr: searching rebuilds
 * it from arr and notifyDataSetChanged redraws. Clicks on app rows and header actions both go to
 * the shared PreviewClickResult, and isAdd set in updateData is pushed to headers when they are
 * created or bound.
 */
package com.dranelio.launcherios.widget.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.LayoutApp;
import com.dranelio.launcherios.widget.widget.view.search.ViewHeaderWidget;
import com.dranelio.launcherios.widget.widget.view.setting.ItemWidgetPreview;
import com.dranelio.launcherios.widget.widget.view.setting.PreviewClickResult;

import java.util.ArrayList;

public class AdapterWidgetPreview extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<ItemWidgetPreview> arr;
    private final ArrayList<ItemWidgetPreview> arrFilter;
    private final PreviewClickResult previewClickResult;
    private boolean isAdd;

    public AdapterWidgetPreview(ArrayList<ItemWidgetPreview> arr, PreviewClickResult previewClickResult) {
        this.arr = arr;
        this.arrFilter = new ArrayList<>(arr);
        this.previewClickResult = previewClickResult;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty filter still shows one row.
        return arrFilter.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the filtered list are the footer: with 3 filtered items the count is 4
        // and position 3 returns 2. Null items map to the header type 0.
        if (position >= arrFilter.size()) return 2;
        if (arrFilter.get(position) == null) return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // App rows take per-position data; headers take the current add state; the footer binds nothing.
        if (holder instanceof Holder) {
            ((Holder) holder).layoutApp.setApp(arrFilter.get(position).getApp());
        } else if (holder instanceof HolderTop) {
            ((HolderTop) holder).viewHeaderWidget.setAdd(isAdd);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new HolderTop(new ViewHeaderWidget(viewGroup.getContext()));
        }
        if (i == 2) return new HolderBot(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bot, viewGroup, false));
        return new Holder(new LayoutApp(viewGroup.getContext()));
    }

    /**
     * Case-insensitive substring match on the app label, so "cal" keeps "Calendar". Null header
     * entries are skipped, so results hold only app rows plus the footer. An empty query leaves
     * the filter empty.
     */
    public void onSearch(String s) {
        arrFilter.clear();
        if (!s.isEmpty()) {
            for (ItemWidgetPreview item : arr) {
                if (item != null) {
                    if (item.getApp().getLabel().toLowerCase().contains(s.toLowerCase())) {
                        arrFilter.add(item);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void onStartSearch() {
        arrFilter.clear();
        notifyDataSetChanged();
    }

    public void onStopSearch() {
        arrFilter.clear();
        arrFilter.addAll(arr);
        notifyDataSetChanged();
    }

    /**
     * Restores the full list and sets isAdd when any app has one fixed package name. Headers pick
     * it up on bind.
     */
    public void updateData() {
        arrFilter.clear();
        arrFilter.addAll(arr);
        for (ItemWidgetPreview item : arr) {
            if (item != null && item.getApp() != null && "com.remi.widget".equals(item.getApp().getPkg())) {
                isAdd = true;
                break;
            }
        }
        notifyDataSetChanged();
    }

    class HolderTop extends RecyclerView.ViewHolder {

        final ViewHeaderWidget viewHeaderWidget;

        public HolderTop(@NonNull View itemView) {
            super(itemView);
            viewHeaderWidget = (ViewHeaderWidget) itemView;
            viewHeaderWidget.setPreviewClickResult(previewClickResult);
            // Set again on each bind, so a later updateData also reaches headers that already
            // exist.
            viewHeaderWidget.setAdd(isAdd);
        }

    }

    class HolderBot extends RecyclerView.ViewHolder {

        public HolderBot(@NonNull View itemView) {
            super(itemView);
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        final LayoutApp layoutApp;

        public Holder(@NonNull View itemView) {
            super(itemView);
            layoutApp = (LayoutApp) itemView;
            layoutApp.setTheme(Color.BLACK, Color.parseColor("#40333333"));
            // The click handler reads arrFilter at click time, so it follows the current filter.
            // Only non-null items get this holder type.
            layoutApp.setOnClickListener(v -> previewClickResult.onItemWidgetClick(arrFilter.get(getLayoutPosition())));
        }

    }

}
