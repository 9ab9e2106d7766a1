/*
 * Collects a name and a mobile number and submits them when the title bar's right-hand button is
 * pressed. onClickRightButton validates the fields and userSubmitTask sends them. onTaskFinished
 * closes the screen only when the server returns the expected success text.
 */
package com.ralrorix.hankook.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.ralrorix.hankook.HankookApp;
import com.ralrorix.hankook.R;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.task.UserSubmitTask;
import com.ralrorix.hankook.utils.CommonUtil;
import com.ralrorix.hankook.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: UserSubmitActivity 
 * @Description: 完善个人信息
 */
public class UserSubmitActivity extends BaseActivity implements InitView{
	
	private static final String TAG = UserSubmitActivity.class.getSimpleName();

	private EditText edtName;
	private EditText edtPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_submit_layout);
		
		getViews();
		setListeners();
		init();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getViews() {
		// The title bar gets back and submit button drawables, and a press on the submit button
		// arrives in onClickRightButton.
		initTitlebar(getResources().getString(R.string.user_submit_title),
				R.drawable.back_btn_selector, R.drawable.submit_btn_selector);
		edtName = (EditText) this.findViewById(R.id.edtName);
		edtPhone = (EditText) this.findViewById(R.id.edtPhone);
	}

	@Override
	public void setListeners() {
		
	}

	@Override
	public void init() {
		
	}
	
	@Override
	protected void onClickRightButton() {
		String name = edtName.getText().toString();
		String phone = edtPhone.getText().toString();
		
		// Only an empty name is rejected, so a name of spaces passes. The checks run in order, so
		// the phone error shows only once the name is filled.
		if(name.equals("")){
			edtName.setError("请输入您的姓名");
			edtName.requestFocus();
		}else if(!CommonUtil.isMobileNum(phone)){
			edtPhone.setError("请输入您的手机号");
			edtPhone.requestFocus();
		}else{
			userSubmitTask(name, phone);
		}
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
    	Response resp = task.getResponse();
    	if (resp == null) {
    		LogUtil.log(TAG,"response is null");
    		removeDialog(DIALOG_PLEASE_WAIT);
    	}else{
    		switch (task.getTaskId()) {
    		case TaskID.USER_SUBMIT_TASK:
				// A non-OK status shows no toast and only removes the dialog below.
				if (resp.getStatusCode() == Response.OK){
					LogUtil.log(TAG,resp.toString());
					JSONObject jsonObj = resp.asJsonObject();
					try {
						// Success needs this exact text under "ok"; any other text shows the
						// failure toast and keeps the screen open. A missing "ok" key throws
						// JSONException, which is only logged, with no toast.
						if(jsonObj.getString("ok").equals("Submit user success.")){
							HankookApp.showToast("提交成功");
							this.finish();
						}else{
							HankookApp.showToast("提交失败");
						}
					} catch (JSONException e) {
						LogUtil.error(TAG, e.getMessage());
					}
				}
				break;

			default:
				break;
			}
    		// The wait dialog is removed on every non-null response, including failures.
    		removeDialog(DIALOG_PLEASE_WAIT);
    	}
	}
	
    /**
     * 完善用户个人资料
     * @param name
     * @param phone
     */
	private void userSubmitTask(String name, String phone){
		// Shows the wait dialog before the request. onTaskFinished removes it on every path.
		showDialog(DIALOG_PLEASE_WAIT);
    	
		UserSubmitTask task = new UserSubmitTask();
		task.setName(name);
		task.setPhone(phone);
		executeTask(task, this);
	}
	
}
