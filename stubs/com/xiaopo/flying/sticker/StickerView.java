/*
 * Touch and drawing work as in the library, but this stub draws no corner icons, so no icon action
 * exists.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker library's StickerView: draws its stickers over its children, the
 * selected one with a frame. Touch: a tap selects, one finger drags, two fingers zoom and turn,
 * a double tap asks to edit (onStickerDoubleTapped, then onStickerEdit). Locked, it ignores
 * touches and draws no frame, so a snapshot of it holds the stickers only. Constrained, a
 * moved sticker keeps its centre inside the view.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        /**
         * Never called in this stub, because the delete corner icon that triggers it in the
         * library is not there.
         */
        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        /**
         * Never called in this stub, because the flip corner icon that triggers it in the library
         * is not there.
         */
        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerEdit(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker handlingSticker;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    // Gesture state: the tracked pointers and their midpoint, distance and angle at the start.
    private int firstId = -1;
    private int secondId = -1;
    private float downX, downY, downDistance, downAngle;
    private boolean moved, zoomed;
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.GRAY);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Centres the sticker, shrunk to fit the view if it is larger, and selects it.
     */
    public void addSticker(Sticker sticker) {
        float width = sticker.getWidth(), height = sticker.getHeight();
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0 && width > 0 && height > 0) {
            scale = Math.min(1f, Math.min(getWidth() / width, getHeight() / height));
        }
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * Puts the given sticker in the place of the selected one.
     */
    public void replace(Sticker sticker) {
        if (handlingSticker == null || sticker == null) return;
        if (sticker != handlingSticker) {
            sticker.getMatrix().set(handlingSticker.getMatrix());
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Only the border is drawn here, while the library also draws its delete, zoom and flip
        // icons at the corners when icons are shown.
        if (handlingSticker != null && !locked) {
            float[] corners = {0, 0, handlingSticker.getWidth(), 0,
                    handlingSticker.getWidth(), handlingSticker.getHeight(), 0, handlingSticker.getHeight()};
            handlingSticker.getMatrix().mapPoints(corners);
            Path frame = new Path();
            frame.moveTo(corners[0], corners[1]);
            for (int i = 2; i < corners.length; i += 2) frame.lineTo(corners[i], corners[i + 1]);
            frame.close();
            canvas.drawPath(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handlingSticker = findSticker(event.getX(), event.getY());
                invalidate();
                if (handlingSticker == null) return false;
                moved = false;
                zoomed = false;
                startGesture(event, -1);
                if (listener != null) listener.onStickerTouchedDown(handlingSticker);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null) startGesture(event, -1);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (handlingSticker != null) startGesture(event, event.getActionIndex());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker != null) move(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (handlingSticker != null) finishGesture(event.getEventTime());
                return true;
        }
        return true;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    /**
     * Starts measuring from the current pointers, leaving out the one at `skipIndex`.
     */
    private void startGesture(MotionEvent event, int skipIndex) {
        firstId = -1;
        secondId = -1;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) continue;
            if (firstId < 0) firstId = event.getPointerId(i);
            else if (secondId < 0) secondId = event.getPointerId(i);
        }
        downMatrix.set(handlingSticker.getMatrix());
        float[] gesture = measure(event);
        downX = gesture[0];
        downY = gesture[1];
        downDistance = gesture[2];
        downAngle = gesture[3];
    }

    /**
     * Midpoint, distance and angle (degrees) of the tracked pointers; with one pointer, its
     * position.
     */
    private float[] measure(MotionEvent event) {
        int a = event.findPointerIndex(firstId);
        int b = secondId < 0 ? -1 : event.findPointerIndex(secondId);
        if (b < 0) return new float[]{event.getX(a), event.getY(a), 0, 0};
        float dx = event.getX(b) - event.getX(a), dy = event.getY(b) - event.getY(a);
        return new float[]{(event.getX(a) + event.getX(b)) / 2, (event.getY(a) + event.getY(b)) / 2,
                (float) Math.hypot(dx, dy), (float) Math.toDegrees(Math.atan2(dy, dx))};
    }

    private void move(MotionEvent event) {
        if (event.findPointerIndex(firstId) < 0) return;
        float[] gesture = measure(event);
        boolean zoom = secondId >= 0 && downDistance > 0 && event.findPointerIndex(secondId) >= 0;
        if (!moved && !zoom && Math.hypot(gesture[0] - downX, gesture[1] - downY) < touchSlop) return;
        moved = true;
        Matrix matrix = handlingSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postTranslate(gesture[0] - downX, gesture[1] - downY);
        if (zoom) {
            zoomed = true;
            float scale = gesture[2] / downDistance;
            matrix.postScale(scale, scale, gesture[0], gesture[1]);
            matrix.postRotate(gesture[3] - downAngle, gesture[0], gesture[1]);
        }
        if (constrained) {
            float[] center = handlingSticker.getMappedCenter();
            matrix.postTranslate(Math.max(0, Math.min(getWidth(), center[0])) - center[0],
                    Math.max(0, Math.min(getHeight(), center[1])) - center[1]);
        }
        invalidate();
    }

    private void finishGesture(long time) {
        Sticker sticker = handlingSticker;
        if (moved) {
            lastTapped = null;
            if (listener == null) return;
            if (zoomed) listener.onStickerZoomFinished(sticker);
            else listener.onStickerDragFinished(sticker);
        } else if (sticker == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapped = null;
            if (listener == null) return;
            listener.onStickerDoubleTapped(sticker);
            listener.onStickerEdit(sticker);
        } else {
            lastTapped = sticker;
            lastTapTime = time;
            if (listener != null) listener.onStickerClicked(sticker);
        }
    }
}
