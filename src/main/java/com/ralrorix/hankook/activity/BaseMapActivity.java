/*
 * Base for map screens built on the Baidu MapActivity, with the same task, wait-dialog and
 * title-bar handling as BaseActivity. Each executeTask call replaces mAsynctask; onTaskStart
 * cancels that task and shows a toast when offline, and onDestroy cancels it if it is still
 * running. BPManager.pauseMap and resumeMap follow the activity's pause and resume. Two map
 * helpers are added: fitPoints frames a set of GeoPoints, and getMarkerDrawable loads a marker
 * with its bounds set.
 */
package com.ralrorix.hankook.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.ralrorix.hankook.BPManager;
import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.ExecuteAsyncTask;
import com.ralrorix.hankook.utils.NetworkUtil;

import java.util.List;

public class BaseMapActivity extends MapActivity implements ExecuteAsyncTask.TaskListener, View.OnClickListener {

	private final static String TAG = BaseMapActivity.class.getSimpleName();

	/**
	 * The only dialog id this class builds; other ids go to the MapActivity default.
	 */
	protected static final int DIALOG_PLEASE_WAIT = 1000;

	private ExecuteAsyncTask mAsynctask;

	private TextView txvTitle;
	private Button btnLeft;
	private Button btnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		BPManager.pauseMap();
		super.onPause();
	}

	@Override
	protected void onResume() {
		BPManager.resumeMap();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mAsynctask != null && !mAsynctask.isCancelled()) {
			mAsynctask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onTaskStart(Object object) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			HankookApp.showToast(R.string.error_network_unreachable);
			mAsynctask.cancel(true);
		}
	}

	@Override
	public void onTaskFinished(Object object) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnLeft) {
			onClickLeftButton();
		} else if (v.getId() == R.id.btnRight) {
			onClickRightButton();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DIALOG_PLEASE_WAIT: {
			ProgressDialog pd = new ProgressDialog((getParent() == null) ? this : getParent());
			pd.setMessage(getString(R.string.comment_please_waiting));
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			dialog = pd;
		}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	protected void executeTask(BaseTask baseTask, ExecuteAsyncTask.TaskListener taskListener) {
		mAsynctask = new ExecuteAsyncTask(baseTask, taskListener);
		mAsynctask.execute(new BaseTask[] { null });
	}

	protected void initTitlebar(String title) {
		initTitlebar(title, R.drawable.back_btn_selector, 0);
	}

	protected void initTitlebarLeftButton(String title, int leftResId) {
		initTitlebar(title, leftResId, 0);
	}

	protected void initTitlebarRightButton(String title, int rightResId) {
		initTitlebar(title, 0, rightResId);
	}

	/**
	 * An id of 0 hides a button while keeping its space. A null title requires the buttons to have
	 * been found by an earlier call.
	 */
	protected void initTitlebar(String title, int leftResId, int rightResId) {

		if (title != null) {
			txvTitle = (TextView) findViewById(R.id.txvTitle);
			txvTitle.setText(title);
			btnLeft = (Button) findViewById(R.id.btnLeft);
			btnRight = (Button) findViewById(R.id.btnRight);
		}

		if (leftResId > 0) {
			btnLeft.setBackgroundResource(leftResId);
			btnLeft.setOnClickListener(this);
		} else {
			btnLeft.setVisibility(View.INVISIBLE);
		}
		if (rightResId > 0) {
			btnRight.setBackgroundResource(rightResId);
			btnRight.setOnClickListener(this);
		} else {
			btnRight.setVisibility(View.INVISIBLE);
		}
	}

	protected void onClickLeftButton() {
		this.finish();
	}

	protected void onClickRightButton() {

	}

	// Centers the map on the given points and zooms so that all of them fit, with a 10% margin
	protected void fitPoints(MapController mMapController, List<GeoPoint> points) {

		// Coordinates are integer microdegrees (E6). Each bound starts at the opposite extreme so
		// that the first point replaces it: nwLat starts at the lowest latitude and seLat at the
		// highest, and longitude works the same way.
		int nwLat = -90000000;
		int nwLng = 180000000;
		int seLat = 90000000;
		int seLng = -180000000;

		for (GeoPoint point : points) {
			nwLat = Math.max(nwLat, point.getLatitudeE6());
			nwLng = Math.min(nwLng, point.getLongitudeE6());
			seLat = Math.min(seLat, point.getLatitudeE6());
			seLng = Math.max(seLng, point.getLongitudeE6());
		}

		// Example: points (30000000, 120000000) and (32000000, 121000000) give center (31000000,
		// 120500000) and spans of 2200000 by 1100000 after the margin. An empty list keeps the
		// starting bounds, which gives center (0, 0) and spans of 198000000 by 396000000.
		GeoPoint center = new GeoPoint((nwLat + seLat) / 2, (nwLng + seLng) / 2);

		int spanLatDelta = (int) (Math.abs(nwLat - seLat) * 1.1);
		int spanLngDelta = (int) (Math.abs(seLng - nwLng) * 1.1);

		mMapController.animateTo(center);
		mMapController.zoomToSpan(spanLatDelta, spanLngDelta);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	protected Drawable getMarkerDrawable(int resId) {
		Drawable marker = getResources().getDrawable(resId);
		// Setting the bounds to the intrinsic size makes the marker draw at its natural size; a
		// drawable with no bounds has zero size and would not appear.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		return marker;
	}
}
