/*
 * Checks helper rules directly: JSON field reads, the mobile number shape, relative dates,
 * HeaderGridView's position arithmetic, and the carousel's wrap between its end copies. The last
 * test starts the app through Api.home against the server of the Api rule; the others call the
 * helpers alone.
 */
package com.jk.three;

import static com.jk.three.utils.CommonTools.getStandardDate;
import static com.jk.three.utils.CommonTools.isMobileNo;
import static com.jk.three.utils.JsonUtil.getJsonArray;
import static com.jk.three.utils.JsonUtil.getStateCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.jk.three.adapter.HeaderGridView;
import com.jk.three.ui.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Rule
	public Api api = new Api();

	@Test
	public void jsonUtilReadsObjectsAndGivesEmptyOtherwise() {
		// getStateCode gives a plain field as its text and an object field as its JSON. It gives
		// an empty string for a missing field, empty input or non-JSON text. getJsonArray gives
		// null instead when the field is not an array or the text is not JSON.
		assertEquals("0", getStateCode("{\"code\":\"0\"}", "code"));
		assertEquals("{\"uid\":\"1\"}", getStateCode("{\"data\":{\"uid\":\"1\"}}", "data"));
		assertEquals("", getStateCode("{\"code\":\"0\"}", "msg"));
		assertEquals("", getStateCode("", "code"));
		assertEquals("", getStateCode("<html>", "code"));
		assertEquals(2, getJsonArray("{\"result\":[1,2]}", "result").length());
		assertNull(getJsonArray("{\"result\":\"x\"}", "result"));
		assertNull(getJsonArray("not json", "result"));
	}

	@Test
	public void mobileNumbers() {
		// These accept 11 digits starting 13 or 19. They refuse second digit 2, first digit 2, 10
		// or 12 digits, and a letter.
		assertTrue(isMobileNo("13812345678"));
		assertTrue(isMobileNo("19912345678"));
		assertFalse(isMobileNo("12812345678"));
		assertFalse(isMobileNo("23812345678"));
		assertFalse(isMobileNo("1381234567"));
		assertFalse(isMobileNo("138123456789"));
		assertFalse(isMobileNo("1381234567a"));
	}

	@Test
	public void datesByAge() {
		// Times are in epoch seconds. Each case sits inside its bracket with a margin (30 s, 150
		// s, three hours plus 100 s, 29 days plus 100 s), so a clock tick during the test cannot
		// move it. At 31 days the plain date is given, formatted in the default time zone.
		long now = System.currentTimeMillis() / 1000;
		assertEquals("刚刚", getStandardDate("" + (now - 30)));
		assertEquals("2分钟前", getStandardDate("" + (now - 150)));
		assertEquals("3小时前", getStandardDate("" + (now - 3 * 3600 - 100)));
		assertEquals("29天前", getStandardDate("" + (now - 29 * 86400 - 100)));
		long old = now - 31 * 86400;
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old * 1000)), getStandardDate("" + old));
	}

	@Test
	public void headerGridViewOffsetsItemsByColumns() {
		// With two columns, one header takes a full row. Positions 0 and 1 are disabled, items
		// start at 2, the count is 2 plus 2, and an item added to the wrapped adapter later shows
		// through as position 4.
		HeaderGridView grid = new HeaderGridView(RuntimeEnvironment.getApplication(), null);
		grid.setNumColumns(2);
		grid.addHeaderView(new View(RuntimeEnvironment.getApplication()));
		ArrayAdapter<String> items = new ArrayAdapter<>(RuntimeEnvironment.getApplication(), 0,
				new ArrayList<>(Arrays.asList("a", "b")));
		grid.setAdapter(items);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(4, adapter.getCount());
		assertFalse(adapter.isEnabled(0) || adapter.isEnabled(1));
		assertTrue(adapter.isEnabled(2));
		assertEquals("a", adapter.getItem(2));
		items.add("c");
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("c", grid.getAdapter().getItem(4));
	}

	@Test
	public void carouselMovesOnFromEitherTwin() {
		HomeActivity home = Api.home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.cycle_view_pager);
		assertEquals(5, pager.getAdapter().getCount());
		// The pager starts on item 1. A smooth move to 4, the end copy, settles on 1, and a move
		// to 0 settles on 3. later(700) lets the scroll and the jump finish.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(4, true);
		Api.later(700);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0, true);
		Api.later(700);
		assertEquals(3, pager.getCurrentItem());
	}
}
