/*
 * Builds the settings card for a photo widget: a title-row add button, a two-row horizontally
 * scrolling grid of photo paths, and a hint text between them. The add button asks onWidgetSetting
 * to pick a photo at the widget's size, and that flow hands the result back through addPhoto.
 * setViewWidget must run first: it sets viewWidget and loads the widget's stored paths into
 * arrPhoto. onClose writes the list back to the ItemWidgetPhoto and refreshes the widget view.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.adapter.AdapterPhoto;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;

import java.io.File;
import java.util.ArrayList;

public class PhotoSetting extends BaseSetting {

    private final RecyclerView rv;
    /**
     * Shared by reference with AdapterPhoto, so every change here must be followed by the matching
     * adapter notify call.
     */
    final ArrayList<String> arrPhoto = new ArrayList<>();
    final AdapterPhoto adapterPhoto;

    public PhotoSetting(Context context) {
        super(context);

        setCardBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        int w = getResources().getDisplayMetrics().widthPixels;

        int padding = w / 50;

        ImageView imAdd = new ImageView(context);
        imAdd.setOnClickListener(v -> pickPhoto());
        imAdd.setImageResource(R.drawable.ic_add_photo);
        imAdd.setBackgroundResource(R.drawable.sel_add_photo);
        imAdd.setPadding(padding, padding, padding, padding);
        // The add button is a square 7.7% of the screen width, e.g. 83 px on a 1080 px screen.
        int size = (int) (7.7f * w / 100);
        llTitle.addView(imAdd, size, size);

        int margin = (int) (3.7f * w / 100);
        rv = new RecyclerView(context);
        rv.setHasFixedSize(true);
        rv.setId(332);
        // The grid is 48% of the screen width tall, e.g. 518 px on a 1080 px screen.
        int heightRv = w * 48 / 100;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, heightRv);
        lp.setMargins(margin, 0, margin, margin);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(rv, lp);

        adapterPhoto = new AdapterPhoto(arrPhoto, new AdapterPhoto.RemovePhoto() {
            @Override
            public void onRemove(int position) {
                // the last remaining photo cannot be removed
                if (arrPhoto.size() > 1) {
                    // The path is read before the item is removed from the list, so the background
                    // thread deletes the file that was shown at that position.
                    String path = arrPhoto.get(position);
                    // The file is deleted on a separate thread, and the list and adapter are
                    // updated at once without waiting for it.
                    new Thread(() -> {
                        File f = new File(path);
                        if (f.exists()) f.delete();
                    }).start();
                    arrPhoto.remove(position);
                    adapterPhoto.notifyItemRemoved(position);
                }
            }

            @Override
            public void onShowPhoto(int position) {

            }
        });
        rv.setAdapter(adapterPhoto);
        // Two rows that scroll sideways, so items fill column by column.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false
        ));

        TextM textM = new TextM(context);
        textM.setGravity(Gravity.CENTER_VERTICAL);
        textM.setText(R.string.content_setting_photo);
        textM.setId(122);
        textM.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 2.8f / 100);
        textM.setTextColor(Color.parseColor("#8e8e8f"));
        lp = new RelativeLayout.LayoutParams(-2, -1);
        // Stretches the hint vertically to fill the gap between the view with id 121 and the grid.
        lp.addRule(RelativeLayout.BELOW, 121);
        lp.addRule(RelativeLayout.ABOVE, rv.getId());
        lp.setMargins(margin, 0, margin, 0);
        rootLayout.addView(textM, lp);
    }

    private void pickPhoto() {
        // Passes this card so the picking flow can call addPhoto on it with the chosen path.
        onWidgetSetting.onPickPhoto(this, viewWidget.getApps().getSizeView());
    }

    public void addPhoto(String pathA) {
        arrPhoto.add(pathA);
        adapterPhoto.notifyItemInserted(arrPhoto.size() - 1);
        // The scroll to the new last item runs 500 ms later. The no-argument Handler binds to the
        // calling thread's Looper, so addPhoto must be called from a Looper thread such as the
        // main thread.
        new Handler().postDelayed(() -> rv.smoothScrollToPosition(arrPhoto.size() - 1), 500);
    }

    @Override
    public void onClose() {
        super.onClose();
        ItemWidgetPhoto itemWidgetPhoto = (ItemWidgetPhoto) viewWidget.getApps();
        // Hands the whole current list to the item. The casts require the widget to be an
        // ItemWidgetPhoto shown in a ViewWidgetBitmap.
        itemWidgetPhoto.addPhotos(arrPhoto);
        ((ViewWidgetBitmap) viewWidget).updateData();
    }

    @Override
    public void setViewWidget(ViewWidget widget) {
        super.setViewWidget(widget);
        setTitle(R.drawable.photos_icon, widget.getApps().getLabel(), R.string.photo);

        ItemWidgetPhoto itemWidgetPhoto = (ItemWidgetPhoto) widget.getApps();
        // Appends to arrPhoto rather than replacing it, so this is expected to run once per card.
        arrPhoto.addAll(itemWidgetPhoto.getArrPhoto());
        adapterPhoto.notifyDataSetChanged();
    }
}
