/*
 * Measures itself from its letters: one fixed-height cell per letter, with the width set by the
 * widest letter plus padding. Drawing and touch both use getCellHeight, so the letter hit by a
 * touch is the one drawn in that cell, even when the view is given less height than requested.
 * touchedIndex is the state they share: touch sets it, drawing highlights it, and -1 means no
 * letter is touched.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.bradarix.tlx.library.util.device.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical strip of index letters. Touching or sliding over it reports the letter under the finger
 * each time it changes; lifting the finger reports a reset. The letter being touched is drawn
 * highlighted.
 */
public class QuickIndexBar extends View {

    private static final int COLOR_NORMAL = 0xFF878E99;
    private static final int COLOR_SELECTED = 0xFF0DBDD1;

    private final List<String> letters;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Preferred cell height. A shorter view shrinks the cells, but they never grow past this
     * height.
     */
    private final int cellHeight = DimenUtil.dpToPx(16.0F);
    private final int horizontalPadding = DimenUtil.dpToPx(8.0F);

    /**
     * -1 means no finger is down. Only values that differ from it cause a report.
     */
    private int touchedIndex = -1;
    private OnLetterChangeListener onLetterChangeListener;

    public QuickIndexBar(Context context, List<String> letters) {
        super(context);
        // A null list acts as an empty one: the bar then measures to its padding and ignores
        // touches.
        this.letters = letters != null ? letters : new ArrayList<String>();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.onLetterChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String letter : letters) {
            textWidth = Math.max(textWidth, paint.measureText(letter));
        }
        // The width is the widest letter rounded up, plus padding on both sides. resolveSize then
        // fits width and height to the parent's constraints.
        int width = (int) Math.ceil(textWidth) + horizontalPadding * 2 + getPaddingLeft() + getPaddingRight();
        int height = cellHeight * letters.size() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float getCellHeight() {
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 26 letters, 390 px of inner height and a 48 px preferred cell give min(48, 15)
        // = 15 px per cell.
        return letters.isEmpty() ? cellHeight : Math.min(cellHeight, innerHeight / (float) letters.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getCellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this offset puts the text's vertical middle at the middle of the
        // cell.
        float baselineOffset = height / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touchedIndex ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawText(letters.get(i), x, getPaddingTop() + i * height + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            // Returning false leaves the touch to other views when there is nothing to pick.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the slide once the finger moves.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Falls through: the down touch already picks a letter.
            case MotionEvent.ACTION_MOVE:
                // Example with 15 px cells and top padding 10: y = 100 gives (100 - 10) / 15 = 6.
                // A y above the bar or past the end is clamped to the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / getCellHeight());
                index = Math.max(0, Math.min(index, letters.size() - 1));
                // Moving inside the same cell reports nothing, so each letter is reported once per
                // entry.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(letters.get(index));
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like lifting the finger, so the highlight never stays after
                // the gesture ends.
                touchedIndex = -1;
                invalidate();
                if (onLetterChangeListener != null) {
                    onLetterChangeListener.onReset();
                }
                break;

            default:
                break;
        }
        return true;
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }
}
