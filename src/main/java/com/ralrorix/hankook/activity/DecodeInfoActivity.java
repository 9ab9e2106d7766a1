/*
 * Shows a decode result passed in the intent extra info, and lets the user share its text together
 * with the redrawn QR image. init fills in the text, loads the image, and appends one history line
 * unless the extra type is history. The share button opens a three-entry chooser. share then
 * either uploads through the matching platform task, when UserManager holds a valid token, or
 * opens WebViewActivity with that platform's authorize URL. onTaskFinished closes the wait dialog
 * and shows a toast after a successful upload.
 */
package com.ralrorix.hankook.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.UserManager;
import com.ralrorix.hankook.adapter.OpenAccountAdapter;
import com.ralrorix.hankook.bean.DecodeInfo;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.oauth.qq.QQOAuth;
import com.ralrorix.hankook.oauth.renren.RenRenOAuth;
import com.ralrorix.hankook.oauth.sina.SinaOAuth;
import com.ralrorix.hankook.task.AsyncImageLoader;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.QQStatusesUploadTask;
import com.ralrorix.hankook.task.RenRenStatusesUploadTask;
import com.ralrorix.hankook.task.SinaStatusesUploadTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.utils.FileUtil;
import com.ralrorix.hankook.utils.ImageSDCard;
import com.ralrorix.hankook.utils.LogUtil;

/**
 * 二维码解读结果：显示文字和图片，扫描得到的结果追加到历史记录；右上角按钮分享到新浪、腾讯、人人
 */
public class DecodeInfoActivity extends BaseActivity implements InitView {

	private static final String TAG = DecodeInfoActivity.class.getSimpleName();

	/**
	 * File name under FileUtil.SdCard that receives one line per scanned result.
	 */
	public static final String HISTORY_FILE = "hankook_decode_history.txt";

	/**
	 * These must match the dialog positions, which follow the order of the icon and string arrays
	 * in onClickRightButton.
	 */
	private static final int SHARE_SINA = 0;
	private static final int SHARE_QQ = 1;
	private static final int SHARE_RENREN = 2;

	private TextView txvDecodeText;
	private ImageView imgDecodePic;

	private DecodeInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decode_info_layout);

		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		txvDecodeText = (TextView) findViewById(R.id.txvDecodeText);
		imgDecodePic = (ImageView) findViewById(R.id.imgDecodePic);
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void init() {
		initTitlebar(getResources().getString(R.string.decode_info_title), R.drawable.back_btn_selector,
				R.drawable.share_btn_selector);
		info = (DecodeInfo) getIntent().getSerializableExtra("info");
		if (info != null) {
			txvDecodeText.setText(info.getText());
			AsyncImageLoader.getInstance().load(info.getImageUrl(), ImageSDCard.ORIGIN, imgDecodePic);
			// 从历史记录打开的不再保存
			if (!"history".equals(getIntent().getStringExtra("type"))) {
				// Each record is one line holding id, text, image URL and local QR path, joined by
				// commas with nothing quoted.
				FileUtil.appendFileSdcard(FileUtil.SdCard + "/" + HISTORY_FILE, info.getId() + "," + info.getText()
						+ "," + info.getImageUrl() + "," + info.getQrcodeUrl() + "\n");
			}
		}
	}

	@Override
	protected void onClickRightButton() {
		OpenAccountAdapter adapter = new OpenAccountAdapter(this,
				new int[] { R.drawable.icon_sina, R.drawable.icon_qq, R.drawable.icon_renren },
				new int[] { R.string.share_sina, R.string.share_qq, R.string.share_renren });
		// When this activity is hosted inside a parent, the dialog is built on the parent's
		// context.
		new AlertDialog.Builder((getParent() == null) ? this : getParent()).setTitle(R.string.share_title)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						share(which);
					}
				}).create().show();
	}

	/**
	 * 授权有效时直接上传文字和二维码图片，否则先打开授权页
	 */
	private void share(int which) {
		// Without info there is nothing to share, so the choice is ignored.
		if (info == null) {
			return;
		}
		switch (which) {
		case SHARE_SINA:
			if (UserManager.getInstance().getSinaToken().isAccessTokenValid()) {
				SinaStatusesUploadTask task = new SinaStatusesUploadTask();
				task.setText(info.getText());
				// The local QR image made by CaptureActivity is uploaded, not the server image.
				task.setFilePath(info.getQrcodeUrl());
				upload(task);
			} else {
				authorize(SinaOAuth.getAuthorizeUrl(), WebViewActivity.AUTHORIZE_SINA);
			}
			break;
		case SHARE_QQ:
			if (UserManager.getInstance().getQQToken().isAccessTokenValid()) {
				QQStatusesUploadTask task = new QQStatusesUploadTask();
				task.setContent(info.getText());
				task.setFilePath(info.getQrcodeUrl());
				upload(task);
			} else {
				authorize(QQOAuth.getAuthorizeUrl(), WebViewActivity.AUTHORIZE_QQ);
			}
			break;
		case SHARE_RENREN:
			if (UserManager.getInstance().getRenRenToken().isAccessTokenValid()) {
				RenRenStatusesUploadTask task = new RenRenStatusesUploadTask();
				task.setContent(info.getText());
				task.setFilePath(info.getQrcodeUrl());
				upload(task);
			} else {
				authorize(RenRenOAuth.getAuthorizeUrl(), WebViewActivity.AUTHORIZE_RENREN);
			}
			break;
		default:
			break;
		}
	}

	private void upload(BaseTask task) {
		// The wait dialog stays up until onTaskFinished removes it.
		showDialog(DIALOG_PLEASE_WAIT);
		executeTask(task, this);
	}

	private void authorize(String url, int type) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.EXTRA_URL, url);
		intent.putExtra(WebViewActivity.EXTRA_TYPE, type);
		startActivity(intent);
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// Removed for every finished task before its type is checked, so a failed upload also
		// closes the dialog.
		removeDialog(DIALOG_PLEASE_WAIT);
		switch (task.getTaskId()) {
		case TaskID.SINA_STATUSES_UPLOAD_TASK:
		case TaskID.QQ_STATUSES_UPLOAD_TASK:
		case TaskID.RENREN_STATUSES_UPDATE_TASK:
			// Only a response with status OK shows the success toast; other results show nothing
			// from this method.
			if (resp != null && resp.getStatusCode() == Response.OK) {
				LogUtil.log(TAG, resp.toString());
				HankookApp.showToast(R.string.share_success);
			}
			break;
		default:
			break;
		}
	}
}
