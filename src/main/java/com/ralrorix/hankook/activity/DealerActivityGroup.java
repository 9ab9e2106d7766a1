/*
 * Shows a dealer search as a title bar, three filter spinners and a container that holds either a
 * list or a map child activity, switched by the right title button. Nothing is fetched until a
 * location is known, either the app's cached one or the first location broadcast. Then the dealer
 * type list is requested, and its response fills the type spinner and chains into the dealer
 * search. Each search clears and refills mDealerInfoList, which is passed to whichever child is
 * showing. After the type list has loaded, any spinner change runs the search again.
 */
package com.ralrorix.hankook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.GeoPoint;
import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.DealerInfo;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.DealerListTask;
import com.ralrorix.hankook.task.DealerTypeListTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.utils.JsonUtil;
import com.ralrorix.hankook.utils.LogUtil;
import com.ralrorix.hankook.view.DealerCitySpinner;
import com.ralrorix.hankook.view.DealerDistanceSpinner;
import com.ralrorix.hankook.view.DealerTypeSpinner;
import com.ralrorix.hankook.view.OnDealerSearchChangeListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerActivityGroup extends BaseActivityGroup implements InitView, View.OnClickListener, OnDealerSearchChangeListener {
	private static final String		TAG			= DealerActivityGroup.class.getSimpleName();

	private View					currentView;
	private FrameLayout				dealerContainerLayout;

	private GeoPoint				localGeoPoint;
	private Location				localLocation;

	/**
	 * Shared by init and the location receiver so that the type-list request, which starts the
	 * whole load, is issued only once.
	 */
	private boolean					firstFlag	= true;

	private DealerTypeSpinner		spType;
	private DealerCitySpinner		spCity;
	private DealerDistanceSpinner	spDistance;

	/**
	 * Distance as bare digits, e.g. "15km" becomes "15". Refreshed on every search and passed to
	 * the map child.
	 */
	private String					distance;
	/**
	 * Stays null until the first type-list response is parsed. OnQuery uses that null to ignore
	 * spinner changes until then.
	 */
	private String[]				typeList;
	/**
	 * Tracks which child is showing, so a new search result rebuilds that same child.
	 */
	private boolean					isMapShow;

	/**
	 * Created once in init and cleared at the start of each search. The current contents are put
	 * into every child intent.
	 */
	private ArrayList<DealerInfo>	mDealerInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_group_layout);
		// getViews must run first because init configures the spinners it looks up.
		getViews();
		init();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in init, which always runs in onCreate.
		unregisterReceiver(locationBroadcastReceiver);
		super.onDestroy();
	}

	public void getViews() {
		spCity = (DealerCitySpinner) findViewById(R.id.spCity);
		spDistance = (DealerDistanceSpinner) findViewById(R.id.spDistance);
		spType = (DealerTypeSpinner) findViewById(R.id.spType);

		dealerContainerLayout = (FrameLayout) findViewById(R.id.dealerContainerLayout);

	}

	public void setListeners() {

	}

	public void init() {
		// onTaskFinished dismisses this dialog once the type and dealer chain ends or fails.
		showDialog(DIALOG_PLEASE_WAIT);

		initTitlebar(getResources().getString(R.string.dealer_list_title), R.drawable.search_btn_selector, R.drawable.map_btn_selector);
		mDealerInfoList = new ArrayList<DealerInfo>();
		spCity.setCityMap(HankookApp.APP.CityMap);
		spCity.setOnDealerSearchChangeListener(this);

		spDistance.setItems(new String[] { "10km", "15km", "20km", "25km", "30km" });
		spDistance.setOnDealerSearchChangeListener(this);

		spType.setOnDealerSearchChangeListener(this);

		// Takes the spinner's current selection and keeps only the number, e.g. "10km" gives "10".
		distance = spDistance.getSelectedItem().toString().replace("km", "").trim();

		// Registered before the cached location is checked, so later fixes still update
		// localLocation and localGeoPoint after a cached start.
		IntentFilter filter = new IntentFilter("com.ralrorix.hankook.location");
		registerReceiver(locationBroadcastReceiver, filter);

		if (HankookApp.APP.MyLocation != null) {
			localLocation = HankookApp.APP.MyLocation;
			// Degrees are scaled to integer microdegrees and truncated, e.g. 31.2304161 becomes
			// 31230416.
			localGeoPoint = new GeoPoint((int) (localLocation.getLatitude() * 1E6), (int) (localLocation.getLongitude() * 1E6));
			if (firstFlag) {
				dealerTypeListTask();
				firstFlag = false;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
		super.onClick(v);
	}

	@Override
	protected void onClickLeftButton() {

		// The search screen is a separate activity, not a child of this group.
		Intent intent = new Intent(this, DealerSearchActivity.class);
		startActivity(intent);
	}

	/**
	 * Toggles between list and map. Before a location has arrived the map gets no coordinates and
	 * takes its own fixes.
	 */
	@Override
	protected void onClickRightButton() {
		if (isMapShow) {
			txvTitle.setText(getResources().getString(R.string.dealer_list_title));
			btnRight.setBackgroundResource(R.drawable.map_btn_selector);
			isMapShow = false;
			// The child is started under a fixed id, so each switch replaces the view in the
			// container.
			Intent intent = new Intent(this, DealerListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("list", mDealerInfoList);
			setView("DealerListActivity", intent);
		} else {
			txvTitle.setText(getResources().getString(R.string.dealer_map_title));
			btnRight.setBackgroundResource(R.drawable.list_btn_selector);
			isMapShow = true;

			Intent intent = new Intent(this, DealerMapActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("list", mDealerInfoList);

			if (localGeoPoint != null) {
				intent.putExtra("lat", localGeoPoint.getLatitudeE6());
				intent.putExtra("lng", localGeoPoint.getLongitudeE6());
			}

			intent.putExtra("distance", distance);

			setView("DealerMapActivity", intent);
		}
	}

	/**
	 * The type list response chains into the dealer search, so the dialog shown in init stays up
	 * until the dealer list finishes, the type list fails or a response is null.
	 */
	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			removeDialog(DIALOG_PLEASE_WAIT);
		} else {
			JSONArray jArray = null;
			JSONObject respJson = null;
			int count = 0;
			switch (task.getTaskId()) {

				case TaskID.DEALER_TYPE_LIST_TASK:
					// A non-OK status closes the dialog and ends the chain, so no dealer search
					// runs.
					if (resp.getStatusCode() == Response.OK) {
						LogUtil.log(TAG, resp.toString());
						respJson = resp.asJsonObject();
						try {
							// getJSONArray throws if the key is missing, which is caught below and
							// closes the dialog.
							jArray = respJson.getJSONArray("dealer_types");
							if (jArray != null) {
								getDealerTypeList(jArray);
								// The spinner must be filled before dealerListTask reads its
								// selection, and typeList becomes non-null here, which enables
								// OnQuery.
								spType.setItems(typeList);
								dealerListTask();

							}
						} catch (JSONException e) {
							LogUtil.error(TAG, e.getMessage());
							removeDialog(DIALOG_PLEASE_WAIT);
						}
					} else {
						removeDialog(DIALOG_PLEASE_WAIT);
					}

					break;

				case TaskID.DEALER_LIST_TASK:
					if (resp.getStatusCode() == Response.OK) {
						LogUtil.log(TAG, resp.toString());
						respJson = resp.asJsonObject();
						try {
							jArray = respJson.getJSONArray("dealers");
							// The count drives the toast, e.g. 3 dealers gives the toast with 3
							// and 0 gives the no-results toast.
							count = jArray.length();
							if (count > 0) {
								HankookApp.showToast("共查询到 " + count + " 个结果");
							} else {
								HankookApp.showToast("暂无查询结果");
							}

							if (jArray != null) {
								getDealerList(jArray);

								if (isMapShow) {
									Intent intent = new Intent(this, DealerMapActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("list", mDealerInfoList);

									// localGeoPoint is set here, because every search runs only
									// after a location has produced it.
									intent.putExtra("lat", localGeoPoint.getLatitudeE6());
									intent.putExtra("lng", localGeoPoint.getLongitudeE6());

									intent.putExtra("distance", distance);

									setView("DealerMapActivity", intent);
								} else {
									Intent intent = new Intent(this, DealerListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("list", mDealerInfoList);
									setView("DealerListActivity", intent);
								}

							}
						} catch (JSONException e) {
							// A parse failure skips the child rebuild, but the dialog is still
							// removed below.
							LogUtil.error(TAG, e.getMessage());
						}

					}
					// Runs for every dealer-list result, OK or not.
					removeDialog(DIALOG_PLEASE_WAIT);
					break;

			}
			// The superclass is called only for non-null responses.
			super.onTaskFinished(object);
		}
	}

	private void setView(String activityName, Intent intent) {
		// Starting by id returns the child's window. Its decor view replaces anything already in
		// the container, so only one child shows at a time.
		currentView = getLocalActivityManager().startActivity(activityName, intent).getDecorView();
		if (currentView != null) {
			dealerContainerLayout.removeAllViews();
			dealerContainerLayout.addView(currentView);
		}
	}

	private void dealerListTask() {
		// Cleared before the request, so the response replaces the old results instead of adding
		// to them.
		mDealerInfoList.clear();
		DealerListTask task = new DealerListTask();
		String city = spCity.getSelectedItem().toString();
		distance = spDistance.getSelectedItem().toString().replace("km", "").trim();

		// Removes the fixed first entry that getDealerTypeList adds, so choosing it sends an empty
		// type.
		String type = spType.getSelectedItem().toString().replace("全部", "");

		String province = spCity.getProvince();

		task.setType(type);
		task.setCity(city);
		task.setDistance(distance);
		task.setProvince(province);
		// Needs localLocation to be non-null. The coordinates are sent as decimal strings built by
		// concatenation.
		task.setLat(localLocation.getLatitude() + "");
		task.setLng(localLocation.getLongitude() + "");

		executeTask(task, this);
	}

	/**
	 * Appends one bean per array entry. An entry that fails to parse, or that JsonUtil returns as
	 * null, is skipped.
	 */
	private void getDealerList(JSONArray jArray) {
		int count = jArray.length();
		JSONObject jObj = null;
		DealerInfo info = null;
		for (int i = 0; i < count; i++) {
			try {
				jObj = jArray.getJSONObject(i);
				info = JsonUtil.jsonToBean(jObj, DealerInfo.class);
				if (info != null) {
					mDealerInfoList.add(info);
				}

			} catch (JSONException e) {
				LogUtil.error(TAG, e.getMessage());
			}
		}
	}

	private void dealerTypeListTask() {
		DealerTypeListTask task = new DealerTypeListTask();
		executeTask(task, this);
	}

	private void getDealerTypeList(JSONArray jArray) {
		int count = jArray.length();

		// One slot more than the response, with slot 0 fixed, e.g. 3 types give a 4-element array
		// where typeList[i] comes from jArray[i-1].
		typeList = new String[count + 1];
		typeList[0] = "全部";

		JSONObject jObj = null;
		String typeName = null;
		for (int i = 1; i < count + 1; i++) {
			try {
				jObj = jArray.getJSONObject(i - 1);

				typeName = jObj.getString("name");
				// An empty or missing name leaves that slot null.
				if (typeName != null && !typeName.equals("")) {
					typeList[i] = typeName;
				}
			} catch (JSONException e) {
				LogUtil.error(TAG, e.getMessage());
			}
		}

	}

	/**
	 * Called by any spinner change; queries again with the current selections. Before the type list
	 * (and so a location) has arrived it does nothing: the first load reads the selections then.
	 */
	@Override
	public void OnQuery() {
		if (typeList == null) {
			return;
		}
		showDialog(DIALOG_PLEASE_WAIT);
		dealerListTask();
	}

	/**
	 * Every fix replaces the stored location, so later searches use the latest position. Only the
	 * first fix starts the load, and only if init has not already started it.
	 */
	private BroadcastReceiver	locationBroadcastReceiver	= new BroadcastReceiver() {
																@Override
																public void onReceive(Context context, Intent intent) {
																	if (intent.getAction().equals("com.ralrorix.hankook.location")) {
																		Location location = intent.getParcelableExtra("location");

																		if (location != null) {
																			LogUtil.log(TAG, "DealerActivityGroup - lat: " + location.getLatitude()
																					+ " lon: " + location.getLongitude());

																			localLocation = location;
																			double lat = location.getLatitude();
																			double lon = location.getLongitude();

																			localGeoPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));

																			if (firstFlag) {
																				dealerTypeListTask();
																				firstFlag = false;

																			}
																		}
																	}
																}
															};
}
