/*
 * Final step of password recovery: it takes the phone number handed over by the previous screen
 * and compares the two password entries. When they match, it posts the phone and the new password
 * to the update endpoint. A reply code of "0" closes the screen, and any other code shows the
 * server's msg text.
 */
package com.jk.three.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jk.three.R;
import com.jk.three.http.HttpConfig;
import com.jk.three.utils.JsonUtil;
import com.jk.three.view.BaseActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 忘记密码===设置新密码 
 */
public class IsNewPwdActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout isSub;
	private EditText pwd,ispwd;
	private Intent intent;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_pwd);
		intent=getIntent();
		// Requires the launching intent to carry a "phone" extra; without it getStringExtra
		// returns null and toString throws.
		phone=intent.getStringExtra("phone").toString();
		initView();
	}

	public void initView(){
		initActionBar(R.string.title_activity_ispwd, -1, R.drawable.go_back, -1, -1, -1, this);
		pwd=(EditText) findViewById(R.id.is_new_pwd);
		ispwd=(EditText) findViewById(R.id.is_new_pwd_is);
		isSub=(RelativeLayout) findViewById(R.id.is_newpwd_next);
		isSub.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.is_newpwd_next:
			nextPwd(phone);
			break;
		case R.id.tv_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	public void nextPwd(String phone){
		// Both entries are trimmed before comparing, so "abc " and "abc" count as equal; when they
		// differ no request is sent and nothing is shown.
		if(pwd.getText().toString().trim().equals(ispwd.getText().toString().trim())){
						AjaxParams params=new AjaxParams();
						params.put("phone",phone);
						params.put("passwd",pwd.getText().toString().trim());
						Log.d("", "================"+ phone);
						FinalHttp fh=new FinalHttp();
						
						// The URL comes from HttpConfig.UPDATE_PWD, which also receives the params
						// and this activity; the same params object is then posted.
						fh.post(HttpConfig.UPDATE_PWD(params, this), params, new AjaxCallBack<Object>() {
			
							@Override
							public void onSuccess(Object t) {
								if (JsonUtil.getStateCode(t.toString(),"code").equals("0")) {
									Toast.makeText(IsNewPwdActivity.this, "修改成功", Toast.LENGTH_LONG).show();
									finish();
								}else{
									Toast.makeText(IsNewPwdActivity.this, JsonUtil.getStateCode(t.toString(),"msg"), Toast.LENGTH_LONG).show();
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
	}
	
	}
