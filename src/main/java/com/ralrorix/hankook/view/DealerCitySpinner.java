/*
 * Shows a province-then-city picker in a dialog in place of the spinner's own drop-down, and keeps
 * the spinner's items equal to the chosen province's cities. setCityMap must run first, because it
 * fills the province list, picks the start province and then builds the dialog. When a wheel
 * stops, the dialog updates the province or city, moves the spinner selection, closes and asks the
 * listener to query.
 */
package com.ralrorix.hankook.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.activity.InitView;
import com.ralrorix.hankook.adapter.ArrayWheelAdapter;

import java.util.HashMap;

public class DealerCitySpinner extends Spinner {

	private String[] provinceArray;
	private String[] cityArray;
	private HashMap<String, String[]> cityMap;
	private Context mContext;
	private ArrayAdapter<String> mSpinnerAdapter;
	private CitySelectDialog dialog;
	/**
	 * Index into provinceArray of the start province; stays 0 when no key equals "上海".
	 */
	private int currentItem;
	/**
	 * Province whose cities are listed now; it changes each time the province wheel settles and is
	 * read through getProvince.
	 */
	private String province;
	private OnDealerSearchChangeListener onDealerSearchChangeListener;

	public DealerCitySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setCityMap(HashMap<String, String[]> cityMap) {
		this.cityMap = cityMap;
		int size = cityMap.size();
		provinceArray = new String[size];
		// Province order follows the HashMap's key iteration, which has no defined ordering.
		cityMap.keySet().toArray(provinceArray);

		for (int i = 0; i < size; i++) {
			if (provinceArray[i].equals("上海")) {
				currentItem = i;
				break;
			}
		}
		// Example: keys iterated as [A, 上海, B] give currentItem 1, so the spinner starts with the
		// cities of "上海".
		cityArray = cityMap.get(provinceArray[currentItem]);
		mSpinnerAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item,
				cityArray);
		setAdapter(mSpinnerAdapter);
		province = provinceArray[currentItem];

		// Built last because the dialog constructor reads provinceArray, currentItem and cityMap.
		dialog = new CitySelectDialog(mContext, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void setOnDealerSearchChangeListener(
			OnDealerSearchChangeListener onDealerSearchChangeListener) {
		this.onDealerSearchChangeListener = onDealerSearchChangeListener;
	}

	public String getProvince() {
		return province;
	}

	@Override
	public boolean performClick() {
		dialog.show();
		return true;
	}

	private class CitySelectDialog extends Dialog implements InitView,
			OnWheelScrollListener {
		private WheelView wvProvince, wvCity;
		private ArrayWheelAdapter<String> mProvinceAdapter, mCityAdapter;

		public CitySelectDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.dealer_city_select_layout);
			getViews();
			setListeners();
			init();
		}

		@Override
		public void getViews() {
			wvProvince = (WheelView) findViewById(R.id.wvProvince);
			wvCity = (WheelView) findViewById(R.id.wvCity);
		}

		@Override
		public void setListeners() {
			wvProvince.addScrollingListener(this);
			wvCity.addScrollingListener(this);
		}

		@Override
		public void init() {
			mProvinceAdapter = new ArrayWheelAdapter<>(mContext, provinceArray);
			wvProvince.setViewAdapter(mProvinceAdapter);
			wvProvince.setCurrentItem(currentItem);
			wvProvince.setCyclic(true);
			wvProvince.setVisibleItems(5);
			wvProvince.setInterpolator(new AnticipateOvershootInterpolator());

			wvCity.setCurrentItem(0);
			wvCity.setCyclic(false);
			wvCity.setVisibleItems(5);
			wvCity.setInterpolator(new AnticipateOvershootInterpolator());
			// Fills the city wheel for the start province and rebuilds the spinner adapter to
			// match.
			setCurrentCity(currentItem);
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int position = wheel.getCurrentItem();

			// City wheel positions equal spinner positions, since both lists are built from the
			// same cityArray.
			if (wheel == wvCity) {
				query(position);
			} else {
				province = provinceArray[position];
				setCurrentCity(position);
				// A one-city province gives the city wheel nothing to scroll to, so the query runs
				// at once.
				if (cityArray.length == 1) {
					query(0);
				}
			}
		}

		private void setCurrentCity(int pos) {
			cityArray = cityMap.get(provinceArray[pos]);
			mCityAdapter = new ArrayWheelAdapter<>(mContext, cityArray);
			wvCity.setViewAdapter(mCityAdapter);

			mSpinnerAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, cityArray);
			setAdapter(mSpinnerAdapter);
		}

		/**
		 * Expects a listener to have been set before any wheel settles.
		 */
		private void query(int position) {
			DealerCitySpinner.this.setSelection(position);
			dialog.dismiss();
			onDealerSearchChangeListener.OnQuery();
		}
	}
}
