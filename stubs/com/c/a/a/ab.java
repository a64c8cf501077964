// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// blur filter of a given radius.
package com.c.a.a;

public final class ab {

    private float radius = 1f;

    public void a(float v) { radius = v; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.blur(pixels, width, height, Math.round(radius));
    }
}
