// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// lift filter: shadows raised and the range narrowed.
package com.c.a.a;

public final class r {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) ->
                Pixels.rgb(p, 64 + Pixels.red(p) * 0.75, 64 + Pixels.green(p) * 0.75, 64 + Pixels.blue(p) * 0.75));
    }
}
