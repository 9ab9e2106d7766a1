/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

/** A route as the points it runs through. */
public class MKRoute {
	private ArrayList<GeoPoint> mPoints = new ArrayList<GeoPoint>();

	public MKRoute(ArrayList<GeoPoint> points) {
		mPoints = points;
	}

	public ArrayList<GeoPoint> getPoints() {
		return mPoints;
	}
}
