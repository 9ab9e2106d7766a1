/*
 * Shows a list of activities and a rotating banner built from the same data. onCreate shows a wait
 * dialog and starts ActiveListTask, whose result comes back in onTaskFinished. That method parses
 * the "activities" array into mActiveInfoList, binds it to both the ListView and the GalleryFlow,
 * and starts a background thread that asks mHandler every five seconds to step the gallery right.
 * A tap on either view opens ActiveInfoActivity with the chosen item. init must run before the
 * response arrives, because it creates the list that parsing appends to.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.adapter.ActiveListAdapter;
import com.ralrorix.hankook.adapter.GalleryAdapter;
import com.ralrorix.hankook.bean.ActiveInfo;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.ActiveListTask;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.utils.CommonUtil;
import com.ralrorix.hankook.utils.JsonUtil;
import com.ralrorix.hankook.utils.LogUtil;
import com.ralrorix.hankook.view.GalleryFlow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveListActivity extends BaseActivity implements InitView, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = ActiveListActivity.class.getSimpleName();

	private ScrollView mScrollView;
	private ListView mActiveListView;

	/**
	 * Message code that the banner thread sends and mHandler checks.
	 */
	private final static int CHANGE_BANNER = 1;

	private ArrayList<ActiveInfo> mActiveInfoList;

	private GalleryFlow mGalleryView;

	private ActiveListAdapter mActiveListAdapter;

	
	private GalleryAdapter mGalleryAdapter ;

	private Thread mBannerThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_list_layout);
		getViews();
		setListeners();
		init();
		activeListTask();
	}

	
	@Override
	protected void onDestroy() {
		if (mBannerThread != null) {
			mBannerThread.interrupt();
		}
		super.onDestroy();
	}
	
	@Override
	public void getViews() {
		mScrollView = (ScrollView) findViewById(R.id.active_scrollView);
		mGalleryView = (GalleryFlow) findViewById(R.id.galleryView);
		mActiveListView = (ListView) findViewById(R.id.activeListView);
	}

	@Override
	public void setListeners() {
		mGalleryView.setOnItemClickListener(this);
		mActiveListView.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		mActiveInfoList = new ArrayList<ActiveInfo>();
		mGalleryView.setFadingEdgeLength(0);
		mGalleryView.setSpacing(0);
	}

	
	/**
	 * This handler is created with the activity and delivers messages on the main thread, so the
	 * banner thread can move the gallery without touching views from its own thread.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHANGE_BANNER) {
				// A right-arrow key press makes the gallery move to its next item, as if the user
				// had pressed the key.
				mGalleryView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		}
	};
	
	// Advances the banner gallery every five seconds
	private Runnable runnable = new Runnable(){

		@Override
		public void run() {
			// The loop ends when onDestroy interrupts the thread.
			while(true){
				mHandler.sendEmptyMessage(CHANGE_BANNER);
				try {
					Thread.sleep(5 * 1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	};
	
	@Override
	public void onTaskFinished(Object object) {
		// Returns the page to its top.
		mScrollView.smoothScrollTo(0, 0);
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			removeDialog(DIALOG_PLEASE_WAIT);
		} else {
			switch (task.getTaskId()) {
			// Only the activity list is read; other ids are ignored.
			case TaskID.ACTIVITY_LIST_TASK:
				if (resp.getStatusCode() == Response.OK) {
					LogUtil.log(TAG, resp.toString());
					JSONObject jObject = resp.asJsonObject();
					try {
						JSONArray jArray = jObject.getJSONArray("activities");
						if (jArray != null) {
							// Entries are appended to the list created in init, and the same list
							// instance backs both adapters.
							getActiveList(jArray);
							mActiveListAdapter = new ActiveListAdapter(this, mActiveInfoList);
							mActiveListView.setAdapter(mActiveListAdapter);
							CommonUtil.setListViewHeightBasedOnChildren(mActiveListView);
							
							mGalleryAdapter = new GalleryAdapter(this, mActiveInfoList);
							mGalleryView.setAdapter(mGalleryAdapter);
							mGalleryView.setSelection(0);
							
							mBannerThread = new Thread(runnable);
							mBannerThread.start();
							
						}
					} catch (JSONException e) {
						LogUtil.error(TAG, e.getMessage());
					}
				}
				removeDialog(DIALOG_PLEASE_WAIT);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the wait dialog, then runs the task with pn "1". onTaskFinished removes the dialog.
	 */
	private void activeListTask() {
		showDialog(DIALOG_PLEASE_WAIT);
		ActiveListTask task = new ActiveListTask();
		task.setPn("1");
		executeTask(task, this);
	}

	/**
	 * Each element is converted with JsonUtil. An element that fails to parse is logged and
	 * skipped, and a null bean is dropped, so the list can be shorter than the array.
	 */
	private void getActiveList(JSONArray jArray) {
		for (int i = 0; i < jArray.length(); i++) {
			try {
				JSONObject jObj = jArray.getJSONObject(i);
				ActiveInfo info = JsonUtil.jsonToBean(jObj, ActiveInfo.class);
				if (info != null) {
					mActiveInfoList.add(info);
				}

			} catch (JSONException e) {
				LogUtil.error(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The modulo maps a position back into the list: with 3 activities, position 7 picks index
		// 1.
		int mod = position % mActiveInfoList.size();
		Intent intent = new Intent(this, ActiveInfoActivity.class);
		ActiveInfo info = mActiveInfoList.get(mod);
		intent.putExtra("info", info);
		startActivity(intent);
	}
}
