package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's listener: told of each colour tapped in the picker.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
