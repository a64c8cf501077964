// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// black and white filter with a given number of grey levels.
package com.c.a.a;

public final class v {

    private int levels = 256;
    private boolean fromMax, darker;

    public void b() { darker = true; }

    public void a() { fromMax = true; }

    public void a(int v) { levels = Math.max(2, v); }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            double l = fromMax ? Math.max(Pixels.red(p), Math.max(Pixels.green(p), Pixels.blue(p))) : Pixels.luma(p);
            if (darker) {
                l = 255 * Math.pow(l / 255, 1.5);
            }
            return Pixels.grey(p, Pixels.level((int) l, levels));
        });
    }
}
