/*
 * Turns drag events over invisible targets into callbacks on a PageDragResult. setupView lays out
 * a 6 by 4 grid of cells plus left and right edge strips. onStartDrag shows them and onEndDrag
 * hides them. Staying on a cell for 200 ms reports its index. Staying on an edge strip fires a
 * page swipe after 650 ms, then again every 700 ms. Both delays share one Handler and read the
 * isLeft and pos fields at run time. Every drag position is reported in window coordinates.
 * setPageDragResult must be called before any drag, since the callbacks use the listener without a
 * check.
 */
package com.dranelio.launcherios.widget.view;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class MyDragDrop {
    private final RelativeLayout vOrg;
    /**
     * Cells are stored row by row, so a cell's index is row * 4 + column.
     */
    private final ArrayList<View> arrViews;
    private View vStart;
    private PageDragResult pageDragResult;
    private final View vLeft, vRight;
    private final Handler handler;
    private int pos;
    private boolean isLeft;

    public MyDragDrop(RelativeLayout main) {
        this.vOrg = main;
        arrViews = new ArrayList<>();
        vLeft = new View(main.getContext());
        vLeft.setVisibility(View.GONE);
        vLeft.setOnDragListener((v, event) -> onDragBelt(v, event));
        vRight = new View(main.getContext());
        vRight.setVisibility(View.GONE);
        vRight.setOnDragListener((v, event) -> onDragBelt(v, event));
        // The no-argument Handler binds to the creating thread's Looper, so construct this object
        // on a thread that has one.
        handler = new Handler();
    }

    public int getIndexViewStart() {
        return vOrg.indexOfChild(vStart);
    }

    public boolean onDragBelt(View v, DragEvent e) {
        switch (e.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                // The left strip leads to onDragSwipeRight and the right strip to onDragSwipeLeft,
                // as chosen in runnable.
                isLeft = v == vLeft;
                handler.postDelayed(runnable, 650);
                break;
            }
            case DragEvent.ACTION_DRAG_ENDED:
            case DragEvent.ACTION_DRAG_EXITED: {
                // Cancels both pending callbacks, so no swipe or cell report fires after the
                // pointer leaves or the drag ends.
                handler.removeCallbacks(rDrag);
                handler.removeCallbacks(runnable);
                // Every listening view receives DRAG_ENDED, and only the left strip's copy runs
                // onEndDrag, so teardown happens once per drag.
                if (v == vLeft && e.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    onEndDrag();
                }
                break;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                // Event coordinates are local to v, so adding its window position gives window
                // coordinates. For example, a strip at window x 1020 with event x 15 gives 1035.
                int[] l = new int[2];
                v.getLocationInWindow(l);
                float x = e.getX();
                float y = e.getY();
                pageDragResult.onLocation(x + l[0], y + l[1]);
                break;
            }
        }
        // Returning true for every action, including DRAG_STARTED, keeps this view receiving the
        // rest of the drag.
        return true;
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isLeft) {
                pageDragResult.onDragSwipeLeft();
            } else {
                pageDragResult.onDragSwipeRight();
            }
            // Reposts itself, so swipes repeat until an exit or end event removes it.
            handler.postDelayed(runnable, 700);
        }
    };

    public boolean onDragView(View v, DragEvent e) {
        switch (e.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                // Drops the pending report for the previously entered cell, so only the latest
                // cell is reported.
                stopHandler();
                for (int i = 0; i < arrViews.size(); i++) {
                    if (v == arrViews.get(i)) {
                        pos = i;
                        // The report is cancelled only by entering another cell or by stopHandler,
                        // since onDragView ignores exit events.
                        handler.postDelayed(rDrag, 200);
                        break;
                    }
                }
                break;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                int[] l = new int[2];
                v.getLocationInWindow(l);
                float x = e.getX();
                float y = e.getY();
                pageDragResult.onLocation(x + l[0], y + l[1]);
                break;
            }
        }
        return true;
    }

    public void onEndDrag() {
        pageDragResult.onEndDrag();
        vLeft.setVisibility(View.GONE);
        vRight.setVisibility(View.GONE);
        for (View view : arrViews) {
            view.setVisibility(View.GONE);
        }
    }

    public void onStartDrag() {
        vLeft.setVisibility(View.VISIBLE);
        vRight.setVisibility(View.VISIBLE);
        for (View v : arrViews) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private final Runnable rDrag = new Runnable() {
        @Override
        public void run() {
            // pos is read when the callback runs, so it reflects the last cell entered.
            pageDragResult.onDragEnterNum(pos);
        }
    };

    public void setPageDragResult(PageDragResult pageDragResult) {
        this.pageDragResult = pageDragResult;
    }

    /**
     * For a 1080 px screen, gap is 162, extra is 68.04, size is 86 (integer division of 2160 / 25)
     * and height is 263.52. Columns then sit at x = 0, 248, 496, 744, and row i sits at top +
     * 68.04 + 263.52 * i. Calling this twice adds a second set of cells.
     */
    public void setupView(int top) {
        int wScreen = vOrg.getContext().getResources().getDisplayMetrics().widthPixels;
        float gap = wScreen * 3 / 20f;
        float extra = wScreen * 6.3f / 100f;
        int size = wScreen * 2/25;
        float height = wScreen * 24.4f / 100f;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                View v = new View(vOrg.getContext());
                v.setOnDragListener((view, event) -> onDragView(view, event));
                // Truncated height plus one (264 here) covers the 263.52 row pitch, so rows leave
                // no gap.
                vOrg.addView(v, size, (int) height + 1);
                v.setTranslationX((size + gap) * j);
                v.setTranslationY(top + extra + i * height);
                arrViews.add(v);
                v.setVisibility(View.GONE);
                // vStart is the cell at row 0, column 0.
                if (vStart == null) vStart = v;
            }
        }
        vLeft.setTranslationY(top + extra);
        vRight.setTranslationY(top + extra);
        // Each strip is wScreen * 3 / 50 wide (64 px at 1080) and six rows tall, starting at the
        // first row's top.
        vOrg.addView(vLeft, wScreen*3/50, (int) (height*6));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wScreen*3/50, (int) (height*6));
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        vOrg.addView(vRight, lp);
    }

    /**
     * Receives every drag outcome; onDragEnterNum gets the cell index row * 4 + column.
     */
    public interface PageDragResult {
        void onDragEnterNum(int pos);

        void onLocation(float x, float y);

        void onEndDrag();

        void onDragSwipeLeft();

        void onDragSwipeRight();
    }

    /**
     * Cancels only the pending cell report; pending edge swipes are not affected.
     */
    public void stopHandler() {
        handler.removeCallbacks(rDrag);
    }
}
