/*
 * Draws a button whose left compound drawable and text sit together as one centred block. Each
 * draw measures the text, the drawable width and the drawable padding. It then narrows the content
 * to that width with right padding and shifts the canvas by half the leftover width before the
 * normal drawing runs.
 */
package com.bradarix.tlx.library.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class DrawableCenterButton extends Button
{
	public DrawableCenterButton(Context context)
	{
		super(context);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null)
		{
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null)
			{
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = drawableLeft.getIntrinsicWidth();
				// Example: width 300, text 100, drawable 24 and padding 8 give a body of 132, a
				// right padding of 168 and a shift of 84.
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}
}
