/*
 * Sizes a row of bars from the page count and draws it centered, highlighting one bar.
 * setPageCount changes the measured width, so it asks for a new layout as well as a redraw;
 * onPageSelected only redraws. Both onMeasure and onDraw derive the row width from the same bar
 * width and gap, so their results agree.
 */
package com.bradarix.tlx.library.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bradarix.tlx.library.util.device.DimenUtil;

/**
 * Page indicator drawn as a centered row of short bars, one per page; the selected page's bar is
 * opaque white and the others translucent. Nothing is drawn for fewer than two pages.
 */
public class RectangleIndicator extends View {

    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar size and gap are converted to pixels once, when the view is created.
     */
    private final int barWidth = DimenUtil.dpToPx(12.0F);
    private final int barHeight = DimenUtil.dpToPx(2.0F);
    private final int barGap = DimenUtil.dpToPx(5.0F);

    private int pageCount;
    private int selectedPage;

    public RectangleIndicator(Context context) {
        super(context);
    }

    public RectangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageCount(int count) {
        // An unchanged count returns early; a selection past the new last page falls back to page
        // 0.
        if (pageCount != count) {
            pageCount = count;
            if (selectedPage >= count) {
                selectedPage = 0;
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * @param position index of the selected page, between 0 and the page count
     */
    public void onPageSelected(int position) {
        selectedPage = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(pageCount, 0);
        // For 3 pages this gives 3 * 12dp + 2 * 5dp = 46dp plus horizontal padding; 0 pages gives
        // padding only.
        int width = count * barWidth + Math.max(count - 1, 0) * barGap + getPaddingLeft() + getPaddingRight();
        int height = barHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount < 2) {
            return;
        }
        int contentWidth = pageCount * barWidth + (pageCount - 1) * barGap;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centers the row within the padded area: with an inner width of 100 and a row width of
        // 46, the row starts 27 in from the left padding.
        float left = getPaddingLeft() + (innerWidth - contentWidth) / 2f;
        float top = getPaddingTop() + (innerHeight - barHeight) / 2f;
        for (int i = 0; i < pageCount; i++) {
            // When selectedPage is outside 0 to pageCount - 1, every bar is drawn translucent.
            paint.setColor(i == selectedPage ? COLOR_SELECTED : COLOR_NORMAL);
            float barLeft = left + i * (barWidth + barGap);
            canvas.drawRect(barLeft, top, barLeft + barWidth, top + barHeight, paint);
        }
    }
}
