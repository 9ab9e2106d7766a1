/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

/** One plan of a route search: its routes. */
public class MKRoutePlan {
	private ArrayList<MKRoute> mRoutes = new ArrayList<MKRoute>();

	public MKRoutePlan(ArrayList<MKRoute> routes) {
		mRoutes = routes;
	}

	public MKRoute getRoute(int index) {
		return mRoutes.get(index);
	}
}
