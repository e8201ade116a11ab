// Stand-in for the ColorPicker library's picker view: round colour swatches; a touch picks the one under the finger.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int ROWS = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int initialColor, selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setInitialColor(int color) {
        initialColor = selectedColor = color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
        listener.onColorSelected(color);
    }

    // Row 0: the initial colour, then greys down to black; rows 1-3: hues round the wheel, pale, full and dark.
    private int colorAt(int col, int row) {
        if (row == 0) {
            return col == 0 ? initialColor : Color.HSVToColor(new float[]{0, 0, 1 - col / (density - 1f)});
        }
        return Color.HSVToColor(new float[]{360f * col / density, row == 1 ? 0.4f : 1f, row == 3 ? 0.6f : 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is four rows of square cells, e.g. width 400 at density 10 gives 160; the library
        // view draws a round colour wheel instead.
        setMeasuredDimension(width, width * ROWS / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) density;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < density; col++) {
                paint.setColor(colorAt(col, row));
                // The picked colour's swatch is drawn larger.
                float radius = cell * (colorAt(col, row) == selectedColor ? 0.5f : 0.35f);
                canvas.drawCircle((col + 0.5f) * cell, (row + 0.5f) * cell, radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getWidth() / (float) density;
        // A touch picks the clamped grid cell under it, not a point on a wheel as in the library.
        int col = Math.max(0, Math.min(density - 1, (int) (event.getX() / cell)));
        int row = Math.max(0, Math.min(ROWS - 1, (int) (event.getY() / cell)));
        setSelectedColor(colorAt(col, row));
        return true;
    }
}
