/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import android.content.Context;

/** The map engine's manager: here it only records whether it runs. */
public class BMapManager {
	private boolean mStarted;

	public BMapManager(Context context) {
	}

	public boolean start() {
		mStarted = true;
		return true;
	}

	public boolean stop() {
		mStarted = false;
		return true;
	}
}
