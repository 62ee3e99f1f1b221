/*
 * Shows a long-press overlay that lifts a copy of an app, folder or widget icon out of a page and
 * opens a popup menu of shortcut actions beside it, with an optional blur behind. Each opening
 * goes through onSetData, which places the icon copy over the item's on-screen spot, builds the
 * menu entries, picks above/below and left/right placement and animates both in. Closing goes
 * through onEnd, which reverses the animations and runs a callback when the icon animation
 * finishes. Results are reported to the ActionResult given to setActionResult, which must be set
 * before any tap.
 */
package com.dranelio.launcherios.widget.view.longapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.MyViewBlur;
import com.dranelio.launcherios.widget.item.ItemShortcut;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.LoadApps;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.longapp.custom.ViewItemShortcut;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;

import java.util.ArrayList;
import java.util.List;

public class ViewLongClick extends RelativeLayout implements ViewItemShortcut.ShortcutResult {
    /**
     * Resting scale of the icon copy: it opens from this scale and shrinks back to it on close. It
     * is set per item type in onSetData.
     */
    private float scale;
    private MyViewBlur vBlur;
    /**
     * True while imIcon has the square app-icon layout. A widget sets it false so the next app or
     * folder restores the w17 square layout params.
     */
    private boolean statusOld = true;
    /**
     * Page index passed to onSetData; 0 disables the blur fade and the widget rename entry.
     */
    private int pageShow;

    private final LinearLayout llShortcut;
    private final ImageView imIcon;

    private ActionResult actionResult;
    private BaseView baseView;

