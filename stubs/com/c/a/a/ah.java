// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// smoothing filter: a small blur.
package com.c.a.a;

public final class ah {

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.blur(pixels, width, height, 2);
    }
}
