/*
 * Splits a packed colour int into its red, green and blue bytes and drops any alpha; e.g.
 * 0xFF336699 gives {0x33, 0x66, 0x99}.
 */
package com.quaroza.baselib.util;

public class ColorUtils {

    public static int[] splitRgb(int color) {
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = (color) & 0xFF;
        int[] rgbs = {red, green, blue};
        return rgbs;
    }
}
