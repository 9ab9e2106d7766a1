/*
 * Fetches the latest tips by GET with no query parameters, then stores the response on the task
 * before logging its string form.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

public class TipLatestTask extends BaseTask {

	private static final String URL = "http://203.0.113.10:8080/api/tip/latest";
	private static final String TAG = TipLatestTask.class.getSimpleName();

	public TipLatestTask() {
		super();
		setTaskId(TaskID.TIP_LATEST_TASK);
	}

	@Override
	protected void doWork() {
		Response resp = http.get(URL, null);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}
