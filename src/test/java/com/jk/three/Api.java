package com.jk.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jk.three.adapter.HeaderGridView;
import com.jk.three.ui.HomeActivity;
import com.jk.three.ui.LaunchActivity;
import com.sun.net.httpserver.HttpServer;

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

	/** Opens the activity that the app started last, as the system would. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = nextIntent()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().visible().get();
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
