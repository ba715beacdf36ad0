/*
 * Shows the logged-in user's phone and a gender icon, both read from CommonTools.getUserMsg. The
 * submit view logs out by deleting the stored user data through delUserMsg, then shows a toast and
 * closes. The tv_left view closes without logging out.
 */
package com.jk.three.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jk.three.R;
import com.jk.three.utils.CommonTools;
import com.jk.three.view.BaseActivity;

import java.util.Map;

public class ExitActivity extends BaseActivity implements View.OnClickListener {
	private ImageView user_gender;
	private TextView user_phone;
	private RelativeLayout rl_sub;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		user_gender = (ImageView) findViewById(R.id.exit_usergander);
		user_phone = (TextView) findViewById(R.id.exit_userphone);
		rl_sub = (RelativeLayout) findViewById(R.id.exit_sub);
		initActionBar(R.string.title_activity_exit, -1, R.drawable.go_back, -1,
				-1, -1, this);
		Map<String, Object> userMap = CommonTools.getUserMsg(this);
		// Gender "2" shows ng and "1" shows nb; any other value keeps the layout's default image.
		if (userMap.get("gender").toString().equals("2")) {
			user_gender.setImageResource(R.drawable.ng);
		} else if (userMap.get("gender").toString().equals("1")) {
			user_gender.setImageResource(R.drawable.nb);
		}
		user_phone.setText("用户名：" + userMap.get("phone").toString());
		rl_sub.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.exit_sub:
			// Stored user data is removed before closing, so screens that read getUserMsg
			// afterwards see the logged-out state.
			CommonTools.delUserMsg(this);
			Toast.makeText(this, "注销成功",Toast.LENGTH_SHORT).show();
			finish();
			break;
		}

	}

}
