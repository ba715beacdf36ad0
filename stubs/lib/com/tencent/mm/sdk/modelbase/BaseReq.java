package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: a request handed to IWXAPI.sendReq.
 */
public class BaseReq {
	/** Set by the sender to tell its requests apart. */
	public String transaction;
}
