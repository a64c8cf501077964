// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// edge outline filter: dark edges on white, their strength set by a().
package com.c.a.a;

public final class ag {

    private float gain = 1f;

    public void a(float v) { gain = v; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            double dx = Pixels.luma(pixels[y * width + Math.min(width - 1, x + 1)]) - Pixels.luma(p);
            double dy = Pixels.luma(pixels[Math.min(height - 1, y + 1) * width + x]) - Pixels.luma(p);
            return Pixels.grey(p, 255 - Math.hypot(dx, dy) * gain / 2);
        });
    }
}
