/*
 * Offers a newer version and, if the user accepts, downloads the package and hands it to the
 * system installer. showNoticeDialog shows the offer. Accepting calls showDownloadDialog, which
 * shows a progress dialog that cannot be cancelled and runs download on a new thread. That thread
 * reports percentages and the final result through mHandler, which updates or closes the dialog.
 * On success it calls installApk on mApkFile.
 */
package com.ralrorix.hankook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ralrorix.hankook.bean.AppVersion;
import com.ralrorix.hankook.utils.FileUtil;
import com.ralrorix.hankook.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本提示和下载：下载到SD卡后打开系统安装程序
 */
public class UpdateManager {

	private static final String TAG = UpdateManager.class.getSimpleName();

	private static final int DOWNLOAD_PROGRESS = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	private Context mContext;
	private ProgressDialog mProgressDialog;
	private File mApkFile;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs UpdateManager;
	 * that must be the main thread, because the handler touches dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_PROGRESS:
				// arg1 carries the whole-number percentage computed in download, from 0 to 100.
				mProgressDialog.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				mProgressDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mProgressDialog.dismiss();
				HankookApp.showToast(R.string.error_network_unreachable);
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void showNoticeDialog(final AppVersion appVersion) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.update_title)
				.setMessage(mContext.getString(R.string.update_message, appVersion.getVersion()))
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog(appVersion.getDownloadUrl());
					}
				})
				.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void showDownloadDialog(final String downloadUrl) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(R.string.update_downloading);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// Every download writes to the same file name under FileUtil.SdCard, which installApk
		// later opens.
		mApkFile = new File(FileUtil.SdCard, "hankook.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// download runs off the main thread, and only its true or false result is posted
				// back to mHandler.
				mHandler.sendEmptyMessage(download(downloadUrl) ? DOWNLOAD_FINISH : DOWNLOAD_FAIL);
			}
		}).start();
	}

	private boolean download(String downloadUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			// Any status other than 200 counts as failure and leads to the network error toast.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// Is -1 when the server sends no length; progress is then not reported and the bar
			// stays where it was.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(mApkFile);
			byte[] buffer = new byte[4096];
			int count = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				count += len;
				if (length > 0) {
					// Whole-number percentage of bytes read so far; for example, 1,048,576 of
					// 2,097,152 bytes gives 50.
					mHandler.obtainMessage(DOWNLOAD_PROGRESS, count * 100 / length, 0).sendToTarget();
				}
			}
			fos.close();
			is.close();
			return true;
		} catch (Exception e) {
			LogUtil.error(TAG, "download " + downloadUrl, e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
