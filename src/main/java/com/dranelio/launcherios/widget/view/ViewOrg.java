/*
 * Runs the launcher's home screen as one layout that owns a horizontal strip of pages in arrPage:
 * the widget page at index 0, the app pages after it, and the library page last, with a dock, a
 * page-dot bar and a scrolling wallpaper behind them. Touch gestures come in through the
 * OnSwipeTouchListener callbacks and move pageShow, which onAction turns into animated page and
 * wallpaper positions. statusView switches the app pages and the dock between normal use (DEFAULT)
 * and edit mode (RING). The item under the current gesture is kept in the shared itemTouch field,
 * which the click, long-press, drag and overlay callbacks read and then clear. setRlAll and
 * setOrgResult must be called before onAppsLoaded, which builds the pages, adds the overlays and
 * buttons, and saves the layout through MyDatabase.
 */
package com.dranelio.launcherios.widget.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.MyViewBlur;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.ViewDotPager;
import com.dranelio.launcherios.widget.custom.WallpaperScrollView;
import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.dialog.DialogLoad;
import com.dranelio.launcherios.widget.dialog.DialogNotification;
import com.dranelio.launcherios.widget.dialog.DialogRemoveWidget;
import com.dranelio.launcherios.widget.dialog.DialogRenameWidget;
import com.dranelio.launcherios.widget.dialog.DialogResult;
import com.dranelio.launcherios.widget.dialog.DialogUpdateWidget;
import com.dranelio.launcherios.widget.item.ItemApp;
import com.dranelio.launcherios.widget.item.ItemShortcut;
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
import com.dranelio.launcherios.widget.rm.MyApp;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.hideapp.item.ItemHide;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.CheckUtils;
import com.dranelio.launcherios.widget.utils.ConstMy;
import com.dranelio.launcherios.widget.utils.LoadApps;
import com.dranelio.launcherios.widget.utils.LocationResult;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.bottom.BottomResult;
import com.dranelio.launcherios.widget.view.bottom.ViewAppsBot;
import com.dranelio.launcherios.widget.view.bottom.ViewBgBot;
import com.dranelio.launcherios.widget.view.folder.FolderResult;
import com.dranelio.launcherios.widget.view.folder.ViewShowFolder;
import com.dranelio.launcherios.widget.view.longapp.ViewLongClick;
import com.dranelio.launcherios.widget.view.page.PageAppsView;
import com.dranelio.launcherios.widget.view.page.PageLibraryView;
import com.dranelio.launcherios.widget.view.page.PageView;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ItemTouchResult;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;
import com.dranelio.launcherios.widget.view.page.app.ViewAppCalendar;
import com.dranelio.launcherios.widget.view.page.app.ViewAppClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetContact;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;
import com.dranelio.launcherios.widget.view.page.library.ViewAppLibrary;
import com.dranelio.launcherios.widget.view.page.library.ViewMore;
import com.dranelio.launcherios.widget.view.page.widget.WidgetPageResult;
import com.dranelio.launcherios.widget.view.search.SearchResult;
import com.dranelio.launcherios.widget.view.search.ViewSearch;
import com.dranelio.launcherios.widget.view.viewmore.OnShowLibraryResult;
import com.dranelio.launcherios.widget.view.viewmore.ViewShowLibrary;
import com.dranelio.launcherios.widget.widget.W_photo.SettingPhoto;
import com.dranelio.launcherios.widget.widget.W_weather.utils.GetWeather;
import com.dranelio.launcherios.widget.widget.editwidget.ViewPickCity;
import com.dranelio.launcherios.widget.widget.editwidget.ViewPickContact;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetAnalog;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetBattery;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetCalendar;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetColorClock;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetCountdown;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetDayCounter;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetResult;
import com.dranelio.launcherios.widget.widget.editwidget.custom.ViewCustomWidget;
import com.dranelio.launcherios.widget.widget.editwidget.edit.BaseSetting;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ClockSetting;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ContactSetting;
import com.dranelio.launcherios.widget.widget.editwidget.edit.OnWidgetSetting;
import com.dranelio.launcherios.widget.widget.editwidget.edit.PhotoSetting;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewEditWidget;
import com.dranelio.launcherios.widget.widget.editwidget.edit.WeatherSetting;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;
import com.dranelio.launcherios.widget.widget.view.search.OnWidgetPiker;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

/**
 * Receives the gesture callbacks from its own OnSwipeTouchListener, which is also handed to every
 * page so that swipes started on a page reach this view.
 */
public class ViewOrg extends RelativeLayout implements OnSwipeTouchListener.TouchResult {
    /**
     * Base slide duration in milliseconds. It is public and mutable because gotoPage lowers it to
     * 200 while stepping across several pages and sets it back to 400 on arrival.
     */
    public static int DUR = 400;
    /**
     * States of animOpenApp. ANIM_HIDE is set just before an app is launched, openApp turns it
     * into ANIM_SHOW after playing the hide animation, and the next resume plays the show
     * animation and resets it to ANIM_DEFAULT. ANIM_SCREEN_OFF is set by screenTurnOff and is
     * consumed on resume by startAnimLockEnd.
     */
    private static final int ANIM_DEFAULT = 0;
    private static final int ANIM_HIDE = 1;
    private static final int ANIM_SHOW = 2;
    private static final int ANIM_SCREEN_OFF = 3;
    /**
     * True from ACTION_DRAG_STARTED until onEndDrop. When the folder overlay closes during a drag,
     * this keeps itemTouch alive so the dragged view can be put back on a page.
     */
    private boolean dragOn;
    /**
     * Horizontally scrollable holder of the wallpaper image. Its scrollX is moved in step with the
     * pages to give a parallax effect.
     */
    private final WallpaperScrollView scrollBg;
    private final ImageView imBg;
    private final TextB tvDone;
    private final ImageView imAddWidget;
    private final OnSwipeTouchListener onSwipeTouchListener;
    /**
     * Screen width in pixels. Almost every size and margin in this class is a percentage of it.
     */
    private final int w;
    /**
     * Page order is kept as widget page, app pages, library page. Code relies on arrPage.size() -
     * 1 being the library and arrPage.size() - 2 being the last app page once onAppsLoaded has
     * run.
     */
    final ArrayList<PageView> arrPage;
    /**
     * Blur overlay shared by the widget page, library, search, long-press menu, folder and widget
     * editors. Whether it may be hidden depends on which of these is still open.
     */
    private final MyViewBlur vBlur;
    private final ViewShowFolder viewShowFolder;
    private final PageLibraryView libraryView;
    final PageWidgetView widgetPageView;
    private final ViewSearch viewSearch;
    private final ViewLongClick viewLongClick;
    private final MyDragDrop myDragDrop;
    private final ViewAppsBot viewAppsBot;
    private final ViewBgBot imBgBot;
    private final ViewDotPager viewDotPager;
    /**
     * One of the ANIM_ constants; see their comment for the cycle.
     */
    private int animOpenApp;
    /**
     * DEFAULT or RING for the app pages and the dock. The widget page keeps its own status, read
     * through widgetPageView.getStatus().
     */
    StatusView statusView;
    /**
     * Last value passed to pauseAndResume. Page jumps in addApp and homePress happen only while
     * the home is visible.
     */
    private boolean showOn;
    private ViewShowLibrary viewShowLibrary;
    private ViewEditWidget viewEditWidget;
    private ViewPickWidget viewPickWidget;
    /**
     * False between screenTurnOff and screenTurnOn. While false, setStatusView ignores its
     * argument and forces DEFAULT.
     */
    private boolean screenIsOn = true;
    /**
     * Widget picked in the picker, waiting for addWidget to place it.
     */
    private ItemWidget itemWidget;
    /**
     * Editor setting that is waiting for an external result: a photo in photoResult, or an
     * animation download started by onDownloadAnim.
     */
    private BaseSetting baseSetting;
    /**
     * True when the current drag began inside the open folder. onDrop, onHideFolderComplete and
     * onEndDrop read it, and onEndDrop resets it.
     */
    private boolean startDragInFolder;
    private RelativeLayout rlAll;
    private BaseSettingWidget viewSizeWidget;
    /**
     * Set just before an uninstall is started so that the pause it causes neither closes the open
     * folder nor leaves edit mode. The next resume clears it.
     */
    private boolean isRemoveApp;
    private ViewPickCity viewPickCity;
    private ViewPickContact viewPickContact;
    private ViewCustomWidget viewCustomWidget;
    /**
     * Last horizontal finger offset from onMoveHorizontal. It scales the duration of the settle
     * animation.
     */
    private float xTran;
    private int time;
    /**
     * Index into arrPage of the page on screen. It is 0 until onAppsLoaded sets it to 1, the first
     * app page.
     */
    int pageShow;
    /**
     * Every known launchable app, including ones not placed on any page. The library, icon lookups
     * and MyApp's list are fed from it.
     */
    private ArrayList<ItemApplication> arrAllApp;
    /**
     * Blurred copy of the wallpaper. It stays null until the background blur in loadWallpaper
     * finishes, and it is used for the dock and folder backgrounds.
     */
    private Bitmap bmBg;
    /**
     * App chosen to open. It stays set after the lock check so that the no-argument openApp can
     * launch it.
     */
    private ItemApplication appOpen;
    /**
     * View under the current gesture, set by onTouchDown or directly by the dock and folder
     * callbacks. Nearly every gesture path reads it and then sets it back to null.
     */
    private BaseView itemTouch;
    /**
     * System widget waiting for the host to bind it; widgetSystemAdd places it and clears it.
     */
    private ItemWidgetSystem itemWidgetSystem;
    /**
     * Number of icon rows per app page, computed once in onAppsLoaded and given to each new page.
     */
    private int row;
    /**
     * Last drag position, passed to onEndDrag so the dropped view settles where the finger was
     * released.
     */
    private float xDrag;
    private float yDrag;
    public StatusView getStatusView() {
        return statusView;
    }

    /**
     * Also refreshes buttons, pages and the dock through updateStatus, even when the status did
     * not change.
     */
    public void setStatusView(StatusView status) {
        if (screenIsOn) {
            statusView = status;
        } else {
            statusView = StatusView.DEFAULT;
        }
        updateStatus();
    }

    public ViewSearch getViewSearch() {
        return viewSearch;
    }

    /**
     * One callback shared by every app page, the widget page, the dock and the library. It turns
     * touches on item views into folder, drop and removal actions here.
     */
    private final ItemTouchResult itemTouchResult = new ItemTouchResult() {
        @Override
        public void delWidgetSystemWithRemoveApp(int id) {
            orgResult.removeWidgetSystem(id);
        }

        @Override
        public void onOpenFolder(ViewApp vApp) {
            // Opens the folder under the drag only when the dragged item is a single app, and
            // tells the folder which view is being dragged into it.
            if (itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                showFolder(vApp);
                viewShowFolder.setViewDrag((ViewApp) itemTouch);
            }
        }

        @Override
        public void onDelWidget(ItemWidget itemWidget) {
            onRemoveWidget(itemWidget);
        }

        @Override
        public void onDelApp(BaseView bv, BaseItem apps) {
            // Single apps go through an uninstall; anything else is treated as a folder and asks
            // before unpacking it.
            if (apps instanceof ItemApplication) {
                onRemoveApp((ItemApplication) apps);
            } else {
                onRemoveFolder(bv);
            }
        }

        @Override
        public void onDrop(ViewApp vApp) {
            // Dropping onto icons is ignored while the folder overlay is open; the folder handles
            // its own drops then.
            if (indexOfChild(viewShowFolder) != -1) {
                return;
            }
            // An app dragged out of a folder must first leave that folder's contents, in the dock
            // and on every app page, or it would exist twice.
            if (itemTouch != null && startDragInFolder && itemTouch.getApps() instanceof ItemApplication) {
                viewAppsBot.removeAppInFolder(((ItemApplication) itemTouch.getApps()).getPkg(), ((ItemApplication) itemTouch.getApps()).getClassName());
                for (PageView pageView : arrPage) {
                    if (pageView instanceof PageAppsView) {
                        ((PageAppsView) pageView).removeAppInFolder((ItemApplication) itemTouch.getApps());
                    }
                }
            }
            if (itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                // Clock and calendar app views trade places with the dragged view instead of
                // becoming a folder. Any other target makes a folder holding the dragged app.
                if (vApp instanceof ViewAppClock || vApp instanceof ViewAppCalendar) {
                    for (PageView pageView : arrPage) {
                        if (pageView instanceof PageAppsView) {
                            ((PageAppsView) pageView).replaceViewDrop(vApp, (ViewApp) itemTouch);
                        }
                    }
                } else {
                    vApp.makeFolder((ItemApplication) itemTouch.getApps());
                }
                // The dragged view is taken out of every page and the dock, because its app now
                // lives in the folder or in the swapped slot.
                for (PageView pageView : arrPage) {
                    pageView.removeViewDrag(itemTouch);
                }
                viewAppsBot.removeItem(itemTouch);
                itemTouch = null;
            }
        }

        @Override
        public void onDragExit(ViewApp vApp) {
            if (indexOfChild(viewShowFolder) != -1) {
                return;
            }
            // Removes the drop-target highlight shown by onDragEnter.
            vApp.goneViewBgDrag();
        }

        @Override
        public void onDragEnter(ViewApp vApp) {
            if (indexOfChild(viewShowFolder) != -1) {
                return;
            }
            // Only single apps highlight a target. The MyDragDrop handler is stopped first so that
            // hovering over an icon does not also trigger its pending action.
            if (itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                myDragDrop.stopHandler();
                vApp.showViewBgDrag();
            }
        }

        @Override
        public void onDragEnd() {
            // Ends the touch only on the widget page; app pages clear itemTouch in onEndDrop.
            if (pageShow == 0) {
                itemTouch = null;
            }
        }

        @Override
        public void onTouchDown(BaseView bv) {
            itemTouch = bv;
        }

        @Override
        public void getBgFolder(ViewApp bv) {
            // A folder background needs the blurred wallpaper plus the page index and page count
            // to pick its slice of the image.
            bv.makeBgFolder(bmBg, pageShow, arrPage.size(), 0, 0);
        }

        @Override
        public void updateWidgetSystem(ViewWidgetSystem widgetSystem) {
            orgResult.updateWidgetSystem(widgetSystem);
        }
    };

