/*
 * Edits an analog clock widget's look in the shared widget editor. Tabs for background, style,
 * font, text colour and another colour write into an ItemWidgetAnalog, and these changes redraw
 * the preview through AnalogClockUtils. showView picks the item: a new widget is edited in place,
 * a placed widget through a copy. The preview card swaps its still image for a live
 * ViewAnalogClock, and a circles checkbox above the tab bar toggles a flag on the item.
 * changeWidget copies the edit onto the placed widget and refreshes its view.
 */
package com.dranelio.launcherios.widget.widget.editwidget.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.adapter.AdapterStyleClock;
import com.dranelio.launcherios.widget.item.ItemBackground;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetAnalogClock;
import com.dranelio.launcherios.widget.widget.W_analog_clock.custom.ViewAnalogClock;
import com.dranelio.launcherios.widget.widget.W_analog_clock.utils.AnalogClockUtils;

public class CustomWidgetAnalog extends ViewCustomWidget {
    /**
     * Item being edited. It is null until a showView call, and the handlers below use it, so
     * showView must come first.
     */
    private ItemWidgetAnalog itemWidgetAnalog;
    private AdapterStyleClock adapterStyleClock;
    private final ViewAnalogClock viewAnalogClock;
    private final CheckBox cbCircle;

    /**
     * imPreview is taken off cvPreview and handed to viewAnalogClock, which then fills the card.
     * setChecked fires the checkbox listener only when the state changes; the listener rewrites
     * the same value and redraws once more.
     */
    private void makeView() {
        cvPreview.removeView(imPreview);
        viewAnalogClock.setItemWidgetClock(imPreview, itemWidgetAnalog);
        cbCircle.setChecked(itemWidgetAnalog.isCircle());
        cvPreview.addView(viewAnalogClock, -1, -1);
        updateImage();
        onTapItemClick(R.string.bg_color);
    }

    private void onStyleClick(int style) {
        itemWidgetAnalog.setStyle(style);
        updateImage();
    }

    /**
     * Draws the whole clock from the current style and settings into imPreview, then asks
     * viewAnalogClock to update as well so both match.
     */
    private void updateImage() {
        imPreview.setImageBitmap(AnalogClockUtils.getBmClock(getContext(), itemWidgetAnalog.getStyle(), itemWidgetAnalog));
        viewAnalogClock.updateBmSec();
    }

    public CustomWidgetAnalog(@NonNull Context context) {
        super(context);
        viewAnalogClock = new ViewAnalogClock(context);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        tvIcon.setText(R.string.analog_clock);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org_red);
        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.font, R.string.tv_color, R.string.other});

        int wS = getResources().getDisplayMetrics().widthPixels;
        cbCircle = new CheckBox(context);
        cbCircle.setText(R.string.circles);
        cbCircle.setTextColor(Color.parseColor("#158FE1"));
        // The empty state set matches any state, so it must stay last: a checked box tints blue,
        // any other grey.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        int[] colors = new int[]{Color.parseColor("#158FE1"), Color.parseColor("#555555")};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(cbCircle, colorStateList);
        cbCircle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3.9f * wS / 100f));
        // Sizes follow screen width. On 1080 px the padding is 27 px, the left margin 21 px and
        // the text about 42 px.
        int padding = wS / 40;
        cbCircle.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.ABOVE, viewTab.getId());
        layoutParams.setMargins(wS / 50, 0, 0, 0);
        rlRun.addView(cbCircle, layoutParams);

        cbCircle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            itemWidgetAnalog.setCircle(isChecked);
            updateImage();
        });
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        // With a placed widget view present, its old background file is deleted unless the edit
        // kept the same one. Then the edit is copied onto the placed item and its view redrawn.
        if (viewWidget != null) {
            deleteImageUnless(((ItemWidgetAnalog) itemWidget).getImBg(), itemWidgetAnalog.getImBg());
            ((ItemWidgetAnalog) itemWidget).apply(itemWidgetAnalog);
            ((ViewWidgetAnalogClock) viewWidget).updateData();
        }
    }

    @Override
    public void onBackgroundResult(int position, ItemBackground bg) {
        super.onBackgroundResult(position, bg);
        if (bg != null) {
            // key is compared with the tab ids. The background tab takes either an image or three
            // colours from the default colour item. The text and other tabs take only its cS
            // colour.
            if (key == R.string.bg_color) {
                String imOld = itemWidgetAnalog.getImBg();
                // Any previous background image is dropped first. The path is cleared at once and
                // the file is deleted off the UI thread, even if the new choice is another image,
                // unless the placed widget still shows it until changeWidget.
                if (imOld != null && !imOld.isEmpty()) {
                    itemWidgetAnalog.setImBg("");
                    deleteImageUnless(imOld, ((ItemWidgetAnalog) itemWidget).getImBg());
                }
                if (bg.getImage() == null || bg.getImage().isEmpty()) {
                    itemWidgetAnalog.setColor1(bg.getItemColorDefault().cS);
                    itemWidgetAnalog.setColor2(bg.getItemColorDefault().cC);
                    itemWidgetAnalog.setColor3(bg.getItemColorDefault().cE);
                } else {
                    itemWidgetAnalog.setImBg(bg.getImage());
                }
            } else if (key == R.string.tv_color) {
                itemWidgetAnalog.setColorText(bg.getItemColorDefault().cS);
            } else if (key == R.string.other) {
                itemWidgetAnalog.setColorOther(bg.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String path) {
        super.onFont(path);
        // The font is stored only on the font tab, but the preview is redrawn on every call.
        if (key == R.string.font) {
            itemWidgetAnalog.setFont(path);
        }
        updateImage();

    }

    @Override
    public void onTapItemClick(int key) {
        super.onTapItemClick(key);
        if (key == R.string.setting_style_option) {
            // The style adapter is built once, for the item being edited at that moment, and
            // reused on later visits to the tab.
            if (adapterStyleClock == null) {
                adapterStyleClock = new AdapterStyleClock(itemWidgetAnalog, itemWidget.getSizeView(), this::onStyleClick);
            }
            rv.setAdapter(adapterStyleClock);
            // Size 8 lays styles out in two columns, every other size in three.
            if (itemWidget.getSizeView() == 8) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
            } else {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            }
        }
    }

    @Override
    public void showView(ItemWidget item) {
        super.showView(item);
        itemWidgetAnalog = (ItemWidgetAnalog) item;
        makeView();
    }

    @Override
    public void showView(ViewWidget viewApp) {
        super.showView(viewApp);
        // The placed widget is edited through a copy, so its own item stays untouched until
        // changeWidget applies the edit.
        itemWidgetAnalog = new ItemWidgetAnalog((ItemWidgetAnalog) viewApp.getApps());
        makeView();
    }
}
