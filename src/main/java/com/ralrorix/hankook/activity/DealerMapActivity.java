/*
 * Shows a map centred on a point given in the launching intent. It adds a my-location layer, a
 * marker layer for the dealers in the intent's "list" extra, and, one second after creation,
 * markers from a nearby search on two keywords around localGeoPoint. onCreate runs its setup steps
 * in a fixed order: init creates the lists, controller, popup and search that the later steps rely
 * on. A location broadcast can replace localGeoPoint at any time. Both marker layers share one
 * popup view, and onGetPoiResult draws the gas layer, fits the map and removes the wait dialog.
 */
package com.ralrorix.hankook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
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
import com.baidu.mapapi.OverlayItem;
import com.ralrorix.hankook.BPManager;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.adapter.LocalOverlayItem;
import com.ralrorix.hankook.adapter.MyOverlayItems;
import com.ralrorix.hankook.bean.DealerInfo;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.ArrayList;

public class DealerMapActivity extends BaseMapActivity implements InitView, MKSearchListener {

	private static final String TAG = DealerMapActivity.class.getSimpleName();
	
	private MapView mMapView;
	private MapController mMapController;
	private ImageView imgLocal;
	private MyLocationOverlay mLocalOverlayItem;
	private MyOverlayItems mGasOverlayItems;
	private MyOverlayItems mOverlayItems;
	/**
	 * Raw "distance" extra; addGasStation parses it as an integer and multiplies it by 1000 for
	 * the search radius.
	 */
	private String distance;
	/**
	 * Points for fitPoints: the starting point first, then one per dealer; gas stations are never
	 * added.
	 */
	private ArrayList<GeoPoint> mPointList;
	/**
	 * The MapView's own overlay list, so adding a layer here puts it on the map.
	 */
	private ArrayList<Overlay> mOverlayList;
	private ArrayList<OverlayItem> mGeoList;
	private ArrayList<OverlayItem> mGasList;
	/**
	 * Same order as mGeoList, so the tap index from the dealer layer picks the matching DealerInfo
	 * here.
	 */
	private ArrayList<DealerInfo> mDealerInfoList;
	/**
	 * Kept in step with mGasList so gasTapPointListener can map a tapped marker index back to its
	 * POI.
	 */
	private ArrayList<MKPoiInfo> mGasInfoList;
	
	private MKSearch mSearch;
	/**
	 * 地图覆盖隐藏气球View
	 */
	private View mPopView;
	
	/**
	 * Starts as the intent's lat/lng, then each location broadcast overwrites it; the locate
	 * button and the gas search read the current value.
	 */
	private GeoPoint localGeoPoint;
	
