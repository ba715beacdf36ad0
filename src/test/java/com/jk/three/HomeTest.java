/*
 * Exercises the home screen: start from the launcher, the carousel, the news grid with paging and
 * pull refresh, the category menu with its login-only parts, search, the ad screen and the back
 * press. Each test acts through clicks, drags and menu picks, then waits on the grid count or a
 * toast, because replies come in on background threads. The grid counts two header positions, so
 * 12 means ten news items and position 2 is the first of them.
 */
package com.jk.three;

import static com.jk.three.Api.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import com.jk.three.adapter.HeaderGridView;
import com.jk.three.ui.*;
import com.jk.three.utils.CommonTools;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public Api api = new Api();

	/**
	 * Reads one field of the map behind grid position p, where positions include the header.
	 */
	static Object item(HeaderGridView g, int p, String k) {
		return ((Map<?, ?>) g.getItemAtPosition(p)).get(k);
	}

	/**
	 * The short name is relative to the package, for example .ui.DetailsActivity.
	 */
	static String cls(Intent i) {
		return i.getComponent().getShortClassName();
	}

	/**
	 * A negative dy drags up from y 400 to load more, and a positive dy drags down to refresh.
	 * With scroll set, the grid first jumps to its last or first row, since a pull up without it
	 * loads nothing. later(3000) covers the longest refresh delay before the caller waits for the
	 * reply.
	 */
	static void pull(HomeActivity h, int dy, boolean scroll) {
		HeaderGridView g = grid(h);
		if (scroll)
			g.setSelection(dy < 0 ? g.getCount() - 1 : 0);
		later(100);
		drag(h.findViewById(R.id.main_pull_refresh_view), 100, 400, dy);
		later(3000);
	}

	/**
	 * The search screen finishes with a result, but Robolectric does not hand it back on its own.
	 * receiveResult therefore delivers the screen's intent, result code and data to Home.
	 */
	static void seek(HomeActivity h, String w) {
		click(h, R.id.tv_rightimg);
		SeekActivity s = next(SeekActivity.class);
		type(s, R.id.seek_text, w);
		click(s, R.id.seek_btn);
		assertTrue(s.isFinishing());
		shadowOf(h).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	// jobs 1, 6, 2, 14: launcher, carousel, paging and refresh, back press
	@Test
	public void startCarouselListBack() {
		// The launcher keeps menu and carousel data for Home, opens it and finishes.
		ActivityController<LaunchActivity> l = Robolectric.buildActivity(LaunchActivity.class).setup();
		HomeActivity h = next(HomeActivity.class);
		assertTrue(l.get().isFinishing());
		assertTrue(CommonTools.getLeftData(h).contains("会员专区"));
		assertTrue(CommonTools.getImageData(h).contains("news/14.html"));
		HeaderGridView g = grid(h);
		waitFor(() -> g.getCount() == 12);
		assertEquals("城市地铁新线今日开通运营", item(g, 2, "title"));

		// The same child 0 is clicked twice and opens different targets, following the current
		// item. Item 1 opens news 2 in DetailsActivity; after later(2000) the timed step reaches
		// item 2, whose target is a web address opened with ACTION_VIEW.
		ViewPager v = (ViewPager) h.findViewById(R.id.cycle_view_pager);
		assertEquals(5, v.getAdapter().getCount());
		v.getChildAt(0).performClick();
		Intent i = started();
		assertEquals(".ui.DetailsActivity", cls(i));
		assertEquals("http://api.newsfeed.example/news/2.html", i.getStringExtra("url"));
		later(2000);
		assertEquals(2, v.getCurrentItem());
		v.getChildAt(0).performClick();
		i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://www.example.com/", i.getDataString());

		// Without scrolling to the end the count stays 12. With scrolling, page 2 adds three items
		// to make 15. A third pull finds none, toasts and keeps 15, and the pull down reloads page
		// 1, back to 12.
		pull(h, -300, false);
		assertEquals(12, g.getCount());
		pull(h, -300, true);
		waitFor(() -> g.getCount() == 15);
		assertEquals("冬季旅游线路推荐", item(g, 14, "title"));
		pull(h, -300, true);
		waitFor(() -> "今天没有啦~".equals(toast()));
		assertEquals(15, g.getCount());
		pull(h, 300, true);
		waitFor(() -> g.getCount() == 12);

		// A single back press only warns with a toast; Home must stay open.
		h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(h.isFinishing());
	}

	// job 3: category menu, login-only categories and news
	@Test
	public void categoryMenu() {
		HomeActivity h = home();
		HeaderGridView g = grid(h);
		ListView m = (ListView) h.findViewById(R.id.left_menu_lv);
		click(h, R.id.tv_left);
		assertTrue(m.isShown());
		assertEquals(3, m.getCount());
		// Category 1 replaces the grid with its own news, and the menu closes after the pick.
		m.performItemClick(null, 1, 1);
		waitFor(() -> "新款折叠屏手机正式发布".equals(item(g, 2, "title")));
		assertFalse(m.isShown());
		// Without a user, this item shows a dialog instead of opening, and closing the dialog
		// starts nothing.
		g.performItemClick(null, 4, 4);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		click(d, R.id.dialog_close);
		assertFalse(d.isShowing());
		assertNull(nextIntent());

		View w = h.getWindow().getDecorView();
		// Actions 0, 2 and 1 are down, move and up. Going down at x 5 lies within the menu's
		// left-edge margin, and the move to x 150 passes the touch slop, so the menu opens.
		for (int a : new int[] {0, 2, 1})
			w.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == 0 ? 5 : 150, 300, 0));
		assertTrue(m.isShown());
		// Category 2 needs a login. Its dialog's go-login button opens QuickLoginActivity and
		// closes the dialog, while the grid keeps the earlier news, whose first item has nid 14.
		m.performItemClick(null, 2, 2);
		d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		click(d, R.id.dialog_gologin);
		next(QuickLoginActivity.class);
		assertFalse(d.isShowing());
		assertEquals("14", item(g, 2, "nid"));

		// With a user stored, the same pick loads category 2, whose first item has nid 27.
		CommonTools.setUserMsgCp(h, Map.of("uid", "1", "phone", "13800000000", "gender", "1"));
		m.performItemClick(null, 2, 2);
		waitFor(() -> "27".equals(item(g, 2, "nid")));
	}

	// job 4: search, its paging, no match and retry
	@Test
	public void search() {
		HomeActivity h = home();
		HeaderGridView g = grid(h);
		seek(h, "手机");
		// Nine positions means seven results, fewer than a page, so the pull up that follows finds
		// no more.
		waitFor(() -> g.getCount() == 9);
		assertEquals("新款折叠屏手机正式发布", item(g, 2, "title"));
		pull(h, -300, true);
		waitFor(() -> "今天没有啦~".equals(toast()));
		assertEquals(9, g.getCount());
		((ListView) h.findViewById(R.id.left_menu_lv)).performItemClick(null, 1, 1);
		waitFor(() -> g.getCount() == 12);
		pull(h, -300, true);
		waitFor(() -> g.getCount() == 15);

		seek(h, "火星");
		// A query with no match shows home_istext over a grid holding only the header positions.
		// home_btn_pull hides the notice and reloads the default news, and paging then works
		// again.
		View r = h.findViewById(R.id.home_istext);
		waitFor(() -> r.isShown());
		assertEquals(2, g.getCount());
		click(h, R.id.home_btn_pull);
		assertFalse(r.isShown());
		waitFor(() -> g.getCount() == 12);
		pull(h, -300, true);
		waitFor(() -> g.getCount() == 15);
	}

	// Home opened before the launcher kept any carousel data
	@Test
	public void homeWithoutCarouselData() {
		// Built with no launcher run first, so Home has to fill its grid without stored carousel
		// data.
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> grid(h).getCount() == 12);
	}

	// job 5: news taps open details, every fourth the ad; the ad's buttons and refresh
	@Test
	public void openNewsAndAd() {
		HomeActivity h = home();
		HeaderGridView g = grid(h);
		Intent i;
		// Taps item 2 until a tap starts the ad screen instead of details.
		do {
			g.performItemClick(null, 2, 2);
			i = started();
		} while (cls(i).endsWith("DetailsActivity"));
		assertEquals(".ui.AdvertiseActivity", cls(i));
		AdvertiseActivity a = Robolectric.buildActivity(AdvertiseActivity.class, i).setup().get();
		click(a, R.id.textView1);
		assertTrue(a.isFinishing());
		// Each of positions 3 to 5 starts details carrying the same four values as its grid map;
		// position 5 carries nid 4.
		for (int p = 3; p < 6; p++) {
			g.performItemClick(null, p, p);
			i = started();
			assertEquals(".ui.DetailsActivity", cls(i));
			for (String k : new String[] {"url", "nid", "title", "summary"})
				assertEquals(item(g, p, k), i.getStringExtra(k));
		}
		assertEquals("4", i.getStringExtra("nid"));
		// This is the fourth tap since the ad, so it starts the ad again. Its image then opens
		// details with the ad's url.
		g.performItemClick(null, 2, 2);
		a = next(AdvertiseActivity.class);
		click(a, R.id.adver_img);
		i = started();
		assertEquals(".ui.DetailsActivity", cls(i));
		assertEquals("http://www.example.com/", i.getStringExtra("url"));

		// With type 2, a tap on the image opens url u as intent data. After getAdverData asks the
		// server again, the image is tapped until a tap starts an intent without data, which is
		// details with the server's url.
		a = Robolectric.buildActivity(AdvertiseActivity.class,
				new Intent().putExtra("url", "u").putExtra("img", "").putExtra("type", "2")).setup().get();
		View im = a.findViewById(R.id.adver_img);
		im.performClick();
		assertEquals("u", started().getDataString());
		a.getAdverData();
		Intent[] x = {null};
		waitFor(() -> {
			im.performClick();
			return (x[0] = nextIntent()).getData() == null;
		});
		assertEquals("http://www.example.com/", x[0].getStringExtra("url"));
	}
}
