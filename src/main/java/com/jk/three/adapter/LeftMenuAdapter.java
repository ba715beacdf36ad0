/*
 * Binds one news category row in the left menu: an icon loaded from the "icon" URL, plus the
 * "cname" and "desc" texts. Each of the three keys must hold a non-null value, because toString is
 * called on it.
 */
package com.jk.three.adapter;

import android.content.Context;
import android.view.View;

import com.jk.three.R;

import java.util.List;
import java.util.Map;

/**
 * 左侧菜单的新闻分类
 */
public class LeftMenuAdapter extends MapListAdapter {

	public LeftMenuAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list, R.layout.item_left_menu);
	}

	@Override
	protected void bind(View view, Map<String, Object> item) {
		setImage(view, R.id.left_item_icon, item.get("icon"));
		setText(view, R.id.left_item_name, item.get("cname").toString());
		setText(view, R.id.left_item_desc, item.get("desc").toString());
	}
}
