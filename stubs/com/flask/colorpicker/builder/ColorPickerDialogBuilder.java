// Stand-in for the ColorPicker library's dialog builder: an AlertDialog with a ColorPickerView and a hex code field.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private final EditText colorEdit;
    private OnColorSelectedListener listener;
    private boolean showColorEdit;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        colorEdit = new EditText(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        pickerView.setInitialColor(initialColor);
        return this;
    }

    // FLOWER, the only type asked for, is drawn as round swatches.
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // allColors holds only the picked colour; the library passes the colours of its
                // colour slots.
                onClickListener.onClick(dialog, pickerView.getSelectedColor(), new Integer[]{pickerView.getSelectedColor()});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showEdit) {
        showColorEdit = showEdit;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEdit.setTextColor(color);
        return this;
    }

    public AlertDialog build() {
        pickerView.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                colorEdit.setText(String.format("#%08X", selectedColor));
                listener.onColorSelected(selectedColor);
            }
        });
        colorEdit.setText(String.format("#%08X", pickerView.getSelectedColor()));
        colorEdit.setSingleLine();
        // The code field is parsed only on an editor action, and any pick made there goes through
        // setSelectedColor and the listener.
        colorEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    pickerView.setSelectedColor(Color.parseColor(v.getText().toString().trim()));
                } catch (IllegalArgumentException e) {
                    // Not a colour code: the pick stays as it was.
                }
                return false;
            }
        });
        LinearLayout layout = new LinearLayout(builder.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pickerView);
        if (showColorEdit) {
            layout.addView(colorEdit);
        }
        return builder.setView(layout).create();
    }
}
