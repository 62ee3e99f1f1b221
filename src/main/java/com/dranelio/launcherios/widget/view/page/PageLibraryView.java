/*
 * App library page: a scrolling two-column grid of ViewLibrary tiles, one per saved category,
 * below a search bar, with a search result layer stacked over the grid. Starting a search fades
 * the result layer in while the grid shrinks and fades out; ending it reverses this, and pulling
 * the grid down past its top and releasing also starts a search. setAllApp builds the tiles, and
 * later app events (add, hide, remove, update, relabel, icon or category change) are passed to the
 * tiles in arrLibraryView. The suggestion tile is also kept in vSuggest. setPage places the search
 * bar and adds a top blur behind it.
 */
package com.dranelio.launcherios.widget.view.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.ScrollOverRv;
import com.dranelio.launcherios.widget.custom.ViewSearch;
import com.dranelio.launcherios.widget.item.ItemCategory;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.view.page.app.ItemTouchResult;
import com.dranelio.launcherios.widget.view.page.library.LayoutSearchApp;
import com.dranelio.launcherios.widget.view.page.library.PageLibraryResult;
import com.dranelio.launcherios.widget.view.page.library.ViewLibrary;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PageLibraryView extends PageBeltView {
    private final RelativeLayout rlApps;
    private final ViewSearch viewSearch;
    private final ScrollView scApp;
    /**
     * Tile built for the LIBRARY_SUGGEST category; it stays null if the saved categories have
     * none.
     */
    private ViewLibrary vSuggest;
    /**
     * All tiles in creation order, the suggestion tile included; every broadcast loop below walks
     * this list.
     */
    private final ArrayList<ViewLibrary> arrLibraryView = new ArrayList<>();
    private final LayoutSearchApp layoutSearchApp;

    public PageLibraryView(Context context) {
        super(context);
        RelativeLayout rl = new RelativeLayout(context);
        addView(rl, -1, -1);

        scApp = new ScrollView(context);
        scApp.setVerticalScrollBarEnabled(false);
        rl.addView(scApp, new RelativeLayout.LayoutParams(-1, -1));

        rlApps = new RelativeLayout(context);
        scApp.addView(rlApps, -1, -1);

        layoutSearchApp = new LayoutSearchApp(context);
        // Adds overscroll to the search result list; the wrapper instance isn't kept.
        new ScrollOverRv(layoutSearchApp.getRvApp(), this);
        // Starting hidden and at alpha 0 makes the first startSearch fade in from transparent.
        layoutSearchApp.setVisibility(GONE);
        layoutSearchApp.setAlpha(0f);
        rl.addView(layoutSearchApp, -1, -1);

        viewSearch = new ViewSearch(context);
        viewSearch.setId(222);
        viewSearch.setHindEdt(R.string.app_library);
        viewSearch.setSearchResult(new ViewSearch.SearchResult() {
            @Override
            public void startSearch() {
                layoutSearchApp.setVisibility(VISIBLE);
                layoutSearchApp.animate().alpha(1f).setDuration(300).start();
                // The grid shrinks to 90% while it fades, and becomes GONE only when the animation
                // ends.
                scApp.animate().scaleX(0.9f).scaleY(0.9f).alpha(0f).setDuration(300).withEndAction(() -> scApp.setVisibility(GONE)).start();
            }

            @Override
            public void endSearch() {
                // The grid is made visible before it animates, so the scale and fade back can be
                // seen.
                scApp.setVisibility(VISIBLE);
                layoutSearchApp.animate().alpha(0f).setDuration(300).withEndAction(() -> layoutSearchApp.setVisibility(GONE)).start();
                scApp.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
            }

            @Override
            public void textSearch(String textSearch) {
                layoutSearchApp.onSearch(textSearch);
            }
        });
        addView(viewSearch, -1, -2);

        // pulling the list down past its top and releasing opens the search
        OverScrollDecoratorHelper.setUpOverScroll(this.scApp).setOverScrollStateListener((decor, oldState, newState) -> {
            if (oldState == IOverScrollState.STATE_DRAG_START_SIDE && newState == IOverScrollState.STATE_BOUNCE_BACK) {
                // The search opens only when the page is within 10 px of unshifted, so a pull
                // during a page swipe doesn't open it.
                if (Math.abs(getTranslationX()) < 10) viewSearch.startSearch();
            }
        });
    }

    @Override
    public void changeTheme() {
        viewSearch.changeTheme();
        for (ViewLibrary libraryView : arrLibraryView) {
            libraryView.changeTheme();
        }
    }

    public void setAllApp(ItemTouchResult itemTouchResult, ArrayList<ItemApplication> arrAll) {
        layoutSearchApp.addData(arrAll);
        // gD is 9.1% and size is 12.4% of the screen width; a 1080 px screen gives 98 and 133.
        int gD = (int) (getResources().getDisplayMetrics().widthPixels * 9.1f / 100);
        int size = (int) (getResources().getDisplayMetrics().widthPixels * 12.4f / 100);
        ArrayList<ItemCategory> category = MyShare.getCategory(getContext());
        View vCenter = new View(getContext());
        vCenter.setId(4440);
        // vCenter is an invisible spacer, centered and 6% of the width wide, that the tiles sit on
        // either side of. Its height reserves the space above the first row: with 1080 px and a
        // marTop of 0 it is 64 px wide and 98+133+43=274 px tall.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 6 / 100, marTop + gD + size + getResources().getDisplayMetrics().widthPixels * 4 / 100);
        lp.addRule(CENTER_HORIZONTAL);
        rlApps.addView(vCenter, lp);
        View vOld = vCenter;
        int colorLabel = MyShare.getColorLabel(getContext());

        for (int i = 0; i < category.size(); i++) {
            ViewLibrary viewLibrary = new ViewLibrary(getContext());
            viewLibrary.changeColorLabel(colorLabel);
            arrLibraryView.add(viewLibrary);
            // Tiles are chained with BELOW by id, so the ids must be unique in rlApps; vCenter
            // holds 4440.
            viewLibrary.setId(4441 + i);
            if (category.get(i).getCategory() == MyConst.LIBRARY_SUGGEST) {
                viewLibrary.setData(itemTouchResult);
                vSuggest = viewLibrary;
            } else {
                viewLibrary.setData(itemTouchResult, category.get(i), arrAll);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 2 / 5, getResources().getDisplayMetrics().widthPixels * 47 / 100);
            layoutParams.setMargins(0, getResources().getDisplayMetrics().widthPixels / 40, 0, 0);
            // Even indexes go in the left column and odd indexes in the right, both below vOld.
            // Each odd tile then becomes vOld, so tiles 0 and 1 sit below vCenter and tiles 2 and
            // 3 sit below tile 1.
            if (i % 2 == 0) {
                layoutParams.addRule(RelativeLayout.START_OF, vCenter.getId());
                layoutParams.addRule(RelativeLayout.BELOW, vOld.getId());
            } else {
                layoutParams.addRule(RelativeLayout.END_OF, vCenter.getId());
                layoutParams.addRule(RelativeLayout.BELOW, vOld.getId());
                vOld = viewLibrary;
            }
            rlApps.addView(viewLibrary, layoutParams);
            // After the last tile, vOld points to it, so the spacer goes below the final row,
            // including a lone left tile. With no categories, vOld stays vCenter.
            if (i == category.size() - 1) vOld = viewLibrary;
        }

        View vSP = new View(getContext());
        // The bottom spacer, a quarter of the screen width tall, lets the last row scroll clear of
        // the bottom edge.
        RelativeLayout.LayoutParams layoutParamsSP = new RelativeLayout.LayoutParams(-1, getResources().getDisplayMetrics().widthPixels / 4);
        layoutParamsSP.addRule(RelativeLayout.BELOW, vOld.getId());
        rlApps.addView(vSP, layoutParamsSP);
    }

    public void addApp(ItemApplication itemApp) {
        for (ViewLibrary libraryView : arrLibraryView) {
            // Tiles with no category are skipped; only the first tile whose category matches gets
            // the app.
            if (libraryView.getItemCategory() == null) continue;
            if (itemApp.getCategory() == libraryView.getItemCategory().getCategory()) {
                libraryView.addApp(itemApp);
                break;
            }
        }
    }

    public void changeLabelColor() {
        int colorLabel = MyShare.getColorLabel(getContext());
        for (ViewLibrary libraryView : arrLibraryView) {
            libraryView.changeColorLabel(colorLabel);
        }
    }

    public ArrayList<ViewLibrary> getArrLibraryView() {
        return arrLibraryView;
    }

    public boolean checkSearchShow() {
        return layoutSearchApp.getVisibility() == VISIBLE;
    }

    public void goneLayoutSearch() {
        layoutSearchApp.setVisibility(GONE);
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();

        for (ViewLibrary libraryView : arrLibraryView) {
            libraryView.screenOn();
        }
    }

    public void changeLabel(String pkg, String className, String name) {
        for (ViewLibrary libraryView : arrLibraryView) {
            libraryView.changeLabel(pkg, className, name);
        }
    }

    public void changeIcon(int type, String pkg, String className, String changeURLIcon) {
        for (ViewLibrary viewGridApps : arrLibraryView) {
            viewGridApps.changeIcon(type, pkg, className, changeURLIcon);
        }
    }

    public void changeCategory(ItemApplication item) {
        // Moves the app: every categorized tile except the matching one hides it, and the matching
        // tile adds it.
        for (ViewLibrary libraryView : arrLibraryView) {// update data lib
            if (libraryView.getItemCategory() == null) continue;
            if (libraryView.getItemCategory().getCategory() != item.getCategory()) {
                libraryView.hideApp(item.getPkg(), item.getClassName());
            } else {
                libraryView.addApp(item);
            }
        }
    }

    @Override
    public void hideApp(String pkg, String className) {
        for (ViewLibrary libraryView : arrLibraryView) {// update data lib
            libraryView.hideApp(pkg, className);
        }
    }

    @Override
    public void removeApp(String pkg) {
        for (ViewLibrary viewGridApps : arrLibraryView) {
            viewGridApps.removeApp(pkg);
        }
    }

    public void updateApp(ItemApplication item) {
        // The suggestion tile is updated as well as the first category tile that matches.
        if (vSuggest != null)
            vSuggest.updateApplication(item);

        for (ViewLibrary viewGridApps : arrLibraryView) {
            if (viewGridApps.getItemCategory() == null)
                continue;
            if (item.getCategory() == viewGridApps.getItemCategory().getCategory()) {
                viewGridApps.updateApplication(item);
                break;
            }
        }
    }

    public void setPageLibraryResult(PageLibraryResult pageLibraryResult) {
        layoutSearchApp.setPageLibraryResult(pageLibraryResult);
    }

    /**
     * Returns true when an open search was closed, so the back press counts as handled.
     */
    public boolean backPress() {
        boolean b = layoutSearchApp.getVisibility() == VISIBLE;
        if (b) viewSearch.stopSearch(true);
        return b;
    }

    public void updateSuggestApp(ItemApplication item) {
        vSuggest.updateAppSave(item);
    }

    /**
     * Increments the page index inherited from PageView.
     */
    public void upPage() {
        this.page++;
    }

    @Override
    public void setPage(int marTop, int page, int allPage, int pageShow) {
        super.setPage(marTop, page, allPage, pageShow);
        layoutSearchApp.addViewSearch(marTop);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewSearch.getLayoutParams();
        // The search bar's top margin is marTop plus 9.1% of the width, and its bottom margin is
        // 3%.
        layoutParams.setMargins(0, (int) (marTop + getResources().getDisplayMetrics().widthPixels * 9.1f / 100), 0, getResources().getDisplayMetrics().widthPixels * 3 / 100);

        // A new blur is inflated on each call. Inserting it at viewSearch's index pushes the
        // search bar one index later, so the blur draws beneath it; its height is marTop plus 28%
        // of the width.
        vBlurTop = (RealtimeBlurView) View.inflate(getContext(), R.layout.layout_blur, null);
        vBlurTop.setGradient(true);
        vBlurTop.setOverlayColor(Color.TRANSPARENT);
        addView(vBlurTop, indexOfChild(viewSearch), new RelativeLayout.LayoutParams(-1, (int) (marTop + getResources().getDisplayMetrics().widthPixels * 28f / 100)));
    }
}
