package com.dranelio.launcherios.widget.view;

import android.view.DragEvent;
import android.view.View;

public final class ViewOrgDragListener implements View.OnDragListener {
    public final ViewOrg owner;

    public ViewOrgDragListener(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    /**
     * Returns ViewOrg.onDragEvent's result, which tells Android whether to keep delivering this
     * drag.
     */
    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        return this.owner.onDragEvent(view, dragEvent);
    }
}
