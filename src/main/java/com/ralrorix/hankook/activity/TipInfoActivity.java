/*
 * Shows one tip passed in as the serializable "tip" extra, read as a News object: its title and
 * text, plus an image loaded asynchronously from its URL. The image is hidden when the URL is
 * empty. Tapping the image opens it in a PopImageView over the page layout.
 */
package com.ralrorix.hankook.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.News;
import com.ralrorix.hankook.task.AsyncImageLoader;
import com.ralrorix.hankook.utils.ImageSDCard;
import com.ralrorix.hankook.view.PopImageView;

public class TipInfoActivity extends BaseActivity implements InitView{

	private static final String TAG = TipInfoActivity.class.getSimpleName();
	
	private LinearLayout mTipInfoLayout;

	private TextView txvTipTitle;
	private TextView txvTipText;
	private ImageView imgTip;
	
	// 图片URL
	private String imgUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_info_layout);
		
		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mTipInfoLayout = (LinearLayout) this.findViewById(R.id.tip_info_layout);
		txvTipTitle = (TextView) this.findViewById(R.id.txvTipTitle);
		txvTipText = (TextView) this.findViewById(R.id.txvTipText);
		imgTip = (ImageView) this.findViewById(R.id.imgTip);
	}

	@Override
	public void setListeners() {
		imgTip.setOnClickListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getResources().getString(R.string.tip_info_title));
		
		// TipListActivity puts each tip under this key. Without it the views keep their layout
		// contents and imgUrl stays null.
		News tip = (News) this.getIntent().getSerializableExtra("tip");
		if(tip != null){
			txvTipTitle.setText(tip.getTitle());
			txvTipText.setText(tip.getText());
			
			imgUrl = tip.getImageUrl();
			
			if(!TextUtils.isEmpty(imgUrl)){
				AsyncImageLoader.getInstance().load(imgUrl, ImageSDCard.ORIGIN, imgTip);
			}else{
				imgTip.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgTip:
			PopImageView.show(TipInfoActivity.this, mTipInfoLayout, imgUrl, "");
			break;
			
		default:
			break;
		}
		// Every click is also passed to the base class handler after the switch.
		super.onClick(v);
	}

	
}
