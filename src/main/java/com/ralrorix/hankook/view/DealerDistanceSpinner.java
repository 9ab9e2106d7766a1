/*
 * Replaces a spinner's drop-down with a dialog holding one non-cyclic wheel of distance strings.
 * setItems sets the spinner adapter and builds the dialog, whose constructor reads items and
 * currentItem, so it must run before any click. When the wheel stops, its index becomes the
 * spinner selection and the listener is told to query.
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

public class DealerDistanceSpinner extends Spinner {

	private String[] items;
	/**
	 * Last chosen wheel index, 0 at first; a dialog rebuilt by setItems opens at it.
	 */
	private int currentItem;
	private Context mContext;
	private DistanceSelectDialog dialog;
	private OnDealerSearchChangeListener onDealerSearchChangeListener;

	public DealerDistanceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setItems(String[] items) {
		this.items = items;
		setAdapter(new ArrayAdapter<>(mContext,
				android.R.layout.simple_spinner_item, items));
		dialog = new DistanceSelectDialog(mContext, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void setOnDealerSearchChangeListener(
			OnDealerSearchChangeListener onDealerSearchChangeListener) {
		this.onDealerSearchChangeListener = onDealerSearchChangeListener;
	}

	@Override
	public boolean performClick() {
		dialog.show();
		return true;
	}

	private class DistanceSelectDialog extends Dialog implements InitView,
			OnWheelChangedListener, OnWheelScrollListener {
		private WheelView wvDistance;
		private ArrayWheelAdapter<String> mDistanceAdapter;

		public DistanceSelectDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.dealer_distance_select_layout);
			getViews();
			setListeners();
			init();
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

		}

		@Override
		public void getViews() {
			wvDistance = (WheelView) findViewById(R.id.wvDistance);
		}

		@Override
		public void setListeners() {
			wvDistance.addChangingListener(this);
			wvDistance.addScrollingListener(this);
		}

		@Override
		public void init() {
			mDistanceAdapter = new ArrayWheelAdapter<>(
					mContext, items);
			wvDistance.setViewAdapter(mDistanceAdapter);
			wvDistance.setCurrentItem(currentItem);
			wvDistance.setCyclic(false);
			wvDistance.setVisibleItems(4);
			wvDistance.setInterpolator(new AnticipateOvershootInterpolator());
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int pos = wheel.getCurrentItem();
			// Resolves to the outer spinner's setSelection, as Dialog has none; the wheel and
			// spinner share the same item array.
			setSelection(pos);
			currentItem = pos;
			// The dialog object is kept, so the next click shows this same one again.
			dialog.dismiss();
			onDealerSearchChangeListener.OnQuery();
		}
	}
}
