/*
 * Pairs a stroke's path with the paint used to draw it.
 */
package com.telvivo.brush;

import android.graphics.Paint;
import android.graphics.Path;

public final class PathPaint
{
	Paint paint;
	Path path;
	
	PathPaint(Path p, Paint pt)
	{
		paint = pt;
		path = p;
	}
}
