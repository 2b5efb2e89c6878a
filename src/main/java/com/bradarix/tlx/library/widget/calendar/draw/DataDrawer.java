/*
 * Contract for painting one T into a rectangle in foreground and background calls, and reporting
 * its height and width.
 */
package com.bradarix.tlx.library.widget.calendar.draw;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface DataDrawer<T> {
    void drawForeground(Canvas canvas, T data, RectF rectF);

    void drawBackground(Canvas canvas, T data, RectF rectF);

    float height();

    float width();
}
