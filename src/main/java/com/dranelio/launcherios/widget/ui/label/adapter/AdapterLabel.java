/*
 * Lists apps in a RecyclerView, with one LayoutChangeLabel row per ItemApplication, and passes a
 * tap on a row to the ItemLabelClick callback along with that row's app. The adapter keeps the
 * list reference it was given, so updateItem can redraw a single row after the caller changes that
 * app.
 */
package com.dranelio.launcherios.widget.ui.label.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.LayoutChangeLabel;

import java.util.ArrayList;

public class AdapterLabel extends RecyclerView.Adapter<AdapterLabel.Holder> {
    private final ArrayList<ItemApplication> arrApp;
    private final ItemLabelClick itemLabelClick;

    public AdapterLabel(ArrayList<ItemApplication> arrApp, ItemLabelClick itemLabelClick) {
        this.arrApp = arrApp;
        this.itemLabelClick = itemLabelClick;
    }

    @Override
    public int getItemCount() {
        return arrApp.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.layout.setApp(arrApp.get(position));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new LayoutChangeLabel(parent.getContext()));
    }

    class Holder extends RecyclerView.ViewHolder {
        LayoutChangeLabel layout;

        public Holder(LayoutChangeLabel layout) {
            super(layout);
            this.layout = layout;
            // The position is read when the tap happens, not when the holder is built, because a
            // recycled holder shows different apps over its life.
            layout.setLayoutClick(() -> {
                int pos = getLayoutPosition();
                itemLabelClick.onChangeLabelClick(arrApp.get(pos));
            });
        }
    }

    public interface ItemLabelClick {
        void onChangeLabelClick(ItemApplication app);
    }

    public void updateItem(ItemApplication app) {
        // indexOf matches by equals, so the app must be in the list, or be equal to an element of
        // it, for the right row to redraw.
        notifyItemChanged(arrApp.indexOf(app));
    }
}
