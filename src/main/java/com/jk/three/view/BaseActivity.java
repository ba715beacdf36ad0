package com.jk.three.view;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.three.R;

/**
 * 页面基类: 标题栏放在 ActionBar 的自定义视图中
 */
public class BaseActivity extends Activity {

	/**
	 * 初始化标题栏, 参数为 -1 的部分不显示
	 * 
	 * @param titleId 标题
	 * @param rightTextId 右侧文字按钮 tv_right
	 * @param leftDrawableId 左侧按钮 tv_left 的图标
	 * @param param4 (第4个参数, 未用)
	 * @param param5 (第5个参数, 未用)
	 * @param rightImageId 右侧图片 tv_rightimg
	 * @param listener tv_left 与 tv_right 的点击监听
	 */
	public void initActionBar(int titleId, int rightTextId, int leftDrawableId,
			int param4, int param5, int rightImageId, View.OnClickListener listener) {
		View bar = getLayoutInflater().inflate(R.layout.action_bar, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(bar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		TextView title = (TextView) bar.findViewById(R.id.tv_title);
		TextView left = (TextView) bar.findViewById(R.id.tv_left);
		TextView right = (TextView) bar.findViewById(R.id.tv_right);
		ImageView rightImg = (ImageView) bar.findViewById(R.id.tv_rightimg);
		if (titleId != -1) {
			title.setText(titleId);
		}
		if (leftDrawableId != -1) {
			left.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, 0);
			left.setVisibility(View.VISIBLE);
		}
		if (rightTextId != -1) {
			right.setText(rightTextId);
			right.setVisibility(View.VISIBLE);
		}
		if (rightImageId != -1) {
			rightImg.setImageResource(rightImageId);
			rightImg.setVisibility(View.VISIBLE);
		}
		left.setOnClickListener(listener);
		right.setOnClickListener(listener);
	}
}
