/*
 * Shows the layout settings page inside a vertically overscrolling MyScrollView and serves as its
 * LayoutResult. When the page reports a theme change, the activity returns RESULT_OK and closes.
 */
package com.dranelio.launcherios.widget.ui.layout;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dranelio.launcherios.widget.BaseActivity;
import com.dranelio.launcherios.widget.custom.MyScrollView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ActivityChangeLayout extends BaseActivity implements LayoutResult {
    @Override
    public void onChangeTheme() {
        // RESULT_OK is the only result set here, and it is set only on a theme change.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyScrollView sv = new MyScrollView(this);
        sv.setFillViewport(true);
        sv.setVerticalScrollBarEnabled(false);
        OverScrollDecoratorHelper.setUpOverScroll(sv);

        ViewLayoutChange viewLayoutChange = new ViewLayoutChange(this);
        // This must run before any theme tap, because changeTheme calls the LayoutResult passed in
        // here.
        viewLayoutChange.setSv(sv, this);
        sv.addView(viewLayoutChange, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(sv);
    }

}
