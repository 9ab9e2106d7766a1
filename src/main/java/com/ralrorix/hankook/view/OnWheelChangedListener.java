/*
 * Wheel position-change callback; the dealer spinners register it but leave it empty.
 */
package com.ralrorix.hankook.view;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