    OrgResult orgResult;
    /**
     * Creates the views and listeners only. App pages, the library page, the buttons, the dock and
     * the blur are added to the layout later by onAppsLoaded and changeNavigationBar.
     */
    public ViewOrg(Context context) {
        super(context);
        arrAllApp = new ArrayList<>();
        // System drag events reach onDragDrop through this listener, which updates dragOn and the
        // drag position.
        setOnDragListener(new ViewOrgDragListener(this));
        scrollBg = new WallpaperScrollView(context);
        addView(scrollBg, -1, -1);
        imBg = new ImageView(context);
        imBg.setAdjustViewBounds(true);
        // Wrap-content width and full height let the wallpaper be wider than the screen, and that
        // extra width is what scrollBg scrolls through.
        scrollBg.addView(imBg, -2, -1);
        statusView = StatusView.DEFAULT;
        onSwipeTouchListener = new OnSwipeTouchListener(context, this);
        setOnTouchListener(onSwipeTouchListener);
        // When a scroll starts, touch on system widgets is switched off on each app page and the
        // widget page so that a hosted widget cannot take over the swipe.
        onSwipeTouchListener.setScrollStartListener(new OnSwipeTouchListener.ScrollStartListener() {
            @Override
            public void onScrollStart() {
                for (PageView pageView : arrPage) {
                    if (pageView instanceof PageAppsView) {
                        ((PageAppsView) pageView).disTouchWidgetSystem();
                    }
                }
                widgetPageView.disTouchWidgetSystem();
            }
        });
        w = context.getResources().getDisplayMetrics().widthPixels;
        // Only the widget page exists at this point; onAppsLoaded later moves to page 1.
        pageShow = 0;
        arrPage = new ArrayList<>();
        widgetPageView = new PageWidgetView(context);
        widgetPageView.setOnSwipeTouchListener(onSwipeTouchListener);
        arrPage.add(widgetPageView);
        // The widget page reports its own search pull and system-widget updates here.
        widgetPageView.setWidgetPageResult(ViewOrg.this, itemTouchResult, new WidgetPageResult() {
            @Override
            public void showSearch() {
                // Search from the widget page adds the search overlay, makes the blur visible,
                // opens search for page 0, and fades the widget page out, finishing in
                // ViewOrgSearchRunnerTask.
                showSearchLayout();
                if (vBlur.getVisibility() == GONE) {
                    vBlur.setVisibility(VISIBLE);
                }
                viewSearch.swipeDown(0);
                widgetPageView.animate().alpha(0f).setDuration(400).withEndAction(new ViewOrgSearchRunnerTask(ViewOrg.this)).start();
            }

            @Override
            public void updateWidgetSystem(ViewWidgetSystem widgetSystem) {
                orgResult.updateWidgetSystem(widgetSystem);
            }
        });


        // Drag helper that reports drag position, the cell under the finger, edge swipes and drag
        // end back to this view.
        myDragDrop = new MyDragDrop(ViewOrg.this);
        myDragDrop.setPageDragResult(new MyDragDrop.PageDragResult() {
            @Override
            public void onLocation(float x, float y) {
                updateLocViewDrag(x, y);
            }

            @Override
            public void onDragEnterNum(int num) {
                // While the folder overlay is open the drag belongs to the folder, so page cells
                // are not rearranged.
                if (indexOfChild(viewShowFolder) != -1) {
                    return;
                }
                arrPage.get(pageShow).onChangeItem(num);
            }

            @Override
            public void onEndDrag() {
                onEndDrop();
            }

            @Override
            public void onDragSwipeLeft() {
                if (indexOfChild(viewShowFolder) != -1) {
                    return;
                }

                // The bound arrPage.size() - 2 keeps a drag from moving onto the library page.
                // After the swipe, the current page is assumed to be an app page.
                if (pageShow < arrPage.size() - 2) {
                    onSwipeLeft();
                    // The dragged item follows only if the new page has space for its size. If the
                    // dock does not hold it, it just leaves the old page; if it came out of the
                    // dock, a fresh hidden, ringing view is created on the new page. Either way
                    // the new page's view becomes the drag view.
                    if (((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView())) {
                        if (!viewAppsBot.removeItem(itemTouch)) {
                            for (PageView pageView : arrPage) {
                                pageView.removeViewDrag(itemTouch);
                            }
                        } else {
                            itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                            itemTouch.setVisibility(INVISIBLE);
                            itemTouch.onRing();
                        }
                        arrPage.get(pageShow).addViewDrag(itemTouch);
                    }
                }
            }

            @Override
            public void onDragSwipeRight() {
                if (indexOfChild(viewShowFolder) != -1) {
                    return;
                }
                // Mirror of the left case. With statusView RING, onSwipeRight will not move left
                // of page 1, so the page cast below stays an app page.
                if (pageShow > 0) {
                    onSwipeRight();
                    if (((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView())) {
                        if (!viewAppsBot.removeItem(itemTouch)) {
                            for (PageView pageView : arrPage) {
                                pageView.removeViewDrag(itemTouch);
                            }
                        } else {
                            itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                            itemTouch.setVisibility(INVISIBLE);
                            itemTouch.onRing();
                        }
                        arrPage.get(pageShow).addViewDrag(itemTouch);
                    }
                }
            }
        });

        viewAppsBot = new ViewAppsBot(context);
        // A fixed id lets changeNavigationBar align the dock background and the page dots to the
        // dock with layout rules.
        viewAppsBot.setId(2323);
        viewAppsBot.setResult(new BottomResult() {

            @Override
            public void onLocation(float x, float y) {
                updateLocViewDrag(x, y);
            }

            @Override
            public void onOpenAppBottom(ViewApp vApp) {
                BaseItem apps = vApp.getApps();
                // Apps in the dock open only in DEFAULT. Folders open in either state, because
                // showFolder takes the state along.
                if (statusView == StatusView.DEFAULT && apps instanceof ItemApplication) {
                    animOpenApp = ANIM_HIDE;
                    openApp((ItemApplication) apps);
                } else if (apps instanceof ItemFolder) {
                    itemTouch = vApp;
                    showFolder((ViewApp) itemTouch);
                }
            }

            @Override
            public void onLongClickApp(ViewApp vApp) {
                // A long press in the dock goes through the same onLongClick path as one on a
                // page.
                itemTouch = vApp;
                onLongClick();
            }

            @Override
            public void onDragEnter() {
                if (indexOfChild(viewShowFolder) != -1) {
                    return;
                }
                // Widgets cannot go in the dock.
                if (itemTouch instanceof ViewWidget) {
                    return;
                }
                // When the dock has room, the drag view moves from the pages into the dock and its
                // label is hidden, matching how dock icons are drawn.
                if (!viewAppsBot.checkFull()) {
                    for (PageView pageView : arrPage) {
                        pageView.removeViewDrag(itemTouch);
                    }
                    itemTouch.hideLabel();
                    viewAppsBot.addViewDrag(itemTouch);
                }
            }

            @Override
            public void onDragExit() {
                if (indexOfChild(viewShowFolder) != -1) {
                    return;
                }
                if (itemTouch instanceof ViewWidget) {
                    return;
                }

                // The item goes back to the current page only if that page has room and the item
                // was really in the dock. A new hidden, ringing view is then created on the page
                // and becomes the drag view.
                if (((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView())) {
                    if (viewAppsBot.removeItem(itemTouch)) {
                        itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                        itemTouch.setVisibility(INVISIBLE);
                        itemTouch.onRing();
                        arrPage.get(pageShow).addViewDrag(itemTouch);
                    }
                }
            }
        });
        libraryView = new PageLibraryView(context);
        // Opening from the library plays the same hide animation as opening from a page.
        libraryView.setPageLibraryResult(application -> {
            animOpenApp = ANIM_HIDE;
            openApp(application);
        });
        libraryView.setOnSwipeTouchListener(onSwipeTouchListener);

        vBlur = new MyViewBlur(context);
        vBlur.setOrg(ViewOrg.this);
        vBlur.setAlpha(0f);
        // The blur starts transparent and gone; overlays make it visible as they open.
        vBlur.setVisibility(GONE);

        widgetPageView.setViewBlur(vBlur);
        libraryView.setViewBlur(vBlur);
        imBgBot = new ViewBgBot(context);

        viewDotPager = new ViewDotPager(context);
        imAddWidget = new ImageView(context);
        // The add-widget and Done buttons start gone and scaled to 0. ActionUtils.playAnim shows
        // them in edit mode.
        imAddWidget.setOnClickListener(new ViewOrgAddClickListener(this));
        imAddWidget.setBackgroundResource(R.drawable.sel_tv_done);
        imAddWidget.setImageResource(R.drawable.ic_add);
        imAddWidget.setVisibility(GONE);
        // The pivot is the centre of the button set up in onAppsLoaded, 15% of w wide and 6.4% of
        // w high, so the scale animation grows from the middle. For w = 1080 that is 81 by 34.56
        // px.
        imAddWidget.setPivotX(7.5f * w / 100);
        imAddWidget.setPivotY(3.2f * w / 100);
        imAddWidget.setScaleX(0);
        imAddWidget.setScaleY(0);
        tvDone = new TextB(context);
        tvDone.setOnClickListener(new ViewOrgSettingsClickListener(this));
        tvDone.setPivotX(7.5f * w / 100);
        tvDone.setPivotY(3.2f * w / 100);
        tvDone.setScaleX(0);
        tvDone.setScaleY(0);
        tvDone.setVisibility(GONE);
        tvDone.setText(R.string.done);
        tvDone.setGravity(Gravity.CENTER);
        tvDone.setTextColor(Color.parseColor("#90000000"));
        tvDone.setBackgroundResource(R.drawable.sel_tv_done);
        // Text size is 3.2% of the screen width in pixels; for w = 1080 that is 34.56 px.
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.2f * w / 100);

        viewSearch = new ViewSearch(context);
        // Search shares the blur and reports app launches, its own closing and voice requests.
        viewSearch.setup(vBlur, new SearchResult() {
            @Override
            public void onOpenApp(ItemApplication ia) {
                openApp(ia);
            }

            @Override
            public void onEndView() {
                // On the widget page the faded page is shown again. On an app page only the blur
                // is hidden, because nothing else there uses it at this point.
                if (pageShow == 0) {
                    widgetPageView.setVisibility(VISIBLE);
                    widgetPageView.animate().alpha(1f).setDuration(400).start();
                } else {
                    if (vBlur.getVisibility() == VISIBLE) {
                        vBlur.setVisibility(GONE);
                    }
                }
                if (rlAll.indexOfChild(viewSearch) != -1) {
                    rlAll.removeView(viewSearch);
                }
                itemTouch = null;
            }

            @Override
            public void onRequestVoice() {
                orgResult.onRequestVoice();
            }
        });
        viewLongClick = new ViewLongClick(context);
        viewLongClick.setActionResult(new ViewLongClick.ActionResult() {
            @Override
            public void onStartApp(BaseView bv) {

                if (rlAll.indexOfChild(viewLongClick) != -1) {
                    rlAll.removeView(viewLongClick);
                }
                if (pageShow == 0) {
                    itemTouch = null;
                } else {
                    vBlur.setVisibility(GONE);

                    if (bv.getApps() instanceof ItemApplication) {
                        animOpenApp = ANIM_HIDE;
                        openApp((ItemApplication) bv.getApps());
                    }
                    itemTouch = null;
                }
            }

            @Override
            public void onStartEnd() {
                // Undoes the fades applied when the menu opened: showLongApp fades the widget
                // page, and onLongApp fades the folder.
                if (pageShow == 0) {
                    widgetPageView.setVisibility(VISIBLE);
                    widgetPageView.animate().alpha(1).setDuration(300).start();
                }

                if (indexOfChild(viewShowFolder) != -1) {
                    viewShowFolder.animate().alpha(1f).setDuration(300).start();
                }
            }

            @Override
            public void onEndAction() {
                if (rlAll.indexOfChild(viewLongClick) != -1) {
                    rlAll.removeView(viewLongClick);
                }
                itemTouch = null;
                // The blur stays if the user is on the widget page or if the folder or a widget
                // editor is still showing on it.
                if (pageShow != 0 && indexOfChild(viewShowFolder) == -1 && rlAll.indexOfChild(viewEditWidget) == -1 && rlAll.indexOfChild(viewCustomWidget) == -1) {
                    vBlur.setVisibility(GONE);
                }
            }

            @Override
            public void onShortcutAction(BaseView baseView, ItemShortcut itemShortcut) {

                // The chosen shortcut is recognised by its string resource id. "Edit home screen"
                // puts the widget page in its own ring mode on page 0. Elsewhere it calls
                // onLongClick with no item, which switches statusView between DEFAULT and RING,
                // and then syncs an open folder.
                if (itemShortcut.getText() == R.string.edit_home_screen) {
                    itemTouch = null;
                    if (pageShow == 0) {
                        widgetPageView.onRing();
                    } else {
                        onLongClick();
                        if (indexOfChild(viewShowFolder) != -1) {
                            viewShowFolder.changeStatus(statusView);
                        }
                    }
                } else if (itemShortcut.getText() == R.string.remove_app) {
                    if (baseView.getApps() instanceof ItemApplication) {
                        onRemoveApp((ItemApplication) baseView.getApps());
                    }
                } else if (itemShortcut.getText() == R.string.app_info) {
                    if (baseView.getApps() instanceof ItemApplication)
                        ActionUtils.openInfo(getContext(), ((ItemApplication) baseView.getApps()).getPkg());
                } else if (itemShortcut.getText() == R.string.hidden_app) {
                    // Hiding asks first. On confirm, the app is added to the stored hidden list,
                    // hidden in the open folder, and its first entry in arrAllApp is dropped.
                    DialogNotification dl = new DialogNotification(getContext(),
                            getContext().getString(R.string.remove) + " \"" + baseView.getApps().getLabel() + "\"?",
                            getContext().getString(R.string.content_remove_app), getContext().getString(R.string.remove_from_home), new DialogResult() {
                        @Override
                        public void onAction() {
                            if (baseView.getApps() instanceof ItemApplication) {
                                ItemApplication itemApplication = (ItemApplication) baseView.getApps();

                                ArrayList<ItemHide> arr = MyShare.getArrHideApp(getContext());
                                if (arr == null) {
                                    arr = new ArrayList<>();
                                }
                                arr.add(new ItemHide(itemApplication.getPkg(), itemApplication.getClassName()));
                                MyShare.putArrHideApp(getContext(), arr);
                                if (indexOfChild(viewShowFolder) != -1) {
                                    viewShowFolder.hideApp(itemApplication.getPkg(), itemApplication.getLabel());
                                }

                                for (ItemApplication ia : arrAllApp) {
                                    if (ia.getPkg().equals(itemApplication.getPkg()) && ia.getClassName().equals(itemApplication.getClassName())) {
                                        arrAllApp.remove(ia);
                                        break;
                                    }
                                }
                            }

                            // The view leaves the dock if it is there; otherwise the app is
                            // removed from the app pages. The scan stops at the first app page
                            // that became empty, which is collapsed by checkPageEmpty.
                            if (viewAppsBot.indexOfChild(baseView) != -1) {
                                viewAppsBot.removeItem(baseView);
                            } else {
                                for (PageView pageView : arrPage) {
                                    if (pageView instanceof PageAppsView) {
                                        pageView.pauseAndResume(true);
                                        pageView.removeApp(((ItemApplication) baseView.getApps()).getPkg());
                                        if (((PageAppsView) pageView).isEmpty()) {
                                            checkPageEmpty((PageAppsView) pageView);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Both pages and dock are saved, since either may have changed.
                            MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dl.show();
                } else if (itemShortcut.getText() == R.string.remove_folder) {
                    onRemoveFolder(baseView);
                } else if (itemShortcut.getText() == R.string.remove_widget) {
                    onRemoveWidget(baseView.getApps());
                } else if (itemShortcut.getText() == R.string.edit_widget) {
                    if (baseView instanceof ViewWidget) {
                        editWidget((ViewWidget) baseView, (ItemWidget) baseView.getApps());
                    }
                } else if (itemShortcut.getText() == R.string.share_app) {
                    if (baseView.getApps() instanceof ItemApplication)
                        ActionUtils.shareApp(getContext(), ((ItemApplication) baseView.getApps()).getPkg());
                } else if (itemShortcut.getText() == R.string.rename) {
                    // Renaming a folder enters RING, makes the folder the touched item, opens it
                    // through onClick and starts title editing. A widget is renamed through a
                    // dialog and saved right away only in DEFAULT; in RING the save happens when
                    // edit mode ends.
                    if (baseView instanceof ViewApp) {
                        statusView = StatusView.RING;
                        updateStatus();
                        itemTouch = baseView;
                        onClick();
                        viewShowFolder.editTitle();
                    } else if (baseView instanceof ViewWidget) {
                        DialogRenameWidget dl = new DialogRenameWidget(getContext(), baseView.getApps().getLabel(), name -> {
                            ((ViewWidget) baseView).rename(name);
                            itemTouch = null;
                            if (statusView == StatusView.DEFAULT) {
                                MyDatabase.putPageApps(getContext(), arrPage, null);
                            }
                        });
                        dl.show();
                    }

                    // The long-press menu is closed by hand because the rename paths do not go
                    // through onStartApp or onEndAction.
                    if (rlAll.indexOfChild(viewLongClick) != -1) {
                        rlAll.removeView(viewLongClick);
                    }
                }
            }
        });
        viewShowFolder = new ViewShowFolder(context);
        viewShowFolder.setFolderResult(new FolderResult() {
            @Override
            public void onHideFolderComplete() {
                removeView(viewShowFolder);
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, true);
                    ActionUtils.playAnim(tvDone, true);

                    if (!dragOn) {
                        itemTouch = null;
                    }
                } else {
                    itemTouch = null;
                }
                // For a drag that began in the folder, the dragged app gets a new hidden view on
                // the current page. That view becomes the drag view if it is attached or the page
                // has free cells.
                if (startDragInFolder) {
                    if (viewShowFolder.getAppDragInFolder() != null) {
                        itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(viewShowFolder.getAppDragInFolder().getApps());
                        itemTouch.setVisibility(View.INVISIBLE);
                        if (itemTouch.getParent() != null || ((PageAppsView) arrPage.get(pageShow)).getEmptyBox() > 0) {
                            arrPage.get(pageShow).addViewDrag(itemTouch);
                        }
                    }
                } else {
                    // A detached view from an outside drag is put back as the drag view on the
                    // current page, or on the last app page when the current page is full.
                    if (itemTouch != null && itemTouch.getParent() == null) {
                        if (((PageAppsView) arrPage.get(pageShow)).getEmptyBox() > 0) {
                            arrPage.get(pageShow).addViewDrag(itemTouch);
                        } else {
                            arrPage.get(arrPage.size() - 2).addViewDrag(itemTouch);
                        }
                    }
                }
            }

            @Override
            public void onAppInAddToFolder(ViewApp vApp) {
                viewAppsBot.removeItem(vApp);
                viewAppsBot.removeAppInFolder(((ItemApplication) vApp.getApps()).getPkg(), ((ItemApplication) vApp.getApps()).getClassName());
                for (PageView pageView : arrPage) {
                    if (pageView instanceof PageAppsView) {
                        pageView.removeViewDrag(vApp);
                        ((PageAppsView) pageView).removeAppInFolder((ItemApplication) vApp.getApps());
                    }
                }
            }

            @Override
            public void onLongApp(ViewApp va) {
                // The folder fades while the long-press menu is shown; onStartEnd fades it back.
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                showLongApp(va, null);
                viewShowFolder.animate().alpha(0f).setDuration(300).start();
            }

            @Override
            public void onOpenApp(ItemApplication ia) {
                animOpenApp = ANIM_HIDE;
                openApp(ia);
            }

            @Override
            public void onChangeStatus(StatusView sV) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                statusView = sV;
                updateStatus();
            }

            @Override
            public void onTitleChange(String title) {
                // Null or empty titles are ignored, so a folder is never left nameless.
                if (itemTouch != null && title != null && !title.isEmpty()) {
                    itemTouch.changeTitle(title);
                }
            }

            @Override
            public void onStartDrag() {
                // The flag is set after the drag starts so that onEndDrop and onDrop know the
                // dragged app still belongs to a folder.
                myDragDrop.onStartDrag();
                startDragInFolder = true;
            }

            @Override
            public void onDelApp(ItemApplication itemApplication) {
                onRemoveApp(itemApplication);
            }
        });
    }

    /**
     * Rebuilds the dock's blurred background and, when the navigation bar is not shown, lays the
     * dock out again.
     */
    public void changePhone8() {
        imBgBot.makeBgBlur(bmBg);
        if (!MyShare.isShowNavi(getContext())) {
            changeNavigationBar();
        }
    }

    public void changeSizeApp(float size) {
        viewAppsBot.updateSizeApp(size);
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).updateSizeApp(size);
            }
        }
    }

    /**
     * Same placement rules as addWidget for a bound system widget. itemWidgetSystem must have been
     * set by onWidgetSystemResult and is cleared afterwards. The widget page saves itself; the app
     * pages are saved here, since the home left edit mode and saved when the bind or set-up screen
     * paused it.
     */
    public void widgetSystemAdd(int id) {
        itemWidgetSystem.setId(id);
        if (pageShow == 0) {
            widgetPageView.addWidget(itemWidgetSystem);
            itemWidgetSystem = null;
            return;
        }

        // result is true when the current page is not an app page, such as the library, or has no
        // room for the widget. Then a new page is added at the end, the view steps to it, and the
        // widget goes on that page.
        boolean result = (!(arrPage.get(pageShow) instanceof PageAppsView)) || (!((PageAppsView) arrPage.get(pageShow)).addWidget(itemWidgetSystem));
        if (result) {
            newPageEnd();
            gotoPage(arrPage.size() - 2);
            ((PageAppsView) arrPage.get(arrPage.size() - 2)).addWidget(itemWidgetSystem);
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);

        itemWidgetSystem = null;
    }

    /**
     * Each page updates its clocks. With auto theme on, the theme is switched only when the
     * computed value differs from the stored one, so changeTheme does not rerun every tick.
     */
    public void updateTime() {
        for (PageView pageView : arrPage) {
            pageView.updateTime();
        }

        if (MyShare.getAutoTheme(getContext())) {
            boolean autoTheme = OtherUtils.getThemeAuto();
            if (autoTheme != MyShare.getTheme(getContext())) {
                MyShare.putTheme(getContext(), autoTheme);
                changeTheme();
            }
        }
    }

    /**
     * Must be set before onAppsLoaded, which calls orgResult first.
     */
    public void setOrgResult(OrgResult orgResult) {
        this.orgResult = orgResult;
    }

    public void setRlAll(RelativeLayout rlAll) {
        this.rlAll = rlAll;
    }

    /**
     * True when loadWallpaper found no wallpaper drawable and hid the image.
     */
    public boolean getWallpaperNull() {
        return imBg.getVisibility() == GONE;
    }

    /**
     * Builds the whole home once the app list is ready. Either a first-run layout is made from the
     * defaults or the saved layout is restored, then the library, buttons, dock and wallpaper are
     * attached.
     */
    public void onAppsLoaded(ArrayList<ItemApplication> arr, ArrayList<ItemApplication> arr1) {
        orgResult.onLoadAppComplete();
        int top = 0;
        int[] ar = MyShare.getSizes(getContext());
        // The stored sizes are width, height and top offset. On first run they are measured from
        // the window: the top offset is the distance between the visible frame top and the content
        // top. For example, 63 and 0 give 63. Later runs reuse the stored values so the grid does
        // not shift.
        if (ar[0] == 0) {
            Rect rectangle = new Rect();
            Window window = ((Activity) getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            int contentViewTop = window.findViewById(android.R.id.content).getTop();
            top = Math.abs(contentViewTop - statusBarHeight);
            ar[0] = getWidth();
            ar[1] = getHeight();
            ar[2] = top;
            MyShare.putSize(getContext(), ar);
        } else {
            top = ar[2];
        }
        float h = getHeight() - top;

        // Rows are usable height minus 44.8% of w, divided by a row height of 24.4% of w. For w =
        // 1080 and a height of 2200: (2200 − 483.84) / 263.52 ≈ 6.51, which truncates to 6. A
        // height not yet laid out gives a value of 0 or less, which falls back to 6.
        row = (int) ((h - (w * 44.8f / 100)) / (24.4 * w / 100));
        if (row <= 0) {
            row = 6;
        }

        int page = MyDatabase.getAllPage(getContext());

        // A page count of -1 means no saved layout, so a first-run layout is made.
        if (page == -1) {
            arrAllApp = arr;
            ArrayList<String> defArr = new ArrayList<>();

            // Default message, dialer, gallery and web apps are picked for the dock. The camera is
            // added only when fewer than four of those were found.
            String sMess = CheckUtils.appDefaultMessage(getContext());
            if (sMess != null && !sMess.isEmpty()) {
                defArr.add(sMess);
            }

            String sDialer = CheckUtils.appDefaultDialer(getContext());
            if (sDialer != null && !sDialer.isEmpty()) {
                defArr.add(sDialer);
            }

            String sGallery = CheckUtils.appDefaultGallery(getContext());
            if (sGallery != null && !sGallery.isEmpty()) {
                defArr.add(sGallery);
            }

            String sWeb = CheckUtils.appDefaultWeb(getContext());
            if (sWeb != null && !sWeb.isEmpty()) {
                defArr.add(sWeb);
            }

            if (defArr.size() < 4) {
                String sCamera = CheckUtils.appDefaultCamera(getContext());
                if (sCamera != null && !sCamera.isEmpty()) {
                    defArr.add(sCamera);
                }
            }

            // Apps whose package contains the fixed prefix are collected into one folder with a
            // fixed label.
            ItemFolder itemFolder = new ItemFolder("Google");
            int countPage = 0;
            // A default app goes into the dock if the dock is not full, and is removed from defArr
            // so it matches only once; the break keeps the for-each valid after the removal. Other
            // apps go to the folder or to pages.
            for (int i = 0; i < arr.size(); i++) {
                boolean result = false;
                if (!viewAppsBot.checkFull()) {
                    for (String s : defArr) {
                        if (s.equals(arr.get(i).getPkg())) {
                            viewAppsBot.addItem(arr.get(i));
                            result = true;
                            defArr.remove(s);
                            break;
                        }
                    }
                }

                if (!result) {
                    if (arr.get(i).getPkg().contains("com.google.android")) {
                        itemFolder.add(arr.get(i));
                    } else {
                        // Short-circuit order matters: when countPage is 0, the last entry is
                        // still the widget page and must not be cast. A page is also started when
                        // countPage reaches 3, so the first app page gets exactly three apps.
                        // After that, a new page starts only when the last one lacks room.
                        if (countPage == 0 || countPage == 3 || !((PageAppsView) arrPage.get(arrPage.size() - 1)).checkEmptyBox(arr.get(i).getSizeView())) {
                            PageAppsView pageAppsView = new PageAppsView(getContext());
                            pageAppsView.setOnSwipeTouchListener(onSwipeTouchListener);
                            pageAppsView.setRow(row);
                            pageAppsView.pauseAndResume(true);
                            pageAppsView.setItemTouchResult(top, itemTouchResult);
                            addView(pageAppsView, -1, -1);
                            arrPage.add(pageAppsView);
                        }
                        countPage++;
                        ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arr.get(i));
                    }
                }
            }

            ((PageAppsView) arrPage.get(1)).addItem(itemFolder);
            MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
        } else {
            // arrAllApp gets the same objects as arr, so hidden entries can be removed from both
            // below.
            arrAllApp.addAll(arr);

            // Dock and saved pages are restored from the database against the loaded app list.
            viewAppsBot.setupApp(MyDatabase.getBot(getContext()), arr, itemTouchResult);

            for (int i = 0; i < page; i++) {
                PageAppsView pageAppsView = new PageAppsView(getContext());
                pageAppsView.setOnSwipeTouchListener(onSwipeTouchListener);
                pageAppsView.setRow(row);
                pageAppsView.pauseAndResume(true);
                pageAppsView.setItemTouchResult(top, itemTouchResult);
                addView(pageAppsView, -1, -1);
                pageAppsView.setupApp(MyDatabase.getPage(getContext(), i), arr);
                pageAppsView.setMatrixApp(MyDatabase.getMatrix(getContext(), i));
                arrPage.add(pageAppsView);
            }

            // Hidden apps are dropped from arr before leftovers are laid out, and from arrAllApp.
            // The break is required because arr is changed inside the inner for-each.
            if (arr.size() > 0) {
                ArrayList<ItemHide> arrHideApp = MyShare.getArrHideApp(getContext());
                if (arrHideApp != null && arrHideApp.size() > 0) {
                    for (ItemHide app : arrHideApp) {
                        if (arr.size() == 0) {
                            break;
                        }
                        for (ItemApplication ia : arr) {
                            if (ia.getPkg().equals(app.pkg) && ia.getClassName().equals(app.className)) {
                                arr.remove(ia);
                                arrAllApp.remove(ia);
                                break;
                            }
                        }
                    }
                }
            }

            // Apps left in arr are laid out starting on a new page, since i == 0 always opens one,
            // so they never mix into a restored page. Only the pages are saved.
            if (arr.size() > 0) {
                for (int i = 0; i < arr.size(); i++) {
                    if (i == 0 || !((PageAppsView) arrPage.get(arrPage.size() - 1)).checkEmptyBox(arr.get(i).getSizeView())) {
                        PageAppsView pageAppsView = new PageAppsView(getContext());
                        pageAppsView.setOnSwipeTouchListener(onSwipeTouchListener);
                        pageAppsView.setRow(row);
                        pageAppsView.pauseAndResume(true);
                        pageAppsView.setItemTouchResult(top, itemTouchResult);
                        addView(pageAppsView, -1, -1);
                        arrPage.add(pageAppsView);
                    }
                    ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arr.get(i));
                }
                MyDatabase.putPageApps(getContext(), arrPage, null);
            }
        }

        // The library goes last, and then every page is told its index and the total count.
        arrPage.add(libraryView);
        for (int i = 0; i < arrPage.size(); i++) {
            if (arrPage.get(i) instanceof PageAppsView) {
                ((PageAppsView) arrPage.get(i)).setPageApps(i, arrPage.size(), 1);
            } else {
                arrPage.get(i).setPage(top, i, arrPage.size(), 1);
            }
        }

        libraryView.setAllApp(itemTouchResult, arrAllApp);
        fillAppList();

        // Dock apps seed the library's suggestions.
        for (BaseView bv : viewAppsBot.getArrLauncher()) {
            if (bv.getApps() instanceof ItemApplication) {
                libraryView.updateSuggestApp((ItemApplication) bv.getApps());
            }
        }

        // The dock is laid out only now because its margins depend on row.
        changeNavigationBar();

        // The blur is added above the pages. The widget and library pages are added to rlAll, not
        // to this view, although they stay in arrPage.
        pageShow = 1;
        addView(vBlur, -1, -1);
        rlAll.addView(widgetPageView, -1, -1);
        rlAll.addView(libraryView, -1, -1);
        // Both buttons are 15% of w wide and 6.4% of w high, placed below the top offset with a 4%
        // of w side margin. For w = 1080 that is 162 by 69 px with a 43 px margin.
        RelativeLayout.LayoutParams paramAdd = new RelativeLayout.LayoutParams(w * 3 / 20, (int) (6.4f * w / 100));
        paramAdd.setMargins(w / 25, top, 0, 0);
        addView(imAddWidget, paramAdd);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w * 3 / 20, (int) (6.4f * w / 100));
        param.addRule(ALIGN_PARENT_END);
        param.setMargins(0, top, w / 25, 0);
        addView(tvDone, param);
        viewDotPager.setPage(pageShow, arrPage.size());
        myDragDrop.setupView(top);
        viewSearch.addViewSearch(top);
        loadWallpaper();
        orgResult.updateNotification();
        widgetPageView.readDatabase();
    }

    /**
     * Moves one page right. It is refused while the widget page rings, while library search is
     * open, and in RING on the last app page, so edit mode never reaches the library.
     */
    @Override
    public void onSwipeLeft() {
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING) {
            return;
        }

        if (libraryView.checkSearchShow()) {
            return;
        }

        if (statusView == StatusView.RING) {
            if (pageShow == arrPage.size() - 2) {
                return;
            }
        }

        // The slide takes the part of DUR the finger has not covered. For example, DUR 400, w 1080
        // and xTran −270 give 400 × 810 / 1080 = 300 ms.
        time = (int) Math.abs(DUR * (w - Math.abs(xTran)) / w);
        // pageShow is clamped at the last page, and onAction still runs so that a partial swipe
        // there snaps back.
        if (pageShow < arrPage.size() - 1) {
            pageShow++;
        }


        onAction();
    }

