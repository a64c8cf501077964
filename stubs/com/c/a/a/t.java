// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// burn filter: darkens by a power curve; a() steepens it, b() warms it.
package com.c.a.a;

public final class t {

    private int power = 2, warmth;

    public void a() { power = 3; }

    public void b() { warmth = 40; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> Pixels.rgb(p,
                255 * Math.pow(Pixels.red(p) / 255.0, power) + warmth,
                255 * Math.pow(Pixels.green(p) / 255.0, power), 255 * Math.pow(Pixels.blue(p) / 255.0, power)));
    }
}
