package com.jk.three;

import static com.jk.three.Api.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ImageView;
import android.widget.TextView;
import com.jk.three.http.HttpConfig;
import com.jk.three.ui.*;
import com.jk.three.utils.CommonTools;
import java.net.URL;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {
	@Rule
	public Api api = new Api();
	static final String P = "13800138000", W = "secret1";

	static String get(String q) throws Exception {
		return new String(new URL(HttpConfig.HTTP_IP + "?debug=1&action=" + q).openStream().readAllBytes(), "UTF-8");
	}

	static String code(String s) {
		return s.replaceAll(".*：(\\d{6}).*", "$1");
	}

	static void reg(String g) throws Exception {
		String k = code(get("sendcode&phone=" + P));
		get("adduser&phone=" + P + "&pwd=" + W + "&confpwd=" + W + "&gender=" + g + "&code=" + k);
	}

	static <T extends Activity> T s(Class<T> k) {
		return Robolectric.buildActivity(k).setup().get();
	}

	static void t(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String t(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void c(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String code() {
		waitFor(() -> ("" + toast()).startsWith("验证码已发送："));
		return code(toast());
	}

	static void w(String m) {
		waitFor(() -> m.equals(toast()));
	}

	static int img(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void opened(Class<?> k) {
		assertEquals(k.getName(), nextIntent().getComponent().getClassName());
	}

	static void resume(Activity a) {
		Instrumentation i = new Instrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
	}

	static void in(Activity q, String w) {
		t(q, R.id.ed_login_phone, P);
		t(q, R.id.ed_login_pwd, w);
		c(q, R.id.rl_login_sub);
	}

	static QuickLoginActivity login(HomeActivity h) {
		c(h, R.id.tv_left);
		assertEquals(R.drawable.head, img(h, R.id.user_head_img));
		c(h, R.id.user_head_img);
		return next(QuickLoginActivity.class);
	}

	// Sign-up: form checks, code and countdown, gender images, server refusal, success.
	@Test
	public void signUp() {
		QickRegiesActivity a = s(QickRegiesActivity.class);
		c(a, R.id.reg_get_code);
		assertEquals(a.getString(R.string.regist_phone), toast());
		t(a, R.id.ed_reg_phone, "138001");
		c(a, R.id.reg_get_code);
		assertEquals(a.getString(R.string.regist_phone_format), toast());
		c(a, R.id.iv_reg_girl);
		assertEquals(R.drawable.boy, img(a, R.id.iv_reg_boy));
		assertEquals(R.drawable.okgril, img(a, R.id.iv_reg_girl));
		c(a, R.id.iv_reg_boy);
		assertEquals(R.drawable.okboy, img(a, R.id.iv_reg_boy));
		assertEquals(R.drawable.gril, img(a, R.id.iv_reg_girl));
		c(a, R.id.rl_reg_sub);
		assertEquals("请正确填写哦~", toast());
		t(a, R.id.ed_reg_phone, P);
		t(a, R.id.ed_reg_sms, "0");
		t(a, R.id.ed_reg_pwd, "12345");
		t(a, R.id.ed_reg_pwd_is, "12345");
		c(a, R.id.rl_reg_sub);
		assertEquals("此号码未获得验证码", toast());
		c(a, R.id.reg_get_code);
		String k = code();
		later(1000);
		assertEquals("59秒后可重发", t(a, R.id.reg_get_code));
		c(a, R.id.rl_reg_sub);
		assertEquals("密码最少为6位", toast());
		t(a, R.id.ed_reg_pwd, W);
		t(a, R.id.ed_reg_pwd_is, W);
		c(a, R.id.rl_reg_sub);
		w("验证码错误");
		t(a, R.id.ed_reg_sms, k);
		c(a, R.id.rl_reg_sub);
		w("注册成功");
		opened(HomeActivity.class);
	}

	// Log-in from Home's head image: links, wrong password, stored user, head gender image.
	@Test
	public void logIn() throws Exception {
		reg("1");
		HomeActivity h = home();
		QuickLoginActivity q = login(h);
		c(q, R.id.tv_right);
		opened(QickRegiesActivity.class);
		c(q, R.id.gopassword);
		opened(IsPhoneActivity.class);
		in(q, "wrong1");
		w("手机号或密码错误");
		in(q, W);
		waitFor(q::isFinishing);
		assertEquals(P, CommonTools.getUserMsg(h).get("phone"));
		resume(h);
		assertEquals(R.drawable.nb, img(h, R.id.user_head_img));
	}

	// Reset: code checks, new password, which then logs in.
	@Test
	public void resetPassword() throws Exception {
		reg("1");
		IsPhoneActivity a = s(IsPhoneActivity.class);
		t(a, R.id.is_phone, P);
		c(a, R.id.is_phone_code);
		String k = code();
		c(a, R.id.is_phone_next);
		w("未填写验证码");
		t(a, R.id.is_phone_sms, "0");
		c(a, R.id.is_phone_next);
		w("验证码错误");
		t(a, R.id.is_phone_sms, k);
		c(a, R.id.is_phone_next);
		IsNewPwdActivity n = next(IsNewPwdActivity.class);
		t(n, R.id.is_new_pwd, "newpw1");
		t(n, R.id.is_new_pwd_is, "newpw1");
		c(n, R.id.is_newpwd_next);
		w("修改成功");
		QuickLoginActivity q = s(QuickLoginActivity.class);
		in(q, "newpw1");
		waitFor(q::isFinishing);
	}

	// Profile via the head image when logged in: phone, gender, log-out.
	@Test
	public void profile() throws Exception {
		reg("2");
		HomeActivity h = home();
		QuickLoginActivity q = login(h);
		in(q, W);
		waitFor(q::isFinishing);
		resume(h);
		assertEquals(R.drawable.ng, img(h, R.id.user_head_img));
		c(h, R.id.user_head_img);
		ExitActivity e = next(ExitActivity.class);
		assertEquals("用户名：" + P, t(e, R.id.exit_userphone));
		assertEquals(R.drawable.ng, img(e, R.id.exit_usergander));
		c(e, R.id.exit_sub);
		assertTrue(e.isFinishing());
		resume(h);
		assertEquals(R.drawable.head, img(h, R.id.user_head_img));
	}

	// The channel from the manifest's meta-data.
	@Test
	public void channel() {
		assertEquals("友盟渠道ID：local", t(s(TestAAActivity.class), R.id.test));
	}
}
