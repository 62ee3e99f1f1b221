/*
 * Edits a day counter's settings and redraws a preview bitmap through updateImage after every
 * change, showing the avatar buttons only for the styles that use them. showView(ItemWidget) edits
 * the given item itself, while showView(ViewWidget) edits a copy of the placed widget's item that
 * changeWidget later applies back. Setting the target moment chains two dialogs: a date picker,
 * then a time picker opened 200 ms after a date is chosen. An avatar tap records which button was
 * pressed in imAvaClick before requesting a pick, and onAvatar reads it to choose the slot. Tab
 * callbacks branch on the inherited key field, so the active tab decides what a colour or font
 * result changes.
 */
package com.dranelio.launcherios.widget.widget.editwidget.custom;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.HomeActivity;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.adapter.AdapterIcon;
import com.dranelio.launcherios.widget.adapter.AdapterStyleClock;
import com.dranelio.launcherios.widget.dialog.DialogRenameWidget;
import com.dranelio.launcherios.widget.item.ItemBackground;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.widget.W_daycounter.utils.UtilsDaysCounter;
import com.dranelio.launcherios.widget.widget.icon.item.ItemPaths;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Editor panel for the day counter widget. Edits go into itemWidgetDayCounter, and changeWidget
 * writes them to a placed widget.
 */
public class CustomWidgetDayCounter extends ViewCustomWidget {
    /**
     * Avatar buttons: imAva1 sits bottom-left and imAva2 bottom-right above the tab bar, and
     * updateImage shows or hides each by style.
     */
    private final ImageView imAva1;
    private final ImageView imAva2;
    private ItemWidgetDayCounter itemWidgetDayCounter;
    private AdapterStyleClock adapterStyleClock;
    private AdapterIcon adapterIcon;
    /**
     * Holds the avatar button last tapped, from the click until onAvatar receives the picked file.
     */
    private View imAvaClick;

