/* Part of the colour-picker replacement (see ColorPickerView): told of each colour tapped. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
