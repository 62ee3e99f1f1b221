/*
 * Builds a contact result row: avatar at the start, then call and SMS buttons chained from the
 * end, and the name between them. setContact fills the row, and the buttons act on the stored
 * contact's id. Call dials through ActionUtils. SMS looks up the numbers and texts a single number
 * directly. For several numbers it passes the SMS button's window position and the list to the
 * ContactResult from setContactResult, in the same (x, y, list) form as ViewShowPhone.onShowView.
 */
package com.dranelio.launcherios.widget.view.search.custom;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.AvatarMessage;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.item.ItemPhone;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.ContactUtils;
import com.dranelio.launcherios.widget.view.search.layout.ViewSearchContact;

import java.util.ArrayList;

public class ItemContactSearch extends RelativeLayout {
    private final AvatarMessage avatar;
    private final TextM tvName;
    private final ImageView imSms;
    private final View vDivider;
    /**
     * Set by setContact; while it or its id is null both buttons do nothing.
     */
    private ItemContact itemContact;

    public ItemContactSearch(Context context) {
        super(context);

        int w = getResources().getDisplayMetrics().widthPixels;

        avatar = new AvatarMessage(context);
        // The ids 44 to 46 only need to be unique within this row for the START_OF and ALIGN
        // rules.
        avatar.setId(44);
        int wi = w * 15 / 100;
        LayoutParams params = new LayoutParams(wi, wi);
        params.setMargins(w / 24, w / 24, w / 24, w / 24);
        addView(avatar, params);

        // At 1080 px the padding is 30 px inside each 108 px button, leaving a 48 px icon.
        int padding = (int) (w * 2.8f / 100);

        ImageView imCall = new ImageView(context);
        imCall.setId(45);
        imCall.setOnClickListener(view -> actionCall());
        imCall.setBackgroundResource(R.drawable.sel_item_contact);
        imCall.setImageResource(R.drawable.ic_call);
        imCall.setPadding(padding, padding, padding, padding);
        LayoutParams params_imCall = new LayoutParams(w / 10, w / 10);
        params_imCall.addRule(ALIGN_PARENT_END);
        params_imCall.setMargins(w / 25, 0, w / 25, 0);
        params_imCall.addRule(CENTER_VERTICAL);
        addView(imCall, params_imCall);

        imSms = new ImageView(context);
        imSms.setId(46);
        imSms.setOnClickListener(view -> actionSms());
        imSms.setBackgroundResource(R.drawable.sel_item_contact);
        imSms.setImageResource(R.drawable.ic_sms);
        imSms.setPadding(padding, padding, padding, padding);
        LayoutParams params_imSms = new LayoutParams(w / 10, w / 10);
        // SMS sits before call, and the name before SMS, so the name takes whatever width the two
        // buttons leave.
        params_imSms.addRule(START_OF, imCall.getId());
        params_imSms.setMargins(w / 25, 0, 0, 0);
        params_imSms.addRule(CENTER_VERTICAL);
        addView(imSms, params_imSms);

        // name
        tvName = new TextM(context);
        tvName.setTextSize(COMPLEX_UNIT_PX, w * 3.5f / 100);
        tvName.setTextColor(Color.WHITE);
        tvName.setPadding(0, 0, w / 25, 0);
        // Up to two lines are allowed before the ellipsis, unlike the single-line app rows.
        tvName.setMaxLines(2);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params_name = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params_name.addRule(START_OF, imSms.getId());
        params_name.addRule(ALIGN_TOP, avatar.getId());
        params_name.addRule(ALIGN_BOTTOM, avatar.getId());
        params_name.addRule(END_OF, avatar.getId());
        addView(tvName, params_name);

        vDivider = new View(getContext());
        vDivider.setBackgroundColor(getResources().getColor(R.color.divider));
        LayoutParams params_divider = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // A start margin of 23% of width (248 px at 1080) lines the divider up near the text
        // column, just past the 45 + 162 + 45 px avatar block.
        params_divider.setMargins(w * 23 / 100, 0, w / 25, 0);
        params_divider.addRule(ALIGN_PARENT_BOTTOM);
        addView(vDivider, params_divider);
    }

    private void actionCall() {
        if (itemContact != null && itemContact.getId() != null) {
            ActionUtils.actionCall(getContext(), itemContact.getId());
        }
    }

    private void actionSms() {
        if (itemContact != null && itemContact.getId() != null) {

            // The numbers are read from the contacts provider on every tap, so the result always
            // reflects the current data.
            ArrayList<ItemPhone> itemPhones = ContactUtils.getPhone(getContext().getContentResolver(), itemContact.getId());
            // No numbers does nothing, one number opens SMS directly, and two or more go to the
            // callback.
            if (itemPhones.size() == 0) return;
            if (itemPhones.size() == 1) {
                ActionUtils.actionSms(getContext(), itemPhones.get(0).getPhone());
            } else {
                int[] location = new int[2];
                // The position is the SMS button's top-left corner in window coordinates.
                imSms.getLocationInWindow(location);
                // The ContactResult must be set before a contact with two or more numbers is
                // tapped, since it is called without a check.
                contactResult.onShowNumber(location[0], location[1], itemPhones);
            }
        }
    }

    /**
     * Hides the bottom divider; no method here shows it again.
     */
    public void hideDivider() {
        vDivider.setVisibility(GONE);
    }

    public void setContact(ItemContact itemContact) {
        this.itemContact = itemContact;
        if (itemContact == null) {
            setVisibility(GONE);
            return;
        }
        // Brings back a row that an earlier null contact hid.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        tvName.setText(itemContact.getName());
        avatar.setImage(itemContact.getPhoto(), itemContact.getName());
    }

    private ViewSearchContact.ContactResult contactResult;

    public void setContactResult(ViewSearchContact.ContactResult contactResult) {
        this.contactResult = contactResult;
    }
}
