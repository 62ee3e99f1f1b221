/*
 * Shows up to ten installed apps whose labels contain the query, under a title row with a toggle
 * that expands the list beyond the first three. setData must run before onSearch: it loads the
 * category names, collects the apps of every library page that has a category, sorts them by
 * lowercase label and hides the section. onSearch reuses ten prebuilt rows, filling matches in
 * sorted order and clearing the rest. The showMore flag, flipped by the toggle and applied by
 * checkShowMore, decides whether rows past the third are visible, and a row click hands its app to
 * the SearchResult set through setSearchResult.
 */
package com.dranelio.launcherios.widget.view.search.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemCategory;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.library.ViewLibrary;
import com.dranelio.launcherios.widget.view.search.SearchResult;
import com.dranelio.launcherios.widget.view.search.custom.ItemAppSearch;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;

public class ViewSearchApp extends RelativeLayout {
    private final TextM tvShowMore;
    private final LinearLayout llApp;
    /**
     * Ten rows are built once in the constructor and reused by every search, so onSearch must
     * never index past nine.
     */
    private final ArrayList<ItemAppSearch> arrAppSearch;
    private final ArrayList<ItemApplication> arrApp = new ArrayList<>();
    private boolean showMore = false;
    /**
     * Stays null until setData runs, and getCategory iterates it, so setData has to come before
     * any onSearch that finds a match.
     */
    private ArrayList<ItemCategory> arrCategory;
    /**
     * Stays null until setSearchResult is called, and row clicks call it directly.
     */
    private SearchResult searchResult;

