/*
 * One page of a folder's app grid, a RelativeLayout holding ViewApp icons in a 3x3 grid, sized and
 * placed by screen-width percentages. arrApps holds the icon order, and index i maps to column i%3
 * and row i/3. When a page already holds nine icons and another is added with a ViewAppOver, the
 * ninth icon is removed and handed to that callback for another page. Horizontal translation
 * places the page relative to the shown page: setPage snaps it, onMovePage follows a finger, and
 * action animates it.
 */
package com.dranelio.launcherios.widget.view.folder;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.anim.PathInterpolatorCompat;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.page.app.ItemTouchResult;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;
import com.dranelio.launcherios.widget.view.page.app.ViewAppCalendar;
import com.dranelio.launcherios.widget.view.page.app.ViewAppClock;

import java.util.ArrayList;

public class PageAppFolder extends RelativeLayout {
    private int page;
    /**
     * Offset used by setPage and onMovePage: 85.7% of the screen width.
     */
    private final float width;
    private int allPage;
    private ItemTouchResult itemTouchResult;

    /**
     * Icon order; index i is cell i, numbered like DragDropFolder's onChangeIcon positions.
     */
    private final ArrayList<ViewApp> arrApps = new ArrayList<>();

    /**
     * Receives an icon pushed out of a full page, with a target page index.
     */
    public interface ViewAppOver{
        void onOver(int page, ViewApp newApp);
    }

    public PageAppFolder(Context context) {
        super(context);
        width = 85.7f * getResources().getDisplayMetrics().widthPixels / 100;
    }

    private void addViewApp(ItemApplication apps, ViewApp view, StatusView statusView){
        view.setItemTouchResult(itemTouchResult);
        view.setApps(apps);
        arrApps.add(view);

        float widthScreen = getResources().getDisplayMetrics().widthPixels;
        float evY = 5.3f * widthScreen / 100;
        float evX = 4.0f * widthScreen / 100;
        float sizeAppX = 23f * widthScreen / 100;
        float sizeAppY = 24.4f * widthScreen / 100;
        addView(view, (int) sizeAppX, (int) sizeAppY);

        if (statusView == StatusView.RING) view.onRing();
        // Uses the new last index, e.g. the fifth icon (index 4) goes to column 1, row 1; placed
        // without animation.
        view.setLocation(evX + (arrApps.size()-1) % 3 * sizeAppX, evY + (arrApps.size()-1) / 3 * sizeAppY, false);
    }

    private ViewApp makeViewApp(ItemApplication apps){
        // appIconChange 1 gives a clock view, 2 a calendar view, anything else a plain ViewApp.
        return apps.getAppIconChange() == 1? new ViewAppClock(getContext()) : (apps.getAppIconChange() == 2?
                new ViewAppCalendar(getContext()) : new ViewApp(getContext()));
    }

    private void moveAllView(){
        float widthScreen = getResources().getDisplayMetrics().widthPixels;
        float evY = 5.3f * widthScreen / 100;
        float evX = 4.0f * widthScreen / 100;
        float sizeAppX = 23f * widthScreen / 100;
        float sizeAppY = 24.4f * widthScreen / 100;

        for (int i=0; i<arrApps.size(); i++){
            arrApps.get(i).setLocation(evX + i % 3 * sizeAppX, evY + i / 3 * sizeAppY, true);
        }
    }

