/*
 * Shows a non-cancelable rename prompt with a title, an explanatory line, a single-line field
 * prefilled with the current name, and Cancel and Save buttons side by side. The constructors
 * store the name, the optional title and content string resources and the NameResult callback, and
 * set up a transparent window with no title. onCreate then builds the whole view tree in code,
 * sized from the screen width, and focuses the field and shows the keyboard. Both buttons go to
 * onClick, which hides the keyboard and fades the layout out. For Save with non-empty text it also
 * passes the new name to NameResult, and then it closes the dialog.
 */
package com.dranelio.launcherios.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class DialogRenameWidget extends Dialog {
    /**
     * Receives the edited name; it is invoked only from the fade end action in onClick.
     */
    private final NameResult nameResult;
    /**
     * The root layout and the text field are fields rather than locals because onClick needs them
     * after onCreate: lAll is faded out, and edt supplies the text and the window token.
     */
    private LinearLayout lAll;
    private EditText edt;
    /**
     * Initial text for the field; null leaves the field empty so only the hint shows.
     */
    private final String name;
    /**
     * String resource ids where -1 means fall back to the default rename title or content text in
     * onCreate.
     */
    private final int content;
    private final int title;

    /**
     * Custom title and content. All three constructors repeat the same window setup and differ
     * only in which of title and content are left at -1.
     */
    public DialogRenameWidget(Context context, String name, int title, int content, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = content;
        this.title = title;
        // requestWindowFeature has to run before the content view is set, which happens later in
        // onCreate. The transparent background leaves lMain's own background as the only visible
        // panel.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog; only the two buttons do,
        // through onClick.
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        // Whenever a visibility change reports the SYSTEM_UI_FLAG_FULLSCREEN bit as cleared, the
        // two layout flags set just above are applied again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Custom content with the default title.
     */
    public DialogRenameWidget(Context context, String name, int content, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = content;
        this.title = -1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Default title and default content; only the name and the callback are supplied.
     */
    public DialogRenameWidget(Context context, String name, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = -1;
        this.title = -1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Handles both buttons and tells them apart by view id (123 is Save, 124 is Cancel). It hides
     * the soft keyboard, then fades lAll to transparent over 300 ms. The result and cancel() run
     * only in the animation's end action, so the dialog closes after the fade. Example: the text
     * "My\nClock" is reported as "MyClock", while text that is empty after newlines are removed
     * closes the dialog without calling onNameChange.
     */
    private void onClick(final View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method manager the method returns at once, so neither button fades or
        // closes the dialog.
        if (imm == null) return;
        imm.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        lAll.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (view.getId() == 123) {
                    final String name = edt.getText().toString().replace("\n", "");
                    if (!name.isEmpty()) nameResult.onNameChange(name);
                }
                cancel();
            }
        }).start();
    }

    /**
     * Builds a divider tinted translucent black. Its thickness comes from the size given to each
     * addView call: 1 px high between rows and 1 px wide between the buttons.
     */
    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every size below scales with the screen width in pixels. At 1080 px the panel is
        // 72*1080/100 = 777 px wide, padding is 1080/25 = 43 px, and button text is 4.3*1080/100 ≈
        // 46.4 px.
        final int szScreen = getContext().getResources().getDisplayMetrics().widthPixels;

        lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lMain = new LinearLayout(getContext());
        lMain.setOrientation(LinearLayout.VERTICAL);
        lMain.setGravity(Gravity.CENTER_HORIZONTAL);
        // lAll centers lMain, and the height -2 (WRAP_CONTENT) lets the panel's height follow its
        // children.
        lAll.addView(lMain, 72 * szScreen / 100, -2);
        setContentView(lAll);

        final int padding = szScreen / 25;
        lMain.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextB txtTitle = new TextB(getContext());
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-2, -2);
        // With a padding of 43, the title gets 4*43/3 = 57 px above it and 43/6 = 7 px below it.
        ll.setMargins(padding, 4 * padding / 3, padding, padding / 6);
        lMain.addView(txtTitle, ll);
        if (title == -1) {
            txtTitle.setText(R.string.rename);
        } else {
            txtTitle.setText(title);
        }
        // A single line with marquee ellipsizing only scrolls while the view is selected, so
        // setSelected(true) makes a long title scroll instead of being cut.
        txtTitle.setSingleLine();
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTitle.setSelected(true);

        TextM txtContent = new TextM(getContext());
        if (content == -1) {
            txtContent.setText(R.string.content_rename_widget);
        } else {
            txtContent.setText(content);

        }
        txtContent.setGravity(Gravity.CENTER_HORIZONTAL);
        txtContent.setTextColor(Color.BLACK);
        txtContent.setEllipsize(TextUtils.TruncateAt.END);
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 3.3 * szScreen / 100);
        ll = new LinearLayout.LayoutParams(-2, -2);
        ll.setMargins(padding, 0, padding, 4 * padding / 3);
        lMain.addView(txtContent, ll);

        edt = new EditText(getContext());
        // A null name skips setText, leaving the hint visible.
        if (name != null) {
            edt.setText(name);
        }
        edt.setSingleLine();
        edt.setTextColor(Color.BLACK);
        edt.setHintTextColor(Color.parseColor("#afafaf"));
        edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 3.3 * szScreen / 100);
        edt.setHint(R.string.hind_rename);
        edt.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        edt.setBackgroundResource(R.drawable.bg_edt_rename);
        // Width -1 (MATCH_PARENT) makes the field span the panel width minus its half-padding
        // margins.
        ll = new LinearLayout.LayoutParams(-1, -2);
        ll.setMargins(padding / 2, 0, padding / 2, padding / 2);
        lMain.addView(edt, ll);
        lMain.addView(vDivider(), -1, 1);

        LinearLayout lBtn = new LinearLayout(getContext());
        lBtn.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is 11.5% of the screen width high, for example (int)124.2 = 124 px at
        // 1080 px.
        lMain.addView(lBtn, -1, (int) ((float) 11.5 * szScreen / 100));

        TextM txtCancel = new TextM(getContext());
        // Any id other than 123 makes onClick treat the tap as Cancel.
        txtCancel.setId(124);
        txtCancel.setTextColor(Color.parseColor("#3478f6"));
        txtCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        txtCancel.setText(R.string.cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRenameWidget.this.onClick(v);
            }
        });
        txtCancel.setGravity(Gravity.CENTER);
        // Zero width with weight 1 on both buttons splits the row evenly on either side of the 1
        // px divider.
        lBtn.addView(txtCancel, new LinearLayout.LayoutParams(0, -1, 1));
        lBtn.addView(vDivider(), 1, -1);

        TextB txtSave = new TextB(getContext());
        // onClick checks for id 123 before reporting the name.
        txtSave.setId(123);
        txtSave.setTextColor(Color.parseColor("#3478f6"));
        txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 4.3 * szScreen / 100);
        txtSave.setText(R.string.save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRenameWidget.this.onClick(v);
            }
        });
        txtSave.setGravity(Gravity.CENTER);
        lBtn.addView(txtSave, new LinearLayout.LayoutParams(0, -1, 1));

        // Select-all is enabled before requestFocus so that the prefilled name is selected when
        // focus arrives and typing replaces it.
        edt.setSelectAllOnFocus(true);
        edt.requestFocus();
        edt.setSelected(true);
        // The keyboard is requested 200 ms later through a Handler on the current thread's looper,
        // so the request runs after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionUtils.showKeyboard(getContext(), edt);
            }
        }, 200);
    }
}
