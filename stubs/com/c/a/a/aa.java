// Stand-in for a filter of the outside image-filter library (com.c.a.a can't be had here):
// hue shift filter: a() and b() each turn the hue further.
package com.c.a.a;

public final class aa {

    private float shift;

    public void b() { shift += 45; }

    public void a() { shift += 90; }

    public int[] a(int[] pixels, int width, int height) {
        return Pixels.map(pixels, width, height, (p, x, y) -> {
            float[] hsv = new float[3];
            android.graphics.Color.colorToHSV(p, hsv);
            hsv[0] = (hsv[0] + shift) % 360;
            return android.graphics.Color.HSVToColor(p >>> 24, hsv);
        });
    }
}
