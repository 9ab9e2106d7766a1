/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import android.app.Activity;

/** Base activity of map screens. */
public abstract class MapActivity extends Activity {
	private BMapManager mManager;

	public boolean initMapActivity(BMapManager manager) {
		mManager = manager;
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
