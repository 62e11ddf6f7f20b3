package com.BeldeRa.Overlay.utility;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Small view animations. animationRunning is true while a pulse plays, so callers can drop taps.
 */
public class AnimUtils {
    private static AnimUtils instance;
    public boolean animationRunning;

    public static AnimUtils getInstance() {
        if (instance == null) instance = new AnimUtils();
        return instance;
    }

    public void zoomInAnimation(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(400)
                .setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * Shrinks the view a little and brings it back; the callback runs once the pulse has ended.
     */
    public void pulseAnimation(final View view, final ICallBack callBack) {
        animationRunning = true;
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.onComplete(view);
                        animationRunning = false;
                    }
                }).start();
            }
        }).start();
    }
}
