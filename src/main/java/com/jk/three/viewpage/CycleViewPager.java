/*
 * Image carousel fragment built on a ViewPager, with one dot per item. setData must be called
 * after the view exists and after setCycle, because the start page depends on the cycle flag.
 * setData builds the dots, the click handlers and the pager adapter over the caller's image views.
 * When cycling, onPageSelected waits for the swipe to settle, then jumps without animation from
 * the copy at either end to the matching real page. The optional timer moves forward one page per
 * period.
 */
package com.jk.three.viewpage;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jk.three.R;
import com.jk.three.viewpage.bean.ADInfo;

import java.util.List;

/**
 * 轮播图: 循环时 views 为 [最后一项, 各项..., 第一项], 翻到两端时换到对应的另一端
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> views;
	private List<ADInfo> infos;
	private ImageCycleViewListener listener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * Auto-advance period in milliseconds.
	 */
	private int time = 5000;
	private int currentPosition = 0;
	private final Handler handler = new Handler();

	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			if (isWheel && views.size() > 1) {
				// Example with views [c, a, b, c, a]: from page 3 the timer moves to page 4, and
				// the twin jump then lands on page 1.
				viewPager.setCurrentItem((currentPosition + 1) % views.size(), true);
			}
			// The task keeps reposting itself until setWheel or onDestroyView removes it.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator);
		return view;
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(wheel);
		handler.removeCallbacks(jumpToTwin);
		super.onDestroyView();
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = infos;
		this.listener = listener;
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		indicatorLayout.removeAllViews();
		// The dots follow infos, not views, so in cycle mode there are two fewer dots than pages.
		for (int i = 0; i < infos.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			indicatorLayout.addView(new View(getActivity()), params);
		}
		for (final ImageView view : views) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads currentPosition at click time, so the reported item is the page
					// showing at that moment.
					CycleViewPager.this.listener.onImageClick(
							CycleViewPager.this.infos.get(infoIndex(currentPosition)), currentPosition, v);
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = CycleViewPager.this.views.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(this);
		// Page 1 is the first real item when the list starts with a copy of the last one.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition);
		setIndicator(infoIndex(currentPosition));
	}

	/** 页码对应的数据项 */
	private int infoIndex(int position) {
		if (!isCycle) {
			return position;
		}
		// Example with 3 items: page 0 gives (0-1+3)%3 = 2, the last item, and page 4 gives 3%3 =
		// 0, the first item.
		return (position - 1 + infos.size()) % infos.size();
	}

	private void setIndicator(int index) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			indicatorLayout.getChildAt(i).setBackgroundColor(i == index ? Color.WHITE : Color.DKGRAY);
		}
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing any pending run first keeps a single timer chain, even when this is called
		// repeatedly.
		handler.removeCallbacks(wheel);
		if (isWheel) {
			handler.postDelayed(wheel, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		// Restarts the timer, so the new period counts from now.
		setWheel(isWheel);
	}

	/**
	 * Casts the dots' layout params to FrameLayout's, so the layout file must place the dots
	 * inside a FrameLayout.
	 */
	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL;
		indicatorLayout.requestLayout();
	}

	/** 停在两端的复制页时, 无动画换到它对应的那一页 */
	private final Runnable jumpToTwin = new Runnable() {
		@Override
		public void run() {
			if (currentPosition == 0) {
				// With 5 views, page 0 holds a copy of the last item, so it jumps to page 3.
				viewPager.setCurrentItem(views.size() - 2, false);
			} else if (currentPosition == views.size() - 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
	};

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		setIndicator(infoIndex(position));
		// Jumping to a real page selects that page again, which posts another twin jump; that jump
		// does nothing there.
		if (isCycle) {
			// 等翻页动画 (最长 600ms) 结束
			handler.postDelayed(jumpToTwin, 600);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
