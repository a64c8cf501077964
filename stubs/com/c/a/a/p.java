// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// colour temperature filter: a cool tint.
package com.c.a.a;

public final class p {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) ->
                Pixels.rgb(p, Pixels.red(p) * 0.8, Pixels.green(p) * 0.95 + 10, Pixels.blue(p) * 1.1 + 30));
    }
}
