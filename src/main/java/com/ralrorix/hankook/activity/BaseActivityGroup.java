/*
 * ActivityGroup counterpart of BaseActivity, for screens that host child activities. It runs one
 * ExecuteAsyncTask at a time, builds a wait dialog and a network-error dialog, and sets up the
 * same title bar. It also calls BPManager.resumeMap and pauseMap as the group is resumed and
 * paused. onTaskStart cancels the stored task and shows a toast when there is no network, and
 * onDestroy cancels it if it is still running. Unlike BaseActivity, the title views are protected,
 * so subclasses can reach them directly.
 */
package com.ralrorix.hankook.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrorix.hankook.BPManager;
import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.ExecuteAsyncTask;
import com.ralrorix.hankook.utils.NetworkUtil;

public class BaseActivityGroup extends ActivityGroup implements ExecuteAsyncTask.TaskListener, View.OnClickListener {

	private final static String TAG = BaseActivityGroup.class.getSimpleName();

	protected static final int DIALOG_PLEASE_WAIT = 1000;
	/**
	 * This value is 1001 here, the number BaseActivity uses for its exit dialog; an id only has
	 * meaning within its own class's onCreateDialog.
	 */
	protected static final int DIALOG_NETWORK_ERROR = 1001;

	protected TextView txvTitle;
	protected Button btnLeft;
	protected Button btnRight;

	private ExecuteAsyncTask mAsynctask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Called before super.onResume, mirroring onPause, which calls pauseMap before
		// super.onPause.
		BPManager.resumeMap();
		super.onResume();
	}

	@Override
	protected void onPause() {
		BPManager.pauseMap();
		super.onPause();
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
			ProgressDialog pd = new ProgressDialog(getParent());
			pd.setMessage(getString(R.string.comment_please_waiting));
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			dialog = pd;
		}
			break;
		case DIALOG_NETWORK_ERROR: {
			AlertDialog.Builder builder = new AlertDialog.Builder((getParent() == null) ? this : getParent());
			builder.setTitle(R.string.dialog_network_error_title);
			builder.setMessage(R.string.dialog_network_error_content);
			builder.setPositiveButton(R.string.dialog_network_error_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent;
					// Above API level 10 the wireless settings screen is opened by its action; on
					// older levels it is opened by naming the settings app's WirelessSettings
					// component.
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
					startActivity(intent);
				}
			});

			builder.setNegativeButton(R.string.dialog_network_error_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			// The back key cannot dismiss this dialog; the negative button dismisses it and
			// finishes the group.
			builder.setCancelable(false);
			dialog = builder.create();
		}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	/**
	 * Replaces mAsynctask, so only the latest task is cancelled by onTaskStart and onDestroy. The
	 * array holds one null element because the BaseTask is passed in through the constructor.
	 */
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
	 * Follows the same rules as BaseActivity. An id of 0 hides a button with INVISIBLE, which
	 * keeps its space, and a positive id sets the button's background and click routing. A null
	 * title reuses buttons looked up by an earlier call.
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

}
