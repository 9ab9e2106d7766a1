package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

/**
 * 提交用户的姓名和手机号。
 */
public class UserSubmitTask extends BaseTask {

	private static final String URL = "http://203.0.113.10:8080/api/user/submit";
	private static final String TAG = UserSubmitTask.class.getSimpleName();

	private String name;

	private String phone;

	public UserSubmitTask() {
		super();
		setTaskId(TaskID.USER_SUBMIT_TASK);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	protected void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("name", name);
		parameters.put("phone", phone);
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}
