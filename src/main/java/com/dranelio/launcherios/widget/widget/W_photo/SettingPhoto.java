/*
 * Provides the settings screen for a photo widget. Tapping the add button opens a picker, and each
 * picked path arrives in addPhoto. Two lists keep paths per size view: arrRec when getSizeView()
 * returns 8, arrSqu otherwise. arrShow mirrors the list for the current size and backs a
 * horizontal RecyclerView strip, and it is refilled from the matching list whenever action reports
 * a page change. Glide loads the current photo into the three preview image views. On addWidget
 * the shown paths go to the ItemWidgetPhoto, and files in the other list are deleted on a
 * background thread.
 */
package com.dranelio.launcherios.widget.widget.W_photo;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.adapter.AdapterPhoto;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.utils.CheckUtils;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingPhoto extends BaseSettingWidget implements View.OnClickListener, AdapterPhoto.RemovePhoto {
    private final ImageView im1;
    private final ImageView im2;
    private final ImageView im3;
    /**
     * Holds paths added while the size view is not 8.
     */
    private final ArrayList<String> arrSqu;
    /**
     * Holds paths added while the size view is 8.
     */
    private final ArrayList<String> arrRec;
    /**
     * The adapter holds this exact list, so it is only mutated in place and each change is
     * followed by a matching notify call.
     */
    private final ArrayList<String> arrShow;
    private final RecyclerView rvPhoto;
    private final AdapterPhoto adapterPhoto;

    public SettingPhoto(Context context) {
        super(context);
        setApp(getResources().getString(R.string.photo), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.photos_icon);
        itemWidget = new ItemWidgetPhoto(2, 2, getContext().getString(R.string.photo));

        im1 = new ImageView(context);
        getCv(0).addView(im1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        im2 = new ImageView(context);
        getCv(1).addView(im2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        im3 = new ImageView(context);
        getCv(2).addView(im3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        arrSqu = new ArrayList<>();
        arrRec = new ArrayList<>();
        arrShow = new ArrayList<>();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int margin = width / 25;
        // Sizes scale with screen width. For a 1000-pixel-wide screen, margin is 40 and size is
        // 160. That gives the add card elevation 10 and a corner radius of 160*42/180 ≈ 37.3 px.
        int size = width * 4 / 25;

        CardView cardView = new CardView(context);
        // The fixed id lets rvPhoto's END_OF rule below place the strip to the right of this card.
        cardView.setId(11111);
        cardView.setCardElevation(width / 100);
        cardView.setRadius(size * 42f / 180);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.BELOW, imIcon.getId());
        layoutParams.setMargins(margin, margin * 2, margin, margin);
        rlRun.addView(cardView, layoutParams);

        ImageView imAdd = new ImageView(context);
        imAdd.setPadding(margin, margin, margin, margin);
        imAdd.setImageResource(R.drawable.ic_add_photo);
        imAdd.setOnClickListener(this);
        cardView.addView(imAdd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rvPhoto = new RecyclerView(context);
        rvPhoto.setHasFixedSize(true);
        // The strip's height is size plus two margins (240 px in the example above), and it starts
        // one margin below the icon.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size + margin * 2);
        layoutParams.addRule(RelativeLayout.BELOW, imIcon.getId());
        layoutParams.addRule(RelativeLayout.END_OF, cardView.getId());
        layoutParams.setMargins(0, margin, 0, 0);
        rlRun.addView(rvPhoto, layoutParams);

        adapterPhoto = new AdapterPhoto(arrShow, this);
        rvPhoto.setAdapter(adapterPhoto);
        rvPhoto.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        imSetting.setVisibility(GONE);
    }

    /**
     * Each path is deleted on a new thread that iterates the same list object the caller passed.
     * An empty list starts no thread.
     */
    private void delPhoto(ArrayList<String> arr) {
        if (arr.size() > 0) {
            new Thread(() -> {
                for (String path : arr) {
                    File file = new File(path);
                    if (file.exists()) file.delete();
                }
            }).start();
        }
    }

    @Override
    public void action(boolean pageChanged) {
        super.action(pageChanged);

        // On a page change the strip is emptied with a range-removed notification and then
        // refilled from arrRec or arrSqu, chosen by the current size view. The strip therefore
        // shows only the list for the new size.
        if (pageChanged) {
            int size = arrShow.size();
            if (size > 0) {
                arrShow.clear();
                adapterPhoto.notifyItemRangeRemoved(0, size);
            }

            if (itemWidget.getSizeView() == 8) {
                if (arrRec.size() > 0) {
                    arrShow.addAll(arrRec);
                    adapterPhoto.notifyDataSetChanged();
                }
            } else {
                if (arrSqu.size() > 0) {
                    arrShow.addAll(arrSqu);
                    adapterPhoto.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The path is added to arrShow and to the list for the current size view, and it is previewed
     * in that size's image views.
     */
    public void addPhoto(String path) {
        arrShow.add(path);
        adapterPhoto.notifyItemInserted(arrShow.size() - 1);

        // The scroll runs 500 ms later and reads arrShow's size at that moment, so if another
        // photo is added in between, it scrolls to the newest item.
        new Handler().postDelayed(() -> rvPhoto.smoothScrollToPosition(arrShow.size() - 1), 500);

        if (itemWidget.getSizeView() == 8) {
            Glide.with(getContext()).load(path).into(im2);
            arrRec.add(path);
        } else {
            Glide.with(getContext()).load(path).into(im1);
            Glide.with(getContext()).load(path).into(im3);
            arrSqu.add(path);
        }
    }

    @Override
    public void addWidget() {
        // With no photos, a toast is shown and the base addWidget is never reached.
        if (arrShow.size() == 0){
            Toast.makeText(getContext(), R.string.no_photo, Toast.LENGTH_SHORT).show();
            return;
        }

        ((ItemWidgetPhoto) itemWidget).addPhotos(arrShow);
        // Only arrShow is handed to the item. Files recorded for the other size view are deleted
        // in the background before the base class adds the widget.
        if (itemWidget.getSizeView() == 8) delPhoto(arrSqu);
        else delPhoto(arrRec);

        super.addWidget();
    }

    @Override
    public void onClick(View v) {
        // If the media store is already writable, the picker opens at once. Otherwise both storage
        // permissions are requested, and the picker opens only when every one is granted.
        if (CheckUtils.canWriteInMediaStore(getContext())) {
            viewOrg.onPickPhoto(itemWidget.getSizeView());
        } else {
            Dexter.withContext(getContext()).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the request, instead of showing an explanation first,
                            // brings up the system permission dialog directly.
                            token.continuePermissionRequest();
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                viewOrg.onPickPhoto(itemWidget.getSizeView());
                            } else {
                                Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).check();
        }
    }

    @Override
    public void onRemove(int postion) {
        // The path is read before removal so the deletion thread can capture it. The same index is
        // then removed from arrRec or arrSqu, which works only while arrShow holds that list's
        // items in the same order.
        String path = arrShow.get(postion);
        new Thread(() -> {
            File file = new File(path);
            if (file.exists()) file.delete();
        }).start();
        arrShow.remove(postion);
        adapterPhoto.notifyItemRemoved(postion);
        if (itemWidget.getSizeView() == 8) arrRec.remove(postion);
        else arrSqu.remove(postion);

        // After a removal the previews show the first remaining photo. When none remain, they are
        // cleared by setting resource 0.
        if (arrShow.size() == 0) {
            if (itemWidget.getSizeView() == 8) {
                im2.setImageResource(0);
            } else {
                im1.setImageResource(0);
                im3.setImageResource(0);
            }
        } else {
            if (itemWidget.getSizeView() == 8) Glide.with(getContext()).load(arrShow.get(0)).into(im2);
            else {
                Glide.with(getContext()).load(arrShow.get(0)).into(im1);
                Glide.with(getContext()).load(arrShow.get(0)).into(im3);
            }
        }
    }

    @Override
    public void onShowPhoto(int postion) {
        // Selecting a strip item previews it: size view 8 loads into im2, size view 4 into im1,
        // and any other value into im3.
        if (itemWidget.getSizeView() == 8) {
            Glide.with(getContext()).load(arrShow.get(postion)).into(im2);
        } else if (itemWidget.getSizeView() == 4) {
            Glide.with(getContext()).load(arrShow.get(postion)).into(im1);
        } else {
            Glide.with(getContext()).load(arrShow.get(postion)).into(im3);
        }
    }
}
