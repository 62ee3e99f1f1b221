/*
 * Edits a calendar widget's look. Background, today, other and font tabs write into an
 * ItemWidgetCalendar, and changes redraw the preview with one of three UtilsCalendar renderers
 * picked by widget size. Calendar events are read once and reused for every redraw. A new widget's
 * item is edited directly, and a placed widget's through a copy that changeWidget applies back
 * before refreshing the placed view.
 */
package com.dranelio.launcherios.widget.widget.editwidget.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemBackground;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.widget.W_calendar.item.ItemEvent;
import com.dranelio.launcherios.widget.widget.W_calendar.utils.UtilsCalendar;

import java.util.ArrayList;

public class CustomWidgetCalendar extends ViewCustomWidget {
    private ItemWidgetCalendar itemWidgetCalendar;
    /**
     * Events shown in the preview. They are loaded on the first redraw and kept for the life of
     * this editor, so events changed meanwhile are not read again.
     */
    private ArrayList<ItemEvent> arrEvent;

    private void updateImage() {
        if (arrEvent == null) {
            arrEvent = UtilsCalendar.getAllCalendar(getContext());
        }
        // Size 4 uses the first renderer, size 8 the second, and any other size the third.
        switch (itemWidgetCalendar.getSizeView()) {
            case 4:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar1(getContext(), arrEvent, itemWidgetCalendar));
                break;
            case 8:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar2(getContext(), arrEvent, itemWidgetCalendar));
                break;
            default:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar3(getContext(), arrEvent, itemWidgetCalendar));
        }
    }

    public CustomWidgetCalendar(@NonNull Context context) {
        super(context);
        imIcon.setImageBitmap(OtherUtils.makeCalendar(context, 150));
        tvIcon.setText(R.string.calendar);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_red);
        setTextToTab(new int[]{R.string.bg_color, R.string.today, R.string.other, R.string.font});
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        if (viewWidget != null) {
            // A background file the edit replaced is removed once the edit is applied.
            deleteImageUnless(((ItemWidgetCalendar) itemWidget).getImBg(), itemWidgetCalendar.getImBg());
            ((ItemWidgetCalendar) itemWidget).apply(itemWidgetCalendar);
            ((ViewWidgetBitmap) viewWidget).updateData();
        }
    }

    @Override
    public void onBackgroundResult(int position, ItemBackground bg) {
        super.onBackgroundResult(position, bg);
        if (bg != null) {
            // The background tab takes an image or three default colours. The today and other tabs
            // take only the cS colour.
            if (key == R.string.bg_color) {
                String imOld = itemWidgetCalendar.getImBg();
                // The previous background file is removed off the UI thread after its path is
                // cleared, unless the placed widget still uses it.
                if (imOld != null && !imOld.isEmpty()) {
                    itemWidgetCalendar.setImBg("");
                    deleteImageUnless(imOld, ((ItemWidgetCalendar) itemWidget).getImBg());
                }
                // No image in the result means a colour choice, so the three colours are stored.
                // imBg stays empty or unset from the step above, and the colours show instead of
                // an old image.
                if (bg.getImage() == null || bg.getImage().isEmpty()) {
                    itemWidgetCalendar.setColor1(bg.getItemColorDefault().cS);
                    itemWidgetCalendar.setColor2(bg.getItemColorDefault().cC);
                    itemWidgetCalendar.setColor3(bg.getItemColorDefault().cE);
                } else {
                    itemWidgetCalendar.setImBg(bg.getImage());
                }
            } else if (key == R.string.today) {
                itemWidgetCalendar.setColorToday(bg.getItemColorDefault().cS);
            } else if (key == R.string.other) {
                itemWidgetCalendar.setColorOther(bg.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String path) {
        super.onFont(path);
        // The font is stored whatever tab is open, then the preview is redrawn with the cached
        // events.
        itemWidgetCalendar.setFont(path);
        updateImage();
    }

    @Override
    public void showView(ItemWidget item) {
        super.showView(item);
        itemWidgetCalendar = (ItemWidgetCalendar) item;
        // Draws the preview, loading events on the first call, then opens the background tab.
        updateImage();
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void showView(ViewWidget viewApp) {
        super.showView(viewApp);
        // Works on a copy of the placed widget's item, so nothing reaches the placed widget until
        // changeWidget applies it.
        itemWidgetCalendar = new ItemWidgetCalendar((ItemWidgetCalendar) viewApp.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
    }
}
