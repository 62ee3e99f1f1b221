/*
 * Shows photo sources as rounded cards in a list, with a delete badge in each cell's top end
 * corner. Taps report the position through RemovePhoto: onRemove for the badge and onShowPhoto for
 * the photo. The list is kept by reference, so changes the caller makes to it show up on the next
 * bind or count. Every cell's view tree is built in code, sized from the screen width.
 */
package com.dranelio.launcherios.widget.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;

import java.util.ArrayList;

public class AdapterPhoto extends RecyclerView.Adapter<AdapterPhoto.Holder> {
    private final RemovePhoto removePhoto;
    private final ArrayList<String> arrPhoto;

    public AdapterPhoto(ArrayList<String> arrPhoto, RemovePhoto removePhoto) {
        this.arrPhoto = arrPhoto;
        this.removePhoto = removePhoto;
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ImageView im;

        public Holder(RelativeLayout itemView) {
            super(itemView);
            // The sizes come from the screen width W: the margin is W/25, the card side is 4W/25,
            // and the cell is 6W/25. With 1080 px, the margin is 43, the card is 172 and the cell
            // is 258, after integer division.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int margin = width / 25;
            int wCv = width * 4 / 25;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(wCv + margin * 2, wCv + margin * 2);
            itemView.setLayoutParams(params);
            CardView cardView = new CardView(itemView.getContext()) ;
            // The elevation uses integer division, so 1080 px gives 10.
            cardView.setCardElevation(width / 100);
            // The corner radius is 42/180 of the card side. For example, 172 gives about 40.1.
            cardView.setRadius(wCv * 42 / 180f);
            RelativeLayout re = new RelativeLayout(itemView.getContext());
            // -1 is MATCH_PARENT, so the inner layout fills the whole cell.
            itemView.addView(re,-1, -1);
            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(wCv, wCv);
            pa.setMargins(margin, margin, margin, margin);
            re.addView(cardView, pa);
            im = new ImageView(itemView.getContext());
            cardView.addView(im,-1,-1);
            ImageView view = new ImageView(itemView.getContext());
            view.setImageResource(R.drawable.ic_del_photo);
            view.setBackgroundResource(R.drawable.ic_bg_tv_notification);
            // The badge side is 1.5 times the margin, so a margin of 43 gives 64, and its inset s2
            // is 14.
            int s1 = 3 * margin / 2;
            RelativeLayout.LayoutParams pa2 = new RelativeLayout.LayoutParams(s1, s1);
            int s2 = margin / 3;
            pa2.setMargins(s2, s2, s2, s2);
            pa2.addRule(RelativeLayout.ALIGN_PARENT_END);
            // The badge is added to itemView after the inner layout, so it is drawn above the
            // card. ALIGN_PARENT_END keeps it in the top end corner.
            itemView.addView(view, pa2);
            view.setOnClickListener(v -> removePhoto.onRemove(getLayoutPosition()));
            im.setOnClickListener(v -> removePhoto.onShowPhoto(getLayoutPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return arrPhoto.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Glide decodes each photo at 150 x 150, center-crops it, and then rounds the bitmap's
        // corners by 35 px. This is separate from the card's own radius.
        RequestOptions options = new RequestOptions()
                .override(150, 150)
                .transform(new CenterCrop(), new RoundedCorners(35));
        // Glide.with(view) ties the request to that view. Loading into the same ImageView replaces
        // any earlier request when the holder is recycled.
        Glide.with(holder.im).load(arrPhoto.get(position)).apply(options).into(holder.im);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A bare RelativeLayout is enough here because the Holder constructor builds all of its
        // children.
        return new Holder(new RelativeLayout(parent.getContext()));
    }

    public interface RemovePhoto {
        void onRemove(int pos);
        void onShowPhoto(int pos);
    }
}
