/*
 * Static tables of resource ids: a palette of colour ids, and two pairs of parallel arrays for the
 * sticker and overlay categories in which a category's icon and its name share an index.
 */
package com.BeldeRa.Overlay.model;

import com.BeldeRa.Overlay.R;

/**
 * Resource ids of the colour palette and of the sticker and overlay category icons and names. The
 * categories run in the order of OverlayApp.stickernames and OverlayApp.overlaynames.
 */
public class Helper {

    /**
     * Colour resource ids; the last one is black.
     */
    public static Integer[] color = {
            R.color.pal_white, R.color.pal_red, R.color.pal_pink, R.color.pal_purple, R.color.pal_indigo,
            R.color.pal_blue, R.color.pal_cyan, R.color.pal_teal, R.color.pal_green, R.color.pal_lime,
            R.color.pal_yellow, R.color.pal_amber, R.color.pal_orange, R.color.pal_brown, R.color.pal_grey,
            R.color.pal_black
    };

    /**
     * Ten sticker category icons. Index i pairs with stickerName[i], so both arrays must be
     * extended and reordered together.
     */
    public static Integer[] sticker = {
            R.drawable.cat_st_ahoy, R.drawable.cat_st_animal_face, R.drawable.cat_st_chic,
            R.drawable.cat_st_christmas, R.drawable.cat_st_emily, R.drawable.cat_st_love,
            R.drawable.cat_st_photobooth, R.drawable.cat_st_star, R.drawable.cat_st_teddy,
            R.drawable.cat_st_travel
    };

    /**
     * Ten names in the same order as sticker. For example, stickerName[1] labels sticker[1], the
     * animal face icon.
     */
    public static Integer[] stickerName = {
            R.string.cat_st_ahoy, R.string.cat_st_animal_face, R.string.cat_st_chic,
            R.string.cat_st_christmas, R.string.cat_st_emily, R.string.cat_st_love,
            R.string.cat_st_photobooth, R.string.cat_st_star, R.string.cat_st_teddy,
            R.string.cat_st_travel
    };

    /**
     * Thirteen overlay category icons, matched by position to overlayName.
     */
    public static Integer[] overlay = {
            R.drawable.cat_ov_birthday, R.drawable.cat_ov_christmas, R.drawable.cat_ov_fathers_day,
            R.drawable.cat_ov_food, R.drawable.cat_ov_girl_power, R.drawable.cat_ov_halloween,
            R.drawable.cat_ov_inspiration, R.drawable.cat_ov_keep_calm, R.drawable.cat_ov_love,
            R.drawable.cat_ov_motivation, R.drawable.cat_ov_positive_quote, R.drawable.cat_ov_summer,
            R.drawable.cat_ov_youme
    };

    /**
     * Same length and order as overlay. A caller that indexes both arrays with one position goes
     * out of bounds on the shorter array if their lengths ever differ.
     */
    public static Integer[] overlayName = {
            R.string.cat_ov_birthday, R.string.cat_ov_christmas, R.string.cat_ov_fathers_day,
            R.string.cat_ov_food, R.string.cat_ov_girl_power, R.string.cat_ov_halloween,
            R.string.cat_ov_inspiration, R.string.cat_ov_keep_calm, R.string.cat_ov_love,
            R.string.cat_ov_motivation, R.string.cat_ov_positive_quote, R.string.cat_ov_summer,
            R.string.cat_ov_youme
    };
}
