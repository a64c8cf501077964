// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// lighting filter: a light centred in the area a() gives.
package com.c.a.a;

public final class ad {

    private int areaWidth, areaHeight;

    public void a(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }

    public int[] a(int[] pixels, int width, int height) {
        double cx = areaWidth / 2.0, cy = areaHeight / 2.0, reach = Math.max(1, Math.max(cx, cy));
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            double light = 90 * Math.max(0, 1 - Math.hypot(x - cx, y - cy) / reach);
            return Pixels.rgb(p, Pixels.red(p) + light, Pixels.green(p) + light, Pixels.blue(p) + light * 0.7);
        });
    }
}
