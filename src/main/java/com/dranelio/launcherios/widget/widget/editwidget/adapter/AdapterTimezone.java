/*
 * Lists time-zone entries in ItemWorldClock rows and filters them as the user searches. setData
 * adds entries to both the full list and the shown list. search rebuilds the shown list from the
 * full list. A tap reports the entry at that row of the shown list through TimezoneResult.
 */
package com.dranelio.launcherios.widget.widget.editwidget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

import java.util.ArrayList;

public class AdapterTimezone extends RecyclerView.Adapter<AdapterTimezone.Holder> {
    private final ArrayList<ItemTimeShow> arrTime;
    private final ArrayList<ItemTimeShow> arrFilter;
    private final TimezoneResult timezoneResult;

    public AdapterTimezone(TimezoneResult timezoneResult) {
        this.timezoneResult = timezoneResult;
        arrTime = new ArrayList<>();
        arrFilter = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return arrFilter.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ItemWorldClock(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        ItemTimeShow item = arrFilter.get(position);
        // Each row reads as the entry's short name, a comma, then its country name.
        holder.itemWorldClock.setTextCity(item.shortname + ", " + item.nameCountry);

    }

    /**
     * An entry matches if the text appears in its lowercased country name, name, alpha3 code or
     * short name. Since only the fields are lowercased, the text must already be lowercase to
     * match.
     */
    public void search(String text) {
        arrFilter.clear();
        for (ItemTimeShow i : arrTime) {
            if (i.nameCountry.toLowerCase().contains(text) ||
                    i.name.toLowerCase().contains(text) ||
                    i.alpha3.toLowerCase().contains(text) ||
                    i.shortname.toLowerCase().contains(text)) {
                arrFilter.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The new data is appended without clearing the lists, so a second call adds its entries after
     * the first set instead of replacing them.
     */
    public void setData(ArrayList<ItemTimeShow> data) {
        arrTime.addAll(data);
        arrFilter.addAll(data);
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        ItemWorldClock itemWorldClock;

        public Holder(View itemView) {
            super(itemView);
            itemWorldClock = (ItemWorldClock) itemView;
            // The entry is read from the filtered list at the row's current layout position, so
            // taps follow the latest search.
            itemWorldClock.setOnClickListener(view -> {
                timezoneResult.onItemClick(arrFilter.get(getLayoutPosition()));
            });
        }
    }

    public interface TimezoneResult {
        void onItemClick(ItemTimeShow itemTimeShow);
    }
}
