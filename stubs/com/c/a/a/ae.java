// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// inverted grey filter over the area a() gives; the rest is left as it is.
package com.c.a.a;

public final class ae {

    private int areaWidth, areaHeight;

    public void a(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) ->
                x < areaWidth && y < areaHeight ? Pixels.grey(p, 255 - Pixels.luma(p)) : p);
    }
}
