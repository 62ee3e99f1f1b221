package com.dranelio.launcherios.widget.view.page.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.page.PageAppsView;

import java.util.ArrayList;

/**
 * Icon and label of an app or a folder, on the pages, in the dock (label hidden), in folders and
 * in search. The icon is the icon-size preference in percent of the screen width, centred, 2.7%
 * of the width below the top (where an open folder looks for its icons). A badge at its top right
 * shows the notification count. While another app is dragged over it, a shade behind the icon
 * previews a folder; a folder held under a dragged app for a second asks to be opened.
 */
public class ViewApp extends BaseView {
    private final View vBgDrag;
    private final TextM tvNoti;
    private final Runnable rOpenFolder = () -> {
        if (itemTouchResult != null) itemTouchResult.onOpenFolder(this);
    };

    // Last wallpaper cut for the folder background, kept for theme changes.
    private Bitmap bmFolder;
    private int pageFolder, allPageFolder;
    private float offsetFolder;
    private boolean folderInDock;
    private boolean lightFolder;

    public ViewApp(Context context) {
        super(context);
        int p = getResources().getDisplayMetrics().widthPixels;
        int size = (int) (p * MyShare.getIconSize(context) / 100);
        int m = (int) (p * 1.5f / 100);

        vBgDrag = new View(context);
        vBgDrag.setVisibility(GONE);
        GradientDrawable bgDrag = new GradientDrawable();
        bgDrag.setColor(Color.parseColor("#66ffffff"));
        bgDrag.setCornerRadius((size + 2 * m) * 42f / 180);
        vBgDrag.setBackground(bgDrag);
        addView(vBgDrag, new LayoutParams(0, 0));
        addView(imIcon, new LayoutParams(0, 0));

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, imIcon.getId());
        lp.topMargin = p * 8 / 1000;
        addView(tvLabel, lp);

