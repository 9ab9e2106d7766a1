/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The search servers, not rebuilt. Answers come on the main thread. A driving route is the
 * straight run from start to end. A nearby search looks through the points given to
 * setPoints (none unless its caller gives them), keeping those whose name holds a keyword and
 * that lie within the radius.
 */
public class MKSearch {
	public static final int TYPE_POI_LIST = 11;
	public static final int ERROR_NOT_FOUND = 100;

	private static List<MKPoiInfo> sPoints = new ArrayList<MKPoiInfo>();

	private MKSearchListener mListener;
	private int mDrivingPolicy;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static void setPoints(List<MKPoiInfo> points) {
		sPoints = points == null ? new ArrayList<MKPoiInfo>() : points;
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		mDrivingPolicy = policy;
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			answerRoute(null, ERROR_NOT_FOUND);
			return -1;
		}
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		points.add(start.pt);
		points.add(end.pt);
		ArrayList<MKRoute> routes = new ArrayList<MKRoute>();
		routes.add(new MKRoute(points));
		ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
		plans.add(new MKRoutePlan(routes));
		answerRoute(new MKDrivingRouteResult(plans), 0);
		return 0;
	}

	public int poiMultiSearchNearBy(String[] keys, GeoPoint center, int radius) {
		ArrayList<MKPoiResult> results = new ArrayList<MKPoiResult>();
		for (String key : keys) {
			ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
			for (MKPoiInfo poi : sPoints) {
				if (poi.name != null && poi.name.contains(key) && distance(center, poi.pt) <= radius) {
					found.add(poi);
				}
			}
			results.add(new MKPoiResult(found, null));
		}
		final MKPoiResult result = new MKPoiResult(new ArrayList<MKPoiInfo>(), results);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetPoiResult(result, TYPE_POI_LIST, 0);
			}
		});
		return 0;
	}

	private void answerRoute(final MKDrivingRouteResult result, final int error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetDrivingRouteResult(result, error);
			}
		});
	}

	/** Metres between two points. */
	static float distance(GeoPoint a, GeoPoint b) {
		float[] results = new float[1];
		Location.distanceBetween(a.getLatitudeE6() / 1E6, a.getLongitudeE6() / 1E6, b.getLatitudeE6() / 1E6,
				b.getLongitudeE6() / 1E6, results);
		return results[0];
	}
}
