/*
 * Edits a battery widget's look. Background, text colour, font and avatar tabs write into an
 * ItemWidgetBattery, and changes redraw the preview with UtilsPin.getBmPin. A new widget's item is
 * edited directly and a placed widget's through a copy. changeWidget applies that copy back before
 * refreshing the placed view.
 */
package com.dranelio.launcherios.widget.widget.editwidget.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemBackground;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.widget.W_pin.utils.UtilsPin;

public class CustomWidgetBattery extends ViewCustomWidget {
    private ItemWidgetBattery itemWidgetBattery;

    private void updateImage() {
        imPreview.setImageBitmap(UtilsPin.getBmPin(getContext(), itemWidgetBattery));
    }

    public CustomWidgetBattery(@NonNull Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.battery_icon);
        tvIcon.setText(R.string.battery);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_green);
        setTextToTab(new int[]{R.string.bg_color, R.string.tv_color, R.string.font, R.string.avatar});
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        // Deletes the placed widget's old background file unless the edit kept it, then copies the
        // edit across and redraws the placed view.
        if (viewWidget != null) {
            deleteImageUnless(((ItemWidgetBattery) itemWidget).getImBg(), itemWidgetBattery.getImBg());
            ((ItemWidgetBattery) itemWidget).apply(itemWidgetBattery);
            ((ViewWidgetBitmap) viewWidget).updateData();
        }
    }

    @Override
    public void onAvatar(String path) {
        super.onAvatar(path);
        // A null path leaves the avatar and the preview as they were.
        if (path != null) {
            itemWidgetBattery.setAvatar(path);
            updateImage();
        }
    }

    @Override
    public void onBackgroundResult(int position, ItemBackground bg) {
        super.onBackgroundResult(position, bg);
        if (bg != null) {
            // Only the background and text colour tabs change the item here. On any other tab, a
            // non-null result just redraws the preview.
            if (key == R.string.bg_color) {
                String imOld = itemWidgetBattery.getImBg();
                // Clears the old background image path immediately. The file itself is deleted on
                // a background thread, unless the placed widget still shows it until changeWidget.
                if (imOld != null && !imOld.isEmpty()) {
                    itemWidgetBattery.setImBg("");
                    deleteImageUnless(imOld, ((ItemWidgetBattery) itemWidget).getImBg());
                }
                if (bg.getImage() == null || bg.getImage().isEmpty()) {
                    itemWidgetBattery.setColor1(bg.getItemColorDefault().cS);
                    itemWidgetBattery.setColor2(bg.getItemColorDefault().cC);
                    itemWidgetBattery.setColor3(bg.getItemColorDefault().cE);
                } else {
                    itemWidgetBattery.setImBg(bg.getImage());
                }
            } else if (key == R.string.tv_color) {
                itemWidgetBattery.setColorText(bg.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String path) {
        super.onFont(path);
        // The font is stored on every call, whichever tab is open, and the path is passed on as
        // given.
        itemWidgetBattery.setFont(path);
        updateImage();
    }

    @Override
    public void showView(ItemWidget item) {
        super.showView(item);
        itemWidgetBattery = (ItemWidgetBattery) item;
        updateImage();
        // Draws the preview, then opens the background tab, the same as the other showView.
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void showView(ViewWidget viewApp) {
        super.showView(viewApp);
        // A copy of the placed widget's item, so edits stay off it until changeWidget.
        itemWidgetBattery = new ItemWidgetBattery((ItemWidgetBattery) viewApp.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
    }
}