    public CustomWidgetDayCounter(Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        tvIcon.setText(R.string.day_counter);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_day_counter);

        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.icon, R.string.font, R.string.tv_color});

        // Button side is 9% of screen width, e.g. 1080 px gives 1080 * 9 / 100 = 97 px;
        // multiplying first avoids losing the fraction.
        int w = getResources().getDisplayMetrics().widthPixels * 9 / 100;

        imAva1 = new ImageView(context);
        imAva1.setBackgroundResource(R.drawable.bg_avatar);
        imAva1.setOnClickListener(this::onViewClick);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
        // Gap of one fiftieth of screen width, e.g. 21 px on a 1080 px screen.
        int margin = getResources().getDisplayMetrics().widthPixels / 50;
        params.setMargins(margin, 0, 0, margin);
        params.addRule(RelativeLayout.ABOVE, viewTab.getId());
        rlRun.addView(imAva1, params);

        imAva2 = new ImageView(context);
        imAva2.setBackgroundResource(R.drawable.bg_avatar);
        imAva2.setOnClickListener(this::onViewClick);
        params = new RelativeLayout.LayoutParams(w, w);
        params.setMargins(0, 0, margin, margin);
        params.addRule(RelativeLayout.ABOVE, viewTab.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlRun.addView(imAva2, params);


        ImageView imEdit = new ImageView(context);
        // onViewClick identifies this button by id 5444; any other non-avatar view, such as the
        // 5445 time button, opens the date picker.
        imEdit.setId(5444);
        // Icon inset of one ninetieth of screen width, e.g. 12 px on a 1080 px screen.
        int pad = getResources().getDisplayMetrics().widthPixels / 90;
        imEdit.setPadding(pad, pad, pad, pad);
        imEdit.setImageResource(R.drawable.ic_edit_content);
        imEdit.setOnClickListener(this::onViewClick);
        params = new RelativeLayout.LayoutParams(w, w);
        params.setMargins(margin, margin, 0, 0);
        params.addRule(RelativeLayout.BELOW, 600);
        rlRun.addView(imEdit, params);

        ImageView imTime = new ImageView(context);
        imTime.setId(5445);
        imTime.setPadding(pad, pad, pad, pad);
        imTime.setImageResource(R.drawable.ic_timer_pick);
        imTime.setOnClickListener(this::onViewClick);
        params = new RelativeLayout.LayoutParams(w, w);
        params.setMargins(0, margin, margin, 0);
        params.addRule(RelativeLayout.BELOW, 600);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlRun.addView(imTime, params);
    }

    /**
     * Keeps the date already stored by onDateSet and replaces only hour, minute and second, so the
     * result is the picked date at the picked time.
     */
    private void onTimeSet(TimePickerDialog timePickerDialog, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(itemWidgetDayCounter.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        itemWidgetDayCounter.setTime(calendar.getTimeInMillis());
        Toast.makeText(getContext(), getContext().getString(R.string.done), Toast.LENGTH_SHORT).show();
        updateImage();
    }

    /**
     * Stores the picked date at 00:00:00 right away, so if the following time picker is dismissed
     * the date still stands at midnight; monthOfYer is zero-based as Calendar expects.
     */
    private void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYer, int dayOfMonth) {
        Calendar selected = Calendar.getInstance();
        selected.set(year, monthOfYer, dayOfMonth, 0, 0, 0);
        itemWidgetDayCounter.setTime(selected.getTimeInMillis());

        // The time picker opens 200 ms later, posted to the Looper of the thread that created this
        // Handler.
        new Handler().postDelayed(() -> {
            TimePickerDialog tpd = TimePickerDialog.newInstance(this::onTimeSet, true);
            tpd.setAccentColor("#FF5722");
            tpd.setCancelColor("#FF5722");
            tpd.setOkColor("#FF5722");
            // Requires the view's context to be a HomeActivity; any other context makes this cast
            // throw.
            tpd.show(((HomeActivity) getContext()).getSupportFragmentManager(), "Timepickerdialog");
        }, 200);

    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        // Only a panel opened on a placed widget has a viewWidget; otherwise nothing further is
        // applied here.
        if (viewWidget != null) {
            // A background file the edit replaced is removed once the edit is applied.
            deleteImageUnless(((ItemWidgetDayCounter) itemWidget).getImBg(), itemWidgetDayCounter.getImBg());
            ((ItemWidgetDayCounter) itemWidget).apply(itemWidgetDayCounter);
            ((ViewWidgetBitmap) viewWidget).updateData();
        }
    }

    private void onViewClick(View v) {
        if (v == imAva1 || v == imAva2){
            imAvaClick = v;
            // imAvaClick is set before the request so that onAvatar can route the returned file;
            // 300 is the request code passed along with the widget size.
            requestPer(300, itemWidget.getSizeView());
        }else {
            if (v.getId() == 5444) {
                String s = itemWidgetDayCounter.getContent();
                DialogRenameWidget dialogRenameWidget = new DialogRenameWidget(getContext(), s,
                        R.string.countdown, R.string.content_edit, content -> {
                    // Content is capped at 23 characters, e.g. a 30-character entry keeps its
                    // first 23.
                    if (content.length() > 23) {
                        content = content.substring(0, 23);
                    }
                    itemWidgetDayCounter.setContent(content);
                    updateImage();
                });
                dialogRenameWidget.show();
            } else {
                // Reached for every clicked view that is neither an avatar nor id 5444.
                onSetTime();
            }
        }
    }

    /**
     * Replaces the whole icon list with the chosen paths and redraws.
     */
    private void onResultIcon(ArrayList<ItemPaths> paths) {
        itemWidgetDayCounter.setArrIcon(paths);
        updateImage();
    }

    @Override
    public void onAvatar(String fileImage) {
        super.onAvatar(fileImage);
        // A null file leaves both avatar slots unchanged.
        if (fileImage != null) {
            // Any value other than imAva1, including null if no avatar was tapped, stores into the
            // second slot.
            if (imAvaClick == imAva1) {
                itemWidgetDayCounter.setAva1(fileImage);
            } else {
                itemWidgetDayCounter.setAva2(fileImage);
            }
            updateAvatar();
            updateImage();
        }
    }


    @Override
    public void onBackgroundResult(int position, ItemBackground ib) {
        super.onBackgroundResult(position, ib);
        if (ib != null) {
            // A new background always clears the previous background image path. The old file, unless
            // the placed widget still uses it, is deleted on a separate thread so the UI is not blocked.
            if (key == R.string.bg_color) {
                String f = itemWidgetDayCounter.getImBg();
                if (f != null && !f.isEmpty()) {
                    itemWidgetDayCounter.setImBg("");
                    deleteImageUnless(f, ((ItemWidgetDayCounter) itemWidget).getImBg());

                }

                  // With no image, the three colours come from the default colour item's cS, cC
                  // and cE fields; otherwise only the image path is stored.
                  if (ib.getImage() == null || ib.getImage().isEmpty()) {
                    itemWidgetDayCounter.setColor1(ib.getItemColorDefault().cS);
                    itemWidgetDayCounter.setColor2(ib.getItemColorDefault().cC);
                    itemWidgetDayCounter.setColor3(ib.getItemColorDefault().cE);
                } else {
                    itemWidgetDayCounter.setImBg(ib.getImage());
                }
            } else if (key == R.string.tv_color) {
                // Text colour takes only the cS field of the chosen item.
                itemWidgetDayCounter.setColorText(ib.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String font) {
        super.onFont(font);
        // The font is stored only while the font tab is active, but the preview is redrawn in
        // every case.
        if (key == R.string.font) {
            itemWidgetDayCounter.setFont(font);
        }
        updateImage();
    }

    private void updateImage() {
        // Draws at the widget's size class so the preview matches the placed widget.
        imPreview.setImageBitmap(UtilsDaysCounter.getBmDayCounter(getContext(), itemWidget.getSizeView(), itemWidgetDayCounter));
        // The first avatar shows for styles 1, 5, 6 and 8 and the second only for 1 and 5, e.g.
        // style 6 shows only the left button.
        if (itemWidgetDayCounter.getStyle() == 1 || itemWidgetDayCounter.getStyle() == 5 || itemWidgetDayCounter.getStyle() == 6 || itemWidgetDayCounter.getStyle() == 8) {
            imAva1.setVisibility(View.VISIBLE);
        } else {
            imAva1.setVisibility(View.GONE);
        }

        if (itemWidgetDayCounter.getStyle() == 1 || itemWidgetDayCounter.getStyle() == 5) {
            imAva2.setVisibility(View.VISIBLE);
        } else {
            imAva2.setVisibility(View.GONE);
        }
    }


    /**
     * Called by the style adapter when a style is picked.
     */
    private void onStyleClick(int style) {
        itemWidgetDayCounter.setStyle(style);
        updateImage();
    }

    @Override
    public void onTapItemClick(int item) {
        super.onTapItemClick(item);
        if (item == R.string.setting_style_option) {
            // Each adapter is built on the first visit to its tab and reused afterwards.
            if (adapterStyleClock == null) {
                adapterStyleClock = new AdapterStyleClock(itemWidgetDayCounter, itemWidget.getSizeView(), this::onStyleClick);
            }
            rv.setAdapter(adapterStyleClock);
            // Size class 8 gets a two-column style grid; every other size gets three.
            if (itemWidget.getSizeView() == 8) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
            } else {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            }
        } else if (item == R.string.icon) {
            if (adapterIcon == null) {
                adapterIcon = new AdapterIcon(getContext(), this::onResultIcon);
            }
            rv.setAdapter(adapterIcon);
            // Icons are laid out six per row.
            rv.setLayoutManager(new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false));
        }
    }

    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);
        // No copy is made here: edits change this item directly.
        itemWidgetDayCounter = (ItemWidgetDayCounter) itemWidget;
        updateImage();
        // Opens on the background colour tab each time the panel is shown.
        onTapItemClick(R.string.bg_color);
        updateAvatar();
    }

    @Override
    public void showView(ViewWidget viewWidget) {
        super.showView(viewWidget);
        // Works on a copy, so the placed widget stays unchanged until changeWidget applies it.
        itemWidgetDayCounter = new ItemWidgetDayCounter((ItemWidgetDayCounter) viewWidget.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
        updateAvatar();
    }

    /**
     * The date picker starts at today, and setMaxDate blocks any later date, so only today or past
     * dates can be picked.
     */
    private void onSetTime() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this::onDateSet,
                now
        );
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.setAccentColor("#FF5722");
        datePickerDialog.setCancelColor("#FF5722");
        datePickerDialog.setOkColor("#FF5722");
        datePickerDialog.show(((HomeActivity) getContext()).getSupportFragmentManager(), "Datepickerdialog");
    }

    private void updateAvatar() {
        // Avatars are circle-cropped; a null or empty path shows the add-avatar icon instead.
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        if (itemWidgetDayCounter.getAva1() != null && !itemWidgetDayCounter.getAva1().isEmpty()) {
            Glide.with(getContext()).load(itemWidgetDayCounter.getAva1())
                    .apply(options)
                    .into(imAva1);
        } else {
            imAva1.setImageResource(R.drawable.ic_add_avatar);
        }

        if (itemWidgetDayCounter.getAva2() != null && !itemWidgetDayCounter.getAva2().isEmpty()) {
            Glide.with(getContext()).load(itemWidgetDayCounter.getAva2())
                    .apply(options)
                    .into(imAva2);
        } else {
            imAva2.setImageResource(R.drawable.ic_add_avatar);
        }
    }
}
