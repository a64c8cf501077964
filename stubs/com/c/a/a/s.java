// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// black and white threshold filter; a() thresholds at the image's mean.
package com.c.a.a;

public final class s {

    private boolean adaptive;

    public void a() { adaptive = true; }

    public int[] a(int[] pixels, int width, int height) {
        double sum = 0;
        for (int i = 0; i < width * height; i++) {
            sum += Pixels.luma(pixels[i]);
        }
        double limit = adaptive ? sum / (width * height) : 128;
        return Pixels.map(pixels, width, height, (p, x, y) -> Pixels.grey(p, Pixels.luma(p) > limit ? 255 : 0));
    }
}
