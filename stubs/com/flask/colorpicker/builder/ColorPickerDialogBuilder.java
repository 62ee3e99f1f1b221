// Stand-in for the QuadFlask colour picker's ColorPickerDialogBuilder (com.flask.colorpicker.builder),
// which is not served here. Written from the callers (ViewLayoutChange, AdapterBackground, SystemSetting).
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds an AlertDialog holding a ColorPickerView and a lightness bar. The positive button hands the
 * chosen colour to its listener.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private final SeekBar lightBar;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        int w = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = w * 4 / 100;
        layout.setPadding(pad, pad, pad, 0);
        pickerView = new ColorPickerView(context);
        layout.addView(pickerView, new LinearLayout.LayoutParams(-1, w * 65 / 100));
        lightBar = new SeekBar(context);
        lightBar.setMax(100);
        lightBar.setProgress(100);
        lightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) pickerView.setLightness(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, -2);
        barParams.topMargin = pad;
        layout.addView(lightBar, barParams);
        builder.setView(layout);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * The library's builder uses this type to choose its wheel renderer; this stub ignores the
     * argument.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        // FLOWER is the only wheel drawn
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        pickerView.setOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int color = pickerView.getSelectedColor();
            // The library passes the picker view's own colour array from getAllColors; this stub
            // passes a one-element array holding just the selected colour.
            listener.onClick(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
