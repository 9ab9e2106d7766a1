/*
 * Lists the dealers passed by DealerActivityGroup in the "list" extra. Tapping a row opens
 * DealerInfoActivity for that dealer. No "type" extra is sent, so the detail screen uses its
 * default dealer presentation.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.adapter.DealerListAdapter;
import com.ralrorix.hankook.bean.DealerInfo;

import java.util.ArrayList;

public class DealerListActivity extends BaseActivity implements InitView, AdapterView.OnItemClickListener {
	private static final String		TAG	= DealerListActivity.class.getSimpleName();
	private ListView				lstDealer;

	private DealerListAdapter		mAdapter;
	private ArrayList<DealerInfo>	mDealerInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_list_layout);

		getViews();
		setListeners();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void getViews() {
		lstDealer = (ListView) findViewById(R.id.lstDealer);
	}

	public void setListeners() {
		lstDealer.setOnItemClickListener(this);
	}

	public void init() {
		// If the extra is missing the list stays null, and no adapter is set.
		mDealerInfoList = (ArrayList<DealerInfo>) getIntent().getSerializableExtra("list");

		if (mDealerInfoList != null) {
			// The adapter and onItemClick share this list, so a row position indexes straight into
			// it.
			mAdapter = new DealerListAdapter(this, mDealerInfoList);

			lstDealer.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DealerInfoActivity.class);
		DealerInfo mDealerInfo = mDealerInfoList.get(position);
		intent.putExtra("info", mDealerInfo);
		startActivity(intent);
	}
}
