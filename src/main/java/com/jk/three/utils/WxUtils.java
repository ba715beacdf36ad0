package com.jk.three.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares through WeChat.
 */
public class WxUtils {
	public static final String APP_ID = "YOUR_WX_APP_ID";

	private static IWXAPI api;
	private static int sent;

	/** Creates and registers the WeChat api for APP_ID, keeps it for sendWebPageWx and returns it. */
	public static IWXAPI registWxApi(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
		return api;
	}

	/**
	 * Shares url as a web page, with title, description and thumb scaled to width by height, to
	 * the chat (SendMessageToWX.Req.WXSceneSession) or the timeline (WXSceneTimeline). Needs
	 * registWxApi first. Returns whether WeChat took the request.
	 */
	public static synchronized boolean sendWebPageWx(String url, String title, String description,
			Bitmap thumb, int width, int height, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		ByteArrayOutputStream thumbData = new ByteArrayOutputStream();
		Bitmap.createScaledBitmap(thumb, width, height, true).compress(Bitmap.CompressFormat.PNG,
				100, thumbData);
		msg.thumbData = thumbData.toByteArray();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis() + "_" + (++sent);
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}
}
