/*
 * Requests the news list by GET, sending the value given to setPn as the pn query parameter; if
 * setPn is never called, the map still carries the pn key, mapped to null.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

public class NewsListTask extends BaseTask {

	private static final String URL = "http://203.0.113.10:8080/api/news/list";

	private static final String TAG = NewsListTask.class.getSimpleName();

	private String pn;

	public NewsListTask() {
		super();
		setTaskId(TaskID.NEWS_LIST_TASK);

	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	@Override
	protected void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("pn", pn);
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}
