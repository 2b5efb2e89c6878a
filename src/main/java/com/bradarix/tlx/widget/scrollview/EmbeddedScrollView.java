/*
 * A ScrollView that, on each touch event, asks its parent not to intercept while its child plus
 * padding is taller than itself. An enclosing scrolling container therefore takes drags back
 * whenever this view has nothing to scroll.
 */
package com.bradarix.tlx.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 *
 * @function 嵌套在其他布局中使用的ScrollView, 处理了滑动事件与外部的冲突.
 */
public class EmbeddedScrollView extends ScrollView {
    public EmbeddedScrollView(Context context) {
        super(context);
    }

    public EmbeddedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request is renewed before every dispatch, not only at down, so a false result lets
        // the parent intercept again mid-gesture.
        getParent().requestDisallowInterceptTouchEvent(canScroll());
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScroll() {
        boolean canScroll = false;
        // Only the first child is measured, which is the single child a ScrollView holds.
        View childView = getChildAt(0);
        if (childView != null) {
            int childHeight = childView.getHeight();
            int scrollViewHeight = getHeight();
            int paddingTop = getPaddingTop();
            int paddingButtom = getPaddingBottom();
            childHeight += paddingTop;
            // Scrollable only when the child plus this view's vertical padding is taller than this view.
            // With no child it is false.
            if (scrollViewHeight < childHeight + paddingButtom) {
                canScroll = true;
            }
        }
        return canScroll;
    }
}