    /**
     * Mirror of onSwipeLeft. In RING it stops at page 1, so edit mode never reaches the widget
     * page.
     */
    @Override
    public void onSwipeRight() {
        if (libraryView.checkSearchShow()) {
            return;
        }

        if (statusView == StatusView.RING) {
            if (pageShow == 1) {
                return;
            }
        }

        time = (int) Math.abs(DUR * (w - Math.abs(xTran)) / w);

        if (pageShow > 0) {
            pageShow--;
        }

        onAction();
    }

    /**
     * Follows the finger during a horizontal drag. Moving cancels any pending tap or long press on
     * an item, and a contact widget's press state is reset.
     */
    @Override
    public void onMoveHorizontal(float x) {
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING) {
            return;
        }

        if (itemTouch != null) {
            if (itemTouch instanceof ViewWidgetContact) {
                ((ViewWidgetContact) itemTouch).resetPhoneClick();
            }
            itemTouch = null;
        }

        if (libraryView.checkSearchShow()) {
            return;
        }

        // In RING the last app page cannot be pulled left and page 1 cannot be pulled right.
        if (statusView == StatusView.RING) {
            if (pageShow == arrPage.size() - 2 && x < 0) {
                return;
            }
            if (pageShow == 1 && x > 0) {
                return;
            }
        }

