/*
 * Search screen: the button returns the trimmed keyword to the caller and closes the screen. The
 * back button in the title bar closes it without setting a result.
 */
package com.jk.three.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jk.three.R;
import com.jk.three.view.BaseActivity;

/**
 * 搜索: 把关键字作为 "title" 返回首页 (resultCode 2)
 */
public class SeekActivity extends BaseActivity implements View.OnClickListener {

	private EditText seek_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek);
		// Sets a title, no right text, a back icon on the left and no right image; this activity
		// listens to both title-bar buttons.
		initActionBar(R.string.title_activity_seek, -1, R.drawable.go_back, -1, -1, -1, this);
		seek_text = (EditText) findViewById(R.id.seek_text);
		findViewById(R.id.seek_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seek_btn:
			Intent data = new Intent();
			// An empty keyword is still returned, as an empty string.
			data.putExtra("title", seek_text.getText().toString().trim());
			setResult(2, data);
			finish();
			break;
		case R.id.tv_left:
			finish();
			break;
		}
	}
}
