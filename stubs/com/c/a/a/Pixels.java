// Shared loops of the stand-in image-filter library (the outside com.c.a.a can't be had here).
package com.c.a.a;

final class Pixels {

    interface Op {
        int apply(int pixel, int x, int y);
    }

    private Pixels() {
    }

    static int red(int p) {
        return (p >> 16) & 0xFF;
    }

    static int green(int p) {
        return (p >> 8) & 0xFF;
    }

    static int blue(int p) {
        return p & 0xFF;
    }

    static double luma(int p) {
        return 0.299 * red(p) + 0.587 * green(p) + 0.114 * blue(p);
    }

    static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    /** A pixel of the source's alpha and the given channels, each clamped to 0..255. */
    static int rgb(int source, double r, double g, double b) {
        return (source & 0xFF000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int grey(int source, double v) {
        return rgb(source, v, v, v);
    }

    /** Rounds a channel to one of n evenly spaced levels. */
    static double level(int v, int n) {
        return Math.round(v * (n - 1) / 255.0) * 255.0 / (n - 1);
    }

    /** A new array of op applied to each pixel; the input is left untouched. */
    static int[] map(int[] pixels, int width, int height, Op op) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = op.apply(pixels[y * width + x], x, y);
            }
        }
        return out;
    }

    /** Box blur of the given radius, one pass along each axis. */
    static int[] blur(int[] pixels, int width, int height, int radius) {
        return blurPass(blurPass(pixels, width, height, radius, 1, 0), width, height, radius, 0, 1);
    }

    private static int[] blurPass(int[] in, int width, int height, int radius, int dx, int dy) {
        return map(in, width, height, (p, x, y) -> {
            double r = 0, g = 0, b = 0;
            int n = 0;
            for (int k = -radius; k <= radius; k++) {
                int sx = x + k * dx, sy = y + k * dy;
                if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                    int q = in[sy * width + sx];
                    r += red(q);
                    g += green(q);
                    b += blue(q);
                    n++;
                }
            }
            return rgb(p, r / n, g / n, b / n);
        });
    }
}
