package com.jk.three.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.three.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 左侧菜单的新闻分类
 */
public class LeftMenuAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public LeftMenuAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_left_menu, null);
		}
		Map<String, Object> item = list.get(position);
		ImageLoader.getInstance().displayImage(item.get("icon").toString(),
				(ImageView) convertView.findViewById(R.id.left_item_icon));
		((TextView) convertView.findViewById(R.id.left_item_name)).setText(item.get("cname").toString());
		((TextView) convertView.findViewById(R.id.left_item_desc)).setText(item.get("desc").toString());
		return convertView;
	}
}
