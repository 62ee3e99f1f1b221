/*
 * Builds a full-screen overlay that slides up a panel for picking one contact, with a search box
 * that filters the list as the user types. showView must run first, because it attaches the
 * overlay to viewOrg.getRlAll() and stores the viewOrg and contactSetting that the pick, hide and
 * scroll callbacks use. Text changes go through search into AdapterPickContact. A tapped contact
 * is passed to contactSetting.updateContact, and then hideView slides the panel down and detaches
 * the overlay. A tap on the dimmed area outside the panel, or on cancel, also calls hideView.
 */
package com.dranelio.launcherios.widget.widget.editwidget;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.ScrollOverRv;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.widget.editwidget.adapter.AdapterPickContact;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ContactSetting;

@SuppressLint("ViewConstructor")
public class ViewPickContact extends RelativeLayout {
    private final RelativeLayout rlRun;
    private final AdapterPickContact adapterPickContact;
    private final EditText edtSearch;
    private final ImageView imDel;
    private ViewOrg viewOrg;
    private ContactSetting contactSetting;

    public ViewPickContact(Context context) {
        super(context);
        setOnClickListener(view -> hideView());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Most sizes scale with the screen width, so the layout keeps its proportions across
        // devices; at 1080 px wide this margin is (int)(1080 * 4.5 / 100) = 48 px.
        int marginFrame = (int) (((float) screenWidth) * 4.5f / 100f);
        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(
                Color.parseColor("#1c1c1e"),
                screenWidth * 21 / 100));
        LayoutParams layoutParamsRl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The panel starts 26% of the screen width below the top (280 px at 1080 px), so the
        // overlay stays visible above it and takes the dismiss tap.
        layoutParamsRl.setMargins(0, screenWidth * 26 / 100, 0, 0);
        addView(rlRun, layoutParamsRl);
        TextM titleText = new TextM(context);
        // Fixed ids are needed because the RelativeLayout rules below (BELOW, START_OF, END_OF)
        // refer to siblings by id.
        titleText.setId(343);
        titleText.setText(R.string.contacts);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(COMPLEX_UNIT_PX, ((float) screenWidth) * 3.2f / 100f);
        LayoutParams layoutParamsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsText.setMargins(0, screenWidth / 50, 0, screenWidth / 25);
        layoutParamsText.addRule(CENTER_HORIZONTAL);
        rlRun.addView(titleText, layoutParamsText);
        TextM cancelText = new TextM(context);
        cancelText.setId(344);
        cancelText.setOnClickListener(view -> hideView());
        cancelText.setText(R.string.cancel);
        cancelText.setTextSize(COMPLEX_UNIT_PX, ((float) screenWidth) * 4f / 100f);
        cancelText.setTextColor(Color.parseColor("#e6a651"));
        cancelText.setPadding(marginFrame, marginFrame / 2, marginFrame, marginFrame / 2);
        LayoutParams layoutParamsCancelText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsCancelText.addRule(ALIGN_PARENT_END);
        layoutParamsCancelText.addRule(BELOW, titleText.getId());
        rlRun.addView(cancelText, layoutParamsCancelText);
        RelativeLayout rlSearch = new RelativeLayout(context);
        rlSearch.setFocusableInTouchMode(true);
        rlSearch.setBackground(OtherUtils.bgIcon(Color.parseColor("#30ffffff"), ((float) screenWidth) * 13.5f / 100f));
        LayoutParams layoutParamsRlSearch = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The search box takes its top, bottom and end from the cancel text, so both share one row
        // and the box stretches from the start margin up to the cancel button.
        layoutParamsRlSearch.addRule(ALIGN_TOP, cancelText.getId());
        layoutParamsRlSearch.addRule(START_OF, cancelText.getId());
        layoutParamsRlSearch.addRule(ALIGN_BOTTOM, cancelText.getId());
        layoutParamsRlSearch.setMargins(marginFrame, 0, 0, 0);
        rlRun.addView(rlSearch, layoutParamsRlSearch);
        ImageView imSearch = new ImageView(context);
        imSearch.setId(345);
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setColorFilter(Color.parseColor("#a0a0a7"));
        imSearch.setPadding(marginFrame / 2, marginFrame / 2, marginFrame / 2, marginFrame / 2);
        // The search icon gets a fixed width of twice the margin (96 px at 1080 px), and the
        // EditText is anchored to its end.
        rlSearch.addView(imSearch, marginFrame * 2, LayoutParams.MATCH_PARENT);
        imDel = new ImageView(context);
        imDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                edtSearch.setText("");
            }
        });
        imDel.setVisibility(GONE);
        imDel.setImageResource(R.drawable.ic_del);
        imDel.setColorFilter(Color.parseColor("#a0a0a7"));
        imDel.setId(346);
        // INVISIBLE, unlike GONE, keeps the icon's width in the layout, so the EditText anchored
        // START_OF it keeps the same width when the icon later appears.
        imDel.setVisibility(INVISIBLE);
        imDel.setPadding(marginFrame / 2, marginFrame / 2, marginFrame / 2, marginFrame / 2);
        LayoutParams layoutParamsImDel = new LayoutParams(marginFrame * 2, LayoutParams.MATCH_PARENT);
        layoutParamsImDel.addRule(ALIGN_PARENT_END);
        rlSearch.addView(imDel, layoutParamsImDel);
        edtSearch = new EditText(context);
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setTextSize(COMPLEX_UNIT_PX, ((float) screenWidth) * 3.8f / 100f);
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        edtSearch.setHintTextColor(Color.parseColor("#a0a0a7"));
        edtSearch.setHint(R.string.search);
        LayoutParams layoutParamsEdtSearch = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParamsEdtSearch.addRule(END_OF, imSearch.getId());
        layoutParamsEdtSearch.addRule(START_OF, imDel.getId());
        rlSearch.addView(edtSearch, layoutParamsEdtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while there is text to clear.
                if (s.toString().isEmpty()) imDel.setVisibility(INVISIBLE);
                else imDel.setVisibility(VISIBLE);
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RecyclerView recyclerView = new RecyclerView(context);
        // Picking a contact reports it to the ContactSetting stored by showView and then closes
        // the picker, so showView must have run before any row can be tapped.
        adapterPickContact = new AdapterPickContact(context, itemContact -> {
            contactSetting.updateContact(itemContact);
            hideView();
        });
        recyclerView.setAdapter(adapterPickContact);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        LayoutParams layoutParamsRv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParamsRv.addRule(BELOW, cancelText.getId());
        layoutParamsRv.setMargins(0, marginFrame, 0, 0);
        rlRun.addView(recyclerView, layoutParamsRv);
        // On its callback the picker is removed from getRlAll() at once, without the slide-out
        // animation that hideView uses.
        new ScrollOverRv(recyclerView, rlRun, true, () -> viewOrg.getRlAll().removeView(ViewPickContact.this));
    }

    private void search(String s) {
        // The query is lowercased here because AdapterPickContact compares it against lowercased
        // names without lowercasing the query itself.
        adapterPickContact.search(s.toLowerCase());
    }

    public void hideView() {
        ActionUtils.hideKeyboard(getContext(), edtSearch);
        // The panel slides down by the full height of viewOrg over 350 ms. Only after the slide
        // ends is the overlay removed, and the membership check skips removal when the
        // ScrollOverRv callback has already detached it.
        rlRun.animate().scaleX(1f).scaleY(1f).translationY(viewOrg.getHeight()).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(() -> {
            if (viewOrg.getRlAll().indexOfChild(ViewPickContact.this) != -1)
                viewOrg.getRlAll().removeView(ViewPickContact.this);
        }).start();
    }

    public void showView(ViewOrg viewOrg, ContactSetting contactSetting) {
        // The overlay is added only when it is not already a child, so calling showView again does
        // not try to attach the same view twice.
        if (viewOrg.getRlAll().indexOfChild(this) == -1) {
            viewOrg.getRlAll().addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        this.viewOrg = viewOrg;
        this.contactSetting = contactSetting;
        // Clearing the search box means a reopened picker starts from an empty query.
        edtSearch.setText("");
        // The panel is first moved one full viewOrg height down, off the screen, so the animation
        // that follows slides it up into place.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate().translationY(0).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).start();

    }
}
