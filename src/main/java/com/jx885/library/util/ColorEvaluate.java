/*
 * Blends two ARGB colours linearly, one channel at a time. Each channel moves by fraction of its
 * difference, truncated toward zero: red 0 to 255 at 0.5 gives 0 + 127 = 127.
 */
package com.jx885.library.util;

public class ColorEvaluate {

    /**
     * The ARGB colour at fraction (0..1) of the way from startColor to endColor.
     */
    public static int evaluate(float fraction, int startColor, int endColor) {
        // The unsigned shift keeps alpha in 0..255 even when the top bit is set: 0xFF000000 >>> 24
        // is 255, where >> would give -1.
        int a = (startColor >>> 24) + (int) (fraction * ((endColor >>> 24) - (startColor >>> 24)));
        int r = ((startColor >> 16) & 0xff) + (int) (fraction * (((endColor >> 16) & 0xff) - ((startColor >> 16) & 0xff)));
        int g = ((startColor >> 8) & 0xff) + (int) (fraction * (((endColor >> 8) & 0xff) - ((startColor >> 8) & 0xff)));
        int b = (startColor & 0xff) + (int) (fraction * ((endColor & 0xff) - (startColor & 0xff)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
