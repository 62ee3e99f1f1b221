// Stand-in for the QuadFlask colour picker's ColorPickerClickListener (com.flask.colorpicker.builder),
// which is not served here. Written from the callers' positive-button lambdas.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
