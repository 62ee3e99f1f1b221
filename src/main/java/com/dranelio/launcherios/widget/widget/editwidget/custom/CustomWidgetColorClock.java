/*
 * Edits a colour clock widget's settings and previews the result before it is placed. One of the
 * two showView overloads sets the working item: an item given directly is edited in place, while a
 * placed widget's item is passed to a new ItemWidgetColorClock that is edited instead. The
 * background, style, font and text colour callbacks change that working item and then redraw the
 * preview through updateImage. changeWidget writes the working item back into the placed widget
 * and refreshes it.
 */
package com.dranelio.launcherios.widget.widget.editwidget.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.adapter.AdapterStyleClock;
import com.dranelio.launcherios.widget.item.ItemBackground;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.widget.W_color_clock.utils.UtilsColorClock;

public class CustomWidgetColorClock extends ViewCustomWidget {
    private ItemWidgetColorClock itemWidgetColorClock;
    private AdapterStyleClock adapterStyleClock;

    public CustomWidgetColorClock(Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.im_title_color_clock);
        tvIcon.setText(R.string.color_clock);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_color_clock);

        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option,
                R.string.font, R.string.font_2, R.string.tv_color});
    }

    private void onStyleClick(int i) {
        itemWidgetColorClock.setStyle(i);
        updateImage();
    }


    /**
     * Redraws the whole preview from the working item at its own size, so every setter call must
     * come before this.
     */
    private void updateImage() {
        imPreview.setImageBitmap(UtilsColorClock.getBmClock(getContext(), itemWidgetColorClock.getSizeView(), itemWidgetColorClock));
    }


    @Override
    public void changeWidget() {
        super.changeWidget();
        if (viewWidget != null) {
            // Runs before apply, while the placed widget still holds its old background name, so
            // the helper can compare the old and new names.
            deleteImageUnless(((ItemWidgetColorClock) viewWidget.getApps()).getImBg(), itemWidgetColorClock.getImBg());
            ((ItemWidgetColorClock) viewWidget.getApps()).apply(itemWidgetColorClock);
            ((ViewWidgetBitmap) viewWidget).updateData();
        }
    }


    @Override
    public void onBackgroundResult(int position, ItemBackground itemBackground) {
        super.onBackgroundResult(position, itemBackground);
        // A null result leaves the item and preview unchanged.
        if (itemBackground != null) {
            if (key == R.string.bg_color) {
                String imageOld = itemWidgetColorClock.getImBg();
                // Clearing the old image first means that choosing a plain colour leaves the
                // background name empty, so the colours are used instead of a stale image.
                if (imageOld != null && !imageOld.isEmpty()) {
                    itemWidgetColorClock.setImBg("");
                    // Remove the previous background image file off the main thread, unless the
                    // placed widget still uses it until the changes are applied
                    deleteImageUnless(imageOld, ((ItemWidgetColorClock) itemWidget).getImBg());
                }
                // An image takes priority; otherwise the three default colour parts fill colours
                // one to three.
                if (itemBackground.getImage() != null && !itemBackground.getImage().isEmpty()) {
                    itemWidgetColorClock.setImBg(itemBackground.getImage());
                } else {
                    itemWidgetColorClock.setColor1(itemBackground.getItemColorDefault().cS);
                    itemWidgetColorClock.setColor2(itemBackground.getItemColorDefault().cC);
                    itemWidgetColorClock.setColor3(itemBackground.getItemColorDefault().cE);
                }
            } else if (key == R.string.tv_color) {
                // Text colour takes only the cS part of the chosen colour.
                itemWidgetColorClock.setColorText(itemBackground.getItemColorDefault().cS);
            }

            updateImage();
        }
    }

    @Override
    public void onFont(String font) {
        super.onFont(font);
        // Any key other than the first font tab, such as the second font tab, sets the second
        // font.
        if (key == R.string.font) {
            itemWidgetColorClock.setFont(font);
        } else {
            itemWidgetColorClock.setFont1(font);
        }
        updateImage();
    }

    @Override
    public void onTapItemClick(int id) {
        super.onTapItemClick(id);
        if (id == R.string.setting_style_option) {
            // The adapter is built once and reused whenever the style tab is opened again.
            if (adapterStyleClock == null) {
                adapterStyleClock = new AdapterStyleClock(itemWidgetColorClock, itemWidget.getSizeView(), new AdapterStyleClock.StyleResult() {
                    @Override
                    public void onStyleClick(int style) {
                        CustomWidgetColorClock.this.onStyleClick(style);
                    }
                });
            }
            rv.setAdapter(adapterStyleClock);
            // A widget of size 8 shows styles in 2 columns; any other size, such as 4, uses 3.
            if (itemWidget.getSizeView() == 8) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            } else {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            }
        }
    }

    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);

        itemWidgetColorClock = (ItemWidgetColorClock) itemWidget;
        updateImage();
        // Opens the background colour tab first, after the preview has been drawn.
        onTapItemClick(R.string.bg_color);

    }

    @Override
    public void showView(ViewWidget viewWidget) {
        super.showView(viewWidget);
        // The placed widget's item is not edited directly here, so its values change only when
        // changeWidget applies the edits.
        itemWidgetColorClock = new ItemWidgetColorClock((ItemWidgetColorClock) viewWidget.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
    }
}
