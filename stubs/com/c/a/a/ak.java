// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// protanopia filter: the colours as seen without red cones.
package com.c.a.a;

public final class ak {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            int r = Pixels.red(p), g = Pixels.green(p), b = Pixels.blue(p);
            return Pixels.rgb(p, 0.567 * r + 0.433 * g, 0.558 * r + 0.442 * g, 0.242 * g + 0.758 * b);
        });
    }
}
