/*
 * Fetches the news categories and then the carousel data, one after the other, and stores each raw
 * response through CommonTools. Only after both requests succeed does it start HomeActivity and
 * close itself. A failure in either request shows a long toast with the message and leaves this
 * activity open.
 */
package com.jk.three.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jk.three.http.HttpConfig;
import com.jk.three.utils.CommonTools;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 启动页: 取新闻分类与轮播图, 存好后进入首页
 */
public class LaunchActivity extends Activity {

	private FinalHttp fh = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fh.get(HttpConfig.LEFT_MENU, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				CommonTools.setLeftData(LaunchActivity.this, t.toString());
				// The second request starts only inside the first one's success callback, so both
				// values are stored before Home starts.
				fh.get(HttpConfig.VIEW_PAGE, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						CommonTools.setImageData(LaunchActivity.this, t.toString());
						startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
						// Finishing removes this screen from the back stack, so going back from
						// Home does not return here.
						finish();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						failed(strMsg);
					}
				});
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				failed(strMsg);
			}
		});
	}

	private void failed(String strMsg) {
		Toast.makeText(this, "网络请求失败: " + strMsg, Toast.LENGTH_LONG).show();
	}
}
