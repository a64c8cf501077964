// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// brown tint filter.
package com.c.a.a;

public final class i {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) ->
                Pixels.rgb(p, Pixels.red(p) * 0.95, Pixels.green(p) * 0.75, Pixels.blue(p) * 0.5));
    }
}
