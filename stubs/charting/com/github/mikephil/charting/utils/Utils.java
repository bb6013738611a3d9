// Stand-in for com.github.mikephil.charting.utils.Utils of MPAndroidChart.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/**
 * Unit conversion for the chart classes.
 */
public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
