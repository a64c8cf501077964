/*
 * Applies one of a numbered set of image effects to a bitmap off the UI thread and shows the
 * result in the effects screen's image view. The constructor finds the image view in the
 * EffectsActivity passed as context, and onPreExecute shows a modal progress dialog.
 * doInBackground then picks an effect by number and builds a new ARGB_8888 bitmap from the
 * processed pixel array, and onPostExecute dismisses the dialog and displays the bitmap it
 * receives. Most effects configure one filter object and apply it to the pixel array. Effects 41
 * and 42 chain three filters and finish with a per-channel color dodge done by blendBitmaps.
 */
package com.alrora;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.AsyncTask;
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
import com.c.a.a.b.a;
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

import java.nio.IntBuffer;

/**
 * Raw AsyncTask, so parameters arrive as an Object array and the result travels as Object;
 * doInBackground and onPostExecute cast to Bitmap and Integer themselves. An AsyncTask instance
 * can be executed only once, so the fields below are never reset between runs.
 */
public final class ImageEffectTask extends AsyncTask
{
	/**
	 * Source bitmap of this run; it is also the value returned when no effect produces an output.
	 */
	private Bitmap bitmap = null;
	/**
	 * Stays null for effect 0 and for any number without a case, which makes doInBackground return
	 * the source unchanged.
	 */
	private Bitmap result_bitmap = null;
	/**
	 * Created in onPreExecute and read in onPostExecute, both on the UI thread, so it is set only
	 * once execute has started the task.
	 */
	private ProgressDialog progressdialog;
	/**
	 * Scratch array reused by every case: it holds the array handed to the current filter and is
	 * overwritten at each pass of the chained effects.
	 */
	private int[] pixels;
	/**
	 * Output of the most recent filter pass, turned into a bitmap of the source's width and
	 * height.
	 */
	private int[] newPixels;
	/**
	 * Target view for the final bitmap, looked up once in the constructor.
	 */
	private ImageView sampleImg;
	private Context context;

