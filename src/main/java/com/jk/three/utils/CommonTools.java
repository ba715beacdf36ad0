package com.jk.three.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.jk.three.ui.DetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

/**
 * The device's fields, the stored user and the launcher's cached data, dates, and screens
 * opened by intent.
 */
public class CommonTools {
	/** Whether an ad may show between news taps. */
	private static boolean SHOW_ADVER = true;

	private static final String PREFS = "three";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_UID = "uid";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_LEFT = "left";
	private static final String KEY_IMAGE = "image";
	private static final String NONE = "none";

	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Puts into p the device fields that every request carries (mac, ct, uuid); returns p. */
	public static AjaxParams getSystemMsg(AjaxParams p, Context c) {
		p.put("mac", getMacAddress(c));
		p.put("ct", "");
		p.put("uuid", getUUID(c));
		return p;
	}

	/** The Wi-Fi MAC address as the system gives it; "" if unavailable. */
	@SuppressWarnings("deprecation")
	public static String getMacAddress(Context c) {
		WifiManager wifi = (WifiManager) c.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** An id made once per install and kept. */
	public static String getUUID(Context c) {
		String uuid = prefs(c).getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs(c).edit().putString(KEY_UUID, uuid).apply();
		}
		return uuid;
	}

	/** The logged-in user's "uid", "phone" and "gender"; each is "none" if nobody is logged in. */
	public static Map<String, Object> getUserMsg(Context c) {
		SharedPreferences sp = prefs(c);
		Map<String, Object> user = new HashMap<String, Object>();
		user.put(KEY_UID, sp.getString(KEY_UID, NONE));
		user.put(KEY_PHONE, sp.getString(KEY_PHONE, NONE));
		user.put(KEY_GENDER, sp.getString(KEY_GENDER, NONE));
		return user;
	}

	/** Stores the logged-in user from its "uid", "phone" and "gender". */
	public static void setUserMsgCp(Context c, Map<String, Object> user) {
		prefs(c).edit()
				.putString(KEY_UID, String.valueOf(user.get(KEY_UID)))
				.putString(KEY_PHONE, String.valueOf(user.get(KEY_PHONE)))
				.putString(KEY_GENDER, String.valueOf(user.get(KEY_GENDER)))
				.apply();
	}

	/** Logs the user out. */
	public static void delUserMsg(Context c) {
		prefs(c).edit().remove(KEY_UID).remove(KEY_PHONE).remove(KEY_GENDER).apply();
	}

	/** The kept category JSON; "" if none. */
	public static String getLeftData(Context c) {
		return prefs(c).getString(KEY_LEFT, "");
	}

	public static void setLeftData(Context c, String json) {
		prefs(c).edit().putString(KEY_LEFT, json).apply();
	}

	/** The kept carousel JSON; "" if none. */
	public static String getImageData(Context c) {
		return prefs(c).getString(KEY_IMAGE, "");
	}

	public static void setImageData(Context c, String json) {
		prefs(c).edit().putString(KEY_IMAGE, json).apply();
	}

	/** Whether phone is a mainland mobile number: 11 digits, 1 then 3 to 9. */
	public static boolean isMobileNo(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * How long ago dateline (Unix seconds) was: 刚刚, N分钟前, N小时前, N天前, and from 30 days on
	 * the date as yyyy-MM-dd.
	 */
	public static String getStandardDate(String dateline) {
		long seconds = Long.parseLong(dateline);
		long ago = System.currentTimeMillis() / 1000 - seconds;
		if (ago < 60) {
			return "刚刚";
		} else if (ago < 3600) {
			return ago / 60 + "分钟前";
		} else if (ago < 86400) {
			return ago / 3600 + "小时前";
		} else if (ago < 30 * 86400) {
			return ago / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
	}

	public static int getScreenWidth(Context c) {
		return c.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context c) {
		return c.getResources().getDisplayMetrics().heightPixels;
	}

	/** Opens url in the app's web-page screen, with empty "nid", "title" and "summary". */
	public static void interiorUrl(String url, Context c) {
		Intent intent = new Intent(c, DetailsActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("nid", "");
		intent.putExtra("title", "");
		intent.putExtra("summary", "");
		start(c, intent);
	}

	/** Opens url in the system browser. */
	public static void exteriorUrl(String url, Context c) {
		start(c, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Opens the SMS app with number and body filled in. */
	public static void sendSmsWithBody(Context c, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		start(c, intent);
	}

	private static void start(Context c, Intent intent) {
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	public static boolean isShowAdver() {
		return SHOW_ADVER;
	}

	/** The application's meta-data value for key; "" if none. */
	@SuppressWarnings("deprecation")
	public static String getAppMetaData(Context c, String key) {
		try {
			Bundle metaData = c.getPackageManager().getApplicationInfo(c.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
