package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat is an app of its own, so the IWXAPI made
 * here talks to no one: registerApp and sendReq report success, and sendReq keeps the request it
 * was handed in lastReq, where a test can read it.
 */
public class WXAPIFactory {
	/** The last request handed to sendReq of any IWXAPI made here, or null. */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}
		};
	}
}
