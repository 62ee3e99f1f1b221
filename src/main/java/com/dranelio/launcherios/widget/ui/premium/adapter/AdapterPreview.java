/*
 * Feeds a RecyclerView with four fixed preview screenshots from the app assets. Each item is a
 * ViewItemPreview card centered inside a plain LinearLayout wrapper. The holder keeps a direct
 * reference to the card, so binding only passes in the image name.
 */
package com.dranelio.launcherios.widget.ui.premium.adapter;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.ui.premium.custom.ViewItemPreview;

public class AdapterPreview extends RecyclerView.Adapter<AdapterPreview.Holder> {
    /**
     * Display order of the screenshots. ViewItemPreview.setImage resolves these names under the
     * assets folder "pro/".
     */
    private final String[] image = new String[]{"im_pro_3.png", "im_pro_4.png", "im_pro_1.png", "im_pro_2.png"};

    @Override
    public int getItemCount() {
        return image.length;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterPreview.Holder holder, int position) {
        holder.viewItem.setImage(image[position]);
    }

    @NonNull
    @Override
    public AdapterPreview.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DisplayMetrics dis = parent.getContext().getResources().getDisplayMetrics();
        int wItem = dis.widthPixels * 9 / 10;
        // The card is 90% of screen width with a 1281:739 aspect ratio. On a 1080 px screen that
        // is 972 x 560 (718308 / 1281 truncated).
        int hItem = wItem * 739 / 1281;
        // The wrapper lets the card's margins and horizontal centering take effect inside the
        // RecyclerView item.
        LinearLayout vLayout = new LinearLayout(parent.getContext());
        vLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewItemPreview vItem = new ViewItemPreview(parent.getContext());
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(wItem, hItem);
        int distance = dis.widthPixels / 20;
        // The side and bottom margins are 5% of width (54 px on 1080) and the top margin is 3% (32
        // px).
        par.setMargins(distance, dis.widthPixels * 3 / 100, distance, distance);
        vLayout.addView(vItem, par);
        return new Holder(vLayout, vItem);
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewItemPreview viewItem;

        public Holder(@NonNull View itemView, ViewItemPreview vItemPreview) {
            super(itemView);
            viewItem = vItemPreview;
        }
    }
}
