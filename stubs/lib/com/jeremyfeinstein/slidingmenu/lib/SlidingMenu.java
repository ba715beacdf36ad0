package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's SlidingMenu: a left menu behind the activity's content.
 * attachToActivity moves the activity's content into a content layer that lies above a menu
 * layer; toggle() slides the content aside to show the menu, leaving the behind offset of the
 * content in view, and slides it back. With TOUCHMODE_MARGIN a drag to the right that starts
 * at the left edge opens the menu. The menu layer is INVISIBLE while the menu is hidden, so it
 * takes no touches. The menu shows and hides without animation, so there is nothing to fade.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private static final int EDGE_DP = 30;

	private final FrameLayout menuLayer;
	private final FrameLayout contentLayer;
	private final int edge;
	private final int touchSlop;
	private int touchMode = -1;
	private int behindOffset;
	private boolean menuShowing;
	private boolean edgeDrag;
	private float downX;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuLayer = new FrameLayout(activity);
		contentLayer = new FrameLayout(activity);
		addView(menuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		edge = (int) (EDGE_DP * getResources().getDisplayMetrics().density + 0.5f);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		showMenuLayer();
	}

	/** Only LEFT is supported. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	/** The width of content left in view while the menu shows; the menu fills the rest. */
	public void setBehindOffsetRes(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
		((LayoutParams) menuLayer.getLayoutParams()).rightMargin = behindOffset;
		menuLayer.requestLayout();
		showMenuLayer();
	}

	/** Accepted and unused: the menu shows without a slide to fade along. */
	public void setFadeDegree(float degree) {
	}

	/** Moves the activity's content into the content layer and puts this in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			contentLayer.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates layoutId into the menu layer, in place of any earlier menu. */
	public void setMenu(int layoutId) {
		menuLayer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, menuLayer, true);
	}

	/** Shows the menu if it is hidden, hides it if it shows. */
	public void toggle() {
		menuShowing = !menuShowing;
		showMenuLayer();
	}

	private void showMenuLayer() {
		menuLayer.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		contentLayer.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		showMenuLayer();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackEdgeDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Claims a touch that went down at the edge, so that its moves come here.
		return trackEdgeDrag(ev) || edgeDrag;
	}

	/** Follows a drag from the left edge; true once it has opened the menu. */
	private boolean trackEdgeDrag(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			edgeDrag = touchMode == TOUCHMODE_MARGIN && !menuShowing && ev.getX() < edge;
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (edgeDrag && ev.getX() - downX > touchSlop) {
				edgeDrag = false;
				toggle();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			edgeDrag = false;
			break;
		}
		return false;
	}
}
