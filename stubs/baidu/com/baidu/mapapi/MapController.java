/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

/** Center and zoom level (3 to 18) of one map view; moves are immediate. */
public class MapController {
	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 18;

	private MapView mMapView;
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = 12;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mCenter = point;
		mMapView.requestLayout();
		mMapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int zoom) {
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		mMapView.requestLayout();
		mMapView.invalidate();
		return mZoom;
	}

	/** The largest zoom at which both spans fit in the view. */
	public void zoomToSpan(int latSpanE6, int lngSpanE6) {
		int width = mMapView.getWidth() > 0 ? mMapView.getWidth() : 480;
		int height = mMapView.getHeight() > 0 ? mMapView.getHeight() : 800;
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM) {
			double scale = 256.0 * Math.pow(2, zoom) / 360.0;
			if (lngSpanE6 / 1E6 * scale <= width && latSpanE6 / 1E6 * scale <= height) {
				break;
			}
			zoom--;
		}
		setZoom(zoom);
	}

	public GeoPoint getCenter() {
		return mCenter;
	}

	public int getZoom() {
		return mZoom;
	}
}
