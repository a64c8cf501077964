// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// swap filter: red and blue swapped; b() posterizes, a() inverts the green.
package com.c.a.a;

public final class am {

    private int levels = 256;
    private boolean invertGreen;

    public void b() { levels = 5; }

    public void a() { invertGreen = true; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            int g = invertGreen ? 255 - Pixels.green(p) : Pixels.green(p);
            return Pixels.rgb(p, Pixels.level(Pixels.blue(p), levels), Pixels.level(g, levels),
                    Pixels.level(Pixels.red(p), levels));
        });
    }
}
