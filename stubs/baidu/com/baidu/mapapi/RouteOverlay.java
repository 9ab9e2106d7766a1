/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

/** Draws a route as a line through its points, with an item at each point. */
public class RouteOverlay extends ItemizedOverlay<OverlayItem> {
	private MapView mMapView;
	private ArrayList<GeoPoint> mPoints = new ArrayList<GeoPoint>();

	public RouteOverlay(Activity activity, MapView mapView) {
		super(null);
		mMapView = mapView;
	}

	public void setData(MKRoute route) {
		mPoints = route.getPoints();
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return new OverlayItem(mPoints.get(i), "", "");
	}

	@Override
	public int size() {
		return mPoints.size();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint();
		paint.setColor(0xFF1565C0);
		paint.setStrokeWidth(6);
		Point last = null;
		for (GeoPoint point : mPoints) {
			Point at = mapView.getProjection().toPixels(point, null);
			if (last != null) {
				canvas.drawLine(last.x, last.y, at.x, at.y, paint);
			}
			last = at;
		}
		super.draw(canvas, mapView, shadow);
	}
}
