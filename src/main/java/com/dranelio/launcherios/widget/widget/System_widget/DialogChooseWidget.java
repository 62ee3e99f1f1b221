/*
 * Shows a cancelable dialog that lists one app's widget providers as previews in a horizontal
 * list. It takes the app icon, label and provider list from the ItemWidgetPreview passed to the
 * constructor; onCreate builds everything from it when the dialog is first shown. Tapping a
 * preview closes the dialog and hands the matching AppWidgetProviderInfo to the caller's
 * ChooseWidgetResult. The cancel text and the cancelable flag both close the dialog without
 * calling back.
 */
package com.dranelio.launcherios.widget.widget.System_widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.adapter.AdapterPreview;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.dialog.BaseDialog;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.view.setting.ItemWidgetPreview;

public class DialogChooseWidget extends BaseDialog {
    private final ChooseWidgetResult chooseWidgetResult;
    private final ItemWidgetPreview itemWidgetPreview;

    public DialogChooseWidget(Context context, ItemWidgetPreview itemWidgetPreview, ChooseWidgetResult chooseWidgetResult) {
        super(context);
        this.itemWidgetPreview = itemWidgetPreview;
        this.chooseWidgetResult = chooseWidgetResult;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_widget);
        LinearLayout ll = findViewById(R.id.ll);
        ll.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> cancel());
        // The icon size is 12.5% of the screen width, so a 1080 px wide screen gives 135 px; the
        // int cast drops any fraction.
        int wid = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 12.5f / 100);
        ImageView im_icon = findViewById(R.id.im_icon);
        OtherUtils.setIcon(im_icon, itemWidgetPreview.getApp(), wid);
        TextM tv_name = findViewById(R.id.tv_name);
        tv_name.setText(itemWidgetPreview.getApp().getLabel());
        RecyclerView rv_preview = findViewById(R.id.rv_preview);
        // The adapter reports a position into the same list that getInfo() returns, so get(pos)
        // picks the tapped provider. cancel() runs before onResult, so the dialog is already
        // closing when the caller acts on the choice.
        rv_preview.setAdapter(new AdapterPreview(itemWidgetPreview.getInfo(), pos -> {
            cancel();
            chooseWidgetResult.onResult(itemWidgetPreview.getInfo().get(pos));
        }));
        rv_preview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * Callback that receives the provider the user picked; it is not called when the dialog is
     * cancelled.
     */
    public interface ChooseWidgetResult {
        void onResult(AppWidgetProviderInfo info);
    }
}
