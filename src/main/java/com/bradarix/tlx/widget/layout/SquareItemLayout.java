/*
 * Lays out a RelativeLayout whose height always equals its width. It takes the width its parent
 * allows, then measures its children with an EXACTLY spec of that width in both directions.
 */
package com.bradarix.tlx.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout
{

    public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SquareItemLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareItemLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With a default of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so an unconstrained width yields a 0 by 0 item.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Height follows the measured width so the item stays square
        int squareWidthSpec, squareHeightSpec;
        squareWidthSpec = squareHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(squareWidthSpec, squareHeightSpec);
    }

}
