/*
 * Shows the web page named by the launching intent's "url" extra and offers commenting and
 * sharing. The comments view opens CommentsActivity and the action bar's right view opens
 * CommentListActivity, each passed the same "nid" extra. The share view opens a popup built once
 * on first use. Its options send the page to a WX chat session or to the timeline through WxUtils,
 * or open an SMS holding url and title, and a cancel button closes it. As an IWXAPIEventHandler,
 * the activity also turns share responses into toasts.
 */
package com.jk.three.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jk.three.R;
import com.jk.three.utils.BitmapUtils;
import com.jk.three.utils.CommonTools;
import com.jk.three.utils.WxUtils;
import com.jk.three.view.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class DetailsActivity extends BaseActivity implements View.OnClickListener,
		IWXAPIEventHandler {
	/**
	 * Set in initView through WxUtils.registWxApi.
	 */
	private IWXAPI api;
	private static final int THUMB_SIZE = 150;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private TextView details_Comments, details_share;
	private WebView web_html;
	/**
	 * The launching intent; its "url", "nid", "title" and "summary" extras are read throughout.
	 */
	private Intent intent;

	private LayoutInflater layoutInflater;
	private PopupWindow popWindow; // 分享UI
	private RelativeLayout wxFriend, wxFriendster, Message;
	private Button popBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		// Must come before loadUrl, since initView is where web_html is assigned.
		initView();
		intent = getIntent();
		web_html.loadUrl(intent.getStringExtra("url"));
		bindListener();
	}

	public void initView() {
		api = WxUtils.registWxApi(this);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initActionBar(R.string.deta_activity_title,
				R.string.title_activity_home_discuss, R.drawable.go_back, -1,
				-1, -1, this);
		web_html = (WebView) findViewById(R.id.web_html);
		details_Comments = (TextView) findViewById(R.id.details_comments);
		details_share = (TextView) findViewById(R.id.details_share);
	}

	public void bindListener() {
		details_Comments.setOnClickListener(this);
		details_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.details_comments:
			Intent intentD = new Intent(this, CommentsActivity.class);
			// The nid is forwarded so the comment screen can attach it to the posted comment.
			intentD.putExtra("nid", intent.getStringExtra("nid").toString());
			startActivity(intentD);
			break;
		case R.id.tv_right:
			Intent intentC = new Intent(this, CommentListActivity.class);
			intentC.putExtra("nid", intent.getStringExtra("nid").toString());
			startActivity(intentC);
			break;
		case R.id.details_share:
			showPopupWindow(details_share);
			break;
		case R.id.share_rl_wechat:
			WXshare(SendMessageToWX.Req.WXSceneSession);
			break;
		case R.id.share_rl_wechatments:
			WXshare(SendMessageToWX.Req.WXSceneTimeline);
			break;
		case R.id.share_rl_message:
			// The body is url and title joined with no separator, so url "u" and title "t" give
			// "ut".
			CommonTools.sendSmsWithBody(
					this,
					"",
					intent.getStringExtra("url")
							+ intent.getStringExtra("title"));
			break;
		case R.id.share_qx:
			// popWindow is set by this point, because the share_qx button exists only inside the
			// popup that showPopupWindow inflates.
			popWindow.dismiss();
			break;

		}

	}

	private void showPopupWindow(View parent) {
		// Inflated and wired once; later calls reuse the same view and listeners, while the
		// settings below are applied again on every show.
		if (popWindow == null) {
			View view = layoutInflater.inflate(R.layout.share_layout, null);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// The transparent background goes with setOutsideTouchable; on older platform versions a
		// PopupWindow without a background does not dismiss on outside touches.
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Sends all four popup clicks to this activity's onClick, which tells them apart by view id.
	 */
	public void initPop(View view) {
		wxFriendster = (RelativeLayout) view
				.findViewById(R.id.share_rl_wechatments);
		wxFriend = (RelativeLayout) view.findViewById(R.id.share_rl_wechat);
		Message = (RelativeLayout) view.findViewById(R.id.share_rl_message);
		popBtn = (Button) view.findViewById(R.id.share_qx);
		wxFriend.setOnClickListener(this);
		wxFriendster.setOnClickListener(this);
		Message.setOnClickListener(this);
		popBtn.setOnClickListener(this);
	}

	/**
	 * Appends the current millis to the type, e.g. "webpage" at 1000 gives "webpage1000"; null
	 * gives just "1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, req.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("&&&&&&&&&&&&&");
		System.out.println("resp=" + resp.errCode);
		// ERR_AUTH_DENIED and every code other than OK and user cancel show the same failure
		// toast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "分享被取消", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}

	}

	/**
	 * Sends the url, title and summary with the launcher icon as a 120 by 120 thumbnail to the
	 * given scene. An empty summary is sent as "". Any exception is only printed, so a failed
	 * share shows the user nothing.
	 */
	public void WXshare(int scene) {
		try {
			Bitmap bmp = BitmapUtils.DrawableToBitmap(this, R.drawable.ic_launcher);
			if (intent.getStringExtra("summary").equals("")) {
				WxUtils.sendWebPageWx(intent.getStringExtra("url"),
						intent.getStringExtra("title"), "", bmp, 120,
						120, scene);
			} else {
				WxUtils.sendWebPageWx(intent.getStringExtra("url"),
						intent.getStringExtra("title"),
						intent.getStringExtra("summary"), bmp, 120,
						120, scene);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
