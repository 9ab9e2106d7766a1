/*
 * Shows one news item passed in as the serializable "news" extra: its title, date and text, plus
 * an image loaded asynchronously from its URL. The image is hidden when the URL is empty. Tapping
 * the image opens it in a PopImageView over the page layout.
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

public class NewsInfoActivity extends BaseActivity implements InitView{
	
	private static final String TAG = NewsInfoActivity.class.getSimpleName();
	
	private LinearLayout mNewsInfoLayout;

	private TextView txvNewsTitle;
	private TextView txvNewsDate;
	private TextView txvNewsText;
	private ImageView imgNews;
	
	// 图片URL
	private String imgUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info_layout);
		
		getViews();
		setListeners();
		init();
		
	}

	@Override
	public void getViews() {
		mNewsInfoLayout = (LinearLayout) this.findViewById(R.id.news_info_layout);
		txvNewsTitle = (TextView) this.findViewById(R.id.txvNewsTitle);
		txvNewsDate = (TextView) this.findViewById(R.id.txvNewsDate);
		txvNewsText = (TextView) this.findViewById(R.id.txvNewsText);
		imgNews = (ImageView) this.findViewById(R.id.imgNews);
	}

	@Override
	public void setListeners() {
		// The listener is this activity, so taps reach onClick below.
		imgNews.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgNews:
			// Uses the URL saved by init(). If no news extra was passed, it is still null here.
			PopImageView.show(NewsInfoActivity.this, mNewsInfoLayout, imgUrl, "");
			break;
			
		default:
			break;
		}
		// Every click, matched or not, is also passed to the base class handler.
		super.onClick(v);
	}

	@Override
	public void init() {
		initTitlebar(getResources().getString(R.string.news_info_title));
		
		// Without this extra every view keeps its layout contents and imgUrl stays null.
		News news = (News) this.getIntent().getSerializableExtra("news");
		if(news != null){
			txvNewsTitle.setText(news.getTitle());
			txvNewsDate.setText(news.getCreatedAt());
			txvNewsText.setText(news.getText());
			
			imgUrl = news.getImageUrl();
			
			if(!TextUtils.isEmpty(imgUrl)){
				AsyncImageLoader.getInstance().load(imgUrl, ImageSDCard.ORIGIN, imgNews);
			}else{
				imgNews.setVisibility(View.GONE);
			}
		}
	}

	
}
