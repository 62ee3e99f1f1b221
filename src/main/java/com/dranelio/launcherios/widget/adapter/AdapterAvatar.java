/*
 * Lists avatar images stored as files in an Avatar folder under OtherUtils.getStore, preceded by
 * an add tile. Row 0 is the add tile. Row 1 is a built-in phone image from assets, which is the
 * empty-string entry at index 0 of arrAvatar. Later rows load their file paths with Glide. A tap
 * reports null for the add tile, or the row's path (empty for the built-in image), through
 * AvatarResult. onAddImage appends a new path at the end.
 */
package com.dranelio.launcherios.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.OtherUtils;

import java.io.File;
import java.util.ArrayList;

public class AdapterAvatar extends RecyclerView.Adapter<AdapterAvatar.Holder> {
    private final ArrayList<String> arrAvatar;
    private final AvatarResult avatarResult;

    public AdapterAvatar(Context context, AvatarResult avatarResult) {
        this.avatarResult = avatarResult;
        arrAvatar = new ArrayList<>();
        loadData(context);
    }

    // load dữ liệu
    private void loadData(Context context) {
        if (arrAvatar.size() > 0) {
            arrAvatar.clear();
        }
        String path = OtherUtils.getStore(context) + "/Avatar";
        File mFolder = new File(path);
        // A missing folder is created and contributes no entries, leaving only the built-in image
        // after the add tile.
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        } else {
            File[] listFile = mFolder.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File file : listFile) {
                    arrAvatar.add(file.getPath());
                }
            }
        }
        // The empty string marks the built-in asset image, and inserting it at index 0 keeps it in
        // the first slot after the add tile.
        arrAvatar.add(0, "");
    }

    @Override
    public int getItemCount() {
        // The extra row is the add tile, so 3 files give 4 entries and 5 rows.
        return arrAvatar.size() + 1;
    }

    public void onAddImage(String pathImage) {
        arrAvatar.add(pathImage);
        // Rows are offset by one, so an entry appended at index 4 (list size now 5) appears at row
        // 5, which is arrAvatar.size().
        notifyItemInserted(arrAvatar.size());
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterAvatar.Holder holder, int position) {
        if (position == 0) {
            holder.im.setImageResource(R.drawable.ic_add_avatar);
        } else {
            if (arrAvatar.get(position - 1).isEmpty()) {
                holder.im.setImageBitmap(OtherUtils.getBitmapFromAsset(holder.im.getContext(), "image/im_phone.png"));
            } else {
                Glide.with(holder.im.getContext()).load(arrAvatar.get(position - 1)).into(holder.im);
            }
        }
    }

    @NonNull
    @Override
    public AdapterAvatar.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterAvatar.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false));
    }

    public interface AvatarResult {
        void onAvatar(String pathAvatar);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView im;

        public Holder(@NonNull View itemView) {
            super(itemView);
            im = itemView.findViewById(R.id.im_avatar);
            CardView cv = itemView.findViewById(R.id.cv);
            int pa = (int) itemView.getResources().getDimension(R.dimen.pa_rv);
            // Five tiles fit across the screen: each side is a fifth of the width minus the margin
            // on both sides. For example, 1080 px with pa of 10 gives 216 - 20 = 196.
            int size = itemView.getResources().getDisplayMetrics().widthPixels / 5 - pa * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(pa, pa, pa, pa);
            cv.setLayoutParams(params);
            im.setOnClickListener(v -> {
                int position = getLayoutPosition();
                if (position == 0) {
                    avatarResult.onAvatar(null);
                } else {
                    // Subtracts one to skip the add tile when mapping the row back to arrAvatar.
                    avatarResult.onAvatar(arrAvatar.get(position - 1));
                }
            });
        }
    }
}
