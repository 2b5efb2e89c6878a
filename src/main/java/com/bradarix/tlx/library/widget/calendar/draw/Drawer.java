/*
 * Static canvas helpers: one centres text in a rectangle using the paint's measured width and text
 * size, the other draws a rounded rectangle with equal corner radii.
 */
package com.bradarix.tlx.library.widget.calendar.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Drawer {
    /**
     * 在给定的矩形内绘制文本
     * 文本会在矩形内居中
     */
    public static void drawTextInRectCenter(Canvas canvas, String text, RectF rectF, Paint paint) {
        float textWidth = paint.measureText(text);
        float textHeight = paint.getTextSize();
        // drawText takes the baseline, so placing it a third of the text size below the centre
        // approximates vertical centring; for example, centre y 50 and size 30 give a baseline of
        // 60.
        canvas.drawText(text, rectF.centerX() - (textWidth / 2), rectF.centerY() + (textHeight / 3), paint);
    }

    /**
     * 绘制半径为特定值的圆角矩形
     */
    public static void drawRoundRect(Canvas canvas, float radius, RectF rectF, Paint paint) {
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
}
