// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// contrast filter: a() raises the contrast, b() turns the result grey.
package com.c.a.a;

public final class k {

    private double factor = 1;
    private boolean grey;

    public void a() { factor += 0.6; }

    public void b() { grey = true; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            int q = grey ? Pixels.grey(p, Pixels.luma(p)) : p;
            return Pixels.rgb(p, (Pixels.red(q) - 128) * factor + 128,
                    (Pixels.green(q) - 128) * factor + 128, (Pixels.blue(q) - 128) * factor + 128);
        });
    }
}
