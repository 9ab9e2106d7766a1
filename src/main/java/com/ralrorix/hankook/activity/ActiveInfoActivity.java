/*
 * Shows one activity passed in by the list screen. init reads the serialized ActiveInfo from the
 * "info" extra, fills the description and date, and loads its image with ImageSDCard.ORIGIN into
 * imgPic. The image URL is kept in a field so a tap on the picture can open it in a PopImageView
 * over mImgLayout. getViews must run before setListeners and init, because both use the views it
 * looks up.
 */
package com.ralrorix.hankook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.ActiveInfo;
import com.ralrorix.hankook.task.AsyncImageLoader;
import com.ralrorix.hankook.utils.ImageSDCard;
import com.ralrorix.hankook.view.PopImageView;

public class ActiveInfoActivity extends BaseActivity implements InitView {

	private static final String TAG = ActiveInfoActivity.class.getSimpleName();

	private LinearLayout mImgLayout;
	private TextView txvActiveTitle;
	private TextView txvDate;
	private TextView txvAddress;
	private TextView txvDes;
	private ImageView imgPic;

	private String imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_info_layout);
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
		mImgLayout = (LinearLayout) findViewById(R.id.img_layout);
		imgPic = (ImageView) findViewById(R.id.imgPic);
		txvActiveTitle = (TextView) findViewById(R.id.txvActiveTitle);
		txvDate = (TextView) findViewById(R.id.txvDate);
		txvAddress = (TextView) findViewById(R.id.txvAddress);
		txvDes = (TextView) findViewById(R.id.txvDes);
	}

	@Override
	public void setListeners() {
		imgPic.setOnClickListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getResources().getString(R.string.active_info_title));
		ActiveInfo info = (ActiveInfo) getIntent().getSerializableExtra("info");
		// With no extra, the views stay empty and imgUrl remains null.
		if (info != null) {
			txvDes.setText(info.getText());
			txvDate.setText(info.getCreatedAt());
			imgUrl = info.getImageUrl();
			AsyncImageLoader.getInstance().load(info.getImageUrl(), ImageSDCard.ORIGIN, imgPic);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgPic) {
			PopImageView.show(this, mImgLayout, imgUrl,"");
		}
		// Passing the click on lets BaseActivity handle the title bar buttons, such as the back
		// button set by initTitlebar.
		super.onClick(v);
	}
}
