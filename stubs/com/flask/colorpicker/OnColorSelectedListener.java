// Stand-in for the ColorPicker library: told each colour the user picks.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
