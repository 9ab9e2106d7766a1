/*
 * Lists the strings of main_list_items and, on a tap, starts the activity at the same position in
 * ITEM_ACTIVITIES.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrorix.hankook.R;

/**
 * 首页：活动、最新动态、轮胎贴士、完善个人信息四个入口
 */
public class MainListActivity extends BaseActivity implements InitView, AdapterView.OnItemClickListener {

	private static final String TAG = MainListActivity.class.getSimpleName();

	/** 与main_list_items的顺序一致 */
	private static final Class<?>[] ITEM_ACTIVITIES = { ActiveListActivity.class, NewsListActivity.class,
			TipListActivity.class, UserSubmitActivity.class };

	private ListView lstMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list_layout);

		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		lstMain = (ListView) findViewById(R.id.lstMain);
	}

	@Override
	public void setListeners() {
		lstMain.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getResources().getString(R.string.main_list_title), 0, 0);
		lstMain.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.main_list_items)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes ITEM_ACTIVITIES directly; for example, the third row, position 2, opens
		// TipListActivity. The string array must not hold more entries than ITEM_ACTIVITIES, or a
		// tap past the fourth row throws ArrayIndexOutOfBoundsException.
		startActivity(new Intent(this, ITEM_ACTIVITIES[position]));
	}
}
