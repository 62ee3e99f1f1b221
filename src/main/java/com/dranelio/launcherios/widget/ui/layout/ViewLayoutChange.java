/*
 * Builds a settings page in code for icon and label size, label color, the navigation bar, a style
 * switch and a light, dark or auto theme. Each change is saved through MyShare and then announced
 * by a broadcast with action "com.dranelio.launcherios.widget.setting_change", whose
 * "data_id_notification" extra names the setting that changed. The size sliders update a live
 * preview while dragging, and they save and broadcast only when released. Theme changes also call
 * the LayoutResult given in setSv, so setSv must run before the user can pick a theme.
 */
package com.dranelio.launcherios.widget.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.MyScrollView;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.custom.ViewSeekbar;
import com.dranelio.launcherios.widget.ui.custom.BaseSetting;
import com.dranelio.launcherios.widget.ui.custom.LayoutSwitchSetting;
import com.dranelio.launcherios.widget.ui.custom.ViewAppPreviewSize;
import com.dranelio.launcherios.widget.ui.custom.ViewChangeColor;
import com.dranelio.launcherios.widget.ui.custom.ViewThemeChoose;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class ViewLayoutChange extends BaseSetting implements ViewSeekbar.OnSeekBarChange {
    private final ViewAppPreviewSize viewPreview;
    /**
     * Holds the icon size. At construction it is an offset above 14; once the slider moves it is
     * the full size (see onChangeProgress).
     */
    private float sIcon;
    /**
     * Works like sIcon but for the label size, with a base of 2.5.
     */
    private float sText;
    private final ViewSeekbar sbIcon;
    private final ViewSeekbar sbText;
    private final ViewChangeColor vColor;
    private final ViewThemeChoose vLight, vDark;
    private LayoutResult layoutResult;
    /**
     * While true, the light and dark choices are dimmed and taps on them are ignored.
     */
    private boolean isAutoTheme;

    public ViewLayoutChange(Context context) {
        super(context);
        // A value of true means the light theme: it preselects vLight and keeps the texts black.
        boolean theme = MyShare.getTheme(context);
        // Every size and margin below is a fraction of the screen width in pixels. For example, on
        // a 1080 px wide screen a slider row is 1080 / 7 = 154 px tall.
        int wS = getResources().getDisplayMetrics().widthPixels;


        setTitle(R.string.layout);
        LinearLayout layoutChange = makeL(4);

        layoutChange.setGravity(Gravity.CENTER_HORIZONTAL);
        int hSeekbar = wS / 7;

        makeTitle(layoutChange, R.string.icon, theme);
        viewPreview = new ViewAppPreviewSize(context);
        // The preview is 23% by 24.4% of the width, which is 248 by 263 px on a 1080 px screen.
        LinearLayout.LayoutParams lpPre = new LinearLayout.LayoutParams((int) (23 * wS / 100f), (int) (24.4f * wS / 100f));
        lpPre.setMargins(0, wS / 40, 0, wS / 50);
        layoutChange.addView(viewPreview, lpPre);

        TextM tvIcon = new TextM(context);
        tvIcon.setText(R.string.icon);
        tvIcon.setTextColor(Color.BLACK);
        tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * wS / 100f);
        tvIcon.setPadding(wS / 25, wS / 80, wS / 25, 0);
        layoutChange.addView(tvIcon, -1, -2);

        // The icon slider covers sizes 14 to 16. A stored size of 15.5 gives an offset of 1.5 and
        // a progress of 150 out of a max of 200.
        sIcon = MyShare.getIconSize(context) - 14f;
        sbIcon = new ViewSeekbar(context);
        // onChangeProgress and onUp tell the two sliders apart by the ids 123 and 124.
        sbIcon.setId(123);
        sbIcon.setMax(200);
        sbIcon.setProgress((long) (sIcon * 100));
        sbIcon.setModeVolume();
        sbIcon.setOnSeekBarChange(this);
        layoutChange.addView(sbIcon, -1, hSeekbar);


        TextM tvLabel = new TextM(context);
        tvLabel.setText(R.string.label);
        tvLabel.setTextColor(Color.BLACK);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * wS / 100f);
        tvLabel.setPadding(wS / 25, wS / 80, wS / 25, 0);

        LinearLayout.LayoutParams lpLabel = new LinearLayout.LayoutParams(-1, -2);
        lpLabel.setMargins(0, wS / 80, 0, 0);
        layoutChange.addView(tvLabel, lpLabel);

        // The label slider covers sizes 2.5 to 3.5. A stored size of 3.0 gives a progress of 50
        // out of a max of 100.
        sText = MyShare.getLabelSize(context) - 2.5f;
        sbText = new ViewSeekbar(context);
        sbText.setId(124);
        sbText.setMax(100);
        sbText.setProgress((long) (sText * 100));
        sbText.setModeVolume();
        sbText.setOnSeekBarChange(this);
        layoutChange.addView(sbText, -1, hSeekbar);

        LinearLayout layoutColor = new LinearLayout(context);
        layoutColor.setOrientation(LinearLayout.HORIZONTAL);
        layoutColor.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lcolor = new LinearLayout.LayoutParams(-1, 14 * wS / 100);
        lcolor.setMargins(0, 0, wS / 50, wS / 50);
        layoutChange.addView(layoutColor, lcolor);

        TextM tvColor = new TextM(context);
        tvColor.setText(R.string.color_label);
        tvColor.setTextColor(Color.BLACK);
        tvColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * wS / 100f);
        tvColor.setPadding(wS / 25, wS / 80, wS / 25, 0);
        layoutColor.addView(tvColor, new LinearLayout.LayoutParams(-1, -2, 1));

        vColor = new ViewChangeColor(context);
        layoutColor.addView(vColor, 14 * wS / 100, -1);
        // Opens a color picker, and only its OK button changes the label color.
        vColor.setOnClickListener(view -> colorPicker(view));


        LinearLayout layoutOther = makeL(0);
        makeTitle(layoutOther, R.string.other, theme);

        LayoutSwitchSetting layoutNavBar = new LayoutSwitchSetting(context);
        layoutNavBar.setStatus(R.string.show_navigation_bar, MyShare.isShowNavi(context));
        // The switch reports its new state here; changeNavigationBar does the saving and
        // broadcasting.
        layoutNavBar.setStatusResult(show -> changeNavigationBar(show));
        LinearLayout.LayoutParams lpNavi = new LinearLayout.LayoutParams(-1, 14 * wS / 100);
        lpNavi.setMargins(0, 0, wS / 50, wS / 50);
        layoutOther.addView(layoutNavBar, lpNavi);


        LayoutSwitchSetting layoutStylePhone8 = new LayoutSwitchSetting(context);
        layoutStylePhone8.setStatus(R.string.style_phone_8, MyShare.getStylePhone8(context));
        layoutStylePhone8.setStatusResult(stylePhone8 -> changeStylePhone8(stylePhone8));
        LinearLayout.LayoutParams lpStylePhone8 = new LinearLayout.LayoutParams(-1, 14 * wS / 100);
        lpStylePhone8.setMargins(0, 0, wS / 50, wS / 50);
        layoutOther.addView(layoutStylePhone8, lpStylePhone8);

        LinearLayout layoutTheme = makeL(0);
        makeTitle(layoutTheme, R.string.theme, theme);

        LinearLayout layoutThemeChoose = new LinearLayout(context);
        layoutThemeChoose.setOrientation(LinearLayout.HORIZONTAL);
        layoutTheme.addView(layoutThemeChoose, -1, -2);

        // Under the dark theme the texts turn white and the sliders switch to color mode tinted
        // white, because they were built with the light theme's settings above.
        if (!theme) {
            tvIcon.setTextColor(Color.WHITE);
            tvLabel.setTextColor(Color.WHITE);
            tvColor.setTextColor(Color.WHITE);
            sbIcon.setModeColor();
            sbText.setModeColor();
            sbIcon.setColorSeekbar(Color.WHITE);
            sbText.setColorSeekbar(Color.WHITE);
        }

        vLight = new ViewThemeChoose(context);
        vLight.setTextTheme(R.string.light, R.drawable.im_theme_light);
        vLight.setImChoose(theme);
        layoutThemeChoose.addView(vLight, new LinearLayout.LayoutParams(0, -2, 1));

        vDark = new ViewThemeChoose(context);
        vDark.setTextTheme(R.string.dark, R.drawable.im_theme_dark);
        vDark.setImChoose(!theme);
        layoutThemeChoose.addView(vDark, new LinearLayout.LayoutParams(0, -2, 1));
        // Both choices ignore taps while auto theme is on. Otherwise a tap flips the checkmarks,
        // saves the theme and calls changeTheme, which closes the page through LayoutResult.
        vLight.setOnClickListener(view -> {
            if (!isAutoTheme) {
                vDark.setImChoose(false);
                vLight.setImChoose(true);
                MyShare.putTheme(getContext(), true);
                changeTheme();
            }
        });
        vDark.setOnClickListener(view -> {
            if (!isAutoTheme) {
                vLight.setImChoose(false);
                vDark.setImChoose(true);
                MyShare.putTheme(getContext(), false);
                changeTheme();
            }
        });


        // This is read after the listeners are set up. The listeners check the field when tapped,
        // so it only has to be set before checkAutoTheme below.
        isAutoTheme = MyShare.getAutoTheme(context);
        LayoutSwitchSetting layoutThemeAuto = new LayoutSwitchSetting(context);
        layoutThemeAuto.setStatus(R.string.auto, isAutoTheme);
        layoutThemeAuto.setStatusResult(auto -> autoTheme(auto));
        LinearLayout.LayoutParams lpTheme = new LinearLayout.LayoutParams(-1, 14 * wS / 100);
        lpTheme.setMargins(0, 0, wS / 50, wS / 50);
        layoutTheme.addView(layoutThemeAuto, lpTheme);


        checkAutoTheme();
    }

    /**
     * Turning auto on applies the theme from OtherUtils.getThemeAuto at once, but only if it
     * differs from the saved theme; if it matches, the page stays open. Turning auto off only
     * undims the choices and keeps the current theme.
     */
    private void autoTheme(boolean auto) {
        isAutoTheme = auto;
        checkAutoTheme();
        MyShare.putAutoTheme(getContext(), auto);
        if (isAutoTheme) {
            boolean theme = OtherUtils.getThemeAuto();
            if (theme != MyShare.getTheme(getContext())) {
                MyShare.putTheme(getContext(), theme);
                changeTheme();
            }
        }
    }

    /**
     * Saves the navigation bar flag, broadcasts DATA_CHANGE_NAVIGATION and confirms with a toast,
     * and the page stays open.
     */
    private void changeNavigationBar(boolean isShow) {
        MyShare.putShowNavi(getContext(), isShow);
        Intent intent = new Intent("com.dranelio.launcherios.widget.setting_change");
        intent.putExtra("data_id_notification", MyConst.DATA_CHANGE_NAVIGATION);
        getContext().sendBroadcast(intent);
        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    /**
     * Follows the same steps as changeNavigationBar for the style switch, using
     * DATA_CHANGE_PHONE_8.
     */
    private void changeStylePhone8(boolean isShow) {
        MyShare.putStylePhone8(getContext(), isShow);
        Intent intent = new Intent("com.dranelio.launcherios.widget.setting_change");
        intent.putExtra("data_id_notification", MyConst.DATA_CHANGE_PHONE_8);
        getContext().sendBroadcast(intent);
        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }


    /**
     * Broadcasts DATA_CHANGE_THEME and then hands off to the host. layoutResult is set only by
     * setSv.
     */
    private void changeTheme() {
        Intent intent = new Intent("com.dranelio.launcherios.widget.setting_change");
        intent.putExtra("data_id_notification", MyConst.DATA_CHANGE_THEME);
        getContext().sendBroadcast(intent);
        layoutResult.onChangeTheme();
    }


    /**
     * Fades both theme choices to half opacity over 300 ms while auto is on, and back to full
     * opacity when it is off.
     */
    private void checkAutoTheme() {
        if (isAutoTheme) {
            vLight.animate().alpha(.5f).setDuration(300).start();
            vDark.animate().alpha(.5f).setDuration(300).start();
        } else {
            vLight.animate().alpha(1f).setDuration(300).start();
            vDark.animate().alpha(1f).setDuration(300).start();
        }
    }


    private void colorPicker(View view) {
        // Opens a color picker with a flower wheel. Picking a color while dragging does nothing,
        // OK applies it and Cancel discards it.
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle(getContext().getString(R.string.choose_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton(getContext().getString(R.string.ok_pre), (dialog, selectedColor, allColors) -> {
                    // On OK, the swatch is updated first, then the color is saved, then the
                    // DATA_CHANGE_COLOR broadcast goes out.
                    vColor.setColor(selectedColor);
                    MyShare.putColorLabel(getContext(), selectedColor);
                    Intent intent = new Intent("com.dranelio.launcherios.widget.setting_change");
                    intent.putExtra("data_id_notification", MyConst.DATA_CHANGE_COLOR);
                    getContext().sendBroadcast(intent);
                })
                .setNegativeButton(getContext().getString(R.string.cancel), (dialog, which) -> {
                })
                .build()
                .show();
    }


    /**
     * isLight true gives black title text and false gives white. Titles are 4.4% of the screen
     * width, larger than the 3% used for row labels.
     */
    private void makeTitle(LinearLayout layout, int resText, boolean isLight) {
        int wS = getResources().getDisplayMetrics().widthPixels;
        TextB tvTitle = new TextB(getContext());
        tvTitle.setText(resText);
        if (isLight) {
            tvTitle.setTextColor(Color.BLACK);
        } else {
            tvTitle.setTextColor(Color.WHITE);
        }


        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.4f * wS / 100f);
        tvTitle.setPadding(wS / 25, wS / 80, wS / 25, 0);
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(-1, -2);
        lpTitle.setMargins(0, wS / 50, 0, wS / 50);

        layout.addView(tvTitle, lpTitle);
    }

    /**
     * Both the icon size and the label size go out with DATA_CHANGE_SIZE, with the value in
     * "data_show_app".
     */
    private void sendData(float size) {
        Intent intent = new Intent("com.dranelio.launcherios.widget.setting_change");
        intent.putExtra("data_id_notification", MyConst.DATA_CHANGE_SIZE);
        intent.putExtra("data_show_app", size);
        getContext().sendBroadcast(intent);
    }


    @Override
    public void onChangeProgress(View view, long value) {

        // Progress counts hundredths above the base. On the icon slider, 150 gives 14 + 1.5 =
        // 15.5. Any other id is treated as the label slider, where 50 gives 2.5 + 0.5 = 3.0. Only
        // the preview changes here.
        if (view.getId() == 123) {
            sIcon = +14f + value / 100f;
            viewPreview.setIconSize(sIcon);
        } else {
            sText = 2.5f + +value / 100f;
            viewPreview.setTextSize(sText);
        }
    }

    @Override
    public void onUp(ViewSeekbar viewSeekbar) {
        // Runs when a slider is released. The last size set by onChangeProgress is broadcast first
        // and then saved.
        if (viewSeekbar.getId() == 123) {
            sendData(sIcon);
            MyShare.putIconSize(getContext(), sIcon);
        } else {
            sendData(sText);
            MyShare.putLabelSize(getContext(), sText);
        }
    }

    /**
     * Gives both sliders the enclosing scroll view and stores the host that changeTheme reports
     * to.
     */
    public void setSv(MyScrollView sv, LayoutResult result) {
        this.layoutResult = result;
        sbText.setMyScrollView(sv);
        sbIcon.setMyScrollView(sv);
    }
}
