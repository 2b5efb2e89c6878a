/*
 * Places visible children in rows from left to right and starts a new row when the next child's
 * width plus its margins would overflow the padded width. onMeasure and onLayout repeat the same
 * wrapping walk: the first sums row widths and heights into the view's size, and the second
 * positions each child from the measured sizes. Both stop at maxLines rows, and onLayout gives the
 * children past that limit empty bounds.
 */
package com.bradarix.tlx.library.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and wraps to a new line when the next child does not fit.
 * Children's margins are honoured. With setMaxLines, children that would start a line beyond the
 * limit are not shown.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Starts unbounded, so by default every child gets a row.
     */
    private int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param maxLines the number of lines shown; children past them are left out
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        // Changing the limit changes the measured height and which children are placed, so a new
        // measure and layout pass is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED width leaves the space unbounded, so rows never wrap.
        int available = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole padded width, not the space left in its
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // This reads as lines == 0 || (overflow && lineWidth > 0), so a child wider than the
            // row still sits alone on a row instead of making an empty one. For example, with 100
            // px free and children 40, 40 and 40 wide, the third child starts row two and
            // maxLineWidth stays 80.
            if (lines == 0 || lineWidth + childWidth > available && lineWidth > 0) {
                // Start a new line.
                if (lines == maxLines) {
                    // The children after this point add nothing to the measured size.
                    break;
                }
                // Adds the height of the row just finished; for the first child lineHeight is
                // still 0.
                totalHeight += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
        }
        // The last open row is never closed inside the loop, so its height is added here.
        totalHeight += lineHeight;

        int width = maxLineWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the parent's size, AT_MOST clamps the content size to it, and UNSPECIFIED
        // uses the content size.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize
                        : (widthMode == MeasureSpec.AT_MOST ? Math.min(width, widthSize) : width),
                heightMode == MeasureSpec.EXACTLY ? heightSize
                        : (heightMode == MeasureSpec.AT_MOST ? Math.min(height, heightSize) : height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Uses the same rule as onMeasure, so rows break at the same children.
            if (lines == 0 || lineWidth + childWidth > available && lineWidth > 0) {
                if (lines == maxLines) {
                    // This child and every later one lie beyond the last line.
                    for (int j = i; j < getChildCount(); j++) {
                        // Empty bounds keep these children from taking any space on screen.
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
                top += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The row's used width already holds earlier children's margins; for example, after
            // one 40 px child, a child with a 5 px left margin starts at paddingLeft + 45.
            int childLeft = left + lineWidth + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Measuring and layout cast every child's params to MarginLayoutParams, so other kinds are
        // replaced.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Takes width and height from plain params, with margins of zero.
        return new MarginLayoutParams(p);
    }
}
