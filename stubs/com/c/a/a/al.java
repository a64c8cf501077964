// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// snow-noise filter: light noise from each pixel's position.
package com.c.a.a;

public final class al {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            int n = ((x * 73856093) ^ (y * 19349663)) & 63;
            return Pixels.rgb(p, Pixels.red(p) + n - 16, Pixels.green(p) + n - 16, Pixels.blue(p) + n - 16);
        });
    }
}
