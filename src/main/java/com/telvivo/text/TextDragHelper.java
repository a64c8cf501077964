/*
 * Lets the user drag a TextView inside a container by rewriting its RelativeLayout margins on each
 * touch event. attachDragListener must be called to install the handler. On a down event,
 * handleDrag records the starting margins and the raw touch point. On a move, it sets the margins
 * to the start position plus the finger's travel, clamped to the container, with the vertical
 * range shifted down by topOffset.
 */
package com.telvivo.text;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TextDragHelper
{
	private final TextView target;
	private final View container;
	int touchStartX = 0, touchStartY = 0, startLeft = 0, startTop = 0, dx,dy, topOffset;

	public TextDragHelper(TextView target, int relTop, View container)
	{
		this.target = target;
		topOffset = relTop;
		this.container = container;
		
		Log.v("check", "height=" + container.getHeight()+topOffset);
	}

	public final void attachDragListener()
	{
		target.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				handleDrag(event, v);
				return true;
			}
		});
	}

	public final void handleDrag(MotionEvent event, View v)
	{
		// A fresh copy of the current params on each event keeps the view's other layout settings.
		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(v
				.getLayoutParams());

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lay.topMargin = target.getTop();
			lay.leftMargin = target.getLeft();
			
			startLeft = lay.leftMargin;
			startTop = lay.topMargin;
			v.setLayoutParams(lay);
			
			touchStartX = (int) event.getRawX();
			touchStartY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) event.getRawX();
			int currentY = (int) event.getRawY();

			if(currentX > container.getWidth())
				currentX = container.getWidth();
			
			// Raw screen coordinates keep the offsets steady while the view moves; for example, a
			// start left of 50, a down event at x 200 and a move to 260 give a left margin of 110.
			dx = currentX - touchStartX;
			dy = currentY - touchStartY;
			
			lay.leftMargin = startLeft + dx;
			
			//Check to prevent text from going out of container preview
			if(lay.leftMargin < 0)
				lay.leftMargin = 0;
			
			if((lay.leftMargin+target.getWidth()) > container.getWidth())
					lay.leftMargin = container.getWidth()-target.getWidth();

			lay.topMargin = startTop + dy;
			
			if((lay.topMargin+target.getHeight()) > (container.getHeight()+topOffset))
				lay.topMargin = container.getHeight()+topOffset - target.getHeight();
			
			// This check runs after the bottom limit, so text taller than the range is pinned at
			// topOffset; for example, a container height of 400, an offset of 80 and a text height
			// of 500 give 80.
			if(lay.topMargin < topOffset)
				lay.topMargin = topOffset;
			
			v.setLayoutParams(lay);
			break;
		default:
			break;
		}
	}
}
