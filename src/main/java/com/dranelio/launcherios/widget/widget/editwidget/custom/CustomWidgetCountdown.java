/*
 * Edits a countdown widget inside the ViewCustomWidget editor panel. It adds three buttons to the
 * run area: an avatar, a content edit and a date/time pick. Tab choices and the background, font,
 * icon and avatar results are written into itemWidgetCountdown, and each change calls updateImage
 * to redraw the preview through UtilsCountdown. One of the showView overloads must run first
 * because it sets itemWidgetCountdown, which every callback reads. For a placed ViewWidget the
 * edits go into a new item, and changeWidget applies them to the placed item and refreshes its
 * view.
 */
package com.dranelio.launcherios.widget.widget.editwidget.custom;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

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
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.widget.W_countdown.utils.UtilsCountdown;
import com.dranelio.launcherios.widget.widget.icon.item.ItemPaths;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomWidgetCountdown extends ViewCustomWidget {
    /**
     * The item all edits are written to; it stays null until a showView overload assigns it.
     */
    private ItemWidgetCountdown itemWidgetCountdown;
    /**
     * Avatar button; updateImage makes it visible only for styles 2 and 5.
     */
    private final ImageView imAva1;

    public CustomWidgetCountdown(Context context) {
        super(context);

        imIcon.setImageResource(R.drawable.icon_app_launcher);
        tvIcon.setText(R.string.countdown);

        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org_red);

        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.icon,
                R.string.font, R.string.font_2, R.string.tv_color});

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // Every button is a square of 9% of the screen width, so a 1080 px wide screen gives 97
        // px, with width/50 = 21 px margins and width/90 = 12 px padding.
        int size = width * 9 / 100;

        imAva1 = new ImageView(context);
        imAva1.setBackgroundResource(R.drawable.bg_avatar);
        imAva1.setOnClickListener(this::onViewClick);
        RelativeLayout.LayoutParams paramsAva1 = new RelativeLayout.LayoutParams(size, size);
        paramsAva1.setMargins(width / 50, 0, 0, width / 50);
        // Sits in the lower-left corner, just above the tab strip.
        paramsAva1.addRule(RelativeLayout.ABOVE, viewTab.getId());
        rlRun.addView(imAva1, paramsAva1);


        ImageView imEditContent = new ImageView(context);
        // onViewClick recognises this button by id 5444; any other view that is not the avatar
        // falls through to time picking.
        imEditContent.setId(5444);
        imEditContent.setPadding(width / 90, width / 90, width / 90, width / 90);
        imEditContent.setImageResource(R.drawable.ic_edit_content);
        imEditContent.setOnClickListener(this::onViewClick);
        RelativeLayout.LayoutParams paramsEdit = new RelativeLayout.LayoutParams(size, size);
        paramsEdit.setMargins(width / 50, width / 50, 0, 0);
        // Anchored below the view with id 600, in the top-left corner.
        paramsEdit.addRule(RelativeLayout.BELOW, 600);
        rlRun.addView(imEditContent, paramsEdit);

        ImageView imTimePick = new ImageView(context);
        imTimePick.setId(5445);
        imTimePick.setPadding(width / 90, width / 90, width / 90, width / 90);
        imTimePick.setImageResource(R.drawable.ic_timer_pick);
        imTimePick.setOnClickListener(this::onViewClick);
        RelativeLayout.LayoutParams paramsTimePick = new RelativeLayout.LayoutParams(size, size);
        paramsTimePick.setMargins(0, width / 50, width / 50, 0);
        paramsTimePick.addRule(RelativeLayout.BELOW, 600);
        // Same row as the edit button, but aligned to the opposite edge.
        paramsTimePick.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlRun.addView(imTimePick, paramsTimePick);
    }

    private void onViewClick(View view) {
        if (view == imAva1) {
            // Passes request code 300 and the widget's size value to requestPer.
            requestPer(300, itemWidget.getSizeView());
        } else if (view.getId() == 5444) {
            new DialogRenameWidget(getContext(), itemWidgetCountdown.getContent(), R.string.countdown,
                    R.string.content_edit, name -> {
                // Content is capped at 23 characters, so a 30-character entry keeps only its first
                // 23.
                if (name.length() > 23) {
                    name = name.substring(0, 23);
                }
                itemWidgetCountdown.setContent(name);
                updateImage();
            }).show();
        } else {
            // The only other view with this listener is the time-pick button.
            onSetTime();
        }
    }

    private void onSetTime() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(this::onDateSet, Calendar.getInstance());
        Calendar minDate = Calendar.getInstance();
        // The earliest selectable date is tomorrow, counted from the moment the dialog opens.
        minDate.add(Calendar.DAY_OF_YEAR, 1);
        dpd.setMinDate(minDate);
        dpd.setAccentColor("#FF5722");
        dpd.setCancelColor("#FF5722");
        dpd.setOkColor("#FF5722");
        // The context must be a HomeActivity, otherwise this cast throws ClassCastException.
        dpd.show(((HomeActivity) getContext()).getSupportFragmentManager(), "Datepickerdialog");
    }

    private void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Stores 00:00:00 of the chosen day first, so the target keeps that day even if the time
        // dialog is dismissed.
        calendar.set(year, monthOfYear, dayOfMonth, 0,0,0);
        itemWidgetCountdown.setTime(calendar.getTimeInMillis());
        // Chains the time dialog to the date choice 200 ms later; the handler posts to the looper
        // of the calling thread.
        new Handler().postDelayed(() -> {
            TimePickerDialog tpd = TimePickerDialog.newInstance(this::onTimeSet, true);
            tpd.setAccentColor("#FF5722");
            tpd.setCancelColor("#FF5722");
            tpd.setOkColor("#FF5722");
            tpd.show(((HomeActivity) getContext()).getSupportFragmentManager(), "Timepickerdialog");
        }, 200);
    }

    private void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Calendar timeCalendar = Calendar.getInstance();
        // Starts from the day stored by onDateSet and replaces only the hour, minute and second: a
        // picked day at 00:00:00 plus 14:30:00 gives 14:30:00 on that same day.
        timeCalendar.setTimeInMillis(itemWidgetCountdown.getTime());
        timeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        timeCalendar.set(Calendar.MINUTE, minute);
        timeCalendar.set(Calendar.SECOND, second);

        itemWidgetCountdown.setTime(timeCalendar.getTimeInMillis());
        Toast.makeText(getContext(), getContext().getString(R.string.done), Toast.LENGTH_SHORT).show();
        updateImage();
    }

    @Override
    public void onAvatar(String path) {
        super.onAvatar(path);
        // A null path leaves the item and the preview unchanged.
        if (path != null) {
            itemWidgetCountdown.setAva1(path);
            updateAvatar();
            updateImage();
        }
    }

    private void updateAvatar() {
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        // A null or empty avatar path shows the add-avatar placeholder; otherwise Glide loads the
        // image with a circle crop.
        if (itemWidgetCountdown.getAva1() == null ||
        itemWidgetCountdown.getAva1().isEmpty()) {
            imAva1.setImageResource(R.drawable.ic_add_avatar);
        } else {
            Glide.with(getContext()).load(itemWidgetCountdown.getAva1()).apply(options).into(imAva1);
        }
    }

    /**
     * Both adapters are built once on first use and reused on later tab switches; the style
     * adapter captures the size value from that first build.
     */
    private AdapterStyleClock adapterStyleClock;
    private AdapterIcon adapterIcon;

    @Override
    public void onTapItemClick(int title) {
        super.onTapItemClick(title);

        if (title == R.string.setting_style_option) {
            if (adapterStyleClock == null) {
                adapterStyleClock = new AdapterStyleClock(itemWidgetCountdown, itemWidget.getSizeView(), this::onStyleClick);
            }
            rv.setAdapter(adapterStyleClock);

            // Size value 8 gets a two-column style grid, and every other size gets three columns.
            if (itemWidget.getSizeView() == 8) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            } else {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            }
        } else if (title == R.string.icon) {
            if (adapterIcon == null) {
                adapterIcon = new AdapterIcon(getContext(), this::onResultIcon);
            }
            rv.setAdapter(adapterIcon);
            // Icons are shown in a six-column grid.
            rv.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false));
        }
    }

    private void onStyleClick(int style) {
        itemWidgetCountdown.setStyle(style);
        updateImage();
    }

    @Override
    public void onBackgroundResult(int position, ItemBackground bg) {
        super.onBackgroundResult(position, bg);
        if (bg != null) {
            if (key == R.string.bg_color) {
                String path = itemWidgetCountdown.getImBg();
                // The old image path is cleared before the file is deleted on a background thread.
                // The file of a placed widget is kept until changeWidget applies the edits.
                // A plain colour then leaves the path empty, and a new image replaces it below.
                if (path != null && !path.isEmpty()) {
                    itemWidgetCountdown.setImBg("");
                    deleteImageUnless(path, ((ItemWidgetCountdown) itemWidget).getImBg());
                }
                // Without an image, the three default colours cS, cC and cE become color1 to
                // color3; with an image, only the image path is stored and the colours are kept.
                if (bg.getImage() == null || bg.getImage().isEmpty()) {
                    itemWidgetCountdown.setColor1(bg.getItemColorDefault().cS);
                    itemWidgetCountdown.setColor2(bg.getItemColorDefault().cC);
                    itemWidgetCountdown.setColor3(bg.getItemColorDefault().cE);
                } else {
                    itemWidgetCountdown.setImBg(bg.getImage());
                }
            } else if (key == R.string.tv_color) {
                // Text colour takes only the first colour, cS.
                itemWidgetCountdown.setColorText(bg.getItemColorDefault().cS);
            }
            // Only runs when bg is non-null; a null result changes nothing and skips the redraw.
            updateImage();
        }
    }

    @Override
    public void onFont(String path) {
        super.onFont(path);
        // The font tab sets the main font, and any other key, such as font_2, sets font1.
        if (key == R.string.font) {
            itemWidgetCountdown.setFont(path);
        } else {
            itemWidgetCountdown.setFont1(path);
        }
        updateImage();
    }

    private void onResultIcon(ArrayList<ItemPaths> list) {
        itemWidgetCountdown.setArrIcon(list);
        updateImage();
    }

    private void updateImage() {
        imPreview.setImageBitmap(UtilsCountdown.getBmCountdown(getContext(), itemWidget.getSizeView(), itemWidgetCountdown));
        // Only styles 2 and 5 use the avatar, so every other style hides its button.
        if (itemWidgetCountdown.getStyle() == 2  ||
                itemWidgetCountdown.getStyle() == 5) {

            imAva1.setVisibility(VISIBLE);
        } else {
            imAva1.setVisibility(GONE);
        }
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        // Only runs when viewWidget is set. The placed item's background path is read before apply
        // overwrites it, so it can be passed alongside the edited path.
        if (viewWidget != null) {
            deleteImageUnless(((ItemWidgetCountdown) itemWidget).getImBg(), itemWidgetCountdown.getImBg());
            ((ItemWidgetCountdown) itemWidget).apply(itemWidgetCountdown);
            ((ViewWidgetBitmap) viewWidget).updateData();
        }
    }

    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);

        // This is the passed item itself, not a copy, so edits go straight into it.
        this.itemWidgetCountdown = (ItemWidgetCountdown) itemWidget;
        updateImage();
        // Opens on the background-colour tab after the preview and avatar visibility are set.
        onTapItemClick(R.string.bg_color);

        updateAvatar();
    }

    @Override
    public void showView(ViewWidget viewWidget) {
        super.showView(viewWidget);

        // Edits go into a new item built from the placed view's item, and reach the placed widget
        // only through changeWidget.
        this.itemWidgetCountdown = new ItemWidgetCountdown((ItemWidgetCountdown) viewWidget.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);

        updateAvatar();
    }
}
