/*
 * Comment list for one news item, named by the nid extra, with pull-to-refresh paging. onCreate
 * shows a progress dialog and loads page 1. A header pull resets to page 1 and replaces the list,
 * and a footer pull requests the next page and appends it to the same list the adapter holds.
 * Every request goes through getCommList, which posts to GET_COMMENTS and dismisses the dialog
 * when the call ends.
 */
package com.jk.three.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.three.R;
import com.jk.three.adapter.CommentsAdapter;
import com.jk.three.http.HttpConfig;
import com.jk.three.utils.CommonTools;
import com.jk.three.utils.JsonUtil;
import com.jk.three.view.BaseActivity;
import com.jk.three.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表页面
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	private TextView comtActivity;
	private ListView comm_lv;
	private Intent intent;
	private String nid; //新闻ID
	/**
	 * Last page requested: footer pulls advance it and header pulls reset it to 1.
	 */
	private int page = 1;
	private CommentsAdapter adapter;
	private List<Map<String, Object>> list;
	private PullToRefreshView mPullToRefreshView;
	private TextView lvbg;
	/**
	 * These values must stay "refresh" and "add", because getCommList compares isType against
	 * those literals.
	 */
	private static final String ISRES = "refresh";
	private static final String ISADD = "add";
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载中...");
		dialog.show();
		intent = getIntent();
		nid = intent.getStringExtra("nid");
		initView();
		
		AjaxParams p = new AjaxParams();
		p.put("nid", nid);
		p.put("page", page+"");
		
		getCommList(p,ISRES);
	}
	public void initView(){
		initActionBar(R.string.title_activity_commentslist, -1, 
				R.drawable.go_back, -1, -1,-1, this);
		comm_lv = (ListView) findViewById(R.id.comm_lv);
		lvbg = (TextView) findViewById(R.id.lvbg);
		comtActivity = (TextView) findViewById(R.id.comm_comments);
		comtActivity.setOnClickListener(this);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.comm_comments:
			
			// Writing a comment opens CommentsActivity for the same nid and closes this list.
			Intent intentC = new Intent(this,CommentsActivity.class);
			intentC.putExtra("nid", nid);
			startActivity(intentC);
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取评论列表,isType为add时追加，为refresh时刷新
	 */
	public void getCommList(AjaxParams p,final String isType){
		p = CommonTools.getSystemMsg(p, this);
		FinalHttp fh = new FinalHttp();
		fh.post(HttpConfig.GET_COMMENTS(p), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				String code= JsonUtil.getStateCode(t.toString(), "code");
				if(code.equals("0")){
					JSONArray jsonArray;
					try {
						jsonArray = JsonUtil.getJsonArray(t.toString(),"result");
						if(jsonArray!=null){
							int iSize = jsonArray.length();
							// 追加时保留已有数据，适配器持有的列表不变
							if (!isType.equals("add") || list == null) {
								list = new ArrayList<Map<String, Object>>();
							}
							for (int i = 0; i < iSize; i++) {
								
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Map<String, Object> itemMap = new HashMap<String, Object>();
								
								itemMap.put("id", jsonObj.get("id"));
								itemMap.put("message", jsonObj.get("message"));
								itemMap.put("dateline",jsonObj.get("dateline"));
								itemMap.put("username", jsonObj.get("username"));
								itemMap.put("avatar", jsonObj.get("avatar"));
								list.add(itemMap);
							}
							
							// A refresh needs a new adapter because the list object was replaced.
							if (isType.equals("refresh")) {
								adapter = new CommentsAdapter(CommentListActivity.this,list);
								comm_lv.setAdapter(adapter);
							}else if(isType.equals("add")){
								adapter.notifyDataSetChanged();
							}
							// A non-empty list makes the pull view visible, and an empty one makes
							// the lvbg view visible.
							if(list.size()>0){
								mPullToRefreshView.setVisibility(View.VISIBLE);
							}else{
								lvbg.setVisibility(View.VISIBLE);
							}
						}		
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The dialog is dismissed after any success response, including non-zero codes and
				// parse errors, which only print their stack trace.
				dialog.dismiss();
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("=========CommentLsit", strMsg);
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After a 1500 ms delay the footer indicator is closed before the load starts; for
				// example, page 1 becomes 2 on the first pull.
				mPullToRefreshView.onFooterRefreshComplete();
				AjaxParams p = new AjaxParams();
				p.put("page", String.valueOf(++page));
				p.put("nid", intent.getStringExtra("nid"));
				getCommList(p,ISADD);
			}
		}, 1500);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				AjaxParams p = new AjaxParams();
				// Resets paging so that the next footer pull asks for page 2.
				page = 1;
				p.put("page", page + "");
				p.put("nid", intent.getStringExtra("nid"));
				getCommList(p,ISRES);
			}
		}, 1500);
	}

}
