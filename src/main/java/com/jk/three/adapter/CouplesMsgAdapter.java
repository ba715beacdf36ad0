/*
 * Adapter that turns a list of string-keyed maps into list rows, one row per map, and recycles row
 * views through a holder kept in each view's tag. Each row shows a thumbnail loaded through
 * ImageLoader, a title, a summary, and a formatted date with a timer icon, and it also puts the
 * item's url into a text view.
 */
package com.jk.three.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class CouplesMsgAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing data: each map must hold non-null thumb, url, title, summary and dateline values,
	 * because getView calls toString on each one.
	 */
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private int width;

	public CouplesMsgAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		// 获取屏幕的宽度
		width = CommonTools.getScreenWidth(context);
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
		// The row position serves as the id, so an id follows the position and not the item when
		// the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A new row is inflated only when no recycled view is offered; the holder is stored as the
		// tag so that later calls can skip the findViewById lookups.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.item_home, null);
			holderView.cp_msg_id = (TextView) convertView
					.findViewById(R.id.item_cpmsg_id);
			holderView.cp_msg_img = (ImageView) convertView
					.findViewById(R.id.item_cpmsg_img);
			holderView.cp_msg_title = (TextView) convertView
					.findViewById(R.id.item_cpmsg_title);
			holderView.cp_msg_content = (TextView) convertView
					.findViewById(R.id.item_cpmsg_content);
			holderView.cp_msg_date = (TextView) convertView
					.findViewById(R.id.item_cpmsg_date);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The icon is fetched and sized to 25 by 25 pixels on every bind; setCompoundDrawables
		// draws nothing for a drawable whose bounds were never set.
		holderView.drawable=convertView.getResources().getDrawable(R.drawable.timer);
		holderView.drawable.setBounds(0, 0, 25, 25);
		holderView.cp_msg_date.setCompoundDrawables(holderView.drawable, null, null, null);
		ImageLoader.getInstance().displayImage(list.get(position).get("thumb").toString(), holderView.cp_msg_img);
		holderView.cp_msg_id.setText(list.get(position).get("url").toString());
		holderView.cp_msg_title.setText(list.get(position).get("title").toString());
		holderView.cp_msg_content.setText(list.get(position).get("summary").toString());
		holderView.cp_msg_date.setText(CommonTools
				.getStandardDate(list.get(position).get("dateline").toString()));

		return convertView;
	}

	private class HolderView {
		private TextView cp_msg_id;
		private ImageView cp_msg_img;
		private TextView cp_msg_title;
		private TextView cp_msg_content;
		private TextView cp_msg_date;
		private Drawable drawable;

	}
}
