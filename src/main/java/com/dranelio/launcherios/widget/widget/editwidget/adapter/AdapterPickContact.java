/*
 * Lists the device's contacts and filters them by name for ViewPickContact.
 * ContactUtils.getAllContact fills both the full list and the shown list through its callback.
 * search rebuilds the shown list from the full list. Row taps hand the shown contact at that row
 * to the ContactResult.
 */
package com.dranelio.launcherios.widget.widget.editwidget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.utils.ContactUtils;

import java.util.ArrayList;

public class AdapterPickContact extends RecyclerView.Adapter<AdapterPickContact.Holder> {
    private final ArrayList<ItemContact> arrContact, arrFilter;
    private final ContactResult contactResult;

    public AdapterPickContact(Context context, ContactResult contactResult) {
        this.contactResult = contactResult;
        arrContact = new ArrayList<>();
        arrFilter = new ArrayList<>();
        // The adapter starts empty and is refreshed only when the contact callback delivers its
        // result.
        ContactUtils.getAllContact(context, contacts -> {
            arrContact.addAll(contacts);
            arrFilter.addAll(contacts);
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return arrFilter.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Contact rows reuse the ItemWorldClock row view and show the name through its city text.
        return new Holder(new ItemWorldClock(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemContact itemContact = arrFilter.get(position);
        // A contact with a null or empty name is listed as the unknown string instead of a blank
        // row.
        if (itemContact.getName() != null && !(itemContact.getName().isEmpty())) {
            holder.itemWorldClock.setTextCity(itemContact.getName());
        } else {
            holder.itemWorldClock.setTextCity(holder.itemWorldClock.getContext().getString(R.string.unknown));
        }
    }

    /**
     * The match is a substring test against the lowercased name, so text must already be
     * lowercase. Contacts with a null name are left out of every search result, although the
     * initial unfiltered list shows them.
     */
    public void search(String text) {
        arrFilter.clear();
        for (ItemContact itemContact : arrContact) {
            if (itemContact.getName() != null && itemContact.getName().toLowerCase().contains(text))
                arrFilter.add(itemContact);
        }
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        ItemWorldClock itemWorldClock;

        public Holder(View itemView) {
            super(itemView);
            itemWorldClock = (ItemWorldClock) itemView;
            // The contact is looked up in the filtered list at tap time, so it matches the row as
            // it is shown after the latest search.
            itemWorldClock.setOnClickListener(view -> contactResult.onItemClick(arrFilter.get(getLayoutPosition())));
        }
    }

    public interface ContactResult {
        void onItemClick(ItemContact itemContact);
    }
}
