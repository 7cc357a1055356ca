/*
 * Converts dp to pixels with the display metrics of the context held by AppContextHolder, so
 * callers pass no context.
 */
package com.quaroza.baselib.util;

import android.util.TypedValue;

import com.quaroza.baselib.AppContextHolder;

public class DisplayUtils {

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContextHolder.getContext().getResources().getDisplayMetrics());
    }
}
