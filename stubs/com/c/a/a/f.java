// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// posterize filter: each channel rounded to a given number of levels.
package com.c.a.a;

public final class f {

    private int levels = 4;

    public void a(int v) { levels = Math.max(2, v); }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> Pixels.rgb(p, Pixels.level(Pixels.red(p), levels),
                Pixels.level(Pixels.green(p), levels), Pixels.level(Pixels.blue(p), levels)));
    }
}
