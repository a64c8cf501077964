/*
 * Applies the tapped font to the text view with id tvText in the CollageActivity that is passed
 * in. The view is looked up once in the constructor, so it must already exist in that activity's
 * layout when the listener is created. On each click the position indexes the font list, the
 * typeface is loaded from assets, set on the view, and the view is redrawn.
 */
package com.telvivo.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bramerel.collage.stitch.pics.CollageActivity;
import com.bramerel.collage.stitch.pics.R;

public final class FontSelectListener implements AdapterView.OnItemClickListener
{
	private TextView textView;
	private Context context;
	
	private String[] fontFiles = new String[22];
	public FontSelectListener(Context con)
	{
		context = con;
		textView = (TextView) ((CollageActivity) context).findViewById(R.id.tvText);
		fontFiles[0] = "babybloc.ttf";
		fontFiles[1] = "batmfa.ttf";
		fontFiles[2] = "brannbollfet.ttf";
		fontFiles[3] = "calphi.ttf";
		fontFiles[4] = "caviardreams.ttf";
		fontFiles[5] = "cheri.ttf";
		fontFiles[6] = "chinrg.ttf";
		fontFiles[7] = "floralie.ttf";
		fontFiles[8] = "gisele.ttf";
		fontFiles[9] = "goodfoot.ttf";
		fontFiles[10] = "halohandletter.ttf";
		fontFiles[11] = "hand_writing_mutlu.ttf";
		fontFiles[12] = "handsean.ttf";
		fontFiles[13] = "ihatcs.ttf";
		fontFiles[14] = "jester.ttf";
		fontFiles[15] = "josheoriginal.ttf";
		fontFiles[16] = "korean_calligraphy.ttf";
		fontFiles[17] = "myluckypenny.ttf";
		fontFiles[18] = "otttrial.ttf";
		fontFiles[19] = "simplelife.ttf";
		fontFiles[20] = "tabitha.ttf";
		fontFiles[21] = "wildflowers_and_wings.ttf";
	}
	

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// A position of 22 or more lies outside the array and throws
		// ArrayIndexOutOfBoundsException.
		Typeface type = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
		textView.setTypeface(type);
		textView.invalidate();
	}

}
