/*
 * Collects a job name from a text field and returns it to the calling activity. Confirming with
 * non-blank text finishes with result code 21, putting the trimmed name in "title" and "0" in
 * "positionid". Blank text shows a toast and keeps the screen open.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.job.BaseActivity;

public class CreateJobActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvTop;
	private EditText etJobName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		etJobName = (EditText) findViewById(R.id.etJobName);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("创建岗位");
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimming first means whitespace-only input, such as "   ", becomes "" and is
				// rejected below.
				String jobNameString = etJobName.getText().toString().trim();
				if (!TextUtils.isEmpty(jobNameString)) {
					Intent intent = new Intent();
					intent.putExtra("title", jobNameString);
					// The id is always the string "0", so callers must read it as a String extra.
					intent.putExtra("positionid", "0");
					// Callers must check for code 21 to receive the name; the back arrow finishes
					// without setting a result.
					setResult(21, intent);
					finish();
				} else {
					MentionUtil.showToast(CreateJobActivity.this, "请输入岗位名称");
				}
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.create_job_activity);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
