/*
 * Builds the home screen: a two-column grid of news items, a cycling banner added as the grid's
 * header, and a left sliding menu of categories. The category and banner lists come from locally
 * stored JSON read through CommonTools. The news list is fetched page by page through homeList().
 * That call either replaces homeData (ISHOME) or appends to it (ISREFRESH), while page, categoryid
 * and title record what the next pull-up should load. Grid and menu taps compare the item's
 * is_login flag with the stored uid and show a login dialog when uid is "none". onCreate must run
 * initView before bindListener, and must build the menu before leftMenuList, because each reads
 * views the earlier step sets.
 */
package com.jk.three.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jk.three.R;
import com.jk.three.adapter.CouplesMsgAdapter;
import com.jk.three.adapter.HeaderGridView;
import com.jk.three.adapter.LeftMenuAdapter;
import com.jk.three.http.HttpConfig;
import com.jk.three.utils.CommonTools;
import com.jk.three.utils.JsonUtil;
import com.jk.three.view.BaseActivity;
import com.jk.three.view.PullToRefreshView;
import com.jk.three.viewpage.CycleViewPager;
import com.jk.three.viewpage.ViewFactory;
import com.jk.three.viewpage.bean.ADInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 * 
 * @className:HomeActivity
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * The left sliding menu. It is built in onCreate, read again in onResume to refresh the
	 * avatar, and toggled after a category is chosen or the action bar's left button is pressed.
	 */
	private SlidingMenu menu;
	/**
	 * Shown at the start of onCreate and dismissed by every homeList response, whether it succeeds
	 * or fails.
	 */
	private ProgressDialog dialog;
	private CouplesMsgAdapter cpMsgAdapter;
	private LeftMenuAdapter leftMenuAdapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Empty-result panel. It is made visible when an ISHOME request returns an empty result and
	 * hidden again by the retry button.
	 */
	private LinearLayout RLnull;
	private Button home_btn_pull;
	private ListView left_menu_lv;
	private ImageView user_head_img; // 登陆头像
	private boolean isExit = false;// 是否退出
	private HeaderGridView home_cpmsg_lv;
	/**
	 * Last page requested. A category switch, a header refresh or a search resets it to 1, and
	 * each footer load increments it before the request, so two pull-ups on a fresh category leave
	 * it at 3.
	 */
	private int page = 1; // 当前屏数
	public static final String ISHOME = "loadHome"; // 首页请求唯一控制标记
	public static final String ISREFRESH = "Refresh"; // 更多请求唯一控制标记

	/**
	 * Category used for list requests. leftMenuList sets it to the first menu entry before the
	 * first request in onCreate, and a menu selection changes it later.
	 */
	private String categoryid = "";
	/**
	 * Search term. When it is non-empty, footer loads go to the search endpoint instead of the
	 * category list.
	 */
	private String title = "";
	private LayoutInflater layoutInflater;
	private ImageView iv;
	private View view;// 广告页

	private FinalHttp fh = new FinalHttp();
	// 首页数据
	private List<Map<String, Object>> homeData = new ArrayList<Map<String, Object>>();
	// 首页左侧列表数据
	private List<Map<String, Object>> leftMenuData = new ArrayList<Map<String, Object>>();
	
	/**
	 * Filled from the ad response in getAdverData and passed on as extras to AdvertiseActivity.
	 */
	private String ADVER_URL=""; // 广告的url
	private String ADVER_IMG=""; // 广告的图片
	private String ADVER_TYPE=""; // 广告的类型

	/** 首页轮播图 **/
	private CycleViewPager cycleViewPager;
	private Map<String, Object> map = null;
	/**
	 * Banner image views in the order last entry, all entries, first entry, built in initialize().
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Banner entries parsed from the stored image data. Each one is paired with the views above
	 * and handed to the click listener.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	// 首页轮播图end

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Clicks are handled only while cycling is on. Type "1" opens the link with
			// interiorUrl, a type ending in "2" opens it with exteriorUrl, and any other type does
			// nothing.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				if(info.getType().equals("1")){
					CommonTools.interiorUrl(info.getContent(), HomeActivity.this);
				}else if (info.getType().endsWith("2")) {
					CommonTools.exteriorUrl(info.getContent(), HomeActivity.this);
				}
			}
		}
	};

	/**
	 * A new Dialog is assigned here each time dialogShow() runs.
	 */
	private Dialog dialogLogin;// 未登录弹框提示

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		/** 显示加载 **/
		dialog = new ProgressDialog(this);
		// The dialog stays up until the first homeList response, which is started further down in
		// this method.
		dialog.setMessage("加载中...");
		dialog.show();

		this.initView();
		this.bindListener();

		// 加载左侧菜单
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT); // 设置左侧划动菜单
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); // 从屏幕边缘滑动才出来菜单
		menu.setBehindOffsetRes(R.dimen.activity_menu_winth);// 主菜单出现时页面右侧的留白
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT); // 将整个菜单依附在Activity后面
		menu.setMenu(R.layout.left_menu); // 左侧菜单布局

		// 跳转
		user_head_img = (ImageView) menu.findViewById(R.id.user_head_img);
		// A uid of "none" in the stored user data is treated as logged out. It leads to the quick
		// login page; any other uid leads to ExitActivity.
		user_head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonTools.getUserMsg(HomeActivity.this).get("uid")
						.toString().equals("none")) {
					// 跳转到登陆页、
					Intent intent = new Intent(HomeActivity.this,
							QuickLoginActivity.class);
					startActivity(intent);
				} else {
					// 如果已经登陆，则跳转到个人设置页
					Intent intent = new Intent(HomeActivity.this,
							ExitActivity.class);
					startActivity(intent);
				}
			}
		});

		// 左侧菜单列表
		left_menu_lv = (ListView) menu.findViewById(R.id.left_menu_lv);
		left_menu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entries whose is_login is "1" need a logged-in user. All other entries, and
				// gated ones when logged in, switch the category through leftItemGoNo.
				if (leftMenuData.get(position).get("is_login").toString()
						.equals("1")) {
					if (CommonTools.getUserMsg(HomeActivity.this).get("uid")
							.toString().equals("none")) {
						// 未登录, 弹框提示
						dialogShow();
					}else{
						leftItemGoNo(position);
					}
				} else {
					leftItemGoNo(position);
				}

				
			}
		});
		// 左侧列表数据
		leftMenuList();

		// categoryid already holds the first menu category here, or "" if no menu data could be
		// parsed.
		AjaxParams params = new AjaxParams();
		params.put("page", page + "");
		params.put("categoryid", categoryid);
		// 首页页列表数据(第一次)
		homeList(HttpConfig.HOME_MSG(params, this), ISHOME);

		// Gridview 点击
		home_cpmsg_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has two columns and gets a header view in initialize(), so grid
				// positions run 2 ahead of homeData. Grid position 2 is homeData index 0. The same
				// offset is passed on to homeItemGoNo().
				if (homeData.get(position-2).get("is_login").toString().equals("1")) {
					if (CommonTools.getUserMsg(HomeActivity.this).get("uid")
							.toString().equals("none")) {
						// 未登录, 弹框提示
						dialogShow();
					} else {
						homeItemGoNo(position - 2);
					}
				} else {
					homeItemGoNo(position - 2);
				}

			}

		});
		// Runs last in onCreate. It adds the banner as the grid header even when no banner entries
		// exist, and in that case returns before configuring the pager.
		initialize(); // 首页轮播图--初始化view
	}

	/**
	 * Number of detail pages opened directly since the last ad attempt. homeItemGoNo increments
	 * and resets it.
	 */
	private static int COUNT = 0 ;
	
	// 首页列表跳转
	public void homeItemGoNo(int position) {
		// COUNT is static, so it survives new instances of this activity within the process. The
		// first three taps open the detail page directly (COUNT goes 0 to 3). The fourth tap takes
		// the ad path only if isShowAdver() is true. That path resets COUNT to 0, so every fourth
		// tap reaches this branch.
		if(COUNT>=3&&CommonTools.isShowAdver()){
			// The item is kept in static fields because the ad request is asynchronous. If no ad
			// is shown, openDetails() later opens the detail page from these values.
			Durl = homeData.get(position).get("url").toString();
			Dnid = homeData.get(position).get("nid").toString();
			Dtitle = homeData.get(position).get("title").toString();
			Dsummary = homeData.get(position).get("summary").toString();
			// The ad request either starts AdvertiseActivity or falls back to openDetails(), which
			// uses the fields set just above.
			getAdverData();
			// The reset happens right after the request starts, not when its response arrives.
			COUNT = 0;
		}else{
			Intent intent = new Intent(HomeActivity.this,
					DetailsActivity.class);
			// These four extra keys match the ones in openDetails(), so DetailsActivity receives
			// the same keys from either path.
			intent.putExtra("url", homeData.get(position).get("url")
					.toString());
			intent.putExtra("nid", homeData.get(position).get("nid")
					.toString());
			intent.putExtra("title", homeData.get(position).get("title")
					.toString());
			intent.putExtra("summary", homeData.get(position).get("summary")
					.toString());
			startActivity(intent);
			COUNT++;
		}
	}
	
	/**
	 * They hold the item tapped on the ad path and are overwritten at each such tap. openDetails()
	 * reads them.
	 */
	private static String Durl="";
	private static String Dnid="";
	private static String Dtitle="";
	private static String Dsummary="";
	
	/**
	 * Called only from getAdverData, when no ad is returned or the ad request fails.
	 */
	public void openDetails(){
		Intent intentD = new Intent(HomeActivity.this,DetailsActivity.class);
		intentD.putExtra("url", Durl);
		intentD.putExtra("nid", Dnid);
		intentD.putExtra("title", Dtitle);
		intentD.putExtra("summary", Dsummary);
		startActivity(intentD);
	}

	// 左侧列表跳转
	public void leftItemGoNo(int position) {
		AjaxParams params = new AjaxParams();
		// Requests page 1 of the chosen category as ISHOME, so the response replaces the list. The
		// fields below are updated after the request is built, which does not matter because the
		// response handling does not read them.
		params.put("categoryid", leftMenuData.get(position)
				.get("categoryid").toString());
		params.put("page", "1");
		homeList(HttpConfig.HOME_MSG(params, HomeActivity.this), ISHOME);
		menu.toggle();
		categoryid = leftMenuData.get(position).get("categoryid")
				.toString();
		page = 1; // 切换的时候请求的是改新闻类型的第一页
		title = ""; // 切换分类后, 更多也翻该分类而不是之前的搜索
	}

	@Override
	protected void onResume() {

		// 如果返回,则重新加载一次头像数据
		user_head_img = (ImageView) menu.findViewById(R.id.user_head_img);
		// The avatar is picked by the stored gender: "none" gives the default head, "2" gives ng
		// and "1" gives nb. Any other value keeps the current image.
		Map<String, Object> userMap = CommonTools.getUserMsg(this);
		if (userMap.get("gender").toString().equals("none")) {
			user_head_img.setImageResource(R.drawable.head);
		} else if (userMap.get("gender").toString().equals("2")) {
			user_head_img.setImageResource(R.drawable.ng);
		} else if (userMap.get("gender").toString().equals("1")) {
			user_head_img.setImageResource(R.drawable.nb);
		}

		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// Action bar clicks on the left button reach onClick() below as tv_left. The right search
		// image gets its own listener next.
		initActionBar(R.string.home_activity_title, -1,
				R.drawable.am_leftbtn, -1, -1, R.drawable.seek, this);
		RLnull = (LinearLayout) findViewById(R.id.home_istext);
		home_btn_pull = (Button) findViewById(R.id.home_btn_pull);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		iv = (ImageView) findViewById(R.id.tv_rightimg);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentS = new Intent(HomeActivity.this,SeekActivity.class);
				// Request code 1 is matched in onActivityResult to run the returned search.
				startActivityForResult(intentS, 1);
			}
		});

		home_cpmsg_lv = (HeaderGridView) findViewById(R.id.home_cpmsg_lv);
		// The header view added in initialize() spans one full row of these two columns.
		home_cpmsg_lv.setNumColumns(2);
		home_cpmsg_lv.setVerticalSpacing(30);

		// 上拉下拉--刷新
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
	}

	private void bindListener() {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		home_btn_pull.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_btn_pull:
			// The retry button reloads the current page value and category as ISHOME, replacing
			// the list and clearing any search.
			AjaxParams params = new AjaxParams();
			params.put("page", page + "");
			params.put("categoryid", categoryid);
			homeList(HttpConfig.HOME_MSG(params, this), ISHOME);
			title = ""; // 重新加载的是分类列表, 更多也应翻分类
			Toast.makeText(HomeActivity.this, "请稍后...", 50).show();
			RLnull.setVisibility(View.GONE);
			break;
		case R.id.tv_left:
			menu.toggle();
			break;
		}

	}

	/**
	 * 请求列表数据
	 */
	public void homeList(String url, final String isType) {
		// Each call uses its own FinalHttp. On code "0" it parses the "result" array into maps
		// with the keys title, summary, dateline, is_login, thumb, url and nid, then attaches or
		// refreshes the grid adapter. Any other code shows a failure toast. ISREFRESH needs the
		// adapter created by an earlier ISHOME response.
		FinalHttp fhhome = new FinalHttp();
		fhhome.get(url, new AjaxCallBack<Object>() {
			@SuppressWarnings({ "unused", "unchecked" })
			@Override
			public void onSuccess(Object t) {
				if (JsonUtil.getStateCode(t.toString(), "code").equals("0")) {
					// This compares by reference, so callers must pass the ISHOME or ISREFRESH
					// constants themselves. An equal string built elsewhere would not clear the
					// list.
					if (isType == ISHOME) {
						homeData.clear();
					}
					try {
						JSONArray jsonArray = JsonUtil.getJsonArray(
								t.toString(), "result");
						if (jsonArray != null) {
							// On an empty ISREFRESH page only the toast appears. On an empty
							// ISHOME page the list has already been cleared, the panel is shown,
							// and an adapter over the empty list is still set below.
							if (jsonArray.toString().equals("[]")
									&& isType == ISREFRESH) {
								// 如果"是更多"; 没有失败信息,提示
								Toast.makeText(HomeActivity.this, "今天没有啦~",
										Toast.LENGTH_SHORT).show();
							} else if (jsonArray.toString().equals("[]")
									&& isType == ISHOME) {
								// 如果"是首页"; 无数据, 显示请求按钮
								RLnull.setVisibility(View.VISIBLE);
								Toast.makeText(HomeActivity.this, "未搜索到相关数据",
										Toast.LENGTH_SHORT).show();
							}

							int iSize = jsonArray.length();
							for (int i = 0; i < iSize; i++) {
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("title", jsonObj.get("title"));
								map.put("summary", jsonObj.get("summary"));
								map.put("dateline", jsonObj.get("dateline"));
								map.put("is_login", jsonObj.get("is_login"));
								// A null thumb is stored as "". Otherwise only the first element
								// of the thumb array is kept, and optString gives "" if that array
								// is empty.
								if (jsonObj.isNull("thumb")) {
									map.put("thumb", "");
								} else {
									JSONArray jarr = jsonObj
											.getJSONArray("thumb");
									map.put("thumb", jarr.optString(0));
								}
								map.put("url", jsonObj.get("url"));
								map.put("nid", jsonObj.get("nid"));
								homeData.add(map);

							}
							if (isType.equals(ISHOME)) {
								// ISHOME builds a new adapter over the same homeData list.
								// ISREFRESH only notifies the existing one of the appended rows.
								cpMsgAdapter = new CouplesMsgAdapter(
										HomeActivity.this, homeData);
								home_cpmsg_lv.setAdapter(cpMsgAdapter);
							} else if (isType.equals(ISREFRESH)) {
								cpMsgAdapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(HomeActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// A parse error leaves homeData with the rows added so far, and the
						// adapter is not updated.
						Log.d("", "异常");
						e.printStackTrace();
					}
				} else {
					Toast.makeText(HomeActivity.this, "主页数据请求失败", Toast.LENGTH_SHORT).show();
				}
				// Reached after both success and failure codes, so the dialog from onCreate is
				// dismissed once any response arrives.
				dialog.dismiss();

				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("==home", "========" + strMsg);
				// On a network failure the list and page are left as they were, and only the
				// dialog is closed.
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 请求左侧分类数据
	 */
	@SuppressWarnings("unused")
	public void leftMenuList() {
		// 如果有本地数据则加载
		String jsonleft = CommonTools.getLeftData(this);
		// The category list comes from the locally stored JSON, not from a network request. A code
		// of "0" is required before its "data" array is read.
		Log.d("", jsonleft);

		if (JsonUtil.getStateCode(jsonleft, "code").equals("0")) {
			JSONArray jsonArray;
			try {
				jsonArray = JsonUtil.getJsonArray(jsonleft, "data");
				if (jsonArray != null) {
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("cname", jsonObj.get("cname"));
						map.put("categoryid", jsonObj.get("categoryid"));
						map.put("icon", jsonObj.get("icon"));
						map.put("desc", jsonObj.get("desc"));
						map.put("is_login", jsonObj.get("is_login"));
						leftMenuData.add(map);
					}
					// The first entry becomes the default category. If the array is empty, get(0)
					// throws, and the empty catch leaves categoryid at "" and the menu without an
					// adapter.
					categoryid = leftMenuData.get(0).get("categoryid")
							.toString();
					leftMenuAdapter = new LeftMenuAdapter(HomeActivity.this,
							leftMenuData);
					left_menu_lv.setAdapter(leftMenuAdapter);
				}
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(this, "类型数据请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After a 3000 ms delay the indicator is closed and the next page is loaded as ISREFRESH.
		// With title "" and page 1, for example, page 2 of categoryid is requested and appended.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// 刷新更多数据( 如果title为空加载首页数据的更多, 否则加载搜索的更多)
				AjaxParams params = new AjaxParams();
				if (title.equals("")) {
					// page is incremented before the request, so a failed load still advances it.
					page++;
					params.put("page", page + "");
					params.put("categoryid", categoryid);
					homeList(HttpConfig.HOME_MSG(params, HomeActivity.this),
							ISREFRESH);
				} else {
					page++;
					params.put("page", page + "");
					params.put("title", title);
					homeList(HttpConfig.SEARCH_HOME(params, HomeActivity.this),
							ISREFRESH);
				}
			}
		}, 3000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After a 3000 ms delay, page 1 of the current category is reloaded as ISHOME and the
		// search term is cleared, so later footer loads follow the category again.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				// 刷新最新数据
				AjaxParams params = new AjaxParams();
				page = 1;
				params.put("page", page + "");
				params.put("categoryid", categoryid);
				homeList(HttpConfig.HOME_MSG(params, HomeActivity.this),
						ISHOME);
				title = "";
			}
		}, 3000);
	}

	/**
	 * 监听事件( 连续点击两次退出程序)
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press sets isExit, and a Timer clears it 2000 ms later. A second
			// press inside that window finishes the activity and ends the process.
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				finish();
				System.exit(1);
			}
		}
		return false;
	}

	/**
	 * 页面跳转后返回 数据的回调
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Main", "requestCode:" + requestCode + "resultCode:" + resultCode);
		// requestCode 1 matches the SeekActivity launch in initView(). The title extra is read
		// only when resultCode is 2.
		if (resultCode == 2 && requestCode == 1) {
			// Storing the search term makes later footer loads go through SEARCH_HOME. The first
			// page replaces the list.
			title = data.getStringExtra("title");
			AjaxParams params = new AjaxParams();
			params.put("title", title);
			params.put("page", "1");
			homeList(HttpConfig.SEARCH_HOME(params, HomeActivity.this), ISHOME);
			page = 1; // 改变方式后,请求的是第一页
		}
	}
	
	
	public void getAdverData(){
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		// An ad is shown only when code is "0" and data_is_null is "1". Otherwise, or on a network
		// failure, the stored item is opened instead, so the detail page is skipped only when the
		// ad page opens.
		fh.post(HttpConfig.ADVER_DATE(params, this), new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				if (JsonUtil.getStateCode(t.toString(), "code").equals("0")&&
						JsonUtil.getStateCode(t.toString(), "data_is_null").equals("1")){
					// data is read as a string and parsed again for url, img and type.
					String data = JsonUtil.getStateCode(t.toString(),"data");
					ADVER_URL = JsonUtil.getStateCode(data, "url");
					ADVER_IMG = JsonUtil.getStateCode(data, "img");
					ADVER_TYPE = JsonUtil.getStateCode(data, "type");
					Intent intentA = new Intent(HomeActivity.this,AdvertiseActivity.class);
					intentA.putExtra("url", ADVER_URL);
					intentA.putExtra("img", ADVER_IMG);
					intentA.putExtra("type", ADVER_TYPE);
					startActivity(intentA);
				}else{
					openDetails();
				}
				
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				openDetails(); // 广告请求失败时照常打开新闻
				super.onFailure(t, errorNo, strMsg);
			}});
	}
	
	/**
	 * 未登录弹框
	 */
	
	public void dialogShow(){
		// Builds a new title-less dialog on each call. Its close text dismisses it; its login text
		// opens QuickLoginActivity and then dismisses it.
		dialogLogin = new Dialog(this);
		dialogLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLogin.setContentView(R.layout.islogin_dialog);
		TextView rl_close = (TextView) dialogLogin.findViewById(R.id.dialog_close);
		TextView rl_gologin = (TextView) dialogLogin.findViewById(R.id.dialog_gologin);
		rl_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogLogin.dismiss();
			}
		});
		rl_gologin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转
				Intent intent = new Intent(HomeActivity.this,QuickLoginActivity.class);
				startActivity(intent);
				dialogLogin.dismiss();
			}
		});
		dialogLogin.show();
	}
	
	// 首页轮播图
		@SuppressWarnings("static-access")
		@SuppressLint("NewApi")
		private void initialize() {
			view=getLayoutInflater().inflate(R.layout.view_fargment, null);
			home_cpmsg_lv.addHeaderView(view);
			cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
			// Banner entries come from the locally stored image JSON under "result". The keys map
			// as image to url, link to content, type to type and title to id. An error stops the
			// loop but keeps the entries read so far.
			JSONArray jsonArray = JsonUtil.getJsonArray(CommonTools.getImageData(this), "result");
			if (jsonArray != null) {
				try {
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						ADInfo mADInfo = new ADInfo();
						mADInfo.setUrl(jsonObj.get("image").toString());
						mADInfo.setContent(jsonObj.get("link").toString());
						mADInfo.setType(jsonObj.get("type").toString());
						mADInfo.setId(jsonObj.get("title").toString());
						infos.add(mADInfo);
					}
					
				} catch (Exception e) {
					Log.e("errorpage 570", e.getMessage());
				}
			}

			if (infos.isEmpty()) {
				return; // 没有轮播数据(如首次启动时未取到)则不显示轮播
			}
			// 将最后一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(infos
					.size() - 1).getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
			}
			// 将第一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);

			// 设置数据
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			//设置轮播
			cycleViewPager.setWheel(true);

			// 设置轮播时间
			cycleViewPager.setTime(2000);
			//设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();
		}
}
