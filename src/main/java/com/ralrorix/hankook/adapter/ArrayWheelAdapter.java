/*
 * Feeds a wheel view from a fixed array. Each index becomes one centred, single-line TextView
 * showing String.valueOf of the item, and padding slots get an empty TextView. A convertView that
 * is already a TextView is reused; otherwise a new one is created and styled.
 */
package com.ralrorix.hankook.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组数据的滚轮适配器，每项一行文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private static final int TEXT_SIZE = 18;
	private static final int PADDING = 10;

	private Context mContext;
	private T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		// String.valueOf turns a null item into the text null instead of throwing.
		textView.setText(String.valueOf(mItems[index]));
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		textView.setText("");
		return textView;
	}

	private TextView getTextView(View convertView) {
		// A reused TextView keeps its earlier styling; only its text is replaced.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TEXT_SIZE);
		textView.setTextColor(0xFF222222);
		textView.setPadding(0, PADDING, 0, PADDING);
		textView.setSingleLine();
		return textView;
	}

	/**
	 * 数组内容不变，没有需要通知的观察者
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
