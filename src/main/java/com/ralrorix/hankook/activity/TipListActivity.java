/*
 * Loads the first page of tips from the server and lists them; tapping a row opens TipInfoActivity
 * with that item under the "tip" extra. getViews makes the empty list and its adapter, init sets
 * the title bar, and onCreate starts the request last. onTaskFinished parses the "tips" array into
 * that list and refreshes the adapter. Tips use the News class.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.adapter.TipListAdapter;
import com.ralrorix.hankook.bean.News;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.task.TipListTask;
import com.ralrorix.hankook.utils.JsonUtil;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipListActivity extends BaseActivity implements InitView,
		AdapterView.OnItemClickListener{
	
	private static final String TAG = TipListActivity.class.getSimpleName();
	
	private ListView lstTips;
	
	private TipListAdapter mAdapter;
	/** 贴士列表集 */
	private ArrayList<News> mTipsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_list_layout);
		
		getViews();
		setListeners();
		init();
		
		tipListTask();
	}

	@Override
	public void getViews() {
		lstTips = (ListView) this.findViewById(R.id.lstTips);
		
		// The list and adapter are created here rather than in init, so they exist before the
		// request starts.
		mTipsList = new ArrayList<News>();
		mAdapter = new TipListAdapter(this, mTipsList);
		lstTips.setAdapter(mAdapter);
		
	}

	@Override
	public void setListeners() {
		lstTips.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getResources().getString(R.string.tip_list_title));
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
    	Response resp = task.getResponse();
    	// A null response removes the wait dialog, but this activity never shows that dialog
    	// itself.
    	if (resp == null) {
    		LogUtil.log(TAG,"response is null");
    		removeDialog(DIALOG_PLEASE_WAIT);
    	}else{
    		switch (task.getTaskId()) {
			// Only the tip list is handled. The response path does not remove the wait dialog.
			case TaskID.TIP_LIST_TASK:
				if (resp.getStatusCode() == Response.OK){
					LogUtil.log(TAG,resp.toString());
					JSONObject jsonObj = resp.asJsonObject();
					try {
						// org.json throws JSONException when "tips" is missing or is not an array.
						// The error is logged and the list is left as it was.
						JSONArray jArray = jsonObj.getJSONArray("tips");
						if(jArray != null){
							getTipList(jArray);
							mAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						LogUtil.error(TAG, e.getMessage());
					}
					
				}
				
				break;

			default:
				break;
			}
    	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, TipInfoActivity.class);
		// position indexes mTipsList directly, the list the adapter was built on.
		intent.putExtra("tip", mTipsList.get(position));
		startActivity(intent);
	}
	
	/**
	 * 贴士列表
	 */
	private void tipListTask(){
		TipListTask task = new TipListTask();
		// Only page "1" is ever requested.
		task.setPn("1");
		executeTask(task, this);
	}
	
	/**
	 * Appends each element that converts. A bad element is logged and skipped while the rest are
	 * still added, and null results from jsonToBean are dropped.
	 */
	private void getTipList(JSONArray jArray){
		for(int i=0; i< jArray.length(); i++){
			try {
				JSONObject jObj = jArray.getJSONObject(i);
				News news = JsonUtil.jsonToBean(jObj, News.class);
				if(news != null){
					mTipsList.add(news);
				}
			} catch (JSONException e) {
				LogUtil.error(TAG, e.getMessage());
			}
		}
	}

}
