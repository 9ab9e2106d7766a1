/*
 * Shows fake_layout with a title bar, passing 0 for both title button images. It has no views to
 * look up and no listeners, so getViews and setListeners are empty.
 */
package com.ralrorix.hankook.activity;

import android.os.Bundle;

import com.ralrorix.hankook.R;

/**
 * 防伪查询：说明如何用扫一扫验证轮胎真伪
 */
public class FakeActivity extends BaseActivity implements InitView {

	private static final String TAG = FakeActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fake_layout);

		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void init() {
		initTitlebar(getResources().getString(R.string.fake_title), 0, 0);
	}
}
