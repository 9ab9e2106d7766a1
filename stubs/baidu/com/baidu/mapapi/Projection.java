/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import android.graphics.Point;

/** Maps points to screen pixels around the map's center: 256 * 2^zoom pixels for 360 degrees. */
public class Projection {
	private MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	double pixelsPerDegree() {
		return 256.0 * Math.pow(2, mMapView.getController().getZoom()) / 360.0;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mMapView.getController().getCenter();
		double scale = pixelsPerDegree();
		out.x = (int) Math.round(mMapView.getWidth() / 2.0
				+ (point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * scale);
		// Latitude scales linearly here, with none of the Mercator stretching the SDK applies.
		out.y = (int) Math.round(mMapView.getHeight() / 2.0
				- (point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mMapView.getController().getCenter();
		double scale = pixelsPerDegree();
		return new GeoPoint((int) (center.getLatitudeE6() - (y - mMapView.getHeight() / 2.0) / scale * 1E6),
				(int) (center.getLongitudeE6() + (x - mMapView.getWidth() / 2.0) / scale * 1E6));
	}
}
