package com.jk.three;

import static org.junit.Assert.assertEquals;

import com.jk.three.ui.HomeActivity;
import com.jk.three.view.PullToRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public Api api = new Api();

	@Test
	public void homeListPages() {
		HomeActivity home = Api.home();
		assertEquals(12, Api.grid(home).getCount());
		PullToRefreshView pull = (PullToRefreshView) home.findViewById(R.id.main_pull_refresh_view);
		Api.grid(home).setSelection(11);
		Api.later(100);
		System.out.println("last visible " + Api.grid(home).getLastVisiblePosition());
		Api.drag(pull, 100, 400, -300);
		Api.later(3000);
		Api.waitFor(() -> Api.grid(home).getCount() == 15);
	}
}
