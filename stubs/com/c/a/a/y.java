// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// vignette filter: darkens towards the corners.
package com.c.a.a;

public final class y {

    public int[] a(int[] pixels, int width, int height) {
        double cx = width / 2.0, cy = height / 2.0, max = Math.hypot(cx, cy);
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            double f = 1 - 0.8 * Math.pow(Math.hypot(x - cx, y - cy) / max, 2);
            return Pixels.rgb(p, Pixels.red(p) * f, Pixels.green(p) * f, Pixels.blue(p) * f);
        });
    }
}
