/*
 * Fetches the latest news by a plain GET with no query parameters, then stores the response on the
 * task with setResponse and logs its string form.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

public class NewsLatestTask extends BaseTask {

	private static final String URL = "http://203.0.113.10:8080/api/news/latest";

	private static final String TAG = NewsLatestTask.class.getSimpleName();

	public NewsLatestTask() {
		super();
		setTaskId(TaskID.NEWS_LATEST_TASK);
	}

	@Override
	protected void doWork() {

		Response resp = http.get(URL, null);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
}
