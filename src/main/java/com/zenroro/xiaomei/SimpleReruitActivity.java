/*
 * Shows one job posting's recruitment summary and lets the user refresh, edit, preview, end or
 * republish, or delete it. onCreate posts job_id through the shared map to fetch the details.
 * handler fills the counts, benefit icons and refresh countdown from the reply and keeps it in
 * simpleRecuitDetail, which edit, preview and end/publish need; they refetch while it is still
 * null. The from extra, read in init, picks publish or non-publish mode and must be set before any
 * reply reaches handler. Each action's reply goes to its own Handler, and each back path stores
 * refreshResume under refresh_resume in shared preferences.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dy.bean.BaseBean;
import dy.bean.SimpleRecuitDetailResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.RefreshCount;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import dy.job.BaseActivity;
import dy.dz.ResumeActivity;

public class SimpleReruitActivity extends BaseActivity {
	private ImageView ivBack, ivRight;
	private String jobId, from, urlString;
	private TextView tvTop, tvPositionName, tvAword,tvRecuit,tvRefreshCcount,tvResumeCount,tvInterviewCount;
	private ImageView cIRefresh,ivFinishResume;
	private LinearLayout llRefresh;
	private ImageView ivBonus,ivEat,ivLive,ivFresh,ivDoubleRest,ivInsure;
	private SimpleRecuitDetailResp simpleRecuitDetail;
	/**
	 * Written under refresh_resume by every back path. It becomes from after a successful refresh,
	 * or the child screen's refresh_resume extra in onActivityResult.
	 */
	private String refreshResume = "";

	/**
	 * Receives the getJobInfo reply from onCreate, onActivityResult and the refetch branches.
	 * Every run re-renders the screen and may start a new countdown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Kept in the field so the edit, preview and finish buttons can reuse the loaded
			// detail instead of fetching again.
			simpleRecuitDetail = (SimpleRecuitDetailResp) msg.obj;
			if (simpleRecuitDetail != null) {
				tvPositionName.setText(simpleRecuitDetail.list.title);
				tvAword.setText(simpleRecuitDetail.list.aword);
				// An empty or null count is shown as blank text rather than left at the layout's
				// default.
				if(TextUtils.isEmpty(simpleRecuitDetail.list.interviewCount)){
					tvInterviewCount.setText("");
				}else{
					tvInterviewCount.setText(simpleRecuitDetail.list.interviewCount);
				}
				if(TextUtils.isEmpty(simpleRecuitDetail.list.applyResumeCount)){
					tvResumeCount.setText("");
				}else{
					tvResumeCount.setText(simpleRecuitDetail.list.applyResumeCount);
				}
				// Each benefit icon is grey when its flag is empty and coloured otherwise. With no
				// icons object, the icons keep whatever the layout set.
				if(simpleRecuitDetail.list.icons!=null){
					if(TextUtils.isEmpty(simpleRecuitDetail.list.icons.is_bonus)){
						ivBonus.setImageResource(R.drawable.s_bonus_grey);
					}else{
						ivBonus.setImageResource(R.drawable.s_bonus);
					}
					if(TextUtils.isEmpty(simpleRecuitDetail.list.icons.res_time)){
						ivDoubleRest.setImageResource(R.drawable.s_double_rest_grey);
					}else{
						ivDoubleRest.setImageResource(R.drawable.s_double_rest);
					}
					if(TextUtils.isEmpty(simpleRecuitDetail.list.icons.meals)){
						ivEat.setImageResource(R.drawable.s_eat_grey);
					}else{
						ivEat.setImageResource(R.drawable.s_eat);
					}
					if(TextUtils.isEmpty(simpleRecuitDetail.list.icons.is_accommodation)){
						ivLive.setImageResource(R.drawable.s_live_grey);
					}else{
						ivLive.setImageResource(R.drawable.s_live);
					}
					if(TextUtils.isEmpty(simpleRecuitDetail.list.icons.work_experience_type)){
						ivFresh.setImageResource(R.drawable.s_fresh_grey);
					}else{
						ivFresh.setImageResource(R.drawable.s_fresh);
					}
					if(TextUtils.isEmpty(simpleRecuitDetail.list.icons.insurance)){
						ivInsure.setImageResource(R.drawable.s_insure_grey);
					}else{
						ivInsure.setImageResource(R.drawable.s_insure);
					}
				
				}
				// Both timestamps must match this pattern. A parse failure is caught below and
				// leaves between at 0.
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long between=0;  
				long hour=0;  
				try {
					Date begin=dfs.parse(simpleRecuitDetail.list.update_time);
					Date end = dfs.parse(simpleRecuitDetail.list.now_time);
					between=(end.getTime()-begin.getTime());//得到两者的毫秒数  
					long day=between/(24*60*60*1000);  
					// Hour is the leftover hours after whole days, not the total elapsed hours. A
					// gap of 1 day and 1 hour gives hour=1.
					hour=(between/(60*60*1000)-day*24);  
					// min and s only feed the debug print; day and hour serve the same printout.
					long min=((between/(60*1000))-day*24*60-hour*60);  
					long s=(between/1000-day*24*60*60-hour*60*60-min*60);  
					System.out.println(""+day+"天"+hour+"小时"+min+"分"+s+"秒");  
				} 
				 catch (Exception e) {
					e.printStackTrace();
				}
				
				// The refresh button is enabled only when at least 3 hours have passed in total. If
				// parsing failed, hour stays 0 and between stays 0, so a full 3-hour countdown starts.
				if(between>=3*60*60*1000){
					cIRefresh.setImageResource(R.drawable.job_button_refresh);
					tvRefreshCcount.setVisibility(View.GONE);
				}else{
					cIRefresh.setImageResource(R.drawable.job_button_refresh_disable);
					tvRefreshCcount.setVisibility(View.VISIBLE);
					// Example: update_time 10:00:00 and now_time 11:30:00 give between = 5,400,000
					// ms, under the 10,800,000 ms limit, so the countdown runs for 10,800,000 -
					// 5,400,000 = 5,400,000 ms, i.e. 1.5 hours, ticking every second.
					between = 3*60*60*1000-between;
					 // RefreshCount gets the countdown text, the button image and the clickable
					 // row, so it can update all three as time passes.
					 RefreshCount myCount = new RefreshCount(SimpleReruitActivity.this, between,1000,tvRefreshCcount,cIRefresh,llRefresh);
					 myCount.start();
				}
				// Runs after the block above, so in history mode it overrides the image and hides
				// the countdown text. A countdown started above is still running.
				if (from.equals("history")) {
					cIRefresh.setImageResource(R.drawable.job_button_refresh_disable);
					tvRefreshCcount.setVisibility(View.GONE);
					llRefresh.setEnabled(false);
				}
			}

		};
	};

	/**
	 * Handles the updateStatus reply from the refresh row.
	 */
	private Handler handlerRefresh = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			
				BaseBean baseBean = (BaseBean) msg.obj;
				if (baseBean.success==1) {
					MentionUtil.showToast(SimpleReruitActivity.this, "刷新成功");
					refreshResume = from;
					cIRefresh.setImageResource(R.drawable.job_button_refresh_disable);
					tvRefreshCcount.setVisibility(View.VISIBLE);
				  // On success the wait is always a full 3 hours, counted from the local click
				  // rather than from server times.
				  RefreshCount myCount = new RefreshCount(SimpleReruitActivity.this, 3*60*60*1000,1000,tvRefreshCcount,cIRefresh,llRefresh);   
				   myCount.start();
				}else{
					MentionUtil.showToast(SimpleReruitActivity.this, baseBean.error);
				}
					
			}
		};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		jobId = getIntent().getStringExtra("jobID");
		// The same map is reused by the refresh, finish and reload requests, so job_id set here
		// travels with all of them.
		map.put("job_id", jobId);
		CommonController.getInstance().post("https://api.jobsite.example/company/getJobInfo", map, this, handler, SimpleRecuitDetailResp.class);
	}

	public void init() {
		
		// from must be non-null here and in the handlers, since it is compared with equals.
		from = getIntent().getStringExtra("from");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,"refresh_resume", refreshResume);
				System.out.println("ivBack refreshResume"+refreshResume);
				finish();
			}
		});
		ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.icon_recycle);
		ivRight.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				del();
			}
		});

		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("招聘概览");
		tvPositionName = (TextView) findViewById(R.id.tvPositionName);
		tvAword = (TextView) findViewById(R.id.tvAword);
		tvRecuit = (TextView) findViewById(R.id.tvRecuit);
		tvRefreshCcount = (TextView) findViewById(R.id.tvRefreshCcount);
		tvResumeCount = (TextView) findViewById(R.id.tvResumeCount);
		tvInterviewCount = (TextView) findViewById(R.id.tvInterviewCount);
		cIRefresh = (ImageView) findViewById(R.id.cIRefresh);
		ivFinishResume = (ImageView) findViewById(R.id.ivFinishResume);
		llRefresh = (LinearLayout) findViewById(R.id.llRefresh);
		
		ivBonus = (ImageView) findViewById(R.id.ivBonus);
		ivEat = (ImageView) findViewById(R.id.ivEat);
		ivLive = (ImageView) findViewById(R.id.ivLive);
		ivFresh = (ImageView) findViewById(R.id.ivFresh);
		ivDoubleRest = (ImageView) findViewById(R.id.ivDoubleRest);
		ivInsure = (ImageView) findViewById(R.id.ivInsure);

		// In publish mode the finish button ends recruiting; in any other mode, history included,
		// it republishes.
		if (from.equals("publish")) {
			tvRecuit.setText("结束招聘");
			ivFinishResume.setImageResource(R.drawable.job_button_finish);
		} else {
			tvRecuit.setText("发布招聘");
			ivFinishResume.setImageResource(R.drawable.job_button_post);
		}
		
		findViewById(R.id.llResumeCount).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("jobID", jobId);
				openActivity(ResumeActivity.class, bundle);
			}
		});
		findViewById(R.id.llInterviewCount).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("jobID", jobId);
				openActivity(InterviewListActivity.class, bundle);
			}
		});
		findViewById(R.id.llRefresh).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				 // Sends the shared map as it stands, including any status or validity keys added
				 // earlier by the finish dialog.
				 CommonController.getInstance().post("https://api.jobsite.example/company/updateStatus", map,SimpleReruitActivity.this, handlerRefresh, BaseBean.class);
			}
		});
		

		findViewById(R.id.llMod).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (simpleRecuitDetail != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("simpleRecuitDetail", simpleRecuitDetail);
					bundle.putSerializable("from", from);
					// Opened with request code 20, but onActivityResult branches only on
					// resultCode.
					openActivity(ModReruitActivity.class, bundle,20);
				} else {
					// With no detail loaded yet, the click starts a fresh fetch and asks the user
					// to retry instead of opening the screen.
					CommonController.getInstance().post("https://api.jobsite.example/company/getJobInfo",map,
							SimpleReruitActivity.this, handler, SimpleRecuitDetailResp.class);
					MentionUtil.showToast(SimpleReruitActivity.this, "网络异常，请稍后重试");
				}
			}
		});
		findViewById(R.id.llPreview).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (simpleRecuitDetail != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("simpleRecuitDetail", simpleRecuitDetail);
					openActivity(SimplePreviewReruitActivityNew.class, bundle);
					
				} else {
					CommonController.getInstance().post("https://api.jobsite.example/company/getJobInfo",map,
							SimpleReruitActivity.this, handler, SimpleRecuitDetailResp.class);
					MentionUtil.showToast(SimpleReruitActivity.this, "网络异常，请稍后重试");
				}
			}
		});
		

		findViewById(R.id.llFinish).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				String message = "";
				if (from.equals("publish")) {
					message = "确认结束招聘？";
				} else {
					message = "确认发布招聘？";
				}
				TextView textView = new TextView(SimpleReruitActivity.this);
				textView.setText(message);
				textView.setTextColor(getResources().getColor(R.color.black));
				// myDialog is a shared field; the inner click listener reads it at click time to
				// dismiss the dialog.
				myDialog = new MyDialog(SimpleReruitActivity.this, "提示", message,
						new OnClickListener() {

							public void onClick(View arg0) {
								SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this, "",from);
								
								if (simpleRecuitDetail != null) {
									map.put("job_id", jobId);
									if (from.equals("publish")) {
										map.put("status", "2");
										CommonController.getInstance().post("https://api.jobsite.example/company/setJobEnd",map,
												SimpleReruitActivity.this, handlerEndJob, BaseBean.class);
										// The activity finishes right after the post, before
										// handlerEndJob receives the reply.
										finish();
									} else {
										map.put("status", "0");
										
										if(TextUtils.isEmpty(simpleRecuitDetail.list.validity_time)){
											simpleRecuitDetail.list.validity_time="一个月";
										}
										System.out.println("simpleRecuitDetail.list.merchantIndex="+simpleRecuitDetail.list.merchantIndex);
										// Publishing needs a linked store: an empty or "0"
										// merchantIndex shows a toast and returns before dismiss,
										// so the dialog stays shown and nothing is posted.
										if(TextUtils.isEmpty(simpleRecuitDetail.list.merchantIndex)||"0".equals(simpleRecuitDetail.list.merchantIndex)){
											MentionUtil.showToast(SimpleReruitActivity.this, "请关联门店再发布招聘");
											return;
										}else{
											finish();
										}
										// These keys are added to the shared map and remain there
										// for any later post that uses it.
										map.put("validity_time", simpleRecuitDetail.list.validity_time);
										map.put("is_update", "1");									
										CommonController.getInstance().post("https://api.jobsite.example/company/updateJobInfo",map,
												SimpleReruitActivity.this, handlerPostJob, BaseBean.class);
									}

								} else {
									CommonController.getInstance().post("https://api.jobsite.example/company/getJobInfo",map,
											SimpleReruitActivity.this, handler, SimpleRecuitDetailResp.class);
									MentionUtil.showToast(SimpleReruitActivity.this, "网络异常，请稍后重试");
								}
								myDialog.dismiss();
							}
						});
				myDialog.show();

			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,"refresh_resume", refreshResume);
				System.out.println("btnFinish refreshResume"+refreshResume);
				finish();
			}
		});
		
	}

	private void del() {
		String message = "确认删除?";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(getResources().getColor(R.color.black));
		myDialog = new MyDialog(this, "提示", message,
				new OnClickListener() {

					public void onClick(View arg0) {
						// A fresh local map shadows the shared one, so delJob receives only
						// job_id.
						LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
						map.put("job_id", jobId);
						CommonController.getInstance().post("https://api.jobsite.example/company/delJob", map,SimpleReruitActivity.this, handlerDel,BaseBean.class);
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	private Handler handlerEndJob = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			BaseBean result = (BaseBean) msg.obj;
			// Success sets refresh_resume to a fixed marker, replacing the value the back paths
			// would store.
			if (result.success==1) {
				MentionUtil.showToast(SimpleReruitActivity.this, "结束成功");
				SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
						"refresh_resume",
						"both_set_current_1");
				finish();
			} else {
				MentionUtil.showToast(SimpleReruitActivity.this, result.error);
			}
		};
	};

	private Handler handlerPostJob = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			if (result.success==1) {
				MentionUtil.showToast(SimpleReruitActivity.this, "发布成功");
				SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
						"refresh_resume",
						"both_set_current_0");
				finish();
			} else {
				MentionUtil.showToast(SimpleReruitActivity.this, result.error);
			}
		};
	};

	/**
	 * On success, stores from as refresh_resume before closing. On failure, shows a fixed message
	 * instead of the server's error.
	 */
	private Handler handlerDel = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success==1) {
				MentionUtil.showToast(SimpleReruitActivity.this, "删除成功");
				SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
						"refresh_resume", from);
				finish();
			} else {
				MentionUtil.showToast(SimpleReruitActivity.this, "删除失败，请稍后重试");
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 21 only records the child's refresh flag. Result 100 also reloads the detail
		// without a progress dialog, so handler re-renders the screen.
		if(resultCode==21){
			refreshResume = data.getStringExtra("refresh_resume");
		}else if(resultCode == 100){
			refreshResume = data.getStringExtra("refresh_resume");
			CommonController.getInstance().postNoProgressDialog("https://api.jobsite.example/company/getJobInfo", map, this, handler, SimpleRecuitDetailResp.class);
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.simple_recuit_activity);
	}

	@Override
	public void onBackPressed() {
		// Saved before the default back handling so the value is stored even though the activity
		// closes.
		SharedPreferenceUtil.putInfoString(this, "refresh_resume", refreshResume);
		super.onBackPressed();
	}
}
