/*
 * Offers a RecyclerView of icon choices and reports the chosen one through IconPickResult. The
 * constructor fills arrImage once with makeArr, and each entry is either a marker value, 1 or 2,
 * or a drawable resource id. onBindViewHolder draws markers as bitmaps built at bind time and
 * draws ids as plain drawables. The click listener passes the raw stored value, so the receiver
 * must tell markers from resource ids itself.
 */
package com.dranelio.launcherios.widget.ui.icon.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.ui.custom.ViewItemPick;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

import java.util.ArrayList;

public class AdapterPickIcon extends RecyclerView.Adapter<AdapterPickIcon.Holder> {
    /**
     * List order is display order: position 0 holds marker 1, position 1 holds marker 2, and the
     * resource ids follow.
     */
    private final ArrayList<Integer> arrImage;
    private final IconPickResult iconPickResult;

    public AdapterPickIcon(IconPickResult iconPickResult) {
        this.iconPickResult = iconPickResult;
        arrImage = new ArrayList<>();
        makeArr();
    }

    private void makeArr() {
        // The markers 1 and 2 stay distinct from the entries below because generated resource ids
        // are large values with a nonzero package byte.
        arrImage.add(1);
        arrImage.add(2);
        // Each value from here on is a drawable id set directly on the view, and getItemCount
        // follows the list size, so adding a line is enough to show a new icon.
        arrImage.add(R.drawable.icon_app_launcher);
        arrImage.add(R.drawable.calculator_icon);
        arrImage.add(R.drawable.camera_icon);
        arrImage.add(R.drawable.chrome_icon);
        arrImage.add(R.drawable.compass_icon);
        arrImage.add(R.drawable.contact_icon);
        arrImage.add(R.drawable.drive_icon);
        arrImage.add(R.drawable.dropbox_icon);
        arrImage.add(R.drawable.facebook_icon);
        arrImage.add(R.drawable.flipboard_icon);
        arrImage.add(R.drawable.game_icon);
        arrImage.add(R.drawable.gmail_icon);
        arrImage.add(R.drawable.google_icon);
        arrImage.add(R.drawable.google_maps_icon);
        arrImage.add(R.drawable.google_photos_icon);
        arrImage.add(R.drawable.health_icon);
        arrImage.add(R.drawable.ic_ap_maps);
        arrImage.add(R.drawable.ic_book);
        arrImage.add(R.drawable.ic_deezer);
        arrImage.add(R.drawable.ic_discord);
        arrImage.add(R.drawable.ic_facetime);
        arrImage.add(R.drawable.ic_files);
        arrImage.add(R.drawable.ic_home);
        arrImage.add(R.drawable.ic_message);
        arrImage.add(R.drawable.ic_messenger);
        arrImage.add(R.drawable.ic_mifit);
        arrImage.add(R.drawable.ic_netflix);
        arrImage.add(R.drawable.ic_news);
        arrImage.add(R.drawable.ic_phone);
        arrImage.add(R.drawable.ic_pinterest);
        arrImage.add(R.drawable.ic_podcasts);
        arrImage.add(R.drawable.ic_radio);
        arrImage.add(R.drawable.ic_shazam);
        arrImage.add(R.drawable.ic_stocks);
        arrImage.add(R.drawable.ic_telegram);
        arrImage.add(R.drawable.ic_tik_tok);
        arrImage.add(R.drawable.ic_tips);
        arrImage.add(R.drawable.ic_tv);
        arrImage.add(R.drawable.ic_videos);
        arrImage.add(R.drawable.icon_android);
        arrImage.add(R.drawable.instagram_icon);
        arrImage.add(R.drawable.keep_icon);
        arrImage.add(R.drawable.line_icon);
        arrImage.add(R.drawable.music_icon);
        arrImage.add(R.drawable.notes_icon);
        arrImage.add(R.drawable.photos_icon);
        arrImage.add(R.drawable.safari_icon);
        arrImage.add(R.drawable.settings_icon);
        arrImage.add(R.drawable.snapchat_icon);
        arrImage.add(R.drawable.spotify_icon);
        arrImage.add(R.drawable.store_icon);
        arrImage.add(R.drawable.translate_icon);
        arrImage.add(R.drawable.twitter_icon);
        arrImage.add(R.drawable.uber_icon);
        arrImage.add(R.drawable.viber_icon);
        arrImage.add(R.drawable.voice_memos_icon);
        arrImage.add(R.drawable.whatsapp_icon);
        arrImage.add(R.drawable.youtube_icon);
    }

    @Override
    public int getItemCount() {
        return arrImage.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        int v = arrImage.get(position);
        // Marker 1 is drawn by UtilsClock.bmBgClock into a bitmap sized from the screen width, and
        // it is built again on every bind rather than cached.
        if (v == 1) {
            // w is 15% of the screen width, using integer math: 1080 px gives 162. The corner
            // radius 42 * w / 180f is float division, so 162 gives 37.8.
            int w = holder.viewItemPick.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            holder.viewItemPick.setIm(UtilsClock.bmBgClock(holder.viewItemPick.getContext(), w, 42 * w / 180f));
        } else if (v == 2) {
            // Marker 2 uses the same 15% width, so 1080 px again gives 162, and that width goes to
            // OtherUtils.makeCalendar with no corner radius.
            int w = holder.viewItemPick.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            holder.viewItemPick.setIm(OtherUtils.makeCalendar(holder.viewItemPick.getContext(), w));
        } else {
            // Any other value is treated as a drawable resource id.
            holder.viewItemPick.setIm(v);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ViewItemPick(parent.getContext()));
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewItemPick viewItemPick;

        public Holder(@NonNull ViewItemPick viewItemPick) {
            super(viewItemPick);
            this.viewItemPick = viewItemPick;
            // The value sent is whatever sits at the current layout position, so a click on
            // position 0 sends 1, not a resource id.
            viewItemPick.setOnClickListener(view -> iconPickResult.onPickIcon(arrImage.get(getLayoutPosition())));
        }
    }


    public interface IconPickResult {
        /**
         * res is marker 1, marker 2 or a drawable resource id, exactly as stored in the list.
         */
        void onPickIcon(int res);
    }
}
