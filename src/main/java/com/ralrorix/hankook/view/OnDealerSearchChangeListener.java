/*
 * Called by the dealer spinners once a wheel pick should trigger a search.
 */
package com.ralrorix.hankook.view;

public interface OnDealerSearchChangeListener {
	void OnQuery();
}
