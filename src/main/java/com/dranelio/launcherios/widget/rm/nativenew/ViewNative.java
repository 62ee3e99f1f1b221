/*
 * Shows one promoted app card chosen from a stored config. loadData reads the config and filters
 * candidates on a worker thread, makes a weighted random pick by num, and saves it with
 * RmSave.putNativeApp. It then posts message 1 to a handler that calls init to inflate and bind
 * the card; any other message hides the view. Tapping the action button calls RmUtils.ratePkg and
 * records the package as clicked, which drops it from later picks. The worker writes the
 * itemNative field, and the handler's thread reads it.
 */
package com.dranelio.launcherios.widget.rm.nativenew;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.rm.utils.RmUtils;

import java.util.ArrayList;
import java.util.Random;

public class ViewNative extends RelativeLayout {
    private ItemNative itemNative;
    private Activity activity;

    public ViewNative(Context context) {
        super(context);
        // activity stays null for a non-Activity context, which skips the lifecycle check in init.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    private void actionClick(View view) {
        if (itemNative == null) {
            return;
        }
        RmUtils.ratePkg(getContext(), itemNative.pkg);
        // Recording the click makes loadData skip this package from then on.
        RmSave.putAppClick(getContext(), itemNative.pkg);
    }

    public void init(ItemNative itemNative) {
        // Bails out before touching views when the host activity is destroyed, finishing or being
        // recreated.
        if (activity != null) {
            if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                return;
            }
        }
        // The field keeps the first item it got, so the click target stays that item even when a
        // later call binds another.
        if (this.itemNative == null) {
            this.itemNative = itemNative;
        }
        // Clearing first makes repeated calls replace the card instead of stacking copies.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_other, null);
        view.setId(123);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imIcon = view.findViewById(R.id.im_icon);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        ImageView imHeader = view.findViewById(R.id.im_header);

        view.findViewById(R.id.tv_action).setOnClickListener(this::actionClick);
        // Glide fetches both images asynchronously from the icon and cover strings.
        Glide.with(getContext()).load(itemNative.icon).into(imIcon);
        Glide.with(getContext()).load(itemNative.cover).into(imHeader);
        tvTitle.setText(itemNative.title);
        tvContent.setText(itemNative.content);
    }


    public void loadData() {
        // The Handler binds to the calling thread's Looper, so loadData must run on a thread that
        // has one, such as the main thread; what 1 binds the pick, and anything else hides the
        // view.
        Handler handler = new Handler(msg -> {
            if (msg.what == 1) {
                if (itemNative != null) {
                    init(itemNative);
                } else {
                    this.setVisibility(GONE);
                }
            } else {
                this.setVisibility(GONE);
            }
            return true;
        });

        // Config reads and installed-package checks run off the calling thread.
        new Thread(() -> {
            AdsNativeItem adsNativeItem = RmSave.getItemNative(getContext());
            if (adsNativeItem == null) {
                handler.sendEmptyMessage(2);
                return;
            }

            // A gone list naming this app's own package hides the card outright.
            if (adsNativeItem.gone != null && adsNativeItem.gone.size() > 0) {
                for (String mAppId : adsNativeItem.gone) {
                    if (mAppId.equals(getContext().getPackageName())) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                }
            }

            if (adsNativeItem.apps == null || adsNativeItem.apps.size() == 0) {
                handler.sendEmptyMessage(2);
                return;
            }
            ArrayList<String> listClick = RmSave.arrAppClick(getContext());
            ArrayList<ItemNative> list = new ArrayList<>();
            int totalWeight = 0;

            // The first remove entry whose pkg matches this app supplies extra packages to skip.
            ItemRemove remove = null;
            if (adsNativeItem.remove != null && adsNativeItem.remove.size() > 0) {
                for (ItemRemove itemRemove : adsNativeItem.remove) {
                    if (itemRemove.pkg.equals(getContext().getPackageName())) {
                        remove = itemRemove;
                        break;
                    }
                }
            }


            // A candidate is kept only if it is not this app, not installed, never clicked and not
            // in the matching remove list.
            for (ItemNative candidate : adsNativeItem.apps) {
                if (candidate.pkg.equals(getContext().getPackageName())) {
                    continue;
                }
                boolean canAdd = !RmUtils.isPackageInstalled(getContext(), candidate.pkg);
                if (canAdd) {
                    for (String pkg : listClick) {
                        if (pkg.equals(candidate.pkg)) {
                            canAdd = false;
                            break;
                        }
                    }
                }
                if (canAdd) {
                    if (remove != null && remove.app != null && remove.app.size() > 0) {
                        for (String pkg : remove.app) {
                            if (pkg.equals(candidate.pkg)) {
                                canAdd = false;
                                break;
                            }
                        }
                    }
                }
                if (canAdd) {
                    list.add(candidate);
                    // Only kept candidates add to the weight, so excluded apps don't skew the
                    // roll.
                    totalWeight += candidate.num;
                }
            }
            // An empty result hides the card.
            if (list.size() == 0) {
                handler.sendEmptyMessage(2);
                return;
            }
            // weighted pick by each item's num
            Random random = new Random();
            // For example, nums 2, 3 and 5 give a totalWeight of 10 and roll in 0..9. The running
            // cumulativeWeight 2, 5, 10 then picks 0..1 the first, 2..4 the second, 5..9 the third.
            int roll = totalWeight > 0 ? random.nextInt(totalWeight) : 0;
            int cumulativeWeight = 0;
            for (ItemNative item : list) {
                cumulativeWeight += item.num;
                if (roll < cumulativeWeight) {
                    this.itemNative = item;
                    RmSave.putNativeApp(getContext(), itemNative);
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
            // Reached when no weight exceeds the roll, as when every num is 0: roll stays 0,
            // cumulativeWeight never passes it, and the first candidate is used.
            itemNative = list.get(0);
            RmSave.putNativeApp(getContext(), itemNative);
            handler.sendEmptyMessage(1);
        }).start();

    }


}
