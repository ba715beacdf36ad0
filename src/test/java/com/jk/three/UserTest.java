/*
 * Covers sign-up, log-in, password reset, profile with log-out, and the channel shown by a test
 * screen, against the server that the Api rule starts. Screens are built directly or reached from
 * Home's head image. Forms are filled with type and submitted with click, and results are read
 * from toasts, started intents and the resource behind each image. Codes are taken from the toast
 * shown after asking for one. Each flow that submits a password ends by checking that no log
 * message contains it.
 */
package com.jk.three;

import static com.jk.three.Api.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ImageView;
import com.jk.three.ui.*;
import com.jk.three.utils.CommonTools;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserTest {
	@Rule
	public Api api = new Api();
	/**
	 * The phone has the accepted mobile shape. The password has six characters, which the sign-up
	 * form demands at least.
	 */
	static final String PHONE = "13800138000", PWD = "secret1";

	static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	static String code() {
		// The "" + turns a null toast into "null", so startsWith cannot throw. The six digits
		// after the full-width colon are kept.
		waitFor(() -> ("" + toast()).startsWith("验证码已发送："));
		return toast().replaceAll(".*：(\\d{6}).*", "$1");
	}

	static void toastIs(String m) {
		waitFor(() -> m.equals(toast()));
	}

	static int img(Activity a, int id) {
		// Gives the resource id the drawable was made from, so images are compared by resource.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Passwords go in request bodies, so no log line (the request addresses among them) holds one. */
	static void notLogged(String... pwds) {
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			for (String p : pwds)
				assertFalse(l.msg, l.msg.contains(p));
	}

	/**
	 * Pausing and then resuming makes Home show the head image for the user stored at that moment.
	 */
	static void resume(Activity a) {
		Instrumentation i = new Instrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
	}

	static void submitLogin(Activity q, String w) {
		type(q, R.id.ed_login_phone, PHONE);
		type(q, R.id.ed_login_pwd, w);
		click(q, R.id.rl_login_sub);
	}

	/**
	 * Opens the menu, checks that the guest head image shows, and taps it; without a user that
	 * opens QuickLoginActivity.
	 */
	static QuickLoginActivity login(HomeActivity h) {
		click(h, R.id.tv_left);
		assertEquals(R.drawable.head, img(h, R.id.user_head_img));
		click(h, R.id.user_head_img);
		return next(QuickLoginActivity.class);
	}

	// Sign-up: form checks, code and countdown, gender images, server refusal, success.
	@Test
	public void signUp() {
		QickRegiesActivity a = start(QickRegiesActivity.class);
		// assertEquals reads the toast right away, so these refusals need no server reply. toastIs
		// waits, because its toasts follow replies on background threads.
		click(a, R.id.reg_get_code);
		assertEquals(a.getString(R.string.regist_phone), toast());
		type(a, R.id.ed_reg_phone, "138001");
		click(a, R.id.reg_get_code);
		assertEquals(a.getString(R.string.regist_phone_format), toast());
		// Choosing a gender shows that image's ok drawable and puts the other back to its plain
		// one.
		click(a, R.id.iv_reg_girl);
		assertEquals(R.drawable.boy, img(a, R.id.iv_reg_boy));
		assertEquals(R.drawable.okgril, img(a, R.id.iv_reg_girl));
		click(a, R.id.iv_reg_boy);
		assertEquals(R.drawable.okboy, img(a, R.id.iv_reg_boy));
		assertEquals(R.drawable.gril, img(a, R.id.iv_reg_girl));
		click(a, R.id.rl_reg_sub);
		assertEquals("请正确填写哦~", toast());
		type(a, R.id.ed_reg_phone, PHONE);
		type(a, R.id.ed_reg_sms, "0");
		type(a, R.id.ed_reg_pwd, "12345");
		type(a, R.id.ed_reg_pwd_is, "12345");
		// A well-formed form is refused because no code was sent to this number yet.
		click(a, R.id.rl_reg_sub);
		assertEquals("此号码未获得验证码", toast());
		click(a, R.id.reg_get_code);
		String k = code();
		// One second after asking, the button counts down, here to 59.
		later(1000);
		assertEquals("59秒后可重发", text(a, R.id.reg_get_code));
		// The five-character password is refused first, then the wrong code 0. The real code then
		// succeeds and opens Home.
		click(a, R.id.rl_reg_sub);
		assertEquals("密码最少为6位", toast());
		type(a, R.id.ed_reg_pwd, PWD);
		type(a, R.id.ed_reg_pwd_is, PWD);
		click(a, R.id.rl_reg_sub);
		toastIs("验证码错误");
		type(a, R.id.ed_reg_sms, k);
		click(a, R.id.rl_reg_sub);
		toastIs("注册成功");
		opened(HomeActivity.class);
		notLogged(PWD);
	}

	// Log-in from Home's head image: links, wrong password, stored user, head gender image.
	@Test
	public void logIn() throws Exception {
		// Registered directly with gender 1, so the form has an account to match.
		register(PHONE, PWD, "1");
		HomeActivity h = home();
		QuickLoginActivity q = login(h);
		click(q, R.id.tv_right);
		opened(QickRegiesActivity.class);
		click(q, R.id.gopassword);
		opened(IsPhoneActivity.class);
		submitLogin(q, "wrong1");
		toastIs("手机号或密码错误");
		submitLogin(q, PWD);
		waitFor(q::isFinishing);
		notLogged(PWD, "wrong1");
		// The stored user holds the phone, and after resume Home's head shows nb, the image for
		// gender 1.
		assertEquals(PHONE, CommonTools.getUserMsg(h).get("phone"));
		resume(h);
		assertEquals(R.drawable.nb, img(h, R.id.user_head_img));
	}

	// Reset: code checks, new password, which then logs in.
	@Test
	public void resetPassword() throws Exception {
		register(PHONE, PWD, "1");
		IsPhoneActivity a = start(IsPhoneActivity.class);
		type(a, R.id.is_phone, PHONE);
		click(a, R.id.is_phone_code);
		String k = code();
		// An empty code and a wrong one are refused; the right one opens the new-password screen,
		// and that password then logs in.
		click(a, R.id.is_phone_next);
		toastIs("未填写验证码");
		type(a, R.id.is_phone_sms, "0");
		click(a, R.id.is_phone_next);
		toastIs("验证码错误");
		type(a, R.id.is_phone_sms, k);
		click(a, R.id.is_phone_next);
		IsNewPwdActivity n = next(IsNewPwdActivity.class);
		type(n, R.id.is_new_pwd, "newpw1");
		type(n, R.id.is_new_pwd_is, "newpw1");
		click(n, R.id.is_newpwd_next);
		toastIs("修改成功");
		QuickLoginActivity q = start(QuickLoginActivity.class);
		submitLogin(q, "newpw1");
		waitFor(q::isFinishing);
		notLogged("newpw1");
	}

	// Profile via the head image when logged in: phone, gender, log-out.
	@Test
	public void profile() throws Exception {
		// Gender 2 this time, so head and profile show ng. When logged in, the head image opens
		// the profile, and exit_sub logs out, bringing back the guest head.
		register(PHONE, PWD, "2");
		HomeActivity h = home();
		QuickLoginActivity q = login(h);
		submitLogin(q, PWD);
		waitFor(q::isFinishing);
		resume(h);
		assertEquals(R.drawable.ng, img(h, R.id.user_head_img));
		click(h, R.id.user_head_img);
		ExitActivity e = next(ExitActivity.class);
		assertEquals("用户名：" + PHONE, text(e, R.id.exit_userphone));
		assertEquals(R.drawable.ng, img(e, R.id.exit_usergander));
		click(e, R.id.exit_sub);
		assertTrue(e.isFinishing());
		resume(h);
		assertEquals(R.drawable.head, img(h, R.id.user_head_img));
	}

	// The channel from the manifest's meta-data.
	@Test
	public void channel() {
		assertEquals("友盟渠道ID：local", text(start(TestAAActivity.class), R.id.test));
	}
}
