/*
 * Supplies font previews for a list: each of the 22 positions shows sample text in black on white,
 * set in the matching asset font. The view is built anew on every call, and its typeface is loaded
 * from the app assets each time. Items carry no data object or distinct id, so callers can rely
 * only on the position. That position indexes the same file list that FontSelectListener keeps.
 */
package com.telvivo.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class FontAdapter extends BaseAdapter
{
	/**
	 * The files are listed in the same order as FontSelectListener's array, so a position names
	 * the same font in both.
	 */
	private String[] fontFiles = new String[22];
	private Context context;
	
	public FontAdapter(Context cont)
	{
		super();
		
		context = cont;
		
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
		
	public final int getCount()
	{
		return fontFiles.length;
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textView = new  TextView(context);
		textView.setText("abcd");
		textView.setTextSize(25);
		textView.setPadding(5,5,5,5);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundColor(Color.WHITE);
		
		Typeface type = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
		textView.setTypeface(type);
		return textView;
	}
}
