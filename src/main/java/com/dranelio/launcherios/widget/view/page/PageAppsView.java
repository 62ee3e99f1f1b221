/*
 * Lays out app icons, folders and widgets on one launcher page as a grid four columns wide, with
 * matrixApp recording which cells are taken and arrLauncher holding every view placed on the page.
 * New items go through checkEmptyBox and then setLocationView, which checks a widget's alignment,
 * marks its cells through setInMatrix and turns the column and row into pixel offsets derived from
 * the screen width; restored items instead go through the database methods, which attach views at
 * saved pixel positions without writing matrixApp. A drag calls addViewDrag, then onChangeItem for
 * each target cell, which moves or swaps the dragged view and re-packs smaller items with
 * reorganizeWidget or reorganizeApps, then removeViewDrag. removeApp, hideApp and removeWidget
 * shrink a view away and then free its cells and re-pack what is left. setRow or setMatrixApp must
 * supply the grid, and setItemTouchResult the top margin and listener, before items are added.
 */
package com.dranelio.launcherios.widget.view.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.animation.LinearInterpolator;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemDataSave;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetWeather;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ItemTouchResult;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;
import com.dranelio.launcherios.widget.view.page.app.ViewAppCalendar;
import com.dranelio.launcherios.widget.view.page.app.ViewAppClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetAnalogClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetContact;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetWeather;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A PageView whose children sit on a grid of four columns and a settable number of rows; every
 * view it manages is also kept in arrLauncher, so each add or removal has to update the layout,
 * that list and matrixApp together.
 */
public class PageAppsView extends PageView {
    /**
     * Every view on this page, in placement order; reorganizeApps and reorganizeWidget re-place
     * items in this order, and sortView reorders it so larger items come first.
     */
    private final ArrayList<BaseView> arrLauncher = new ArrayList<>();
    /**
     * Cell occupancy indexed [column][row] with four columns; 0 marks a free cell and any other
     * value is the getSizeView() of the item covering it, which lets resetMatrix and
     * resetMatrixWithoutSize clear items by size.
     */
    private int[][] matrixApp;
    /**
     * The view being dragged on this page, or null; onChangeItem does nothing while it is null or
     * no longer a child, and reorganizeWidget reads it without a null check.
     */
    private BaseView viewDrag;
    /**
     * Listener handed to each view as it is attached here; it is also told about system widgets
     * that are added or removed.
     */
    private ItemTouchResult itemTouchResult;

    public PageAppsView(Context context) {
        super(context);
    }

    /**
     * Builds the view for item, choosing the clock or calendar icon view when getAppIconChange()
     * is 1 or 2, applies the stored label colour, and places it only if checkEmptyBox finds room
     * for its size. The view is returned either way; when there is no room it is not in
     * arrLauncher, not a child of the page and has no listener set.
     */
    public BaseView addItem(BaseItem item) {
        BaseView v = null;
        if (item instanceof ItemApplication) {
            ItemApplication e = (ItemApplication) item;
            if (e.getAppIconChange() == 1)
                v = new ViewAppClock(getContext());
            else if (e.getAppIconChange() == 2)
                v = new ViewAppCalendar(getContext());
            else
                v = new ViewApp(getContext());
        } else if (item instanceof ItemWidget)
            v = new ViewWidget(getContext());

        // Any item type other than an application or a widget also falls back to a plain ViewApp.
        if (v == null) {
            v = new ViewApp(getContext());
        }
        v.setApps(item);
        v.changeLabelColor(MyShare.getColorLabel(getContext()));
        if (checkEmptyBox(item.getSizeView()))
            addItem(v);
        return v;
    }

    /**
     * Attaches v at the first place its size allows and marks its cells. Callers in this class
     * check checkEmptyBox first, except addViewDrag; if an app finds no free cell it stays in
     * arrLauncher without being added as a child.
     */
    private void addItem(BaseView v) {
        v.setItemTouchResult(itemTouchResult);
        arrLauncher.add(v);
        // For an app this lookup falls into the 4x4 branch of getLocEmptyWidget and its result is
        // not used, since apps are placed by the scan below.
        int[] loc = getLocEmptyWidget(v.getApps().getSizeView());
        // Widgets go to the location found above; setLocationView returns false without attaching
        // the view if that location breaks the alignment rule for the widget's size.
        if (v instanceof ViewWidget)
            setLocationView(loc[0], loc[1], v, true);
        else {
            // place the app in the first free cell, row by row
            for (int j = 0; j < matrixApp[0].length; j++)
                for (int i = 0; i < 4; i++)
                    if (matrixApp[i][j] == 0 && setLocationView(i, j, v, true))
                        return;
        }
    }

    /**
     * Starts tracking v as the dragged view; a view that is not yet a child of this page is first
     * placed in the first free spot, so onChangeItem can then move it.
     */
    @Override
    public void addViewDrag(BaseView v) {
        viewDrag = v;
        if (indexOfChild(v) == -1)
            addItem(v);
    }

    /**
     * Creates the icon view for e with the listener attached, picking the same clock, calendar or
     * plain variant as addItem; changeIcon uses it to rebuild a view after its icon type changes.
     * It neither attaches the view nor touches the matrix.
     */
    private ViewApp makeViewApp(ItemApplication e) {
        ViewApp v;
        if (e.getAppIconChange() == 1)
            v = new ViewAppClock(getContext());
        else if (e.getAppIconChange() == 2)
            v = new ViewAppCalendar(getContext());
        else v = new ViewApp(getContext());
        v.setItemTouchResult(itemTouchResult);
        v.setApps(e);
        return v;
    }

