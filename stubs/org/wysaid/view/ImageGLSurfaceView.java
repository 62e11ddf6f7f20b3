package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the GPU filter view of the wysaid image library (native GL code): it shows the
 * picture as it is, keeps the last filter config and intensity it was given, reports its
 * "surface" once attached and hands out a copy of the picture as the result.
 */
public class ImageGLSurfaceView extends ImageView {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    private Bitmap bitmap;
    private String filterConfig = "";
    private float filterIntensity = 1f;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (surfaceCreatedCallback != null) surfaceCreatedCallback.surfaceCreated();
            }
        });
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(mode == DisplayMode.DISPLAY_ASPECT_FIT ? ScaleType.FIT_CENTER
                : mode == DisplayMode.DISPLAY_ASPECT_FILL ? ScaleType.CENTER_CROP : ScaleType.FIT_XY);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * A new chain starts at full intensity, as the renderer rebuilds its filters.
     */
    public void setFilterWithConfig(String config) {
        filterConfig = config == null ? "" : config;
        filterIntensity = 1f;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    /**
     * Only one intensity is kept, whatever filter of the chain it is meant for.
     */
    public void setFilterIntensityForIndex(float intensity, int index) {
        filterIntensity = intensity;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    /**
     * The copy is taken now and handed over later on the main thread, as a render would be.
     * Without a picture the callback gets null.
     */
    public void getResultBitmap(final QueryResultBitmapCallback callback) {
        final Bitmap result = bitmap == null || bitmap.isRecycled() ? null
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.get(result);
            }
        });
    }

    public void release() {
        surfaceCreatedCallback = null;
    }
}
