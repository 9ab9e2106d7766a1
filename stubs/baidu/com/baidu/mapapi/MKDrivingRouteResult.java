/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

/** The answer of a driving search: its plans. */
public class MKDrivingRouteResult {
	private ArrayList<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

	public MKDrivingRouteResult(ArrayList<MKRoutePlan> plans) {
		mPlans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}
}
