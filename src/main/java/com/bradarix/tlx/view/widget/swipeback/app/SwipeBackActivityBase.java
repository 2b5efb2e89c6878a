package com.bradarix.tlx.view.widget.swipeback.app;

import com.bradarix.tlx.view.widget.swipeback.SwipeBackLayout;

/**
 * If you want to implement your own SwipeBackActivity, You must implement SwipeBackActivityBase.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public SwipeBackLayout getSwipeBackLayout();

    /**
     * Turns the swipe gesture on or off; both activities here forward it to setEnableGesture.
     */
    public void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contentView and finish the activity
     */
    public void scrollToFinishActivity();

}
