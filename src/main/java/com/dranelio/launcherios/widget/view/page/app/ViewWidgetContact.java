/*
 * Shows a contact widget in small, medium or big form inside the overlay layer and passes a tapped
 * number to ActionUtils.actionCall. setApps picks the inner view by size, binds the item, forwards
 * its touch callback to itemTouchResult and applies the theme read from MyShare. Every other
 * method uses that inner view, so setApps must run first. For dragging, it sends an empty
 * plain-text clip with cv as both the shadow source and the local state.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_contact.custom.BaseViewContact;
import com.dranelio.launcherios.widget.widget.W_contact.custom.ViewContactBig;
import com.dranelio.launcherios.widget.widget.W_contact.custom.ViewContactMedium;
import com.dranelio.launcherios.widget.widget.W_contact.custom.ViewContactSmall;

public class ViewWidgetContact extends ViewWidgetAds {
    private BaseViewContact baseViewContact;

    public ViewWidgetContact(Context context) {
        super(context);
    }

    /**
     * isLight chooses one of two card colours and is also passed to the contact view as its theme.
     */
    public void changeTheme(boolean isLight) {
        // This needs baseViewContact, so it can only run after setApps has created it.
        baseViewContact.setTheme(isLight);
        if (isLight) {
            cv.setCardBackgroundColor(Color.parseColor("#f2ffffff"));
        } else {
            cv.setCardBackgroundColor(Color.parseColor("#f0111111"));
        }
    }

    public BaseViewContact getBaseViewContact() {
        return baseViewContact;
    }

    @Override
    public Drawable getDrawableIm() {
        // The drawable wraps the bitmap OtherUtils.loadBitmapFromView produces from cv, using this
        // view's resources for density.
        Bitmap bitmap = OtherUtils.loadBitmapFromView(cv);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void makeClipData() {
        final ClipData.Item item = new ClipData.Item("");
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData data = new ClipData("", clipDescription, item);
        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(cv);
        startDrag(data, dragShadow, cv, 0);
    }

    /**
     * A null or empty number is ignored. After a call is requested, the inner view's number is
     * reset through resetPhone.
     */
    public void onClick() {
        String phone = baseViewContact.getPhoneClick();
        if (phone != null && !phone.isEmpty()) {
            ActionUtils.actionCall(getContext(), phone);
            baseViewContact.resetPhone();
        }
    }

    public void resetPhoneClick() {
        baseViewContact.resetPhone();
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        checkAds();
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        ItemWidgetContact itemWidgetContact = (ItemWidgetContact) item;
        // Any size other than small or medium gets the big view.
        if (itemWidgetContact.getSizeView() == BaseItem.SIZE_SMALL) {
            baseViewContact = new ViewContactSmall(getContext());
        } else if (itemWidgetContact.getSizeView() == BaseItem.SIZE_MEDIUM) {
            baseViewContact = new ViewContactMedium(getContext());
        } else {
            baseViewContact = new ViewContactBig(getContext());
        }
        baseViewContact.setData(itemWidgetContact);
        // Touches inside the inner view are reported as touch-downs on this whole widget.
        baseViewContact.setItemTouchResult(() -> {
            itemTouchResult.onTouchDown(ViewWidgetContact.this);
        });
        rlView.addView(baseViewContact, -1, -1);

        changeTheme(MyShare.getTheme(getContext()));
    }

    public void updateView() {
        // Rebinds the current item to the existing inner view without rebuilding it.
        baseViewContact.setData((ItemWidgetContact) apps);
    }
}
