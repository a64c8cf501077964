// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// curves filter: channel gains, an optional white point and a blend with the photo.
package com.c.a.a;

public final class q {

    private int red = 255, green = 255, blue = 255, white = 255, amount = 255;
    private boolean stretch;

    public void b(int v) { red = v; }

    public void d(int v) { green = v; }

    public void c(int v) { blue = v; }

    public void f(int v) { white = Math.max(1, v); }

    public void a() { stretch = true; }

    public void e(int v) { amount = v; }

    public int[] a(int[] pixels, int width, int height) {
        double w = stretch ? 255.0 / white : 1, t = amount / 255.0;
        return Pixels.map(pixels, width, height, (p, x, y) -> Pixels.rgb(p,
                Pixels.red(p) * (1 - t) + Math.min(255, Pixels.red(p) * w) * red / 255 * t,
                Pixels.green(p) * (1 - t) + Math.min(255, Pixels.green(p) * w) * green / 255 * t,
                Pixels.blue(p) * (1 - t) + Math.min(255, Pixels.blue(p) * w) * blue / 255 * t));
    }
}
