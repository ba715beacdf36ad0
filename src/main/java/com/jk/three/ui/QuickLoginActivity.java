/*
 * Phone-and-password login screen that also links to registration and password recovery. LoginMsg
 * posts the trimmed phone and password, extended by CommonTools.getSystemMsg. On code "0" it reads
 * uid, phone and gender from the nested "data" object, saves them with CommonTools.setUserMsgCp,
 * sets HttpConfig.ISLOGIN and closes the screen. updateMyLocation configures a location client
 * whose listener stores the latest latitude and longitude in fields.
 */
package com.jk.three.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.Marker;
import com.jk.three.R;
import com.jk.three.http.HttpConfig;
import com.jk.three.utils.CommonTools;
import com.jk.three.utils.JsonUtil;
import com.jk.three.view.BaseActivity;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 快速登录界面
 * 
 */
public class QuickLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText UserName, PassWord;
	private RelativeLayout Submit;
	private TextView isPhone;
	private LocationClient locationClient = null;
	private Marker myLocationMarker = null;
	private boolean isfirstLocation = true;
	private Double Latitude, Longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_login);
		initView();
	}

	public void initView() {

		// The second argument gives the action bar a right-hand item, whose clicks arrive as
		// R.id.tv_right and open registration.
		initActionBar(R.string.title_activity_quick_login,
				R.string.title_activity_qick_regies, R.drawable.go_back, -1,
				-1, -1, this);
		UserName = (EditText) findViewById(R.id.ed_login_phone);
		PassWord = (EditText) findViewById(R.id.ed_login_pwd);
		Submit = (RelativeLayout) findViewById(R.id.rl_login_sub);
		isPhone = (TextView) findViewById(R.id.gopassword);

		Submit.setOnClickListener(this);
		isPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			Intent intent = new Intent(this, QickRegiesActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_left:
			finish();
			break;
		case R.id.rl_login_sub:
			LoginMsg();
			break;
		case R.id.gopassword:
			Intent goPwd = new Intent(this, IsPhoneActivity.class);
			startActivity(goPwd);
			break;
		default:
			break;
		}
	}

	/**
	 * Login
	 */
	public void LoginMsg() {
		AjaxParams params = new AjaxParams();
		params.put("phone", UserName.getText().toString().trim());
		params.put("pwd", PassWord.getText().toString().trim());
		// The reassigned params are both passed to HttpConfig.USER_LOGIN and posted, so any fields
		// getSystemMsg adds go with the request.
		params = CommonTools.getSystemMsg(params, this);
		FinalHttp fh = new FinalHttp();
		fh.post(HttpConfig.USER_LOGIN(params), params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				if (JsonUtil.getStateCode(t.toString(), "code").equals("0")) {
					// "data" is read out as a JSON string and parsed again for its own fields, so
					// a reply whose data holds uid, phone and gender yields three separate
					// strings.
					String data = JsonUtil.getStateCode(t.toString(), "data");
					String uid = JsonUtil.getStateCode(data, "uid");
					String phone = JsonUtil.getStateCode(data, "phone");
					String gender = JsonUtil.getStateCode(data, "gender");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("uid", uid);
					map.put("phone", phone);
					map.put("gender", gender);
					CommonTools.setUserMsgCp(QuickLoginActivity.this, map);
					// ISLOGIN is a static field on HttpConfig, so the logged-in state is visible
					// to other code after this screen closes.
					HttpConfig.ISLOGIN = true;
					Toast.makeText(QuickLoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
					finish();
				} else if (JsonUtil.getStateCode(t.toString(), "code").equals(
						"1")) {
					// Code "1" shows the server's msg; any other code besides "0" produces no
					// message at all.
					Toast.makeText(QuickLoginActivity.this,
							JsonUtil.getStateCode(t.toString(), "msg"), Toast.LENGTH_LONG)
							.show();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("====Login", "Login=============error" + strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 定位
	 */
	private void updateMyLocation() {
		// Each call builds a new client and registers a fresh MyLocationListener on it.
		locationClient = new LocationClient(QuickLoginActivity.this);
		locationClient.registerLocationListener(new MyLocationListener()); // 注册监听函数
		LocationClientOption option = new LocationClientOption();

		// 设置定位条件
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Coordinates are requested as "bd09ll", and the 5000 ms scan span asks for a new fix
		// every five seconds once start is called.
		option.setCoorType("bd09ll");
		// Gps定位
		option.setOpenGps(true);
		// 每隔5s刷新
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Receives location fixes from the client and keeps only the latest latitude and longitude in
	 * the activity's fields.
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {

			// A null fix is only logged, leaving Latitude and Longitude at their previous values,
			// which are null before the first fix.
			if (bdLocation == null) {
				Log.i("=========定位失败", "");
			} else {
				Log.i("============我的位置信息", "" + bdLocation.getAddrStr());
				Log.i("============ error code", "" + bdLocation.getLocType());
				Latitude = bdLocation.getLatitude();
				Longitude = bdLocation.getLongitude();
				LogUtils.d("经度" + String.valueOf(Longitude) + "纬度"
						+ String.valueOf(Latitude));
			}
		}
	}
}
