/*
 * Shows a folder's apps as horizontally swiped pages of up to nine apps each, with a dot indicator
 * at the bottom when there is more than one page. setApps or removeApp rebuilds the pages through
 * filToView. Swipe and tap gestures from OnSwipeFolder arrive in pageTouch, which moves pageShow
 * and animates every page through onAction. Item touches from each page arrive in itemTouchResult,
 * which records the touched ViewApp in viewAppTouch for the click, long-press and drag handlers.
 * RING status adds a trailing empty page to receive dragged apps, and leaving RING removes empty
 * pages again.
 */
package com.dranelio.launcherios.widget.view.folder;

import android.content.Context;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.custom.ViewDotPager;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ItemTouchResult;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;

import java.util.ArrayList;

public class ViewFolder extends RelativeLayout {

    /**
     * Callbacks to the owner: a status change this view starts itself, and a request to hide the
     * folder once it has one app or none left.
     */
    public interface TouchResult {
        void onChangeStatusView(StatusView statusView);

        void onHideView();
    }

    private StatusView statusView;
    private ViewDotPager viewDotPager;
    /**
     * pageShow is the index of the visible page; time is the duration in milliseconds handed to
     * each page's animation in onAction.
     */
    private int pageShow, time;
    private final ArrayList<PageAppFolder> arrPage;
    /**
     * Page width in pixels, 85.7% of the screen width; off-screen pages are translated by plus or
     * minus this value.
     */
    private final float width;
    private ArrayList<ItemApplication> arrApps;
    /**
     * True while the dragged app came in through onEnterFolder and false once a drag starts inside
     * the folder; onExitFolder drops viewAppTouch only when it is true.
     */
    private boolean moveAddToFolder;
    /**
     * Last horizontal finger offset from onMoveHorizontal, used to scale the settle animation
     * time.
     */
    private float xTran;
    private FolderResult folderResult;
    private TouchResult touchResult;
    private ViewApp viewAppTouch;

    public void setFolderResult(FolderResult folderResult, TouchResult touchResult) {
        this.folderResult = folderResult;
        this.touchResult = touchResult;
    }

    public ViewFolder(Context context) {
        super(context);
        OnSwipeFolder onSwipeFolder = new OnSwipeFolder(context, pageTouch);
        setOnTouchListener(onSwipeFolder);
        arrPage = new ArrayList<>();
        this.width = getResources().getDisplayMetrics().widthPixels * 85.7f / 100;
    }

