/*
 * Base adapter for lists whose rows are maps. It counts and returns entries of the given list,
 * inflates the single row layout when no recycled row is offered, and passes each row view and its
 * map to the subclass's bind. The static helpers look up a view by id inside the row, then either
 * write text into a TextView or start an image load into an ImageView.
 */
package com.jk.three.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 每行一个布局、数据为 Map 列表的适配器
 */
public abstract class MapListAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private int layoutId;

	public MapListAdapter(Context context, List<Map<String, Object>> list, int layoutId) {
		this.list = list;
		this.layoutId = layoutId;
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
		// The position doubles as the id, so ids do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps whatever the last bind wrote, so bind must set every view it uses.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
		}
		bind(convertView, list.get(position));
		return convertView;
	}

	/** 把一行数据显示到 view 上 */
	protected abstract void bind(View view, Map<String, Object> item);

	protected static void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	protected static void setImage(View view, int id, Object url) {
		// The value is turned into a string with toString, so it must not be null.
		ImageLoader.getInstance().displayImage(url.toString(), (ImageView) view.findViewById(id));
	}
}
