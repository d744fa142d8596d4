/*
 * Shows the summary screen for one posted job and lets the user refresh it, edit it, end or
 * republish it, delete it, and choose which branch stores it is linked to. onCreate requests the
 * job detail and the company's stores. Each request sends the shared `map` through
 * CommonController and gets its parsed bean back in one of the Handler fields, which then update
 * views and fields. `source`, read from the "from" extra, picks "publish" behaviour or the other
 * behaviour throughout. `merchantBranches` is the flat store list shared by merchantHandler, the
 * chooser dialog's adapter and updateSelectedMerchants.
 */
package dy.dz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.MessageEvent;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.RecuitDetail;
import dy.bean.SimpleRecuitDetailResp;
import dy.bean.branch.MerchantBranchDetail;
import dy.bean.branch.MerchantBranchResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.RefreshCount;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布招聘-简版
 *
 */
public class SimpleReruitActivity extends BaseActivity {

	private ImageView backIcon, rightIcon;

	private TextView titleView;

	private TextView positionNameView, awordView, storeView, recruitButton, refreshCountView;

	private TextView resumeCountView, interviewCountView;

	/**
	 * source is the "from" intent extra and is compared with "publish" and "history". lastSource
	 * starts empty and is overwritten after a successful refresh or save, and by results that come
	 * back through onActivityResult.
	 */
	private String source, jobId, lastSource = "";
	/**
	 * merchantIndex is the comma-joined ids of the stores currently checked, rebuilt by
	 * updateSelectedMerchants. selectedMerchantIds is the set last loaded or saved. When the two
	 * strings differ, a store update is posted.
	 */
	private String merchantIndex, selectedMerchantIds;
	/**
	 * Always null when onCreate checks it, so a default detail is created and cached there.
	 */
	private RecuitDetail recuitDetail;

	private ImageView refreshIcon, finishIcon;

	/**
	 * Holds the latest job detail and stays null until detailHandler receives a response. The
	 * edit, finish/publish and store-update flows check it before using it.
	 */
	private SimpleRecuitDetailResp detailResp;

	private LinearLayout refreshLayout;

	/**
	 * Each city appears as a header entry with parentName set, followed by its stores. Store rows
	 * are recognised by a non-empty city and header rows by a non-empty parentName. The adapter's
	 * click handlers change is_checked directly in this list.
	 */
	private List<MerchantBranchDetail> merchantBranches = new ArrayList<MerchantBranchDetail>();

	private MerchantBranchAdapter adapter;

	/**
	 * Perk tags, each shown only when its flag in the detail's icons is non-empty; contentView is
	 * the text shown when there are no icons.
	 */
	private TextView bonusView, mealView, accommodationView,
			workExperienceView, restView, insuranceView, contentView;

