/*
 * Hosts four tab screens inside one frame by starting each as an embedded activity through the
 * local activity manager and swapping its decor view into the container. onCreate registers a
 * connectivity receiver, finds the views and wires the tab buttons, then either shows the network
 * error dialog or starts a version check. The first tab is shown only when init() runs from the
 * receiver, after a connectivity broadcast that has an active network. The version check's result
 * arrives in onTaskFinished, which may open an update notice, and the back key is caught to ask
 * before exiting.
 */
package com.ralrorix.hankook.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.UpdateManager;
import com.ralrorix.hankook.bean.AppVersion;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.CheckVersionTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.utils.JsonUtil;
import com.ralrorix.hankook.utils.LogUtil;
import com.ralrorix.hankook.utils.NetworkUtil;

import org.json.JSONObject;

/**
 * 
 * @ClassName: MyActivityGroup 
 */
public class MyActivityGroup extends BaseActivityGroup implements InitView,
	View.OnClickListener{
	
	private static final String TAG = MyActivityGroup.class.getSimpleName();
	
	private FrameLayout containerLayout;
	/** 底部菜单按钮 */
	private RadioButton rBtnActiveList, rBtnDealerList, rBtnZXing, rBtnFake;

	/** 当前选中的页面 */
	private View currentView;
	/** 跳转意图 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HankookApp.APP.activityList.add(this);
		
		setContentView(R.layout.main_layout);
		// A receiver registered this way runs onReceive on the main thread, so it cannot call
		// init() before getViews below has finished.
		initReceiver();
		// The views are looked up on both paths, so a later connectivity change can run init().
		getViews();
		setListeners();
		// With no network the version check is skipped and only the error dialog shows; it is not
		// retried when the network returns, because the receiver only runs init().
		if(!NetworkUtil.isNetworkAvailable(MyActivityGroup.this)){
			// 没有可用的网络
			showDialog(DIALOG_NETWORK_ERROR);
		}else{
			checkVersionTask();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unRegisterReceiver();
		super.onDestroy();
	}

	@Override
	public void getViews() {
		containerLayout = (FrameLayout) findViewById(R.id.containerLayout);
		rBtnActiveList = (RadioButton) findViewById(R.id.rBtnActiveList);
		rBtnDealerList = (RadioButton) findViewById(R.id.rBtnDealerList);
		rBtnZXing = (RadioButton) findViewById(R.id.rBtnZXing);
		rBtnFake = (RadioButton) findViewById(R.id.rBtnFake);
	}

	@Override
	public void setListeners() {
		rBtnActiveList.setOnClickListener(this);
		rBtnDealerList.setOnClickListener(this);
		rBtnZXing.setOnClickListener(this);
		rBtnFake.setOnClickListener(this);
	}

	@Override
	public void init() {
		// Makes the same selection as the first case in onClick. The receiver calls this on each
		// connectivity change that has a network, so each such change returns the user to the
		// first tab.
		intent = new Intent(this, MainListActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setView("MainListActivity", intent);
		rBtnActiveList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_home_on));
		rBtnDealerList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_dealer_list));
		rBtnZXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_decode));
		rBtnFake.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_fake));
	}

	@Override
	public void onClick(View v) {
		// Each case shows its activity under a fixed id string, then sets the tapped tab's "_on"
		// background and the plain background on the other three, so one tab looks selected. For
		// example, tapping rBtnZXing shows CaptureActivity with tab_decode_on, while the rest get
		// tab_home, tab_dealer_list and tab_fake.
		switch (v.getId()) {
		case R.id.rBtnActiveList:
			intent = new Intent(this, MainListActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setView("MainListActivity", intent);
			rBtnActiveList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_home_on));
			rBtnDealerList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_dealer_list));
			rBtnZXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_decode));
			rBtnFake.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_fake));
			break;

		case R.id.rBtnDealerList:
			intent = new Intent(this, DealerActivityGroup.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setView("DealerActivityGroup", intent);
			rBtnActiveList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_home));
			rBtnDealerList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_dealer_list_on));
			rBtnZXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_decode));
			rBtnFake.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_fake));
			break;

		case R.id.rBtnZXing:
			intent = new Intent(this, CaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setView("CaptureActivity", intent);
			rBtnActiveList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_home));
			rBtnZXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_decode_on));
			rBtnDealerList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_dealer_list));
			rBtnFake.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_fake));
			break;
			
		case R.id.rBtnFake:
			intent = new Intent(this, FakeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setView("FakeActivity", intent);
			rBtnActiveList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_home));
			rBtnDealerList.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_dealer_list));
			rBtnZXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_decode));
			rBtnFake.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_fake_on));
			break;

		default:
			break;
		}
	}

	/**
	 * 显示对应的View
	 * 
	 * @param activityName
	 * @param intent
	 */
	private void setView(String activityName, Intent intent) {
		// The id string names the embedded activity's record in the local activity manager, and
		// the decor view of that activity's window is what gets shown.
		currentView = getLocalActivityManager()
				.startActivity(activityName, intent).getDecorView();
		if (currentView != null) {
			// Clearing first leaves one page in the container and detaches a decor view shown
			// earlier; adding a view that still has a parent throws IllegalStateException.
			containerLayout.removeAllViews();
			containerLayout.addView(currentView);
		}
	}
	
	/**
	 * 检查新版本
	 */
	private void checkVersionTask(){
		// The result comes back through onTaskFinished with TaskID.CHECK_VERSION_TASK. No wait
		// dialog is shown for this request.
		CheckVersionTask task = new CheckVersionTask();
		task.setType("1");
		executeTask(task, this);
	}
	
	/**
	 * Only the version check is handled here. A null response only logs and removes the wait
	 * dialog.
	 */
	@Override
	public void onTaskFinished(Object object) {
    	BaseTask task = (BaseTask) object;
    	Response resp = task.getResponse();
    	
    	if (resp == null) {
    		LogUtil.log(TAG,"response is null");
    		removeDialog(DIALOG_PLEASE_WAIT);
    	}else{
    		switch (task.getTaskId()) {
    		case TaskID.CHECK_VERSION_TASK:
				if (resp.getStatusCode() == Response.OK){
					LogUtil.log(TAG,resp.toString());
					JSONObject jObj = resp.asJsonObject();
					AppVersion appVersion = JsonUtil.jsonToBean(jObj, AppVersion.class);
					
					// Version strings become integers by dropping the dots, so "1.2.1" becomes
					// 121. A string that is still not numeric after this makes parseInt throw
					// NumberFormatException.
					int latestVersion = Integer.parseInt(appVersion.getVersion().replaceAll("\\.", ""));
					// Used when the installed package info cannot be read, so the comparison then
					// runs against 100.
					int currentVersion = 100;
					
					PackageManager packageManager = null;
					PackageInfo packageInfo = null;
					try {
						packageManager = getPackageManager(); 
						packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
						currentVersion = Integer.parseInt(packageInfo.versionName.replaceAll("\\.", ""));
					} catch (PackageManager.NameNotFoundException e) {
						LogUtil.error(TAG, "NameNotFoundException", e);
					}
					
					// The notice appears only when the server's number is strictly larger and a
					// download URL is given. For example, a server "1.1.0" (110) against an
					// installed "1.0.2" (102) shows it, but equal numbers do not.
					if(latestVersion > currentVersion && !TextUtils.isEmpty(appVersion.getDownloadUrl())){
						UpdateManager updateManager = new UpdateManager(this);
						updateManager.showNoticeDialog(appVersion);
					}
				}
				break;

			default:
				break;
			}
    	}
	}
	
	/**
	 * 重写此方法，拦截返回键并显示退出提示框
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the press of the back key is caught, and that event is not passed to super. Every
		// other event, including the back key's release, goes through super.
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ret = false;
			showExitDialog();
			
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/**
	 * 初始化广播接收器
	 */
	public void initReceiver() {
		IntentFilter netfilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetStateReceiver, netfilter);
	}

	/**
	 * 取消广播接收器
	 */
	public void unRegisterReceiver() {
		unregisterReceiver(mNetStateReceiver);
	}

	/**
	 * 检测网络的广播接收器
	 */
	private BroadcastReceiver mNetStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Only a non-null active network is tested, not whether it is connected. A
				// non-null result reruns init() and reloads the first tab; a null one shows the
				// error dialog on each such broadcast.
				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
				if (activeNetwork != null) { // connected to the internet
					init();
				} else {
					// 没有可用的网络
					showDialog(DIALOG_NETWORK_ERROR);
				}
			}
		}
	};

	/**
	 * 显示退出提示框
	 */
	private void showExitDialog() {
		// Confirm calls the application's exitClient(), while cancel only dismisses the dialog and
		// leaves the current tab as it was.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.exit_app)
				.setMessage(R.string.exit_app_tips)
				.setPositiveButton(R.string.comment_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								HankookApp.APP.exitClient();
							}

						})
				.setNegativeButton(R.string.comment_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						}).create();
		dialog.show();
	}
	
}
