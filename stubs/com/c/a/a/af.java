// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// channel filter: c() rotates the channels, a() inverts, b() halves the saturation.
package com.c.a.a;

public final class af {

    private boolean rotate, invert, muted;

    public void c() { rotate = true; }

    public void a() { invert = true; }

    public void b() { muted = true; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            int q = rotate ? Pixels.rgb(p, Pixels.green(p), Pixels.blue(p), Pixels.red(p)) : p;
            q = invert ? (q & 0xFF000000) | (~q & 0xFFFFFF) : q;
            double l = muted ? Pixels.luma(q) : 0, m = muted ? 0.5 : 1;
            return Pixels.rgb(p, Pixels.red(q) * m + l * (1 - m), Pixels.green(q) * m + l * (1 - m),
                    Pixels.blue(q) * m + l * (1 - m));
        });
    }
}
