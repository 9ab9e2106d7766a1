/*
 * Searches dealers by keyword and lists the results. The search button checks for non-empty text,
 * shows the wait dialog, hides the keyboard, empties the list and runs a DealerSearchTask.
 * onTaskFinished parses the response's "dealers" array into DealerInfo objects, appends them to
 * the list the adapter shows and removes the dialog. Tapping a row opens DealerInfoActivity with
 * that dealer; the close icon clears the input.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.adapter.DealerListAdapter;
import com.ralrorix.hankook.bean.DealerInfo;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.DealerSearchTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.utils.JsonUtil;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商查询
 */
public class DealerSearchActivity extends BaseActivity implements InitView,
		AdapterView.OnItemClickListener {

	private static final String TAG = DealerSearchActivity.class.getSimpleName();
	
	private ImageView imgClose;
	private EditText edtSearch;
	private Button btnSearch;
	private ListView lstSearch;
	private DealerListAdapter mAdapter;
	/**
	 * The same list instance the adapter was given, so it is changed in place and followed by
	 * notifyDataSetChanged, never reassigned.
	 */
	private ArrayList<DealerInfo> mDealerInfoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_search_layout);
		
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
		imgClose = (ImageView) findViewById(R.id.imgClose);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		lstSearch = (ListView) findViewById(R.id.lstSearch);
	}

	@Override
	public void setListeners() {
		imgClose.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		lstSearch.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getResources().getString(R.string.dealer_search_title));
		
		mDealerInfoList = new ArrayList<DealerInfo>();
		mAdapter = new DealerListAdapter(DealerSearchActivity.this, mDealerInfoList);
		lstSearch.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClose:
			edtSearch.setText("");
			break;
		case R.id.btnSearch:
			dealerSearchTask();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onTaskFinished(Object result) {
		BaseTask task = (BaseTask)result;
		Response resp = task.getResponse();
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			removeDialog(DIALOG_PLEASE_WAIT);
			return;
		}
		switch (task.getTaskId()) {
		case TaskID.DEALER_SEARCH_TASK:
			if(resp.getStatusCode() == Response.OK){
				LogUtil.log(TAG, resp.toString());
				JSONObject respJson = resp.asJsonObject();
				try {
					// org.json throws on a missing "dealers" key rather than returning null, so
					// that case goes to the catch block.
					JSONArray jArray = respJson.getJSONArray("dealers");
					if(jArray != null) {
						getDealerList(jArray);
						LogUtil.log(TAG, String.valueOf(jArray.length()));
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					LogUtil.error(TAG, e.getMessage());
				}
			}
			removeDialog(DIALOG_PLEASE_WAIT);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mDealerInfoList directly, which is valid because the adapter shows that
		// same list in order.
		DealerInfo info = mDealerInfoList.get(position);
		Intent intent = new Intent(DealerSearchActivity.this, DealerInfoActivity.class);
		intent.putExtra("info", info);
		startActivity(intent);
	}
	
	private void dealerSearchTask() {
		String keyword = edtSearch.getText().toString();
		// Only the exact empty string is rejected; text of spaces is sent as a keyword.
		if(keyword.equals("")) {
			edtSearch.setError("请输入您要查询的关键字");
			edtSearch.requestFocus();
		}else {
			showDialog(DIALOG_PLEASE_WAIT);
			hideSoftKeyboard();
			// Old results are cleared before the request, so the list is empty while waiting and
			// on failure.
			mDealerInfoList.clear();
			mAdapter.notifyDataSetChanged();
			DealerSearchTask task = new DealerSearchTask();
			task.setKeyword(keyword);
			executeTask(task, DealerSearchActivity.this);
		}
	}
	
	private void getDealerList(JSONArray jArray) {
		// Each element is parsed on its own: a bad element is logged and skipped, and a null bean
		// is dropped, so one error does not stop the rest.
		for(int i = 0; i < jArray.length(); i++) {
			try {
				JSONObject jObj = jArray.getJSONObject(i);
				DealerInfo info = JsonUtil.jsonToBean(jObj, DealerInfo.class);
				if(info != null) {
					mDealerInfoList.add(info);
				}
			} catch (JSONException e) {
				LogUtil.error(TAG, e.toString());
			}
		}
	}
	
	/**
	 * 隐藏系统软键盘
	 */
	private void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Only while the input method is active.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
		}
	}

	
}
