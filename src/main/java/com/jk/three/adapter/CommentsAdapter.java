package com.jk.three.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.three.R;
import com.jk.three.utils.CommonTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 评论列表
 */
public class CommentsAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public CommentsAdapter(Context context, List<Map<String, Object>> list) {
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
			convertView = inflater.inflate(R.layout.item_comment, null);
		}
		Map<String, Object> item = list.get(position);
		ImageLoader.getInstance().displayImage(item.get("avatar").toString(),
				(ImageView) convertView.findViewById(R.id.comment_avatar));
		((TextView) convertView.findViewById(R.id.comment_username)).setText(item.get("username").toString());
		((TextView) convertView.findViewById(R.id.comment_message)).setText(item.get("message").toString());
		((TextView) convertView.findViewById(R.id.comment_dateline)).setText(
				CommonTools.getStandardDate(item.get("dateline").toString()));
		return convertView;
	}
}