	// params[0]: source bitmap, params[1]: effect number
	@Override
	protected final Object doInBackground(Object[] params)
	{
		// params[0] must be the bitmap and params[1] a boxed Integer; a null effect number fails
		// on unboxing before any work is done.
		bitmap = (Bitmap) params[0];
		int effect_no = (Integer) params[1];
		// Every numbered case follows one pattern: take the array from a.a, configure a filter,
		// run it with the source width and height, and wrap the returned array in a new ARGB_8888
		// bitmap of the same size. The returned array therefore needs at least width times height
		// entries.
		switch (effect_no)
		{
			// No processing here; the null result makes the method return the original bitmap, the
			// same path taken by unlisted numbers.
			case 0:
				result_bitmap = null;
				break;

			case 1:
				pixels = a.a(bitmap);
				// Cases 1, 2 and 7 all use q and differ only in the integers passed to b, d, c, f
				// and e, with a() called between f and e, before the pixel pass.
				q cf = new q();
				cf.b(220);
				cf.d(255);
				cf.c(55);
				cf.f(215);
				cf.a();
				cf.e(55);
				newPixels = cf.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 2:
				pixels = a.a(bitmap);
				q cf1 = new q();
				cf1.b(50);
				cf1.d(250);
				cf1.c(55);
				cf1.f(200);
				cf1.a();
				cf1.e(255);
				newPixels = cf1.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 3:
				pixels = a.a(bitmap);
				// Cases 3 to 6 set the three float fields d, c and b_4 directly; for example case
				// 3 uses 1.2, 1.9 and 1.0, and case 4 uses 1.2, 1.1 and 1.9.
				e cBF = new e();
				cBF.d = 1.2f;
				cBF.c = 1.9f;
				cBF.b_4 = 1.0f;
				newPixels = cBF.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 4:
				pixels = a.a(bitmap);
				e cBF1 = new e();
				cBF1.d = 1.2f;
				cBF1.c = 1.1f;
				cBF1.b_4 = 1.9f;
				newPixels = cBF1.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 5:
				pixels = a.a(bitmap);
				e cBF2 = new e();
				cBF2.d = 1.9f;
				cBF2.c = 1.2f;
				cBF2.b_4 = 1.2f;
				newPixels = cBF2.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 6:
				pixels = a.a(bitmap);
				e cBF3 = new e();
				cBF3.d = 1.35f;
				cBF3.c = 1.7f;
				cBF3.b_4 = 1.35f;
				newPixels = cBF3.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 7:
				pixels = a.a(bitmap);
				q cf2 = new q();
				cf2.b(120);
				cf2.d(50);
				cf2.c(255);
				cf2.f(200);
				cf2.a();
				cf2.e(255);
				newPixels = cf2.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 8:
				pixels = a.a(bitmap);
				// Cases 8, 9, 10, 12, 15, 16 and 20 to 25 apply their filter with no configuration
				// calls at all.
				y bf = new y();
				newPixels = bf.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 9:
				pixels = a.a(bitmap);
				h bright = new h();
				newPixels = bright.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 10:
				pixels = a.a(bitmap);
				ah smooth = new ah();
				newPixels = smooth.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 11:
				pixels = a.a(bitmap);
				x ss = new x();
				// x gets a no-argument a() and then a(0.3f) before processing.
				ss.a();
				ss.a(0.3f);
				newPixels = ss.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 12:
				pixels = a.a(bitmap);
				i br = new i();
				newPixels = br.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 13:
				pixels = a.a(bitmap);
				k contr = new k();
				contr.a();
				contr.b();
				newPixels = contr.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 14:
				pixels = a.a(bitmap);
				// Cases 14 and 17 share class j and differ only in the two floats given before
				// a(): 30 and 30 here, 50 and 45 in case 17.
				j contr1 = new j();
				contr1.a(30.0f);
				contr1.b(30.0f);
				contr1.a();
				newPixels = contr1.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 15:
				pixels = a.a(bitmap);
				aj filter = new aj();
				newPixels = filter.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 16:
				pixels = a.a(bitmap);
				p ct = new p();
				newPixels = ct.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 17:
				pixels = a.a(bitmap);
				j contr2 = new j();
				contr2.a(50.0f);
				contr2.b(45.0f);
				contr2.a();
				newPixels = contr2.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 18:
				pixels = a.a(bitmap);
				v bw = new v();
				// v is configured with b(), a() and then a(8) before the pixel pass.
				bw.b();
				bw.a();
				bw.a(8);
				newPixels = bw.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 19:
				pixels = a.a(bitmap);
				af nb = new af();
				nb.c();
				nb.a();
				nb.b();
				newPixels = nb.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 20:
				pixels = a.a(bitmap);
				b_2 caf = new b_2();
				newPixels = caf.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 21:
				pixels = a.a(bitmap);
				z ponv = new z();
				newPixels = ponv.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 22:
				pixels = a.a(bitmap);
				al snor = new al();
				newPixels = snor.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 23:
				pixels = a.a(bitmap);
				r lif = new r();
				newPixels = lif.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 24:
				pixels = a.a(bitmap);
				ak prot = new ak();
				newPixels = prot.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 25:
				pixels = a.a(bitmap);
				g egg = new g();
				newPixels = egg.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 26:
				pixels = a.a(bitmap);
				s bnb = new s();
				bnb.a();
				newPixels = bnb.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 27:
				pixels = a.a(bitmap);
				t brn = new t();
				brn.a();
				brn.b();
				newPixels = brn.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 28:
				pixels = a.a(bitmap);
				ab emp = new ab();
				// ab takes a single float, 8.5 here; effects 41 and 42 reuse ab with 3.0 as their
				// last pass.
				emp.a(8.5f);
				newPixels = emp.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 29:
				pixels = a.a(bitmap);
				f cli = new f();
				// Cases 29 and 35 both use f, with 3 here and 2 in case 35.
				cli.a(3);
				newPixels = cli.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 30:
				pixels = a.a(bitmap);
				ag eot = new ag();
				eot.a(8.5f);
				newPixels = eot.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 31:
				pixels = a.a(bitmap);
				ad lic = new ad();
				// ad receives the bitmap size before the pixel pass as well as during it, as ae
				// does in cases 32, 41 and 42.
				lic.a(bitmap.getWidth(), bitmap.getHeight());
				newPixels = lic.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 32:
				pixels = a.a(bitmap);
				ae fit = new ae();
				fit.a(bitmap.getWidth(), bitmap.getHeight());
				newPixels = fit.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 33:
				pixels = a.a(bitmap);
				aa color1 = new aa();
				color1.b();
				color1.a();
				newPixels = color1.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 34:
				pixels = a.a(bitmap);
				ac color2 = new ac();
				color2.a();
				newPixels = color2.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 35:
				pixels = a.a(bitmap);
				f color3 = new f();
				color3.a(2);
				newPixels = color3.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 36:
				pixels = a.a(bitmap);
				d color4 = new d();
				color4.b(3);
				newPixels = color4.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 37:
				pixels = a.a(bitmap);
				w blackeffect = new w();
				blackeffect.a();
				newPixels = blackeffect.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 38:
				pixels = a.a(bitmap);
				a_2 getthegreen = new a_2();
				getthegreen.a();
				newPixels = getthegreen.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 39:
				pixels = a.a(bitmap);
				o postlight = new o();
				postlight.a();
				postlight.b();
				newPixels = postlight.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 40:
				pixels = a.a(bitmap);
				am postsw = new am();
				postsw.b();
				postsw.a();
				newPixels = postsw.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				result_bitmap = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				break;

			case 41:
				pixels = a.a(bitmap);
				// Three passes run in sequence: ae, then ah, then ab with 3.0. Before the next
				// pass, each output is wrapped in a bitmap and its pixels are taken again through
				// a.a.
				ae special = new ae();
				special.a(bitmap.getWidth(), bitmap.getHeight());
				newPixels = special.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				// the first pass is kept and used as the blend source at the end
				Bitmap firstPass = Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				// firstPass is only read here, so it stays intact as the blend layer for the final
				// step.
				pixels = a.a(Bitmap.createBitmap(firstPass));
				ah special1 = new ah();
				newPixels = special1.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				pixels = a.a(Bitmap.createBitmap(Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888)));
				ab special2 = new ab();
				special2.a(3.0f);
				newPixels = special2.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				// The third-pass bitmap is the source and the first pass the blend layer, so
				// blendBitmaps dodges each channel of the final pass against the first pass.
				result_bitmap = Bitmap.createBitmap(blendBitmaps(Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888), firstPass));
				break;				

