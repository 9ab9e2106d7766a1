/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

/** One marker of an ItemizedOverlay. */
public class OverlayItem {
	private GeoPoint mPoint;
	private String mTitle;
	private Drawable mMarker;

	/**
	 * This stub drops the snippet, which the SDK's OverlayItem keeps.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	public Drawable getMarker() {
		return mMarker;
	}
}
