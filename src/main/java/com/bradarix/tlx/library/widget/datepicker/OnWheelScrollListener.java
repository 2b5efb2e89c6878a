package com.bradarix.tlx.library.widget.datepicker;

/**
 * 滚动事件监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始事件
     * @param wheel
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束事件
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
}
