/*
 * Supplies colour and gradient swatches for picking a background, together with a custom-colour
 * picker tile and an add-image tile. Three lists are built once. arrAll holds two null slots, the
 * default gradients, then the colorNumberList colours. arrColor holds one null slot and the plain
 * colours. arr is what the view shows, and showAll and showColor replace its contents. Row 0
 * always opens a colour picker, and the other rows report their position and item through
 * BackgroundResult.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemBackground;
import com.dranelio.launcherios.widget.item.ItemColorDefault;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_color_clock.utils.UtilsColorClock;

import java.util.ArrayList;

public class AdapterBackground extends RecyclerView.Adapter<AdapterBackground.Holder> {
    private final ArrayList<ItemBackground> arr;
    private final ArrayList<ItemBackground> arrAll;
    private final ArrayList<ItemBackground> arrColor;
    private final BackgroundResult backgroundResult;

    public AdapterBackground(Context context, boolean isColor, BackgroundResult backgroundResult) {
        this.backgroundResult = backgroundResult;
        this.arrAll = new ArrayList<>();
        this.arrColor = new ArrayList<>();
        arr = new ArrayList<>();

        // The nulls reserve slot 0 for the picker and slot 1 for the add-image tile in arrAll.
        // arrColor reserves only the picker slot.
        arrAll.add(null);
        arrAll.add(null);
        arrColor.add(null);

        // Only when isColor is false does arr get a single leading null plus the default gradients
        // from UtilsColorClock.
        if (!isColor) {
            arr.add(null);
            for (ItemColorDefault itemColor : UtilsColorClock.getArrBg()) {
                ItemBackground itemBackground = new ItemBackground(itemColor, null);
                arrAll.add(itemBackground);
                arr.add(itemBackground);
            }
        }

        // Each colour makes three separate ItemBackground objects, one for each list.
        for (int color : context.getResources().getIntArray(R.array.colorNumberList)) {
            arrAll.add(new ItemBackground(new ItemColorDefault(color), null));
            arrColor.add(new ItemBackground(new ItemColorDefault(color), null));
            arr.add(new ItemBackground(new ItemColorDefault(color), null));
        }
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterBackground.Holder holder, int position) {
        // Row 0 is drawn as the picker icon whatever arr holds at index 0.
        if(position == 0){
            holder.im.setBackgroundColor(Color.TRANSPARENT);
            holder.im.setImageResource(R.drawable.ic_color);
        } else if(position == 1 && arr.get(position) == null){
            holder.im.setBackgroundColor(Color.TRANSPARENT);
            holder.im.setImageResource(R.drawable.ic_add_avatar);
        } else {
            ItemBackground item = arr.get(position);
            // An image takes precedence over colours. The view background is cleared first so a
            // colour from a recycled row does not show behind it.
            if (item.getImage() != null) {
                holder.im.setBackgroundColor(Color.TRANSPARENT);
                Glide.with(holder.im.getContext()).load(item.getImage()).into(holder.im);
            } else {
                // A value of -1 in both cC and cE marks a flat colour, which is painted as the
                // view background with the image removed. Any other combination becomes a gradient
                // drawable built from cS, cC and cE.
                if (item.getItemColorDefault().cC == -1 && item.getItemColorDefault().cE == -1) {
                    holder.im.setImageResource(0);
                    holder.im.setBackgroundColor(item.getItemColorDefault().cS);
                } else{
                    holder.im.setBackgroundColor(Color.TRANSPARENT);
                    holder.im.setImageDrawable(OtherUtils.makeBgColor(item.getItemColorDefault().cS, item.getItemColorDefault().cC, item.getItemColorDefault().cE));
                }
            }
        }
    }

    @NonNull
    @Override
    public AdapterBackground.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterBackground.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    public void showAll() {
        // A refresh happens only when the sizes differ. The constructor's lists differ in their
        // null slots; for example, with g gradients and c colours, arrAll has 2+g+c entries and
        // arr starts with 1+g+c.
        if(arr.size() != arrAll.size()){
            arr.clear();
            arr.addAll(arrAll);
            notifyDataSetChanged();
        }
    }

    public void showColor() {
        if(arr.size() != arrColor.size()){
            arr.clear();
            arr.addAll(arrColor);
            notifyDataSetChanged();
        }
    }

    public interface BackgroundResult{
        void onBackgroundResult(int pos, ItemBackground item);
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ImageView im;

        public Holder(@NonNull View itemView) {
            super(itemView);
            int pa = (int) itemView.getResources().getDimension(R.dimen.pa_rv);
            // Same five-across tile sizing as the avatar list.
            int size = itemView.getResources().getDisplayMetrics().widthPixels / 5 - pa * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(pa, pa, pa, pa);
            itemView.findViewById(R.id.cv).setLayoutParams(params);

            im = itemView.findViewById(R.id.v_color);
            im.setOnClickListener(v -> {
                int position = getLayoutPosition();
                if (position == 0) {//Lấy mã màu tự chọn
                    ColorPickerDialogBuilder
                            .with(im.getContext())
                            .setTitle(im.getContext().getString(R.string.choose_color))
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(selectedColor -> {
                            })
                            .setPositiveButton(itemView.getContext().getString(R.string.ok_pre), (dialog, selectedColor, allColors) -> {
                                // A selected colour of 0 is ignored, so nothing is reported. Any
                                // other colour is reported at position 0 as a new flat-colour
                                // item.
                                if(selectedColor != 0){
                                    backgroundResult.onBackgroundResult(0, new ItemBackground(new ItemColorDefault(selectedColor), null));
                                }
                            })
                            .setNegativeButton(itemView.getContext().getString(R.string.cancel), (dialog, which) -> {
                            })
                            .build()
                            .show();
                } else {
                    // The reported item may be null when row 1 is the add-image slot.
                    backgroundResult.onBackgroundResult(position, arr.get(position));
                }
            });
        }
    }
}
