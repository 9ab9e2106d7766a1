/*
 * Fetches one tip by GET with the value from setId as the id query parameter, registering as
 * TIP_SHOW_TASK, value 5006.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

public class TipShowTask extends BaseTask {

	private static final String URL = "http://203.0.113.10:8080/api/tip/show";
	private static final String TAG = TipShowTask.class.getSimpleName();
	
	private String id;
	
	public TipShowTask() {
		super();
		setTaskId(TaskID.TIP_SHOW_TASK);
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		// id is read only when doWork runs, so setId must come before the task executes.
		parameters.put("id", id);
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}
