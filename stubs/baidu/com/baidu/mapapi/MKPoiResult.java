/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: a plain
 * replacement with only the members the app calls, so the map screens run. No tiles are drawn.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

/** Points found for one keyword, or for several keywords as one result per keyword. */
public class MKPoiResult {
	private ArrayList<MKPoiInfo> mPois = new ArrayList<MKPoiInfo>();
	private ArrayList<MKPoiResult> mMultiResult;

	public MKPoiResult(ArrayList<MKPoiInfo> pois, ArrayList<MKPoiResult> multiResult) {
		mPois = pois;
		mMultiResult = multiResult;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return mPois;
	}

	public MKPoiInfo getPoi(int index) {
		return mPois.get(index);
	}

	public ArrayList<MKPoiResult> getMultiPoiResult() {
		return mMultiResult;
	}
}
