package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Stand-in for the sticker library's TextSticker: text laid out with a StaticLayout as wide as
 * its longest line, in a size given in sp, with colour, alpha, typeface, alignment and shadow.
 */
public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int textSize = 50;
    private int textColor = Color.BLACK;
    private StaticLayout layout;

    public TextSticker(Context context) {
        this.context = context;
        resizeText();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        resizeText();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        resizeText();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        resizeText();
    }

    /**
     * Size in sp.
     */
    public void setTextSize(int size) {
        textSize = size;
        resizeText();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * A non-zero radius with `enabled` non-zero draws the shadow; otherwise it is removed.
     */
    public void setTextShadow(float radius, float dx, float dy, int color, int enabled) {
        if (radius > 0 && enabled != 0) paint.setShadowLayer(radius, dx, dy, color);
        else paint.clearShadowLayer();
    }

    /**
     * Lays the text out again for its current size, font and alignment, keeping the sticker's
     * centre where it was.
     */
    public void resizeText() {
        float[] oldCenter = layout == null ? null : getMappedCenter();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, Math.max(1, width), alignment, 1f, 0f, false);
        if (oldCenter != null) {
            float[] center = getMappedCenter();
            getMatrix().postTranslate(oldCenter[0] - center[0], oldCenter[1] - center[1]);
        }
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setColor(textColor);
        paint.setAlpha(Color.alpha(textColor) * alpha / 255);
        layout.draw(canvas);
    }
}