    /**
     * Attaches a widget view chosen by the widget's type at the first location its size allows,
     * after calling screenOnOff(true) on it, and gives a long-press haptic pulse. Returns true
     * whenever checkEmptyBox finds room, even when the type matches none of the branches and
     * nothing is added; returns false only when the page has no room.
     */
    public boolean addWidget(ItemWidget e) {
        if (checkEmptyBox(e.getSizeView())) {
            ViewWidget v = null;
            // Calendar, battery, photo, colour clock, countdown and day-counter widgets share the
            // bitmap view; every other handled type has its own view class.
            if (e instanceof ItemWidgetCalendar || e instanceof ItemWidgetBattery || e instanceof ItemWidgetPhoto
                    || e instanceof ItemWidgetColorClock || e instanceof ItemWidgetCountdown
                    || e instanceof ItemWidgetDayCounter)
                v = new ViewWidgetBitmap(getContext());
            else if (e instanceof ItemWidgetClock)
                v = new ViewWidgetClock(getContext());
            else if (e instanceof ItemWidgetWeather)
                v = new ViewWidgetWeather(getContext());
            else if (e instanceof ItemWidgetSystem)
                v = new ViewWidgetSystem(getContext());
            else if (e instanceof ItemWidgetContact) {
                v = new ViewWidgetContact(getContext());
            } else if (e instanceof ItemWidgetAnalog) {
                v = new ViewWidgetAnalogClock(getContext());
            }
            if (v != null) {
                v.setApps(e);
                v.screenOnOff(true);
                addItem(v);
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                // The system widget is registered with the listener only after addItem has
                // attached it and set its location.
                if (e instanceof ItemWidgetSystem) {
                    itemTouchResult.updateWidgetSystem((ViewWidgetSystem) v);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Restore path for saved apps and folders: builds the view like addItem(BaseItem) but skips
     * the space check, the label colour and matrixApp, and returns the view so the caller can move
     * it to the saved pixel position.
     */
    private BaseView addItemWithDatabase(BaseItem item) {
        BaseView v = null;
        if (item instanceof ItemApplication) {
            ItemApplication e = (ItemApplication) item;
            if (e.getAppIconChange() == 1)
                v = new ViewAppClock(getContext());
            else if (e.getAppIconChange() == 2)
                v = new ViewAppCalendar(getContext());
            else
                v = new ViewApp(getContext());
        } else if (item instanceof ItemWidget)
            v = new ViewWidget(getContext());
        if (v == null)
            v = new ViewApp(getContext());
        v.setApps(item);
        v.setItemTouchResult(itemTouchResult);
        arrLauncher.add(v);
        addViewWithDatabase(v);
        return v;
    }

    /**
     * Adds v as a child sized by its footprint of one cell, 2x2, 4x2 or 4x4 cells, where a cell is
     * 23% of the screen width wide and 24.4% of it tall. The cast to int happens before the
     * multiply, so on a 1080 px wide screen a cell is 248 by 263 and a 2x2 widget 496 by 526. A
     * size matching none of the four constants is not added.
     */
    private void addViewWithDatabase(BaseView v) {
        float wMg = getResources().getDisplayMetrics().widthPixels * 23F / 100;
        float hMg = getResources().getDisplayMetrics().widthPixels * 24.4F / 100;
        BaseItem item = v.getApps();
        if (item.getSizeView() == BaseItem.SIZE_APP)
            addView(v, (int) wMg, (int) hMg);
        else if (item.getSizeView() == BaseItem.SIZE_SMALL)
            addView(v, (int) wMg * 2, (int) hMg * 2);
        else if (item.getSizeView() == BaseItem.SIZE_MEDIUM)
            addView(v, (int) wMg * 4, (int) hMg * 2);
        else if (item.getSizeView() == BaseItem.SIZE_BIG)
            addView(v, (int) wMg * 4, (int) hMg * 4);
    }

    /**
     * Restore path for widgets: picks the view class like addWidget and registers system widgets,
     * but attaches the view without marking matrixApp. Returns null when checkEmptyBox finds no
     * room in the grid as it stands or the widget type is not handled, so the caller must check
     * before positioning.
     */
    public ViewWidget addWidgetWithDatabase(ItemWidget e) {
        ViewWidget v = null;
        if (checkEmptyBox(e.getSizeView())) {

            if (e instanceof ItemWidgetCalendar || e instanceof ItemWidgetBattery || e instanceof ItemWidgetPhoto
                    || e instanceof ItemWidgetColorClock || e instanceof ItemWidgetCountdown
                    || e instanceof ItemWidgetDayCounter)
                v = new ViewWidgetBitmap(getContext());
            else if (e instanceof ItemWidgetClock)
                v = new ViewWidgetClock(getContext());
            else if (e instanceof ItemWidgetWeather)
                v = new ViewWidgetWeather(getContext());
            else if (e instanceof ItemWidgetSystem) {
                v = new ViewWidgetSystem(getContext());
            } else if (e instanceof ItemWidgetContact) {
                v = new ViewWidgetContact(getContext());
            } else if (e instanceof ItemWidgetAnalog) {
                v = new ViewWidgetAnalogClock(getContext());
            }
            if (v != null) {
                v.setApps(e);
                v.screenOnOff(true);
                v.setItemTouchResult(itemTouchResult);
                arrLauncher.add(v);
                addViewWithDatabase(v);

                if (e instanceof ItemWidgetSystem) {
                    itemTouchResult.updateWidgetSystem((ViewWidgetSystem) v);
                }
            }
        }
        return v;
    }

    /**
     * Orders arrLauncher with larger getSizeView() first and, within one size, by ascending
     * getLoc(); the reorganize methods then place items in this order, so an app listed before a
     * 4x4 widget ends up after it.
     */
    private void sortView() {
        Collections.sort(arrLauncher, (v1, v2) -> {
            if (v1.getApps().getSizeView() == v2.getApps().getSizeView())
                return (v1.getLoc() - v2.getLoc());
            return (v2.getApps().getSizeView() - v1.getApps().getSizeView());
        });
    }

    /**
     * Applies a new icon path and icon type to the first top-level app matching pkg and className,
     * replacing its view with one from makeViewApp at the same list index and position; the matrix
     * is untouched because the cell stays taken. Folders are handled as the loop reaches them, so
     * only folders listed before the matched app are updated.
     */
    public void changeIcon(int appIconChange, String pkg, String className, String pathIcon) {
        for (BaseView v : arrLauncher) {
            if (v.getApps() instanceof ItemApplication) {
                ItemApplication a = (ItemApplication) v.getApps();
                if (a.getPkg().equals(pkg) && a.getClassName().equals(className)) {
                    a.setPathIcon(pathIcon);
                    a.setAppIconChange(appIconChange);
                    int index = arrLauncher.indexOf(v);
                    arrLauncher.remove(v);
                    removeView(v);
                    ViewApp app = makeViewApp(a);
                    arrLauncher.add(index, app);
                    // The new view takes the old view's translation, so it appears in the same
                    // cell.
                    app.setLocation(v.getTranX(), v.getTranY(), false);
                    addView(app, (int) (getResources().getDisplayMetrics().widthPixels * 23F / 100)
                            , (int) (getResources().getDisplayMetrics().widthPixels * 24.4F / 100));
                    // Stops at once because the list was changed inside the for-each loop; going
                    // on would throw ConcurrentModificationException on the next iteration.
                    break;
                }
            } else if (v.getApps() instanceof ItemFolder) {
                ItemFolder f = (ItemFolder) v.getApps();
                if (f.changePathIcon(appIconChange, pkg, className, pathIcon)) {
                    ((ViewApp) v).makeIconFolder();
                }
            }
        }
    }

    /**
     * Sets the changed label on the first top-level app matching pkg and className and refreshes
     * its view; folders receive the change as the loop reaches them, so folders after the matched
     * app are not visited.
     */
    public void changeLabel(String pkg, String className, String label) {
        for (BaseView v : arrLauncher) {
            if (v.getApps() instanceof ItemApplication) {
                ItemApplication a = (ItemApplication) v.getApps();
                if (a.getPkg().equals(pkg) && a.getClassName().equals(className)) {
                    a.setLabelChange(label);
                    v.updateLabel();
                    break;
                }
            } else if (v.getApps() instanceof ItemFolder) {
                ItemFolder folder = (ItemFolder) v.getApps();
                folder.changeLabel(pkg, className, label);
            }
        }
    }

    /**
     * Only folder icons and contact widgets react to the theme flag read from MyShare; other views
     * keep their look.
     */
    @Override
    public void changeTheme() {
        boolean theme = MyShare.getTheme(getContext());
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewApp && v.getApps() instanceof ItemFolder)
                ((ViewApp) v).changeTheme(theme);
            else if (v instanceof ViewWidgetContact)
                ((ViewWidgetContact) v).changeTheme(theme);
        }
    }

    /**
     * Reads the label colour once and applies it to every view on the page.
     */
    public void changeLabelColor() {
        int color = MyShare.getColorLabel(getContext());
        for (BaseView v : arrLauncher) {
            v.changeLabelColor(color);
        }
    }

    /**
     * Reports whether an item of the given size would fit anywhere, checking every cell of the
     * footprint at each candidate anchor. App size needs one free cell; any size other than app,
     * small or medium is handled by the last branch as a 4x4 footprint.
     */
    public boolean checkEmptyBox(int size) {
        if (size == BaseItem.SIZE_APP) {
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < matrixApp[i].length; j++)
                    if (matrixApp[i][j] == 0)
                        return true;
        } else if (size == BaseItem.SIZE_SMALL) {
            // A 2x2 block may start in column 0 or 2 and in any row that has a row below it, odd
            // rows included; with six rows that means anchor rows 0 to 4.
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < matrixApp[i].length - 1; j++) {
                    if (matrixApp[i * 2][j] == 0 && matrixApp[i * 2 + 1][j] == 0
                            && matrixApp[i * 2][j + 1] == 0 && matrixApp[i * 2 + 1][j + 1] == 0)
                        return true;
                }
            }
        } else if (size == BaseItem.SIZE_MEDIUM) {
            // A 4x2 block spans all four columns, so only its top row varies, from 0 to rows - 2.
            for (int j = 0; j < matrixApp[0].length - 1; j++) {
                if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0
                        && matrixApp[2][j] == 0 && matrixApp[3][j] == 0
                        && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0
                        && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0)
                    return true;
            }
        } else {
            // The top row runs from 0 to rows - 4; with six rows j is 0, 1 or 2 and the four rows
            // j to j + 3 are checked. A five-row grid checks three rows per anchor, a four-row
            // grid only j = 0 with two rows, and with three rows or fewer the loop never runs and
            // the result is false.
            for (int j = 0; j < matrixApp[0].length - 3; j++) {
                if (matrixApp[0].length == 6) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0
                            && matrixApp[2][j] == 0 && matrixApp[3][j] == 0
                            && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0
                            && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0
                            && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0
                            && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0
                            && matrixApp[0][j + 3] == 0 && matrixApp[1][j + 3] == 0
                            && matrixApp[2][j + 3] == 0 && matrixApp[3][j + 3] == 0)
                        return true;
                } else if (matrixApp[0].length == 5) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0
                            && matrixApp[2][j] == 0 && matrixApp[3][j] == 0
                            && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0
                            && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0
                            && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0
                            && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0)
                        return true;
                } else {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0
                            && matrixApp[2][j] == 0 && matrixApp[3][j] == 0
                            && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0
                            && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0)
                        return true;
                }
            }
        }
        return false;
    }

    // Returns the first free {column, row} for a widget of the given size, or {0, 0}.
    private int[] getLocEmptyWidget(int size) {
        // Only even rows are tried, matching setLocationView, which accepts widgets only at even
        // rows; within a row column 0 comes before column 2. For example with an app in column 1,
        // row 0, the first check fails and {2, 0} is returned if columns 2 and 3 of rows 0 and 1
        // are free.
        if (size == BaseItem.SIZE_SMALL) {
            for (int j = 0; j < matrixApp[0].length - 1; j += 2) {
                for (int i = 0; i < 2; i++) {
                    if (matrixApp[i * 2][j] == 0 && matrixApp[i * 2 + 1][j] == 0
                            && matrixApp[i * 2][j + 1] == 0 && matrixApp[i * 2 + 1][j + 1] == 0)
                        return new int[]{i * 2, j};
                }
            }
        } else if (size == BaseItem.SIZE_MEDIUM) {
            // A 4x2 block always starts in column 0, at row 0, 2, 4 and so on.
            for (int j = 0; j < matrixApp[0].length - 1; j += 2) {
                if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0
                        && matrixApp[2][j] == 0 && matrixApp[3][j] == 0
                        && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0
                        && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0)
                    return new int[]{0, j};
            }
        } else {
            // A 4x4 widget is tried at rows 0 and 2 only; how many rows are checked depends on the
            // grid height, as in checkEmptyBox.
            for (int j = 0; j < 3; j += 2) {
                if (matrixApp[0].length == 6) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0
                            && matrixApp[2][j] == 0 && matrixApp[3][j] == 0
                            && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0
                            && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0
                            && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0
                            && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0
                            && matrixApp[0][j + 3] == 0 && matrixApp[1][j + 3] == 0
                            && matrixApp[2][j + 3] == 0 && matrixApp[3][j + 3] == 0)
                        return new int[]{0, j};
                } else if (matrixApp[0].length == 5) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0
                            && matrixApp[2][j] == 0 && matrixApp[3][j] == 0
                            && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0
                            && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0
                            && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0
                            && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0)
                        return new int[]{0, j};
                } else {
                    // With fewer than four rows, reading row j + 1 at j = 2 runs past the array;
                    // the exception is swallowed and the loop moves on.
                    try {
                        if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0
                                && matrixApp[2][j] == 0 && matrixApp[3][j] == 0
                                && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0
                                && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0)
                            return new int[]{0, j};
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        }
        // When no block fits, {0, 0} is returned and setLocationView then decides whether that
        // anchor is valid for the size.
        return new int[]{0, 0};
    }

    @Override
    public void action(int pageShow, int timeAction) {
        // With 3 or fewer pages, scrolling leaves this page untouched and the base class is not
        // called, unless the page was left aside while there were more (the only other apps page
        // removed): then it slides back.
        if (allPage <= 3 && getTranslationX() == 0)
            return;
        super.action(pageShow, timeAction);
        // The ring state is applied after the base class has handled the page, using the pageShow
        // argument.
        if (status == StatusView.RING) {
            // Only pages within one of position pageShow keep the ring animation; pages further
            // away cancel it.
            if (Math.abs(pageShow - page) < 2)
                for (BaseView v : arrLauncher)
                    v.onRing();
            else {
                for (BaseView v : arrLauncher)
                    v.onCancelAnim();
            }
        }
    }

    /**
     * With three pages or fewer the page ignores scroll offsets, as action does.
     */
    @Override
    public void onMovePage(float xoffset, int position) {
        if (allPage <= 3)
            return;
        super.onMovePage(xoffset, position);
    }

    /**
     * Ends a drag: clears viewDrag and, if v is still a child here, detaches it, frees its cells
     * and re-packs the remaining items so the gap closes. When v has already left this page only
     * viewDrag changes.
     */
    @Override
    public void removeViewDrag(BaseView v) {
        viewDrag = null;
        if (indexOfChild(v) != -1) {
            removeView(v);
            // Taking v out of arrLauncher first keeps reorganizeApps from placing it again. For an
            // app, resetMatrix clears every cell whose value is at most its size, so all app-sized
            // items are re-placed.
            arrLauncher.remove(v);
            if (v instanceof ViewApp)
                resetMatrix(v.getApps().getSizeView());
            else if (v.getApps() instanceof ItemWidget) {
                // A widget's own block is cleared from its stored anchor, then every cell holding
                // a smaller value is cleared so reorganizeApps can place those items again.
                ItemWidget e = (ItemWidget) v.getApps();
                resetInMatrix(e.getLocX(), e.getLocY(), e.getSizeView());
                resetMatrixWithoutSize(v.getApps().getSizeView());
            }
            reorganizeApps(v.getApps());
        }
    }

    /**
     * Turns the icon view into a folder holding view's app, titled with the new_folder string,
     * followed by v's app; the folder view takes view's index in arrLauncher and its translation,
     * so the matrix needs no change. Both views must carry ItemApplication items, and v itself is
     * left as it is.
     */
    public void replaceViewDrop(ViewApp view, ViewApp v) {
        if (indexOfChild(view) != -1) {
            ViewApp viewFolder = new ViewApp(getContext());
            viewFolder.setItemTouchResult(itemTouchResult);
            ItemFolder folder = new ItemFolder((ItemApplication) view.getApps(), getContext().getString(R.string.new_folder));
            folder.add((ItemApplication) v.getApps());
            viewFolder.setApps(folder);
            addView(viewFolder, (int) (getResources().getDisplayMetrics().widthPixels * 23F / 100), (int) (getResources().getDisplayMetrics().widthPixels * 24.4F / 100));
            viewFolder.setLocation(view.getTranslationX(), view.getTranslationY(), false);
            viewFolder.screenOnOff(screenOn);
            viewFolder.onRing();
            // The listener receives the folder view through getBgFolder once it is attached and
            // positioned.
            itemTouchResult.getBgFolder(viewFolder);
            // The folder goes in at the icon's old index so the placement order used by the
            // reorganize methods is kept.
            int index = arrLauncher.indexOf(view);
            arrLauncher.remove(view);
            arrLauncher.add(index, viewFolder);
            removeView(view);
        }
    }

    /**
     * Removes package pkg from this page: top-level apps of any class in it, its entries inside
     * folders, and system widgets it provides, which are also reported to the listener by id.
     */
    @Override
    public void removeApp(String pkg) {
        // Iterates backwards because onAnimEndView removes the view from arrLauncher at once;
        // going from the end keeps the indices still to visit valid.
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem b = arrLauncher.get(i).getApps();
            if (b instanceof ItemApplication) {
                if (pkg.equals(((ItemApplication) b).getPkg())) {
                    onAnimEndView(arrLauncher.get(i));
                }
            } else if (b instanceof ItemFolder) {
                ((ViewApp) arrLauncher.get(i)).removeAppInFolder(pkg);
            } else if (b instanceof ItemWidgetSystem) {
                ItemWidgetSystem s = (ItemWidgetSystem) b;
                if (s.getPkg().equals(pkg)) {
                    itemTouchResult.delWidgetSystemWithRemoveApp((int) s.getId());
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        }
    }

    /**
     * Animates away every widget whose id equals id, looping backwards for the same reason as
     * removeApp.
     */
    public void removeWidget(long id) {
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem b = arrLauncher.get(i).getApps();
            if (b instanceof ItemWidget) {
                if (id == ((ItemWidget) b).getId()) {
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        }
    }

    /**
     * Removes the app with the same package and class from the first folder whose removeApp
     * returns true, rebuilds that folder's icon and stops; top-level icons are not touched.
     */
    public void removeAppInFolder(ItemApplication apps) {
        for (BaseView v : arrLauncher) {
            if (v.getApps() instanceof ItemFolder
                    && ((ItemFolder) v.getApps()).removeApp(apps.getPkg(), apps.getClassName())) {
                ((ViewApp) v).makeIconFolder();
                break;
            }
        }
    }

    /**
     * Passes pkg and showCount to every ViewApp, folder views included; widget views are skipped.
     */
    public void changeNotification(String pkg, int showCount) {
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewApp) {
                ((ViewApp) v).changeNotification(pkg, showCount);
            }
        }
    }

    /**
     * Calls removeNotification on every ViewApp; widget views are skipped.
     */
    public void removeNotification() {
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewApp) {
                ((ViewApp) v).removeNotification();
            }
        }
    }

    /**
     * Moves the dragged view to the grid cell at position, numbered row by row over four columns,
     * and re-packs whatever it displaces. Apps move only when the target cell's value is at most
     * 1; widgets snap to aligned anchors and may swap with the widget found at that anchor.
     */
    @Override
    public void onChangeItem(int position) {
        if (viewDrag == null || indexOfChild(viewDrag) == -1)
            return;
        if (viewDrag.getApps().getSizeView() == BaseItem.SIZE_APP) {
            // For example position 9 gives column 1, row 2.
            int indexX = position % 4;
            int indexY = position / 4;
            if (matrixApp[indexX][indexY] <= 1) {
                // All app cells are cleared, the dragged app is fixed at the target and the other
                // apps are packed around it; after sortView the app cells are cleared and packed
                // once more, the dragged app included, so the final cells follow the sorted order.
                resetMatrix(BaseItem.SIZE_APP);
                setLocationView(indexX, indexY, viewDrag, false);
                reorganizeApps(viewDrag.getApps());
                sortView();
                resetMatrix(BaseItem.SIZE_APP);
                reorganizeApps(null);
            }
        } else if (viewDrag.getApps().getSizeView() == BaseItem.SIZE_SMALL) {
            // Each 2x2 anchor covers four positions: 0, 1, 4 and 5 fall in the block at column 0,
            // row 0; 2, 3, 6 and 7 in the block at column 2, row 0; and so on down to row 4. For
            // example position 13 is column 1, row 3, inside the block anchored at column 0, row
            // 2.
            if ((position == 0 || position == 1 || position == 4 || position == 5) && matrixApp[0][0] <= 4) {
                // A value of exactly 4 at the anchor makes changeLocWidget move the widget found
                // there to the dragged widget's old anchor, whose cells stay marked for it;
                // otherwise the dragged widget's old block is freed.
                if (matrixApp[0][0] == 4)
                    changeLocWidget(0, 0);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                // After placing, cells holding values below the dragged size are cleared and those
                // items re-packed around the widgets, then the list is re-sorted.
                setLocationView(0, 0, viewDrag, false);
                resetMatrixWithoutSize(BaseItem.SIZE_SMALL);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            }

            if ((position == 2 || position == 3 || position == 6 || position == 7) && matrixApp[2][0] <= 4) {
                if (matrixApp[2][0] == 4)
                    changeLocWidget(2, 0);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                setLocationView(2, 0, viewDrag, false);
                resetMatrixWithoutSize(BaseItem.SIZE_SMALL);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            }

            if ((position == 8 || position == 9 || position == 12 || position == 13) && matrixApp[0][2] <= 4) {
                if (matrixApp[0][2] == 4)
                    changeLocWidget(0, 2);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                setLocationView(0, 2, viewDrag, false);
                resetMatrixWithoutSize(BaseItem.SIZE_SMALL);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            }

            if ((position == 10 || position == 11 || position == 14 || position == 15) && matrixApp[2][2] <= 4) {
                if (matrixApp[2][2] == 4)
                    changeLocWidget(2, 2);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                setLocationView(2, 2, viewDrag, false);
                resetMatrixWithoutSize(BaseItem.SIZE_SMALL);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            }
            // setLocationView accepts an anchor at row 4 only when the grid has six rows or more.
            if ((position == 16 || position == 17 || position == 20 || position == 21) && matrixApp[0][4] <= 4) {
                if (matrixApp[0][4] == 4)
                    changeLocWidget(0, 4);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                setLocationView(0, 4, viewDrag, false);
                resetMatrixWithoutSize(BaseItem.SIZE_SMALL);
                reorganizeWidget(viewDrag.getApps().getSizeView());

                sortView();
                return;
            }

            if ((position == 18 || position == 19 || position == 22 || position == 23) && matrixApp[2][4] <= 4) {
                if (matrixApp[2][4] == 4)
                    changeLocWidget(2, 4);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                setLocationView(2, 4, viewDrag, false);
                resetMatrixWithoutSize(BaseItem.SIZE_SMALL);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
            }
        } else if (viewDrag.getApps().getSizeView() == BaseItem.SIZE_MEDIUM) {
            // A 4x2 widget takes its anchor row from the position band: 0 to 7 give row 0, 8 to 15
            // row 2 and 16 upward row 4, so position 11 lands on row 2; a value of exactly 8 at
            // the anchor swaps with the widget there.
            if (position < 8 && matrixApp[0][0] <= 8) {
                if (matrixApp[0][0] == 8)
                    changeLocWidget(0, 0);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                // Here smaller values are cleared before placing rather than after; since only
                // values below the dragged size are cleared, either order leaves the same cells
                // marked.
                resetMatrixWithoutSize(BaseItem.SIZE_MEDIUM);
                setLocationView(0, 0, viewDrag, false);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            }
            if (position >= 8 && position < 16 && matrixApp[0][2] <= 8) {
                if (matrixApp[0][2] == 8)
                    changeLocWidget(0, 2);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                resetMatrixWithoutSize(BaseItem.SIZE_MEDIUM);
                setLocationView(0, 2, viewDrag, false);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            }
            if (position >= 16 && matrixApp[0][4] <= 8) {
                if (matrixApp[0][4] == 8)
                    changeLocWidget(0, 4);
                else
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                resetMatrixWithoutSize(BaseItem.SIZE_MEDIUM);
                setLocationView(0, 4, viewDrag, false);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            }
        } else if (viewDrag.getApps().getSizeView() == BaseItem.SIZE_BIG) {

            // 4x4 widgets never swap. The old block is always freed, and the widget goes to row 0
            // for positions 0–7 or on grids with fewer than six rows, and to row 2 for anything
            // further down.
            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
            if (position < 8 || matrixApp[0].length < 6) {
                resetMatrixWithoutSize(BaseItem.SIZE_BIG);
                setLocationView(0, 0, viewDrag, false);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            } else {
                resetMatrixWithoutSize(BaseItem.SIZE_BIG);
                setLocationView(0, 2, viewDrag, false);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
            }
        }
    }

    /**
     * Swaps positions: the first widget anchored at (lx, ly) takes the dragged widget's stored
     * anchor and is moved to the dragged view's current translation. It must run before
     * setLocationView moves the dragged view, or that translation would already be the new spot;
     * matrixApp is not changed here.
     */
    private void changeLocWidget(int lx, int ly) {
        int x = ((ItemWidget) viewDrag.getApps()).getLocX();
        int y = ((ItemWidget) viewDrag.getApps()).getLocY();
        ItemWidget f;
        for (BaseView v : arrLauncher) {
            if (v.getApps() instanceof ItemWidget) {
                f = (ItemWidget) v.getApps();
                if (f.getLocX() == lx && f.getLocY() == ly) {
                    f.setLoc(x, y);
                    v.setLocation(viewDrag.getTranX(), viewDrag.getTranY(), true);
                    break;
                }
            }
        }
    }

    /**
     * Places v with (x, y) as its top-left column and row, marks its cells, moves it there and,
     * when isAdd is true, adds it as a child sized to its footprint. An app may go to any cell; a
     * 2x2 widget needs an even column and row with a row below it; 4x2 and 4x4 widgets need column
     * 0, an even row, and one or three rows below it. Returns false and changes nothing when these
     * rules fail.
     */
    private boolean setLocationView(int x, int y, BaseView v, boolean isAdd) {
        float mp = getResources().getDisplayMetrics().widthPixels * 6.4F / 100;
        float mg = getResources().getDisplayMetrics().widthPixels * 4F / 100;
        float wMg = getResources().getDisplayMetrics().widthPixels * 23F / 100;
        float hMg = getResources().getDisplayMetrics().widthPixels * 24.4F / 100;
        // Both axes are scaled by the screen width: with width 1080, cell (2, 1) goes to x = 43.2
        // + 2 × 248.4 = 540 and y = marTop + 69.12 + 263.52.
        float x1 = mg + x * wMg;
        float y1 = marTop + mp + y * hMg;
        BaseItem item = v.getApps();
        if (item.getSizeView() == BaseItem.SIZE_APP) {
            setInMatrix(x, y, item.getSizeView());
            if (isAdd)
                addView(v, (int) wMg, (int) hMg);
            v.setLocation(x1, y1, false);
            return true;
        } else if (item.getSizeView() == BaseItem.SIZE_SMALL && x % 2 == 0 && y % 2 == 0 && y < matrixApp[0].length - 1) {
            setInMatrix(x, y, item.getSizeView());
            if (isAdd)
                addView(v, (int) wMg * 2, (int) hMg * 2);
            v.setLocation(x1, y1, false);
            ((ItemWidget) v.getApps()).setLoc(x, y);
            return true;
        } else if (item.getSizeView() == BaseItem.SIZE_MEDIUM && x == 0 && y % 2 == 0
                && y < matrixApp[0].length - 1) {
            setInMatrix(x, y, item.getSizeView());
            if (isAdd)
                addView(v, (int) wMg * 4, (int) hMg * 2);
            v.setLocation(x1, y1, false);
            ((ItemWidget) v.getApps()).setLoc(x, y);
            return true;
        }
        else if (item.getSizeView() == BaseItem.SIZE_BIG && x == 0 && y % 2 == 0 && y < matrixApp[0].length - 3) {
            setInMatrix(x, y, item.getSizeView());
            if (isAdd)
                addView(v, (int) wMg * 4, (int) hMg * 4);
            v.setLocation(x1, y1, false);
            ((ItemWidget) v.getApps()).setLoc(x, y);
            return true;
        }
        return false;
    }

    /**
     * marTop is stored as the top offset added to every row. Both must be set before items are
     * added, because views copy itemTouchResult when they are added.
     */
    public void setItemTouchResult(int marTop, ItemTouchResult result) {
        this.marTop = marTop;
        this.itemTouchResult = result;
    }

    /**
     * Widgets are told the screen turned on after the base class handles it; app icons are not.
     */
    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewWidget)
                ((ViewWidget) v).screenTurnOn();
        }
    }

    @Override
    public void pauseAndResume(boolean resume) {
        super.pauseAndResume(resume);
        // resume (true = resume) is passed on unchanged to every view.
        for (BaseView v : arrLauncher)
            v.screenOnOff(resume);
    }

    /**
     * The base class always updates; views are refreshed only while screenOn is set.
     */
    @Override
    public void updateTime() {
        super.updateTime();
        if (!screenOn)
            return;
        for (BaseView v : arrLauncher) {
            v.updateTime();
        }
    }

    /**
     * Weather widgets are refreshed by calling their screenTurnOn; other views are left alone.
     */
    @Override
    public void updateWeatherWidget() {
        super.updateWeatherWidget();
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewWidgetWeather) {
                ((ViewWidgetWeather) v).screenTurnOn();
            }
        }
    }

    /**
     * Replaces the grid with an empty one of four columns and row rows, dropping all occupancy
     * while views already placed stay where they are. This or setMatrixApp must run before any
     * method that reads matrixApp.
     */
    public void setRow(int row) {
        matrixApp = new int[4][row];
    }

    /**
     * Calls setScrollEna(true) on the host view of every system widget on the page.
     */
    public void disTouchWidgetSystem() {
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewWidgetSystem) {
                ((ViewWidgetSystem) v).getAppWidgetHostView()
                        .setScrollEna(true);
            }
        }
    }

    /**
     * Rebuilds the page from saved rows and moves each view to its stored x and y; does nothing
     * when saves is null. The first non-null field of a row decides what it restores, trying app,
     * folder and then each widget type in the order listed, and apps or folders that decode to
     * null against list are skipped.
     */
    public void setupApp(ArrayList<ItemDataSave> saves, ArrayList<ItemApplication> list) {
        if (saves == null)
            return;
        for (ItemDataSave save : saves) {
            if (save.itemDataApp != null) {
                ItemApplication e = MyDatabase.decodeApp(save.itemDataApp, list);
                if (e != null)
                    addItemWithDatabase(e).setLocation(save.x, save.y, false);
            } else if (save.itemDataFolder != null) {
                ItemFolder e = MyDatabase.decodeFolder(save.itemDataFolder, list);
                if (e != null)
                    addItemWithDatabase(e).setLocation(save.x, save.y, false);
            } else {
                ViewWidget w = null;
                ItemWidget e = null;
                if (save.itemWidgetBattery != null)
                    e = save.itemWidgetBattery;
                else if (save.itemWidgetCalendar != null)
                    e = save.itemWidgetCalendar;
                else if (save.itemWidgetClock != null)
                    e = save.itemWidgetClock;
                else if (save.itemWidgetColorClock != null)
                    e = save.itemWidgetColorClock;
                else if (save.itemWidgetPhoto != null)
                    e = save.itemWidgetPhoto;
                else if (save.itemWidgetWeather != null)
                    e = save.itemWidgetWeather;
                else if (save.itemWidgetSystem != null)
                    e = save.itemWidgetSystem;
                else if (save.itemWidgetContact != null)
                    e = save.itemWidgetContact;
                else if (save.itemWidgetCountdown != null)
                    e = save.itemWidgetCountdown;
                else if (save.itemWidgetDayCounter != null)
                    e = save.itemWidgetDayCounter;
                else if (save.itemWidgetAnalog != null)
                    e = save.itemWidgetAnalog;
                // A widget row with every field null is skipped, as is a widget that
                // addWidgetWithDatabase rejects.
                if (e != null) {
                    w = addWidgetWithDatabase(e);
                    if (w != null)
                        w.setLocation(save.x, save.y, false);
                }
            }
        }
    }

    /**
     * Counts free cells; a six-row grid holding one 2x2 widget and three apps has 24 - 4 - 3 = 17.
     */
    public int getEmptyBox() {
        int boxEmpty = 0;
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < matrixApp[i].length; j++)
                if (matrixApp[i][j] == 0)
                    boxEmpty++;
        return boxEmpty;
    }

    /**
     * Only pages within one of the shown page redraw folder backgrounds from bitmap; tran and
     * offset are passed on together with this page's number and the page count.
     */
    public void changeBgFolder(Bitmap bitmap, float tran, int offset) {
        if (Math.abs(page - pageShow) < 2)
            for (BaseView v1 : arrLauncher) {
                BaseItem e = v1.getApps();
                if (v1 instanceof ViewApp && e instanceof ItemFolder) {
                    ((ViewApp) v1).makeBgFolder(bitmap, page, allPage, tran
                            , offset);
                }
            }
    }

    /**
     * DEFAULT stops the animations of every view; RING starts them only when this page is within
     * one of pageShow, so pages further away stay still.
     */
    @Override
    public void setStatus(StatusView status) {
        super.setStatus(status);
        if (status == StatusView.DEFAULT) {
            for (BaseView v1 : arrLauncher) {
                v1.onCancelAnim();
            }
        } else if (status == StatusView.RING) {
            if (Math.abs(pageShow - page) < 2)
                for (BaseView v1 : arrLauncher) {
                    v1.onRing();
                }
        }
    }

    /**
     * Returns the live list, so changes a caller makes alter this page's state directly.
     */
    public ArrayList<BaseView> getArrLauncher() {
        return arrLauncher;
    }

    /**
     * Like removeApp, but a top-level app or folder entry must match both pkg and clsName; system
     * widgets are still matched by package alone and reported to the listener.
     */
    @Override
    public void hideApp(String pkg, String clsName) {
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem b = arrLauncher.get(i).getApps();
            if (b instanceof ItemApplication) {
                if (pkg.equals(((ItemApplication) b).getPkg()) && clsName.equals(((ItemApplication) b).getClassName())) {
                    onAnimEndView(arrLauncher.get(i));
                }
            } else if (b instanceof ItemFolder) {
                ((ViewApp) arrLauncher.get(i)).removeAppInFolder(pkg, clsName);
            } else if (b instanceof ItemWidgetSystem) {
                ItemWidgetSystem s = (ItemWidgetSystem) b;
                if (s.getPkg().equals(pkg)) {
                    itemTouchResult.delWidgetSystemWithRemoveApp((int) s.getId());
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        }
    }

    /**
     * Takes v out of arrLauncher at once, so later loops and reorganize passes skip it, then
     * shrinks and fades it about its centre over 300 ms. The end action detaches it, frees its
     * cells as removeViewDrag does and re-packs smaller items; if the page has no views left, the
     * matrix is left as it is.
     */
    private void onAnimEndView(BaseView v) {
        arrLauncher.remove(v);
        v.onCancelAnim();
        v.setPivotX(v.getWidth() / 2);
        v.setPivotY(v.getHeight() / 2);
        v.animate().scaleX(0.0f).scaleY(0.0f).alpha(0)
                .setDuration(300).setInterpolator(new LinearInterpolator())
                .withEndAction(() -> {
                    removeView(v);
                    if (arrLauncher.size() == 0)
                        return;
                    if (v instanceof ViewApp)
                        resetMatrix(v.getApps().getSizeView());
                    else if (v.getApps() instanceof ItemWidget) {
                        ItemWidget w = (ItemWidget) v.getApps();
                        resetInMatrix(w.getLocX(), w.getLocY(), w.getSizeView());
                        resetMatrixWithoutSize(v.getApps().getSizeView());
                    }
                    reorganizeApps(v.getApps());
                }).start();
    }

    /**
     * Re-places items into free cells, scanning row by row and taking for each the first empty
     * cell whose position meets its size's alignment rule. Only that anchor cell is tested, so
     * callers first clear the cells these items held. With apps given, only items smaller than it
     * are moved, or every other app-sized item when apps is itself app-sized; with null, only
     * app-sized items move.
     */
    public void reorganizeApps(BaseItem apps) {
        float mp = getResources().getDisplayMetrics().widthPixels * 6.4F / 100;
        float mg = getResources().getDisplayMetrics().widthPixels * 4F / 100;
        float wMg = getResources().getDisplayMetrics().widthPixels * 23F / 100;
        float hMg = getResources().getDisplayMetrics().widthPixels * 24.4F / 100;
        for (BaseView v : arrLauncher) {
            BaseItem item = v.getApps();
            if (apps != null) {
                if (item == apps)
                    continue;
                if (apps.getSizeView() == BaseItem.SIZE_APP) {
                    if (item.getSizeView() > apps.getSizeView())
                        continue;
                } else if (item.getSizeView() >= apps.getSizeView()) continue;
            } else if (item.getSizeView() > BaseItem.SIZE_APP)
                continue;
            boolean isBreak = false;
            // If no cell qualifies, the view keeps its old position and marks nothing.
            for (int j = 0; j < matrixApp[0].length; j++) {
                for (int i = 0; i < 4; i++) {
                    if (matrixApp[i][j] == 0) {
                        float x1 = mg + i * wMg;
                        float y1 = marTop + mp + j * hMg;
                        if (item.getSizeView() == BaseItem.SIZE_APP) {
                            setInMatrix(i, j, item.getSizeView());
                            v.setLocation(x1, y1, screenOn);
                            isBreak = true;
                            break;
                        } else if (item.getSizeView() == BaseItem.SIZE_SMALL && i % 2 == 0 && j % 2 == 0 && j < matrixApp[0].length - 1) {
                            setInMatrix(i, j, item.getSizeView());
                            v.setLocation(x1, y1, screenOn);
                            ((ItemWidget) item).setLoc(i, j);
                            isBreak = true;
                            break;
                        } else if (item.getSizeView() == BaseItem.SIZE_MEDIUM && i == 0 && j % 2 == 0
                                && j < matrixApp[0].length - 1) {
                            setInMatrix(i, j, item.getSizeView());
                            v.setLocation(x1, y1, screenOn);
                            ((ItemWidget) item).setLoc(i, j);
                            isBreak = true;
                            break;
                        } else if (item.getSizeView() == BaseItem.SIZE_BIG && i == 0 && j % 2 == 0 && j < matrixApp[0].length - 3) {
                            setInMatrix(i, j, item.getSizeView());
                            v.setLocation(x1, y1, screenOn);
                            ((ItemWidget) item).setLoc(i, j);
                            isBreak = true;
                            break;
                        }
                    }
                }
                if (isBreak)
                    break;
            }
        }
    }

    /**
     * Same packing as reorganizeApps, applied to items strictly smaller than size other than the
     * dragged one, so viewDrag must not be null. onChangeItem calls it after a widget drop so
     * displaced smaller items fill the remaining cells.
     */
    public void reorganizeWidget(int size) {
        float mp = getResources().getDisplayMetrics().widthPixels * 6.4F / 100;
        float mg = getResources().getDisplayMetrics().widthPixels * 4F / 100;
        float wMg = getResources().getDisplayMetrics().widthPixels * 23F / 100;
        float hMg = getResources().getDisplayMetrics().widthPixels * 24.4F / 100;
        for (BaseView v : arrLauncher) {
            BaseItem item = v.getApps();
            if (size <= item.getSizeView()
                    || item == viewDrag.getApps())
                continue;
            boolean isBreak = false;
            for (int j = 0; j < matrixApp[0].length; j++) {
                for (int i = 0; i < 4; i++) {
                    if (matrixApp[i][j] == 0) {
                        float x1 = mg + i * wMg;
                        float y1 = marTop + mp + j * hMg;
                        if (item.getSizeView() == BaseItem.SIZE_APP) {
                            setInMatrix(i, j, item.getSizeView());
                            v.setLocation(x1, y1, screenOn);
                            isBreak = true;
                            break;
                        } else if (item.getSizeView() == BaseItem.SIZE_SMALL && i % 2 == 0 && j % 2 == 0 && j < matrixApp[0].length - 1) {
                            setInMatrix(i, j, item.getSizeView());
                            v.setLocation(x1, y1, screenOn);
                            ((ItemWidget) item).setLoc(i, j);
                            isBreak = true;
                            break;
                        } else if (item.getSizeView() == BaseItem.SIZE_MEDIUM && i == 0 && j % 2 == 0
                                && j < matrixApp[0].length - 1) {
                            setInMatrix(i, j, item.getSizeView());
                            v.setLocation(x1, y1, screenOn);
                            ((ItemWidget) item).setLoc(i, j);
                            isBreak = true;
                            break;
                        } else if (item.getSizeView() == BaseItem.SIZE_BIG && i == 0 && j % 2 == 0 && j < matrixApp[0].length - 3) {
                            setInMatrix(i, j, item.getSizeView());
                            v.setLocation(x1, y1, screenOn);
                            ((ItemWidget) item).setLoc(i, j);
                            isBreak = true;
                            break;
                        }
                    }
                }
                if (isBreak)
                    break;
            }
        }
    }

    /**
     * Top-level apps are matched by package and class, so only the matching activity takes eUpdate.
     * In folders package and class must match, and only the first matching entry is updated.
     */
    public boolean onUpdateApp(ItemApplication eUpdate) {
        boolean isUpdate = false;
        // Every view is visited, so each matching top-level app receives the same eUpdate instance
        // and every folder holding the app is updated; the result is true if any match was found.
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewApp) {
                ViewApp vApp = ((ViewApp) v);
                if (vApp.getApps() instanceof ItemApplication) {
                    ItemApplication e = ((ItemApplication) vApp.getApps());
                    if (eUpdate.getPkg().equals(e.getPkg()) && eUpdate.getClassName().equals(e.getClassName())) {
                        vApp.setApps(eUpdate);
                        isUpdate = true;
                    }
                } else if (vApp.getApps() instanceof ItemFolder) {
                    ItemFolder f = ((ItemFolder) vApp.getApps());
                    for (ItemApplication a : f.getContents()) {
                        if (a.getPkg().equals(eUpdate.getPkg()) && a.getClassName().equals(eUpdate.getClassName())) {
                            isUpdate = true;
                            vApp.updateAppInFolder(eUpdate);
                            break;
                        }
                    }
                }
            }
        }
        return isUpdate;
    }

    /**
     * A value below 10 is taken as a label size for every view, 10 or more as an icon size for
     * ViewApp views only; for example 8 resizes labels and 48 resizes icons.
     */
    public void updateSizeApp(float size) {
        for (BaseView v : arrLauncher) {
            if (size < 10)
                v.changeLabelSize(size);
            else if (v instanceof ViewApp) {
                ((ViewApp) v).changeSizeIcon(size);
            }
        }
    }

    /**
     * True when pos equals any of args; with no args the result is false.
     */
    private boolean checkPos(int pos, int... args) {
        for (int val : args) {
            if (pos == val)
                return true;
        }
        return false;
    }

    /**
     * Logs the grid at error level, one bracketed line per row listing columns 0 to 3 in order,
     * after a first marker line.
     */
    private void checkMatrix() {
        StringBuilder s = new StringBuilder("a");
        s.append("\n");
        for (int i = 0; i < matrixApp[0].length; i++) {
            s.append("[");
            for (int j = 0; j < 4; j++) {
                s.append(matrixApp[j][i]).append(" ");
            }
            s.append("]");
            s.append("\n");
        }
        Log.e("AAA", s.toString());
    }

    public boolean isEmpty() {
        return arrLauncher.size() == 0;
    }

    /**
     * Clears cells whose value is strictly below size; resetMatrix differs only in also clearing
     * cells equal to size, and free cells stay 0 either way.
     */
    public void resetMatrixWithoutSize(int size) {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < matrixApp[i].length; j++)
                if (matrixApp[i][j] < size)
                    matrixApp[i][j] = 0;
    }

    /**
     * Clears cells whose value is at most size; with SIZE_APP it frees every app cell while cells
     * holding larger values survive.
     */
    public void resetMatrix(int size) {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < matrixApp[i].length; j++)
                if (matrixApp[i][j] <= size)
                    matrixApp[i][j] = 0;
    }

    /**
     * Writes size into every cell of the footprint anchored at (i, j): one cell, a 2x2 block from
     * SIZE_SMALL up, four columns wide from SIZE_MEDIUM up, and four rows deep from SIZE_BIG up.
     * No bounds are checked, so callers keep the alignment rules of setLocationView; a 2x2 block
     * at (2, 4) marks columns 2 and 3 of rows 4 and 5.
     */
    private void setInMatrix(int i, int j, int size) {
        matrixApp[i][j] = size;
        if (size >= BaseItem.SIZE_SMALL) {
            matrixApp[i + 1][j] = size;
            matrixApp[i][j + 1] = size;
            matrixApp[i + 1][j + 1] = size;
        }

        if (size >= BaseItem.SIZE_MEDIUM) {
            matrixApp[i + 2][j] = size;
            matrixApp[i + 3][j] = size;
            matrixApp[i + 2][j + 1] = size;
            matrixApp[i + 3][j + 1] = size;
        }
        if (size >= BaseItem.SIZE_BIG) {
            matrixApp[i][j + 2] = size;
            matrixApp[i + 1][j + 2] = size;
            matrixApp[i + 2][j + 2] = size;
            matrixApp[i + 3][j + 2] = size;
            matrixApp[i][j + 3] = size;
            matrixApp[i + 1][j + 3] = size;
            matrixApp[i + 2][j + 3] = size;
            matrixApp[i + 3][j + 3] = size;
        }
    }

    /**
     * Clears the same footprint setInMatrix marks; an anchor of -1 on either axis clears nothing.
     */
    private void resetInMatrix(int i, int j, int size) {
        if (i == -1 || j == -1)
            return;
        matrixApp[i][j] = 0;
        if (size >= BaseItem.SIZE_SMALL) {
            matrixApp[i + 1][j] = 0;
            matrixApp[i][j + 1] = 0;
            matrixApp[i + 1][j + 1] = 0;
        }

        if (size >= BaseItem.SIZE_MEDIUM) {
            matrixApp[i + 2][j] = 0;
            matrixApp[i + 3][j] = 0;
            matrixApp[i + 2][j + 1] = 0;
            matrixApp[i + 3][j + 1] = 0;
        }
        if (size >= BaseItem.SIZE_BIG) {
            matrixApp[i][j + 2] = 0;
            matrixApp[i + 1][j + 2] = 0;
            matrixApp[i + 2][j + 2] = 0;
            matrixApp[i + 3][j + 2] = 0;
            matrixApp[i][j + 3] = 0;
            matrixApp[i + 1][j + 3] = 0;
            matrixApp[i + 2][j + 3] = 0;
            matrixApp[i + 3][j + 3] = 0;
        }
    }

    /**
     * Adopts the given array as this page's grid, so later writes change the caller's array too,
     * then frees all app cells and packs the app-sized items again in list order; cells holding
     * larger values are kept as given.
     */
    public void setMatrixApp(int[][] matrixApp) {
        this.matrixApp = matrixApp;
        resetMatrix(BaseItem.SIZE_APP);
        reorganizeApps(null);
    }

    /**
     * Returns the live grid, not a copy.
     */
    public int[][] getMatrixApp() {
        return matrixApp;
    }

    /**
     * Passes the stored marTop along, so setItemTouchResult must have set it first.
     */
    public void setPageApps(int page, int totalPage, int pageShow) {
        super.setPage(marTop, page, totalPage, pageShow);
    }
}
