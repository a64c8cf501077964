// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// emboss filter: grey relief from the difference with the upper-left neighbour.
package com.c.a.a;

public final class g {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            int n = pixels[Math.max(0, y - 1) * width + Math.max(0, x - 1)];
            return Pixels.grey(p, 128 + 2 * (Pixels.luma(p) - Pixels.luma(n)));
        });
    }
}
