/*
 * Central table of server endpoints for the app's HTTP calls, made of fixed URL constants and
 * static builders. Each builder writes action, appid and debug into the caller's AjaxParams, so
 * the object passed in is changed in place. Most builders then return HTTP_IP with p encoded as a
 * query string. The login, registration and password-change builders return the bare HTTP_IP, so
 * the caller sends p as the request body. Some builders also pass p through
 * CommonTools.getSystemMsg with a Context, and callers post the returned URL with FinalHttp.
 */
package com.jk.three.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.jk.three.utils.CommonTools;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 数据中心，集中管理数据 HttpConfig
 */
public class HttpConfig {

	/**
	 * Shared FinalHttp client, created once when the class loads.
	 */
	private static FinalHttp fh= new FinalHttp();
	/**
	 * Process-wide login flag that starts false; any class can read or change it.
	 */
	public static Boolean ISLOGIN = false;

	/**
	 * Fixed endpoint URLs with their query already attached; the methods of the same names build
	 * their URLs from AjaxParams instead.
	 */
	public static final String GET_CODE = "http://api.newsfeed.example/api.php?action=sendcode&debug=1";
	public static final String HTTP_IP = "http://api.newsfeed.example/api.php";
	public static final String HTTP_IP_A = "http://api.newsfeed.example";

	public static final String VIEW_PAGE = "http://api.newsfeed.example/api.php?action=gettopad&appid=209&debug=1";
	public static final String ADVERTISE = "http://api.newsfeed.example/api.php?appid=209&action=getad&debug=1";
	public static final String ADVER_DATE = "http://api.newsfeed.example/api.php?action=getad&appid=209&debug=1";
	public static final String LEFT_MENU = "http://api.newsfeed.example/api.php?appid=209&action=gettype&debug=1";

	public static final String USER_REG = "http://api.newsfeed.example/api.php?action=adduser&debug=1 ";
	public static final String POP_ = "http://api.newsfeed.example/api.php/api.php?action=getad&appid=209&debug=1";
	
	public static final String ADD_COMMENTS = "http://api.newsfeed.example/api.php/api.php?appid=209&action=addnewscomment&debug=1";

	/**
	 * 获取轮播接口
	 * 
	 * @param p
	 * @return
	 */
	public static String VIEW_PAGE(AjaxParams p) {
		p.put("action", "gettopad");
		p.put("appid", "209");
		p.put("debug", "1");
		// The query-string URL is built twice, once for the log and once for the result; both use
		// the same p, so the two match.
		Log.d("HTTPCONFIG", FinalHttp.getUrlWithQueryString(HTTP_IP, p));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}

	/**
	 * 获取广告接口
	 * 
	 * @param p
	 * @return
	 */
	public static String ADVERTISE(AjaxParams p) {
		p.put("action", "getad");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("advertise", FinalHttp.getUrlWithQueryString(HTTP_IP, p));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}

	/**
	 * 获取主页信息接口
	 * 
	 * @param p
	 * @return
	 */
	public static String HOME_MSG(AjaxParams p, Context c) {
		p.put("action", "getnewslist");
		p.put("appid", "209");
		p.put("debug", "1");
		// The logged URL comes from the object that getSystemMsg returns, while the returned URL
		// is built from p itself.
		Log.d("home_msg", FinalHttp.getUrlWithQueryString(HTTP_IP, CommonTools.getSystemMsg(p, c)));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}
	
	
	/**
	 * 添加评论
	 * 
	 * @param p
	 * @return
	 */
	public static String ADD_COMMENTS(AjaxParams p) {
		p.put("action", "addnewscomment");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("add_comments", FinalHttp.getUrlWithQueryString(HTTP_IP, p));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}
	/**
	 * 评论列表获取
	 * 
	 * @param p
	 * @return
	 */
	public static String GET_COMMENTS(AjaxParams p) {
		p.put("action", "getnewscommentlist");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("get_comments", FinalHttp.getUrlWithQueryString(HTTP_IP, p));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}
	
