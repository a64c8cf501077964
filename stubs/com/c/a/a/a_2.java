// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// green filter: red and blue lowered; a() also raises the green.
package com.c.a.a;

public final class a_2 {

    private double boost = 1;

    public void a() { boost = 1.3; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) ->
                Pixels.rgb(p, Pixels.red(p) * 0.4, Pixels.green(p) * boost, Pixels.blue(p) * 0.4));
    }
}
