/*
 * Builds one card of the app library: a themed box of app tiles above a single-line name. The mode
 * depends on whether itemCategory is set. In category mode, setData with a category shows three
 * icons plus a ViewMore tile composed from the next four. In suggestion mode, setData without a
 * category leads to a 2x2 grid of up to four icons drawn by updateAppSave(). The add, hide,
 * remove, change-icon and update methods edit arrApps and then redraw with the layout that matches
 * the mode; they skip the redraw when the touched index is past the first seven. vCalendar and
 * vMore remember tiles showing an item whose getAppIconChange() is 2, so that screenOn() knows a
 * redraw is needed.
 */
package com.dranelio.launcherios.widget.view.page.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemCategory;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ItemTouchResult;

import java.util.ArrayList;

public class ViewLibrary extends RelativeLayout {
    private final TextM tvName;
    private final RelativeLayout rlApp;
    /**
     * Entries in display order. Indexes 0-6 feed the category layout and 0-3 feed the suggestion
     * layout; later entries exist only in the list.
     */
    private final ArrayList<ItemApplication> arrApps = new ArrayList<>();
    private ItemTouchResult itemTouchResult;
    /**
     * The last tile that makeView() built for an item whose getAppIconChange() is 2.
     */
    private ViewAppLibrary vCalendar;
    /**
     * Non-null only after the category setData; whether it is set decides between updateApp() and
     * updateAppSave() in every redraw.
     */
    private ItemCategory itemCategory;
    /**
     * The ViewMore from the last updateApp(), kept only when one of entries 3-6 has
     * getAppIconChange() 2.
     */
    private ViewMore vMore;

    public ViewLibrary(Context context) {
        super(context);

        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        rlApp = new RelativeLayout(context);
        // The fixed id 11 lets tvName be placed BELOW this box.
        rlApp.setId(11);

        // Must run after rlApp is created, since it sets rlApp's background.
        changeTheme();

        // The box height is 2/5 of screen width, so a 1080 px screen gives 432 px.
        addView(rlApp, -1, widthPixels * 2 / 5);

        tvName = new TextM(context);
        tvName.setTextColor(Color.WHITE);
        tvName.setSingleLine();
        tvName.setGravity(Gravity.CENTER);
        // At 1080 px the padding is 4 px (4.32 truncated) and the text size is 35.1 px.
        int pad = (int) (widthPixels * 0.4f / 100f);
        tvName.setPadding(pad, 0, pad, 0);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPixels * 3.25f / 100f);
        tvName.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.addRule(RelativeLayout.BELOW, rlApp.getId());