    public ViewLongClick(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        imIcon = new ImageView(context);
        // Pivot at the icon centre, which is half of the 17%-of-width icon size.
        imIcon.setPivotX(width * 17 / 200f);
        imIcon.setPivotY(width * 17 / 200f);
        int w17 = width * 17 / 100;
        addView(imIcon, w17, w17);

        llShortcut = new LinearLayout(context);
        // The menu starts hidden and shrunk so the opening animation in onSetData grows it in.
        llShortcut.setAlpha(0);
        llShortcut.setScaleX(0.2f);
        llShortcut.setScaleY(0.2f);
        llShortcut.setOrientation(LinearLayout.VERTICAL);
        addView(llShortcut, (int) (width * 66.7f / 100.f), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Tapping the overlay background outside the icon and menu dismisses it.
        setOnClickListener(v -> onCancel());

        imIcon.setOnClickListener(v -> onEnd(() -> actionResult.onStartApp(baseView)));
    }

    /**
     * Null entries are group separators drawn as thicker, darker bars width/50 tall. Other entries
     * become rows width/10 tall, each followed by a 1px divider unless it is the last entry. A row
     * whose setData returns false is skipped together with its divider.
     */
    private void addItem(ArrayList<ItemShortcut> datas) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) != null) {
                ViewItemShortcut viewItemShortcut = new ViewItemShortcut(getContext());
                if (viewItemShortcut.setData(datas.get(i), this)) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int height = dm.widthPixels / 10;
                    llShortcut.addView(viewItemShortcut, LinearLayout.LayoutParams.MATCH_PARENT, height);
                    if (i < datas.size() - 1) {
                        View view = vDivider();
                        llShortcut.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    }
                }
            } else {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int height = dm.widthPixels / 50;
                View view = vDivider1();
                llShortcut.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
        }
    }

    /**
     * Builds the built-in actions by item type. Any item that is neither an application nor a
     * folder gets the widget actions.
     */
    private ArrayList<ItemShortcut> makeArrShortcut(BaseItem apps) {
        ArrayList<ItemShortcut> shortcuts = new ArrayList<>();
        if (apps instanceof ItemApplication) {
            ItemApplication apps1 = (ItemApplication) apps;
            // The launcher's own package gets no app-info or hide entries.
            if (!"com.dranelio.launcherios.widget".equals(apps1.getPkg())) {
                shortcuts.add(new ItemShortcut(R.string.app_info, R.drawable.ic_info));
                shortcuts.add(new ItemShortcut(R.string.hidden_app, R.drawable.ic_hide));
            }
            shortcuts.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));
            // System apps get no share or remove entries.
            if (!apps1.isSystem()) {
                shortcuts.add(new ItemShortcut(R.string.share_app, R.drawable.ic_share));
                shortcuts.add(new ItemShortcut(R.string.remove_app, R.drawable.ic_remove));
            }
        } else if (apps instanceof ItemFolder) {
            shortcuts.add(new ItemShortcut(R.string.rename, R.drawable.ic_rename));
            shortcuts.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));
            shortcuts.add(new ItemShortcut(R.string.remove_folder, R.drawable.ic_remove));
        } else {
            if (pageShow != 0)
                shortcuts.add(new ItemShortcut(R.string.rename, R.drawable.ic_rename));
            shortcuts.add(new ItemShortcut(R.string.edit_widget, R.drawable.ic_edit_widget));
            shortcuts.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));
            shortcuts.add(new ItemShortcut(R.string.remove_widget, R.drawable.ic_remove));
        }
        return shortcuts;
    }

    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#70bfc2cc"));
        return view;
    }

    private View vDivider1() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#e0bfc2cc"));
        return view;
    }

    public void onCancel() {
        onEnd(() -> actionResult.onEndAction());
    }

    /**
     * onStartEnd fires at once. The blur fades only when pageShow is not 0, matching how it was
     * shown. The runnable is attached to the icon animation, so it runs after the 300 ms shrink.
     */
    public void onEnd(Runnable runnable) {
        actionResult.onStartEnd();
        if (vBlur != null && pageShow != 0) {
            vBlur.animate().alpha(0f).setDuration(300).start();
        }
        llShortcut.animate().scaleX(0.1f).scaleY(0.1f).alpha(0f).setInterpolator(null).setDuration(300).start();
        imIcon.animate().scaleY(scale).scaleX(scale).setDuration(300).setInterpolator(null).withEndAction(runnable).start();
    }

    @Override
    public void onItemShortcutClick(ItemShortcut itemShortcut) {
        onEnd(() -> {
            // A ShortcutInfo means a pinned app shortcut from LoadApps, which onSetData adds only
            // for application items, so the cast holds.
            if (itemShortcut.getShortcutInfo() != null) {
                ItemApplication item = (ItemApplication) baseView.getApps();
                ActionUtils.openShortcut(getContext(), item.getPkg(), itemShortcut.getShortcutInfo(), item.getUserHandle());
            } else {
                actionResult.onShortcutAction(baseView, itemShortcut);
                // Rename returns here, so onEndAction is not called for it.
                if (itemShortcut.getText() == R.string.rename) {
                    return;
                }
            }
            actionResult.onEndAction();
        });
    }

    public void onSetData(int screenHeight, BaseView baseView, MyViewBlur blurView, int pageShow) {
        this.pageShow = pageShow;
        this.vBlur = blurView;
        this.baseView = baseView;
        // Clears the rows from the previous opening before new ones are added.
        llShortcut.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;

        // MyShare.getTheme picks a light or a dark translucent menu background.
        if (MyShare.getTheme(getContext())) {
            llShortcut.setBackground(OtherUtils.bgIcon(Color.parseColor("#e0ffffff"), width * 4f / 25));
        } else {
            llShortcut.setBackground(OtherUtils.bgIcon(Color.parseColor("#e0222222"), width * 4f / 25));
        }
        int w17;
        w17 = width * 17 / 100;
        int h17 = w17;
        BaseItem apps = baseView.getApps();
        // Widget sizes from width W: small is 41.4% square, medium is 87.2% wide and 41.4% tall,
        // big is 87.2% square. With W=1080 that is 447x447, 941x447 or 941x941.
        if (apps instanceof ItemWidget) {
            statusOld = false;
            ItemWidget itemWidget = (ItemWidget) apps;
            w17 = (int) (width * 41.4f / 100);
            h17 = w17;
            scale = 0.95169085f;
            if (itemWidget.getSizeView() == BaseItem.SIZE_MEDIUM) {
                scale = 213f / 218f;
                w17 = (int) (width * 87.2f / 100);
            } else if (itemWidget.getSizeView() == BaseItem.SIZE_BIG) {
                scale = 213f / 218f;
                w17 = (int) (width * 87.2f / 100);
                h17 = w17;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w17, h17);
            imIcon.setLayoutParams(params);
            imIcon.setPivotX(w17 / 2f);
            imIcon.setPivotY(h17 / 2f);
            // The widget image is loaded through Glide, resized to the icon box with rounded
            // corners.
            Drawable drawable = baseView.getDrawableIm();
            if (drawable != null) {
                RequestOptions options = new RequestOptions().override(w17, h17)
                        .transform(new RoundedCorners(width / 18));
                Glide.with(imIcon).load(drawable).apply(options).into(imIcon);
            }
            imIcon.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // App and folder icons are 17% of width and start at 30/34 (about 0.88), then
            // overshoot up to full size.
            scale = 30 / 34f;
            // Layout params only need restoring after a widget has changed them.
            if (!statusOld) {
                statusOld = true;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w17, w17);
                imIcon.setLayoutParams(params);
                imIcon.setPivotX(w17 / 2f);
                imIcon.setPivotY(w17 / 2f);
            }
        }
        imIcon.setScaleX(scale);
        imIcon.setScaleY(scale);

        int[] loc = new int[2];
        baseView.getLocIm(loc);
        // The copy is shifted up and left by width/100 from the item's image location; with W=1080
        // that is 10.8 px.
        float x17 = loc[0] - width / 100f;
        float y17 = loc[1] - width / 100f;
        imIcon.setTranslationX(x17);
        imIcon.setTranslationY(y17);
        ArrayList<ItemShortcut> itemShortcuts = makeArrShortcut(apps);
        int height = 0;
        // Estimated menu height is n rows of width/10 plus n-1 one-pixel dividers. For 5 entries
        // at W=1080: 5*108+4=544. Three app shortcuts add 21 + 3*108 + 2 = 347, giving 891.
        height += itemShortcuts.size() * (width / 10) + itemShortcuts.size() - 1;
        List<ItemShortcut> info = null;
        if (apps instanceof ItemApplication) {
            ItemApplication apps1 = (ItemApplication) apps;
            info = LoadApps.getListShortcut(getContext(), apps1.getPkg(), apps1.userHandle);
            if (info.size() > 0) {
                height += width / 50 + info.size() * (width / 10) + info.size() - 1;
            }
        }
        float y;

        // Menu goes below the icon in the upper half of the screen, above it otherwise
        if ((baseView.getHeight() / 2 + y17) < (screenHeight / 2)) {
            // Below the icon the menu starts width/50 under it with its pivot at the top. App
            // shortcuts go first, then a separator, so they sit next to the icon.
            y = y17 + h17 + width / 50;
            llShortcut.setPivotY(0);
            if (info != null && info.size() > 0) {
                itemShortcuts.add(0, null);
                itemShortcuts.addAll(0, info);
            }
        } else {
            // Above the icon the menu's bottom edge sits width/50 over it with its pivot at the
            // bottom. App shortcuts are appended last, so they again sit next to the icon.
            y = y17 - width / 50 - height;
            llShortcut.setPivotY(height);
            if (info != null && info.size() > 0) {
                itemShortcuts.add(null);
                itemShortcuts.addAll(info);
            }
        }
        float x;
        // Left half: a wide widget, or an icon starting past 35% of width, gets the menu fixed at
        // 16.7% with a centred pivot. Otherwise the menu aligns to the icon's left edge with its
        // pivot over the icon centre.
        if (x17 < width / 2) {
            if (w17 > width / 2 || x17 > width * 7 / 20) {
                x = width * 16.7f / 100;
                llShortcut.setPivotX(width * 66.7f / 200f);
            } else {
                x = x17;
                llShortcut.setPivotX(width * 17f / 200f);
            }
        } else {
            // Right half: the menu's right edge lines up with the icon's right edge. The 58.2%
            // pivot is the 66.7% menu width minus half an icon.
            x = x17 + w17 - width * 66.7f / 100;
            llShortcut.setPivotX(width * 58.2f / 100);
        }

        // Rows are built only now, after the app shortcuts and separator have been inserted.
        addItem(itemShortcuts);
        llShortcut.setTranslationX(x);
        llShortcut.setTranslationY(y);

        if (apps instanceof ItemApplication) {
            imIcon.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = baseView.getDrawableIm();
            if (drawable != null) imIcon.setImageDrawable(drawable);
            else OtherUtils.setIcon(imIcon, (ItemApplication) apps, w17);
        } else if (apps instanceof ItemFolder) {
            Drawable drawable = baseView.getDrawableIm();
            if (drawable != null) imIcon.setImageDrawable(drawable);
            else OtherUtils.makeIconFolder(imIcon, (ItemFolder) apps);
            // The folder background comes from the page view, cast to ViewApp.
            imIcon.setBackground(((ViewApp) baseView).getBgFolder());
        }

        if (blurView != null && pageShow != 0) {
            // The blur may be GONE, so it is made visible before its alpha is animated up.
            if (blurView.getVisibility() == GONE) {
                blurView.setVisibility(VISIBLE);
            }
            blurView.animate().alpha(1f).setDuration(300).start();
        }
        imIcon.animate().scaleY(1).scaleX(1).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
        llShortcut.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
    }

    public void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    /**
     * onStartEnd is called as closing begins. The other callbacks run after the close animation
     * ends: onStartApp on an icon tap, onShortcutAction for built-in menu entries, and onEndAction
     * when the overlay is done, except after rename.
     */
    public interface ActionResult {
        void onShortcutAction(BaseView baseView, ItemShortcut itemShortcut);

        void onStartEnd();

        void onStartApp(BaseView baseView);

        void onEndAction();
    }
}
