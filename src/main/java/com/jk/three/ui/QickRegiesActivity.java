/*
 * Quick registration: the user requests an SMS code for a phone number, picks a gender by tapping
 * one of two images, enters a password twice and submits. Requesting a code records the number in
 * mPhone and starts a 60-second countdown on the request button. Submitting checks that all four
 * fields are filled, that the typed number still equals mPhone and that the password has at least
 * six characters. The form then passes through CommonTools.getSystemMsg and is posted by
 * RegVerify, which opens HomeActivity when the server returns code "0".
 */
package com.jk.three.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 快速注册
 */
public class QickRegiesActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText user_phone, verCode, user_pwd, user_pwd_is;
	private RelativeLayout reg_sub;
	private TextView reg_get_code;

	private ImageView ivBoy, ivGirl;

	/**
	 * mPhone stays empty until a code is requested, and the submit handler refuses registration
	 * while it is empty.
	 */
	private String mPhone = "", mVerCode;
	private String SMSverOK = "";
	public static final String isSex = "0";

	private static String SMS_APP_KEY = "YOUR_SMS_APP_KEY",
			SMS_APP_SECRET = "YOUR_SMS_APP_SECRET";

	private static Boolean ISCODE = true, ISPHONE = false;
	private TimeCount time; // 验证码倒计时

	@Override
	protected void onDestroy() {
		if (time != null) {
			// Stops the countdown so its ticks no longer touch reg_get_code after the activity is
			// destroyed.
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qick_regies);
		initView();
		bindListener();
	}

	public void initView() {
		initActionBar(R.string.title_activity_qick_regies, -1,
				R.drawable.go_back, -1, -1, -1, this);
		ivBoy = (ImageView) findViewById(R.id.iv_reg_boy);
		ivGirl = (ImageView) findViewById(R.id.iv_reg_girl);

		reg_get_code = (TextView) findViewById(R.id.reg_get_code);
		user_phone = (EditText) findViewById(R.id.ed_reg_phone);
		verCode = (EditText) findViewById(R.id.ed_reg_sms);
		reg_sub = (RelativeLayout) findViewById(R.id.rl_reg_sub);

		user_pwd = (EditText) findViewById(R.id.ed_reg_pwd);
		user_pwd_is = (EditText) findViewById(R.id.ed_reg_pwd_is);

	}

	public void bindListener() {

		ivBoy.setOnClickListener(this);
		ivGirl.setOnClickListener(this);
		reg_get_code.setOnClickListener(this);
		reg_sub.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_get_code:
			if (checkPhone()) {
				getCode(mPhone);
			}
			break;
		case R.id.iv_reg_boy:
			isSex("boy");
			break;
		case R.id.iv_reg_girl:
			isSex("girl");
			break;

		case R.id.rl_reg_sub:
			// Every field is checked after trimming, so an entry of only spaces counts as empty.
			if (user_phone.getText().toString().trim().equals("")
					|| user_pwd.getText().toString().trim().equals("")
					|| user_pwd_is.getText().toString().trim().equals("")
					|| verCode.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请正确填写哦~", Toast.LENGTH_SHORT).show();
			} else if (mPhone.equals("")) {
				Toast.makeText(this, "此号码未获得验证码", Toast.LENGTH_SHORT).show();
			} else if (mPhone.equals(user_phone.getText().toString().trim())) {

				// Only the first password's length is checked: a five-character entry such as
				// "12345" stops here and no request is sent. Both entries are sent as pwd and
				// confpwd without being compared here.
				if (user_pwd.getText().toString().trim().length() < 6) {
					Toast.makeText(this, "密码最少为6位", Toast.LENGTH_SHORT).show();
				} else {

					AjaxParams paramsReg = new AjaxParams();
					paramsReg.put("phone", mPhone);
					paramsReg.put("pwd", user_pwd.getText().toString().trim());
					paramsReg.put("confpwd", user_pwd_is.getText().toString()
							.trim());
					// ISSEX holds "1" until the girl image is tapped, so gender defaults to the
					// boy value.
					paramsReg.put("gender", ISSEX);
					paramsReg
							.put("code", verCode.getText().toString().trim());
					// RegVerify posts whatever params object getSystemMsg returns, including any
					// fields it adds.
					RegVerify(CommonTools.getSystemMsg(paramsReg,
							QickRegiesActivity.this));
				}
			} else {
				// Reached when the typed number differs from the one a code was requested for,
				// e.g. after the phone field is edited following the request.
				Toast.makeText(this, "此号码未获得验证码", Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.tv_left:
			finish();
			break;

		default:
			break;

		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getCode(String phone) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		FinalHttp fh = new FinalHttp();
		// Here the params go only to HttpConfig.GET_CODE; post receives just the URL and the
		// callback.
		fh.post(HttpConfig.GET_CODE(params), new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// The countdown starts only on code "0", while the server's msg is shown either
				// way.
				if (JsonUtil.getStateCode(t.toString(), "code").equals("0")) {
					if (time != null) {
						time.cancel();
					}
					time = new TimeCount(60000, 1000);
					time.start();
				}
				Toast.makeText(QickRegiesActivity.this,
						JsonUtil.getStateCode(t.toString(), "msg"), Toast.LENGTH_LONG).show();
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("logCode", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * 判断性别
	 */
	private String ISSEX = "1";

	/**
	 * Swaps both images so exactly one shows its selected state, and records "1" for boy or "2"
	 * for girl; any other argument changes nothing.
	 */
	public void isSex(String isType) {
		if (isType.equals("boy")) {
			ivBoy.setImageResource(R.drawable.okboy);
			ivGirl.setImageResource(R.drawable.gril);
			ISSEX = "1";
		} else if (isType.equals("girl")) {
			ivBoy.setImageResource(R.drawable.boy);
			ivGirl.setImageResource(R.drawable.okgril);
			ISSEX = "2";
		}
	}

	/**
	 * 验证手机号格式
	 * 
	 * @return
	 */
	private boolean checkPhone() {
		boolean sub = false;
		// The trimmed entry is stored before validation, so mPhone holds the last number checked
		// even if its format was rejected.
		mPhone = user_phone.getText().toString().trim();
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
		mVerCode = verCode.getText().toString().trim();
		if (mVerCode == null || TextUtils.isEmpty(mVerCode)) {
			Toast.makeText(this, R.string.regist_verification, Toast.LENGTH_SHORT).show();
		} else {
			sub = true;
		}
		return sub;
	}

	/**
	 * 使用短信验证
	 */
	public void SMSverify() {
		// Posts the app key, mPhone, the fixed zone "86" and mVerCode to an external SMS
		// verification service; checkVerCode is the only setter of mVerCode, so it must run first
		// for the code to be non-null.
		AjaxParams params = new AjaxParams();
		params.put("appkey", SMS_APP_KEY);
		params.put("phone", mPhone);
		params.put("zone", "86");
		params.put("code", mVerCode);
		FinalHttp fh = new FinalHttp();
		fh.post("https://api.sms.mob.com/sms/verify", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				Log.d("短信验证", t.toString());
				// Any "stauts" value other than "200" stores a failure text in SMSverOK; a
				// matching value leaves SMSverOK unchanged.
				if (!JsonUtil.getStateCode(t.toString(), "stauts").equals("200")) {
					SMSverOK = "验证吗无效";

				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("SMS========error", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * 注册
	 */

	public void RegVerify(AjaxParams paramsReg) {
		FinalHttp fh = new FinalHttp();
		fh.post(HttpConfig.USER_REG(paramsReg), paramsReg, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				Log.d("REG", t.toString());
				// On code "0" HomeActivity starts while this screen stays on the back stack; the
				// server's msg is toasted in both outcomes.
				if (JsonUtil.getStateCode(t.toString(), "code").equals("0")) {
					Intent intent = new Intent(QickRegiesActivity.this,
							HomeActivity.class);
					startActivity(intent);
				}
				Toast.makeText(QickRegiesActivity.this,
						JsonUtil.getStateCode(t.toString(), "msg"), Toast.LENGTH_LONG).show();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("REG========error", strMsg);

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
			reg_get_code.setText("重新获取");
			reg_get_code.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			reg_get_code.setClickable(false);
			// Integer division shows whole seconds, e.g. 59800 ms left displays 59.
			reg_get_code.setText(millisUntilFinished / 1000 + "秒后可重发");

		}
	}
}
