// Stand-in for the QuadFlask colour picker's OnColorSelectedListener (com.flask.colorpicker),
// which is not served here. Written from the callers' lambdas (ViewLayoutChange, AdapterBackground, SystemSetting).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