    /**
     * Entering RING appends an empty page parked one width to the right and renumbers all pages so
     * they know their index and the page count. It also creates the dot indicator if needed, with
     * a height of 10% of the screen width. Any other status removes empty pages instead; in both
     * cases every page then gets the new status.
     */
    public void changeStatus(StatusView statusView) {
        this.statusView = statusView;
        if (statusView == StatusView.RING) {
            PageAppFolder pageAppFolder = new PageAppFolder(getContext());
            pageAppFolder.setItemTouchResult(itemTouchResult);
            addView(pageAppFolder, -1, -1);
            arrPage.add(pageAppFolder);
            pageAppFolder.setTranslationX(width);
            for (int i = 0; i < arrPage.size(); i++) {
                arrPage.get(i).setPage(i, arrPage.size(), pageShow);
            }
            if (viewDotPager == null) {
                viewDotPager = new ViewDotPager(getContext());
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 10 / 100);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                addView(viewDotPager, layoutParams);
            }
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        } else {
            removeAllPageEmpty();
        }
        for (PageAppFolder pageAppFolder : arrPage) {
            pageAppFolder.changeStatusView(statusView);
        }
    }

    /**
     * The owner is told before the pages change.
     */
    public void changeStatusWithResult(StatusView statusView) {
        this.touchResult.onChangeStatusView(statusView);
        changeStatus(statusView);
    }

    /**
     * Places the touched app centred on the drop point, using half its width for both axes, then
     * shows it and animates it back over 300 ms to its own stored translation.
     */
    public void onDropEnd(float x, float y) {
        if (viewAppTouch != null) {
            viewAppTouch.setTranslationX(x - viewAppTouch.getWidth() / 2);
            viewAppTouch.setTranslationY(y - viewAppTouch.getWidth() / 2);
            viewAppTouch.setVisibility(VISIBLE);
            viewAppTouch.animate().translationX(viewAppTouch.getTranX()).translationY(viewAppTouch.getTranY()).setDuration(300).start();
        }
    }

    public void onChangeIcon(int position) {
        arrPage.get(pageShow).changeIcon(position, viewAppTouch);
    }

    /**
     * The list is kept by reference, and removeApp later rebuilds from it; the view always starts
     * again on the first page.
     */
    public void setApps(StatusView value, ArrayList<ItemApplication> apps) {
        pageShow = 0;
        arrApps = apps;
        statusView = value;
        filToView(arrApps);
    }

    /**
     * Drops one page and renumbers the rest. If the visible page was the last one, pageShow now
     * equals the size and a right swipe steps back onto a real page. The dot indicator is updated
     * while more than one page remains; otherwise it is removed and cleared.
     */
    private void checkPageEmpty(PageAppFolder pageAppFolder) {
        arrPage.remove(pageAppFolder);
        removeView(pageAppFolder);
        for (int i = 0; i < arrPage.size(); i++) {
            arrPage.get(i).setPage(i, arrPage.size(), pageShow);
        }
        if (pageShow == arrPage.size()) {
            pageTouch.onSwipeRight();
        }

        if (arrPage.size() > 1) {
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        } else {
            if (indexOfChild(viewDotPager) != -1) {
                removeView(viewDotPager);
            }
            viewDotPager = null;
        }
    }

    /**
     * Restarts the loop after each removal and breaks at once, because removing from arrPage while
     * iterating it would break the for-each iterator.
     */
    private void removeAllPageEmpty() {
        for (PageAppFolder pageAppFolder : arrPage) {
            if (pageAppFolder.isEmpty()) {
                checkPageEmpty(pageAppFolder);
                removeAllPageEmpty();
                break;
            }
        }
    }

    /**
     * Old pages and the indicator are removed first, then a new page starts at every ninth app.
     * For example, 20 apps give pages at indexes 0, 9 and 18, holding 9, 9 and 2 apps. Pages after
     * pageShow sit one width to the right and pages before it one width to the left. pageShow is
     * clamped to the last page when the new set is shorter.
     */
    private void filToView(ArrayList<ItemApplication> arrApps) {
        if (viewDotPager != null) {
            if (indexOfChild(viewDotPager) != -1) {
                removeView(viewDotPager);
            }
        }
        if (arrPage.size() > 0) {
            for (PageAppFolder pageAppFolder : arrPage) {
                removeView(pageAppFolder);
            }
            arrPage.clear();
        }
        for (int i = 0; i < arrApps.size(); i++) {
            if (i % 9 == 0) {
                PageAppFolder pageAppFolder = new PageAppFolder(getContext());
                pageAppFolder.setItemTouchResult(itemTouchResult);
                addView(pageAppFolder, -1, -1);
                arrPage.add(pageAppFolder);
                if (arrPage.size() - 1 > pageShow) {
                    pageAppFolder.setTranslationX(width);
                } else if (arrPage.size() - 1 < pageShow) {
                    pageAppFolder.setTranslationX(-width);
                }
            }
            arrPage.get(arrPage.size() - 1).addApp(arrApps.get(i), statusView);
        }
        // In RING status an extra empty page is appended as a drop target for apps dragged past
        // the last filled page.
        if (statusView == StatusView.RING) {
            PageAppFolder pageAppFolder = new PageAppFolder(getContext());
            pageAppFolder.setItemTouchResult(itemTouchResult);
            addView(pageAppFolder, -1, -1);
            arrPage.add(pageAppFolder);
            pageAppFolder.setTranslationX(width);
        }
        if (arrPage.size() > 1) {
            viewDotPager = new ViewDotPager(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 10 / 100);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(viewDotPager, layoutParams);
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        } else {
            viewDotPager = null;
        }

        if (pageShow >= arrPage.size()) {
            pageShow = arrPage.size() - 1;
            if (viewDotPager != null) {
                viewDotPager.setPageShowFolder(pageShow);
            }
        }
        for (int i = 0; i < arrPage.size(); i++) {
            arrPage.get(i).setPage(i, arrPage.size(), pageShow);
        }
    }

    /**
     * Moves the dot indicator and animates every page toward pageShow over the current time.
     */
    private void onAction() {
        if (viewDotPager != null) {
            viewDotPager.setPageShowFolder(pageShow);
        }
        for (PageAppFolder pageAppFolder : arrPage) {
            pageAppFolder.action(pageShow, time);
        }
    }

    public ViewApp getViewAppTouch() {
        return viewAppTouch;
    }

    /**
     * Builds the list from the pages in display order, so it reflects any reordering done by
     * dragging rather than the list given to setApps.
     */
    public ArrayList<ItemApplication> getArrApp() {
        ArrayList<ItemApplication> arrApp = new ArrayList<>();
        for (PageAppFolder pageAppFolder : arrPage) {
            for (ViewApp viewApp : pageAppFolder.getArrApps()) {
                arrApp.add((ItemApplication) viewApp.getApps());
            }
        }
        return arrApp;
    }

    /**
     * With one app or none left the owner hides the folder. Otherwise the view clears all children
     * and rebuilds from arrApps. pageShow is kept by the rebuild, so gotoStartPage then steps back
     * to the first page.
     */
    public void removeApp() {
        if (arrApps.size() <= 1) {
            touchResult.onHideView();
        } else {
            removeAllViews();
            filToView(arrApps);
            gotoStartPage();
        }
    }

    public void checkViewDragIsEmpty(ViewApp viewApp) {
        for (PageAppFolder pageAppFolder : arrPage) {
            pageAppFolder.removeApp(((ItemApplication) viewApp.getApps()).getPkg(), viewApp.getApps().getLabel());
        }
    }

    public void hideApp(String pkg, String label) {
        for (PageAppFolder pageAppFolder : arrPage) {
            pageAppFolder.hideApp(pkg, label);
        }
        removeAllPageEmpty();
    }

    /**
     * Adds an app dragged in from outside to the visible page, unless an app with the same package
     * and class name is already in the folder. If that page overflows, moveViewOver pushes the
     * displaced app onward.
     */
    public void onEnterFolder(ViewApp viewApp) {
        if (viewApp != null) {
            boolean isAdd = true;
            moveAddToFolder = true;
            for (PageAppFolder pageAppFolder : arrPage) {
                for (ViewApp app : pageAppFolder.getArrApps()) {
                    if (((ItemApplication) app.getApps()).getPkg().equals(((ItemApplication) viewApp.getApps()).getPkg()) &&
                            ((ItemApplication) app.getApps()).getClassName().equals(((ItemApplication) viewApp.getApps()).getClassName())) {
                        isAdd = false;
                        break;
                    }
                }
                if (!isAdd) {
                    break;
                }
            }
            if (isAdd) {
                viewAppTouch = arrPage.get(pageShow).addDragApp((ItemApplication) viewApp.getApps(), statusView, (position, viewOver) -> moveViewOver(position, viewOver));
            }
        }
    }

    public void onExitFolder() {
        if (moveAddToFolder) {
            viewAppTouch = null;
        }
    }

    /**
     * Skips the visible page and passes the overflowing app to the next page, whose own overflow
     * calls back here. The chain stops after the last page, where nothing is added.
     */
    private void moveViewOver(int position, ViewApp viewApp) {
        if (position == pageShow) {
            position = position + 1;
        }
        if (position < arrPage.size()) {
            arrPage.get(position).addOverApp((ItemApplication) viewApp.getApps(), statusView, (pos, viewOver) -> moveViewOver(pos, viewOver));
        }
    }

    private final OnSwipeFolder.TouchResult pageTouch = new OnSwipeFolder.TouchResult() {

        @Override
        public void onTouchUp() {
            viewAppTouch = null;
        }

        @Override
        public void onCancel() {
            // Time scales with the distance already dragged back; for example, an offset of a
            // third of the width gives a third of ViewOrg.DUR.
            time = (int) Math.abs(ViewOrg.DUR * xTran / width);
            onAction();
        }

        @Override
        public void onMoveHorizontal(float xTran) {
            // A horizontal move cancels any pending tap or long press on the touched app.
            if (viewAppTouch != null) {
                viewAppTouch = null;
            }
            ViewFolder.this.xTran = xTran;
            for (PageAppFolder pageAppFolder : arrPage) {
                pageAppFolder.onMovePage(xTran, pageShow);
            }
        }

        @Override
        public void onSwipeLeft() {
            // Time covers only the remaining distance; after dragging a third of the width, two
            // thirds of ViewOrg.DUR remain. pageShow stays within the last page.
            time = (int) Math.abs(ViewOrg.DUR * (width - Math.abs(xTran)) / width);
            if (pageShow < arrPage.size() - 1) {
                pageShow += 1;
            }
            onAction();
        }

        @Override
        public void onSwipeRight() {
            time = (int) Math.abs(ViewOrg.DUR * (width - Math.abs(xTran)) / width);
            if (pageShow > 0) {
                pageShow -= 1;
            }
            onAction();
        }

        // A tap on an app opens it only in DEFAULT status; a tap on empty space while in RING
        // leaves RING.
        @Override
        public void onClick() {
            if (viewAppTouch != null) {
                if (statusView == StatusView.DEFAULT) {
                    folderResult.onOpenApp((ItemApplication) viewAppTouch.getApps());
                }
            } else {
                if (statusView == StatusView.RING) {
                    changeStatusWithResult(StatusView.DEFAULT);
                }
            }
        }

        // A long press on empty space enters RING. A long press on an app reports it to the owner
        // in DEFAULT status; in other statuses it starts a drag that is marked as beginning inside
        // the folder.
        @Override
        public void onLongClick() {
            if (viewAppTouch == null) {
                if (statusView != StatusView.RING) {
                    changeStatusWithResult(StatusView.RING);
                }
            } else {
                if (statusView == StatusView.DEFAULT) {
                    folderResult.onLongApp(viewAppTouch);
                } else {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    folderResult.onStartDrag();
                    viewAppTouch.startDrag();
                    moveAddToFolder = false;
                }
            }
        }
    };

    /**
     * Steps back one page every 300 ms until the first page is showing, so each step animates on
     * its own.
     */
    private void gotoStartPage() {
        if (pageShow > 0) {
            pageTouch.onSwipeRight();
            new Handler().postDelayed(() -> gotoStartPage(), 300);
        }
    }

    /**
     * While dragging, moves to the previous page, takes the dragged view out of every page and
     * re-adds it to the new visible page.
     */
    public void onDragSwipeLeft(){
        if (pageShow > 0) {
            pageTouch.onSwipeRight();
            for (PageAppFolder pageAppFolder : arrPage) {
                pageAppFolder.removeApp(viewAppTouch);
            }
            arrPage.get(pageShow).addDragApp(viewAppTouch,  (position, viewOver) -> moveViewOver(position, viewOver));
        }
    }

    /**
     * Same as onDragSwipeLeft, toward the next page.
     */
    public void onDragSwipeRight(){
        if (pageShow < arrPage.size() - 1) {
            pageTouch.onSwipeLeft();
            for (PageAppFolder pageAppFolder : arrPage) {
                pageAppFolder.removeApp(viewAppTouch);
            }
            arrPage.get(pageShow).addDragApp(viewAppTouch,  (position, viewOver) -> moveViewOver(position, viewOver));
        }
    }

    public void resetViewAppTouch(){
        viewAppTouch = null;
    }

    private final ItemTouchResult itemTouchResult = new ItemTouchResult() {
        @Override
        public void onOpenFolder(ViewApp viewApp) {

        }

        @Override
        public void onDelApp(BaseView viewApp, BaseItem apps) {
            folderResult.onDelApp((ItemApplication) apps);
        }
        @Override
        public void onDelWidget(ItemWidget widget) {

        }

        @Override
        public void updateWidgetSystem(ViewWidgetSystem apps) {

        }

        // The touched view is cast to ViewApp, so a page must only report app views here.
        @Override
        public void onTouchDown(BaseView view) {
            viewAppTouch = (ViewApp) view;
        }

        @Override
        public void onDragEnd() {

        }

        @Override
        public void onDrop(ViewApp viewApp) {

        }

        @Override
        public void delWidgetSystemWithRemoveApp(int pos) {

        }

        @Override
        public void onDragExit(ViewApp viewApp) {

        }

        @Override
        public void onDragEnter(ViewApp viewApp) {

        }

        @Override
        public void getBgFolder(ViewApp viewApp) {

        }
    };
}
