/*
 * Shows up to eight app shortcuts that match a search, in a themed panel under a title row that
 * has a rotating arrow. setData stores the full app list, copies it into arrFilter and fills the
 * cells with its first entries. onSearch then refills arrFilter from arrApp with every app whose
 * label or changed label contains the text, and reloads the cells. The top four cells are always
 * shown; the bottom four show only when the panel is expanded and there are more than four
 * matches, which showViewBot enforces. setData must run before onSearch or an arrow tap, and
 * setSearchResult before a cell tap, because these read those fields directly.
 */
package com.dranelio.launcherios.widget.view.search.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;
import com.dranelio.launcherios.widget.view.search.SearchResult;

import java.text.Normalizer;
import java.util.ArrayList;

public class ViewSuggest extends RelativeLayout {
    private final ImageView imMore;
    private final ArrayList<ViewApp> arrView = new ArrayList<>();
    /**
     * arrApp is the list passed to setData, held as given; arrFilter is a separate list made on
     * the first setData and then cleared and refilled in place.
     */
    private ArrayList<ItemApplication> arrApp, arrFilter;
    private final LinearLayout llBot;
    /**
     * Expanded state of the bottom row: the arrow toggles it, and showViewBot resets it to false
     * when there are four or fewer matches.
     */
    private boolean showMore = false;
    private SearchResult searchResult;
    private final RelativeLayout rlDown;

    public ViewSuggest(Context context) {
        super(context);

        int screenW = getResources().getDisplayMetrics().widthPixels;
        imMore = new ImageView(context);
        // The ids let RelativeLayout rules refer to siblings; the arrow's rules below point at id
        // 555, the title added next, because rules are resolved at layout time and not when the
        // view is added.
        imMore.setId(554);
        // 4.3% of screen width on each side, for example (int) 46.44 = 46 px on a 1080 px screen.
        imMore.setPadding((int) (4.3f * screenW / 100), 0, (int) (4.3f * screenW / 100), 0);
        imMore.setImageResource(R.drawable.ic_next);
        // Flips the state before calling showViewBot; if that resets showMore to false, the else
        // branch still rotates the arrow back to 0.
        imMore.setOnClickListener(v -> {
            // A centre pivot makes the arrow spin in place; 90 degrees marks the expanded state.
            v.setPivotX(v.getWidth() / 2);
            v.setPivotY(v.getHeight() / 2);
            showMore = !showMore;
            showViewBot();
            if (showMore) {
                v.animate().rotation(90f).setDuration(300).start();
            } else {
                v.animate().rotation(0f).setDuration(300).start();
            }
        });
        // The height is set to MATCH_PARENT, but the top and bottom rules tie the arrow to the
        // title, so it spans only the title row.
        LayoutParams params = new LayoutParams((int) (10.5f * screenW / 100), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        params.addRule(ALIGN_TOP, 555);
        params.addRule(ALIGN_BOTTOM, 555);
        addView(imMore, params);

        TextB textB = new TextB(context);
        textB.setId(555);
        textB.setPadding((int) (4.5f * screenW / 100), (int) (1.5f * screenW / 100), (int) (4.5f * screenW / 100), screenW * 2 / 100);
        textB.setTextColor(Color.WHITE);
        textB.setText(R.string.siri_suggestions);
        // The text size is 5% of screen width in pixels, for example 54 px on a 1080 px screen.
        textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 5 / 100);
        textB.setSingleLine();
        textB.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title ends at the arrow's start edge, so long text is cut with an ellipsis before it
        // reaches the arrow.
        params1.addRule(START_OF, imMore.getId());
        addView(textB, params1);

        rlDown = new RelativeLayout(context);
        // This has to come after rlDown is created, because changeTheme sets rlDown's background.
        changeTheme(MyShare.getTheme(context));
        rlDown.setLayoutTransition(OtherUtils.animLayoutShowMore());
        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(BELOW, textB.getId());
        params2.setMargins(screenW / 50, 0, screenW / 50, 0);
        addView(rlDown, params2);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(556);
        LayoutParams params3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(screenW / 50, (int) (screenW * 2.3f / 100), 0, 0);
        rlDown.addView(linearLayout, params3);

        llBot = new LinearLayout(context);
        llBot.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params4 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(BELOW, linearLayout.getId());
        params4.setMargins(screenW / 50, 0, 0, screenW / 50);
        rlDown.addView(llBot, params4);

        // Integer arithmetic is done before the float conversion: 1080 * 23 / 100 = 248. hApp
        // keeps its fraction, 263.52, until it is cast to 263.
        float wApp = getResources().getDisplayMetrics().widthPixels * 23 / 100;
        float hApp = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;
        // The eight cells are created once: cells 0-3 go in the top row and 4-7 in llBot. arrView
        // keeps them in order, so cell i shows match i.
        for (int i = 0; i < 8; i++) {
            ViewApp viewApp = new ViewApp(getContext());
            // The app is read at tap time, so the tap opens whatever setApps last gave this cell.
            viewApp.setOnClickListener(v -> {
                searchResult.onOpenApp((ItemApplication) viewApp.getApps());
            });
            if (i < 4) {
                linearLayout.addView(viewApp, (int) wApp, (int) hApp);
            } else {
                llBot.addView(viewApp, (int) wApp, (int) hApp);
            }
            arrView.add(viewApp);
        }
    }

