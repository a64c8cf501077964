// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// contrast and brightness filter; a() doubles the contrast amount.
package com.c.a.a;

public final class j {

    private float contrast, brightness;
    private boolean strong;

    public void a(float v) { contrast = v; }

    public void b(float v) { brightness = v; }

    public void a() { strong = true; }

    public int[] a(int[] pixels, int width, int height) {
        double f = 1 + (strong ? 2 : 1) * contrast / 100.0;
        return Pixels.map(pixels, width, height, (p, x, y) -> Pixels.rgb(p,
                (Pixels.red(p) - 128) * f + 128 + brightness, (Pixels.green(p) - 128) * f + 128 + brightness,
                (Pixels.blue(p) - 128) * f + 128 + brightness));
    }
}
