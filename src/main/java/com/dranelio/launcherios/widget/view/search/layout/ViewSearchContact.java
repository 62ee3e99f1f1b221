/*
 * Shows up to three contacts whose names contain the query, or a prompt button when READ_CONTACTS
 * is not granted. open checks the permission: without it, it shows the prompt and hides the rows;
 * with it, it hides the prompt, reloads contacts through ContactUtils and replays the stored query
 * in the callback. onSearch keeps the latest query so that the replay can use it, fills the three
 * fixed rows in order and clears the rest. Tapping the prompt asks for the permission through
 * Dexter and calls open(false) whether the request is granted or denied.
 */
package com.dranelio.launcherios.widget.view.search.layout;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.item.ItemPhone;
import com.dranelio.launcherios.widget.utils.CheckUtils;
import com.dranelio.launcherios.widget.utils.ContactUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.search.custom.ItemContactSearch;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.text.Normalizer;
import java.util.ArrayList;

public class ViewSearchContact extends LinearLayout {
    private final ItemContactSearch[] contacts;
    /**
     * The visibility of this prompt also tells onSearch whether contacts can be searched. It
     * starts out visible, so before open runs a search shows only the prompt.
     */
    private final TextM tvPer;
    private final LinearLayout ll;
    private final ArrayList<ItemContact> arrContacts = new ArrayList<>();
    /**
     * This is the last query, replayed after contacts load. open(true) resets it to an empty
     * string.
     */
    private String search;

    public ViewSearchContact(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        TextB tvTitle = new TextB(context);
        int space15 = (int) ((1.5f * widthScreen) / 100);
        int space45 = (int) ((4.5f * widthScreen) / 100);
        int space2 = (widthScreen * 2) / 100;
        tvTitle.setPadding(space45, space15, space45, space2);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(R.string.contacts);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (widthScreen * 5) / 100);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        addView(tvTitle, -1, -2);

        ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        changeTheme(MyShare.getTheme(context));

        LayoutParams layoutParamsList = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int space25 = widthScreen / 50;
        layoutParamsList.setMargins(space25, 0, space25, 0);
        addView(ll, layoutParamsList);

        // space4 is 4% of width (43 px at 1080 px width), and space8 is half of that (21 px).
        int space4 = widthScreen / 25;

        tvPer = new TextM(context);
        tvPer.setTextColor(Color.WHITE);
        tvPer.setGravity(Gravity.CENTER_HORIZONTAL);
        tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, (widthScreen * 5) / 100);
        tvPer.setBackgroundResource(R.drawable.bg_tv_per);
        tvPer.setText(R.string.request_per);
        tvPer.setOnClickListener(view -> requestPer());
        int space8 = space4 / 2;
        tvPer.setPadding(space8, space8, space8, space8);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(space4, space4, space4, space4);
        // The prompt is the first child of ll, so it sits above the contact rows.
        ll.addView(tvPer, layoutParams1);

        contacts = new ItemContactSearch[3];
        for (int i = 0; i < 3; i++) {
            contacts[i] = new ItemContactSearch(context);
            contacts[i].setContact(null);
            // The last row drops its divider because nothing follows it.
            if (i == 2)
                contacts[i].hideDivider();
            // Each row has a fixed height of 23% of width, which is 248 px at 1080 px width.
            ll.addView(contacts[i], LayoutParams.MATCH_PARENT, (23 * widthScreen) / 100);
        }

    }

    /**
     * Both outcomes call open(false), which checks the permission again and switches between
     * prompt and rows. The current query is kept.
     */
    private void requestPer() {
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        open(false);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        open(false);

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The request goes on without showing any explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    public void changeTheme(boolean isLight) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        if (isLight)
            ll.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search),
                    widthScreen * 3 / 25));
        else
            ll.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark),
                    widthScreen * 3 / 25));
    }

    /**
     * A null or empty query hides the section. While the prompt is showing, the section is shown
     * for the prompt alone and no matching runs. Otherwise a name matches if, ignoring case, it or
     * its accent-free form contains the query.
     */
    public void onSearch(String search) {
        this.search = search;
        if (search == null || search.isEmpty())
            setVisibility(GONE);
        else {
            if (tvPer.getVisibility() != GONE)
                setVisibility(VISIBLE);
            else {
                int count = 0;
                for (ItemContact contact : arrContacts) {
                    String keysSimpleUnicode = Normalizer.normalize(contact.getName(), Normalizer.Form.NFD);
                    keysSimpleUnicode = keysSimpleUnicode.replaceAll("\\p{M}", "");
                    if (contact.getName().toLowerCase().contains(search.toLowerCase()) ||
                            (keysSimpleUnicode != null && keysSimpleUnicode.toLowerCase().contains(search.toLowerCase()))) {
                        if (getVisibility() == GONE)
                            setVisibility(VISIBLE);
                        contacts[count].setContact(contact);

                        count++;
                        // The break at three keeps count a valid index into contacts.
                        if (count == 3)
                            break;
                    }
                }
                if (count == 0)
                    setVisibility(GONE);
                else {
                    // Rows past the last match are emptied so earlier results don't linger.
                    for (int i = count; i < 3; i++) {
                        contacts[i].setContact(null);
                    }
                }
            }
        }
    }

    public void open(boolean clear) {
        if (clear) {
            search = "";
            setVisibility(GONE);
        }
        // Without the permission, every row is hidden and only the prompt stays.
        if (!CheckUtils.checkPer(getContext(), Manifest.permission.READ_CONTACTS)) {
            tvPer.setVisibility(VISIBLE);
            for (ItemContactSearch v : contacts)
                v.setVisibility(GONE);
        } else {
            tvPer.setVisibility(GONE);
            // Clearing first means the callback's addAll does not stack onto an earlier load.
            arrContacts.clear();
            ContactUtils.getAllContact(getContext(), arr -> {
                arrContacts.addAll(arr);
                onSearch(search);
            });
        }
    }

    /**
     * All three rows share one listener.
     */
    public void setContactResult(ContactResult contactResult) {
        for (ItemContactSearch v : contacts)
            v.setContactResult(contactResult);
    }

    public interface ContactResult {
        void onShowNumber(int x, int y, ArrayList<ItemPhone> arrNumber);
    }
}
