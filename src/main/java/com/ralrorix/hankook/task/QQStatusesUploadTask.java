/*
 * Posts text and a local file to the QQ add_pic endpoint as a multipart body that QQOAuth builds
 * from the signed-in user's QQ access token. The body is built from whatever content and filePath
 * hold when doWork runs, so both setters should be called before the task executes.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.UserManager;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.oauth.qq.QQOAuth;
import com.ralrorix.hankook.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 
 * qq statuses upload: {@code https://open.t.qq.com/api/t/add_pic}
 * 
 */
public class QQStatusesUploadTask extends BaseTask {

	private static final String URL = "https://open.t.qq.com/api/t/add_pic";

	private static final String TAG = QQStatusesUploadTask.class
			.getSimpleName();

	private String content;

	private String filePath;

	public QQStatusesUploadTask() {
		super();
		setTaskId(TaskID.QQ_STATUSES_UPLOAD_TASK);
	}

	/**
	 * 
	 * @param content
	 *            - QQ顶部唯一的输入文本框中填写的内容
	 */
	public void setContent(String content) {
		this.content = content;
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
		// The token is read from UserManager inside doWork, not in the constructor, so the token
		// current at execution time is the one sent.
		MultipartEntity entity = QQOAuth.constructMultipartEntity(
				UserManager.getInstance().getQQToken().getAccessToken(),
				content, filePath);
		Response resp = http.post(URL, entity);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());

	}

}
