/*
 * Sets up process-wide state when the application starts. It stores itself in the static APP so
 * static helpers can reach a Context, and starts CitySelectTask on a background thread to fill
 * CityMap. It also asks both GPS and network providers for location updates. Each fix replaces
 * MyLocation and is rebroadcast under the action com.ralrorix.hankook.location, with the Location
 * in the extra location. exitClient finishes whatever activities other code has added to
 * activityList.
 */
package com.ralrorix.hankook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.ralrorix.hankook.task.CitySelectTask;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用程序入口：保存全局对象（城市表、当前位置、已打开的Activity），并把每次定位结果广播出去。
 */
public class HankookApp extends Application {

	private static final String TAG = HankookApp.class.getSimpleName();

	/**
	 * Set in onCreate; getContext and showToast read it, so they must not be called before the
	 * application has been created.
	 */
	public static HankookApp APP;

	/** 退出时需要关闭的Activity */
	public ArrayList<Activity> activityList = new ArrayList<Activity>();

	/** 省份 -> 城市列表，启动时由CitySelectTask填充 */
	public HashMap<String, String[]> CityMap = new HashMap<String, String[]>();

	/** 最近一次定位结果 */
	public Location MyLocation;

	private LocationManager mLocationManager;

	private LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Fixes from GPS and network overwrite each other, so MyLocation holds whichever
			// arrived last.
			MyLocation = location;
			Intent intent = new Intent("com.ralrorix.hankook.location");
			intent.putExtra("location", location);
			sendBroadcast(intent);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		APP = this;

		// CityMap is filled off the main thread, so it can still be empty right after startup.
		new Thread(new CitySelectTask(this)).start();
		initLocation();
	}

	public static Context getContext() {
		return APP;
	}

	/**
	 * 向系统申请GPS和网络定位，每次定位结果都会回调mLocationListener
	 */
	private void initLocation() {
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			// Each provider is requested on its own, so a failure for one (a missing provider or a
			// refused permission) is logged and does not stop the other.
			try {
				// Asks for an update at most every 10,000 ms and only after moving at least 10
				// metres.
				mLocationManager.requestLocationUpdates(provider, 10 * 1000, 10, mLocationListener);
			} catch (Exception e) {
				LogUtil.error(TAG, "requestLocationUpdates " + provider, e);
			}
		}
	}

	/**
	 * 退出程序，关闭所有已登记的Activity
	 */
	public void exitClient() {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list means finished activities are not held on to or finished again on a
		// later exit.
		activityList.clear();
	}

	public static void showToast(int resId) {
		Toast.makeText(APP, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		Toast.makeText(APP, text, Toast.LENGTH_SHORT).show();
	}
}
