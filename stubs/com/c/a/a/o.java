// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// light filter: a screen blend; a() screens twice, b() posterizes the result.
package com.c.a.a;

public final class o {

    private int passes = 1, levels = 256;

    public void a() { passes = 2; }

    public void b() { levels = 6; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) ->
                Pixels.rgb(p, screen(Pixels.red(p)), screen(Pixels.green(p)), screen(Pixels.blue(p))));
    }

    private double screen(int v) {
        for (int i = 0; i < passes; i++) {
            v = 255 - (255 - v) * (255 - v) / 255;
        }
        return Pixels.level(v, levels);
    }
}
