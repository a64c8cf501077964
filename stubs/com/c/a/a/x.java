// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// sepia filter of a given strength, optionally warmed.
package com.c.a.a;

public final class x {

    private float strength = 1f;
    private boolean warm;

    public void a() { warm = true; }

    public void a(float v) { strength = v; }

    public int[] a(int[] pixels, int width, int height) {
        int extra = warm ? 25 : 0;
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            double l = Pixels.luma(p), s = strength;
            return Pixels.rgb(p, Pixels.red(p) * (1 - s) + (l * 1.07 + extra) * s,
                    Pixels.green(p) * (1 - s) + l * 0.74 * s, Pixels.blue(p) * (1 - s) + l * 0.43 * s);
        });
    }
}