        addView(tvName, layoutParams);
    }

    /**
     * Builds one tile with the given id. Ids 12-15 are used so that later tiles can align to tiles
     * 12 and 13.
     */
    private ViewAppLibrary makeView(int id, ItemApplication item, ItemTouchResult itemTouchResult) {
        ViewAppLibrary view = new ViewAppLibrary(getContext());
        view.setId(id);
        view.setItemTouchResult(itemTouchResult);
        view.hideLabel();
        view.setApps(item);


        // Remembered for screenOn(); when several items qualify, only the last tile made is kept.
        if (item.getAppIconChange() == 2) {
            vCalendar = view;
        }
        return view;
    }


    /**
     * Appends without checking for duplicates. In suggestion mode it never redraws, because
     * itemCategory is null there.
     */
    public void addApp(ItemApplication item) {
        arrApps.add(item);
        // Redraws only while the list holds at most seven entries after the add.
        if (arrApps.size() < 8 && itemCategory != null) {
            updateApp();
        }
    }

    public void changeColorLabel(int color) {
        tvName.setTextColor(color);
    }

    /**
     * Matches on package and class and changes only the first match. A redraw happens only when
     * that entry is among the first seven.
     */
    public void changeIcon(int iconChange, String pkg, String cls, String path) {

        for (ItemApplication item : arrApps) {
            if (item.getPkg().equals(pkg) && item.getClassName().equals(cls)) {
                item.setPathIcon(path);
                item.setAppIconChange(iconChange);
                int i = arrApps.indexOf(item);
                if (i < 7) {
                    if (itemCategory != null) {
                        updateApp();
                    } else {
                        updateAppSave();
                    }

                }
                return;
            }
        }
    }

    /**
     * Only stores the new label on the first match; nothing is redrawn here, and makeView() hides
     * tile labels anyway.
     */
    public void changeLabel(String pkg, String cls, String label) {
        for (ItemApplication item : arrApps) {
            if (item.getPkg().equals(pkg) && item.getClassName().equals(cls)) {
                item.setLabelChange(label);
                return;
            }
        }
    }

    /**
     * MyShare.getTheme() true picks bg_layout and false picks bg_layout_dark. It is called from
     * the constructor and can be called again to restyle the box.
     */
    public void changeTheme() {
        if (MyShare.getTheme(getContext())) {
            rlApp.setBackground(OtherUtils.bgLayoutLibrary(getContext(), getResources().getColor(R.color.bg_layout)));
        } else {
            rlApp.setBackground(OtherUtils.bgLayoutLibrary(getContext(), getResources().getColor(R.color.bg_layout_dark)));
        }
    }

    /**
     * Returns the live list, not a copy, so the caller's edits affect later redraws.
     */
    public ArrayList<ItemApplication> getArrApps() {
        return arrApps;
    }

    public ItemCategory getItemCategory() {
        return itemCategory;
    }

    /**
     * Removes the first entry with a matching package and class. The index is taken before
     * removal, so removing entry 6 still redraws, because the eighth entry shifts into view.
     */
    public void hideApp(String pkg, String cls) {
        for (int i = 0; i < arrApps.size(); i++) {
            if (arrApps.get(i).getPkg().equals(pkg) && arrApps.get(i).getClassName().equals(cls)) {
                arrApps.remove(i);

                if (i < 7) {
                    if (itemCategory != null) {
                        updateApp();
                    } else {
                        updateAppSave();
                    }

                }
                return;
            }
        }
    }

    /**
     * Matches on package only, so for a package with several entries only the first one is removed
     * per call.
     */
    public void removeApp(String pkg) {
        for (int i = 0; i < arrApps.size(); i++) {
            if (arrApps.get(i).getPkg().equals(pkg)) {

                arrApps.remove(i);
                if (i < 7) {
                    if (itemCategory != null) {
                        updateApp();
                    } else {
                        updateAppSave();
                    }

                }
                return;
            }
        }

    }

    /**
     * Rebuilds the tiles only when a tile for an item with getAppIconChange() 2 is on screen,
     * letting that icon refresh; otherwise nothing is redrawn.
     */
    public void screenOn() {
        if (vMore != null || vCalendar != null) {
            if (itemCategory == null) {
                updateAppSave();
            } else {
                updateApp();
            }
        }

    }

    /**
     * Suggestion mode: itemCategory stays null and the null call returns at once, so nothing is
     * drawn until updateAppSave(item) pushes entries.
     */
    public void setData(ItemTouchResult itemTouchResult) {
        tvName.setText(R.string.suggest);
        this.itemTouchResult = itemTouchResult;
        updateAppSave(null);
    }

    /**
     * Appends every item whose category equals this one; arrApps is not cleared first.
     */
    public void setData(ItemTouchResult itemTouchResult, ItemCategory itemCategory, ArrayList<ItemApplication> arr) {
        this.itemCategory = itemCategory;
        tvName.setText(itemCategory.getName());
        this.itemTouchResult = itemTouchResult;
        for (ItemApplication item : arr) {
            if (item.getCategory() == itemCategory.getCategory()) {
                arrApps.add(item);
            }
        }
        updateApp();
    }

    /**
     * Category layout. With 9 entries, for example, entries 0, 1 and 2 become tiles at top-left,
     * top-right and bottom-left. A ViewMore at bottom-right combines entries 3-6 into its image.
     * Entries 7 and 8 are reachable only through the ViewMore's list.
     */
    public void updateApp() {

        if (vCalendar != null) {
            vCalendar = null;
        }
        if (vMore != null) {
            vMore = null;
        }
        // Removing all children first keeps repeated calls from stacking tiles.
        rlApp.removeAllViews();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        // The edge margin is 3.5% of width and tiles are 15%; at 1080 px that is 37 px and 162 px.
        int mag = (int) (widthPixels * 3.5f / 100f);

        for (int i = 0; i < 3; i++) {
            // With fewer than three entries the method ends here, leaving only the tiles made so
            // far and no ViewMore.
            if (i >= arrApps.size()) {
                return;
            }
            switch (i) {
                case 0: //left top
                {
                    int id = 12;
                    ViewAppLibrary v = makeView(id + i, arrApps.get(i), itemTouchResult);
                    int tileSize = widthPixels * 15 / 100;
                    LayoutParams layoutParams = new LayoutParams(tileSize, tileSize);
                    layoutParams.setMargins(mag, mag, 0, 0);
                    rlApp.addView(v, layoutParams);
                }
                break;
                case 1: //right top
                {
                    int id = 12;
                    ViewAppLibrary v = makeView(id + i, arrApps.get(i), itemTouchResult);
                    int tileSize = widthPixels * 15 / 100;
                    LayoutParams layoutParams = new LayoutParams(tileSize, tileSize);
                    // Lines up with tile 12's top and sits at the box's end edge.
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, id);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.setMargins(0, 0, mag, 0);
                    rlApp.addView(v, layoutParams);
                }
                break;
                case 2: //left bottom
                {
                    int id = 12;
                    ViewAppLibrary v = makeView(id + i, arrApps.get(i), itemTouchResult);

                    int tileSize = widthPixels * 15 / 100;
                    LayoutParams layoutParams = new LayoutParams(tileSize, tileSize);
                    // Shares tile 12's start edge and sits on the box's bottom.
                    layoutParams.addRule(RelativeLayout.ALIGN_START, id);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.setMargins(0, 0, 0, mag);
                    rlApp.addView(v, layoutParams);
                }
                break;
            }
        }
        if (arrApps.size() < 3) return;

        boolean isCalendar = false;
        // Scans only the entries that feed the ViewMore image, indexes 3-6.
        for (int j = 3; j < 7; j++) {
            if (j < arrApps.size()) {
                if (arrApps.get(j).getAppIconChange() == 2) {
                    isCalendar = true;
                    break;
                }
            }
        }

        ViewMore view = new ViewMore(getContext());
        view.setItemTouchResult(itemTouchResult);
        // The ViewMore receives the category name and the same list object, not a copy.
        view.setArr(itemCategory.getName(), arrApps);

        // Passes one to four of entries 3-6 into the bitmap. With exactly three entries no branch
        // runs, and the ViewMore shows no image.
        if (arrApps.size() == 4) {
            view.setImage(OtherUtils.makeBitmapWithApps(getContext(), arrApps.get(3)));
        } else if (arrApps.size() == 5) {
            view.setImage(OtherUtils.makeBitmapWithApps(getContext(), arrApps.get(3), arrApps.get(4)));
        } else if (arrApps.size() == 6) {

            view.setImage(OtherUtils.makeBitmapWithApps(getContext(), arrApps.get(3), arrApps.get(4), arrApps.get(5)));
        } else if (arrApps.size() > 6) {
            view.setImage(OtherUtils.makeBitmapWithApps(getContext(), arrApps.get(3), arrApps.get(4), arrApps.get(5), arrApps.get(6)));
        }

        int tileSize = widthPixels * 15 / 100;
        LayoutParams layoutParams = new LayoutParams(tileSize, tileSize);

        layoutParams.setMargins(0, 0, 0, mag);
        // Aligns under tile 13, the top-right tile, which completes the 2x2 grid.
        layoutParams.addRule(RelativeLayout.ALIGN_START, 13);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        rlApp.addView(view, layoutParams);

        // Kept only in this case so that screenOn() redraws it; otherwise vMore stays null.
        if (isCalendar) {
            vMore = view;
        }


    }

    /**
     * Suggestion layout. The first four entries fill a 2x2 grid with the same ids and rules as the
     * category layout; the fourth is a plain tile where updateApp() would put a ViewMore.
     * vCalendar and vMore are not cleared here.
     */
    public void updateAppSave() {
        rlApp.removeAllViews();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int mag = (int) (widthPixels * 3.5f / 100f);
        for (int i = 0; i < arrApps.size(); i++) {
            if (i < 4) {
                switch (i) {
                    case 0: //left top
                    {
                        int id = 12;
                        ViewAppLibrary v = makeView(id + i, arrApps.get(i), itemTouchResult);
                        int tileSize = widthPixels * 15 / 100;
                        LayoutParams layoutParams = new LayoutParams(tileSize, tileSize);
                        layoutParams.setMargins(mag, mag, 0, 0);
                        rlApp.addView(v, layoutParams);
                    }
                    break;
                    case 1: //right top
                    {
                        int id = 12;
                        ViewAppLibrary v = makeView(id + i, arrApps.get(i), itemTouchResult);
                        int tileSize = widthPixels * 15 / 100;
                        LayoutParams layoutParams = new LayoutParams(tileSize, tileSize);
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, id);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.setMargins(0, 0, mag, 0);
                        rlApp.addView(v, layoutParams);
                    }
                    break;
                    case 2: //left bottom
                    {
                        int id = 12;
                        ViewAppLibrary v = makeView(id + i, arrApps.get(i), itemTouchResult);
                        int tileSize = widthPixels * 15 / 100;
                        LayoutParams layoutParams = new LayoutParams(tileSize, tileSize);
                        layoutParams.addRule(RelativeLayout.ALIGN_START, id);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.setMargins(0, 0, 0, mag);
                        rlApp.addView(v, layoutParams);
                    }
                    break;
                    case 3: //right bottom
                    {
                        // Here id is the anchor, tile 13 at top-right, while the new tile itself
                        // gets id 15.
                        int id = 13;
                        ViewAppLibrary v = makeView(12 + i, arrApps.get(i), itemTouchResult);
                        int tileSize = widthPixels * 15 / 100;
                        LayoutParams layoutParams = new LayoutParams(tileSize, tileSize);
                        layoutParams.setMargins(0, 0, 0, mag);
                        layoutParams.addRule(RelativeLayout.ALIGN_START, id);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rlApp.addView(v, layoutParams);
                    }
                    break;
                }
            } else if (i == 8) {
                // Entries 4-7 stay in the list but are not shown. Reaching index 8 removes that
                // ninth entry and ends the loop, so one call trims at most one entry.
                arrApps.remove(i);
                return;
            }
        }
    }

    /**
     * Moves an app to the front. An entry with the same package is replaced by item at index 0;
     * otherwise item is inserted there. For example, [A, B, C] with a new B gives [B', A, C]. A
     * null item is ignored and nothing is redrawn.
     */
    public void updateAppSave(ItemApplication item) {
        if (item == null) return;

        boolean notFound = true;
        for (ItemApplication i : arrApps) {
            if (i.getPkg().equals(item.getPkg())) {
                // Breaking right after changing the list keeps the for-each iterator from being
                // advanced again.
                arrApps.remove(i);
                arrApps.add(0, item);
                notFound = false;
                break;
            }
        }
        if (notFound) {
            arrApps.add(0, item);
        }

        updateAppSave();
    }

    /**
     * Replaces the first entry with the same package at its position. If none matches, i stays 0
     * and item is inserted at the front. It redraws when that position is among the first seven.
     */
    public void updateApplication(ItemApplication item) {
        int i = 0;
        for (int j = 0; j < arrApps.size(); j++) {
            if (arrApps.get(j).getPkg().equals(item.getPkg())) {
                arrApps.remove(j);
                i = j;
                break;
            }
        }
        arrApps.add(i, item);

        if (i < 7) {
            if (itemCategory != null) {
                updateApp();
            } else {
                updateAppSave();
            }
        }
    }
}
