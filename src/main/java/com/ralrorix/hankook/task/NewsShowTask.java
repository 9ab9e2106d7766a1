/*
 * Fetches one news item by GET, sending the value from setId as the id query parameter, then
 * stores the response on the task and logs it.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

public class NewsShowTask extends BaseTask {

	private static final String URL = "http://203.0.113.10:8080/api/news/show";

	private static final String TAG = NewsShowTask.class.getSimpleName();

	private String id;

	public NewsShowTask() {
		super();
		// The id registered here is NEWS_LIST_SHOW_TASK, value 5003, not NEWS_SHOW_TASK, value 72.
		setTaskId(TaskID.NEWS_LIST_SHOW_TASK);
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", id);
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
}
