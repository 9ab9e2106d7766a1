/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

/** A point in degrees times 10^6. */
public class GeoPoint {
	private int mLatitudeE6;
	private int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}
