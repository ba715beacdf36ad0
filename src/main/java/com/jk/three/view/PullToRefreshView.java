/*
 * Wraps one AbsListView in a vertical layout, with a hidden bar above it and a bar below it. It
 * turns vertical drags at either end of the list into refresh or load-more requests. The intercept
 * step picks the pull direction from the drag since touch-down. From then on, onTouchEvent moves
 * the top bar's margin, which slides the whole column. On release it either calls the listener and
 * keeps the bar in view, or slides back. The caller ends a refresh or a load with the matching
 * complete method.
 */
package com.jk.three.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上拉加载、下拉刷新: 包住一个列表, 列表上方是头部, 下方是底部
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private TextView mHeaderView, mFooterView;
	private AbsListView mAdapterView;
	private int mHeight; // 头部与底部的高度
	private int mTouchSlop;
	private float mLastY;
	private int mPull = PULL_NONE;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50dp converted to pixels, for example 100 px at density 2; this is also the drag
		// threshold.
		mHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The list must be the first child in the XML; the bars are added afterwards, which moves
		// the list to index 1.
		mAdapterView = (AbsListView) getChildAt(0);
		mHeaderView = newBar("下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeight);
		// A negative top margin of one bar height keeps the top bar just above the visible area.
		params.topMargin = -mHeight;
		addView(mHeaderView, 0, params);
		mFooterView = newBar("上拉加载");
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
	}

	private TextView newBar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		return bar;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Once startPull picks a direction, returning true takes the rest of the gesture away
			// from the list.
			return startPull(y - mLastY);
		}
		return false;
	}

	private boolean startPull(float dy) {
		// A move past the touch slop counts as a pull down only when the list is at its top, and
		// as a pull up only when it is at its bottom.
		if (dy > mTouchSlop && isListTop()) {
			mPull = PULL_DOWN;
		} else if (dy < -mTouchSlop && isListBottom()) {
			mPull = PULL_UP;
		}
		return mPull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Halving the drag adds resistance: with mHeight at 100 px, the bars reach the release
		// state only after 200 px of finger travel.
		int dy = (int) ((e.getRawY() - mLastY) / 2);
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPull == PULL_NONE) {
				startPull(e.getRawY() - mLastY);
			}
			if (mPull == PULL_DOWN) {
				setHeaderMargin(-mHeight + Math.max(dy, 0));
				mHeaderView.setText(dy >= mHeight ? "松开刷新" : "下拉刷新");
			} else if (mPull == PULL_UP) {
				// Pushing the top margin below -mHeight lifts the whole column, which slides the
				// bottom bar into view.
				setHeaderMargin(-mHeight + Math.min(dy, 0));
				mFooterView.setText(-dy >= mHeight ? "松开加载" : "上拉加载");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// If no listener is set, releasing just snaps the bars back.
			if (mPull == PULL_DOWN && dy >= mHeight && mOnHeaderRefreshListener != null) {
				setHeaderMargin(0);
				mHeaderView.setText("正在刷新...");
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mPull == PULL_UP && -dy >= mHeight && mOnFooterRefreshListener != null) {
				// A margin of two bar heights up keeps the bottom bar visible while loading, until
				// onFooterRefreshComplete resets it.
				setHeaderMargin(-2 * mHeight);
				mFooterView.setText("正在加载...");
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				setHeaderMargin(-mHeight);
			}
			mPull = PULL_NONE;
			break;
		}
		return true;
	}

	private boolean isListTop() {
		View first = mAdapterView.getChildAt(0);
		// An empty list counts as being both at the top and at the bottom.
		return first == null || mAdapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mAdapterView.getPaddingTop();
	}

	private boolean isListBottom() {
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		return last == null || mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = margin;
		mHeaderView.setLayoutParams(params);
	}

	public void onHeaderRefreshComplete() {
		// Both complete methods reset the same top margin, because the bottom bar is also shown
		// through that margin.
		setHeaderMargin(-mHeight);
		mHeaderView.setText("下拉刷新");
	}

	public void onFooterRefreshComplete() {
		setHeaderMargin(-mHeight);
		mFooterView.setText("上拉加载");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
