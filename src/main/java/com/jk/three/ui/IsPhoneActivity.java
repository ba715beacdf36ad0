/*
 * Verifies a phone number before a password reset: the user requests an SMS code, which starts a
 * 60-second countdown on the request button, and then submits the code. Both requests are posted
 * through FinalHttp, and "code" and "msg" are read from the JSON reply with JsonUtil. checkPhone
 * fills mPhone when a code is requested and codeVerify reuses it, so the code request must come
 * first. Once the code is verified, the number goes to IsNewPwdActivity and this screen closes.
 */
package com.jk.three.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 忘记密码===验证手机
 */
public class IsPhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText isPhone, is_sms;
	private TextView is_code;
	private RelativeLayout is_next;

	/**
	 * mPhone starts empty so codeVerify can tell that no code was ever requested.
	 */
	private String mPhone = "", mVerCode;
	private TimeCount time; // 验证码倒计时

	@Override
	protected void onDestroy() {
		// Cancels a running countdown so its ticks stop updating is_code after the activity is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_is_phone);
		initView();
	}

	public void initView() {
		initActionBar(R.string.title_activity_isphone, -1, R.drawable.go_back,
				-1, -1, -1, this);
		isPhone = (EditText) findViewById(R.id.is_phone);
		is_code = (TextView) findViewById(R.id.is_phone_code);
		is_sms = (EditText) findViewById(R.id.is_phone_sms);
		is_next = (RelativeLayout) findViewById(R.id.is_phone_next);

		is_code.setOnClickListener(this);
		is_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.is_phone_code:
			if (checkPhone()) {
				getCode(mPhone);
			}
			break;
		case R.id.is_phone_next:
			codeVerify();
			break;
		case R.id.tv_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 验证手机号格式
	 * 
	 * @return
	 */
	private boolean checkPhone() {
		boolean sub = false;
		// mPhone is overwritten with the trimmed entry before validation, so it keeps the last
		// entry checked even when the format check fails.
		mPhone = isPhone.getText().toString().trim();
		if (mPhone == null || TextUtils.isEmpty(mPhone)) {
			Toast.makeText(this, R.string.regist_phone, Toast.LENGTH_SHORT).show();
		} else {
			if (!CommonTools.isMobileNo(mPhone)) {
				Toast.makeText(this, R.string.regist_phone_format, Toast.LENGTH_SHORT).show();
			} else {
				sub = true;
			}
		}
		return sub;
	}

	/**
	 * 验证验证码
	 * 
	 * @return
	 */
	private boolean checkVerCode() {
		boolean sub = false;
		mVerCode = is_sms.getText().toString().trim();
		if (mVerCode == null || TextUtils.isEmpty(mVerCode)) {
			Toast.makeText(this, R.string.regist_verification, Toast.LENGTH_SHORT).show();
		} else {
			sub = true;
		}
		return sub;
	}

	private void getCode(String phone) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		FinalHttp fh = new FinalHttp();
		// The params reach only HttpConfig.FIND_CODE; post itself is called with just the URL and
		// the callback.
		fh.post(HttpConfig.FIND_CODE(params, this),
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						Log.d("", t.toString());
						// Only a "0" code starts the countdown, while the server's msg is toasted
						// on every successful reply.
						if (JsonUtil.getStateCode(t.toString(), "code").equals(
								"0")) {
							// Cancelling the previous timer before replacing it keeps two
							// countdowns from writing to the button at once.
							if (time != null) {
								time.cancel();
							}
							// 60000 ms in total with 1000 ms ticks gives about sixty updates of
							// the button text.
							time = new TimeCount(60000, 1000);
							time.start();
						}
						Toast.makeText(IsPhoneActivity.this,
								JsonUtil.getStateCode(t.toString(), "msg"), Toast.LENGTH_LONG)
								.show();
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Log.d("logCode", strMsg);
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	public void codeVerify() {
		AjaxParams params = new AjaxParams();
		params.put("phone", mPhone);
		params.put("code", is_sms.getText().toString().trim());
		FinalHttp fh = new FinalHttp();
		fh.post(HttpConfig.FIND_VERIFY(params, this),
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {

						// These checks run only after the server replies, in this order: no
						// requested number, then an empty code field, then the server's code.
						if (mPhone.equals("")) {
							Toast.makeText(IsPhoneActivity.this, "未获取验证码", Toast.LENGTH_LONG)
									.show();
						} else if (is_sms.getText().toString().trim()
								.equals("")) {
							Toast.makeText(IsPhoneActivity.this, "未填写验证码", Toast.LENGTH_LONG)
									.show();
						} else if (JsonUtil.getStateCode(t.toString(), "code")
								.equals("0")) {
							Intent intents = new Intent(IsPhoneActivity.this,
									IsNewPwdActivity.class);
							// Carries the verified number forward; IsNewPwdActivity reads it under
							// the same "phone" key.
							intents.putExtra("phone", mPhone);
							startActivity(intents);
							finish();
						} else {
							Toast.makeText(IsPhoneActivity.this,
									JsonUtil.getStateCode(t.toString(), "msg"),
									Toast.LENGTH_LONG).show();
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Log.d("logCode", strMsg);
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			is_code.setText("重新获取");
			// The button becomes clickable again only when the countdown ends, so another code can
			// be requested.
			is_code.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			is_code.setClickable(false);
			// Whole seconds come from integer division, e.g. 45300 ms left displays 45.
			is_code.setText(millisUntilFinished / 1000 + "秒后可重发");

		}
	}

}
