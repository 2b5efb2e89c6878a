/*
 * A ScrollView that stops intercepting a gesture once its accumulated horizontal travel exceeds
 * its vertical travel. This leaves sideways swipes to its children while vertical drags still
 * scroll.
 */
package com.bradarix.tlx.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 *
 * @function 实现ScrollView横向滑动不拦截水平方向的手势
 */
public class SmoothScrollView extends ScrollView {
    public SmoothScrollView(Context context) {
        super(context);
    }

    public SmoothScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart at each down, so only the current gesture counts.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute per-event deltas are summed, so back-and-forth motion adds up instead
                // of cancelling: moves of +10 and -10 in x give an xDistance of 20.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Returning false leaves the event to the child. Equal totals, and every other
                // action, fall through to the ScrollView's own decision.
                if(xDistance > yDistance){
                    return false;
                }

        }

        return super.onInterceptTouchEvent(ev);
    }
}
