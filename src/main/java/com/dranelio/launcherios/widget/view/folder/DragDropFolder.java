/*
 * Tracks a drag over an open folder panel and turns pointer positions into DragResult callbacks:
 * entering or leaving the panel, hovering over one of nine grid cells, and dwelling near a side
 * edge. dragStatus is a small state machine that makes most callbacks fire once per transition. A
 * Handler schedules delayed work: repeated page swipes (a 650 ms wait, then every 700 ms) and a
 * folder close 500 ms after leaving. fistOpen resets the state, and onEnd cancels every pending
 * runnable, which stops the self-repeating swipe loop.
 */
package com.dranelio.launcherios.widget.view.folder;

import static com.dranelio.launcherios.widget.view.folder.DragDropFolder.DragStatus.*;

import android.os.Handler;

public class DragDropFolder {
    private final DragResult dragResult;
    private DragStatus dragStatus;
    /**
     * Last grid cell reported to onChangeIcon, or -1 for none, so each cell is reported only once
     * while hovering over it.
     */
    private int oldNum = -1;
    /**
     * Runs after 500 ms outside the panel; resetting to FIST_OPEN makes later moves outside the
     * panel do nothing.
     */
    private final Runnable rCloseFolder = new Runnable() {
        @Override
        public void run() {
            dragStatus = FIST_OPEN;
            dragResult.onCloseFolder();
        }
    };

    private final Runnable rLeft = new Runnable() {
        @Override
        public void run() {
            dragResult.onDragSwipeLeft();
            // Reposts itself, so swiping repeats every 700 ms until removeCallbacks in onDragMove
            // or onEnd.
            handler.postDelayed(rLeft, 700);
        }
    };
    private final Runnable rRight = new Runnable() {
        @Override
        public void run() {
            dragResult.onDragSwipeRight();
            handler.postDelayed(rRight, 700);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object.
     */
    private final Handler handler = new Handler();

    public DragDropFolder(DragResult dragResult) {
        this.dragResult = dragResult;
        fistOpen();
    }

    public void fistOpen(){
        oldNum = -1;
        dragStatus = FIST_OPEN;
    }

    public void onDragMove(float x, float y, float screenHeight, float screenWidth) {
        // The folder panel is 77% wide and 85.7% tall, in screen widths, centered vertically
        float height = 85.7f * screenWidth / 100;
        // Example with screenWidth 1000 and screenHeight 2000: height 857 and evY 571.5, so the
        // panel spans x 115..885 and y 571.5..1428.5.
        float evY = (screenHeight - height) / 2;
        if (x > 11.5f * screenWidth / 100 && x < 88.5f * screenWidth / 100 && y > evY && y < screenHeight - evY) {
            // Coming back inside before the 500 ms delay cancels the pending close.
            handler.removeCallbacks(rCloseFolder);
            if (dragStatus == FIST_OPEN || dragStatus == OUT_FOLDER) {
                dragResult.onEnterFolder();
                dragStatus = CHANGE_ICON;
            }

            // Near the left or right edge, keep swiping pages while the drag stays there
            if (x < 18.5 * screenWidth / 100) {
                // The status guard schedules the swipe only on arrival at the edge; later moves
                // inside the zone just return.
                if (dragStatus != LEFT_SWIPE) {
                    dragStatus = LEFT_SWIPE;
                    handler.postDelayed(rLeft, 650);
                }
                return;
            }

            if (x > 81.5f * screenWidth / 100) {
                if (dragStatus != RIGHT_SWIPE) {
                    dragStatus = RIGHT_SWIPE;
                    handler.postDelayed(rRight, 650);
                }
                return;
            }

            // Between the edge zones, any running swipe loop is cancelled.
            dragStatus = CHANGE_ICON;
            handler.removeCallbacks(rLeft);
            handler.removeCallbacks(rRight);

            // Map the position to a cell of the 3x3 icon grid
            boolean row1 = evY + 8.0f * screenWidth / 100 < y && evY + 23.0f * screenWidth / 100 > y;
            boolean row2 = evY + 32.4f * screenWidth / 100 < y && evY + 47.4f * screenWidth / 100 > y;
            boolean row3 = evY + 55.8f * screenWidth / 100 < y && evY + 70.8f * screenWidth / 100 > y;

            // Gaps between cells leave newNum at -1, which keeps the last reported cell. Example
            // with screenWidth 1000: x 500 falls in the middle column (425..575), and y evY+400
            // falls in row 2 (324..474), so the cell is 4.
            int newNum = -1;
            if (x > 19.5f * screenWidth / 100 && x < 34.5f * screenWidth / 100) {
                if (row1) newNum = 0;
                else if (row2) newNum = 3;
                else if (row3) newNum = 6;
            } else if (x > 42.5f * screenWidth / 100 && x < 57.5f * screenWidth / 100) {
                if (row1) newNum = 1;
                else if (row2) newNum = 4;
                else if (row3) newNum = 7;
            } else if (x > 65.5f * screenWidth / 100 && x < 80.5f * screenWidth / 100) {
                if (row1) newNum = 2;
                else if (row2) newNum = 5;
                else if (row3) newNum = 8;
            }
            if (newNum != -1 && oldNum != newNum) {
                oldNum = newNum;
                dragResult.onChangeIcon(newNum);
            }
        } else if (dragStatus != FIST_OPEN) {
            handler.removeCallbacks(rLeft);
            handler.removeCallbacks(rRight);

            // onExitFolder fires once per exit, and the close is scheduled once.
            if (dragStatus != OUT_FOLDER) {
                dragResult.onExitFolder();
                dragStatus = OUT_FOLDER;
                handler.postDelayed(rCloseFolder, 500);
            }
        }
    }

    /**
     * Leaves dragStatus and oldNum unchanged; fistOpen resets them.
     */
    public void onEnd() {
        handler.removeCallbacks(rRight);
        handler.removeCallbacks(rLeft);
        handler.removeCallbacks(rCloseFolder);
    }

    public interface DragResult{
        void onDragSwipeLeft();
        void onDragSwipeRight();
        void onChangeIcon(int position);
        void onEnterFolder();
        void onExitFolder();
        void onCloseFolder();
    }

    enum DragStatus {
        FIST_OPEN,
        OUT_FOLDER,
        LEFT_SWIPE,
        RIGHT_SWIPE,
        CHANGE_ICON
    }
}
