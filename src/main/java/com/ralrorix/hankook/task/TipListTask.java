/*
 * Requests the tip list by GET, passing the value from setPn as the pn query parameter; if setPn
 * is never called, pn stays null but the key is still put in the map.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

public class TipListTask extends BaseTask {

	private static final String URL = "http://203.0.113.10:8080/api/tip/list";
	private static final String TAG = TipListTask.class.getSimpleName();

	private String pn;

	public TipListTask() {
		super();
		setTaskId(TaskID.TIP_LIST_TASK);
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
