/*
 * Builds the top of a search panel: a small centred bar drawn from a drawable, a ViewSearch with
 * fixed theme colours, and a 1 px divider pinned to the bottom. The wrapper only forwards resets
 * and the result listener to that inner ViewSearch.
 */
package com.dranelio.launcherios.widget.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.ViewSearch;

public class ViewSearchWidget extends RelativeLayout {
    private final ViewSearch viewSearch;

    public ViewSearchWidget(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;

        View line = new View(context);
        line.setBackgroundResource(R.drawable.bg_view_close);
        // The bar is 9.6% by 1.3% of screen width and sits 2.4% from the top.
        LayoutParams lp = new LayoutParams(((int) (9.6f * width / 100)), ((int) (1.300f * width / 100)));
        lp.addRule(CENTER_HORIZONTAL);
        lp.setMargins(0, ((int) (2.400f * width / 100)),0,0);
        addView(line, lp);

        viewSearch = new ViewSearch(context);
        viewSearch.setTheme(getResources().getColor(R.color.tv_cancel), Color.parseColor("#e1e1de"), Color.parseColor("#7e7e81"), Color.parseColor("#7e7e81"), Color.parseColor("#7e7e81"), Color.BLACK);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The search view is not anchored to the bar; its 6% top margin alone clears the bar,
        // which ends at 3.7%.
        lp.setMargins(0,width*3/50,0,0);
        addView(viewSearch, lp);

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e0adadad"));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(line,lp);
    }

    public void resetViewSearch() {
        viewSearch.stopSearch(false);
    }

    /**
     * The listener is stored by the inner ViewSearch, not by this wrapper.
     */
    public void setSearchResult(ViewSearch.SearchResult callSearch) {
        viewSearch.setSearchResult(callSearch);
    }
}
