/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

/** A start or end of a route search. */
public class MKPlanNode {
	public GeoPoint pt;
}
