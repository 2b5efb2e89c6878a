package com.bradarix.tlx.library.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * ViewPager that keeps working after being detached and attached again, as happens inside a
 * RecyclerView row. ViewPager marks itself as "first layout" on every attach; until its next layout
 * pass it then jumps instead of scrolling and can leave the page blank. After the first real
 * layout this flag is cleared again on each re-attach.
 */
public class FixedFirstLayoutViewPager extends ViewPager {

    private boolean hasLaidOut;

    public FixedFirstLayoutViewPager(Context context) {
        super(context);
    }

    public FixedFirstLayoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        hasLaidOut = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasLaidOut) {
            try {
                Field firstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
                firstLayout.setAccessible(true);
                firstLayout.setBoolean(this, false);
            } catch (Exception e) {
                // Without the field the pager keeps ViewPager's own behaviour.
                e.printStackTrace();
            }
        }
    }
}
