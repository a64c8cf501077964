/*
 * Turns a source bitmap and an effect number into a new bitmap. applyFilter reads the source's
 * pixels into an int array and picks a filter type by the number. It configures that filter with
 * fixed arguments, runs it over the array with the source's width and height, and wraps the
 * returned colors in a new ARGB_8888 bitmap of the same size. Effects 41 and 42 chain three
 * filters, reading pixels back between stages, and finish with blendDodge, which combines two
 * bitmaps channel by channel through colorDodge. Effect 0, or any number outside 1 to 42, yields
 * the source bitmap itself.
 */
package com.alrora;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.c.a.a.a_2;
import com.c.a.a.aa;
import com.c.a.a.ab;
import com.c.a.a.ac;
import com.c.a.a.ad;
import com.c.a.a.ae;
import com.c.a.a.af;
import com.c.a.a.ag;
import com.c.a.a.ah;
import com.c.a.a.aj;
import com.c.a.a.ak;
import com.c.a.a.al;
import com.c.a.a.am;
import com.c.a.a.b_2;
import com.c.a.a.d;
import com.c.a.a.e;
import com.c.a.a.f;
import com.c.a.a.g;
import com.c.a.a.h;
import com.c.a.a.i;
import com.c.a.a.j;
import com.c.a.a.k;
import com.c.a.a.o;
import com.c.a.a.p;
import com.c.a.a.q;
import com.c.a.a.r;
import com.c.a.a.s;
import com.c.a.a.t;
import com.c.a.a.v;
import com.c.a.a.w;
import com.c.a.a.x;
import com.c.a.a.y;
import com.c.a.a.z;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * This class can be used to get a bitmap with a filter effect applied to it.
 *
 */
