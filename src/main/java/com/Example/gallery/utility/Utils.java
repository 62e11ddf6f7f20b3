/*
 * Converts density-independent sizes to pixels using the context's display metrics; one shared
 * instance is made on the first getInstance() call.
 */
package com.Example.gallery.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and unit conversion for the picture grid.
 */
public class Utils {
    private static Utils instance;

    public static Utils getInstance() {
        if (instance == null) instance = new Utils();
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public int dipToPixels(Context context, float dp) {
        // Rounds to the nearest pixel: 100 dp at density 3 gives 300.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context)));
    }
}
