/*
 * Shows a settings page that lists hidden apps above shown apps, and moves an app between the two
 * groups when the user taps it. setArrAllApp must run first: it sorts the shown list by label,
 * keeps both lists and attaches the adapter, which reports taps back through onHide and onShow.
 * Each move changes the shared lists, tells the adapter which rows changed, stores the hidden set
 * through MyShare and broadcasts the change.
 */
package com.dranelio.launcherios.widget.ui.hideapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.hideapp.adapter.AdapterShowAllApp;
import com.dranelio.launcherios.widget.ui.hideapp.item.ItemHide;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.MyShare;

import java.util.ArrayList;
import java.util.Collections;

public class ViewHideAppSetting extends BaseSetting implements AdapterShowAllApp.AppHideChange {
    private final RecyclerView rv;

    public ViewHideAppSetting(Context context) {
        super(context);
        // Registering a listener, even an empty one, makes the view clickable, so it takes taps
        // itself.
        setOnClickListener(v -> {
        });
        setTitle(R.string.hidden_apps);
        LinearLayout ll = makeL(4);
        rv = new RecyclerView(context);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setHasFixedSize(true);
        ll.addView(rv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
    /**
     * These are the same list objects the adapter reads, so every change here must be followed by
     * a matching notify call.
     */
    private ArrayList<ItemApplication> arrShow, arrHide;
    private AdapterShowAllApp adapterShowAllApp;

    private void save() {
        // An empty hidden set is stored as null rather than as an empty list.
        if (arrHide.size() == 0) {
            MyShare.putArrHideApp(getContext(), null);
            return;
        }
        // Only the package and class name of each app are stored, in hidden-list order.
        ArrayList<ItemHide> lstItemHide = new ArrayList<>();
        for (ItemApplication itemApplication : arrHide) {
            lstItemHide.add(new ItemHide(itemApplication.getPkg(), itemApplication.getClassName()));
        }
        MyShare.putArrHideApp(getContext(), lstItemHide);
    }


    private void sendData(boolean showApp, String pkg, String className) {
        // The extras carry the DATA_HIDE_APP id, the app's package and class, and whether it is
        // now shown (true) or hidden (false).
        Intent intent = new Intent("com.dranelio.launcherios.widget.setting_change");
        intent.putExtra("data_id_notification", MyConst.DATA_HIDE_APP);
        intent.putExtra("data_pkg", pkg);
        intent.putExtra("data_class_name", className);
        intent.putExtra("data_show_app", showApp);
        getContext().sendBroadcast(intent);
    }

    public void gotoTop(){
        rv.scrollToPosition(0);
    }

    @Override
    public void onHide(int p, ItemApplication itemApplication) {
        // p is the tapped row in the old layout, so it is removed first. After the add, the app is
        // the last hidden entry, at row arrHide.size() because row 0 is the title.
        arrShow.remove(itemApplication);
        adapterShowAllApp.notifyItemRemoved(p);
        arrHide.add(itemApplication);
        adapterShowAllApp.notifyItemInserted(arrHide.size());
        save();
        sendData(false, itemApplication.getPkg(), itemApplication.getClassName());
    }

    @Override
    public void onShow(int p, ItemApplication itemApplication) {
        arrShow.add(itemApplication);
        // Re-sorting keeps the shown section alphabetical. The new row is computed while the app
        // is still counted in arrHide, and only then is its old hidden row p removed.
        Collections.sort(arrShow, (t, t1) -> t.getLabel().compareTo(t1.getLabel()));
        adapterShowAllApp.notifyItemInserted(arrShow.indexOf(itemApplication) + arrHide.size() + 2);
        arrHide.remove(itemApplication);
        adapterShowAllApp.notifyItemRemoved(p);
        save();
        sendData(true, itemApplication.getPkg(), itemApplication.getClassName());
    }

    public void setArrAllApp(ArrayList<ItemApplication> arrShow, ArrayList<ItemApplication> arrHide) {
        // Only the first call takes the lists and builds the adapter; later calls ignore their
        // arguments and just refresh.
        if (this.arrShow  == null && this.arrHide  == null) {
            Collections.sort(arrShow, (t, t1) -> t.getLabel().compareTo(t1.getLabel()));
            this.arrShow = arrShow;
            this.arrHide = arrHide;
            if (arrHide  == null) {
                this.arrHide = new ArrayList<>();
            }
            adapterShowAllApp = new AdapterShowAllApp(true, this.arrHide, this.arrShow, this);
            rv.setAdapter(adapterShowAllApp);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        } else {
            updateList();
        }
    }

    public void updateList() {
        // Before the first setArrAllApp there is no adapter to refresh.
        if (adapterShowAllApp != null) {
            adapterShowAllApp.notifyDataSetChanged();
        }
    }
}
