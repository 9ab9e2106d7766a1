/*
 * Draws a driving route from the current position to one dealer. init registers for location
 * broadcasts and prepares the map and MKSearch. The first fix reads the dealer from the intent,
 * frames both points and starts a driving search. onGetDrivingRouteResult closes the wait dialog
 * and adds the first route as an overlay.
 */
package com.ralrorix.hankook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.ralrorix.hankook.BPManager;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.DealerInfo;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DealerInfoMapActivity extends BaseMapActivity implements InitView, MKSearchListener {
	private static final String			TAG	= DealerInfoMapActivity.class.getSimpleName();

	private MapView						mMapView;
	private MapController				mMapController;
	private ArrayList<Overlay>			mOverlayList;

	private MKSearch					mSearch;
	private GeoPoint					localGeoPoint;

	private DealerInfo					info;

	/**
	 * Makes the route request fire on the first location broadcast only. Later fixes just
	 * overwrite localGeoPoint.
	 */
	private boolean						showFlag	= true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_info_map_layout);

		getViews();
		init();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(localBroadcastReceiver);
		super.onDestroy();
	}

	public void getViews() {
		mMapView = (MapView) findViewById(R.id.bmapsView);
	}

	public void setListeners() {
	}

	public void init() {
		showDialog(DIALOG_PLEASE_WAIT);

		initTitlebar(getResources().getString(R.string.dealer_info_map_title));
		super.initMapActivity(BPManager.getInstance());
		mMapView.setBuiltInZoomControls(true);

		mMapController = mMapView.getController();

		// The map's own overlay list, so adding an overlay to it puts that overlay on the map.
		mOverlayList = (ArrayList<Overlay>) mMapView.getOverlays();

		mSearch = new MKSearch();
		// Search results come back through this activity's MKSearchListener methods, of which only
		// the driving-route one does anything.
		mSearch.init(BPManager.getInstance(), this);

		IntentFilter filter = new IntentFilter("com.ralrorix.hankook.location");
		// Unregistered in onDestroy.
		registerReceiver(localBroadcastReceiver, filter);
	}

	private void setPlan() {
		// Read only once a location exists, because the start node needs localGeoPoint.
		info = (DealerInfo) getIntent().getSerializableExtra("info");
		if (info != null) {
			String city = info.getCity();
			// The dealer's lat and lng must be numeric strings, or Double.valueOf throws. For
			// example, "39.915" becomes 39915000 microdegrees.
			double lat = Double.valueOf(info.getLat());
			double lng = Double.valueOf(info.getLng());

			GeoPoint dealerGeoPoint = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));

			MKPlanNode startPlanNode = new MKPlanNode();
			startPlanNode.pt = localGeoPoint;

			MKPlanNode endPlanNode = new MKPlanNode();
			endPlanNode.pt = dealerGeoPoint;

			List<GeoPoint> mGeoPointList = new ArrayList<GeoPoint>();

			mGeoPointList.add(localGeoPoint);
			mGeoPointList.add(dealerGeoPoint);

			fitPoints(mMapController, mGeoPointList);
			mSearch.setDrivingPolicy(0);
			// The dealer's city is used for both the start and the end of the search.
			mSearch.drivingSearch(city, startPlanNode, city, endPlanNode);
		} else {
			// No dealer means no search and so no route callback, so the dialog is closed here.
			removeDialog(DIALOG_PLEASE_WAIT);
		}

	}

	private void setLocation(GeoPoint myGeoPoint) {
		mMapController.setCenter(myGeoPoint);
		mMapController.animateTo(myGeoPoint);

	}

	private void addLocalOverItem() {
		if (mOverlayList != null) {
			MyLocationOverlay myLocationOverlay = new MyLocationOverlay(this, mMapView);
			myLocationOverlay.enableMyLocation();
			mOverlayList.add(myLocationOverlay);

			GeoPoint myGeoPoint = myLocationOverlay.getMyLocation();
			setLocation(myGeoPoint);
		}
	}

	@Override
	public void onGetAddrResult(MKAddrInfo addrInfo, int iError) {

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult mkDrivingRouteResult, int iError) {
		// Closed before the result is checked, so it goes away on failure too.
		removeDialog(DIALOG_PLEASE_WAIT);
		if (iError == 0 && mkDrivingRouteResult != null) {
			RouteOverlay mRouteOverlay = new RouteOverlay(this, mMapView);
			// Only the first route of the first plan is drawn, and invalidate repaints the map
			// with it.
			mRouteOverlay.setData(mkDrivingRouteResult.getPlan(0).getRoute(0));
			mOverlayList.add(mRouteOverlay);
			mMapView.invalidate();
		}
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {

	}

	@Override
	public void onGetRGCShareUrlResult(String url, int iError) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

	}

	/**
	 * Converts each fix to microdegrees. Only the first fix triggers setPlan.
	 */
	private BroadcastReceiver	localBroadcastReceiver	= new BroadcastReceiver() {
															@Override
															public void onReceive(Context context, Intent intent) {
																if (intent.getAction().equals("com.ralrorix.hankook.location")) {
																	Location location = intent.getParcelableExtra("location");

																	if (location != null) {
																		LogUtil.log(TAG, "DealerInfoMapActivity - lat: " + location.getLatitude()
																				+ " lon: " + location.getLongitude());
																		double lat = location.getLatitude();
																		double lng = location.getLongitude();

																		localGeoPoint = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
																		if (showFlag) {
																			setPlan();
																			showFlag = false;
																		}

																	}
																}
															}
														};
}
