/*
 * Base for activities: it runs one ExecuteAsyncTask at a time, builds the shared dialogs, and sets
 * up a title bar with optional left and right buttons. executeTask stores the new task in
 * mAsynctask. onTaskStart cancels that task and shows a toast when there is no network, and
 * onDestroy cancels it if it is still running. Subclasses override onTaskFinished to read results.
 * Clicks on btnLeft and btnRight go to onClickLeftButton, which finishes the screen by default,
 * and to onClickRightButton, which does nothing by default.
 */
package com.ralrorix.hankook.activity;

import android.app.Activity;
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

import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.ExecuteAsyncTask;
import com.ralrorix.hankook.utils.NetworkUtil;

public class BaseActivity extends Activity implements ExecuteAsyncTask.TaskListener, View.OnClickListener {

	/**
	 * Dialog ids for showDialog and removeDialog; onCreateDialog builds each one the first time it
	 * is requested.
	 */
	protected static final int DIALOG_PLEASE_WAIT = 1000;
	protected static final int DIALOG_SHOW_EXIST_CONFIRM = 1001;
	protected static final int DIALOG_NETWORK_ERROR = 1002;

	private ExecuteAsyncTask mAsynctask;

	private TextView txvTitle;
	private Button btnLeft;
	private Button btnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Stops a task that is still running when the screen closes; a task already cancelled is
		// left alone.
		if (mAsynctask != null && !mAsynctask.isCancelled()) {
			mAsynctask.cancel(true);
		}
		super.onDestroy();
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
	public void onTaskStart(Object object) {
		// Only the task in mAsynctask is cancelled, which is the one most recently started by
		// executeTask.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			HankookApp.showToast(R.string.error_network_unreachable);
			mAsynctask.cancel(true);
		}

	}

	@Override
	public void onTaskFinished(Object object) {
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DIALOG_PLEASE_WAIT: {
			// When this screen is hosted in a parent activity, the dialog is built on the parent;
			// otherwise it is built on this activity.
			ProgressDialog pd = new ProgressDialog((getParent() == null) ? this : getParent());
			pd.setMessage(getString(R.string.comment_please_waiting));
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			dialog = pd;
		}
			break;
		case DIALOG_SHOW_EXIST_CONFIRM: {
			AlertDialog.Builder builder = new AlertDialog.Builder((getParent() == null) ? this : getParent());
			builder.setTitle(R.string.exit_app);
			builder.setMessage(R.string.exit_app_tips);

			builder.setPositiveButton(R.string.comment_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton(R.string.comment_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			dialog = builder.create();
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
					// API levels above 10 open the system wireless settings by action; older
					// levels name the settings app's WirelessSettings screen directly.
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
			// The back key cannot dismiss this dialog, so the user must either open settings or
			// leave the screen.
			builder.setCancelable(false);
			dialog = builder.create();
		}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	protected void executeTask(BaseTask baseTask, ExecuteAsyncTask.TaskListener taskListener) {
		mAsynctask = new ExecuteAsyncTask(baseTask, taskListener);
		// The task is held by the ExecuteAsyncTask itself, so the execute argument is a null element. It
		// is passed as an array: a single BaseTask, being a Runnable, would call the static
		// AsyncTask.execute(Runnable) instead, which runs nothing.
		mAsynctask.execute(new BaseTask[] { null });
	}

	/**
	 * Shows the back button on the left, which finishes the screen, and hides the right button.
	 */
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
	 * A resource id of 0 hides that button with INVISIBLE, which keeps its space in the layout. A
	 * positive id becomes the button's background and routes its clicks to onClick. A null title
	 * skips the view lookups, so the buttons must have been found by an earlier call.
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
