/*
 * Keeps a fixed number of contact slots for a reorderable RecyclerView list. Slots without a
 * contact hold null. changeData fills one slot. onItemMove shifts entries while a row is dragged,
 * and onUp then rebinds every row. getArrContact gives back only the filled slots, in their
 * current order.
 */
package com.dranelio.launcherios.widget.widget.editwidget.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewItemContact;

import java.util.ArrayList;
import java.util.Collections;

public class AdapterContact extends RecyclerView.Adapter<AdapterContact.Holder> {
    private final int size;
    private final ArrayList<ItemContact> arrContact;
    private final OnItemContactClick onItemContactClick;
    private boolean change;

    /**
     * Contacts beyond size are dropped, and missing ones are padded with null; with size 4 and two
     * contacts a and b, the list becomes [a, b, null, null].
     */
    public AdapterContact(ArrayList<ItemContact> arrContact, int size, OnItemContactClick onItemContactClick) {
        this.size = size;
        this.arrContact = new ArrayList<>();
        // Fill up to size slots, empty slots are null
        for (int i = 0; i < size; i++) {
            if (i < arrContact.size()) this.arrContact.add(arrContact.get(i));
            else this.arrContact.add(null);
        }
        this.onItemContactClick = onItemContactClick;
    }

    /**
     * Replaces the slot in place, so the list length stays equal to size and the other slots keep
     * their positions.
     */
    public void changeData(int position, ItemContact itemContact) {
        arrContact.remove(position);
        arrContact.add(position, itemContact);
        notifyItemChanged(position);
    }

    /**
     * Nulls are skipped, so the result can be shorter than size; [a, null, b, null] gives [a, b].
     */
    public ArrayList<ItemContact> getArrContact() {
        ArrayList<ItemContact> arr = new ArrayList<>();
        for (ItemContact item : arrContact) {
            if (item != null) arr.add(item);
        }
        return arr;
    }

    @Override
    public int getItemCount() {
        // The count is the fixed slot count, so empty slots are still shown as rows.
        return size;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.itemContact.setItemContact(arrContact.get(position));
        // Only the last slot hides its divider, and this check uses the position, not the contact.
        if (position >= size - 1) holder.vDivider.setVisibility(View.GONE);
        else holder.vDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Moves one entry by swapping it with its neighbour one step at a time, which shifts the
     * entries in between by one. Moving 0 to 2 in [a, b, c] swaps (0,1) and then (1,2), which
     * gives [b, c, a].
     */
    public void onItemMove(int fromPosition, int toPosition) {
        change = true;
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrContact, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrContact, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * After a drag, notifyItemMoved alone leaves the dividers bound to their old positions. When a
     * move happened, every row is rebound once here, and the flag is cleared so a release without
     * a move rebinds nothing.
     */
    public void onUp() {
        if (change) {
            change = false;
            notifyItemRangeChanged(0, arrContact.size());
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        View vDivider;
        ViewItemContact itemContact;

        public Holder(View itemView) {
            super(itemView);
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            vDivider = itemView.findViewById(R.id.v_divider);
            itemContact = itemView.findViewById(R.id.v_contact);
            // Each row is 12.3% of the screen width high (132 px at 1080 px).
            itemContact.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (((float) screenWidth) * 12.3f / 100f)));
            // A list with a single slot gets a rounded background on that row and hides its drag
            // handle, since there is nothing to reorder.
            if (size == 1) {
                itemContact.setBackground(OtherUtils.bgIcon(
                        Color.parseColor("#2c2c2e"),
                        ((float) screenWidth) * 12.4f / 100f));
                itemContact.goneDrag();
            }
            // The callback receives the row's layout position, not a contact, and that position
            // can point at a null slot.
            itemContact.setOnClickListener(v -> onItemContactClick.onContactClick(getLayoutPosition()));
        }
    }

    public interface OnItemContactClick {
        void onContactClick(int position);
    }
}
