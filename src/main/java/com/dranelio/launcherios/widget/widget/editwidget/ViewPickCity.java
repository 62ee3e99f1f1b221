/*
 * Full-screen overlay for choosing a time zone city: a dark panel slides up from the bottom with a
 * search field and a list built from the bundled country.json asset. showView attaches the overlay
 * to ViewOrg's root layout and stores the ViewOrg and ClockSetting. hideView, the row callback and
 * the ScrollOverRv dismiss callback all read those, so showView must run before any of them.
 * Typing filters the adapter, and picking a row passes its ItemTimeShow to ClockSetting.updateCity
 * and slides the panel out, after which the overlay removes itself.
 */
package com.dranelio.launcherios.widget.widget.editwidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.ScrollOverRv;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemCountry;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeZone;
import com.dranelio.launcherios.widget.widget.editwidget.adapter.AdapterTimezone;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ClockSetting;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ViewPickCity extends RelativeLayout {
    private final RelativeLayout rlRun;
    private final ImageView imDel;
    private final AdapterTimezone adapterTimezone;
    private final EditText edtSearch;
    private ClockSetting clockSetting;

    public ViewPickCity(Context context) {
        super(context);
        // Taps handled by the overlay itself dismiss it, the same way as Cancel.
        setOnClickListener(v -> hideView());
        int wS = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with screen width. On a 1080 px screen pd is 48 (48.6 truncated), the panel
        // starts 280 px down, and the radius argument to bgTopSearch is 226.
        int pd = (int) (wS * 4.5f / 100);
        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#1c1c1e"), wS * 21 / 100));
        LayoutParams lrl = new LayoutParams(-1, -1);
        lrl.setMargins(0, wS * 26 / 100, 0, 0);
        addView(rlRun, lrl);

        TextM title = new TextM(context);
        title.setId(R.id.title_pick_city);
        title.setText(R.string.title_clock);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 3.2f / 100);
        LayoutParams lrl1 = new LayoutParams(-2, -2);
        lrl1.setMargins(0, wS / 50, 0, wS / 25);
        lrl1.addRule(CENTER_HORIZONTAL);
        rlRun.addView(title, lrl1);

        TextM tvc = new TextM(context);
        tvc.setId(R.id.cancel_pick_city);
        tvc.setOnClickListener(v -> hideView());
        tvc.setText(R.string.cancel);
        tvc.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 4f / 100);
        tvc.setTextColor(Color.parseColor("#e6a651"));
        tvc.setPadding(pd, pd / 2, pd, pd / 2);
        LayoutParams lrl2 = new LayoutParams(-2, -2);
        lrl2.addRule(ALIGN_PARENT_END);
        lrl2.addRule(BELOW, title.getId());
        rlRun.addView(tvc, lrl2);

        RelativeLayout layEdt = new RelativeLayout(context);
        layEdt.setFocusableInTouchMode(true);
        layEdt.setBackground(OtherUtils.bgIcon(Color.parseColor("#30ffffff"), wS * 13.5f / 100));
        // Aligned to the Cancel label's top and bottom and ending at its start, the search box
        // takes Cancel's row height and fills the width to its left.
        LayoutParams lrl3 = new LayoutParams(-1, -1);
        lrl3.addRule(ALIGN_TOP, tvc.getId());
        lrl3.addRule(START_OF, tvc.getId());
        lrl3.addRule(ALIGN_BOTTOM, tvc.getId());
        lrl3.setMargins(pd, 0, 0, 0);
        rlRun.addView(layEdt, lrl3);

        ImageView imgSearch = new ImageView(context);
        imgSearch.setId(R.id.im_search_pick_city);
        imgSearch.setImageResource(R.drawable.ic_search);
        imgSearch.setColorFilter(Color.parseColor("#a0a0a7"));
        imgSearch.setPadding(pd / 2, pd / 2, pd / 2, pd / 2);
        layEdt.addView(imgSearch, pd * 2, -1);

        imDel = new ImageView(context);
        imDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });
        imDel.setVisibility(GONE);
        imDel.setImageResource(R.drawable.ic_del);
        imDel.setColorFilter(Color.parseColor("#a0a0a7"));
        imDel.setId(R.id.im_del_pick_city);
        // It ends INVISIBLE rather than GONE, so its 2*pd width stays reserved and the text field,
        // laid out START_OF it, keeps its width when the clear icon appears.
        imDel.setVisibility(INVISIBLE);
        imDel.setPadding(pd / 2, pd / 2, pd / 2, pd / 2);
        LayoutParams lrl5 = new LayoutParams(pd * 2, -1);
        lrl5.addRule(ALIGN_PARENT_END);
        layEdt.addView(imDel, lrl5);

        edtSearch = new EditText(context);
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 3.8f / 100);
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        edtSearch.setHintTextColor(Color.parseColor("#a0a0a7"));
        edtSearch.setHint(R.string.search);
        LayoutParams lrl4 = new LayoutParams(-1, -1);
        lrl4.addRule(END_OF, imgSearch.getId());
        lrl4.addRule(START_OF, imDel.getId());
        layEdt.addView(edtSearch, lrl4);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-runs the filter and toggles the clear icon, including the
                // programmatic clears from imDel and showView.
                if (s.toString().isEmpty())
                    imDel.setVisibility(INVISIBLE);
                else
                    imDel.setVisibility(VISIBLE);
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RecyclerView rvPickCity = new RecyclerView(context);
        // Selecting a row relies on clockSetting set by showView. The city is applied before the
        // hide animation starts.
        adapterTimezone = new AdapterTimezone(show -> {
            clockSetting.updateCity(show);
            hideView();
        });
        rvPickCity.setAdapter(adapterTimezone);
        rvPickCity.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        LayoutParams lrl6 = new LayoutParams(-1, -1);
        lrl6.addRule(BELOW, tvc.getId());
        lrl6.setMargins(0, pd, 0, 0);
        rlRun.addView(rvPickCity, lrl6);
        // The ScrollOverRv callback removes the overlay from viewOrg's root directly, without the
        // hideView animation.
        new ScrollOverRv(rvPickCity, rlRun, true, () -> viewOrg.getRlAll().removeView(this));
        initData();
    }

    // Builds the time zone list from the bundled country asset on a background thread
    private void initData() {
        ArrayList<ItemTimeShow> listTimeShow = new ArrayList<>();
        // The handler is created on the constructor's thread, so adapter.setData runs there once
        // the loader posts its message. The worker only appends to listTimeShow before sending
        // that message.
        Handler handler = new Handler(message -> {
            adapterTimezone.setData(listTimeShow);
            return true;
        });
        new Thread(() -> {
            String json = "";
            try {
                InputStream is = getContext().getAssets().open("country.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                json = new String(buffer);
            } catch (IOException e) {
            }
            if (!json.isEmpty()) {
                Type listItemType = new TypeToken<ArrayList<ItemCountry>>() {
                }.getType();
                ArrayList<ItemCountry> list = new Gson().fromJson(json, listItemType);
                if (list != null && list.size() > 0)
                    for (ItemCountry itemCountry : list) {
                        // Each time zone of a country becomes its own row: a country with three
                        // zones yields three rows sharing its alpha3 code and name.
                        for (ItemTimeZone itemTimeZone : itemCountry.timezones) {
                            ItemTimeShow itemTimeShow = new ItemTimeShow(itemCountry.alpha3, itemCountry.name, itemTimeZone.name, itemTimeZone.offset, itemTimeZone.shortname);
                            listTimeShow.add(itemTimeShow);
                        }
                    }
            }
            handler.sendEmptyMessage(1);
        }).start();
    }

    private void search(String s) {
        // The query is lower-cased here before AdapterTimezone matches it.
        adapterTimezone.search(s.toLowerCase());
    }

    public void hideView() {
        ActionUtils.hideKeyboard(getContext(), edtSearch);
        // Scale is reset to 1 while the panel slides down by the ViewOrg's height over 350 ms.
        rlRun.animate().scaleX(1f).scaleY(1f)
                .translationY(viewOrg.getHeight()).setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .withEndAction(() -> {
                    // The membership check covers the case where the overlay was already removed,
                    // for example by the ScrollOverRv callback.
                    if (viewOrg.getRlAll().indexOfChild(this) != -1)
                        viewOrg.getRlAll().removeView(this);
                }).start();
    }

    /**
     * Set by showView and null until then.
     */
    private ViewOrg viewOrg;

    public void showView(ViewOrg viewOrg, ClockSetting clockSetting) {
        // Adding only when absent lets showView be called again while the overlay is still
        // attached, since adding a view that already has a parent throws.
        if (viewOrg.getRlAll().indexOfChild(this) == -1)
            viewOrg.getRlAll().addView(this, -1, -1);
        this.viewOrg = viewOrg;
        this.clockSetting = clockSetting;
        // Clearing the field goes through the TextWatcher, which resets the filter and hides the
        // clear icon.
        edtSearch.setText("");

        // The panel starts one ViewOrg height below its resting place and slides up to 0 in 350
        // ms, using the same interpolator as hideView.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate().translationY(0).setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f)).start();
    }
}
