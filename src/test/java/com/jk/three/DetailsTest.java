/*
 * Drives the news details screen, comment posting and the comment list against the server that the
 * Api rule starts for each test, checking what the app starts, shows and sends. The details test
 * reaches its screen from Home; the other tests build an activity directly with an nid extra
 * through open. Started intents are read through Api.opened, which waits for replies that arrive
 * on background threads. U and T are the expected page address and title of news 1, and wx checks
 * each recorded share request against them.
 */
package com.jk.three;

import static com.jk.three.Api.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;
import com.jk.three.ui.*;
import com.jk.three.utils.CommonTools;
import com.tencent.mm.sdk.modelmsg.*;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
	@Rule
	public Api api = new Api();

	/**
	 * Both the share message and the SMS body are built from this address and title.
	 */
	static final String U = "http://api.newsfeed.example/news/1.html", T = "城市地铁新线今日开通运营";
	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds c with only an nid extra, skipping Home, and takes it through setup and visible so
	 * that its views can be clicked and checked for being shown.
	 */
	static <A extends Activity> A open(Class<A> c, String nid) {
		return Robolectric.buildActivity(c, new Intent().putExtra("nid", nid)).setup().visible().get();
	}

	/**
	 * Api.opened checks only the class; this also requires the same nid, so a screen opened for
	 * the wrong news fails.
	 */
	static void opened(Class<?> c, String nid) {
		assertEquals(nid, Api.opened(c).getStringExtra("nid"));
	}

	/**
	 * Clicks one share entry and reads the request the share library recorded last; scene tells
	 * chat from timeline, and the title, description and page address must all be those of news 1.
	 */
	static void wx(View pop, int id, int scene) {
		click(pop, id);
		SendMessageToWX.Req r = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(scene, r.scene);
		assertEquals(T, r.message.title);
		assertEquals("新线全长三十公里，沿线设站二十座，早晚高峰加密班次。", r.message.description);
		assertEquals(U, ((WXWebpageObject) r.message.mediaObject).webpageUrl);
	}

	@Test // 7: a news item opens its page, its comments and the share popup
	public void details() {
		HomeActivity h = home();
		// Position 2 is the first news item after the grid's header positions. A tap may start the
		// ad screen instead, so nextIntent drops that intent and the loop taps again until some
		// other screen is started.
		do {
			grid(h).performItemClick(null, 2, 2);
			waitFor(() -> app().peekNextStartedActivity() != null);
		} while (app().peekNextStartedActivity().getComponent().getClassName().endsWith("AdvertiseActivity")
				&& nextIntent() != null);
		DetailsActivity d = next(DetailsActivity.class);
		assertEquals(U, shadowOf((WebView) d.findViewById(R.id.web_html)).getLastLoadedUrl());
		click(d, R.id.tv_right);
		opened(CommentListActivity.class, "1");
		click(d, R.id.details_comments);
		opened(CommentsActivity.class, "1");
		// lastReq is static, so it is cleared first; otherwise a click that sends nothing could
		// pass on a request left from earlier.
		WXAPIFactory.lastReq = null;
		click(d, R.id.details_share);
		// The share panel is a PopupWindow rather than a dialog, so it is found as the
		// application's latest popup.
		PopupWindow p = app().getLatestPopupWindow();
		View v = p.getContentView();
		wx(v, R.id.share_rl_wechat, SendMessageToWX.Req.WXSceneSession);
		wx(v, R.id.share_rl_wechatments, SendMessageToWX.Req.WXSceneTimeline);
		click(v, R.id.share_rl_message);
		Intent i = nextIntent();
		// The SMS entry starts ACTION_SENDTO to an empty smsto: address, with the address followed
		// directly by the title as its body; joining all three into one string shows every part in
		// one failure message.
		assertEquals(Intent.ACTION_SENDTO + " smsto: " + U + T, i.getAction() + " " + i.getData() + " " + i.getStringExtra("sms_body"));
		// The share entries leave the popup open; share_qx is what dismisses it.
		assertTrue(p.isShowing());
		click(v, R.id.share_qx);
		assertFalse(p.isShowing());
	}

	/**
	 * Types s for news 2, checks that the counter shows its length, and submits. Only an accepted
	 * comment needs waiting, because the screen finishes after the server replies; a refused one
	 * toasts at once and stays open.
	 */
	static void post(String s, boolean ok) {
		CommentsActivity c = open(CommentsActivity.class, "2");
		type(c, R.id.comments_comt, s);
		assertEquals(s.length() + "", text(c, R.id.tv_min_num));
		click(c, R.id.rl_comm_sub);
		if (ok) waitFor(c::isFinishing);
		assertEquals(ok ? "评论成功" : "请填写内容", toast());
		assertEquals(ok, c.isFinishing());
	}

	@Test // 8: a comment posts as a guest or as the user, blank ones are refused
	public void comment() throws Exception {
		// A whitespace-only comment counts as blank.
		post("  ", false);
		post("a", true);
		// Registers 139 on the server and stores it locally as the logged-in user, so the next
		// comment goes out under that phone.
		register("139", "1", "1");
		CommonTools.setUserMsgCp(RuntimeEnvironment.getApplication(), Map.of("uid", "1", "phone", "139", "gender", "1"));
		post("bc", true);
		// Newest first: position 0 is bc from 139, and position 1 is the earlier guest comment a.
		ListView l = list("2").findViewById(R.id.comm_lv);
		View r = l.getAdapter().getView(0, null, l);
		assertEquals("bc 139", text(r, R.id.comment_message) + " " + text(r, R.id.comment_username));
		r = l.getAdapter().getView(1, null, l);
		assertEquals("a 游客", text(r, R.id.comment_message) + " " + text(r, R.id.comment_username));
	}

	static CommentListActivity list(String nid) {
		CommentListActivity a = open(CommentListActivity.class, nid);
		// Done once the first page has answered either way: the empty background or the
		// pull-refresh list shows.
		waitFor(() -> a.findViewById(R.id.lvbg).isShown() || a.findViewById(R.id.main_pull_refresh_view).isShown());
		return a;
	}

	@Test // 9: comment list pages, pulls up for more and down to reload
	public void commentList() {
		// News 2 has no comments in a fresh server, so its empty background shows.
		assertTrue(list("2").findViewById(R.id.lvbg).isShown());
		CommentListActivity a = list("1");
		ListView l = a.findViewById(R.id.comm_lv);
		View p = a.findViewById(R.id.main_pull_refresh_view);
		// Page 1 holds 10. Dragging up from the last row adds page 2, making 12, and dragging down
		// from the top reloads page 1, back to 10. later(100) lets the selection settle before
		// each drag, later(1500) runs the delayed load, and waitFor covers the reply.
		assertEquals(10, l.getCount());
		l.setSelection(9);
		later(100);
		drag(p, 100, 400, -300);
		later(1500);
		waitFor(() -> l.getCount() == 12);
		l.setSelection(0);
		later(100);
		drag(p, 100, 100, 300);
		later(1500);
		waitFor(() -> l.getCount() == 10);
		click(a, R.id.comm_comments);
		opened(CommentsActivity.class, "1");
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		open(CommentListActivity.class, "1");
		// Even when the request fails, the loading dialog must end up dismissed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
