/*
 * Shows a list of ItemApplication entries, one LayoutIconChange row each, and turns each row's
 * pick and reset actions into IconSettingResult callbacks that carry the app at that row. The
 * adapter keeps the caller's list by reference, so the caller owns it, and updateItem redraws a
 * single row after an entry changes.
 */
package com.dranelio.launcherios.widget.ui.icon.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.LayoutIconChange;

import java.util.ArrayList;

public class AdapterIcon extends RecyclerView.Adapter<AdapterIcon.Holder> {
    private final ArrayList<ItemApplication> arr;
    private final IconSettingResult iconSettingResult;

    public AdapterIcon(ArrayList<ItemApplication> arr, IconSettingResult iconSettingResult) {
        this.arr = arr;
        this.iconSettingResult = iconSettingResult;
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.layoutIcon.setApp(arr.get(position));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LayoutIconChange(parent.getContext()));
    }

    public void updateItem(ItemApplication itemApplication) {
        // indexOf compares with equals, so the argument must equal an element of the list for the
        // right row to redraw.
        int pos = arr.indexOf(itemApplication);
        notifyItemChanged(pos);
    }

    class Holder extends RecyclerView.ViewHolder {
        LayoutIconChange layoutIcon;

        public Holder(@NonNull LayoutIconChange layoutIcon) {
            super(layoutIcon);
            this.layoutIcon = layoutIcon;

            layoutIcon.setLayoutClick(new LayoutIconChange.LayoutIconClick() {
                @Override
                public void onPick() {
                    // getLayoutPosition is read at click time, so a recycled holder reports the
                    // app it shows now, not the one it held when created.
                    iconSettingResult.onMakeIcon(arr.get(getLayoutPosition()));
                }

                @Override
                public void onReset() {
                    iconSettingResult.onResetIcon(arr.get(getLayoutPosition()));
                }
            });
        }
    }


    public interface IconSettingResult {
        void onMakeIcon(ItemApplication itemApplication);

        void onResetIcon(ItemApplication itemApplication);
    }
}
