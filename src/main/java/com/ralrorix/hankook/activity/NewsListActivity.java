/*
 * Loads the first page of news from the server and lists it; tapping a row opens NewsInfoActivity
 * with that item. onCreate builds the empty list and adapter and shows the wait dialog, then
 * starts the request. onTaskFinished parses the "news" array into mNewsList and refreshes the
 * adapter.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.adapter.NewsListAdapter;
import com.ralrorix.hankook.bean.News;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.task.BaseTask;
import com.ralrorix.hankook.task.NewsListTask;
import com.ralrorix.hankook.task.TaskID;
import com.ralrorix.hankook.utils.JsonUtil;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements InitView,
			AdapterView.OnItemClickListener{
	
	private static final String TAG = NewsListActivity.class.getSimpleName();
	
	private ListView lstNews;
	
	private NewsListAdapter mAdapter;
	/** 动态列表集 */
	private ArrayList<News> mNewsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_layout);
		
		getViews();
		setListeners();
		init();
		
		newsListTask();
	}

	@Override
	public void getViews() {
		lstNews = (ListView) this.findViewById(R.id.lstNews);
	}

	@Override
	public void setListeners() {
		lstNews.setOnItemClickListener(this);
	}

	/**
	 * Shows the wait dialog before the request starts. onTaskFinished removes it on both the null
	 * path and the response path.
	 */
	@Override
	public void init() {
		this.showDialog(DIALOG_PLEASE_WAIT);
		initTitlebar(getResources().getString(R.string.news_list_title));
		
		mNewsList = new ArrayList<News>();
		mAdapter = new NewsListAdapter(this, mNewsList);
		// The adapter is given mNewsList, and onTaskFinished refreshes it after appending to that
		// same list.
		lstNews.setAdapter(mAdapter);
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
    		// Only the news list is read. Any other id just removes the dialog.
    		case TaskID.NEWS_LIST_TASK:
				if (resp.getStatusCode() == Response.OK){
					LogUtil.log(TAG,resp.toString());
					JSONObject jsonObj = resp.asJsonObject();
					try {
						// org.json throws JSONException when "news" is missing or is not an array.
						// The error is logged, the list stays unchanged, and the dialog is still
						// removed below.
						JSONArray jArray = jsonObj.getJSONArray("news");
						if(jArray != null){
							getNewsList(jArray);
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
    		removeDialog(DIALOG_PLEASE_WAIT);
    	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, NewsInfoActivity.class);
		// position indexes mNewsList directly. NewsInfoActivity reads the item back under the same
		// "news" key.
		intent.putExtra("news", mNewsList.get(position));
		startActivity(intent);
	}
	
	/**
	 * 最新动态列表
	 */
	private void newsListTask(){
		NewsListTask task = new NewsListTask();
		// Only page "1" is ever requested.
		task.setPn("1");
		executeTask(task, this);
	}
	
	/**
	 * Appends rather than replaces, and converts each element on its own, so a bad element is
	 * logged and skipped. For 3 elements where the second is not an object, items 1 and 3 are
	 * added. Null results from jsonToBean are also skipped.
	 */
	private void getNewsList(JSONArray jArray){
		for(int i=0; i< jArray.length(); i++){
			try {
				JSONObject jObj = jArray.getJSONObject(i);
				News news = JsonUtil.jsonToBean(jObj, News.class);
				if(news != null){
					mNewsList.add(news);
				}
			} catch (JSONException e) {
				LogUtil.error(TAG, e.getMessage());
			}
		}
	}

}
