/*
 * Shows a header view across the whole first row of a grid by wrapping the caller's adapter. The
 * wrapper reserves one position per column ahead of the real items. Position 0 returns the header,
 * and the other slots in that row return invisible fillers as tall as the header. Later positions
 * are shifted back onto the wrapped adapter. addHeaderView has to come before setAdapter, because
 * the wrapper is only chosen when the adapter is set.
 */
package com.jk.three.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 带头部的 GridView: 头部占满一行(numColumns 个位置), 之后才是适配器的数据
 */
public class HeaderGridView extends GridView {

	private View mHeader;
	private int mColumns; // 请求的列数 (getNumColumns 要到测量后才有值)

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mColumns = numColumns;
	}

	private int columns() {
		// Falls back to one slot when no positive count reached setNumColumns, so the header still
		// takes position 0 on its own.
		return Math.max(mColumns, 1);
	}

	public void addHeaderView(View v) {
		// Wrapping the view forces its width to the grid's width instead of one column's width.
		mHeader = new FullWidthLayout(getContext());
		((FullWidthLayout) mHeader).addView(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(mHeader == null ? adapter : new HeaderAdapter(adapter));
	}

	/** 头部的容器: 宽度取整个 GridView 的宽度 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's measured width minus this container's own padding is passed as an exact
			// spec, while the height spec is left as given.
			int width = HeaderGridView.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 头部所在行其余的空位, 与头部等高 */
	private class Filler extends View {

		Filler(Context context) {
			super(context);
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Reads the header's measured height, so the header must already be measured for the
			// row to line up.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Forwards change notices from the wrapped adapter, so the grid refreshes when the
			// real data changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// Example: with 3 columns and 10 items, the grid sees 13 positions, and position 3
			// maps to item 0.
			return columns() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < columns() ? null : mAdapter.getItem(position - columns());
		}

		@Override
		public long getItemId(int position) {
			return position < columns() ? -1 : mAdapter.getItemId(position - columns());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Slots in the header row are never clickable; any other position asks the wrapped
			// adapter, using the shifted position.
			return position >= columns() && mAdapter.isEnabled(position - columns());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Keeps the header row out of view recycling, so its views are never passed to the
			// wrapped adapter as convertView.
			return position < columns() ? IGNORE_ITEM_VIEW_TYPE
					: mAdapter.getItemViewType(position - columns());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return mHeader;
			}
			if (position < columns()) {
				// Makes a new filler on every call instead of reusing one.
				return new Filler(getContext());
			}
			return mAdapter.getView(position - columns(), convertView, parent);
		}
	}
}
