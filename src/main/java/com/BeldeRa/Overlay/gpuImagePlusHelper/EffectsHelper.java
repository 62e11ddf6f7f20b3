package com.BeldeRa.Overlay.gpuImagePlusHelper;

import com.BeldeRa.Overlay.R;

/**
 * The shared effect arrays. effectConfigs[0] is the filter slot (empty until a filter is put in);
 * the rest are the adjust tabs, whose configs always carry their value, so the joined chain is
 * never empty and is neutral at the defaults. effects is the filter list, [0] the untouched
 * picture.
 */
public class EffectsHelper {

    public static Effect[] effectConfigs = {
            new Effect("Filter", R.drawable.flt_original, ""),
            new Effect("Brightness", R.drawable.tab_brightness, "@adjust brightness %.3f", -1f, 1f, 0f),
            new Effect("Contrast", R.drawable.tab_contrast, "@adjust contrast %.3f", 0.1f, 3f, 1f),
            new Effect("Saturation", R.drawable.tab_saturation, "@adjust saturation %.3f", 0f, 3f, 1f),
            new Effect("Exposure", R.drawable.tab_exposure, "@adjust exposure %.3f", -2f, 2f, 0f),
            new Effect("Sharpen", R.drawable.tab_sharpen, "@adjust sharpen %.3f", 0f, 10f, 0f),
            new Effect("Warmth", R.drawable.tab_warmth, "@adjust whitebalance %.3f 1", -1f, 1f, 0f),
            new Effect("Shadows", R.drawable.tab_shadows, "@adjust shadowhighlight %.3f 0", -200f, 100f, 0f)
    };

    public static Effect[] effects = {
            new Effect("Original", R.drawable.flt_original, ""),
            new Effect("Mono", R.drawable.flt_mono, "@adjust saturation 0"),
            new Effect("Noir", R.drawable.flt_noir, "@adjust saturation 0 @adjust contrast 1.5"),
            new Effect("Sepia", R.drawable.flt_sepia,
                    "@adjust saturation 0 @curve R(0,20)(255,255)G(0,10)(255,235)B(0,0)(255,195)"),
            new Effect("Vivid", R.drawable.flt_vivid, "@adjust saturation 1.6 @adjust contrast 1.15"),
            new Effect("Warm", R.drawable.flt_warm, "@curve R(0,0)(128,150)(255,255)B(0,0)(128,106)(255,255)"),
            new Effect("Cool", R.drawable.flt_cool, "@curve R(0,0)(128,106)(255,255)B(0,0)(128,150)(255,255)"),
            new Effect("Fade", R.drawable.flt_fade, "@curve RGB(0,40)(255,220) @adjust saturation 0.8"),
            new Effect("Vintage", R.drawable.flt_vintage,
                    "@curve R(0,30)(255,245)G(0,20)(255,230)B(0,40)(255,200) @vignette 0.2 0.9"),
            new Effect("Bright", R.drawable.flt_bright, "@adjust brightness 0.15 @adjust contrast 1.1"),
            new Effect("Drama", R.drawable.flt_drama, "@adjust contrast 1.4 @adjust saturation 0.8 @vignette 0.1 0.8"),
            new Effect("Invert", R.drawable.flt_invert, "@curve RGB(0,255)(255,0)")
    };
}
