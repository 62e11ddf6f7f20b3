package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour picker library's wheel: a grid of colours drawn in code, a column of
 * greys and then one column per hue, light at the top and dark at the bottom. A strip under the
 * grid shows the selected colour; a tap on a cell selects it.
 */
public class ColorPickerView extends View {

    /**
     * Accepted for the builder's sake; every type shows the same grid.
     */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final int ROWS = 7;

    private final Paint paint = new Paint();
    private int columns = 11;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    /**
     * Number of hue columns.
     */
    public void setDensity(int density) {
        columns = Math.max(2, density) + 1;
        requestLayout();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int getColorAt(int column, int row) {
        if (column == 0) {
            int value = 255 - row * 255 / (ROWS - 1);
            return Color.rgb(value, value, value);
        }
        float t = (row + 1f) / (ROWS + 1);
        return Color.HSVToColor(new float[]{(column - 1) * 360f / (columns - 1),
                Math.min(1f, 2 * t), Math.min(1f, 2 * (1 - t))});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width / columns * (ROWS + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) columns;
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < ROWS; row++) {
                paint.setColor(getColorAt(column, row));
                canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, ROWS * cell, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float cell = getWidth() / (float) columns;
            int column = (int) (event.getX() / cell), row = (int) (event.getY() / cell);
            if (column >= 0 && column < columns && row >= 0 && row < ROWS) {
                setSelectedColor(getColorAt(column, row));
                if (listener != null) listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
