/*
 * Wheel scroll start and end callbacks; the dealer spinners act only on the end.
 */
package com.ralrorix.hankook.view;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
