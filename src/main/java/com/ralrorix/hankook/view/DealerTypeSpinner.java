/*
 * Lets the user pick a dealer type from a wheel shown in a dialog instead of the spinner's
 * drop-down. setItems installs the list in both the spinner and the wheel. A settled scroll copies
 * the wheel index into the spinner selection, closes the dialog and notifies the search listener.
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

public class DealerTypeSpinner extends Spinner {

	private String[] items;
	/**
	 * Index of the last pick, used as the start position when setItems builds a fresh dialog.
	 */
	private int currentItem;
	private Context mContext;
	private TypeSelectDialog dialog;
	private OnDealerSearchChangeListener onDealerSearchChangeListener;

	public DealerTypeSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setOnDealerSearchChangeListener(
			OnDealerSearchChangeListener onDealerSearchChangeListener) {
		this.onDealerSearchChangeListener = onDealerSearchChangeListener;
	}

	/**
	 * The dialog is created here from these items; a click before this shows nothing.
	 */
	public void setItems(String[] items) {
		this.items = items;
		setAdapter(new ArrayAdapter<>(mContext,
				android.R.layout.simple_spinner_item, items));
		dialog = new TypeSelectDialog(mContext, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public boolean performClick() {
		// No dialog before the type list has arrived.
		if (dialog != null) {
			dialog.show();
		}
		return true;
	}

	private class TypeSelectDialog extends Dialog implements InitView,
			OnWheelChangedListener, OnWheelScrollListener {
		private WheelView wvType;
		private ArrayWheelAdapter<String> mTypeAdapter;

		public TypeSelectDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.dealer_type_select_layout);
			getViews();
			setListeners();
			init();
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

		}

		@Override
		public void getViews() {
			wvType = (WheelView) findViewById(R.id.wvType);
		}

		@Override
		public void setListeners() {
			wvType.addChangingListener(this);
			wvType.addScrollingListener(this);
		}

		@Override
		public void init() {
			mTypeAdapter = new ArrayWheelAdapter<>(mContext, items);
			wvType.setViewAdapter(mTypeAdapter);
			wvType.setCurrentItem(currentItem);
			// No wrap-around, so the first and last types are the wheel's ends; four rows show at
			// once.
			wvType.setCyclic(false);
			wvType.setVisibleItems(4);
			wvType.setInterpolator(new AnticipateOvershootInterpolator());
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int pos = wheel.getCurrentItem();
			// This is the enclosing spinner's setSelection; the index fits there because both
			// adapters wrap the same items.
			setSelection(pos);
			currentItem = pos;
			dialog.dismiss();
			// Expects a listener set through setOnDealerSearchChangeListener before the first
			// pick.
			onDealerSearchChangeListener.OnQuery();
		}
	}

}
