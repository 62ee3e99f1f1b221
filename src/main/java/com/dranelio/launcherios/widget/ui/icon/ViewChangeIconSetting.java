/*
 * A settings page lists apps in a vertical RecyclerView, sorted by label, and lets the user
 * replace or restore each app's icon. A row's make-icon action records the target app and fades a
 * ViewShowAllIcon overlay into the caller-supplied rlMain. The overlay reports back through
 * PickIconResult with a preset style, a gallery request or a dismissal. Icon work, which deletes
 * the old file and saves a new PNG, runs on a background thread and then messages the handler,
 * which refreshes the row and broadcasts the change. setAllApp must run before any icon action
 * because it supplies rlMain and requestGallery.
 */
package com.dranelio.launcherios.widget.ui.icon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.icon.adapter.AdapterIcon;
import com.dranelio.launcherios.widget.utils.LoadApps;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.OtherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ViewChangeIconSetting extends BaseSetting implements AdapterIcon.IconSettingResult, ViewShowAllIcon.PickIconResult {
    private final RecyclerView rv;
    private AdapterIcon adapterIcon;
    /**
     * Built without an explicit Looper, so it binds to the thread that constructs this view.
     * Worker threads message it so the adapter update and broadcast run there. It ignores the
     * message contents, clears changing and always acts on the current app field.
     */
    private final Handler handler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            changing = false;
            adapterIcon.updateItem(app);

            sendData(app.getAppIconChange(), app.getPkg(), app.getClassName(), app.getPathIcon());

            return true;
        }
    });
    /**
     * Set true before a background icon job starts and cleared by the handler; while true,
     * onMakeIcon and onResetIcon return without doing anything.
     */
    private boolean changing;
    private ViewShowAllIcon viewShowAllIcon;
    /**
     * The app last chosen through onMakeIcon or onResetIcon; style and gallery results apply to
     * it, and worker threads change its fields.
     */
    private ItemApplication app;
    private RequestGallery requestGallery;
    private RelativeLayout rlMain;

    public ViewChangeIconSetting(Context context) {
        super(context);
        setTitle(R.string.change_icon);
        LinearLayout linearLayout = makeL(4);

        rv = new RecyclerView(context);
        rv.setOverScrollMode(OVER_SCROLL_NEVER);
        rv.setHasFixedSize(true);
        linearLayout.addView(rv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * The icon path extra is added only when non-empty, so after a reset with getImage() of 0, or
     * a failed save, receivers get no "data_show_app" extra.
     */
    private void sendData(int iconChange, String pkg, String className, String pathIcon) {
        Intent intent = new Intent("com.dranelio.launcherios.widget.setting_change");
        intent.putExtra("data_id_notification", MyConst.DATA_CHANGE_ICON);
        intent.putExtra("data_pkg", pkg);
        intent.putExtra("data_class_name", className);
        if (pathIcon != null && !pathIcon.isEmpty()) {
            intent.putExtra("data_show_app", pathIcon);
        }
        intent.putExtra("data_icon_change", iconChange);

        getContext().sendBroadcast(intent);
    }

    public void gotoTop() {
        rv.scrollToPosition(0);
    }

    /**
     * Returns true and starts the fade-out when the overlay is attached, telling the caller the
     * action was used to close it.
     */
    public boolean isShowPickIcon() {
        if (viewShowAllIcon!= null && rlMain.indexOfChild(viewShowAllIcon) != -1) {
            onHide();
            return true;
        }
        return false;
    }

    @Override
    public void onHide() {
        viewShowAllIcon.animate().alpha(0).setDuration(300)
                .withEndAction(() -> rlMain.removeView(viewShowAllIcon))
                .start();
    }

    @Override
    public void onMakeIcon(ItemApplication app) {
        if (changing) {
            return;
        }

        this.app = app;

        // The overlay is created once and reused; it starts transparent so the first add can fade
        // in.
        if (viewShowAllIcon == null) {
            viewShowAllIcon = new ViewShowAllIcon(getContext());
            viewShowAllIcon.setPickIconResult(this);
            viewShowAllIcon.setAlpha(0);
        }

        // Adding a view that already has a parent throws, so it is added only when not already
        // attached.
        if (rlMain.indexOfChild(viewShowAllIcon) == -1) {
            rlMain.addView(viewShowAllIcon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewShowAllIcon.animate().alpha(1).setDuration(300).start();
        }
    }

    @Override
    public void onPickGallery() {
        onHide();
        requestGallery.onPickImage();
    }

    @Override
    public void onPickIcon(int style) {
        onHide();
        changing = true;
        //make icon and return
        new Thread(() -> {
            // The previous custom file is deleted so it is not left behind when a new icon
            // replaces it.
            if (app.getPathIcon() != null && !app.getPathIcon().isEmpty()) {
                File fileIcon = new File(app.getPathIcon());
                fileIcon.delete();

                app.setPathIcon(null);
            }

            if (style != 2 && style != 1) {
                app.setAppIconChange(0);
                // A timestamped name gives each save a fresh path; pathIcon is set only when
                // saveFile reports success, otherwise it stays null.
                String pathIcon = OtherUtils.makePathIcon(getContext()) + "/icon" + System.currentTimeMillis() + ".png";
                Bitmap bitmap = OtherUtils.createIcon(style, getContext());
                if (OtherUtils.saveFile(pathIcon, bitmap)) {
                    app.setPathIcon(pathIcon);
                }
            } else {
                app.setAppIconChange(style);
            }

            handler.sendEmptyMessage(1);

        }).start();

        // Shown at once, before the background work has finished.
        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResetIcon(ItemApplication app) {
        if (changing) {
            return;
        }

        this.app = app;
        changing = true;
        //delete custom icon and restore the default one
        new Thread(() -> {
            if (app.getPathIcon() != null && !app.getPathIcon().isEmpty()) {
                File fileIcon = new File(app.getPathIcon());
                fileIcon.delete();

                app.setPathIcon(null);
            }

            app.setAppIconChange(0);

            if (app.getImage() != 0) {
                Bitmap bitmap = LoadApps.getIconDefault(getContext(), app.getPkg(), app.getClassName());
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_null);
                }

                String pathIcon = OtherUtils.makePathIcon(getContext()) + "/icon" + System.currentTimeMillis() + ".png";
                if (OtherUtils.saveFile(pathIcon, bitmap)) {
                    app.setPathIcon(pathIcon);
                }
            }

            handler.sendEmptyMessage(1);

        }).start();

        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();

    }

    /**
     * Turns the image at path into an icon for the current app, which onMakeIcon must have set. It
     * does not check changing, and it deletes the source file afterwards, so path must point to a
     * copy that can be thrown away.
     */
    public void pathGalleryResult(String path) {
        changing = true;
        new Thread(() -> {
            if (app.getPathIcon() != null && !app.getPathIcon().isEmpty()) {
                File fileIcon = new File(app.getPathIcon());
                fileIcon.delete();

                app.setPathIcon(null);
            }

            app.setAppIconChange(0);

            String pathIcon = OtherUtils.makePathIcon(getContext()) + "/icon" + System.currentTimeMillis() + ".png";
            Bitmap bitmap = OtherUtils.createIcon(path, getContext());
            if (OtherUtils.saveFile(pathIcon, bitmap)) {
                app.setPathIcon(pathIcon);
            }

            File file = new File(path);
            file.delete();

            handler.sendEmptyMessage(1);

        }).start();

        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    public void setAllApp(ArrayList<ItemApplication> arrayList, RelativeLayout rlMain, RequestGallery requestGallery) {
        if (adapterIcon == null) {
            this.requestGallery = requestGallery;
            this.rlMain = rlMain;

            // Sorts the caller's list in place with case-sensitive compareTo, so "Zebra" sorts
            // before "apple".
            Collections.sort(arrayList, (o1, o2) -> o1.getLabel().compareTo(o2.getLabel()));
            adapterIcon = new AdapterIcon(arrayList, this);
            rv.setAdapter(adapterIcon);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            updateList();
        }
    }

    public void updateList() {
        // Does nothing before setAllApp has created the adapter.
        if (adapterIcon != null) {
            adapterIcon.notifyDataSetChanged();
        }
    }

    /**
     * Called by onPickGallery after the overlay starts hiding.
     */
    public interface RequestGallery {
        void onPickImage();
    }
}
