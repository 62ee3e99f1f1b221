/*
 * Builds one number row for ViewShowPhone: a column with the number type above the number, and a
 * bubble icon at the end. ViewShowPhone creates one per ItemPhone and calls setPhone before adding
 * it. Tapping anywhere in the row opens SMS to the stored number through ActionUtils.
 */
package com.dranelio.launcherios.widget.view.search.custom;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemPhone;
import com.dranelio.launcherios.widget.utils.ActionUtils;

public class ItemViewPhone extends LinearLayout {
    private final TextM tvType;
    private final TextM tvNum;
    /**
     * Null until setPhone runs; taps are ignored until then.
     */
    private ItemPhone phone;

    public ItemViewPhone(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int width = getResources().getDisplayMetrics().widthPixels;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(VERTICAL);
        // Zero width with weight 1 lets the text column take all the width the icon leaves.
        LayoutParams params_layout = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params_layout.setMargins(width / 25, 0, 0, 0);
        addView(layout, params_layout);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_bubble_while);
        imageView.setPadding(width / 25, 0, width / 25, 0);
        // The icon box is 12.5% by 4.5% of width (135 by 48 px at 1080), with width/25 (43 px)
        // padding on each side.
        addView(imageView, (int) (width * 12.5 / 100.0), (int) (width * 4.5f / 100));

        tvType = new TextM(context);
        tvType.setSingleLine();
        tvType.setTextColor(Color.WHITE);
        tvType.setTextSize(COMPLEX_UNIT_PX, width * 3.3f / 100);
        layout.addView(tvType, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tvNum = new TextM(context);
        tvNum.setSingleLine();
        tvNum.setTextColor(Color.parseColor("#b8b8b8"));
        tvNum.setTextSize(COMPLEX_UNIT_PX, width * 2.8f / 100);

        layout.addView(tvNum, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The listener covers the whole row, so the text and the icon both start the SMS.
        setOnClickListener(view -> {
            if (phone != null) {
                ActionUtils.actionSms(getContext(), phone.getPhone());
            }
        });
    }

    public void setPhone(ItemPhone itemPhone) {
        this.phone = itemPhone;
        // getTypeLabelResource turns the phone type constant into a string resource id, so the
        // label shows in the device language.
        tvType.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(itemPhone.getType()));
        tvNum.setText(itemPhone.getPhone());
    }
}
