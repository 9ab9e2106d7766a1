/*
 * Shows one image full screen in a popup, loaded asynchronously from a URL, with an optional
 * caption; a tap on the popup's root layout closes it.
 */
package com.ralrorix.hankook.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.task.AsyncImageLoader;
import com.ralrorix.hankook.utils.ImageSDCard;

public class PopImageView {
	public static void show(Context context, View parent, String url,
			String title) {
		final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
				.from(context).inflate(R.layout.pop_imageview_layout, null);
		ImageView imageView = (ImageView) relativeLayout
				.findViewById(R.id.pop_imageview_layout_photo_imageview);
		AsyncImageLoader.getInstance().load(url, ImageSDCard.ORIGIN, imageView);
		TextView txvTitle = (TextView) relativeLayout.findViewById(R.id.txvTitle);
		// An empty or null title leaves the caption at its layout visibility.
		if (!TextUtils.isEmpty(title)) {
			txvTitle.setText(title);
			txvTitle.setVisibility(View.VISIBLE);
		}

		final PopupWindow popupWindow = new PopupWindow(relativeLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// An empty drawable gives the window a background, which PopupWindow needs to close on
		// back or outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopwindowAnimStyle);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
}
