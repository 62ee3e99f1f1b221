/*
 * Binds a list of apps to ViewItemLibrary rows, giving each row its app and the shared category
 * list. A row tap is forwarded to the ItemCategoryResult callback with the tapped app. Both lists
 * are held by reference, so changes the owner makes appear after a notify call.
 */
package com.dranelio.launcherios.widget.ui.library.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.item.ItemCategory;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.ViewItemLibrary;

import java.util.ArrayList;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.Holder>{
    private final ArrayList<ItemApplication> arr;
    private final ItemCategoryResult itemCategoryResult;
    private final ArrayList<ItemCategory> arrCategory;
    public AdapterCategory(ArrayList<ItemApplication> arr, ArrayList<ItemCategory> arrCategory, ItemCategoryResult itemCategoryResult) {
        this.arr = arr;
        this.itemCategoryResult = itemCategoryResult;
        this.arrCategory = arrCategory;
    }
    @Override
    public int getItemCount() {
        return arr.size();
    }
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.ll.setApp(arr.get(position), arrCategory);
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ViewItemLibrary(parent.getContext()));
    }
    class Holder extends RecyclerView.ViewHolder {
        ViewItemLibrary ll;
        public Holder(@NonNull  ViewItemLibrary ll) {
            super(ll);
            this.ll = ll;
            // The listener is set once per holder, and the position is read at tap time, so a
            // recycled holder reports the app it currently shows.
            ll.setLayoutClick(() -> itemCategoryResult.onItemClick(arr.get(getLayoutPosition())));
        }
    }
    public void updateItem(ItemApplication itemApplication){
        // Finds the row using equals on the item, so the caller must pass the object the list
        // holds or one equal to it.
        notifyItemChanged(arr.indexOf(itemApplication));
    }
    public interface ItemCategoryResult{
        void onItemClick(ItemApplication itemApplication);
    }
}
