// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// brightness filter: lightens every channel.
package com.c.a.a;

public final class h {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) ->
                Pixels.rgb(p, Pixels.red(p) + 60, Pixels.green(p) + 60, Pixels.blue(p) + 60));
    }
}