        // The badge is 6% of the width tall, its corners overlapping the icon's by 2%.
        int hNoti = p * 6 / 100;
        tvNoti = new TextM(context);
        tvNoti.setVisibility(GONE);
        tvNoti.setTextColor(Color.WHITE);
        tvNoti.setGravity(Gravity.CENTER);
        tvNoti.setSingleLine();
        tvNoti.setTextSize(TypedValue.COMPLEX_UNIT_PX, p * 3.4f / 100);
        tvNoti.setMinWidth(hNoti);
        tvNoti.setPadding(p / 80, 0, p / 80, 0);
        GradientDrawable bgNoti = new GradientDrawable();
        bgNoti.setColor(Color.parseColor("#ff3b30"));
        bgNoti.setCornerRadius(hNoti / 2f);
        tvNoti.setBackground(bgNoti);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, hNoti);
        lp.addRule(ALIGN_TOP, imIcon.getId());
        lp.addRule(ALIGN_RIGHT, imIcon.getId());
        lp.topMargin = -p * 2 / 100;
        lp.rightMargin = -p * 2 / 100;
        addView(tvNoti, lp);

        lp = new LayoutParams(p * 6 / 100, p * 6 / 100);
        lp.addRule(ALIGN_TOP, imIcon.getId());
        lp.addRule(ALIGN_LEFT, imIcon.getId());
        lp.topMargin = -p * 2 / 100;
        lp.leftMargin = -p * 2 / 100;
        addView(imDel, lp);

        placeIcon(size);

        ObjectAnimator rotate = ObjectAnimator.ofFloat(this, ROTATION, -2f, 2f);
        rotate.setDuration(130);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setRepeatMode(ObjectAnimator.REVERSE);
        animRing = new AnimatorSet();
        animRing.play(rotate);

        lightFolder = MyShare.getTheme(context);
        setOnDragListener((v, event) -> onDragApp(event));
    }

    private void placeIcon(int size) {
        int p = getResources().getDisplayMetrics().widthPixels;
        int m = (int) (p * 1.5f / 100);
        int top = (int) (p * 2.7f / 100);
        LayoutParams lp = (LayoutParams) imIcon.getLayoutParams();
        lp.width = size;
        lp.height = size;
        lp.topMargin = top;
        lp.addRule(CENTER_HORIZONTAL);
        imIcon.setLayoutParams(lp);
        lp = (LayoutParams) vBgDrag.getLayoutParams();
        lp.width = size + 2 * m;
        lp.height = size + 2 * m;
        lp.topMargin = top - m;
        lp.addRule(CENTER_HORIZONTAL);
        vBgDrag.setLayoutParams(lp);
    }

    private int getSizeIcon() {
        return imIcon.getLayoutParams().width;
    }

    /**
     * Only shown views on an apps page take drags: in the dock or a folder page they would keep the
     * drag locations from the dock's and the folder's own tracking.
     */
    private boolean onDragApp(DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return itemTouchResult != null && getVisibility() == VISIBLE && getParent() instanceof PageAppsView;
            case DragEvent.ACTION_DRAG_ENTERED:
                itemTouchResult.onDragEnter(this);
                if (apps instanceof ItemFolder) postDelayed(rOpenFolder, 1000);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                removeCallbacks(rOpenFolder);
                itemTouchResult.onDragExit(this);
                break;
            case DragEvent.ACTION_DROP:
                removeCallbacks(rOpenFolder);
                goneViewBgDrag();
                itemTouchResult.onDrop(this);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                removeCallbacks(rOpenFolder);
                goneViewBgDrag();
                break;
        }
        return true;
    }

    @Override
    public void setApps(BaseItem apps) {
        super.setApps(apps);
        if (apps instanceof ItemApplication) {
            imIcon.setBackground(null);
            OtherUtils.setIcon(imIcon, (ItemApplication) apps, getSizeIcon());
        } else if (apps instanceof ItemFolder) {
            makeIconFolder();
            drawBgFolder();
        }
        updateNotification();
    }

    @Override
    public void onDelClick() {
        if (itemTouchResult != null) itemTouchResult.onDelApp(this, apps);
    }

    public void makeIconFolder() {
        if (apps instanceof ItemFolder) {
            OtherUtils.makeIconFolder(imIcon, (ItemFolder) apps);
            updateNotification();
        }
    }

    /**
     * An app dropped on an app turns this view into a new folder holding both; on a folder it is
     * added to it.
     */
    public void makeFolder(ItemApplication app) {
        goneViewBgDrag();
        if (apps instanceof ItemFolder) {
            ((ItemFolder) apps).add(app);
            makeIconFolder();
        } else if (apps instanceof ItemApplication) {
            ItemFolder folder = new ItemFolder((ItemApplication) apps, getContext().getString(R.string.new_folder));
            folder.add(app);
            setApps(folder);
            // A system app had no delete badge; the folder has one.
            if (statusView == StatusView.RING && imDel.getVisibility() != VISIBLE) {
                imDel.setVisibility(VISIBLE);
                imDel.animate().scaleX(1).scaleY(1).setDuration(200).start();
            }
            if (isHideLabel()) setBgFolderToViewBot();
            else if (itemTouchResult != null) itemTouchResult.getBgFolder(this);
        }
    }

    /**
     * Replaces the folder's apps with the list in its new order.
     */
    public void changeAllApp(ArrayList<ItemApplication> arr) {
        if (apps instanceof ItemFolder) {
            ((ItemFolder) apps).add(arr);
            makeIconFolder();
        }
    }

    /**
     * Removes every app of the package from the folder.
     */
    public void removeAppInFolder(String pkg) {
        if (apps instanceof ItemFolder) {
            boolean removed = true;
            while (removed) {
                removed = ((ItemFolder) apps).removeApp(pkg, null);
            }
            makeIconFolder();
        }
    }

    public void removeAppInFolder(String pkg, String className) {
        if (apps instanceof ItemFolder && ((ItemFolder) apps).removeApp(pkg, className)) {
            makeIconFolder();
        }
    }

    public void updateAppInFolder(ItemApplication app) {
        if (apps instanceof ItemFolder) {
            ArrayList<ItemApplication> arr = ((ItemFolder) apps).getContents();
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getPkg().equals(app.getPkg()) && arr.get(i).getClassName().equals(app.getClassName())) {
                    arr.set(i, app);
                    break;
                }
            }
            makeIconFolder();
        }
    }

    public void changeSizeIcon(float size) {
        placeIcon((int) (getResources().getDisplayMetrics().widthPixels * size / 100));
        if (apps instanceof ItemApplication) {
            OtherUtils.setIcon(imIcon, (ItemApplication) apps, getSizeIcon());
        } else if (apps instanceof ItemFolder) {
            makeIconFolder();
            drawBgFolder();
        }
    }

    public void changeNotification(String pkg, int count) {
        if (apps instanceof ItemApplication) {
            if (((ItemApplication) apps).getPkg().equals(pkg)) {
                ((ItemApplication) apps).setNotificationCount(count);
            }
        } else if (apps instanceof ItemFolder) {
            for (ItemApplication app : ((ItemFolder) apps).getContents()) {
                if (app.getPkg().equals(pkg)) app.setNotificationCount(count);
            }
        }
        updateNotification();
    }

    public void removeNotification() {
        if (apps instanceof ItemApplication) {
            ((ItemApplication) apps).removeNotificationCount();
        } else if (apps instanceof ItemFolder) {
            for (ItemApplication app : ((ItemFolder) apps).getContents()) {
                app.removeNotificationCount();
            }
        }
        updateNotification();
    }

    /**
     * The badge shows the app's count, or the sum over a folder's apps, and hides at 0.
     */
    private void updateNotification() {
        int count = 0;
        if (apps instanceof ItemApplication) {
            count = ((ItemApplication) apps).getNotificationCount();
        } else if (apps instanceof ItemFolder) {
            for (ItemApplication app : ((ItemFolder) apps).getContents()) {
                count += app.getNotificationCount();
            }
        }
        if (count > 0) {
            tvNoti.setText(String.valueOf(count));
            tvNoti.setVisibility(VISIBLE);
        } else {
            tvNoti.setVisibility(GONE);
        }
    }

    public void showViewBgDrag() {
        vBgDrag.setVisibility(VISIBLE);
    }

    public void goneViewBgDrag() {
        vBgDrag.setVisibility(GONE);
    }

    /**
     * The folder background is the part of the blurred wallpaper behind the icon: bm is the
     * wallpaper scaled to the screen height, scrolled for page of allPage as the home screen
     * scrolls it, and shifted by the page's translation, given either as tran or as the negated
     * offset.
     */
    public void makeBgFolder(Bitmap bm, int page, int allPage, float tran, int offset) {
        bmFolder = bm;
        pageFolder = page;
        allPageFolder = allPage;
        offsetFolder = tran - offset;
        folderInDock = false;
        drawBgFolder();
    }

    /**
     * In the dock, which has its own blurred background, the folder is a plain tinted square.
     */
    public void setBgFolderToViewBot() {
        folderInDock = true;
        drawBgFolder();
    }

    public void changeTheme(boolean theme) {
        lightFolder = theme;
        drawBgFolder();
    }

    public Drawable getBgFolder() {
        return imIcon.getBackground();
    }

    private void drawBgFolder() {
        if (!(apps instanceof ItemFolder)) return;
        int p = getResources().getDisplayMetrics().widthPixels;
        int size = getSizeIcon();
        float radius = size * 42f / 180;
        boolean light = lightFolder;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, size, size);
        if (!folderInDock && bmFolder != null && bmFolder.getHeight() > 0) {
            int hScreen = MyShare.getSizes(getContext())[1];
            if (hScreen <= 0) hScreen = getResources().getDisplayMetrics().heightPixels;
            float f = bmFolder.getHeight() / (float) hScreen;
            float wWallpaper = bmFolder.getWidth() / f;
            float scroll = 0;
            if (allPageFolder > 3 && wWallpaper > p) {
                int page = Math.max(1, Math.min(pageFolder, allPageFolder - 2));
                scroll = (wWallpaper - p) * (page - 1) / (allPageFolder - 3);
            }
            float w = getWidth() > 0 ? getWidth() : p * 23f / 100;
            float left = scroll + x + (w - size) / 2 + offsetFolder;
            float top = y + ((LayoutParams) imIcon.getLayoutParams()).topMargin;
            int s = Math.min((int) (size * f), Math.min(bmFolder.getWidth(), bmFolder.getHeight()));
            int l = Math.max(0, Math.min((int) (left * f), bmFolder.getWidth() - s));
            int t = Math.max(0, Math.min((int) (top * f), bmFolder.getHeight() - s));
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmFolder, new Rect(l, t, l + s, t + s), new Rect(0, 0, size, size), paint);
            paint.setXfermode(null);
            paint.setColor(light ? Color.parseColor("#40ffffff") : Color.parseColor("#40000000"));
        } else {
            paint.setColor(light ? Color.parseColor("#80ffffff") : Color.parseColor("#80333333"));
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        imIcon.setBackground(new BitmapDrawable(getResources(), out));
    }
}