    public void action(int page, int duration){
        // Durations are clamped to at least 200 ms.
        if (duration < 200) duration = 200;
        ViewPropertyAnimator anim = animate();
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        // More than one page away: pushed a full screen width toward the side away from the
        // target, skipped if already nearly that far off.
        if (Math.abs(this.page - page) > 1){
            if (Math.abs(getTranslationX()) < widthScreen - 1){
                if (this.page < page){
                    anim.translationX(-widthScreen);
                } else anim.translationX(widthScreen);
            }
        } else{
            if (this.page == page-1) anim.translationX(-widthScreen);
            else if (this.page == page) anim.translationX(0);
            else if (this.page == page+1) anim.translationX(widthScreen);
        }
        anim.setDuration(duration).setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875)).start();
    }

    public void addApp(ItemApplication apps, StatusView statusView){
        ViewApp view = makeViewApp(apps);
        addViewApp(apps, view, statusView);
    }

    public ViewApp addDragApp(ItemApplication apps, StatusView statusView, ViewAppOver viewAppOver){
        ViewApp view = makeViewApp(apps);
        view.setVisibility(INVISIBLE);
        // A full page evicts its ninth icon, reported for page 0 before removal.
        if (viewAppOver != null && arrApps.size() == 9){
            ViewApp viewApp = arrApps.get(8);
            viewAppOver.onOver(0, viewApp);

            removeView(viewApp);
            arrApps.remove(viewApp);
        }
        addViewApp(apps, view, statusView);
        return view;
    }

    public void addDragApp(ViewApp view, ViewAppOver viewAppOver){
        if (view == null) return;

        // A View can have only one parent, so it is detached before addView.
        if (view.getParent() != null) ((ViewGroup)view.getParent()).removeView(view);
        if (viewAppOver != null && arrApps.size() == 9){
            ViewApp viewApp = arrApps.get(8);
            removeView(viewApp);
            arrApps.remove(viewApp);

            // Unlike the other overload, the callback runs after the evicted icon is removed.
            viewAppOver.onOver(0, viewApp);
        }

        arrApps.add(view);
        float widthScreen = getResources().getDisplayMetrics().widthPixels;
        addView(view, (int) (23f * widthScreen / 100),
                (int) (24.4f * widthScreen / 100));
        // Animates every icon, the new one included, to its index position.
        moveAllView();
    }

    public void addOverApp(ItemApplication apps, StatusView statusView, ViewAppOver viewAppOver){
        ViewApp view = makeViewApp(apps);
        if (viewAppOver != null && arrApps.size() == 9){
            ViewApp viewApp = arrApps.get(8);
            // The evicted icon is targeted at the next page.
            viewAppOver.onOver(page+1, viewApp);

            removeView(viewApp);
            arrApps.remove(viewApp);
        }
        addViewApp(apps, view, statusView);
        moveAllView();
    }

    public void changeIcon(int newPosition, ViewApp viewApp) {
        // Example: with five icons, moving index 1 to position 4 leaves four after removal; 4 is
        // not less than 4, so it is appended.
        arrApps.remove(viewApp);
        if (newPosition < arrApps.size())
            arrApps.add(newPosition, viewApp);
        else arrApps.add(viewApp);
        moveAllView();
    }

    public void changeStatusView(StatusView statusView){
        for (ViewApp viewApp : arrApps){
            if (statusView == StatusView.RING) viewApp.onRing();
            else viewApp.onCancelAnim();
        }
    }

    public ArrayList<ViewApp> getArrApps() {
        return arrApps;
    }

    public void hideApp(String pkg, String label){
        for (ViewApp viewApp : arrApps){
            // Matches on package and label; the break stops iteration right after the list is
            // modified.
            if (((ItemApplication) viewApp.getApps()).getPkg().equals(pkg) && viewApp.getApps().getLabel().equals(label)){
                arrApps.remove(viewApp);
                removeView(viewApp);
                // Repacks the grid; removeApp below leaves the remaining icons in place.
                moveAllView();
                break;
            }
        }
    }

    public boolean isEmpty(){
        return arrApps.size() == 0;
    }

    public void onMovePage(float x, int page){
        if (this.page == page-1){
            // The page left of the shown one follows the finger in from -width while x is
            // positive.
            if (x > 0) setTranslationX(x - width);
            else setTranslationX(-width);
        } else if (this.page == page){
            if (this.page == 0) {
                // Dragging the first page rightward, or any drag when it is also the last page,
                // moves a third as far.
                if (x > 0 || this.page == allPage - 1) setTranslationX(x / 3);
                else setTranslationX(x);
            }
            else if (this.page == allPage - 1) {
                // The last page resists leftward drags at a third of x.
                if (x < 0) setTranslationX(x / 3);
                else setTranslationX(x);
            } else setTranslationX(x);
        } else if (this.page == page+1){
            // The page right of the shown one slides in from +width while x is negative.
            if (x < 0) setTranslationX(width+x);
            else setTranslationX(width);
        }
    }

    public void removeApp(ViewApp viewApp){
        // Acts only when the view is a direct child of this page.
        if (indexOfChild(viewApp) != -1) {
            arrApps.remove(viewApp);
            removeView(viewApp);
        }
    }

    public void removeApp(String pkg, String label) {
        for (ViewApp viewApp : arrApps){
            if (((ItemApplication) viewApp.getApps()).getPkg().equals(pkg) && viewApp.getApps().getLabel().equals(label)){
                arrApps.remove(viewApp);
                removeView(viewApp);
                break;
            }
        }
    }

    public void setItemTouchResult(ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public void setPage(int page, int allPage, int realPage) {
        this.page = page;
        this.allPage = allPage;

        // Pages before realPage rest one width to the left, pages after it one width to the right.
        if (page < realPage) setTranslationX(-width);
        else if (page > realPage) setTranslationX(width);
        else setTranslationX(0);
    }
}
