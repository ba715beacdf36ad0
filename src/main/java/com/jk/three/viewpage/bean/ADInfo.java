/*
 * Data for one carousel item: the image URL, the link to open on tap, and how to open it. Every
 * field starts as an empty string, and id can be set but has no getter.
 */
package com.jk.three.viewpage.bean;

/**
 * 轮播图的一项
 */
public class ADInfo {

	private String id = "";
	private String url = ""; // 图片地址
	private String content = ""; // 点击打开的链接
	private String type = ""; // 1 应用内打开, 2 浏览器打开

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
