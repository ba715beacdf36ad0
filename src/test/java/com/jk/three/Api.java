package com.jk.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jk.three.adapter.HeaderGridView;
import com.jk.three.http.HttpConfig;
import com.jk.three.ui.HomeActivity;
import com.jk.three.ui.LaunchActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in server for a test, reached through the proxy setting, and drives the app. */
public class Api extends ExternalResource {
	private HttpServer server;

	@Override
	protected void before() throws Throwable {
		server = NewsServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	/** Idles the main looper until cond holds (answers arrive from background threads). */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(0);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets delayed tasks of the main looper run (pull refreshes wait 1.5 to 3 seconds). */
	public static void later(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next activity that the app starts. */
	public static Intent started() {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = nextIntent()) != null);
		return intent[0];
	}

	/** Checks that the app started type next, and gives its intent. */
	public static Intent opened(Class<?> type) {
		Intent intent = started();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the activity that the app started last, as the system would. */
	public static <T extends Activity> T next(Class<T> type) {
		return Robolectric.buildActivity(type, opened(type)).setup().visible().get();
	}

	private static View view(Object in, int id) {
		return in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
	}

	public static void click(Object in, int id) {
		view(in, id).performClick();
	}

	public static String text(Object in, int id) {
		return ((TextView) view(in, id)).getText().toString();
	}

	public static void type(Object in, int id, String text) {
		((TextView) view(in, id)).setText(text);
	}

	/** The server's answer to an API query, asked directly (for a test's own setup). */
	public static String call(String query) throws IOException {
		try (InputStream in = new URL(HttpConfig.HTTP_IP + "?debug=1&action=" + query).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Registers a user on the server, with the code that its debug answer gives. */
	public static void register(String phone, String pwd, String gender) throws IOException {
		String code = call("sendcode&phone=" + phone).replaceAll(".*(\\d{6}).*", "$1");
		call("adduser&phone=" + phone + "&pwd=" + pwd + "&confpwd=" + pwd + "&gender=" + gender + "&code=" + code);
	}

	/** Starts the app from its launcher and waits until Home shows page 1 of its news. */
	public static HomeActivity home() {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		HomeActivity home = next(HomeActivity.class);
		waitFor(() -> grid(home).getCount() > 2);
		return home;
	}

	public static HeaderGridView grid(Activity home) {
		return (HeaderGridView) home.findViewById(R.id.home_cpmsg_lv);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A finger drag by dy pixels across v. */
	public static void drag(View v, float x, float fromY, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, fromY + dy, 0));
	}
}