			case 42:
				// Same three-pass chain as effect 41, but no intermediate bitmap is kept, because
				// the blend layer is the original source.
				pixels = a.a(bitmap);
				ae spec = new ae();
				spec.a(bitmap.getWidth(), bitmap.getHeight());
				newPixels = spec.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				pixels = a.a(Bitmap.createBitmap(Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888)));
				ah spec1 = new ah();
				newPixels = spec1.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				pixels = a.a(Bitmap.createBitmap(Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888)));
				ab spec2 = new ab();
				spec2.a(3.0f);
				newPixels = spec2.a(pixels, bitmap.getWidth(), bitmap.getHeight());
				// Blends the third pass against the untouched source bitmap instead of the first
				// pass.
				result_bitmap = Bitmap.createBitmap(blendBitmaps(Bitmap.createBitmap(newPixels, bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888), bitmap));
				break;

		}
		// The value handed to onPostExecute: the processed bitmap, or the source when no effect
		// ran.
		return result_bitmap != null ? result_bitmap : bitmap;
	}

	@Override
	protected final void onPostExecute(Object result)
	{

		Bitmap bitmap = (Bitmap) result;
		// The cast is safe because doInBackground only returns Bitmap values.
		super.onPostExecute(bitmap);

		// Cancels only while the dialog is still showing; progressdialog comes from onPreExecute,
		// so this relies on the task having been started through execute.
		if (progressdialog.isShowing()) {
			progressdialog.cancel();
		}

		// Displays either the effect output or the unchanged source.
		sampleImg.setImageBitmap(bitmap);

	}

	public ImageEffectTask(Context context) {

		this.context = context;
		// The context must be an EffectsActivity, or the cast throws ClassCastException. The view
		// is looked up in the activity's current layout, so its content view must be set before
		// the task is built.
		sampleImg = (ImageView) ((EffectsActivity) this.context).findViewById(ResourceIds.ViewIds.image);

	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts; the title is empty and only the
		// waiting message shows.
		progressdialog = ProgressDialog.show(context, "", "Please Wait...");
	}

	// color dodge of one channel: a is the blend value, b the base value
	private static int colorDodgeChannel(int a, int b)
	{
		// Color dodge for one 0 to 255 channel: a shifted left by 8 (times 256) is divided by the
		// room left above b, and the result is capped at 255. For example, a = 50 and b = 55 give
		// 12800 / 200 = 64, while a = 100 and b = 155 give 25600 / 100 = 256, capped to 255. When
		// b is 255 the divisor would be zero, so b itself (255) is returned.
		if (b != 255)
			return (int) Math.min(255, ((((long) a << 8) / (255 - b))));
		else return b;
	}

	/**
	 * Produces a new bitmap the size of sourceBitmap whose pixels are the per-channel dodge of
	 * blendBitmap onto sourceBitmap. Both inputs are left untouched, because only copies are read
	 * or written.
	 */
	private static Bitmap blendBitmaps(Bitmap sourceBitmap, Bitmap blendBitmap)
	{
		// The source copy is mutable so copyPixelsFromBuffer can later write the result into it;
		// the blend copy is only read and is recycled before returning.
		Bitmap retBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap blendCopy = blendBitmap.copy(Bitmap.Config.ARGB_8888, false);

		IntBuffer dest = IntBuffer.allocate(retBitmap.getWidth() * retBitmap.getHeight());
		retBitmap.copyPixelsToBuffer(dest);
		// copyPixelsToBuffer advances the buffer position, so each buffer is rewound to read its
		// pixels from the first one.
		dest.rewind();

		IntBuffer blend = IntBuffer.allocate(blendCopy.getWidth() * blendCopy.getHeight());
		blendCopy.copyPixelsToBuffer(blend);
		blend.rewind();

		// Output buffer sized to the source; its limit sets how many pixels the loop processes.
		IntBuffer buffer = IntBuffer.allocate(retBitmap.getWidth() * retBitmap.getHeight());
		buffer.rewind();

		// One iteration per source pixel, reading the blend and source buffers in step. The blend
		// bitmap must hold at least as many pixels as the source, because get() on an exhausted
		// buffer throws.
		while (buffer.position() < buffer.limit())
		{
			int bL = blend.get();
			int fL = dest.get();
			int bR = Color.red(bL);
			int bG = Color.green(bL);
			int bB = Color.blue(bL);
			int fR = Color.red(fL);
			int fG = Color.green(fL);
			int fB = Color.blue(fL);

			// The blend pixel supplies the dodge value and the source pixel the base, matching the
			// a and b roles in colorDodgeChannel.
			int r = colorDodgeChannel(bR, fR);
			int g = colorDodgeChannel(bG, fG);
			int b = colorDodgeChannel(bB, fB);

			// Alpha is always written as 255, so any transparency in either input is dropped.
			buffer.put(Color.argb(255, r, g, b));
		}

		// The loop left the position at the limit; rewinding lets copyPixelsFromBuffer read from
		// the first pixel.
		buffer.rewind();
		retBitmap.copyPixelsFromBuffer(buffer);
		// Only the read-only blend copy is recycled; retBitmap now belongs to the caller.
		blendCopy.recycle();
		return retBitmap;
	}
}
