package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXWebpageObject: a web page to share, by its url.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
