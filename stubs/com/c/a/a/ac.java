// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// desaturate filter: half the colour, or none after a().
package com.c.a.a;

public final class ac {

    private double keep = 0.5;

    public void a() { keep = 0; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            double l = (Pixels.red(p) + Pixels.green(p) + Pixels.blue(p)) / 3.0;
            return Pixels.rgb(p, l + (Pixels.red(p) - l) * keep, l + (Pixels.green(p) - l) * keep,
                    l + (Pixels.blue(p) - l) * keep);
        });
    }
}
