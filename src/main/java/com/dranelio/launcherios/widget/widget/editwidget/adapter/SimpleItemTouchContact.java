/*
 * Drives drag reordering for an AdapterContact list through ItemTouchHelper. A long press starts a
 * vertical drag, each step over another row reports both positions to the adapter, and lifting a
 * finger anywhere on the list calls the adapter's onUp.
 */
package com.dranelio.launcherios.widget.widget.editwidget.adapter;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchContact extends ItemTouchHelper.Callback {
    private final AdapterContact mAdapter;

    public SimpleItemTouchContact(AdapterContact adapterTouch, RecyclerView rv) {
        mAdapter = adapterTouch;
        // A View holds one OnTouchListener, so this replaces any set earlier on rv. Returning
        // false leaves every event to the RecyclerView's own handling.
        rv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                adapterTouch.onUp();
            }
            return false;
        });
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe flags are still reported above, but with this false no swipe starts from touch, so
        // onSwiped stays empty.
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolderOut, @NonNull RecyclerView.ViewHolder viewHolderIn) {
        // Passes the layout positions of the dragged row and the row under it. Returning true
        // tells ItemTouchHelper the move counts.
        mAdapter.onItemMove(viewHolderOut.getLayoutPosition(), viewHolderIn.getLayoutPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }
}
