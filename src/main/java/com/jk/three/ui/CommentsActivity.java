/*
 * Collects a comment of up to 150 characters for the item whose "nid" came with the launching
 * intent, and posts it to the server. A live counter tracks the length while typing. On submit,
 * the trimmed text, the nid and the stored user's uid are packed into AjaxParams. These pass
 * through CommonTools.getSystemMsg into the ADD_COMMENTS URL, which FinalHttp posts to. The screen
 * closes only when the reply's "code" is "0".
 */
package com.jk.three.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jk.three.R;
import com.jk.three.http.HttpConfig;
import com.jk.three.utils.CommonTools;
import com.jk.three.utils.JsonUtil;
import com.jk.three.view.BaseActivity;

import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CommentsActivity extends BaseActivity implements View.OnClickListener {

	private EditText comments;
	private TextView tv_min_num;
	private RelativeLayout rl_comm_sub;
	/**
	 * Kept from onCreate so onClick can read the "nid" extra when building the request.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		intent = getIntent();
		// The activity is passed as the click listener, and onClick's tv_left case closes the
		// screen.
		initActionBar(R.string.deta_activity_comments, -1, R.drawable.go_back,
				-1, -1, -1, this);
		comments = (EditText) findViewById(R.id.comments_comt);
		tv_min_num = (TextView) findViewById(R.id.tv_min_num);
		rl_comm_sub = (RelativeLayout) findViewById(R.id.rl_comm_sub);
		rl_comm_sub.setOnClickListener(this);

		comments.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Past 150 characters the counter keeps the last value it showed and each change
				// shows a toast, but the text itself is not cut. For example, pasting 200
				// characters into 10 leaves the counter at "10".
				if (s.length() <= 150) {
					tv_min_num.setText(s.length() + "");
				} else {
					Toast.makeText(CommentsActivity.this, "输入字符不能超出150",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.rl_comm_sub:
			// Trimming first means text made only of spaces counts as empty and is not sent.
			if (comments.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
			} else {
				AjaxParams params = new AjaxParams();
				params.put("message", comments.getText().toString().trim());
				params.put("nid", intent.getStringExtra("nid"));
				Map<String, Object> Msg = CommonTools.getUserMsg(this);
				// A stored uid of "none" is sent as "0"; any other value is sent as it is.
				if (Msg.get("uid").toString().equals("none")) {
					params.put("uid", "0");
				} else {
					params.put("uid", Msg.get("uid").toString());
				}
				addComments(params);
			}

			break;
		default:
			break;
		}

	}

	public void addComments(AjaxParams params) {
		FinalHttp fh = new FinalHttp();
		// The params reach the request only through the URL that ADD_COMMENTS builds from
		// getSystemMsg's result, since post takes just the URL and callback.
		fh.post(HttpConfig.ADD_COMMENTS(CommonTools.getSystemMsg(params, this)), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				Log.d("返回数据", t.toString());
				// Any other code leaves the screen open with nothing shown; onFailure below only
				// logs.
				if (JsonUtil.getStateCode(t.toString(), "code").equals("0")) {
					Toast.makeText(CommentsActivity.this, "评论成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				super.onSuccess(t);

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("======addComments", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

}
