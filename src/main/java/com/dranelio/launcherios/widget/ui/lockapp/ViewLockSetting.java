/*
 * Settings screen for app locking: a switch turns the lock on or off, and while a passcode is
 * stored, two more rows appear, one to change it and one to open the app list. Whether a passcode
 * exists is read from MyShare, and an empty stored value counts as none. Each passcode action
 * first sets statusPass. showViewPass then attaches a ViewPassSetup over rlMain and fades it in.
 * The setup reports each entry back through passEnterResult, which runs the step logic, stores or
 * clears the passcode and hides the overlay. setActivity must be called before any overlay method,
 * because rlMain and activity are only assigned there.
 */
package com.dranelio.launcherios.widget.ui.lockapp;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.custom.ViewItem;
import com.dranelio.launcherios.widget.ui.lockapp.custom.ViewPassResult;
import com.dranelio.launcherios.widget.ui.lockapp.custom.ViewPassSetup;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewLockSetting extends BaseSetting {
    private final ViewItem vChangePass, vEna, vListApp;
    private final ViewPassSetup viewPassSetup;
    /**
     * Step codes shared with ViewPassSetup. statusPass holds the action in progress here, while
     * the overlay's own status tracks the current step inside that action.
     */
    public static final int NULL_PASS = 0, NEW_PASS = 1, REMOVE_PASS = 2, CHANGE_PASS = 3, REENTER_PASS = 4, DIS_LOCK = 5;
    private int statusPass;
    /**
     * passBuffer holds either the first entry of a new passcode or the stored passcode to check
     * against; passChange holds the first entry of the replacement during a change.
     */
    private String passBuffer, passChange;
    private RelativeLayout rlMain;

    public ViewLockSetting(Context context) {
        super(context);

        setLayoutTransition(new LayoutTransition());

        setTitle(R.string.lock_app);

        int widthS = getResources().getDisplayMetrics().widthPixels;
        // Row height scales with screen width: on a 1080 px wide screen each row is 154 px tall.
        int itemLHeight = widthS / 7;

        ImageView imbG = new ImageView(context);
        // The preview height is 48.76% of the width, which is 526 px on a 1080 px screen.
        int wItemLG = (int) (widthS * 48.76F / 100.0F);
        LinearLayout.LayoutParams lpitemLG = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wItemLG);
        int sm = widthS / 25;
        lpitemLG.setMargins(sm, widthS / 30, sm, widthS / 20);
        addView(imbG, lpitemLG);
        // Center-crop runs before corner rounding, so the rounded corners fall on the cropped
        // image's edges.
        RequestOptions bitmapTransform = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.border_layout_setting)));
        Glide.with(imbG)
                .load("file:///android_asset/guild/im_pre_lock_app.jpg")
                .apply(bitmapTransform)
                .into(imbG);

        LinearLayout lnContainer = makeL(4);

        lnContainer.setLayoutTransition(new LayoutTransition());

        passBuffer = MyShare.getPasswordApp(getContext());

        vEna = new ViewItem(context);
        // The switch starts on only when a passcode is stored. Toggling it opens the overlay
        // rather than changing the setting directly.
        vEna.addSwitch((item, isChecked) -> onSwitchEnable(item, isChecked), !passBuffer.isEmpty());
        vEna.setItem(R.drawable.ic_lock_screen, R.string.enable_lock_app);
        if (passBuffer.isEmpty()) {
            vEna.goneDivider();
        }
        lnContainer.addView(vEna, LinearLayout.LayoutParams.MATCH_PARENT, itemLHeight);

        vChangePass = new ViewItem(context);
        vChangePass.addNext();
        vChangePass.setItem(R.drawable.ic_change_pass, R.string.change_pass);
        vChangePass.setOnClickListener(view -> {
            statusPass = CHANGE_PASS;
            // Reloads the stored passcode so the first step of a change can verify the current
            // one.
            passBuffer = MyShare.getPasswordApp(getContext());
            showViewPass();
        });
        lnContainer.addView(vChangePass, LinearLayout.LayoutParams.MATCH_PARENT, itemLHeight);

        vListApp = new ViewItem(context);
        vListApp.addNext();
        vListApp.goneDivider();
        vListApp.setOnClickListener(view -> showListApps(view));
        vListApp.setItem(R.drawable.ic_list_apps, R.string.apps);
        lnContainer.addView(vListApp, LinearLayout.LayoutParams.MATCH_PARENT, itemLHeight);

        // The overlay is built once and stays detached until showViewPass adds it. Starting at
        // alpha 0 lets the first show fade in.
        viewPassSetup = new ViewPassSetup(context);
        viewPassSetup.setPassEnterResult(passEnterResult);
        viewPassSetup.setAlpha(0);
        checkPassword(!passBuffer.isEmpty());

    }

    /**
     * Shows the change and app-list rows only while a passcode exists; the switch row's divider
     * follows, so the last visible row has none.
     */
    private void checkPassword(boolean isOn) {
        if (!isOn) {
            vChangePass.setVisibility(GONE);
            vListApp.setVisibility(GONE);
            vEna.goneDivider();
        } else {
            vEna.showDivider();
            vListApp.setVisibility(View.VISIBLE);
            vChangePass.setVisibility(View.VISIBLE);
        }
    }

    private void onSwitchEnable(ViewItem viewItem, boolean isChecked) {
        if (isChecked) {
            statusPass = NEW_PASS;
        } else {
            statusPass = REMOVE_PASS;
            // Reloads the stored passcode, because passBuffer may still hold an unconfirmed entry
            // from an aborted new-passcode attempt.
            passBuffer = MyShare.getPasswordApp(getContext());
        }
        showViewPass();
    }

    private void showListApps(View view) {
        activity.showListApps();
    }

    public void hideViewPass() {
        // The overlay is detached only after the 300 ms fade-out ends.
        viewPassSetup.animate().alpha(0).setDuration(300).withEndAction(() -> {
            rlMain.removeView(viewPassSetup);
        }).start();
    }

    /**
     * Returns whether the overlay is attached. When it is, this also cancels it, so a true result
     * means the call has already closed it.
     */
    public boolean isPassShowing() {
        boolean isShowing = rlMain.indexOfChild(viewPassSetup) >= 0;
        if (isShowing){
            passEnterResult.onCancel();
            hideViewPass();
        }
        return isShowing;
    }


    private final ViewPassResult passEnterResult = new ViewPassResult() {
        @Override
        public void onCancel() {

            // Cancelling undoes the switch toggle that opened the overlay: the switch turns off
            // again after an aborted new passcode and on again after an aborted removal.
            switch (statusPass) {
                case NEW_PASS -> vEna.setStatus(false);
                case REMOVE_PASS, DIS_LOCK -> vEna.setStatus(true);
            }
            statusPass = NULL_PASS;
            hideViewPass();
        }

        @Override
        public void onResultPass(String buffer) {
            switch (statusPass) {
                case NEW_PASS -> {
                    // The overlay's status tells which step this entry belongs to. The first entry
                    // is stored, then REENTER_PASS asks for a matching confirmation.
                    if (viewPassSetup.getStatusPass() == NEW_PASS) {
                        passBuffer = buffer;
                        viewPassSetup.setStatusPass(REENTER_PASS);
                    } else {
                        if (passBuffer.equals(buffer)) {
                            MyShare.putPasswordApp(getContext(), buffer);
                            hideViewPass();
                            Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
                            checkPassword(true);
                        } else {
                            viewPassSetup.error();
                        }
                    }
                }
                case CHANGE_PASS -> {
                    // A change runs three steps: verify the stored passcode, take the new one,
                    // then confirm it against passChange.
                    if (viewPassSetup.getStatusPass() == CHANGE_PASS) {
                        if (passBuffer.equals(buffer)) {
                            viewPassSetup.setStatusPass(NEW_PASS);
                        } else {
                            viewPassSetup.error();
                        }
                    } else if (viewPassSetup.getStatusPass() == NEW_PASS) {
                        passChange = buffer;
                        viewPassSetup.setStatusPass(REENTER_PASS);
                    } else {
                        if (passChange.equals(buffer)) {
                            MyShare.putPasswordApp(getContext(), buffer);
                            hideViewPass();
                            Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
                            checkPassword(true);
                        } else {
                            viewPassSetup.error();
                        }
                    }
                }
                // Removal requires the stored passcode. Storing an empty value turns the lock off
                // and hides the extra rows.
                case REMOVE_PASS, DIS_LOCK -> {
                    if (passBuffer.equals(buffer)) {
                        MyShare.putPasswordApp(getContext(), "");
                        hideViewPass();
                        checkPassword(false);
                    } else {
                        viewPassSetup.error();
                    }

                }
            }
        }
    };

    private ActivityLockApp activity;

    public void setActivity(ActivityLockApp activity, RelativeLayout rlMain) {
        this.activity = activity;
        this.rlMain = rlMain;
    }

    public void showViewPass() {
        // Adding the overlay only when it is absent means a show during a pending fade-out reuses
        // the attached view rather than adding it twice.
        if (rlMain.indexOfChild(viewPassSetup) == -1) {
            rlMain.addView(viewPassSetup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The overlay starts at the step matching the current action.
        viewPassSetup.setStatusPass(statusPass);
        viewPassSetup.animate().alpha(1).setDuration(300).withEndAction(null).start();
    }


}
