/*
 * Builds a settings page that lists apps sorted by label and lets the user rename one. setAllApp
 * must run first, because it sorts the list and creates and attaches the AdapterLabel. Row clicks
 * come back through onChangeLabelClick, which opens a rename dialog. When the user confirms a
 * change, the item is updated in memory, its row is redrawn and a broadcast is sent with the app's
 * package and class name.
 */
package com.dranelio.launcherios.widget.ui.label;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.dialog.DialogRenameWidget;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.label.adapter.AdapterLabel;
import com.dranelio.launcherios.widget.utils.MyConst;

import java.util.ArrayList;
import java.util.Collections;

public class ViewChangeLabelSetting extends BaseSetting implements AdapterLabel.ItemLabelClick {
    private final RecyclerView rv;
    /**
     * This stays null until the first setAllApp call, which is why updateList checks it.
     */
    private AdapterLabel adapterLabel;

    public ViewChangeLabelSetting(@NonNull Context context) {
        super(context);
        setTitle(R.string.change_label);
        LinearLayout layout = makeL(4);
        rv = new RecyclerView(context);
        rv.setOverScrollMode(OVER_SCROLL_NEVER);
        rv.setHasFixedSize(true);
        // A value of -1 for both sizes is MATCH_PARENT, so the list fills the layout returned by
        // makeL.
        layout.addView(rv, -1, -1);
    }


    private void sendData(String pkg, String className, String labelShow) {
        Intent in = new Intent("com.dranelio.launcherios.widget.setting_change");
        in.putExtra("data_id_notification", MyConst.DATA_CHANGE_LABEL);
        in.putExtra("data_pkg", pkg);
        in.putExtra("data_class_name", className);
        in.putExtra("data_show_app", labelShow);
        getContext().sendBroadcast(in);
    }

    public void gotoTop() {
        rv.scrollToPosition(0);
    }

    @Override
    public void onChangeLabelClick(ItemApplication itemApplication) {
        String currentLabel = itemApplication.getLabelChange();
        if (currentLabel == null || currentLabel.isEmpty()) currentLabel = itemApplication.getLabel();
        DialogRenameWidget dialogEdit = new DialogRenameWidget(getContext(), currentLabel, R.string.content_rename_app, s -> {
            // Input that repeats an existing custom label or clears it is ignored. If there is no
            // custom label yet, any input, even an empty one, is stored and broadcast.
            if (itemApplication.getLabelChange() != null && (itemApplication.getLabelChange().equals(s) || s.isEmpty()))
                return;
            itemApplication.setLabelChange(s);
            adapterLabel.updateItem(itemApplication);
            sendData(itemApplication.getPkg(), itemApplication.getClassName(), s);
        });
        dialogEdit.show();
    }


    public void setAllApp(ArrayList<ItemApplication> arr) {
        if (adapterLabel == null) {
            // The caller's list is sorted in place with case-sensitive String.compareTo, so "Zoom"
            // comes before "apple". Any later call ignores its argument and only refreshes the
            // list.
            Collections.sort(arr, (t1, t2) -> t1.getLabel().compareTo(t2.getLabel()));
            adapterLabel = new AdapterLabel(arr, this);
            rv.setAdapter(adapterLabel);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        } else
            updateList();
    }

    public void updateList() {
        if (adapterLabel != null)
            adapterLabel.notifyDataSetChanged();
    }

}