	/**
	 * Fills the screen from a job detail response and sets the refresh button state based on the
	 * three-hour cooldown since the last update.
	 */
	private Handler detailHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(android.os.Message msg) {
			detailResp = (SimpleRecuitDetailResp) msg.obj;
			// A null response leaves every view as it was.
			if (detailResp != null) {

				positionNameView.setText(detailResp.list.title);
				awordView.setText(detailResp.list.aword);

				// An empty count is shown as a literal 0. The label colour for 0 differs from the
				// colour used for real counts.
				if (TextUtils.isEmpty(detailResp.list.interviewCount)) {
					interviewCountView.setText(Html
							.fromHtml("<font color=\"#FC3863\">0</font> <font color=\"#666666\">  个面试"));
				} else {
					String value = "<font color=\"#FC3863\">"
							+ detailResp.list.interviewCount
							+ "</font> <font color=\"#9a9a9a\">  个面试";
					interviewCountView.setText(Html.fromHtml(value));
				}
				if (TextUtils.isEmpty(detailResp.list.applyResumeCount)) {
					resumeCountView.setText(Html
							.fromHtml("<font color=\"#FC3863\">0</font> <font color=\"#666666\">  封简历"));
				} else {
					String value = "<font color=\"#FC3863\">"
							+ detailResp.list.applyResumeCount
							+ "</font> <font color=\"#9a9a9a\">  封简历";
					resumeCountView.setText(Html.fromHtml(value));
				}

				// Each non-empty flag shows its tag and hides contentView. If icons exists but
				// every flag is empty, contentView keeps whatever visibility it already had.
				if (detailResp.list.icons != null) {
					if (TextUtils.isEmpty(detailResp.list.icons.is_bonus)) {
						bonusView.setVisibility(View.GONE);
					} else {
						bonusView.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(detailResp.list.icons.res_time)) {
						restView.setVisibility(View.GONE);
					} else {
						restView.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(detailResp.list.icons.meals)) {
						mealView.setVisibility(View.GONE);
					} else {
						mealView.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(detailResp.list.icons.is_accommodation)) {
						accommodationView.setVisibility(View.GONE);
					} else {
						accommodationView.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(detailResp.list.icons.work_experience_type)) {
						workExperienceView.setVisibility(View.GONE);
					} else {
						workExperienceView.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(detailResp.list.icons.insurance)) {
						insuranceView.setVisibility(View.GONE);
					} else {
						insuranceView.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
					}
				} else {
					contentView.setVisibility(View.VISIBLE);
				}

				// If either timestamp fails to parse, between stays 0, so the countdown branch
				// below starts with the full three hours.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long between = 0;
				long hour = 0;
				try {

					Date nowTime = df.parse(detailResp.list.now_time);
					Date updateTime = df.parse(detailResp.list.update_time);
					between = (nowTime.getTime() - updateTime.getTime());
					// Worked example: between = 93,903,000 ms gives day 1, hour 2, min 5, s 3 (26
					// h 5 min 3 s). These parts are only printed; the cooldown check uses between.
					long day = between / (24 * 60 * 60 * 1000);
					hour = between / (60 * 60 * 1000) - day * 24;
					long min = between / (60 * 1000) - day * 24 * 60 - hour * 60;
					long s = between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
							- min * 60;
					System.out.println("" + day + "天" + hour + "小时" + min
							+ "分" + s + "秒");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This check uses the total elapsed time, so a 26-hour gap counts as more than
				// three hours and skips the countdown branch.
				if (between >= 3 * 60 * 60 * 1000) {
					refreshIcon.setImageResource(R.drawable.icon_refresh_new);
				} else {
					refreshIcon.setImageResource(R.drawable.icon_refresh_no);
					RefreshCount count = new RefreshCount(SimpleReruitActivity.this,(3*60*60*1000-between), 1000, refreshCountView, refreshIcon,refreshLayout);
					count.start();
					refreshCountView.setText("进行中");
					refreshCountView.setVisibility(View.VISIBLE);
					Log.i("TAG", "==============" + refreshCountView.getText().toString());
				}

				// For the "history" source this runs after the branch above, so it overrides the
				// icon and disables the refresh layout whatever the elapsed time.
				if (source.equals("history")) {
					refreshIcon.setImageResource(R.drawable.icon_refresh_new);
					refreshLayout.setEnabled(false);
				}



			}
		}
	};

	/**
	 * A successful refresh restarts the full three-hour countdown; a failure shows the server's
	 * error text.
	 */
	private Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(SimpleReruitActivity.this, "刷新成功");

				lastSource = source;

