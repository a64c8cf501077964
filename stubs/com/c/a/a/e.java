// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// colour balance filter: each channel multiplied by its factor.
package com.c.a.a;

public final class e {

    public float d = 1f, c = 1f, b_4 = 1f;

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) ->
                Pixels.rgb(p, Pixels.red(p) * d, Pixels.green(p) * c, Pixels.blue(p) * b_4));
    }
}
