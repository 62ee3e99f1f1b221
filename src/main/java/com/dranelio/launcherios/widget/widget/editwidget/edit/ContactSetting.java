/*
 * Editor for a contact widget. After setViewWidget, a RecyclerView at the bottom lists the widget
 * item's contacts; the number passed to the adapter depends on whether the widget shows a small,
 * big or other contact view. Tapping a row remembers its position and asks the host for a contact,
 * which comes back through updateContact and replaces that row. The list's touch helper comes from
 * SimpleItemTouchContact. onClose copies the adapter's list into the widget item and redraws the
 * widget.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetContact;
import com.dranelio.launcherios.widget.widget.W_contact.custom.ViewContactBig;
import com.dranelio.launcherios.widget.widget.W_contact.custom.ViewContactSmall;
import com.dranelio.launcherios.widget.widget.editwidget.adapter.AdapterContact;
import com.dranelio.launcherios.widget.widget.editwidget.adapter.SimpleItemTouchContact;

@SuppressLint("ViewConstructor")
public class ContactSetting extends BaseSetting {
    /**
     * Created only in setData, so it is null until setViewWidget runs; onClose and updateContact
     * depend on it.
     */
    private AdapterContact adapterContact;
    private final RecyclerView rvContact;
    private final TextM tvC;

    public ContactSetting(Context context) {
        super(context);
        int widthSc = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) (widthSc * 3.7f / 100);


        rvContact = new RecyclerView(getContext());
        rvContact.setId(155);
        rvContact.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Full width, 49.5% of the width tall, pinned to the card's bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) (widthSc * 49.5f / 100));
        int mar = (int) (widthSc * 3.8f / 100);
        layoutParams.setMargins(mar, 0, mar, (int) (widthSc * 4.4f / 100));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(rvContact, layoutParams);

        tvC = new TextM(getContext());
        tvC.setId(134);
        // The "contacts" label is shown in upper case above the list.
        tvC.setText(context.getString(R.string.contacts).toUpperCase());
        tvC.setTextColor(Color.parseColor("#98989e"));
        tvC.setTextSize(TypedValue.COMPLEX_UNIT_PX, (widthSc * 2.8f / 100));

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
        params1.addRule(RelativeLayout.ABOVE, rvContact.getId());
        params1.setMargins((int) (widthSc * 8.2f / 100), 0, 0, (int) (widthSc * 2.2f / 100));
        rootLayout.addView(tvC, params1);

        TextM tvContent = new TextM(getContext());
        tvContent.setText(R.string.contact_content);
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (widthSc * 2.8f / 100));
        tvContent.setTextColor(Color.parseColor("#8e8e8f"));

        // Full width and height between the header (id 121) and the contacts label.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams1.setMargins(margin, 0, margin, 0);
        layoutParams1.addRule(RelativeLayout.BELOW, 121);
        layoutParams1.addRule(RelativeLayout.ABOVE, tvC.getId());

        rootLayout.addView(tvContent, layoutParams1);

    }


    /**
     * Position of the last tapped row, kept so updateContact replaces the row the user chose.
     */
    private int posClick;

    /**
     * np is passed to the adapter; 1 (small view) leaves the list without the rounded gray
     * background.
     */
    private void setData(int np) {
        if (np != 1) {
            rvContact.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"),
                    getResources().getDisplayMetrics().widthPixels * 12.4f / 100));
        }
        adapterContact = new AdapterContact(((ItemWidgetContact) viewWidget.getApps()).getArrContact(),
                np, pos -> {
            posClick = pos;
            onWidgetSetting.onPickContact(ContactSetting.this);
        });
        rvContact.setAdapter(adapterContact);
        rvContact.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Attaches the touch callback, bound to the same adapter and list, so touch actions on
        // rows act on the adapter's data.
        SimpleItemTouchContact simpleItemTouchCallback = new SimpleItemTouchContact(adapterContact, rvContact);
        ItemTouchHelper itemTouch = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouch.attachToRecyclerView(rvContact);
    }

    @Override
    public void onClose() {
        super.onClose();
        ((ItemWidgetContact) viewWidget.getApps()).updateList(adapterContact.getArrContact());
        ((ViewWidgetContact) viewWidget).updateView();
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        int nP;
        setTitle(R.drawable.contact_icon, viewWidget.getApps().getLabel(), R.string.contacts);
        ViewWidgetContact viewWidgetContact = (ViewWidgetContact) viewWidget;
        if (viewWidgetContact.getBaseViewContact() instanceof ViewContactSmall) {
            nP = 1;
            tvC.setVisibility(View.GONE);
        } else if (viewWidgetContact.getBaseViewContact() instanceof ViewContactBig) {
            nP = 6;
            tvC.setVisibility(View.VISIBLE);
        } else {
            nP = 4;
            tvC.setVisibility(View.VISIBLE);
        }
        setData(nP);
    }

    /**
     * Replaces the row at the last tapped position with the contact the host picked.
     */
    public void updateContact(ItemContact contact) {
        adapterContact.changeData(posClick, contact);
    }
}
