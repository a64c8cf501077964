// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// coffee duotone filter: brightness mapped from dark brown to cream.
package com.c.a.a;

public final class b_2 {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            double t = Pixels.luma(p) / 255;
            return Pixels.rgb(p, 60 + 195 * t, 30 + 210 * t, 10 + 190 * t);
        });
    }
}
