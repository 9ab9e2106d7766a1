/*
 * Callback carrying the wheel and the index of an item clicked on it.
 */
package com.ralrorix.hankook.view;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