    /**
     * With four or fewer matches, llBot is hidden and the expanded state is collapsed. Otherwise
     * llBot follows showMore.
     */
    private void showViewBot() {
        if (arrFilter.size() <= 4) {
            llBot.setVisibility(GONE);
            if (showMore) {
                showMore = false;

                imMore.animate().rotation(0f).setDuration(300).start();
            }
        } else {
            if (showMore) {
                llBot.setVisibility(VISIBLE);
            } else {
                llBot.setVisibility(GONE);
            }
        }
    }

    /**
     * The corner size is screenW * 3 / 25, which is 12% of the width, for example 129 px on 1080
     * px.
     */
    public void changeTheme(boolean isLight) {
        int screenW = getResources().getDisplayMetrics().widthPixels;
        if (isLight) {
            rlDown.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), screenW * 3 / 25));
        } else {
            rlDown.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark), screenW * 3 / 25));
        }
    }

    public void onSearch(String text) {

        // Hides the panel when there are no apps, or when setData has not yet created arrFilter.
        if (arrApp.size() == 0 || arrFilter == null) {
            setVisibility(GONE);
            return;
        }
        // arrFilter must stay a different list from arrApp, since clearing it here would otherwise
        // empty the source being looped over.
        arrFilter.clear();

        for (ItemApplication application : arrApp) {
            String labelNoAccent = null;
            String labelChangeNoAccent = null;
            // NFD splits accented letters into a base letter plus combining marks, and \p{M}
            // removes the marks, so "Café" becomes "Cafe" and matches "cafe".
            labelNoAccent = Normalizer.normalize(application.getLabel(), Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "");
            if (application.getLabelChange() != null) {
                labelChangeNoAccent = Normalizer.normalize(application.getLabelChange(), Normalizer.Form.NFD)
                        .replaceAll("\\p{M}", "");
            }

            // Both sides are lowercased before the substring test. Empty text matches every app,
            // because contains("") is true.
            if (application.getLabel().toLowerCase().contains(text.toLowerCase())
                    || (application.getLabelChange() != null
                    && application.getLabelChange().toLowerCase().contains(text.toLowerCase()))
                    || (labelNoAccent != null && labelNoAccent.toLowerCase().contains(text.toLowerCase()))
                    || (labelChangeNoAccent != null && labelChangeNoAccent.toLowerCase().contains(text.toLowerCase()))) {
                arrFilter.add(application);
            }
        }

        if (arrFilter.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Only the first eight matches get cells; leftover cells get null.
            showViewBot();

            for (int i = 0; i < arrView.size(); i++) {
                if (i < arrFilter.size()) {
                    arrView.get(i).setApps(arrFilter.get(i));
                } else {
                    arrView.get(i).setApps(null);
                }
            }
        }
    }

    /**
     * Shows the unfiltered list and resets arrFilter to all apps, so a later arrow tap counts
     * every app.
     */
    public void setData(ArrayList<ItemApplication> arrItem) {
        arrApp = arrItem;
        if (arrApp.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (arrFilter == null) {
                arrFilter = new ArrayList<>(arrApp);
            } else {
                arrFilter.clear();
                arrFilter.addAll(arrApp);
            }

            for (int i = 0; i < arrView.size(); i++) {
                if (i < arrApp.size()) {
                    arrView.get(i).setApps(arrApp.get(i));
                } else {
                    arrView.get(i).setApps(null);
                }
            }

            // Restores bottom-row visibility from the current expanded state and match count.
            showViewBot();

        }
    }

    /**
     * The eight cell listeners read this field when tapped.
     */
    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }
}
