// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// colour depth filter: each channel keeps the given number of high bits.
package com.c.a.a;

public final class d {

    private int bits = 8;

    public void b(int v) { bits = v; }

    public int[] a(int[] pixels, int width, int height) {
        int mask = (0xFF << (8 - bits)) & 0xFF;
        return Pixels.map(pixels, width, height, (p, x, y) ->
                Pixels.rgb(p, Pixels.red(p) & mask, Pixels.green(p) & mask, Pixels.blue(p) & mask));
    }
}
