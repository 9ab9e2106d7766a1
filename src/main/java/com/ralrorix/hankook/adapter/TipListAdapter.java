/*
 * Shows a list of News items as rows of shortened titles on alternating background colors. getView
 * inflates or recycles a row and keeps its title view and container layout in a ViewHolder tag. It
 * then fills both from the item at that position.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.bean.News;

import java.util.ArrayList;

public class TipListAdapter extends BaseAdapter {

	/** 列表数据. */
	private ArrayList<News> mTipsList;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	/**
	 * constructor.
	 * 
	 * @param context context
	 * @param tipList list
	 */
	public TipListAdapter(Context context, ArrayList<News> tipList) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mTipsList = tipList;
	}

	@Override
	public int getCount() {
		return mTipsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTipsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the holder stored as their tag, so the title and background below
		// must be set on every call, or a row would keep its previous item's text and color.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.tip_list_item_layout, null);
			holder = new ViewHolder();
			holder.txvTipTitle = (TextView) convertView
					.findViewById(R.id.txvTipTitle);
			holder.mItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.tip_list_item_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For example, a 20-character title shows as its first 13 characters plus three dots, 16
		// characters in all. A title of 13 or fewer characters shows unchanged.
		News tip = (News) getItem(position);
		// Titles longer than 13 characters are truncated with an ellipsis
		holder.txvTipTitle.setText(tip.getTitle().length() > 13 ? tip
				.getTitle().substring(0, 13) + "..." : tip.getTitle());
		Resources res = mContext.getResources();
		// Even positions, starting at 0, get the first color and odd positions the second, which
		// gives striped rows.
		if (position % 2 == 0) {
			holder.mItemLayout.setBackgroundColor(res
					.getColor(R.color.dealer_list_item_color_1));
		} else {
			holder.mItemLayout.setBackgroundColor(res
					.getColor(R.color.dealer_list_item_color_2));
		}

		return convertView;
	}

	private final class ViewHolder {
		private RelativeLayout mItemLayout;
		private TextView txvTipTitle;
	}

}
