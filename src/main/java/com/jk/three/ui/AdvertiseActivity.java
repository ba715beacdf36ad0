/*
 * Full-screen advert page that shows an image whose address, target url and type come from the
 * launching Intent. Tapping the image opens the target and closes the page, and tapping the close
 * text only closes it. getAdverData can instead fetch the advert from the ADVER_DATE endpoint and
 * swap in its url, type and image.
 */
package com.jk.three.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.three.R;
import com.jk.three.http.HttpConfig;
import com.jk.three.utils.CommonTools;
import com.jk.three.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AdvertiseActivity extends Activity {
	private Intent intent;
	private ImageView adverImg;
	private TextView dele;
	private String url = "";
	/**
	 * Link kind: "1" opens the url through CommonTools.interiorUrl, and any other value opens it
	 * through exteriorUrl.
	 */
	private String type = "-1";
	private String img = "";
	private String title = "";
	private int screenHeight;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advertise);

		adverImg = (ImageView) findViewById(R.id.adver_img);
		dele = (TextView) findViewById(R.id.textView1);
		screenHeight = CommonTools.getScreenHeight(AdvertiseActivity.this);
		screenWidth = CommonTools.getScreenWidth(AdvertiseActivity.this);

		intent = getIntent();

		// The Intent must carry url, img and type extras; if one is missing, getStringExtra
		// returns null and toString throws.
		url = intent.getStringExtra("url").toString();
		img = intent.getStringExtra("img").toString();
		type = intent.getStringExtra("type").toString();

		ImageLoader.getInstance().displayImage(img, adverImg);

		adverImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("1")) {
					CommonTools.interiorUrl(url, AdvertiseActivity.this);
				} else if (type.equals("2")) {
					CommonTools.exteriorUrl(url, AdvertiseActivity.this);
				} else {
					CommonTools.exteriorUrl(url, AdvertiseActivity.this);
				}
				finish();
			}
		});

		dele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertiseActivity.this.finish();
			}
		});

	}

	
	/**
	 * 获取启动图接口
	 */
	public void getAdverData() {
		AjaxParams p = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		fh.post(HttpConfig.ADVER_DATE(p, this), new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				Log.d("adver", t.toString());
				String code = JsonUtil.getStateCode(t.toString(), "code");
				// On any code other than "0", the page keeps the advert it was launched with.
				if (code.equals("0")) {
					String resultData = JsonUtil.getStateCode(t.toString(),
							"data");
					url = JsonUtil.getStateCode(resultData, "url");
					// A local img shadows the field, so the img field keeps the Intent value while
					// url and type are replaced for the click handler.
					String img = JsonUtil.getStateCode(resultData, "img");
					type = JsonUtil.getStateCode(resultData, "type");
					ImageLoader.getInstance().displayImage(img, adverImg);
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the page can be left only through the image or the close
		// text.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