	/**
	 * 登录接口
	 * 
	 * @param p
	 * @return
	 */
	public static String USER_LOGIN(AjaxParams p) {
		// These keys go into p and not into the URL, so the request carries them only if the
		// caller posts p as its body.
		p.put("action", "login");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("user_login", HTTP_IP); // 密码等参数放在请求体里, 不进地址和日志
		return HTTP_IP;
	}
	
	
	/**
	 * 注册接口
	 * 
	 * @param p
	 * @return
	 */
	public static String USER_REG(AjaxParams p) {
		p.put("action", "adduser");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("user_reg", HTTP_IP); // 密码等参数放在请求体里, 不进地址和日志
		return HTTP_IP;
	}
	/**
	 * 注册接口
	 * @param c
	 * @param telNum //用户手机号
	 * @param code //验证码
	 * @param pwd //密码
	 * @param confirmpwd //确认密码
	 * @param gender //性别
	 * @return
	 */
	public static String USER_REG(Context c,String telNum,String code, String pwd,
			String confirmpwd,String gender) {
		// The URL is built by hand rather than through AjaxParams. Phone, both passwords and the
		// code pass through Uri.encode, the other values are appended as given, and ct is sent
		// with no value.
		String mac_=CommonTools.getMacAddress(c);
		String uuid_=CommonTools.getUUID(c);
		String url="http://api.newsfeed.example/api.php?phone="
				+ Uri.encode(telNum) + "&pwd=" + Uri.encode(pwd) + "&confpwd=" + Uri.encode(confirmpwd)
				+ "&gender="+gender+"&mac="+mac_+"&ct=&uuid="+uuid_+"&code="+Uri.encode(code)
				+"&action=adduser&debug=1";
		return url;
	}
	
	
	/**
	 * 获取验证码接口
	 * 
	 * @param p
	 * @return
	 */
	public static String GET_CODE(AjaxParams p) {
		p.put("action", "sendcode");
		// This is the only builder that also sets channeltype.
		p.put("channeltype", "6");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("HTTPCONFIG", FinalHttp.getUrlWithQueryString(HTTP_IP, p));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}

	/**
	 * 获取启动图
	 * 
	 * @param p
	 * @param c
	 * @return
	 */
	public static String ADVER_DATE(AjaxParams p, Context c) {
		p.put("action", "getad");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("HTTPCONFIG", FinalHttp.getUrlWithQueryString(HTTP_IP, CommonTools.getSystemMsg(p, c)));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}
	
	/**
	 * 获取搜索信息
	 * @param p
	 * @param c
	 * @return
	 */
	public static String SEARCH_HOME(AjaxParams p, Context c) {
		p.put("action", "serchnewslist");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("SERCEH_HOME", FinalHttp.getUrlWithQueryString(HTTP_IP, CommonTools.getSystemMsg(p, c)));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}
	
	/**
	 * 找回密码获取验证码
	 * @param p
	 * @param c
	 * @return
	 */
	public static String FIND_CODE(AjaxParams p, Context c) {
		// FIND_CODE, FIND_VERIFY and UPDATE_PWD form the password reset sequence: send a code,
		// verify it, then submit the new password.
		p.put("action", "sendfpcode");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("SERCEH_HOME", FinalHttp.getUrlWithQueryString(HTTP_IP, CommonTools.getSystemMsg(p, c)));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}
	
	/**
	 * 修改密码校验验证码
	 * @param p
	 * @param c
	 * @return
	 */
	public static String FIND_VERIFY(AjaxParams p, Context c) {
		p.put("action", "verifycode");
		p.put("appid", "209");
		p.put("debug", "1");
		Log.d("SERCEH_HOME", FinalHttp.getUrlWithQueryString(HTTP_IP, CommonTools.getSystemMsg(p, c)));
		return FinalHttp.getUrlWithQueryString(HTTP_IP, p);
	}
	
	/**
	 * 修改密码提交修改
	 * @param p
	 * @param c
	 * @return
	 */
	public static String UPDATE_PWD(AjaxParams p, Context c) {
		p.put("action", "findpasswd");
		p.put("appid", "209");
		p.put("debug", "1");
		// The result of getSystemMsg is not used here, so any change it makes must land in p
		// itself to reach the request.
		CommonTools.getSystemMsg(p, c);
		Log.d("SERCEH_HOME", HTTP_IP); // 新密码放在请求体里, 不进地址和日志
		return HTTP_IP;
	}

}
