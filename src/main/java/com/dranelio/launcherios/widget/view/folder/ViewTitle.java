/*
 * Title bar of the open folder, with two modes chosen by setStatus. Ring mode shows an editable
 * field with a clear button over a rounded translucent background. The other mode shows a plain
 * label that takes the edited text. The clear button is shown only while the field is visible and
 * not empty. A new instance starts in ring mode.
 */
package com.dranelio.launcherios.widget.view.folder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class ViewTitle extends RelativeLayout {
    private final TextView tvTitle;
    private final EditText edtTitle;
    private final View vDel;

    public ViewTitle(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        tvTitle = new TextView(context);
        tvTitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        tvTitle.setTextColor(Color.WHITE);
        // Text size is 8% of the screen width in pixels, such as 86 px at w=1080.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 8 / 100);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine();
        addView(tvTitle, -1, -1);

        edtTitle = new EditText(context);
        edtTitle.setBackgroundColor(Color.TRANSPARENT);
        edtTitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        edtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 8 / 100);
        edtTitle.setGravity(Gravity.CENTER);
        edtTitle.setTextColor(Color.WHITE);
        edtTitle.setSingleLine();
        edtTitle.setVisibility(GONE);
        edtTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

        LayoutParams layoutParams = new LayoutParams(-1, -1);
        // The side margins keep the text clear of the delete button: at w=1080 the margin is 108
        // px, while the button takes 54 px plus a 41 px margin.
        layoutParams.setMargins(w / 20 * 2, 0, w / 20 * 2, 0);
        addView(edtTitle, layoutParams);

        vDel = new View(context);
        vDel.setBackgroundResource(R.drawable.ic_del);
        layoutParams = new LayoutParams(w / 20, w / 20);
        layoutParams.setMargins(w / 26, 0, w / 26, 0);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_END);
        addView(vDel, layoutParams);

        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText calls, so the clear button follows the
                // text.
                setVisibilityDel(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vDel.setOnClickListener(v -> {
            edtTitle.setText("");
            // Keeps the keyboard up after clearing; the watcher then hides the button.
            ActionUtils.showKeyboard(getContext(), edtTitle);
        });

        // Starts in ring mode, so the field is visible until setStatus(false) is called.
        setStatus(true);
    }

    private void setVisibilityDel(String s) {
        // A hidden field always hides the button, whatever text is passed.
        if (edtTitle.getVisibility() == GONE) {
            vDel.setVisibility(GONE);
            return;
        }

        if (s.isEmpty())
            vDel.setVisibility(GONE);
        else
            vDel.setVisibility(VISIBLE);
    }

    public EditText getEdtTitle() {
        return edtTitle;
    }

    public String getTitle() {
        return edtTitle.getText().toString();
    }

    public void setStatus(boolean isRing) {
        if (isRing) {
            int w = getResources().getDisplayMetrics().widthPixels;
            // Rounded background with a corner radius of 3% of the screen width.
            setBackground(OtherUtils.bgIcon(Color.parseColor("#8a333333"), w * 3 / 100));
            tvTitle.setVisibility(GONE);
            edtTitle.setVisibility(VISIBLE);
            setVisibilityDel(edtTitle.getText().toString());
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            edtTitle.setVisibility(GONE);
            setVisibilityDel("");
            String s = edtTitle.getText().toString();
            // An empty field leaves the previous label text in place.
            if (!s.isEmpty())
                tvTitle.setText(s);
            tvTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets both views, so switching modes starts from the same text.
     */
    public void setTextTitle(String s) {
        tvTitle.setText(s);
        edtTitle.setText(s);
    }
}
