package com.bradarix.tlx.view.widget.calendar;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() and onScrollingFinished() methods are called when wheel view scrolling is started and finished.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed. 
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