public final class ImageFilterApplier {
    private ImageView imageView;
    /**
     * Holds the colors handed to the current filter; in effects 41 and 42 it is replaced after
     * each stage, so each filter consumes the previous stage's output.
     */
    private int[] pixels;
    /**
     * Both bitmaps and the pixel array are fields that each call to applyFilter overwrites, so an
     * instance serves one call at a time. Every branch of the switch assigns resultBitmap, so no
     * value from an earlier call reaches the return.
     */
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    
    public ImageFilterApplier(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Expects params[0] to be a Bitmap and params[1] an Integer effect number. A shorter array
     * throws ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and a null
     * number throws NullPointerException on unboxing. The work runs on the calling thread and
     * allocates a full-size bitmap for every effect other than 0.
     */
    public final Bitmap applyFilter(Object... params) {
        sourceBitmap = (Bitmap) params[0];
        int imageEffect = (Integer) params[1];

        // Get pixels from the source bitmap
        pixels = com.c.a.a.b.a.a(sourceBitmap);

        // Each numbered case follows one pattern: build a filter, call its setup methods in the
        // order shown, then pass pixels with the source width and height to its a method.
        // Bitmap.createBitmap needs the returned array to hold at least width times height colors,
        // or it throws IllegalArgumentException. The dimensions always come from sourceBitmap.
        switch (imageEffect) {
            // Nothing is applied here. The null result makes the method return sourceBitmap
            // itself, not a copy, although pixels were still read above.
            case 0:
                resultBitmap = null;
                break;
                
            // Effects 1, 2 and 7 share type q and the same call sequence and differ only in the
            // integer arguments. In each of them the no-argument a() sits between f and e, so keep
            // that order when adding a variant.
            case 1:
                q filter = new q();
                filter.b(220);
                filter.d(255);
                filter.c(55);
                filter.f(215);
                filter.a();
                filter.e(55);
                resultBitmap = 
                        Bitmap.createBitmap(filter.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 2:
                q filter2 = new q();
                filter2.b(50);
                filter2.d(250);
                filter2.c(55);
                filter2.f(200);
                filter2.a();
                filter2.e(255);
                resultBitmap = 
                        Bitmap.createBitmap(filter2.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            // Effects 3 to 6 share type e and set its three float fields directly instead of
            // through methods. For example, effect 3 sets d, c and b_4 to 1.2, 1.9 and 1.0, while
            // effect 5 sets them to 1.9, 1.2 and 1.2.
            case 3:
                e filter3 = new e();
                filter3.d = 1.2f;
                filter3.c = 1.9f;
                filter3.b_4 = 1f;
                resultBitmap = 
                        Bitmap.createBitmap(filter3.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 4:
                e filter4 = new e();
                filter4.d = 1.2f;
                filter4.c = 1.1f;
                filter4.b_4 = 1.9f;
                resultBitmap = 
                        Bitmap.createBitmap(filter4.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 5:
                e filter5 = new e();
                filter5.d = 1.9f;
                filter5.c = 1.2f;
                filter5.b_4 = 1.2f;
                resultBitmap = 
                        Bitmap.createBitmap(filter5.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 6:
                e filter6 = new e();
                filter6.d = 1.35f;
                filter6.c = 1.7f;
                filter6.b_4 = 1.35f;
                resultBitmap = 
                        Bitmap.createBitmap(filter6.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 7:
                q filter7 = new q();
                filter7.b(120);
                filter7.d(50);
                filter7.c(255);
                filter7.f(200);
                filter7.a();
                filter7.e(255);
                resultBitmap =
                        Bitmap.createBitmap(filter7.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            // This and the other cases with no setup calls run their filter with whatever state
            // its constructor leaves.
            case 8:
                y filter8 = new y();
                resultBitmap = 
                        Bitmap.createBitmap(filter8.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 9:
                h filter9 = new h();
                resultBitmap = 
                        Bitmap.createBitmap(filter9.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 10:
                ah filter10 = new ah();
                resultBitmap = 
                        Bitmap.createBitmap(filter10.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 11:
                x filter11 = new x();
                filter11.a();
                filter11.a(0.5f);
                resultBitmap = 
                        Bitmap.createBitmap(filter11.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 12:
                i filter12 = new i();
                resultBitmap = 
                        Bitmap.createBitmap(filter12.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 13:
                k filter13 = new k();
                filter13.a();
                filter13.b();
                resultBitmap = 
                        Bitmap.createBitmap(filter13.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            // Effects 14 and 17 both use j: two float arguments (30 and 30 here, 50 and 45 in
            // effect 17), then the no-argument a() before the filter runs.
            case 14:
                j filter14 = new j();
                filter14.a(30.0f);
                filter14.b(30.0f);
                filter14.a();
                resultBitmap = 
                        Bitmap.createBitmap(filter14.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 15:
                aj filter15 = new aj();
                resultBitmap =
                        Bitmap.createBitmap(filter15.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 16:
                p filter16 = new p();
                resultBitmap =
                        Bitmap.createBitmap(filter16.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 17:
                j filter17 = new j();
                filter17.a(50.0f);
                filter17.b(45.0f);
                filter17.a();
                resultBitmap =
                        Bitmap.createBitmap(filter17.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            // v receives b(), then a(), then the integer 4. Several cases (18, 19, 33, 40) call
            // setup methods in an order that is not alphabetical, and that order is kept as
            // written.
            case 18:
                v filter18 = new v();
                filter18.b();
                filter18.a();
                filter18.a(4);
                resultBitmap =
                        Bitmap.createBitmap(filter18.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 19:
                af filter19 = new af();
                filter19.c();
                filter19.a();
                filter19.b();
                resultBitmap =
                        Bitmap.createBitmap(filter19.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 20:
                b_2 filter20 = new b_2();
                resultBitmap =
                        Bitmap.createBitmap(filter20.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 21:
                z filter21 = new z();
                resultBitmap =
                        Bitmap.createBitmap(filter21.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 22:
                al filter22 = new al();
                resultBitmap =
                        Bitmap.createBitmap(filter22.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 23:
                r filter23 = new r();
                resultBitmap =
                        Bitmap.createBitmap(filter23.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 24:
                ak filter24 = new ak();
                resultBitmap =
                        Bitmap.createBitmap(filter24.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 25:
                g filter25 = new g();
                resultBitmap =
                        Bitmap.createBitmap(filter25.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 26:
                s filter26 = new s();
                filter26.a();
                resultBitmap =
                        Bitmap.createBitmap(filter26.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 27:
                t filter27 = new t();
                filter27.a();
                filter27.b();
                resultBitmap =
                        Bitmap.createBitmap(filter27.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            // Effects 28 and 30 pass the same 8.5f to two different types, ab and ag. ab appears
            // again in effects 41 and 42 with 3.0f.
            case 28:
                ab filter28 = new ab();
                filter28.a(8.5f);
                resultBitmap =
                        Bitmap.createBitmap(filter28.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            // Effects 29 and 35 share type f, with a(3) here and a(2) there.
            case 29:
                f filter29 = new f();
                filter29.a(3);
                resultBitmap =
                        Bitmap.createBitmap(filter29.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 30:
                ag filter30 = new ag();
                filter30.a(8.5f);
                resultBitmap =
                        Bitmap.createBitmap(filter30.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            // Types ad here and ae in effect 32 are given the source width and height through a
            // separate call before a(pixels, ...), on top of the dimensions passed with the
            // pixels.
            case 31:
                ad filter31 = new ad();
                filter31.a(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                resultBitmap =
                        Bitmap.createBitmap(filter31.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 32:
                ae filter32 = new ae();
                filter32.a(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                resultBitmap =
                        Bitmap.createBitmap(filter32.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 33:
                aa filter33 = new aa();
                filter33.b();
                filter33.a();
                resultBitmap =
                        Bitmap.createBitmap(filter33.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 34:
                ac filter34 = new ac();
                filter34.a();
                resultBitmap =
                        Bitmap.createBitmap(filter34.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 35:
                f filter35 = new f();
                filter35.a(2);
                resultBitmap = 
                        Bitmap.createBitmap(filter35.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 36:
                d filter36 = new d();
                filter36.b(3);
                resultBitmap =
                        Bitmap.createBitmap(filter36.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 37:
                w filter37 = new w();
                filter37.a();
                resultBitmap =
                        Bitmap.createBitmap(filter37.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 38:
                a_2 filter38 = new a_2();
                filter38.a();
                resultBitmap =
                        Bitmap.createBitmap(filter38.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 39:
                o filter39 = new o();
                filter39.a();
                filter39.b();
                resultBitmap =
                        Bitmap.createBitmap(filter39.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            case 40:
                am filter40 = new am();
                filter40.b();
                filter40.a();
                resultBitmap =
                        Bitmap.createBitmap(filter40.a(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                break;
            // Stage one runs ae, stage two runs ah and stage three runs ab with 3.0f.
            // filteredBitmap, the ae output, is kept because it is the blend operand. In
            // blendDodge it feeds the numerator of colorDodge, while the ab output is the base.
            case 41:
                // Chain three filters, then dodge-blend the result with the first filter's output
                pixels = com.c.a.a.b.a.a(sourceBitmap);
                ae filter411 = new ae();
                filter411.a(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                Bitmap filteredBitmap = Bitmap.createBitmap(filter411.a(
                        pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // Reads stage one's colors back through a bitmap so that ah below works on the ae
                // result rather than on the source pixels.
                pixels = com.c.a.a.b.a.a(Bitmap.createBitmap(filteredBitmap));
                
                ah filter412 = new ah();
                pixels = com.c.a.a.b.a.a(Bitmap.createBitmap(Bitmap.createBitmap(filter412.a(pixels,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888)));
                
                ab filter413 = new ab();
                filter413.a(3.0f);
                // The blended bitmap from blendDodge goes through Bitmap.createBitmap(Bitmap)
                // before it is stored as the result. Both blendDodge operands share the source's
                // size, since every stage used the source width and height.
                resultBitmap = Bitmap.createBitmap(blendDodge(Bitmap.createBitmap(filter413.a(pixels,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight()), 
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888),
                        filteredBitmap));
                break;
            // Runs the same three stages as effect 41, but no intermediate bitmap is kept. The
            // final blend therefore uses sourceBitmap as the numerator operand, which matches the
            // stage output's dimensions because every stage uses the source width and height.
            case 42:
                // Chain three filters, then dodge-blend the result with the source bitmap
                pixels = com.c.a.a.b.a.a(sourceBitmap);
                ae filter421 = new ae();
                filter421.a(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                pixels = com.c.a.a.b.a.a(Bitmap.createBitmap(Bitmap.createBitmap(filter421.a(
                        pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888)));

                ah filter422 = new ah();
                pixels = com.c.a.a.b.a.a(Bitmap.createBitmap(Bitmap.createBitmap(filter422.a(
                        pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888)));

                ab filter423 = new ab();
                filter423.a(3.0f);
                resultBitmap = Bitmap.createBitmap(blendDodge(Bitmap.createBitmap(filter423.a(pixels,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888),
                        sourceBitmap));
                break;
            // Numbers below 0 or above 42 are treated like effect 0.
            default:
                resultBitmap = null;
                break;
        }

        // Fall back to the source bitmap when no filtered bitmap is available
        return (resultBitmap != null) ? resultBitmap : sourceBitmap;
    }

    /**
     * Computes a color-dodge value for one channel as blend times 256 divided by (255 minus base),
     * capped at 255. The shift is done on a long, the division is done in float because b is a
     * float, and the final cast truncates. Worked examples: blend 50 with base 55 gives 12800 /
     * 200 = 64. Blend 10 with base 0 gives 2560 / 255 ≈ 10.04, returned as 10. Blend 100 with base
     * 155 gives 256, which is capped to 255.
     */
    private static int colorDodge(final int blendChannel, final int baseChannel) {
        final float a = blendChannel;
        final float b = baseChannel;
        float result = 255;

        // A base of 255 would divide by zero, so it maps straight to 255 whatever the blend
        // channel is.
        if (b != 255) {
            result = ((long) a << 8) / (255 - b);
            result = Math.min(255, result);
        }

        return (int) result;
    }

    /**
     * Combines two bitmaps pixel by pixel: each channel of blend dodges the matching channel of
     * bitmap, and the output alpha is set to 255, so the result is fully opaque. The result is
     * written into a mutable ARGB_8888 copy of bitmap, which is returned; neither argument is
     * written to. blend must have at least as many pixels as bitmap, or reading it runs past its
     * limit and throws BufferUnderflowException.
     */
    private static Bitmap blendDodge(final Bitmap bitmap, final Bitmap blend) {
        // bitmap is copied as mutable because copyPixelsFromBuffer at the end writes into the
        // copy. blend only needs to be read.
        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bmp2 = blend.copy(Bitmap.Config.ARGB_8888, false);

        // Each buffer holds one int per pixel, matching the four bytes per pixel of ARGB_8888.
        // copyPixelsToBuffer advances the position, so the rewind is needed before reading with
        // get().
        IntBuffer buffBmp1 = IntBuffer.allocate(bmp.getWidth() * bmp.getHeight());
        bmp.copyPixelsToBuffer(buffBmp1);
        ((Buffer) buffBmp1).rewind();

        IntBuffer buffBmp2 = IntBuffer.allocate(bmp2.getWidth() * bmp2.getHeight());
        bmp2.copyPixelsToBuffer(buffBmp2);
        ((Buffer) buffBmp2).rewind();

        // The output buffer sets the loop length: one iteration per pixel of bitmap, with each put
        // advancing the position until it reaches the limit.
        IntBuffer buffOut = IntBuffer.allocate(bmp.getWidth() * bmp.getHeight());
        ((Buffer) buffOut).rewind();

        while (buffOut.position() < buffOut.limit()) {
            // The blend pixel feeds the numerator in colorDodge. Swapping the two changes the
            // result.
            int blendColor = buffBmp2.get();
            int baseColor = buffBmp1.get();

            int r1 = Color.red(blendColor);
            int g1 = Color.green(blendColor);
            int b1 = Color.blue(blendColor);

            int r2 = Color.red(baseColor);
            int g2 = Color.green(baseColor);
            int b2 = Color.blue(baseColor);

            // The alpha of both input pixels is dropped here.
            int a = 255;
            int r = colorDodge(r1, r2);
            int g = colorDodge(g1, g2);
            int b = colorDodge(b1, b2);
            int next = Color.argb(a, r, g, b);

            buffOut.put(next);
        }

        ((Buffer) buffOut).rewind();
        // Rewinding first makes copyPixelsFromBuffer read from the start, and it overwrites every
        // pixel of the mutable copy.
        bmp.copyPixelsFromBuffer(buffOut);
        // Only the temporary copy of blend is recycled. bmp goes back to the caller, which then
        // owns it.
        bmp2.recycle();

        return bmp;
    }
}
