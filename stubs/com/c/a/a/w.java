// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// black filter: crushes the shadows; a() also drains the colour.
package com.c.a.a;

public final class w {

    private boolean drained;

    public void a() { drained = true; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            int q = drained ? Pixels.grey(p, Pixels.luma(p)) : p;
            return Pixels.rgb(p, (Pixels.red(q) - 100) * 1.65, (Pixels.green(q) - 100) * 1.65,
                    (Pixels.blue(q) - 100) * 1.65);
        });
    }
}
