/*
 * Shows three action rows for the current query: maps, store and web search. onSearch stores the
 * text, hides the section when the text is empty, and otherwise shows the section and passes the
 * text to each row. A click sends the stored text to the matching ActionUtils method. Dividers one
 * pixel high, inset from the left, separate the rows.
 */
package com.dranelio.launcherios.widget.view.search.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.search.custom.ItemTextSearch;

public class ViewSearchText extends LinearLayout {
    /**
     * Null until the first onSearch, and updated even when the text is empty.
     */
    private String searchText;
    private final ItemTextSearch vMap;
    private final ItemTextSearch vWeb;
    private final ItemTextSearch vStore;

    public ViewSearchText(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        changeTheme(MyShare.getTheme(context));

        vMap = new ItemTextSearch(context);
        vMap.setOnClickListener(this::searchMap);
        vMap.setData(R.drawable.app_maps);
        // Dividers are added only between rows, giving the order map, divider, store, divider,
        // web.
        addView(vMap, -1, -2);
        addDivider();

        vStore = new ItemTextSearch(context);
        vStore.setOnClickListener(this::searchStore);
        vStore.setData(R.drawable.app_store);
        addView(vStore, -1, -2);
        addDivider();

        vWeb = new ItemTextSearch(context);
        vWeb.setOnClickListener(this::searchWeb);
        vWeb.setData(R.drawable.app_safari);
        addView(vWeb, -1, -2);
    }

    /**
     * The divider is 1 px high with a left margin of 12.8% of width, which is 138 px at 1080 px
     * width.
     */
    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.divider));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , 1);
        layoutParams.setMargins((int) (12.8f * getResources().getDisplayMetrics().widthPixels / 100)
                , 0, 0, 0);
        addView(view, layoutParams);
    }

    /**
     * Each click handler ignores the clicked view and uses the stored text.
     */
    private void searchMap(View view) {
        ActionUtils.actionSearchMap(getContext(), searchText);
    }

    private void searchStore(View view) {
        ActionUtils.actionSearchStore(getContext(), searchText);
    }

    private void searchWeb(View view) {
        ActionUtils.actionSearchWeb(getContext(), searchText);
    }

    /**
     * Unlike the other sections, the themed background goes on this view itself rather than on an
     * inner list.
     */
    public void changeTheme(boolean isLight) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        if (isLight)
            setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search),
                    widthScreen * 3 / 25));
        else
            setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark),
                    widthScreen * 3 / 25));
    }

    /**
     * The text is stored before the empty check, so a later click uses whatever was typed last.
     */
    public void onSearch(String text) {
        searchText = text;
        if (text.isEmpty())
            setVisibility(GONE);
        else {
            if (getVisibility() == GONE)
                setVisibility(VISIBLE);

            vStore.setTextSearch(text);
            vMap.setTextSearch(text);
            vWeb.setTextSearch(text);
        }
    }
}
