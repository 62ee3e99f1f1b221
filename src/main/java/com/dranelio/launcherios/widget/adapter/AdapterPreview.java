/*
 * Lists installed widget providers by their preview images and reports the tapped position through
 * PreviewItemClick. The list is kept by reference, so its order defines the positions the caller
 * receives. Each bind asks the provider for its preview drawable at the screen density and passes
 * it to Glide.
 */
package com.dranelio.launcherios.widget.adapter;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranelio.launcherios.widget.R;

import java.util.ArrayList;

public class AdapterPreview extends RecyclerView.Adapter<AdapterPreview.Holder>{
    private final PreviewItemClick previewItemClick;
    private final ArrayList<AppWidgetProviderInfo> arr;

    public AdapterPreview(ArrayList<AppWidgetProviderInfo> arr, PreviewItemClick previewItemClick) {
        this.arr = arr;
        this.previewItemClick = previewItemClick;
    }
    class Holder extends RecyclerView.ViewHolder {
        ImageView im;

        public Holder(@NonNull View itemView) {
            super(itemView);
            im = itemView.findViewById(R.id.im_preview);
            // Only the position is reported, so the receiver must look it up in the same list it
            // gave the adapter.
            im.setOnClickListener(v -> previewItemClick.onItemPreviewClick(getLayoutPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Context context = holder.im.getContext();
        // loadPreviewImage returns null when a provider declares no preview image.
        Glide.with(holder.im).load(arr.get(position).loadPreviewImage(context, context.getResources().getDisplayMetrics().densityDpi)).into(holder.im);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item_preview_widget layout must contain the im_preview view that the holder looks
        // up.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_widget,parent,false));
    }

    public interface PreviewItemClick {
        void onItemPreviewClick(int pos);
    }
}
