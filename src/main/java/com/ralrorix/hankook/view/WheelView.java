package com.ralrorix.hankook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.ralrorix.hankook.adapter.WheelViewAdapter;

import java.util.ArrayList;

/**
 * 竖直滚轮：显示setVisibleItems行，当前项在中间。拖动和快速滑动使它滚动，松手后按setInterpolator的
 * 插值器停到最近的一行；setCyclic(true)时首尾相接。当前项改变时通知OnWheelChangedListener，
 * 一次滚动的开始和结束通知OnWheelScrollListener。
 */
public class WheelView extends View {

	private static final int SETTLE_DURATION = 400;
	private static final int DEFAULT_ITEM_HEIGHT = 48;

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private boolean mCyclic;

	/** 相对当前项的滚动距离，正值表示内容向下移动 */
	private int mScrollingOffset;
	private boolean mScrollingPerformed;
	private boolean mSettling;
	private int mLastScrollY;

	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private Interpolator mInterpolator;

	private ArrayList<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, mGestureListener);
		mScroller = new Scroller(context);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getItemHeight() * mVisibleItems;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int centerTop = (getHeight() - itemHeight) / 2;
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			View item = mViewAdapter.getItem(index, null, null);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, centerTop + i * itemHeight + mScrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		// 中间选中行的上下边线
		Paint paint = new Paint();
		paint.setColor(0xFFE35205);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, paint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			// 拖动结束且没有快速滑动：停到最近的一行
			settle();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			if (mScrollingPerformed) {
				mScroller.forceFinished(true);
				removeCallbacks(mScrollRunnable);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			mLastScrollY = 0;
			mSettling = false;
			mScroller = new Scroller(getContext());
			mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			post(mScrollRunnable);
			return true;
		}
	};

	private void startScrolling() {
		if (!mScrollingPerformed) {
			mScrollingPerformed = true;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * 按像素滚动：每滚过一行当前项加一或减一；不循环时到达首尾便停住
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		mScrollingOffset += delta;
		int rows = mScrollingOffset / itemHeight;
		int pos = mCurrentItem - rows;
		if (mCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			rows = mCurrentItem;
			pos = 0;
		} else if (pos >= count) {
			rows = mCurrentItem - count + 1;
			pos = count - 1;
		}
		int offset = mScrollingOffset - rows * itemHeight;
		if (pos != mCurrentItem) {
			setCurrentItem(pos);
		}
		if (!mCyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
			offset = 0;
		}
		mScrollingOffset = offset;
		invalidate();
	}

	/**
	 * 用插值器把剩余的偏移滚回0，停在最近的一行
	 */
	private void settle() {
		int itemHeight = getItemHeight();
		int offset = mScrollingOffset;
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		mSettling = true;
		mLastScrollY = 0;
		mScroller = mInterpolator == null ? new Scroller(getContext()) : new Scroller(getContext(), mInterpolator);
		mScroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
		post(mScrollRunnable);
	}

	private void finishScrolling() {
		mSettling = false;
		if (mScrollingPerformed) {
			mScrollingPerformed = false;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	private Runnable mScrollRunnable = new Runnable() {

		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int y = mScroller.getCurrY();
			int delta = y - mLastScrollY;
			mLastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !mScroller.isFinished()) {
				postOnAnimation(this);
			} else if (!mSettling) {
				settle();
			} else {
				mScrollingOffset = 0;
				finishScrolling();
			}
		}
	};
}
