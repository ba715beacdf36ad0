/*
 * Shows one comment row: an avatar loaded from a URL, the user name, the message, and a relative
 * time built from the "dateline" seconds.
 */
package com.jk.three.adapter;

import android.content.Context;
import android.view.View;

import com.jk.three.R;
import com.jk.three.utils.CommonTools;

import java.util.List;
import java.util.Map;

/**
 * 评论列表
 */
public class CommentsAdapter extends MapListAdapter {

	public CommentsAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list, R.layout.item_comment);
	}

	@Override
	protected void bind(View view, Map<String, Object> item) {
		setImage(view, R.id.comment_avatar, item.get("avatar"));
		setText(view, R.id.comment_username, item.get("username").toString());
		setText(view, R.id.comment_message, item.get("message").toString());
		// The "dateline" value must be a string of Unix seconds; getStandardDate turns, for
		// example, a value 90 seconds in the past into 90/60 = 1, shown as 1分钟前. Each of the four
		// keys needs a non-null value, because toString is called on it.
		setText(view, R.id.comment_dateline, CommonTools.getStandardDate(item.get("dateline").toString()));
	}
}
