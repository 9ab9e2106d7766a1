package com.ralrorix.hankook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 活动页顶部的横幅画廊
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
