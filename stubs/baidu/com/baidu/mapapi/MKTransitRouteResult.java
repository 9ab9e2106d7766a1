/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

/** A result type the search listener names; this stand-in never produces one. */
public class MKTransitRouteResult {
}
