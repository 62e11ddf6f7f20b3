/*
 * A thumb moves over a float range, which defaults to -100 to 100, and the coloured part is drawn
 * from the start point to the thumb; touches set the value from x and report moves and the end of
 * the touch, while setProgress and setAbsoluteMinMaxValue clamp the value without calling the
 * listener.
 */
package com.vashisthg.startpointseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the StartPointSeekBar library: a seek bar over a float range whose filled part
 * runs from a start point to the thumb. Dragging reports each value and the value where the
 * touch ends; setProgress moves the thumb without telling the listener.
 */
public class StartPointSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(StartPointSeekBar bar, float value);

        void onStopTrackingTouch(StartPointSeekBar bar, float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min = -100, max = 100, start = 0, value = 0;
    private int thumbColor = Color.WHITE;
    private OnSeekBarChangeListener listener;

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(3 * density);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setAbsoluteMinMaxValue(float min, float max, float start) {
        this.min = min;
        this.max = max;
        this.start = start;
        value = clamp(value);
        invalidate();
    }

    public void setProgress(float value) {
        this.value = clamp(value);
        invalidate();
    }

    public float getProgress() {
        return value;
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float xOf(float v) {
        float fraction = max > min ? (v - min) / (max - min) : 0;
        return thumbRadius() + fraction * (getWidth() - 2 * thumbRadius());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * thumbRadius()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(thumbColor);
        canvas.drawLine(xOf(start), y, xOf(value), y, paint);
        canvas.drawCircle(xOf(value), y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 2 * thumbRadius()) return false;
        if (event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            float fraction = (event.getX() - thumbRadius()) / (getWidth() - 2 * thumbRadius());
            value = clamp(min + fraction * (max - min));
            invalidate();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (listener != null) listener.onOnSeekBarValueChange(this, value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, value);
                break;
        }
        return true;
    }
}
