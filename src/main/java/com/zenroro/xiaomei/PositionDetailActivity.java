/*
 * Shows the position_detail_activity layout with the back icon made visible and the title set; the
 * back icon gets no click listener, and nothing else is loaded or wired.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import dy.job.BaseActivity;

public class PositionDetailActivity extends BaseActivity {
	private TextView tvTop;
	private ImageView ivBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("简历详情");
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.position_detail_activity);
	}
}