				refreshIcon.setImageResource(R.drawable.icon_refresh_no);
				refreshCountView.setVisibility(View.VISIBLE);
				RefreshCount count = new RefreshCount(SimpleReruitActivity.this, (3 * 60 * 60 * 1000), 1000, refreshCountView, refreshIcon,refreshLayout);
				Log.i("TAG", "1==============" + refreshCountView.getText().toString());
				refreshCountView.setText("abc");
				count.start();

			} else {
				MentionUtil.showToast(SimpleReruitActivity.this, resp.error);
			}
		};
	};

	/**
	 * On success it writes the refresh_resume flag so the list screen can reload, then closes.
	 */
	private Handler finishHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(SimpleReruitActivity.this, "结束成功");
				SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this, "refresh_resume",
						"both_set_current_0");
				finish();
			} else {
				MentionUtil.showToast(SimpleReruitActivity.this, resp.error);
			}
		};
	};

	/**
	 * Handles the republish request sent from the finish/publish dialog, using the same success
	 * steps as finishHandler.
	 */
	private Handler publishHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(SimpleReruitActivity.this, "发布成功");
				SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this, "refresh_resume",
						"both_set_current_0");
				finish();
			} else {
				MentionUtil.showToast(SimpleReruitActivity.this, resp.error);
			}
		};
	};

	/**
	 * On success it stores source under refresh_resume and posts a MessageEvent to EventBus. The
	 * event's resultStatus is "del_publish" or "del_history" depending on source. The activity
	 * then closes.
	 */
	private Handler deleteHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(SimpleReruitActivity.this, "删除成功");
				SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this, "refresh_resume",
						source);
				MessageEvent msgEvent = new MessageEvent();
				if (source.equals("publish")) {
					recruitButton.setText("结束招聘");
					finishIcon.setImageResource(R.drawable.icon_over);
				}else {
					recruitButton.setText("发布招聘");
					finishIcon.setImageResource(R.drawable.icon_release);
				}
				if (source.equals("publish")) {
					msgEvent.resultStatus = "del_publish";
				}else {
					msgEvent.resultStatus = "del_history";
				}
				   EventBus.getDefault().post(msgEvent);
				finish();
			} else {
				MentionUtil.showToast(SimpleReruitActivity.this, "删除失败，请稍后重试");
			}
		};
	};

	/**
	 * Appends one header entry per city group, then that group's stores, each store tagged with
	 * its group's city name in parentCity.
	 */
	private Handler merchantHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			MerchantBranchResp resp = (MerchantBranchResp) msg.obj;
			if (resp.success == 1) {
				// Rebuilt from scratch here as the comma-joined ids of stores the server marks
				// checked.
				selectedMerchantIds = "";
				for (int i = 0; i < resp.list.listMain.size(); i++) {
					MerchantBranchDetail detail = new MerchantBranchDetail();
					detail.parentName = resp.list.listMain.get(i).info.cityName;
					merchantBranches.add(detail);
					// A header starts checked and is cleared by the first unchecked store. A group
					// with no stores therefore leaves its header checked. Example: stores 11
					// (checked), 12 (unchecked) and 13 (checked) give selectedMerchantIds "11,13"
					// and an unchecked header.
					boolean is_checked = true;
					for (int j = 0; j < resp.list.listMain.get(i).infoList
							.size(); j++) {
						resp.list.listMain.get(i).infoList.get(j).parentCity = resp.list.listMain
								.get(i).info.cityName;
						if (is_checked
								&& resp.list.listMain.get(i).infoList.get(j).is_checked == 0) {
							is_checked = false;
						}
						if (resp.list.listMain.get(i).infoList.get(j).is_checked == 1) {
							if (TextUtils.isEmpty(selectedMerchantIds)) {
								selectedMerchantIds = resp.list.listMain.get(i).infoList
										.get(j).merchant_id;
							} else {
								selectedMerchantIds += ","
										+ resp.list.listMain.get(i).infoList
												.get(j).merchant_id;
							}
						}
						merchantBranches
								.add(resp.list.listMain.get(i).infoList.get(j));
					}
					if (is_checked) {
						detail.is_checked = 1;
					} else {
						detail.is_checked = 0;
					}
				}
				// false means only the store count label is refreshed and no update is posted. The
				// two strings match at this point anyway.
				updateSelectedMerchants(false);
			} else {
				storeView.setText("没有可关联的门店");
				MentionUtil.showToast(SimpleReruitActivity.this, resp.error);
			}
		};
	};
	/**
	 * Result of updateJob. On success it only records lastSource; selectedMerchantIds was already
	 * changed before the post.
	 */
	private Handler saveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(SimpleReruitActivity.this, "保存成功");
				lastSource = source;
			} else {
				MentionUtil.showToast(SimpleReruitActivity.this, resp.error);
			}
		};
	};

	/**
	 * 删除职位确认对话框
	 */
	private void showDeleteDialog() {
		TextView textView = new TextView(this);
		textView.setText("确认删除?");
		textView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
		// Confirming posts the delete for jobId and closes the dialog; the result arrives in
		// deleteHandler.
		myDialog = new MyDialog(this, "提示", "确认删除?",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LinkedHashMap<String, String> map = new LinkedHashMap<>();
						map.put("job_id", jobId);
						CommonController.getInstance().post("http://api.recruit.example/company/delJob", map, SimpleReruitActivity.this, deleteHandler,
								BaseBean.class);
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (recuitDetail == null) {
			// Stored in the inherited cache under "recuit_detail".
			recuitDetail = Common.initRecuitDetail();
			mCache.put("recuit_detail", recuitDetail);
		}

		jobId = getIntent().getStringExtra("jobId");
		// map is shared with later requests. Keys added by one flow stay for the next request
		// until updateJob clears the map.
		map.put("job_id", jobId);
		// Both requests are sent together. merchantHandler does not depend on detailResp, so the
		// order in which the responses arrive does not matter for it.
		CommonController.getInstance().post("http://api.recruit.example/company/getJobInfo", map, SimpleReruitActivity.this, detailHandler, SimpleRecuitDetailResp.class);
		CommonController.getInstance().post("http://api.recruit.example/company/getCompanyMerchant", map, SimpleReruitActivity.this, merchantHandler,
				MerchantBranchResp.class);
	}

	@Override
	public void init() {

		// Later source.equals calls in the handlers and listeners need this extra to be present.
		source = getIntent().getStringExtra("from");

		backIcon = (ImageView) findViewById(R.id.ivBack);
		backIcon.setVisibility(View.VISIBLE);
		// Before closing, writes "both_set_current_0" under refresh_resume for the "publish"
		// source and "both_set_current_1" otherwise. btnBack and onBackPressed do the same.
		backIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("publish".equals(getIntent().getStringExtra("from"))) {
					SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
							"refresh_resume", "both_set_current_0");
					finish();
				}else {
					SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
							"refresh_resume", "both_set_current_1");
					finish();
				}

			}
		});
		
		rightIcon = (ImageView) findViewById(R.id.ivRight);
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(R.drawable.icon_recycle);
		rightIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("招聘概览");

		positionNameView = (TextView) findViewById(R.id.tvPositionName);
		awordView = (TextView) findViewById(R.id.tvAword);
		recruitButton = (TextView) findViewById(R.id.tvRecuit);
		refreshCountView = (TextView) findViewById(R.id.tvRefreshCcount);

		resumeCountView = (TextView) findViewById(R.id.tvResumeCount);
		storeView = (TextView) findViewById(R.id.tvStore);
		interviewCountView = (TextView) findViewById(R.id.tvInterview);
		interviewCountView = (TextView) findViewById(R.id.tvInterview);

		refreshIcon = (ImageView) findViewById(R.id.cIRefresh);

		finishIcon = (ImageView) findViewById(R.id.ivFinishResume);

		refreshLayout = (LinearLayout) findViewById(R.id.llRefresh);

		bonusView = (TextView) findViewById(R.id.tvBonus);
		mealView = (TextView) findViewById(R.id.tvEat);
		accommodationView = (TextView) findViewById(R.id.tvLive);
		workExperienceView = (TextView) findViewById(R.id.tvFresh);
		restView = (TextView) findViewById(R.id.tvDoubleRest);
		insuranceView = (TextView) findViewById(R.id.tvInsure);

		contentView = (TextView) findViewById(R.id.tvContent);

		// The finish button offers "end" for a published job and "publish" for any other source.
		// The finish dialog branches on the same value.
		if (source.equals("publish")) {
			recruitButton.setText("结束招聘");
			finishIcon.setImageResource(R.drawable.icon_over);
		} else {
			recruitButton.setText("发布招聘");
			finishIcon.setImageResource(R.drawable.icon_release);
		}

		findViewById(R.id.llResumeCount).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("jobId", jobId);
						openActivity(ResumeActivity.class, bundle);
					}
				});

		findViewById(R.id.llInterviewCount).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("jobId", jobId);
						openActivity(DzInterviewListActivity.class, bundle);
					}
				});

		// Posts the shared map; the result arrives in refreshHandler.
		findViewById(R.id.llRefresh).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonController.getInstance().post("http://api.recruit.example/company/updateStatus", map, SimpleReruitActivity.this, refreshHandler, BaseBean.class);
			}
		});

		findViewById(R.id.llPreview).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the chooser only when stores have been loaded. Otherwise it fetches them
				// again, and the user must tap again to open the chooser.
				if (merchantBranches.size() > 0) {
					showBranchDialog();
				} else {
					CommonController.getInstance().post("http://api.recruit.example/company/getCompanyMerchant", map, SimpleReruitActivity.this, merchantHandler,
							MerchantBranchResp.class);
				}

			}
		});

		findViewById(R.id.llMod).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailResp != null) {
					Bundle bundle = new Bundle();
					// Hands the loaded detail and the source to the edit screen with request code
					// 20. If the detail is missing, it is fetched again and the user is asked to
					// retry.
					bundle.putSerializable("simplerecuitdetail", detailResp);
					bundle.putSerializable("from",source);
					openActivity(AddRecruitActivityV2.class, bundle, 20);
				} else {
					CommonController.getInstance().post("http://api.recruit.example/company/getJobInfo", map, SimpleReruitActivity.this, detailHandler, SimpleRecuitDetailResp.class);
					MentionUtil.showToast(SimpleReruitActivity.this, "网络异常，请稍后重试");
				}
			}
		});

		findViewById(R.id.llFinish).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                String status="";
                if (source.equals("publish")) {
                    status = "确认结束招聘？";
                }else {
                    status = "确认发布招聘？";
                }

				TextView textView = new TextView(SimpleReruitActivity.this);
                textView.setText(status);
				textView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
				myDialog = new MyDialog(SimpleReruitActivity.this, "提示", status,
						new OnClickListener() {
							@Override
							public void onClick(View v) {

								// The confirm action either ends a published job or republishes
								// it, depending on source.
								SharedPreferenceUtil.putInfoString(
										SimpleReruitActivity.this, "", source);
								if (detailResp != null) {
									map.put("job_id", jobId);
									if (source.equals("publish")) {
										// Ending sends job_id with status "nonepost"; the result
										// arrives in finishHandler.
										map.put("status", "nonepost");
										CommonController.getInstance().post("http://api.recruit.example/company/setJobEnd", map, SimpleReruitActivity.this, finishHandler,
												BaseBean.class);
									} else {
										map.put("status", "nomarl");
										if (TextUtils
												.isEmpty(detailResp.list.validity_time)) {
											// A republish with no validity period falls back to
											// one month, and that value is stored back into
											// detailResp.
											detailResp.list.validity_time = "一个月";
										}
										System.out
												.println("simpleRecuitDetail.list.merchantIndex="
														+ detailResp.list.merchantIndex);
										// Republishing requires at least one linked store, meaning
										// a merchantIndex that is neither empty nor "0". The
										// activity is finished before the update request is sent.
										if (!TextUtils
												.isEmpty(detailResp.list.merchantIndex)
												&& !"0".equals(detailResp.list.merchantIndex)) {
											finish();
											map.put("validity_time",
													detailResp.list.validity_time);
											map.put("is_update", "1");
											CommonController.getInstance().post("http://api.recruit.example/company/updateJobInfoV2", map, SimpleReruitActivity.this,
													publishHandler, BaseBean.class);
										} else {
											MentionUtil
													.showToast(
															SimpleReruitActivity.this,
															"请关联门店再发布招聘");
											// Returning here skips the dismiss below, so the
											// dialog stays open after the toast.
											return;
										}
									}
								} else {
									CommonController.getInstance().post("http://api.recruit.example/company/getJobInfo", map, SimpleReruitActivity.this, detailHandler,
											SimpleRecuitDetailResp.class);
									MentionUtil.showToast(SimpleReruitActivity.this, "网络异常，请稍后重试");
								}
								myDialog.dismiss();
							}
						});
				myDialog.show();
			}
		});

		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("publish".equals(getIntent().getStringExtra("from"))) {
					SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
							"refresh_resume", "both_set_current_0");
				}else {
					SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
							"refresh_resume", "both_set_current_1");
				}
				finish();
			}
		});
	}

	// 弹出选择门店的对话框
	private void showBranchDialog() {
		// Builds a full-screen chooser over merchantBranches. Tapping the title, tapping confirm
		// and pressing back each call updateSelectedMerchants(true) and close the dialog only if
		// at least one store is checked. Cancel closes it without saving.
		LayoutInflater inflater = this.getLayoutInflater();

		final View dialogView = inflater.inflate(
				R.layout.recruit_choose_more_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		ListView mListView = (ListView) dialogView
				.findViewById(R.id.lvAllCategory);
		ImageView backIcon = (ImageView) dialogView
				.findViewById(R.id.ivDialogBack);
		backIcon.setVisibility(View.VISIBLE);
		TextView topView = (TextView) dialogView.findViewById(R.id.tvTop);
		topView.setText("工作地点");
		topView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = updateSelectedMerchants(true);
				if (count > 0) {
					dialog.cancel();
				} else {
					MentionUtil.showToast(SimpleReruitActivity.this, "请关联门店");
				}
			}
		});
		// The adapter works on the shared list, so checks made here persist into later openings
		// and into updateSelectedMerchants.
		adapter = new MerchantBranchAdapter(SimpleReruitActivity.this,
				R.layout.related_sub_merchant_list_item, merchantBranches);
		mListView.setAdapter(adapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;

		dialogView.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		dialogView.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						int count = updateSelectedMerchants(true);
						if (count > 0) {
							dialog.cancel();
						} else {
							MentionUtil.showToast(SimpleReruitActivity.this, "请关联门店");
						}
					}
				});
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		// Returning true consumes every key. The back key closes the dialog only when a store is
		// checked.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {// 这里是监听返回键
					int count = updateSelectedMerchants(true);
					if (count > 0) {
						dialog.cancel();
					} else {
						MentionUtil.showToast(SimpleReruitActivity.this, "请关联门店");
					}
				}
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * 更新选中的门店id，并执行几种操作
	 * 
	 * @param flag
	 *            是否需要网络操作
	 */
	private int updateSelectedMerchants(boolean flag) {
		// Counts and joins the checked store rows, skipping header rows, and sets the store label.
		// Example: with stores 11 and 13 checked it builds "11,13" and shows "2家门店".
		merchantIndex = "";
		int count = 0;
		for (int i = 0; i < merchantBranches.size(); i++) {
			if (!TextUtils.isEmpty(merchantBranches.get(i).city)) {
				if (merchantBranches.get(i).is_checked == 1) {
					if (TextUtils.isEmpty(merchantIndex)) {
						merchantIndex = merchantBranches.get(i).merchant_id;
					} else {
						merchantIndex += ","
								+ merchantBranches.get(i).merchant_id;
					}
					count++;
				}
			}
		}
		if (count == 0) {
			storeView.setText("请关联门店");
		} else {
			storeView.setText(count + "家门店");
		}
		if (flag) {
			// The comparison is a plain string match in list order. If the same stores are
			// checked, no request is sent.
			if (!selectedMerchantIds.equals(merchantIndex)) {
				if (detailResp == null) {
					MentionUtil.showToast(SimpleReruitActivity.this, "网络异常，请稍后重试");
				} else {
					updateJob(27);
					// The new set is recorded before the save result arrives, so a failed save is
					// not retried on the next close.
					selectedMerchantIds = merchantIndex;
				}
			}
		}
		return count;
	}

	/**
	 * 更新职位
	 * 
	 * @param code
	 *            更新类型，27 为关联门店
	 */
	private void updateJob(int code) {
		// Clearing drops whatever earlier flows put in the shared map. job_id and status are then
		// taken from the loaded detail, so detailResp must not be null here.
		map.clear();
		map.put("job_id", detailResp.list.job_id);
		map.put("status", detailResp.list.status);
		// Code 27 adds the joined store ids. The request then goes through postUpdateJob whatever
		// the code.
		if (code == 27) {
			if (!TextUtils.isEmpty(merchantIndex)) {
				map.put("merchantIndex", merchantIndex);
			} else {
				MentionUtil.showToast(this, "请关联门店");
			}
		}
		CommonController.getInstance().postUpdateJob("http://api.recruit.example/company/updateJobInfoV2", map, this, saveHandler, BaseBean.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 21 only records the returned refresh_resume value. Code 100 records it and
		// reloads the detail without a progress dialog. Code 101 only reloads. For 21 and 100,
		// data must not be null.
		if (resultCode == 21) {
			lastSource = data.getStringExtra("refresh_resume");
		}else if(resultCode==100){
            lastSource = data.getStringExtra("refresh_resume");
            CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/company/getJobInfo", map, SimpleReruitActivity.this, detailHandler, SimpleRecuitDetailResp.class);
        }else if(resultCode == 101){
            CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/company/getJobInfo", map, SimpleReruitActivity.this, detailHandler, SimpleRecuitDetailResp.class);
        }
	}

	@Override
	public void loadViewLayout() {
		// init's findViewById calls depend on this layout being set.
		setContentView(R.layout.simple_recuit_activity);
	}

	/**
	 * Each row is either a city header or a store, chosen by whether parentName is set. Taps
	 * change is_checked in merchantBranches and redraw the list.
	 */
	class MerchantBranchAdapter extends ArrayAdapter<MerchantBranchDetail> {
		int resource;
		LayoutInflater inflater;

		public MerchantBranchAdapter(Context context, int resourceId,
				List<MerchantBranchDetail> objects) {
			super(context, resourceId, objects);
			resource = resourceId;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MerchantBranchDetail branch = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(resource, parent, false);
			}

			TextView categoryView = ViewHolder.get(convertView,
					R.id.tvCategory);
			TextView merchantNameView = ViewHolder.get(convertView,
					R.id.tvMerchantName);
			TextView addressTView = ViewHolder.get(convertView,
					R.id.btnMerchantAddress);

			final ImageView titleIcon = ViewHolder.get(convertView,
					R.id.ivTitleSelection);
			final ImageView contentIcon = ViewHolder.get(convertView,
					R.id.ivContentSelection);

			RelativeLayout mLayout = ViewHolder.get(convertView,
					R.id.rlContent);
			final RelativeLayout rlTitle = ViewHolder.get(convertView,
					R.id.rlTitle);

			// Both selection icons follow the entry's own is_checked; only the visible layout
			// matters.
			if (branch.is_checked == 1) {
				contentIcon.setImageResource(R.drawable.radio_button_press);
				titleIcon.setImageResource(R.drawable.radio_button_press);
			} else {
				contentIcon.setImageResource(R.drawable.radio_button);
				titleIcon.setImageResource(R.drawable.radio_button);
			}

			// Toggles the tapped store, then checks every store in its city. The matching header
			// is set to 1 only if all of them are checked, otherwise to 0. Example: in a city with
			// store 11 checked and store 12 unchecked, tapping 12 checks the whole city and its
			// header.
			mLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (branch.is_checked == 1) {
						merchantBranches.get(position).is_checked = 0;
					} else {
						merchantBranches.get(position).is_checked = 1;
					}

					boolean isChecked = true;
					for (int i = 0; i < merchantBranches.size(); i++) {
						if (!TextUtils.isEmpty(merchantBranches.get(i).city)) {
							if (branch.city
									.equals(merchantBranches.get(i).city)) {
								if (merchantBranches.get(i).is_checked != 1) {
									isChecked = false;
									break;
								}
							}
						}
					}
					for (int i = 0; i < merchantBranches.size(); i++) {
						if (!TextUtils
								.isEmpty(merchantBranches.get(i).parentName)) {
							// A header is matched by comparing the store's city with the header's
							// parentName, so the two names must be spelled the same.
							if (branch.city.equals(merchantBranches.get(i).parentName)) {
								if (isChecked) {
									merchantBranches.get(i).is_checked = 1;
									break;
								} else {
									merchantBranches.get(i).is_checked = 0;
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			});

			// Sets the header and every entry whose city or parentName equals the header's name to
			// the opposite of the header's current state.
			rlTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (branch.is_checked == 1) {
						for (int i = 0; i < merchantBranches.size(); i++) {
							if (branch.parentName.equals(merchantBranches
									.get(i).city)
									|| branch.parentName
											.equals(merchantBranches.get(i).parentName)) {
								merchantBranches.get(i).is_checked = 0;
							}
						}
					} else {
						for (int i = 0; i < merchantBranches.size(); i++) {
							if (branch.parentName.equals(merchantBranches
									.get(i).city)
									|| branch.parentName
											.equals(merchantBranches.get(i).parentName)) {
								merchantBranches.get(i).is_checked = 1;
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			});

			// A row with no parentName is a store: its title and address are shown and the header
			// layout is hidden.
			if (TextUtils.isEmpty(branch.parentName)) {
				merchantNameView.setText(branch.title);
				addressTView.setText(branch.address);

				rlTitle.setVisibility(View.GONE);
				mLayout.setVisibility(View.VISIBLE);
			} else {
				rlTitle.setVisibility(View.VISIBLE);
				mLayout.setVisibility(View.GONE);
				categoryView.setText(branch.parentName);
			}
			return convertView;
		}
	}

	/**
	 * Writes the same refresh_resume flag as the back buttons before the default back handling.
	 */
	@Override  
    public void onBackPressed() {  
        if ("publish".equals(getIntent().getStringExtra("from"))) {
            SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
                    "refresh_resume", "both_set_current_0");
        }else {
            SharedPreferenceUtil.putInfoString(SimpleReruitActivity.this,
                    "refresh_resume", "both_set_current_1");
        }
        super.onBackPressed();
    }  
}
