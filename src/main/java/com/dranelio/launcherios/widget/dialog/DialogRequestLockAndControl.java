/*
 * Shows a prompt with a title from R.string.download, a message and an image chosen by the caller,
 * and Agree and Cancel buttons stacked vertically. The constructor stores the content and image
 * resource ids and the DialogResult callback. onCreate builds the layout in code, scaled to the
 * screen width. Both buttons go to onClick, which reports onAction for Agree or onCancel otherwise
 * and then closes the dialog.
 */
package com.dranelio.launcherios.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class DialogRequestLockAndControl extends BaseDialog {
    /**
     * May be null, in which case onClick only closes the dialog.
     */
    private final DialogResult dialogResult;
    /**
     * String and drawable resource ids that are passed directly to setText and setImageResource,
     * so they must name existing resources.
     */
    private final int content;
    private final int image;

    public DialogRequestLockAndControl(Context context, int content, int image, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.content = content;
        this.image = image;
    }

    /**
     * Id 123 (Agree) maps to onAction, and any other id, here Cancel's 124, maps to onCancel.
     * cancel() runs after the callback in every case, with no fade.
     */
    private void onClick(View view) {
        if (dialogResult != null) {
            if (view.getId() == 123) {
                dialogResult.onAction();
            } else {
                dialogResult.onCancel();
            }
        }
        cancel();
    }

    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The panel scales with the screen width as in the rename dialog: at 1080 px the panel is
        // 777 px wide and padding is 43 px.
        final int szScreen = getContext().getResources().getDisplayMetrics().widthPixels;

        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lMain = new LinearLayout(getContext());
        lMain.setOrientation(LinearLayout.VERTICAL);
        lMain.setGravity(Gravity.CENTER_HORIZONTAL);
        lAll.addView(lMain, 72 * szScreen / 100, -2);
        setContentView(lAll);

        final int padding = szScreen / 25;
        lMain.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextB txtTitle = new TextB(getContext());
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-2, -2);
        ll.setMargins(padding, 4 * padding / 3, padding, padding / 6);
        lMain.addView(txtTitle, ll);
        txtTitle.setText(R.string.download);
        txtTitle.setSingleLine();
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTitle.setSelected(true);

        TextM txtContent = new TextM(getContext());
        txtContent.setText(content);
        txtContent.setGravity(Gravity.CENTER_HORIZONTAL);
        txtContent.setTextColor(Color.BLACK);
        txtContent.setEllipsize(TextUtils.TruncateAt.END);
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 3.3 * szScreen / 100);
        ll = new LinearLayout.LayoutParams(-2, -2);
        ll.setMargins(padding, 0, padding, 4 * padding / 3);
        lMain.addView(txtContent, ll);

        ImageView mImg = new ImageView(getContext());
        mImg.setImageResource(image);
        // The image box is 70% of the screen width with a 1024:500 aspect ratio. At 1080 px that
        // is 756 by 369 px, because 756*500/1024 = 369.14 is truncated.
        ll = new LinearLayout.LayoutParams(70 * szScreen / 100, (70 * szScreen / 100) * 500 / 1024);
        ll.setMargins(0, 0, 0, padding);
        lMain.addView(mImg, ll);

        lMain.addView(vDivider(), -1, 1);

        TextB txtAgree = new TextB(getContext());
        txtAgree.setId(123);
        txtAgree.setTextColor(Color.parseColor("#3478f6"));
        txtAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        txtAgree.setText(R.string.agree_app);
        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRequestLockAndControl.this.onClick(v);
            }
        });
        txtAgree.setGravity(Gravity.CENTER);
        // Agree and Cancel each take the full width and a height of 11.5% of the screen width,
        // with 1 px dividers between them.
        lMain.addView(txtAgree, -1, (int) ((float) 11.5 * szScreen / 100));
        lMain.addView(vDivider(), -1, 1);

        TextM txtCancel = new TextM(getContext());
        txtCancel.setId(124);
        txtCancel.setTextColor(Color.parseColor("#3478f6"));
        txtCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        txtCancel.setText(R.string.cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRequestLockAndControl.this.onClick(v);
            }
        });
        txtCancel.setGravity(Gravity.CENTER);
        lMain.addView(txtCancel, -1, (int) ((float) 11.5 * szScreen / 100));
    }
}
