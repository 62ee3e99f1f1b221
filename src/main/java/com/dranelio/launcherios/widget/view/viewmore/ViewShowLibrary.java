/*
 * Shows a full-screen overlay with a tappable title above a scrollable grid of apps. setData sets
 * the title, sizes the grid for the number of rows it needs and builds it through
 * PageShowAppLibrary. This view is that page's ItemAppClick, so every tap on the background, title
 * or page closes through OnShowLibraryResult, and a cell tap opens its app. setOnShowLibraryResult
 * must be called before any tap, because the callbacks use it without checking it.
 */
package com.dranelio.launcherios.widget.view.viewmore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

@SuppressLint("ViewConstructor")
public class ViewShowLibrary extends RelativeLayout implements View.OnClickListener, PageShowAppLibrary.ItemAppClick {
    private final PageShowAppLibrary rlApp;
    private final TextB tvTitle;
    private OnShowLibraryResult onShowLibraryResult;

    public ViewShowLibrary(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#30000000"));
        // A tap on the dim background outside the content closes the overlay.
        setOnClickListener(this);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT with CENTER_VERTICAL centres short content on screen; taller content
        // scrolls.
        layoutParams.addRule(CENTER_VERTICAL);
        addView(scrollView, layoutParams);
        // Adds an edge bounce effect to the scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvTitle = new TextB(context);
        tvTitle.setOnClickListener(v -> {
            onShowLibraryResult.onClose();
        });
        tvTitle.setPadding(getResources().getDisplayMetrics().widthPixels * 8 / 100,
                getResources().getDisplayMetrics().widthPixels * 18 / 100,
                getResources().getDisplayMetrics().widthPixels * 8 / 100,
                getResources().getDisplayMetrics().widthPixels * 4 / 100);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 15);
        tvTitle.setTextColor(Color.WHITE);
        linearLayout.addView(tvTitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rlApp = new PageShowAppLibrary(context);
        // Routes the page's cell and background taps through the methods below.
        rlApp.setItemAppClick(this);
        linearLayout.addView(rlApp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    @Override
    public void onAppClick(ItemApplication itemApplication) {
        onShowLibraryResult.onOpenApp(itemApplication);
    }

    @Override
    public void onClick(View v) {
        onShowLibraryResult.onClose();
    }

    @Override
    public void onCloseApp() {
        onShowLibraryResult.onClose();
    }

    public void setData(String title, ArrayList<ItemApplication> arrayList) {
        tvTitle.setText(title);
        // This cast works because rlApp was added to a LinearLayout in the constructor.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlApp.getLayoutParams();
        float hApp = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;
        // Height is set before the grid is built. For example, 8 apps give 8 / 4 = 2 rows
        // of hApp.
        float height = (arrayList.size() / 4) * hApp;
        // A partial last row still takes a full row, so 9 apps give 2 * hApp + hApp = 3 rows.
        if (arrayList.size() % 4 != 0) {
            height += hApp;
        }
        layoutParams.height = (int) height;
        rlApp.setArrApp(arrayList);
    }

    public void setOnShowLibraryResult(OnShowLibraryResult onShowLibraryResult) {
        this.onShowLibraryResult = onShowLibraryResult;
    }
}
