// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// vivid filter: saturation raised.
package com.c.a.a;

public final class z {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            double l = Pixels.luma(p);
            return Pixels.rgb(p, l + (Pixels.red(p) - l) * 1.8, l + (Pixels.green(p) - l) * 1.8,
                    l + (Pixels.blue(p) - l) * 1.8);
        });
    }
}
