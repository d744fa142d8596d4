/*
 * Shows the feedback form: the user types text and submits it to the feedback endpoint with type
 * android. Submission does not wait for the reply. A thank-you toast, back navigation and keyboard
 * hiding follow after a fixed one-second delay. The bottom bar is hidden when this fragment is
 * created and on every hidden change.
 */
package com.zenroro.xiaomei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import dy.bean.BaseBean;
import dy.bean.FeedBackResp;
import dy.controller.CommonController;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;

import java.util.LinkedHashMap;

/**
 * @类说明 意见反馈
 */
public class FeedBackFragment extends SuperFragment {

	private EditText etFeedInfo;
	private ImageView ivBack;
	private TextView tvTop;
	private BootstrapButton btn_submit;
	private String openudid;
	private ScrollView svFacdBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getDeviceId needs the READ_PHONE_STATE permission at run time.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		openudid = tm.getDeviceId();
		activity.findViewById(R.id.bottomList).setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.feed_back_fragment_old, container, false);
		init();
		return view;
	}

	/**
	 * 初始化布局
	 */
	private void init() {
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		tvTop.setText("意见反馈");
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		etFeedInfo = (EditText) view.findViewById(R.id.etFeedInfo);
		btn_submit = (BootstrapButton) view.findViewById(R.id.btn_submit);
		svFacdBack = (ScrollView) view.findViewById(R.id.svFacdBack);
		// 提交按钮的点击事件
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String feedBackInfo = etFeedInfo.getText().toString().trim();
				// Input is trimmed first, so text made only of whitespace counts as empty and
				// nothing is sent.
				if (TextUtils.isEmpty(feedBackInfo)) {
					MentionUtil.showToast(context, "内容不能为空");
				} else {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("content", feedBackInfo);
					map.put("type", "android");
					// A fresh Handler is passed and the reply is not examined, so the request's
					// outcome does not change what the user sees.
					CommonController	
						.getInstance()
						.postNoProgressDialog(
							"http://api.jobsite.example/company/addFeedback",
							map,
							context,
							new Handler(),
							BaseBean.class);
					// The thank-you toast, back-stack pop and keyboard hiding run 1000 ms after
					// submission, whatever the request's result.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							MentionUtil.showToast(context, "感谢您的反馈");
							frgm.popBackStack();
							KeyBoardUtil.hideKeyBoard(activity);
						}
					}, 1000);
				}
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back pops the fragment and hides the soft keyboard, the same as the delayed step
				// after submission.
				frgm.popBackStack();							KeyBoardUtil.hideKeyBoard(activity);
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hides the bottom bar on every hidden change, both hide and show.
		activity.findViewById(R.id.bottomList).setVisibility(View.GONE);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FeedBackResp obj = (FeedBackResp) msg.obj;
		};
	};
}