	private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.ralrorix.hankook.location")) {
				Location location = intent.getParcelableExtra("location");
				if(location != null) {
					LogUtil.log(TAG, "DealerMapActivity - lat: " + location.getLatitude() + " lon: " + location.getLongitude());
					double lat = location.getLatitude();
					double lon = location.getLongitude();
					// Degrees become integer microdegrees, truncated by the cast: a latitude of
					// 31.2304 gives 31230400.
					localGeoPoint = new GeoPoint((int)(lat * 1E6), (int)(lon * 1E6));
				}
			}
		}
	};
	
	/**
	 * 经销商点击事件监听
	 */
	private MyOverlayItems.OnTapPointListener dealerInfoTapPointListener = new MyOverlayItems.OnTapPointListener() {

		@Override
		public void showPopView(GeoPoint mPoint, int index) {
			// Shows the shared popup at the tapped point with the dealer's name. Tapping the name
			// opens its details, then the map recentres on the point.
			final DealerInfo info = mDealerInfoList.get(index);
			if(info != null) {
				mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,mPoint,81));
				mPopView.setVisibility(View.VISIBLE);
				
				TextView txvName = (TextView) mPopView.findViewById(R.id.txvName);
				txvName.setText(info.getName());
				// The popup is shared, so each tap replaces the name's click listener and it
				// always opens the most recently shown dealer.
				txvName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DealerMapActivity.this, DealerInfoActivity.class);
						intent.putExtra("info", info);
						startActivity(intent);
					}
				});
				setLocation(mPoint);
			}
		}

		@Override
		public void hidePopView() {
			mPopView.setVisibility(View.GONE);
		}
	};
	
	/**
	 * 加油站点击事件监听
	 */
	private MyOverlayItems.OnTapPointListener gasTapPointListener = new MyOverlayItems.OnTapPointListener() {
		
		@Override
		public void showPopView(GeoPoint mPoint, int index) {
			final MKPoiInfo poiInfo = mGasInfoList.get(index);
			if(poiInfo != null) {
				mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,mPoint,81));
				mPopView.setVisibility(View.VISIBLE);
				
				TextView txvName = (TextView) mPopView.findViewById(R.id.txvName);
				txvName.setText(poiInfo.name);
				txvName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Builds a DealerInfo from the POI, turning microdegrees back into degree
						// strings: 31230400 / 1E6 gives "31.2304". The intent also carries type 1,
						// which the dealer path does not send.
						DealerInfo info = new DealerInfo(poiInfo.address, poiInfo.city, "", "", 0, String.valueOf(poiInfo.pt.getLatitudeE6()/1E6),
								String.valueOf(poiInfo.pt.getLongitudeE6()/1E6), poiInfo.name, poiInfo.phoneNum, "", "","");
						Intent intent = new Intent(DealerMapActivity.this, DealerInfoActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("info", info);
						startActivity(intent);
					}
				});
				setLocation(mPoint);
			}
		}
		
		@Override
		public void hidePopView() {
			mPopView.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_map_layout);
		
		getViews();
		init();
		initLocation();
		// Must follow init, which supplies mOverlayList, mPointList and mGeoList, and
		// initLocation, whose point addOverItems puts first in mPointList.
		addLocalOverItem();
		setLocation(localGeoPoint);
		addOverItems();
		setListeners();
		
		Handler mHandler = new Handler();
		// The gas search is delayed one second, so by then localGeoPoint may already hold a
		// broadcast fix instead of the intent coordinates, or the screen may be gone.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				addGasStation();
			}
		}, 1000);
	}

	@Override
	protected void onPause() {
		// Location updates stop while paused and resume in onResume.
		mLocalOverlayItem.disableMyLocation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mLocalOverlayItem.enableMyLocation();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in init. destroyList then nulls the lists, which
		// onGetPoiResult checks for.
		unregisterReceiver(localBroadcastReceiver);
		destroyList();
		super.onDestroy();
	}

	@Override
	public void getViews() {
		mMapView = (MapView) findViewById(R.id.bmapsView);
		imgLocal = (ImageView) findViewById(R.id.imgLocal);
	}

	@Override
	public void setListeners() {
		// The activity is the listener; onClick handles imgLocal and then hands every click to the
		// base class.
		imgLocal.setOnClickListener(this);
	}

	@Override
	public void init() {
		// The wait dialog stays up until onGetPoiResult removes it on success or error.
		showDialog(DIALOG_PLEASE_WAIT);
		initMapActivity(BPManager.getInstance());
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(13);
		
		// Controller, overlays and popup all come from mMapView after initMapActivity has run with
		// the shared manager.
		mOverlayList = (ArrayList<Overlay>) mMapView.getOverlays();
		mPointList = new ArrayList<GeoPoint>();
		mGeoList = new ArrayList<OverlayItem>();
		
		//初始化隐藏气球View
		mPopView = LayoutInflater.from(this).inflate(R.layout.map_pop_layout, null);
		// The popup is added hidden with no point; each tap listener later moves it with
		// updateViewLayout.
		mMapView.addView(mPopView,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,null,51));
		mPopView.setVisibility(View.GONE);
		
		distance = getIntent().getStringExtra("distance");
		mGasList = new ArrayList<OverlayItem>();
		mGasInfoList = new ArrayList<MKPoiInfo>();
		mSearch = new MKSearch();
		// Registers this activity as listener, so search results arrive in the onGet callbacks
		// below.
		mSearch.init(BPManager.getInstance(), this);
		
		IntentFilter filter = new IntentFilter("com.ralrorix.hankook.location");
		registerReceiver(localBroadcastReceiver, filter);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.imgLocal) {
			// Recentres on the latest point, either from the intent or from a broadcast.
			setLocation(localGeoPoint);
		}
		super.onClick(v);
	}
	
	/**
	 * 获取地图需要显示的位置
	 */
	private void initLocation() {
		// The extras are already microdegrees and go straight into GeoPoint. Missing extras give
		// (0,0), which is not null, so setLocation and addGasStation still act on it.
		int lat = getIntent().getIntExtra("lat", 0);
		int lng = getIntent().getIntExtra("lng", 0);
		localGeoPoint = new GeoPoint(lat,lng);
	}
	
	private void setLocation(GeoPoint mPoint) {
		if(mPoint != null) {
			mMapController.setCenter(mPoint);
			mMapController.animateTo(mPoint);
		}
	}
	
	/**
	 * 加载本地图标
	 */
	private void addLocalOverItem() {
		if(mOverlayList != null) {
			mLocalOverlayItem = new LocalOverlayItem(DealerMapActivity.this, mMapView);
			// Enabled here as well as in onResume, so updates start as soon as the layer exists.
			mLocalOverlayItem.enableMyLocation();
			mOverlayList.add(mLocalOverlayItem);
		}
	}
	
	/**
	 * 加载经销商坐标
	 */
	private void addOverItems() {
		mPointList.add(localGeoPoint);
		
		// A null extra means no dealer markers, and mPointList keeps only the starting point.
		mDealerInfoList = (ArrayList<DealerInfo>) getIntent().getSerializableExtra("list");
		if(mDealerInfoList != null) {
			int count = mDealerInfoList.size();
			for(int i = 0; i < count; i++) {
				DealerInfo info = mDealerInfoList.get(i);
				// Coordinates arrive as degree strings: "31.2304" becomes 31230400 in the
				// GeoPoint.
				double lat = Double.valueOf(info.getLat());
				double lng = Double.valueOf(info.getLng());
				GeoPoint mPoint1 = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
				String title = info.getName();
				OverlayItem item = new OverlayItem(mPoint1, title, title);
				mGeoList.add(item);
				mPointList.add(mPoint1);
			}
			// The layer is created only when there is at least one dealer, so an empty list adds
			// no overlay.
			if(count > 0) {
				mOverlayItems = new MyOverlayItems(this, getMarkerDrawable(R.drawable.icon_nav_end), mGeoList);
				mOverlayItems.setTapPointListener(dealerInfoTapPointListener);
				mOverlayList.add(mOverlayItems);
			}
		}
	}
	
	/**
	 * 搜索附近的中石化、中石油
	 */
	private void addGasStation() {
		if(localGeoPoint != null) {
			// The radius is the distance extra times 1000, so "5" gives 5000; the centre is
			// whatever localGeoPoint holds after the delay.
			mSearch.poiMultiSearchNearBy(new String[]{"中石化", "中石油"}, localGeoPoint, Integer.parseInt(distance) * 1000);
		}
	}

	/**
	 * Only onGetPoiResult is used; the other MKSearchListener callbacks do nothing.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo addrInfo, int iError) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult mkDrivingRouteResult, int iError) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		// Any error or empty result still removes the loading dialog; a result that comes after
		// onDestroy dropped the lists is ignored.
		if(iError != 0 || result == null || mGasList == null){
			removeDialog(DIALOG_PLEASE_WAIT);
			return;
		}else {
			// Both lists are cleared together so their indexes stay aligned for the tap listener.
			mGasList.clear();
			mGasInfoList.clear();
			ArrayList<MKPoiResult> gasPoiInfoList = result.getMultiPoiResult();
			if(gasPoiInfoList != null) {
				int listLen = gasPoiInfoList.size();
				for(int i = 0; i < listLen; i++) {
					// The multi result holds one MKPoiResult per keyword; their POIs are flattened
					// into one marker layer in order.
					MKPoiResult gasList = gasPoiInfoList.get(i);
					int infoLen = gasList.getAllPoi().size();
					for(int j = 0; j < infoLen; j++) {
						MKPoiInfo gasInfo = gasList.getPoi(j);
						String title = gasInfo.name;
						GeoPoint mPoint1 = gasInfo.pt;
						OverlayItem item = new OverlayItem(mPoint1, title, title);
						mGasList.add(item);
						mGasInfoList.add(gasInfo);
					}
				}
				
				mGasOverlayItems = new MyOverlayItems(DealerMapActivity.this, getMarkerDrawable(R.drawable.icon_nav_oil), mGasList);
				mGasOverlayItems.setTapPointListener(gasTapPointListener);
				mOverlayList.add(mGasOverlayItems);
				mMapView.invalidate();
			}
			//不足2个图标不移动地图位置，不能进行适配
			if(mPointList.size() > 1) {
				fitPoints(mMapController, mPointList);
			}
			removeDialog(DIALOG_PLEASE_WAIT);
		}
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
	 * 销毁对象Object
	 */
	private void destroyList() {
		// Clearing mOverlayList also removes every layer from the map, since it is the map's own
		// list.
		mGeoList.clear();
		mGeoList = null;
		mGasList.clear();
		mGasList = null;
		mOverlayList.clear();
		mOverlayList = null;
		mPointList.clear();
		mPointList = null;
		mGasInfoList.clear();
		mGasInfoList = null;
	}

}
