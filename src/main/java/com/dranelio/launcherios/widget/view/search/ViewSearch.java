/*
 * Builds a full-screen search overlay: a cancel label, a search bar with a text field and a
 * mic/clear button, and a scrolling column of suggestion, text, app and contact result panels
 * followed by an empty touch area. Every text change sends the query to all four panels. The
 * overlay appears through swipeDown or follows a drag through onMove, and in both cases a shared
 * blur view fades with it. onCancel fades it out, clears the text and reports through
 * SearchResult. Call setup before addViewSearch, because the panels receive searchResult while
 * they are built, and call addViewSearch before any method that touches the field or the panels.
 */
package com.dranelio.launcherios.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.ImageIcon;
import com.dranelio.launcherios.widget.custom.MyViewBlur;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemPhone;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.utils.anim.PathInterpolatorCompat;
import com.dranelio.launcherios.widget.view.OnSwipeTouchListener;
import com.dranelio.launcherios.widget.view.page.library.ViewLibrary;
import com.dranelio.launcherios.widget.view.search.layout.ViewSearchApp;
import com.dranelio.launcherios.widget.view.search.layout.ViewSearchContact;
import com.dranelio.launcherios.widget.view.search.layout.ViewSearchText;
import com.dranelio.launcherios.widget.view.search.layout.ViewSuggest;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ViewSearch extends RelativeLayout {

    /**
     * Set only by setup and handed to viewSuggest and viewSearchApp inside addViewSearch, so if
     * setup runs later those panels keep null.
     */
    private SearchResult searchResult;
    /**
     * Empty view placed last in the result column, so there is always space below the results to
     * tap or swipe; its minimum height is MAX_TOUCH / 2, e.g. 378 px on a 1080 px wide screen.
     */
    private final View vBot;
    /**
     * Drag distance at which onMove reaches full opacity: 70% of the screen width, e.g. 1080 * 7 /
     * 10 = 756 px.
     */
    private final int MAX_TOUCH;
    private ViewSuggest viewSuggest;
    private ViewSearchApp viewSearchApp;
    private ViewSearchText viewSearchText;
    private ViewSearchContact viewSearchContact;
    private EditText edtSearch;
    private MyViewBlur vBlur;
    /**
     * Value last passed to swipeDown; onCancel fades the blur view only when it is not 0.
     */
    private int pageShow;
    private ImageView imDel;
    /**
     * Drawable id currently shown on imDel, kept so that text changes swap the image only when
     * switching between microphone and delete.
     */
    private int imageMic;
    private LinearLayout llSearch;
    /**
     * Created on the first showArrPhone call and reused afterwards.
     */
    private ViewShowPhone viewShowPhone;

    public ViewSearch(Context context) {
        super(context);
        MAX_TOUCH = getResources().getDisplayMetrics().widthPixels * 7 / 10;
        vBot = new View(context);
        vBot.setMinimumHeight(MAX_TOUCH / 2);
        // Gestures on the empty area below the results: taps, long presses, sideways swipes and
        // cancels close the overlay, while vertical gestures move it or toggle the keyboard.
        vBot.setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onTouchUp() {

            }

            @Override
            public void onClick() {
                onCancel();
            }

            @Override
            public void onLongClick() {
                onCancel();
            }

            @Override
            public void onMoveVertical(float y) {
                // Only downward drags move the overlay, at a third of the finger distance; upward
                // drags are ignored here.
                if (y >= 0)
                    setTranslationY(y / 3);
            }

            @Override
            public void onCancel() {
                ViewSearch.this.onCancel();
            }

            @Override
            public void onMoveHorizontal(float x) {

            }

            @Override
            public void onSwipeLeft() {
                onCancel();
            }

            @Override
            public void onSwipeRight() {
                onCancel();
            }

            @Override
            public void onSwipeBottom() {
                // Swiping down focuses the field, opens the keyboard and springs the overlay back
                // to translation 0, undoing any offset from onMoveVertical.
                edtSearch.requestFocus();
                ActionUtils.showKeyboard(getContext(), edtSearch);
                animate().translationY(0).setDuration(400).setInterpolator(PathInterpolatorCompat.create(0.0, 0.205, 0.245, 0.98)).start();
            }

            @Override
            public void onSwipeUp() {
                // The first upward swipe only dismisses the keyboard while the field has focus; a
                // later one closes the overlay.
                if (edtSearch.isFocused()) {
                    edtSearch.clearFocus();
                    ActionUtils.hideKeyboard(getContext(), edtSearch);
                } else onCancel();
            }
        }));
    }

    /**
     * Sizes scale with screen width; at 1080 px, padding = 21, size = 99 (9.2 * 1080 / 100 =
     * 99.36) and sizeIc = 32. marginTop pushes the cancel label, and with it the whole bar, down
     * from the top.
     */
    public void addViewSearch(int marginTop) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int padding = width / 50;
        int size = (int) (9.2f * width / 100);
        int sizeIc = width * 3 / 100;

        TextM tvCancel = new TextM(getContext());
        // The search bar and the scroll view are placed with RelativeLayout rules that refer to
        // this id, so the label needs one.
        tvCancel.setId(121);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(Color.WHITE);
        // Text size in pixels, 3.5% of width, e.g. 37.8 px at 1080 px.
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * width / 100);
        tvCancel.setGravity(Gravity.CENTER_VERTICAL);
        tvCancel.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
        paramsClose.setMargins(0, marginTop + padding, 0, padding);
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(tvCancel, paramsClose);

        llSearch = new LinearLayout(getContext());
        llSearch.setOrientation(LinearLayout.HORIZONTAL);
        llSearch.setGravity(Gravity.CENTER);
        // Runs only once llSearch exists, because it sets llSearch's background.
        changeTheme(MyShare.getTheme(getContext()));
        RelativeLayout.LayoutParams paramsSearch = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        paramsSearch.addRule(RelativeLayout.ALIGN_TOP, tvCancel.getId());
        // The bar fills the width to the start side of the cancel label and lines up with its top,
        // at the same height.
        paramsSearch.addRule(RelativeLayout.START_OF, tvCancel.getId());
        paramsSearch.setMargins(padding, 0, 0, 0);
        addView(llSearch, paramsSearch);

        ImageView imSearch = new ImageIcon(getContext());
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setPadding(sizeIc, sizeIc, sizeIc, sizeIc);
        llSearch.addView(imSearch, size, size);

        edtSearch = new EditText(getContext());
        edtSearch.setSingleLine();
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        edtSearch.setHint(R.string.search);
        edtSearch.setHintTextColor(Color.parseColor("#aaffffff"));
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.4f * width / 100);
        // Width 0 with weight 1 gives the text field all the space left between the two square
        // icons.
        LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        llSearch.addView(edtSearch, paramsLL);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText calls from setTextSearch, onCancel and
                // the clear button; clearing therefore searches with an empty key.
                onSearch(s.toString());
                // Empty text shows the microphone and any other text shows the delete icon; the
                // imageMic check skips reloading an image already shown.
                if (s.toString().isEmpty()) {
                    if (imageMic != R.drawable.ic_microphone) {
                        imageMic = R.drawable.ic_microphone;
                        imDel.setImageResource(imageMic);
                    }
                } else {
                    if (imageMic != R.drawable.ic_del) {
                        imageMic = R.drawable.ic_del;
                        imDel.setImageResource(imageMic);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imDel = new ImageIcon(getContext());
        imageMic = R.drawable.ic_microphone;
        imDel.setImageResource(R.drawable.ic_microphone);
        imDel.setPadding(sizeIc, sizeIc, sizeIc, sizeIc);
        llSearch.addView(imDel, size, size);
        imDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button does two things: with empty text it asks for voice input,
                // otherwise it clears the text, and the watcher then switches back to the
                // microphone.
                if (edtSearch.getText().toString().isEmpty()) {
                    searchResult.onRequestVoice();
                } else {
                    edtSearch.setText("");
                }
            }
        });

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams paramsScroll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsScroll.addRule(RelativeLayout.BELOW, tvCancel.getId());
        addView(scrollView, paramsScroll);

        // Overscroll on the result list matches the vBot swipes: pulling past the top and
        // releasing opens the keyboard, and pulling past the bottom either hides the keyboard or,
        // if the field is not focused, closes the overlay.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView)
                .setOverScrollStateListener(new IOverScrollStateListener() {
                    @Override
                    public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
                        if (oldState == IOverScrollState.STATE_DRAG_START_SIDE && newState == IOverScrollState.STATE_BOUNCE_BACK) {
                            edtSearch.requestFocus();
                            ActionUtils.showKeyboard(getContext(), edtSearch);
                        } else if (oldState == IOverScrollState.STATE_DRAG_END_SIDE && newState == IOverScrollState.STATE_BOUNCE_BACK) {
                            if (edtSearch.isFocused()) {
                                edtSearch.clearFocus();
                                ActionUtils.hideKeyboard(getContext(), edtSearch);
                            } else onCancel();
                        }
                    }
                });

        LinearLayout linearLayout = new LinearLayout(getContext());
        // Animates the panels as their visibility or size changes with each query.
        linearLayout.setLayoutTransition(OtherUtils.animLayoutShowMore());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewSuggest = new ViewSuggest(getContext());
        viewSuggest.setId(122);
        viewSuggest.setSearchResult(searchResult);
        linearLayout.addView(viewSuggest, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        viewSearchText = new ViewSearchText(getContext());
        viewSearchText.setId(124);
        viewSearchText.setVisibility(View.GONE);
        LinearLayout.LayoutParams paramsSearchText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSearchText.setMargins(padding, width / 20, padding, 0);
        linearLayout.addView(viewSearchText, paramsSearchText);

        viewSearchApp = new ViewSearchApp(getContext());
        viewSearchApp.setId(123);
        viewSearchApp.setSearchResult(searchResult);
        LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsView.setMargins(0, padding, 0, 0);
        linearLayout.addView(viewSearchApp, paramsView);

        viewSearchContact = new ViewSearchContact(getContext());
        viewSearchContact.setId(125);
        // The contact panel sends phone-number popups to this view, so showArrPhone can cover the
        // whole overlay instead of only the scroll column.
        viewSearchContact.setContactResult(new ViewSearchContact.ContactResult() {
            @Override
            public void onShowNumber(int x, int y, ArrayList<ItemPhone> items) {
                showArrPhone(x, y, items);
            }
        });
        LinearLayout.LayoutParams paramsSearchContact = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSearchContact.setMargins(0, padding, 0, 0);
        linearLayout.addView(viewSearchContact, paramsSearchContact);

        // Added last so the empty touch area always sits below the results.
        linearLayout.addView(vBot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The bar background takes its color from the light or dark search color, plus a second value
     * of width * 3 / 25 (129 at 1080 px).
     */
    private void changeTheme(boolean isLight) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (isLight) {
            llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), width * 3 / 25));
        } else
            llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark), width * 3 / 25));
    }

    /**
     * Reads the saved theme again and applies it to the bar and all four panels; needs
     * addViewSearch to have run.
     */
    public void changeTheme() {
        boolean isLight = MyShare.getTheme(getContext());
        changeTheme(isLight);
        viewSuggest.changeTheme(isLight);
        viewSearchApp.changeTheme(isLight);
        viewSearchText.changeTheme(isLight);
        viewSearchContact.changeTheme(isLight);
    }

    /**
     * The text is cleared and onEndView reported only after the 300 ms fade ends. The keyboard is
     * hidden 200 ms after the call through a Handler made on the calling thread. When pageShow is
     * 0 the blur alpha is left unchanged.
     */
    public void onCancel() {
        animate().alpha(0F).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                edtSearch.setText("");
                searchResult.onEndView();
            }
        }).start();
        if (pageShow != 0) vBlur.animate().alpha(0F).setDuration(300).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionUtils.hideKeyboard(getContext(), edtSearch);
            }
        }, 200);
    }

    /**
     * The translation uses y before clamping, with integer MAX_TOUCH / 3: with MAX_TOUCH 756, y =
     * 0 gives (0 - 252) / 3 = -84 and y = 756 gives 168. The alpha uses y clamped to 0..MAX_TOUCH,
     * e.g. y = 378 gives 0.5 for both this view and the blur.
     */
    public void onMove(float y) {
        setTranslationY((y - MAX_TOUCH / 3) / 3);
        if (y > MAX_TOUCH) y = MAX_TOUCH;
        if (y < 0) y = 0;
        setAlpha(y / (MAX_TOUCH));
        vBlur.setAlpha(y / (MAX_TOUCH));
    }

    /**
     * Every library goes to the app panel. Only the first ViewLibrary with a null category
     * supplies the suggestions, and if there is none the suggestions stay as they were.
     */
    public void setData(ArrayList<ViewLibrary> arr) {
        viewSearchContact.open(true);
        viewSearchApp.setData(arr);
        for (ViewLibrary item : arr) {
            if (item.getItemCategory() == null) {
                viewSuggest.setData(item.getArrApps());
                return;
            }
        }
    }

    /**
     * Sends the same query, unchanged, to each result panel.
     */
    private void onSearch(String key) {
        viewSuggest.onSearch(key);
        viewSearchApp.onSearch(key);
        viewSearchText.onSearch(key);
        viewSearchContact.onSearch(key);
    }

    /**
     * Setting the text fires the watcher and so runs a search; the cursor is then moved to the
     * end.
     */
    public void setTextSearch(String text) {
        this.edtSearch.setText(text);
        edtSearch.setSelection(edtSearch.length());
    }

    /**
     * Must come before addViewSearch, and vBlur must be set before swipeDown, onMove or onCancel.
     */
    public void setup(MyViewBlur vBlur, SearchResult searchResult) {
        this.searchResult = searchResult;
        this.vBlur = vBlur;
    }

    /**
     * Fades in and slides back to 0 over 500 ms with the same curve as onSwipeBottom, brings the
     * blur to full opacity, and shows the keyboard 200 ms later.
     */
    public void swipeDown(int pageShow) {
        this.pageShow = pageShow;
        animate().alpha(1).translationY(0).setDuration(500).setInterpolator(PathInterpolatorCompat.create(0.0, 0.205, 0.245, 0.98)).start();
        vBlur.animate().alpha(1).setDuration(500).start();
        edtSearch.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionUtils.showKeyboard(getContext(), edtSearch);
            }
        }, 200);
    }

    /**
     * The popup is added on top of everything as a full-size child at each call, and removes
     * itself from this view when it reports onEnd.
     */
    private void showArrPhone(int x, int y, ArrayList<ItemPhone> arrPhone) {
        if (viewShowPhone == null) {
            viewShowPhone = new ViewShowPhone(getContext());
            viewShowPhone.setShowPhoneResult(new ViewShowPhone.ShowPhoneResult() {
                @Override
                public void onEnd() {
                    removeView(viewShowPhone);
                }
            });
        }
        addView(viewShowPhone, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewShowPhone.onShowView(x, y, arrPhone);
    }
}