        if (imBg.getVisibility() == VISIBLE) {
            // The wallpaper scroll range is split into arrPage.size() - 3 steps, one between each
            // pair of app pages, shifted by the finger's fraction of the screen width. For
            // example, with range 600, 5 pages, pageShow 1, x −540 and width 1080: 0 − 600 ×
            // (−540) / 2 / 1080 = 150. At least 4 pages are needed, so the divisor is never 0.
            if (pageShow > 0 && pageShow < arrPage.size() - 1 && arrPage.size() > 3) {

                scrollBg.scrollTo((int) ((imBg.getWidth() - scrollBg.getWidth()) * (pageShow - 1) / (arrPage.size() - 3) - (imBg.getWidth() - scrollBg.getWidth()) * x / (arrPage.size() - 3) / scrollBg.getWidth()), 0);
            }
        }
        this.xTran = x;
        // Each page moves by x relative to pageShow. Folder backgrounds on app pages then shift so
        // their blur stays lined up with the wallpaper.
        for (PageView pageAppsView : arrPage) {
            pageAppsView.onMovePage(x, pageShow);
            if (pageAppsView instanceof PageAppsView) {
                ((PageAppsView) pageAppsView).changeBgFolder(bmBg, pageAppsView.getTranslationX(), 0);
            }
        }
    }

    /**
     * A vertical pull on an app page in DEFAULT opens search progressively. The widget and library
     * pages are excluded.
     */
    @Override
    public void onMoveVertical(float y) {
        if (pageShow == 0) {
            return;
        }

        if (itemTouch != null) {
            if (itemTouch instanceof ViewWidgetContact) {
                ((ViewWidgetContact) itemTouch).resetPhoneClick();
            }
            itemTouch = null;
        }

        if (libraryView.checkSearchShow()) {
            return;
        }

        if (statusView != StatusView.DEFAULT) {
            return;
        }

        if (pageShow == 0 || pageShow == arrPage.size() - 1) {
            return;
        }

        showSearchLayout();
        if (vBlur.getVisibility() == View.GONE) {
            vBlur.setVisibility(View.VISIBLE);
        }
        viewSearch.onMove(y);
    }

    /**
     * A completed downward swipe opens search fully from the current page, with the same
     * conditions as onMoveVertical.
     */
    @Override
    public void onSwipeBottom() {
        if (statusView != StatusView.DEFAULT) {
            return;
        }

        if (pageShow == 0 || pageShow == arrPage.size() - 1) {
            return;
        }

        showSearchLayout();
        if (vBlur.getVisibility() == View.GONE) {
            vBlur.setVisibility(View.VISIBLE);
        }
        viewSearch.swipeDown(pageShow);
    }

    /**
     * An upward swipe closes search if it is open.
     */
    @Override
    public void onSwipeUp() {
        if (statusView != StatusView.DEFAULT) {
            return;
        }

        if (pageShow == 0 || pageShow == arrPage.size() - 1) {
            return;
        }

        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
        }
    }

    /**
     * On the widget page, the touch is cleared in DEFAULT. In ring mode it is kept while a widget
     * editor is open, because the editor's end callback reads itemTouch.
     */
    @Override
    public void onTouchUp() {
        if (itemTouch != null && itemTouch instanceof ViewWidgetContact) {
            ((ViewWidgetContact) itemTouch).resetPhoneClick();
        }
        if (pageShow == 0 && itemTouch != null) {
            if (widgetPageView.getStatus() == StatusView.DEFAULT) {
                itemTouch = null;
            } else {
                if (viewCustomWidget == null || rlAll.indexOfChild(viewCustomWidget) == -1) {
                    if (viewEditWidget == null || rlAll.indexOfChild(viewEditWidget) == -1) {
                        itemTouch = null;
                    }
                }
            }
        }
    }

    /**
     * A cancelled swipe settles back in time proportional to the distance moved. For example,
     * xTran 270 with w 1080 gives 100 ms.
     */
    @Override
    public void onCancel() {
        time = (int) Math.abs(DUR * xTran / w);
        onAction();
        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
        }
    }

    /**
     * On the widget page, a long press on empty space toggles its ring mode, on a widget in
     * DEFAULT shows the menu, and in ring mode starts a widget drag. On app pages, in DEFAULT
     * empty space enters RING and an item shows the menu; in RING empty space leaves edit mode and
     * an item starts a drag. The library page ignores it.
     */
    @Override
    public void onLongClick() {
        if (pageShow == 0) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if (itemTouch == null) {
                if (widgetPageView.getStatus() == StatusView.RING) {
                    widgetPageView.onCancelRing();
                } else {
                    widgetPageView.onRing();
                }

            } else {
                if (widgetPageView.getStatus() == StatusView.DEFAULT) {
                    showLongApp(itemTouch, vBlur);
                } else {
                    widgetPageView.startDrag((ViewWidget) itemTouch);
                }
            }
        } else {
            if (statusView == StatusView.DEFAULT) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                if (pageShow == arrPage.size() - 1) {
                    return;
                }
                if (itemTouch == null) {
                    statusView = StatusView.RING;
                    updateStatus();
                } else {
                    showLongApp(itemTouch, vBlur);
                }
            } else if (statusView == StatusView.RING) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (itemTouch == null) {
                    statusView = StatusView.DEFAULT;
                    updateStatus();
                } else {
                    startDrag();
                }
            }
        }
    }

    /**
     * Takes one step toward the target page and, if not there yet, schedules ViewOrgGotoPageTask
     * to call again after DUR. Steps are 200 ms while travelling, and DUR returns to 400 on
     * arrival. With two pages or fewer there are no app pages, so nothing moves.
     */
    void gotoPage(int page) {
        if (arrPage.size() <= 2) {
            return;
        }

        if (pageShow < page) {
            onSwipeLeft();
        } else if (pageShow > page) {
            onSwipeRight();
        }

        // keep stepping one page at a time until the target page is reached
        if (pageShow != page) {
            DUR = 200;
            new Handler().postDelayed(new ViewOrgGotoPageTask(this, page), DUR);
        } else {
            DUR = 400;
        }
    }

    public RelativeLayout getRlAll() {
        return rlAll;
    }

    /**
     * Maps the widget page to 1 and the library to the last app page, so callers always get an app
     * page index. For example, with 5 pages and pageShow 4 this returns 3.
     */
    public int getPageShow() {
        if (pageShow == 0) {
            return 1;
        }
        if (pageShow == arrPage.size() - 1) {
            return arrPage.size() - 2;
        }
        return pageShow;
    }

    public int getPageShowReal() {
        return pageShow;
    }

    /**
     * The widget page is faded out and finished by ViewOrgShowLongAppTask. The menu is added to
     * rlAll once and then filled with the item, the screen height, the blur and the page.
     */
    private void showLongApp(BaseView va, MyViewBlur blur) {
        if (pageShow == 0) {
            widgetPageView.animate().alpha(0).setDuration(300).withEndAction(new ViewOrgShowLongAppTask(this)).start();
        }

        if (rlAll.indexOfChild(viewLongClick) == -1) {
            rlAll.addView(viewLongClick, -1, -1);
        }
        viewLongClick.onSetData(getHeight(), va, blur, pageShow);
    }

    /**
     * Categories with three apps or fewer show nothing. The overlay is created once, with the
     * library page scaled to 0.9 and faded behind it, and onClose reverses that.
     */
    private void showMoreLibrary(String category, ArrayList<ItemApplication> arr) {
        if (arr.size() <= 3) {
            return;
        }

        if (viewShowLibrary == null) {
            viewShowLibrary = new ViewShowLibrary(getContext());
            viewShowLibrary.setOnShowLibraryResult(new OnShowLibraryResult() {
                @Override
                public void onOpenApp(ItemApplication itemApplication) {
                    animOpenApp = ANIM_HIDE;
                    openApp(itemApplication);
                }

                @Override
                public void onClose() {
                    libraryView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
                    viewShowLibrary.animate().alpha(0f).setDuration(300).withEndAction(() -> rlAll.removeView(viewShowLibrary)).start();
                }
            });
            libraryView.setPivotX(libraryView.getWidth() / 2.0f);
            libraryView.setPivotY(libraryView.getHeight() / 2.0f);

            viewShowLibrary.setAlpha(0);

        }
        viewShowLibrary.setData(category, arr);
        if (rlAll.indexOfChild(viewShowLibrary) == -1) {
            rlAll.addView(viewShowLibrary, -1, -1);
        }
        viewShowLibrary.animate().alpha(1).setDuration(300).start();
        libraryView.animate().scaleX(0.9f).scaleY(0.9f).alpha(0f).setDuration(300).start();
    }

    private void showSearchLayout() {
        // The app list is taken from the library each time the overlay is attached, so newly added
        // apps are searchable.
        if (rlAll.indexOfChild(viewSearch) == -1) {
            viewSearch.setData(libraryView.getArrLibraryView());
            rlAll.addView(viewSearch, -1, -1);
        }
    }

    /**
     * Entering DEFAULT hides the buttons and the navigation, removes every empty app page, and
     * saves 250 ms later. Entering RING shows the buttons unless a folder is open, and appends an
     * empty page so items can be dragged onto a new page. Both states are then pushed to the dock
     * and every page.
     */
    private void updateStatus() {
        if (statusView == StatusView.DEFAULT) {
            ActionUtils.playAnim(imAddWidget, false);
            ActionUtils.playAnim(tvDone, false);
            ActionUtils.hideNavigation(((Activity) getContext()));

            removeAllPageEmpty();
            new Handler().postDelayed(() -> MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot), 250);
        } else if (statusView == StatusView.RING) {
            if (indexOfChild(viewShowFolder) == -1) {
                ActionUtils.playAnim(imAddWidget, true);
                ActionUtils.playAnim(tvDone, true);
            }
            newPageEnd();
        }

        viewAppsBot.setStatus(statusView);
        for (PageView pageView1 : arrPage) {
            pageView1.setStatus(statusView);
        }
    }

    private void onAction() {
        if (imBg.getVisibility() == VISIBLE) {
            // With at least 4 pages, the wallpaper scrolls to the slot of an app page: range ×
            // (pageShow − 1) / (pages − 3). On the widget or library page it stays where it is.
            if (pageShow > 0 && pageShow < arrPage.size() - 1 && arrPage.size() > 3) {
                ObjectAnimator animator = ObjectAnimator.ofInt(scrollBg, "scrollX", (imBg.getWidth() - scrollBg.getWidth()) * (pageShow - 1) / (arrPage.size() - 3));
                animator.setDuration(time).start();
            }
        }
        viewDotPager.setPageShow(pageShow);
        // All pages animate to their places for pageShow before the folder backgrounds are offset
        // by each page's translation.
        for (PageView pageView : arrPage) {
            pageView.action(pageShow, time);
        }
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeBgFolder(bmBg, 0, (int) -pageView.getTranslationX());
            }
        }
    }

    /**
     * Removes one activity, matched by package and class, from the list, the dock and every page.
     * Then the first app page left empty is collapsed and everything is saved.
     */
    public void hideApp(String pkg, String cn) {
        for (ItemApplication app : arrAllApp) {
            if (app.getPkg().equals(pkg) && app.getClassName().equals(cn)) {
                arrAllApp.remove(app);
                break;
            }
        }
        viewAppsBot.removeAppInView(pkg, cn);
        for (PageView pageView : arrPage) {
            pageView.hideApp(pkg, cn);
        }
        for (PageView pageView : arrPage) {
            if (!(pageView instanceof PageAppsView)) {
                continue;
            }
            if (((PageAppsView) pageView).isEmpty()) {
                checkPageEmpty((PageAppsView) pageView);
                break;
            }
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    public void addApp(String pkg, String className) {
        // Unknown components are ignored.
        ItemApplication app = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg, className);
        if (app != null) {
            addApp(app);
        }
    }

    public void addApp(String pkg) {
        ItemApplication app = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg);
        if (app != null) {
            addApp(app);
        }
    }

    /**
     * The app is added to the list and the library, then to the last app page if it has a free
     * cell, jumping there when the home is visible. Otherwise a new page is added at the end.
     */
    private void addApp(ItemApplication app) {
        arrAllApp.add(app);
        libraryView.addApp(app);
        PageAppsView lastPage = null;
        if (arrPage.size() > 2) {
            lastPage = ((PageAppsView) arrPage.get(arrPage.size() - 2));
        }
        if (lastPage != null && lastPage.getEmptyBox() > 0) {
            lastPage.addItem(app);
            if (showOn) {
                gotoPage(arrPage.size() - 2);
            }
        } else {
            PageAppsView pageAppsView = newPageEnd();
            pageAppsView.addItem(app);
            // A new page takes the index the library had, so pageShow == size − 2 means the user
            // was on the library. The page is placed off screen to the left, pageShow++ points
            // back at the library, and onSwipeRight slides to the new page. In other cases the
            // page waits off screen to the right.
            if (pageShow == arrPage.size() - 2) {
                pageAppsView.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                pageShow++;
                onSwipeRight();
            } else {
                pageAppsView.setTranslationX(getResources().getDisplayMetrics().widthPixels);
            }
        }
        // Saved only in DEFAULT; leaving RING saves everything anyway.
        if (statusView == StatusView.DEFAULT) {
            MyDatabase.putPageApps(getContext(), arrPage, null);
        }
    }

    /**
     * The dragged view becomes the drag view of the current page if it is on that page, or of the
     * dock if its label is hidden, which is how dock icons are marked.
     */
    private void startDrag() {
        myDragDrop.onStartDrag();
        itemTouch.startDrag();
        if (arrPage.get(pageShow).indexOfChild(itemTouch) != -1) {
            arrPage.get(pageShow).addViewDrag(itemTouch);
        } else if (itemTouch.isHideLabel()) {
            viewAppsBot.addViewDrag(itemTouch);
        }
    }

    /**
     * The position is kept for onEndDrag, and the folder overlay gets it while open so it can
     * react to the finger.
     */
    private void updateLocViewDrag(float x, float y) {
        xDrag = x;
        yDrag = y;
        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onDragMove(x, y);
        }
    }

    /**
     * Ends a drag that left a folder. The app leaves folder contents in the dock and on the app
     * pages, then the view settles at the last drag position. Nothing happens if the view is
     * detached or is not a single app.
     */
    private void onDropFromFolderToOut() {
        if (itemTouch == null) {
            return;
        }

        if(itemTouch.getParent() == null || !(itemTouch.getApps() instanceof ItemApplication)) {
            return;
        }
        viewAppsBot.removeAppInFolder(((ItemApplication) itemTouch.getApps()).getPkg(), ((ItemApplication) itemTouch.getApps()).getClassName());
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).removeAppInFolder((ItemApplication) itemTouch.getApps());
            }
        }
        itemTouch.onEndDrag(xDrag, yDrag);

    }

    /**
     * Ends any drag. With the folder open, an outside drag either settles its view or, when the
     * folder took the app, removes the view from the dock and pages. Without the folder, a
     * folder-born drag goes through onDropFromFolderToOut. The folder's drag state is reset every
     * time.
     */
    private void onEndDrop() {
        dragOn = false;
        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onEndDragDrop();
            if (!startDragInFolder) {
                if (!viewShowFolder.isAddToFolder()) {
                    if (itemTouch != null) {
                        itemTouch.onEndDrag(xDrag, yDrag);
                        itemTouch = null;
                    }
                } else {
                    viewAppsBot.removeItem(itemTouch);
                    for (PageView pageView : arrPage) {
                        pageView.removeViewDrag(itemTouch);
                    }
                    itemTouch = null;
                }
            }
        } else {
            if (!startDragInFolder) {
                if (itemTouch != null) {
                    itemTouch.onEndDrag(xDrag, yDrag);
                    itemTouch = null;
                }
            } else {
                onDropFromFolderToOut();
                itemTouch = null;
            }
        }
        viewShowFolder.setViewDrag(null);
        startDragInFolder = false;
        viewShowFolder.resetViewTouch();
    }

    /**
     * Only the start flag and the location are handled here; drag end arrives through MyDragDrop's
     * onEndDrag.
     */
    void onDragDrop(DragEvent dragEvent) {
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            dragOn = true;
        } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            updateLocViewDrag(dragEvent.getX(), dragEvent.getY());
        }
    }

    /**
     * Removes the dock background, dock and page dots, computes new sizes, and adds them back at
     * the dock background's old index. If the background was attached, the three stay together in
     * the same place in the z-order.
     */
    public void changeNavigationBar() {
        int indexBg = indexOfChild(imBgBot);

        if (indexOfChild(viewAppsBot) != -1) {
            removeView(viewAppsBot);
        }

        if (indexOfChild(viewDotPager) != -1) {
            removeView(viewDotPager);
        }

        if (indexBg != -1) {
            removeView(imBgBot);
        }

        boolean b = MyShare.isShowNavi(getContext());
        int[] ar = MyShare.getSizes(getContext());

        // bot is the height left under the grid, from stored height minus top offset minus 42.1%
        // of w minus the rows. For example, 2200 − 63 − 454.68 − 6 × 263.52 ≈ 101. botP is the
        // same height minus the stored navigation bar height.
        int bot = (int) (ar[1] - ar[2] - 42.1f * w / 100 - row * w * 24.4f / 100);

        int botP = ar[1] - MyShare.getNaviBar(getContext()) - ar[2];

        int eR = (int) (2.7f * w / 100);
        int height = 15 * w / 100;
        // With navigation shown and bot above botP, the dock's bottom margin is capped at botP,
        // and the dots grow to 25% of w when bot exceeds twice botP and there are at most 6 rows.
        // Otherwise bot is recomputed with 37.1% of w in place of 42.1% of w and the dots get 10%
        // of w.
        if (b) {
            if (bot > botP) {
                if (bot > botP * 2 && row <= 6) {
                    height = 25 * w / 100;
                }
                bot = botP;
            } else {
                bot = (int) (ar[1] - ar[2] - w * 37.1f / 100 - row * w * 24.4f / 100);
                height = w / 10;
            }
        }

        // The dock background spans exactly the dock's top and bottom through ALIGN rules on the
        // dock id.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.ALIGN_TOP, viewAppsBot.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, viewAppsBot.getId());
        if (indexBg != -1) {
            addView(imBgBot, indexBg, lp);
            indexBg++;
        } else {
            addView(imBgBot, lp);
        }


        // The dock is 24.1% of w high at the bottom with 2.7% of w side margins. Its bottom margin
        // is 2.7% of w, 0 with StylePhone8 when navigation is hidden, or bot when it is shown.
        lp = new RelativeLayout.LayoutParams(-1, (int) (24.1f * w / 100));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if (!b) {
            if(!MyShare.getStylePhone8(getContext())) {
                lp.setMargins(eR, 0, eR, eR);
            } else {
                lp.setMargins(eR, 0, eR, 0);
            }
        } else {
            lp.setMargins(eR, 0, eR, bot);
        }

        if (indexBg != -1) {
            addView(viewAppsBot, indexBg, lp);
            indexBg++;
        } else {
            addView(viewAppsBot, lp);
        }

        // The page dots sit directly above the dock.
        lp = new RelativeLayout.LayoutParams(-1, height);
        lp.addRule(RelativeLayout.ABOVE, viewAppsBot.getId());
        if (indexBg != -1) {
            addView(viewDotPager, indexBg, lp);
        } else {
            addView(viewDotPager, lp);
        }
    }

    public OnSwipeTouchListener getOnSwipeTouchListener() {
        return onSwipeTouchListener;
    }

    /**
     * When the screen goes off, edit and animation state is prepared for the lock animation. If
     * only the widget and library pages exist, it stops there.
     */
    public void screenTurnOff() {
        viewAppsBot.animScreenOff();
        screenIsOn = false;
        animOpenApp = ANIM_SCREEN_OFF;
        if (arrPage.size() == 2) {
            return;
        }

        // onBackPress closes only the topmost overlay.
        onBackPress();

        if (widgetPageView.getVisibility() == GONE) {
            widgetPageView.setVisibility(VISIBLE);
            widgetPageView.setAlpha(1);
        }

        // The widget and library pages move to the nearest app page, and library search is closed
        // first, because onSwipeRight does nothing while it is open.
        if (pageShow == 0) {
            onSwipeLeft();
        } else if (pageShow == arrPage.size() - 1) {
            if (libraryView.checkSearchShow()) {
                libraryView.goneLayoutSearch();
            }
            onSwipeRight();
        }
        arrPage.get(pageShow).animationScreenOff();
    }

    /**
     * Every page is told the screen is on. Pages are then scanned, until one is found, for a
     * weather widget or a color-clock widget whose style is 7.
     */
    public void screenTurnOn() {
        screenIsOn = true;
        boolean hasWeather = false;
        for (PageView pageView : arrPage) {
            pageView.screenTurnOn();
            if (hasWeather) {
                continue;
            }
            if (pageView instanceof PageAppsView) {
                for (BaseView bv : ((PageAppsView) pageView).getArrLauncher()) {
                    if (bv.getApps() instanceof ItemWidgetWeather
                            || (bv.getApps() instanceof ItemWidgetColorClock
                            && ((ItemWidgetColorClock) bv.getApps()).getStyle() == 7)) {
                        hasWeather = true;
                        break;
                    }
                }
            } else if (pageView instanceof PageWidgetView) {
                for (ViewWidget bv : ((PageWidgetView) pageView).getArrWidget()) {
                    if (bv.getApps() instanceof ItemWidgetWeather
                            || (bv.getApps() instanceof ItemWidgetColorClock
                            && ((ItemWidgetColorClock) bv.getApps()).getStyle() == 7)) {
                        hasWeather = true;
                        break;
                    }
                }
            }
        }
        // refresh the weather at most every two hours
        if (hasWeather && Math.abs(MyShare.getTimeUpdateWeather(getContext()) - System.currentTimeMillis()) >= ConstMy.TIME_UPDATE_WEATHER) {
            // A new location is stored and used for the weather fetch. If getting the location
            // fails, the last stored location is used instead.
            OtherUtils.getLocation(getContext(), new LocationResult() {
                @Override
                public void onResult(String[] loc) {
                    if (loc != null) {
                        String address = OtherUtils.getAddress(getContext(), loc[0], loc[1]);
                        MyShare.putLoc(getContext(), loc[0], loc[1]);
                        GetWeather.getWeather(getContext(), loc[0], loc[1], address, null);
                    }
                }

                @Override
                public void onShowError() {
                    String[] loc = MyShare.getLoc(getContext());
                    String address = OtherUtils.getAddress(getContext(), loc[0], loc[1]);
                    GetWeather.getWeather(getContext(), loc[0], loc[1], address, null);
                }
            });
        }
    }

    /**
     * Runs the screen-on animation for the dock and the current page, from resume after
     * ANIM_SCREEN_OFF.
     */
    public void startAnimLockEnd() {
        viewAppsBot.animScreenOn();
        arrPage.get(pageShow).animationScreenOn();
    }

    /**
     * Removes every activity of the package from the pages and the dock, but only the first
     * matching entry in arrAllApp. Empty-page cleanup and the delayed save happen only in DEFAULT.
     */
    public void removeApp(String pkg) {
        for (ItemApplication itemApplication : arrAllApp) {
            if (itemApplication.getPkg().equals(pkg)) {
                arrAllApp.remove(itemApplication);
                break;
            }
        }
        viewAppsBot.removeAppInView(pkg, null);

        for (PageView pageView : arrPage) {
            pageView.removeApp(pkg);
        }

        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.removeApp();
        }

        if (statusView == StatusView.DEFAULT) {
            for (PageView pageView : arrPage) {
                if (!(pageView instanceof PageAppsView)) {
                    continue;
                }
                if (((PageAppsView) pageView).isEmpty()) {
                    checkPageEmpty((PageAppsView) pageView);
                    break;
                }
            }
            new Handler().postDelayed(() -> MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot), 250);
        }
    }

    /**
     * Restarts the scan after each removal because arrPage changed. It ends when no app page is
     * empty, including the one RING appended.
     */
    private void removeAllPageEmpty() {
        for (PageView pageView : arrPage) {
            if (!(pageView instanceof PageAppsView)) {
                continue;
            }
            if (((PageAppsView) pageView).isEmpty()) {
                checkPageEmpty((PageAppsView) pageView);
                removeAllPageEmpty();
                break;
            }
        }
    }

    /**
     * Removes the page from the list and the layout. If pageShow now points at the library, it
     * steps back one. For example, removing A3 from W,A1,A2,A3,L with pageShow 3 leaves 4 pages,
     * and pageShow becomes 2. Remaining pages are renumbered.
     */
    final void checkPageEmpty(PageAppsView pageAppsView) {
        if (pageAppsView.isEmpty()) {
            arrPage.remove(pageAppsView);
            removeView(pageAppsView);
            if (pageShow == arrPage.size() - 1) {
                pageShow--;
            }

            viewDotPager.setPage(pageShow, arrPage.size());
            for (int i = 0; i < arrPage.size(); i++) {
                arrPage.get(i).setAllPage(i, arrPage.size());
            }

            // A translation of at most 1 px means the removed page was on screen or parked to
            // its left (-width). The increment-then-swipe-right or decrement-then-swipe-left pair
            // leaves pageShow unchanged and only runs onAction, which slides the remaining pages
            // into their new positions.
            if (pageAppsView.getTranslationX() <= 1) {
                if (pageShow >= arrPage.size() - 2) {
                    pageShow++;
                    onSwipeRight();
                } else {
                    pageShow--;
                    onSwipeLeft();
                }
            }
        }
    }

    /**
     * Asks before removing the widget; ViewOrgRemoveItemResult does the removal.
     */
    private void onRemoveWidget(BaseItem bI) {
        new DialogRemoveWidget(getContext(), getContext().getString(R.string.remove) + " \"" + bI.getLabel() + "\"?",
                getContext().getString(R.string.content_remove_widget), getContext().getString(R.string.remove), new ViewOrgRemoveItemResult(this, bI)).show();
    }

    /**
     * After confirmation, the folder's apps go to the last app page if it can take all of them,
     * otherwise to a new page. Another page is started whenever one fills. The folder view is
     * removed, empty pages are collapsed, and the layout is saved in DEFAULT.
     */
    private void onRemoveFolder(BaseView baseView) {
        DialogNotification dl = new DialogNotification(getContext(),
                getContext().getString(R.string.remove) + " \"" + baseView.getApps().getLabel() + "\"?",
                getContext().getString(R.string.content_remove_folder), getContext().getString(R.string.remove_from_home), new DialogResult() {
            @Override
            public void onAction() {
                if (baseView.getApps() instanceof ItemFolder) {
                    ArrayList<ItemApplication> arrInFolder = ((ItemFolder) baseView.getApps()).getContents();
                    PageAppsView lPageAppsView;
                    if (((PageAppsView) arrPage.get(arrPage.size() - 2)).getEmptyBox() >= arrInFolder.size()) {
                        lPageAppsView = (PageAppsView) arrPage.get(arrPage.size() - 2);
                    } else {
                        lPageAppsView = newPageEnd();
                    }

                    for (ItemApplication itemApplication : arrInFolder) {
                        if (lPageAppsView.getEmptyBox() == 0) {
                            lPageAppsView = newPageEnd();
                        }
                        lPageAppsView.addItem(itemApplication);
                    }

                    for (PageView pageView : arrPage) {
                        pageView.removeViewDrag(baseView);
                    }
                    viewAppsBot.removeItem(baseView);

                    removeAllPageEmpty();
                    if (statusView == StatusView.DEFAULT) {
                        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dl.show();
    }

    /**
     * Inserts an app page just before the library, both in arrPage and in the view tree at the
     * dock's index, so the dock stays drawn above it. The page starts one screen width to the
     * right. For example, W,A1,L becomes W,A1,A2,L, with A2 at index 2 of 4.
     */
    private PageAppsView newPageEnd() {
        PageAppsView pageAppsView = new PageAppsView(getContext());
        pageAppsView.setOnSwipeTouchListener(onSwipeTouchListener);
        pageAppsView.setRow(row);
        pageAppsView.pauseAndResume(true);
        pageAppsView.setItemTouchResult(libraryView.getMarTop(), itemTouchResult);
        addView(pageAppsView, indexOfChild(viewAppsBot), new RelativeLayout.LayoutParams(-1, -1));
        pageAppsView.setTranslationX(getResources().getDisplayMetrics().widthPixels);
        libraryView.upPage();
        arrPage.add(arrPage.size() - 1, pageAppsView);
        pageAppsView.setPageApps(arrPage.size() - 2, arrPage.size(), pageShow);

        for (PageView pageView : arrPage) {
            pageView.setAllPage(arrPage.size());
        }
        viewDotPager.setPage(pageShow, arrPage.size());
        return pageAppsView;
    }

    /**
     * The flag must be set before the uninstall screen pauses the home; see isRemoveApp.
     */
    private void onRemoveApp(ItemApplication itemApplication) {
        isRemoveApp = true;
        ActionUtils.removeApp(getContext(), itemApplication);
    }

    /**
     * Closes the size and picker views, then places only the built-in widget types. Page 0 takes
     * them on the widget page. Otherwise they go on the current app page, or on a new last page
     * when it has no room.
     */
    public void addWidget() {
        viewSizeWidget.hideView(true);
        viewPickWidget.hideView();
        if (itemWidget instanceof ItemWidgetContact) {
            ((ItemWidgetContact) itemWidget).subList();
        }

        if (itemWidget instanceof ItemWidgetCalendar || itemWidget instanceof ItemWidgetBattery
                || itemWidget instanceof ItemWidgetPhoto || itemWidget instanceof ItemWidgetClock
                || itemWidget instanceof ItemWidgetColorClock || itemWidget instanceof ItemWidgetWeather
                || itemWidget instanceof ItemWidgetContact || itemWidget instanceof ItemWidgetCountdown
                || itemWidget instanceof ItemWidgetDayCounter || itemWidget instanceof ItemWidgetAnalog) {
            if (pageShow == 0) {
                widgetPageView.addWidget(itemWidget);
                return;
            }

            boolean result = (!(arrPage.get(pageShow) instanceof PageAppsView)) || (!((PageAppsView) arrPage.get(pageShow)).addWidget(itemWidget));
            if (result) {
                newPageEnd();
                gotoPage(arrPage.size() - 2);
                ((PageAppsView) arrPage.get(arrPage.size() - 2)).addWidget(itemWidget);
            }
        }
    }

    /**
     * Hands the home's apps to MyApp, whose list the settings screen's app overlays read.
     */
    private void fillAppList() {
        // The list is cleared and refilled with one ItemApp per entry in arrAllApp, so it mirrors
        // the current apps.
        ArrayList<ItemApp> list = ((MyApp) getContext().getApplicationContext()).getArrApp();
        list.clear();
        for (ItemApplication app : arrAllApp) {
            list.add(new ItemApp(app));
        }
    }

    /**
     * On pause, the open folder closes and RING ends with a save, unless an uninstall is in
     * progress. On resume, the flag is cleared, the app list is refreshed, and a pending show or
     * screen-on animation plays once. Pages other than the current one go back to their default
     * state after the show animation.
     */
    public void pauseAndResume(boolean onOff) {
        if (!onOff) {
            if (!isRemoveApp && indexOfChild(viewShowFolder) != -1) {
                viewShowFolder.onHideFolder();
            }
        }
        showOn = onOff;
        viewAppsBot.screenOnOff(onOff);
        for (PageView pageAppsView : arrPage) {
            pageAppsView.pauseAndResume(onOff);
        }

        if (!onOff) {
            if (!isRemoveApp && statusView == StatusView.RING) {
                statusView = StatusView.DEFAULT;
                updateStatus();
            }
        }

        if (onOff) {
            isRemoveApp = false;
            fillAppList();
            if (animOpenApp == ANIM_SHOW) {
                animOpenApp = ANIM_DEFAULT;
                arrPage.get(pageShow).animationShow(imBg);
                viewAppsBot.animationShow();

                for (int i = 0; i < arrPage.size(); i++) {
                    if (i != pageShow) {
                        arrPage.get(i).gotoDefault();
                    }
                }
            } else if (animOpenApp == ANIM_SCREEN_OFF) {
                animOpenApp = ANIM_DEFAULT;
                startAnimLockEnd();
            }
        }
    }

    @Override
    public void onClick() {
        // A tap on a widget while the widget page rings opens its editor.
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING && itemTouch != null) {
            editWidget((ViewWidget) itemTouch, (ItemWidget) itemTouch.getApps());
            return;
        }

        // In DEFAULT, apps open, folders open, the library's More tile expands its category, and
        // widgets run their click action. itemTouch is kept only when a folder opens. In RING,
        // empty space leaves edit mode, folders open and widgets open their editor.
        if (statusView == StatusView.DEFAULT) {
            if (itemTouch == null) {
                return;
            }
            if (itemTouch instanceof ViewApp || itemTouch instanceof ViewAppLibrary) {
                BaseItem apps = itemTouch.getApps();
                if (apps instanceof ItemApplication) {
                    animOpenApp = ANIM_HIDE;
                    openApp((ItemApplication) apps);
                } else if (apps instanceof ItemFolder) {
                    showFolder((ViewApp) itemTouch);
                    return;
                }
            } else if (itemTouch instanceof ViewMore) {
                showMoreLibrary(((ViewMore) itemTouch).getCategory(), ((ViewMore) itemTouch).getArr());
            } else if (itemTouch instanceof ViewWidget) {
                clickWidget((ViewWidget) itemTouch);
            }
            itemTouch = null;
        } else if (statusView == StatusView.RING) {
            if (itemTouch == null) {
                statusView = StatusView.DEFAULT;
                updateStatus();
            } else {
                if (itemTouch.getApps() instanceof ItemFolder) {
                    showFolder((ViewApp) itemTouch);
                    return;
                } else if (itemTouch instanceof ViewWidget) {
                    editWidget((ViewWidget) itemTouch, (ItemWidget) itemTouch.getApps());
                    return;
                }
                itemTouch = null;
            }
        }
    }

    /**
     * Clock, battery and calendar widgets open the matching system screen, and contact widgets
     * handle the tap themselves; other widgets do nothing.
     */
    private void clickWidget(ViewWidget viewWidget) {
        ItemWidget itemWidget1 = (ItemWidget) viewWidget.getApps();
        if (itemWidget1 instanceof ItemWidgetClock || itemWidget1 instanceof ItemWidgetColorClock) {
            ActionUtils.openClockApp(getContext());
        } else if (itemWidget1 instanceof ItemWidgetBattery) {
            ActionUtils.openBattery(getContext());
        } else if (itemWidget1 instanceof ItemWidgetCalendar) {
            ActionUtils.openCalendar(getContext());
        } else if (viewWidget instanceof ViewWidgetContact) {
            ((ViewWidgetContact) viewWidget).onClick();
        }
    }

    /**
     * Unlike back, Home closes every open overlay at once. b stays true only if nothing was
     * closed. On the library with nothing else open, Home slides back one page. With nothing to
     * close and the home visible, it jumps to page 1.
     */
    public void homePress() {
        boolean b = true;

        if (viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1) {
            viewCustomWidget.hideView();
            b = false;
        }

        if (viewPickCity != null && rlAll.indexOfChild(viewPickCity) != -1) {
            viewPickCity.hideView();
            b = false;
        }

        if (viewPickContact != null && rlAll.indexOfChild(viewPickContact) != -1) {
            viewPickContact.hideView();
            b = false;
        }

        if (viewEditWidget != null && rlAll.indexOfChild(viewEditWidget) != -1) {
            viewEditWidget.hideView();
            b = false;
        }

        if (viewSizeWidget != null && rlAll.indexOfChild(viewSizeWidget) != -1) {
            viewSizeWidget.hideView(false);
            b = false;
        }

        if (rlAll.indexOfChild(viewPickWidget) != -1) {
            viewPickWidget.hideView();
            b = false;
        }

        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
            b = false;
        }


        if (pageShow == arrPage.size() - 1) {
            if (libraryView.backPress()) {
                b = false;
            }

            if (viewShowLibrary != null && rlAll.indexOfChild(viewShowLibrary) != -1) {
                viewShowLibrary.onCloseApp();
                b = false;
            }
            if (b) {
                onSwipeRight();
                b = false;
            }
        }

        if (rlAll.indexOfChild(viewLongClick) != -1) {
            viewLongClick.onCancel();
            b = false;
        }

        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onHideFolder();
            b = false;
        }

        if (statusView == StatusView.RING) {
            setStatusView(StatusView.DEFAULT);
            b = false;
        }

        if (b) {
            if (showOn) {
                gotoPage(1);
            }
        }
    }

    /**
     * Closes one layer per press, in a fixed order: widget editors and pickers, search, the
     * library's own views or the library page itself, the long-press menu, the folder, and finally
     * edit mode. The library branch needs more than two pages so that there is an app page to
     * return to.
     */
    public void onBackPress() {
        if (viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1) {
            viewCustomWidget.hideView();
            return;
        }

        if (viewPickCity != null && rlAll.indexOfChild(viewPickCity) != -1) {
            viewPickCity.hideView();
            return;
        }

        if (viewPickContact != null && rlAll.indexOfChild(viewPickContact) != -1) {
            viewPickContact.hideView();
            return;
        }

        if (viewEditWidget != null && rlAll.indexOfChild(viewEditWidget) != -1) {
            viewEditWidget.hideView();
            return;
        }

        if (viewSizeWidget != null && rlAll.indexOfChild(viewSizeWidget) != -1) {
            viewSizeWidget.hideView(false);
            return;
        }

        if (rlAll.indexOfChild(viewPickWidget) != -1) {
            viewPickWidget.hideView();
            return;
        }

        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
            return;
        }

        if (pageShow == arrPage.size() - 1 && arrPage.size() > 2) {
            if (libraryView.backPress()) {
                return;
            }

            if (viewShowLibrary != null && rlAll.indexOfChild(viewShowLibrary) != -1) {
                viewShowLibrary.onCloseApp();
                return;
            }
            onSwipeRight();
            return;
        }

        if (rlAll.indexOfChild(viewLongClick) != -1) {
            viewLongClick.onCancel();
            return;
        }

        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onHideFolder();
            return;
        }

        if (statusView == StatusView.RING) {
            setStatusView(StatusView.DEFAULT);
        }
    }

    public void loadApps(DialogLoad dialogLoad) {
        dialogLoad.show();
        // The result object receives the loaded apps and is expected to lead to onAppsLoaded.
        LoadApps.readAllApps(ViewOrg.this, getContext().getApplicationContext(), new ViewOrgAppsLoadedResult(this));
    }

    public void loadWallpaper() {
        // Uses Dexter to check the storage read permission before reading the system wallpaper.
        Dexter.withContext(getContext()).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

                // With no wallpaper drawable, the image is hidden and the dock uses no blurred
                // background; getWallpaperNull then returns true.
                Drawable wallpaperDrawable = WallpaperManager.getInstance(getContext()).peekDrawable();
                if (wallpaperDrawable != null) {
                    imBg.setVisibility(VISIBLE);
                    imBg.setImageDrawable(wallpaperDrawable);
                    // The handler belongs to the thread that runs this callback, so the dock and
                    // folder backgrounds are updated there once bmBg is ready.
                    Handler myHandler = new Handler(message -> {
                        imBgBot.makeBgBlur(bmBg);
                        for (PageView pageView : arrPage) {
                            if (pageView instanceof PageAppsView) {
                                ((PageAppsView) pageView).changeBgFolder(bmBg, 0, (int) -pageView.getTranslationX());
                            }
                        }
                        return true;
                    });

                    // blur the wallpaper off the main thread, then apply it through the handler
                    new Thread(() -> {
                        bmBg = OtherUtils.fastBlur(OtherUtils.drawableToBitmap(getContext(), wallpaperDrawable), 0.3f, 30);
                        myHandler.sendEmptyMessage(1);
                    }).start();
                } else {
                    imBgBot.makeBgBlur(null);
                    imBg.setVisibility(GONE);
                }
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                // Without permission, a bundled default image is used for both the wallpaper and
                // the dock background, and bmBg stays unset.
                imBg.setVisibility(VISIBLE);
                imBg.setImageResource(R.drawable.im_bg_def);
                imBgBot.setImageRes(R.drawable.im_bg_def);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                // Lets the request continue without showing a rationale.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Launches appOpen, records it for library suggestions and, when a hide animation was
     * requested, plays it and marks the show animation for the next resume. appOpen is not
     * cleared, so a later call opens the same app.
     */
    public void openApp() {
        if (appOpen != null) {
            ActionUtils.openApp(ViewOrg.this, appOpen);
            libraryView.updateSuggestApp(appOpen);
            if (animOpenApp == ANIM_HIDE) {
                animOpenApp = ANIM_SHOW;
                arrPage.get(pageShow).animationHide(imBg);
                viewAppsBot.animationHide();
            }
        }

        if(itemTouch != null){
            itemTouch = null;
        }
    }

    /**
     * Locked apps are not opened here; orgResult.requestPassApp is asked instead.
     */
    private void openApp(ItemApplication appOpen) {
        this.appOpen = appOpen;
        if (!MyShare.isLock(getContext(), appOpen)) {
            openApp();
        } else {
            orgResult.requestPassApp();
        }
    }

    /**
     * Replaces the first entry with this package and updates the library. Only the app pages
     * between the widget and library pages are updated, stopping at the first that reports a
     * change. Then the dock is updated and, in DEFAULT, everything is saved.
     */
    public void updateApp(String pkg) {
        ItemApplication app = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg);
        if (app == null) {
            return;
        }

        for (ItemApplication itemApplication : arrAllApp) {
            if (itemApplication.getPkg().equals(app.getPkg())) {
                arrAllApp.remove(itemApplication);
                arrAllApp.add(app);
                break;
            }
        }

        libraryView.updateApp(app);

        for (int i = 1; i < arrPage.size() - 1; i++) {
            if (!(arrPage.get(i) instanceof PageAppsView)) {
                continue;
            }

            if (((PageAppsView) arrPage.get(i)).onUpdateApp(app)) {
                break;
            }
        }
        viewAppsBot.updateApp(app);

        if (statusView == StatusView.DEFAULT) {
            MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
        }
    }

    /**
     * The new label is stored on the matching app and passed to the dock, app pages and library,
     * then saved.
     */
    public void changeLabel(String pkg, String className, String label) {
        for (ItemApplication itemApplication : arrAllApp) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(className)) {
                itemApplication.setLabelChange(label);
                break;
            }
        }

        viewAppsBot.changeLabel(pkg, className, label);
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeLabel(pkg, className, label);
            } else if (pageView instanceof PageLibraryView) {
                ((PageLibraryView) pageView).changeLabel(pkg, className, label);
            }
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    public void changeLabelColor() {
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeLabelColor();
            } else if (pageView instanceof PageLibraryView) {
                ((PageLibraryView) pageView).changeLabelColor();
            }
        }
    }

    /**
     * Badge counts are shown on app pages and the dock only.
     */
    public void changeNotification(String pkg, int num) {
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeNotification(pkg, num);
            }
        }
        viewAppsBot.changeNotification(pkg, num);
    }

    /**
     * The icon path and icon id are stored on the matching app and passed to the dock, app pages
     * and library, then saved.
     */
    public void changeIcon(int appIcon, String pkg, String cl, String path) {
        for (ItemApplication itemApplication : arrAllApp) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(cl)) {
                itemApplication.setPathIcon(path);
                itemApplication.setAppIconChange(appIcon);
                break;
            }
        }

        viewAppsBot.changePathIcon(appIcon, pkg, cl, path);
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeIcon(appIcon, pkg, cl, path);
            } else if (pageView instanceof PageLibraryView) {
                ((PageLibraryView) pageView).changeIcon(appIcon, pkg, cl, path);
            }
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    /**
     * The category is changed on the first matching app. The library and the stored categories are
     * updated only when a match was found.
     */
    public void changeLibrary(String pkg, String cl, int cate) {
        ItemApplication itemApplication = null;
        for (ItemApplication itemApplication1 : arrAllApp) {
            if (itemApplication1.getPkg().equals(pkg) && itemApplication1.getClassName().equals(cl)) {
                itemApplication = itemApplication1;
                itemApplication.setCategory(cate);
                break;
            }
        }


        if (itemApplication != null) {
            libraryView.changeCategory(itemApplication);
            MyDatabase.putAllCategory(getContext(), arrAllApp);
        }
    }

    public ArrayList<ItemApplication> getArrAllApp() {
        return arrAllApp;
    }

    public void changeTheme() {
        // Only folder views in the dock take the theme directly; everything else gets it through
        // changeTheme on each page, the folder and search.
        imBgBot.makeBgBlur(bmBg);
        for (BaseView baseView : viewAppsBot.getArrLauncher()) {
            if (baseView instanceof ViewApp) {
                if (baseView.getApps() instanceof ItemFolder) {
                    ((ViewApp) baseView).changeTheme(MyShare.getTheme(getContext()));
                }
            }
        }

        for (PageView pageView : arrPage) {
            pageView.changeTheme();
        }
        viewShowFolder.changeTheme();
        viewSearch.changeTheme();
    }

    public void onPickAddWidget() {
        // The picker is created once; orgResult decides how to show it.
        if (viewPickWidget == null) {
            viewPickWidget = new ViewPickWidget(getContext());
        }

        orgResult.requestWidget(viewPickWidget);
    }

    /**
     * Receives the picker's choice. When RmSave.getPay is false, weather, contact, countdown,
     * day-counter and analog widgets open the DialogUpdateWidget dialog instead of being added.
     */
    private final OnWidgetPiker onWidgetPiker = new OnWidgetPiker() {
        @Override
        public void onWidgetResult(ItemWidget itemWidget1) {
            itemWidget = itemWidget1;

            boolean result = RmSave.getPay(getContext()) || (!(itemWidget instanceof ItemWidgetWeather)
                    && !(itemWidget instanceof ItemWidgetContact)
                    && !(itemWidget instanceof ItemWidgetCountdown)
                    && !(itemWidget instanceof ItemWidgetDayCounter)
                    && !(itemWidget instanceof ItemWidgetAnalog));
            if (result) {
                addWidget();
            } else {
                showDialogAds();
            }
        }

        @Override
        public void onWidgetSystemResult(ItemWidget itemWidget1, AppWidgetProviderInfo info) {
            // A system widget is kept in itemWidgetSystem while orgResult binds it;
            // widgetSystemAdd places it afterwards.
            viewSizeWidget.hideView(true);
            viewPickWidget.hideView();
            itemWidgetSystem = (ItemWidgetSystem) itemWidget1;
            orgResult.onRequestWidgetSystem(info);
        }
    };

    private void showDialogAds() {
        new DialogUpdateWidget(getContext(), 2, new ViewOrgGoProResult(this)).show();
    }

    /**
     * Calendar, battery, color-clock, countdown, day-counter and analog widgets get a new custom
     * editor each time. Other widgets reuse one ViewEditWidget. The edit buttons are hidden while
     * either editor is open.
     */
    public void editWidget(ViewWidget viewWidget, ItemWidget baseItem) {
        if (baseItem instanceof ItemWidgetCalendar || baseItem instanceof ItemWidgetBattery
                || baseItem instanceof ItemWidgetColorClock || baseItem instanceof ItemWidgetCountdown
                || baseItem instanceof ItemWidgetDayCounter || baseItem instanceof ItemWidgetAnalog) {

            if (baseItem instanceof ItemWidgetBattery) {
                viewCustomWidget = new CustomWidgetBattery(getContext());
            } else if (baseItem instanceof ItemWidgetCalendar) {
                viewCustomWidget = new CustomWidgetCalendar(getContext());
            } else if (baseItem instanceof ItemWidgetColorClock) {
                viewCustomWidget = new CustomWidgetColorClock(getContext());
            } else if (baseItem instanceof ItemWidgetCountdown) {
                viewCustomWidget = new CustomWidgetCountdown(getContext());
            } else if (baseItem instanceof ItemWidgetDayCounter) {
                viewCustomWidget = new CustomWidgetDayCounter(getContext());
            } else {
                viewCustomWidget = new CustomWidgetAnalog(getContext());
            }
            viewCustomWidget.setData(this, vBlur, new CustomWidgetResult() {
                @Override
                public void onEnd() {
                    // On app pages, RING brings the buttons back and re-rings the item, while
                    // DEFAULT saves. On the widget page, that page saves itself and re-rings the
                    // item if it is still ringing. itemTouch is cleared in every case.
                    if (pageShow != 0) {
                        if (statusView == StatusView.RING) {
                            ActionUtils.playAnim(imAddWidget, true);
                            ActionUtils.playAnim(tvDone, true);

                            if (itemTouch != null) {
                                itemTouch.onRing();
                            }
                        }
                        if (statusView == StatusView.DEFAULT) {
                            MyDatabase.putPageApps(getContext(), arrPage, null);
                        }
                    } else {
                        widgetPageView.save();

                        if (itemTouch != null) {
                            if (widgetPageView.getStatus() == StatusView.RING) {
                                itemTouch.onRing();
                            }
                        }
                    }
                    itemTouch = null;
                }

                @Override
                public void onPickImage(int requestCode, int sizeView) {
                    orgResult.onPickPhotoBg(requestCode, sizeView);
                }
            });

            if (rlAll.indexOfChild(viewCustomWidget) == -1) {
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, false);
                    ActionUtils.playAnim(tvDone, false);
                }
                rlAll.addView(viewCustomWidget, -1, -1);
            }

            // With no view, the editor is set up from the item alone.
            if (viewWidget != null) {
                viewCustomWidget.showView(viewWidget);
            } else {
                viewCustomWidget.showView(baseItem);
            }
        } else {
            if (viewEditWidget == null) {
                viewEditWidget = new ViewEditWidget(getContext());
                viewEditWidget.setData(this, vBlur, new OnWidgetSetting() {
                    @Override
                    public void onPickCity(ClockSetting baseSetting) {
                        if (viewPickCity == null) {
                            viewPickCity = new ViewPickCity(getContext());
                        }

                        viewPickCity.showView(ViewOrg.this, baseSetting);
                    }

                    @Override
                    public void onDownloadAnim(WeatherSetting baseSetting) {
                        viewEditWidget.hideView();
                        // The weather setting is kept so the editor can be reopened once orgResult
                        // finishes the download.
                        ViewOrg.this.baseSetting = baseSetting;
                        orgResult.onDownloadAnim();
                    }

                    @Override
                    public void onEndEdit() {

                        if (pageShow != 0) {
                            if (statusView == StatusView.RING) {
                                ActionUtils.playAnim(imAddWidget, true);
                                ActionUtils.playAnim(tvDone, true);

                                if (itemTouch != null) {
                                    itemTouch.onRing();
                                }
                            }
                            if (statusView == StatusView.DEFAULT) {
                                MyDatabase.putPageApps(getContext(), arrPage, null);
                            }
                        } else {
                            widgetPageView.save();

                            if (itemTouch != null) {
                                if (widgetPageView.getStatus() == StatusView.RING) {
                                    itemTouch.onRing();
                                }
                            }
                        }
                        itemTouch = null;
                    }

                    @Override
                    public void onPickContact(ContactSetting baseSetting) {
                        if (viewPickContact == null) {
                            viewPickContact = new ViewPickContact(getContext());
                        }

                        viewPickContact.showView(ViewOrg.this, baseSetting);
                    }

                    @Override
                    public void onPickPhoto(PhotoSetting baseSetting, int sizeView) {
                        ViewOrg.this.baseSetting = baseSetting;
                        orgResult.onPickPhoto(sizeView);
                    }

                    @Override
                    public void updateAllWidgetWeather() {

                        // Weather widgets on every page refresh, or only those on the widget page
                        // when it is showing.
                        if (pageShow != 0) {
                            for (PageView pageView : arrPage) {
                                pageView.updateWeatherWidget();
                            }
                        } else {
                            widgetPageView.updateWeatherWidget();
                        }
                    }
                });
            }
            if (rlAll.indexOfChild(viewEditWidget) == -1) {
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, false);
                    ActionUtils.playAnim(tvDone, false);
                }
                rlAll.addView(viewEditWidget, -1, -1);
            }
            viewEditWidget.showView(viewWidget);
        }
    }

    public void onPickPhoto(int sizeView) {
        orgResult.onPickPhoto(sizeView);
    }

    /**
     * The photo goes to a waiting photo setting first, which is then cleared, then to an open
     * custom editor, and otherwise to the current widget setting view as a SettingPhoto.
     */
    public void photoResult(String pathImage, int requestCode) {

        if (baseSetting != null && baseSetting instanceof PhotoSetting) {
            ((PhotoSetting) baseSetting).addPhoto(pathImage);
            baseSetting = null;
        } else {
            if (viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1) {
                viewCustomWidget.pickImageResult(pathImage, requestCode);
            } else {
                ((SettingPhoto) viewSizeWidget).addPhoto(pathImage);
            }
        }
    }

    public void updateWidgetSetup() {
        viewSizeWidget.updateWidget();
    }

    /**
     * The setting view is kept so that addWidget, photoResult, updateWidgetSetup and the back keys
     * can reach it later.
     */
    public void showSettingWidget(BaseSettingWidget baseSettingWidget, View viewBackEnd, boolean moveToCenter) {
        viewSizeWidget = baseSettingWidget;
        baseSettingWidget.showView(ViewOrg.this, viewBackEnd, moveToCenter, onWidgetPiker);
    }

    /**
     * Returns the icon of the first app with this package, or null when none matches.
     */
    public Bitmap getIcon(String pkg) {
        for (ItemApplication itemApplication : arrAllApp) {
            if (itemApplication.getPkg().equals(pkg)) {
                return itemApplication.getIcon(getContext());
            }
        }
        return null;
    }

    public void removeAllNotification() {
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).removeNotification();
            }
        }
        viewAppsBot.removeNotification();
    }

    private void showFolder(ViewApp folderView) {
        // The folder overlay is added at the index MyDragDrop reports, and only once. In RING the
        // edit buttons hide while it is open.
        if (indexOfChild(viewShowFolder) == -1) {
            addView(viewShowFolder, myDragDrop.getIndexViewStart(), new RelativeLayout.LayoutParams(-1, -1));
        }

        viewShowFolder.setFolder(folderView, statusView, vBlur, getHeight());
        if (statusView == StatusView.RING) {
            ActionUtils.playAnim(imAddWidget, false);
            ActionUtils.playAnim(tvDone, false);
        }
    }
}