    public ViewSearchApp(Context context) {
        super(context);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        tvShowMore = new TextM(context);
        tvShowMore.setTextColor(Color.parseColor("#aaffffff"));
        int idShowMore = 554;
        tvShowMore.setId(idShowMore);
        tvShowMore.setText(R.string.show_more);
        // Spacing is a share of screen width: on a 1080 px screen, 4.3% gives 46 px of side
        // padding, and the text size below is 27 px.
        int space = (int) ((4.3f * widthScreen) / 100);
        tvShowMore.setPadding(space, 0, space, 0);
        tvShowMore.setGravity(Gravity.CENTER_VERTICAL);
        tvShowMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.5f * widthScreen) / 100);
        tvShowMore.setOnClickListener(view -> {
            showMore = !showMore;
            checkShowMore();
        });

        // aligned vertically with the title view (id 555)
        LayoutParams layoutParamsSH = new LayoutParams(LayoutParams.WRAP_CONTENT, -1);
        layoutParamsSH.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Id 555 belongs to the title, which is added after this view; RelativeLayout resolves
        // sibling ids when it lays out, so the order of addView does not matter here.
        layoutParamsSH.addRule(RelativeLayout.ALIGN_TOP, 555);
        layoutParamsSH.addRule(RelativeLayout.ALIGN_BOTTOM, 555);
        addView(tvShowMore, layoutParamsSH);

        TextB tvTitle = new TextB(context);
        tvTitle.setId(555);
        int spaceTop = (int) ((1.5f * widthScreen) / 100);
        int space45 = (int) ((4.5f * widthScreen) / 100);
        int space2 = (widthScreen * 2) / 100;
        tvTitle.setPadding(space45, spaceTop, space45, space2);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(R.string.apps);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (widthScreen * 5) / 100);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams layoutParamsTitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title ends where the toggle starts, so a long title is cut with an ellipsis instead
        // of running under it.
        layoutParamsTitle.addRule(RelativeLayout.START_OF, tvShowMore.getId());
        addView(tvTitle, layoutParamsTitle);

        llApp = new LinearLayout(context);
        llApp.setOrientation(LinearLayout.VERTICAL);
        changeTheme(MyShare.getTheme(context));
        llApp.setLayoutTransition(OtherUtils.animLayoutShowMore());

        LayoutParams layoutParamsList = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsList.addRule(RelativeLayout.BELOW, tvTitle.getId());
        // Dividing by 50 is a 2% margin, which is 21 px at 1080 px width.
        int space25 = widthScreen / 50;
        layoutParamsList.setMargins(space25, 0, space25, 0);
        addView(llApp, layoutParamsList);

        arrAppSearch = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ItemAppSearch vAppSearch = new ItemAppSearch(context);
            // Cleared rows hold a null app, so tapping an empty row does nothing.
            vAppSearch.setOnClickListener(view -> {
                ItemApplication app = vAppSearch.getApp();
                if (app != null)
                    searchResult.onOpenApp(app);
            });
            llApp.addView(vAppSearch, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            arrAppSearch.add(vAppSearch);
        }
    }

    /**
     * Returns the name of the first category with this number, or an empty string if none matches.
     */
    private String getCategory(int category) {
        for (ItemCategory itemCategory : arrCategory)
            if (itemCategory.getCategory() == category) {
                return itemCategory.getName();
            }
        return "";
    }

    /**
     * Only the background colour changes with the theme; the second argument is widthScreen * 3 /
     * 25, which is 129 px at 1080 px width.
     */
    public void changeTheme(boolean isLight) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        if (isLight)
            llApp.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search),
                    widthScreen * 3 / 25));
        else
            llApp.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark),
                    widthScreen * 3 / 25));
    }

    public void checkShowMore() {
        if (showMore)
            tvShowMore.setText(R.string.show_less);
        else
            tvShowMore.setText(R.string.show_more);
        // The first three rows are always shown; the rest follow showMore.
        for (int i = 0; i < arrAppSearch.size(); i++)
            if (i < 3)
                arrAppSearch.get(i).setVisibility(true);
            else
                arrAppSearch.get(i).setVisibility(showMore);

    }

    /**
     * An empty query hides the whole section. Matching is a case-insensitive substring test on the
     * label, on the changed label, and on both with combining marks removed. For example, the
     * query "cafe" and the label "Café": NFD splits the é into e plus an accent, removing \p{M}
     * leaves "Cafe", and its lowercase form contains "cafe".
     */
    public void onSearch(String search) {
        if (search.isEmpty())
            setVisibility(GONE);
        else {
            int count = 0;
            for (ItemApplication itemAppNew : arrApp) {
                // labels with combining marks removed
                String keysSimpleUnicode = Normalizer.normalize(itemAppNew.getLabel(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                // The changed label is optional; if it is null, the two tests that use it are
                // skipped.
                String keysChangeSimpleUnicode = null;
                if (itemAppNew.getLabelChange() != null)
                    keysChangeSimpleUnicode = Normalizer.normalize(itemAppNew.getLabelChange(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                if (itemAppNew.getLabel().toLowerCase().contains(search.toLowerCase()) ||
                        (itemAppNew.getLabelChange() != null && itemAppNew.getLabelChange().toLowerCase().contains(search.toLowerCase())) ||
                        (keysSimpleUnicode != null && keysSimpleUnicode.toLowerCase().contains(search.toLowerCase())) ||
                        (keysChangeSimpleUnicode != null && keysChangeSimpleUnicode.toLowerCase().contains(search.toLowerCase()))) {
                    if (getVisibility() == GONE)
                        setVisibility(VISIBLE);

                    // The last argument shows the row at once only if it is among the first three
                    // or the list is expanded.
                    arrAppSearch.get(count).setApp(itemAppNew, getCategory(itemAppNew.getCategory()), count < 3 || showMore);

                    count++;
                    // Stopping at ten keeps count inside arrAppSearch.
                    if (count == 10)
                        break;
                }
            }
            if (count == 0) {
                setVisibility(GONE);
            } else {
                // With three or fewer results there is nothing to expand. INVISIBLE rather than
                // GONE keeps the toggle's space.
                if (count < 4)
                    tvShowMore.setVisibility(INVISIBLE);
                else
                    tvShowMore.setVisibility(VISIBLE);
                // This empties the rows left over from a longer earlier search.
                for (int i = count; i < 10; i++) {
                    arrAppSearch.get(i).setApp(null, null, false);
                }
            }
        }
    }

    /**
     * Only pages whose category is not null add apps. Sorting by lowercase label means the
     * ten-result cap keeps the first ten matches in alphabetical order, ignoring case.
     */
    public void setData(ArrayList<ViewLibrary> arrViewLibrary) {
        arrCategory = MyShare.getCategory(getContext());
        showMore = false;
        checkShowMore();
        setVisibility(GONE);
        arrApp.clear();
        for (ViewLibrary vLib : arrViewLibrary)
            if (vLib.getItemCategory() != null)
                arrApp.addAll(vLib.getArrApps());
        Collections.sort(arrApp, (itemAppNew, t1) -> itemAppNew.getLabel().toLowerCase().compareTo(t1.getLabel().toLowerCase()));
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }
}
