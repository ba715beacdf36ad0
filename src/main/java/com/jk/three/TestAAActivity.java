/*
 * Screen that shows, in its single text view, the application meta-data value stored under the
 * UMENG_CHANNEL key, after a fixed label.
 */
package com.jk.three;

import android.os.Bundle;
import android.widget.TextView;

import com.jk.three.utils.CommonTools;
import com.jk.three.view.BaseActivity;

public class TestAAActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_aa);
		TextView test=(TextView) findViewById(R.id.test);
		//获取渠道
		test.setText("友盟渠道ID："+CommonTools.getAppMetaData(this, "UMENG_CHANNEL"));
	}
	
}
