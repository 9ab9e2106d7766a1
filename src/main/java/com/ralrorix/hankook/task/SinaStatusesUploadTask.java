/*
 * Uploads a status text with a local file to the Weibo upload endpoint as a multipart POST that
 * SinaOAuth builds from the current user's Sina access token.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.UserManager;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.oauth.sina.SinaOAuth;
import com.ralrorix.hankook.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 
 * sina statuses upload: {@code https://api.weibo.com/2/statuses/upload.json}
 * 
 */
public class SinaStatusesUploadTask extends BaseTask {

	private static final String URL = "https://api.weibo.com/2/statuses/upload.json";

	private static final String TAG = SinaStatusesUploadTask.class
			.getSimpleName();

	/**
	 * Held until doWork reads it, so setText must be called before the task runs.
	 */
	private String text;

	private String filePath;

	public SinaStatusesUploadTask() {
		super();
		setTaskId(TaskID.SINA_STATUSES_UPLOAD_TASK);
	}

	/**
	 * 
	 * @param text
	 *            - statuses upload text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 
	 * @param filePath
	 *            - file path
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void doWork() {
		// getSinaToken() is dereferenced with no null check, so UserManager must already hold a
		// Sina token when this runs.
		MultipartEntity entity = SinaOAuth.constructMultipartEntity(UserManager
				.getInstance().getSinaToken().getAccessToken(), text, filePath);
		Response resp = http.post(URL, entity);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());

	}

}
