/*
 * Shows one dealer passed in the "info" extra. The "type" extra chooses between the dealer and the
 * gas-station presentation, and the route icon opens DealerInfoMapActivity with the same
 * DealerInfo.
 */
package com.ralrorix.hankook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.DealerInfo;

public class DealerInfoActivity extends BaseActivity implements InitView {
	private static final String	TAG	= DealerInfoActivity.class.getSimpleName();

	private TextView			txvName;
	private TextView			txvType;
	private TextView			txvAddress;
	private ImageView			imgInfoPic;
	private ImageView			imgRoute;

	private DealerInfo			info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_info_layout);

		getViews();
		setListeners();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void getViews() {
		imgInfoPic = (ImageView) findViewById(R.id.imgInfoPic);
		txvName = (TextView) findViewById(R.id.txvName);
		txvType = (TextView) findViewById(R.id.txvType);

		txvAddress = (TextView) findViewById(R.id.txvAddress);
		imgRoute = (ImageView) findViewById(R.id.imgRoute);
	}

	public void setListeners() {
		// The click handler is registered before init runs, so a tap on the route icon can reach
		// onClick only after init has finished.
		imgRoute.setOnClickListener(this);
	}

	public void init() {
		// A missing extra reads as 0, so the dealer presentation is the default, and any other
		// value shows the gas layout with the type hidden.
		int type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			initTitlebar(getResources().getString(R.string.dealer_info_title));
			imgInfoPic.setImageResource(R.drawable.iconwheel);
			txvType.setVisibility(View.VISIBLE);
		} else {
			initTitlebar(getResources().getString(R.string.gas_info_title));
			imgInfoPic.setImageResource(R.drawable.iconoil);
			txvType.setVisibility(View.GONE);
		}

		// With no info the texts keep their layout values, and the route screen then receives a
		// null info.
		info = (DealerInfo) getIntent().getSerializableExtra("info");
		if (info != null) {
			txvName.setText(info.getName());
			txvAddress.setText(info.getAddress());
			// Gives, e.g., "( A )" for type "A".
			txvType.setText("( " + info.getType() + " )");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgRoute:
				Intent intent = new Intent(this, DealerInfoMapActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);
				break;
		}
		super.onClick(v);
	}

}
