/*
 * Feeds a RecyclerView with one spacer row followed by a searchable list of apps. The full list
 * stays in arrApp while arrFilter holds the rows shown, and every app row index is shifted by one
 * to skip the spacer at position 0. search rebuilds arrFilter from arrApp, and taps on app rows go
 * to the ItemAppClick callback. setLayoutTop has to be called before the spacer holder is created,
 * because the spacer height is read only then.
 */
package com.dranelio.launcherios.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.LayoutApp;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;

import java.text.Normalizer;
import java.util.ArrayList;

public class AdapterApp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ItemApplication> arrApp;
    private final ArrayList<ItemApplication> arrFilter;
    private final ItemAppClick itemAppClick;
    private int size;

    public AdapterApp(ArrayList<ItemApplication> arrApp, ItemAppClick itemAppClick) {
        this.arrApp = arrApp;
        // arrFilter starts as a separate copy, so all apps show before any search, and clearing it
        // in search leaves arrApp intact.
        this.arrFilter = new ArrayList<>(arrApp);
        this.itemAppClick = itemAppClick;
    }

    @Override
    public int getItemCount() {
        // The extra row is the spacer, so 5 matching apps give 6 rows.
        return arrFilter.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // App rows are offset by the spacer, so position 3 binds arrFilter.get(2).
        if (holder.getItemViewType() == 1) {
            ((AdapterApp.Holder) holder).layoutApp.setApp(arrFilter.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == 0 ? new AdapterApp.HolderTop(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top, parent, false))
                : new AdapterApp.Holder(new LayoutApp(parent.getContext()));
    }

    /**
     * Keeps an app when the lowercased text is a substring of its label or labelChange, either raw
     * or with combining marks removed after NFD. For example, "Café" becomes "Cafe", so the query
     * "cafe" matches. The query itself is not stripped. An empty query restores every app.
     */
    public void search(String text) {
        arrFilter.clear();
        if (text.isEmpty()) {
            arrFilter.addAll(arrApp);
        } else {
            for (ItemApplication app :
                    arrApp) {
                String no_diacritics = Normalizer.normalize(app.getLabel(), Normalizer.Form.NFD)
                        .replaceAll("\\p{M}", "");
                // Stays null when there is no changed label, so the later null check skips that
                // comparison.
                String no_diacriticsChange = null;
                if (app.getLabelChange() != null) {
                    no_diacriticsChange = Normalizer.normalize(app.getLabelChange(), Normalizer.Form.NFD)
                            .replaceAll("\\p{M}", "");
                }
                if (app.getLabel().toLowerCase().contains(text.toLowerCase())
                        || (app.getLabelChange() != null && app.getLabelChange().toLowerCase().contains(text.toLowerCase()))
                        || no_diacritics.toLowerCase().contains(text.toLowerCase())
                        || (no_diacriticsChange != null && no_diacriticsChange.toLowerCase().contains(text.toLowerCase())))
                    arrFilter.add(app);
            }
        }
        // Rows may appear or disappear anywhere, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setLayoutTop(int size) {
        this.size = size;
    }

    class HolderTop extends RecyclerView.ViewHolder {
        private View vTop;

        public HolderTop(@NonNull View itemView) {
            super(itemView);
            vTop = itemView.findViewById(R.id.v_Top);
            // size is in pixels and is 0 if setLayoutTop was never called. Calling setLayoutTop
            // later does not resize a spacer that already exists.
            vTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
    }


    class Holder extends RecyclerView.ViewHolder {
        private final LayoutApp layoutApp;

        public Holder(@NonNull View itemView) {
            super(itemView);
            layoutApp = (LayoutApp) itemView;
            // Reads arrFilter at click time, so the tapped app follows the latest search result.
            layoutApp.setOnClickListener(v -> AdapterApp.this.itemAppClick.onItemAppClick(arrFilter.get(getLayoutPosition() - 1)));
        }
    }

    public interface ItemAppClick {
        void onItemAppClick(ItemApplication app);
    }
}
