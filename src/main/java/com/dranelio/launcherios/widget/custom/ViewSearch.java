/*
 * Builds a search bar in code and switches it between an idle and an active state, reporting to a
 * SearchResult. While idle, a transparent overlay covers the bar, and the search icon and text
 * field sit shifted right by tranX. Tapping the overlay calls startSearch, which slides them back
 * to zero, shows the cancel label and raises the keyboard after the slide. Text changes toggle the
 * clear button and are forwarded only while the cancel label is visible. stopSearch reverses this
 * state; setSearchResult must be called before the first tap, because both paths call the listener
 * without a null check.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class ViewSearch extends RelativeLayout {
    private RelativeLayout rlSearch;
    private EditText edtSearch;
    private ImageView imDel, imSearch;
    private TextM tvCancel;
    private View vClick;
    private SearchResult searchResult;
    /**
     * Idle horizontal offset of the icon and text field, a fifth of the screen width: 216 px at
     * 1080 px.
     */
    private float tranX;
    public ViewSearch(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setLayoutTransition(OtherUtils.animLayoutSearch());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        tranX = screenWidth/5;
        // Bar height is 12.4% and side margin is 7% of the screen width: 133 px and 75 px at 1080
        // px.
        int h = (int) (screenWidth * 12.4f/100);
        int m = (screenWidth * 7) / 100;
        tvCancel = new TextM(context);
        tvCancel.setOnClickListener(view -> stopSearch(true));
        // The id lets rlSearch be laid out START_OF this label.
        tvCancel.setId(1212);
        tvCancel.setGravity(Gravity.CENTER_VERTICAL);
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(Color.WHITE);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4.2f * screenWidth / 100));
        tvCancel.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        layoutParams.setMargins(0, 0, m, 0);
        layoutParams.addRule(ALIGN_PARENT_END);
        addView(tvCancel, layoutParams);

        rlSearch = new RelativeLayout(context);
        // Must run after rlSearch is created, because changeTheme sets its background.
        changeTheme();
        rlSearch.setLayoutTransition(OtherUtils.animLayoutSearch());
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        layoutParams2.addRule(START_OF, tvCancel.getId());
        layoutParams2.setMargins(m, 0, m, 0);
        addView(rlSearch, layoutParams2);


        // Added last so it is drawn above the input and catches the tap that starts a search; it
        // has no START_OF rule, so it spans the full width between the margins.
        vClick = new View(context);
        vClick.setOnClickListener(view -> startSearch());
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        layoutParams3.setMargins(m, 0, m, 0);
        addView(vClick, layoutParams3);

        int pd = (int) (screenWidth * 3.9f/100);
        imDel = new ImageView(context);
        imDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                edtSearch.setText("");
            }
        });
        // Ids 555 and 556 anchor edtSearch between the search icon and the clear button.
        imDel.setId(555);
        imDel.setVisibility(INVISIBLE);
        imDel.setPadding(pd, pd, pd, pd);
        imDel.setImageResource(R.drawable.ic_del);
        LayoutParams layoutParams4 = new LayoutParams(h, LayoutParams.MATCH_PARENT);
        layoutParams4.addRule(ALIGN_PARENT_END);
        rlSearch.addView(imDel, layoutParams4);

        imSearch = new ImageView(context);
        imSearch.setId(556);
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setPadding(pd, pd, pd, pd);
        rlSearch.addView(imSearch, h, h);

        edtSearch = new EditText(getContext());
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setHint(R.string.search_widgets);
        edtSearch.setSingleLine();
        edtSearch.setHintTextColor(Color.parseColor("#eaffffff"));
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4.2f * screenWidth / 100));
        LayoutParams layoutParams5 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(CENTER_VERTICAL);
        layoutParams5.addRule(END_OF, imSearch.getId());
        layoutParams5.addRule(START_OF, imDel.getId());
        rlSearch.addView(edtSearch, layoutParams5);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()) imDel.setVisibility(INVISIBLE);
                else imDel.setVisibility(VISIBLE);
                // The cancel label doubles as the active flag, so text typed or cleared while idle
                // is not reported.
                if (tvCancel.getVisibility()==VISIBLE)
                    searchResult.textSearch(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtSearch.setTranslationX(tranX);
        imSearch.setTranslationX(tranX);
    }

    public void changeTheme(){
        // Passes 17% of the screen width and the theme's layout color to OtherUtils.bgIcon;
        // setTheme builds the same background from a color the caller supplies.
        int w = (int) (getResources().getDisplayMetrics().widthPixels * 17 / 100f);
        if (MyShare.getTheme(getContext()))
            rlSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), w));
        else
            rlSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout_dark), w));
    }

    /**
     * Takes a string resource id for the hint.
     */
    public void setHindEdt(int h){
        edtSearch.setHint(h);
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * The arguments are color values applied directly, replacing the theme colors set by
     * changeTheme.
     */
    public void setTheme(int textCancel, int bgInput, int bgDel, int icSearch, int hindEdt, int colorText) {
        tvCancel.setTextColor(textCancel);
        int w = (int) (getResources().getDisplayMetrics().widthPixels * 17 / 100f);
        rlSearch.setBackground(OtherUtils.bgIcon(bgInput, w));
        imDel.setColorFilter(bgDel);
        imSearch.setColorFilter(icSearch);
        edtSearch.setHintTextColor(hindEdt);
        edtSearch.setTextColor(colorText);
    }

    public void startSearch() {
        vClick.setVisibility(GONE);
        edtSearch.animate().translationX(0).setDuration(250).start();
        imSearch.animate().translationX(0).setDuration(250).start();
        tvCancel.setVisibility(VISIBLE);
        // The text is cleared after the cancel label becomes visible, so any previous query is
        // followed by an empty one sent to textSearch.
        edtSearch.setText("");
        searchResult.startSearch();
        edtSearch.requestFocus();
        edtSearch.setSelected(true);
        Handler h = new Handler();
        // Runs just after the 250 ms slides. If the bar's left edge in the window is not within
        // the first quarter of the screen, for example because its page was swiped away, the
        // search is stopped without calling endSearch instead of raising the keyboard.
        h.postDelayed(() -> {
            int[] l = new int[2];
            getLocationInWindow(l);
            if (l[0] < getResources().getDisplayMetrics().widthPixels / 4) ActionUtils.showKeyboard(getContext(), edtSearch);
            else stopSearch(false);
        },270);
    }

    public void stopSearch(boolean listener) {
        vClick.setVisibility(VISIBLE);
        // The text is cleared before the cancel label is hidden, so a non-empty query is followed
        // by a call to textSearch with an empty string.
        edtSearch.setText("");
        edtSearch.animate().translationX(tranX).setDuration(250).start();
        imSearch.animate().translationX(tranX).setDuration(250).start();
        tvCancel.setVisibility(GONE);
        edtSearch.clearFocus();
        edtSearch.setSelected(false);
        // Only the Cancel tap passes true; the delayed check in startSearch passes false and skips
        // endSearch.
        if (listener) searchResult.endSearch();
        Handler h = new Handler();
        // Hides the keyboard once the slide back has finished.
        h.postDelayed(() -> {
            ActionUtils.hideKeyboard(getContext(), edtSearch);
        },270);
    }

    public interface SearchResult {
        void textSearch(String s);

        void startSearch();

        void endSearch();
    }
}
