package com.dranelio.launcherios.widget.view;

import android.view.DragEvent;
import android.view.View;

public final class ViewOrgDragListener implements View.OnDragListener {
    public final ViewOrg owner;

    public ViewOrgDragListener(ViewOrg viewOrg) {
        this.owner = viewOrg;
    }

    /**
     * Hands the event to ViewOrg.onDragDrop and consumes every one, so Android keeps delivering
     * this drag.
     */
    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        this.owner.onDragDrop(dragEvent);
        return true;
    }
}
