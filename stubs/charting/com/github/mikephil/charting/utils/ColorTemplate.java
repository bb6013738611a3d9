// Stand-in for com.github.mikephil.charting.utils.ColorTemplate of MPAndroidChart.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public final class ColorTemplate {

    private ColorTemplate() {
    }

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }

    /**
     * The colour with its alpha replaced (0 to 255).
     */
    public static int colorWithAlpha(int color, int alpha) {
        return (color & 0xffffff) | ((alpha & 0xff) << 24);
    }
}
