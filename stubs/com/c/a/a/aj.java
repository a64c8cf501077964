// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// solarize filter: channels above the middle are inverted.
package com.c.a.a;

public final class aj {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> Pixels.rgb(p, solar(Pixels.red(p)),
                solar(Pixels.green(p)), solar(Pixels.blue(p))));
    }

    private static int solar(int v) {
        return v > 128 ? 255 - v : v;
    }
}
