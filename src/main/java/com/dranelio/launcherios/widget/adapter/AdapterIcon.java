/*
 * Shows a grid of icon previews and reports the chosen icon's path list through IconResult. The
 * constructor asks GetData for the icons, and its callback appends them and refreshes the whole
 * list, so the adapter reports zero items until that callback runs. Each cell is a fixed-size grey
 * card, and binding renders the ItemIcon at that position into a vector drawable with the value
 * 150.
 */
package com.dranelio.launcherios.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.VectorDrawableCreator;
import com.dranelio.launcherios.widget.widget.icon.GetData;
import com.dranelio.launcherios.widget.widget.icon.item.ItemIcon;
import com.dranelio.launcherios.widget.widget.icon.item.ItemPaths;

import java.nio.BufferOverflowException;
import java.util.ArrayList;

public class AdapterIcon extends RecyclerView.Adapter<AdapterIcon.Holder> {
    private final IconResult iconResult;
    private final ArrayList<ItemIcon> arr = new ArrayList<>();

    public AdapterIcon(Context context, IconResult iconResult) {
        this.iconResult = iconResult;
        GetData.getIconData(context, itemIcons -> {
            // Each callback adds to what is already in arr rather than replacing it.
            arr.addAll(itemIcons);
            notifyDataSetChanged();
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView im;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // The dimension is returned in pixels and truncated to an int, so the cell sizing
            // below works in whole pixels.
            int margin = (int) itemView.getResources().getDimension(R.dimen.pa_rv_icon);
            // Cell width is a sixth of the screen. Example: 1080 px wide with margin 10 gives a card
            // of 180 - 20 = 160 px, and the margin on each side brings the cell back to
            // 180, so six cells fit across.
            int cardSize =  (itemView.getResources().getDisplayMetrics().widthPixels / 6) - (margin * 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardSize, cardSize);
            // The card is square, with the same margin on all four sides.
            params.setMargins(margin,margin,margin,margin);
            CardView cv = itemView.findViewById(R.id.cv);
            cv.setLayoutParams(params);
            cv.setCardBackgroundColor(Color.parseColor("#757575"));
            im = itemView.findViewById(R.id.v_color);
            // The padding is twice the margin on every side. For example, a 160 px card with
            // margin 10 leaves 160 - 40 = 120 px for the icon.
            im.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
            // Only the paths list of the item at the current position is passed on, and it is the
            // same list object held in arr.
            im.setOnClickListener(v -> iconResult.onResultIcon(arr.get(getLayoutPosition()).paths));
        }
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        try {
            // If building the drawable overflows a buffer, the holder shows no icon.
            holder.im.setImageDrawable(VectorDrawableCreator.getVector(holder.im.getContext(), arr.get(position), 150));
        } catch (BufferOverflowException ignore) {
            // A recycled holder would otherwise keep the icon from its previous position, so the
            // drawable is cleared explicitly.
            holder.im.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This reuses the item_color layout, so that layout must contain the cv and v_color views
        // that the holder looks up.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    public interface IconResult {
        void onResultIcon(ArrayList<ItemPaths> paths);
    }
}
