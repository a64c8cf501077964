// Stand-in for the outside image-filter library's pixel reader: the bitmap's ARGB pixels, row by
// row.
package com.c.a.a.b;

import android.graphics.Bitmap;

public final class a {

    public static int[] a(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
