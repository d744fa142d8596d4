/*
 * Edits an existing job posting. init reads the posting from the launching intent, and onCreate
 * then requests the company's branch stores and the job's option lists; each response handler
 * fills the matching texts and selection state. Head count and validity period are picked from
 * list dialogs, base pay from two 100-step wheels, and branch stores from a grouped checklist, and
 * every confirmed change goes through updateJob. Other sections open child editing screens. The
 * option response is kept under the cache key modJobResousceResp, which onResume rereads and
 * onBackPressed removes, and finishActivity hands refresh_resume back to the caller.
 */
package com.zenroro.xiaomei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.BaseTreatmentItem;
import dy.bean.CategoryItemBean;
import com.zenroro.xiaomei.bean.JobResourceResp;
import dy.bean.SimpleRecuitDetailResp;
import dy.bean.branch.MerchantBranchDetail;
import dy.bean.branch.MerchantBranchResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import dy.job.BaseActivity;

/**
 * 修改招聘信息界面
 */
public class ModReruitActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvPositionName, tvTop, tvCount, tvHeadCount, tvValidityTime, tvBaseTreatment;
	/**
	 * Posting read from the intent extra simpleRecuitDetail in init; when it is null, onCreate
	 * sends no requests and init binds no views.
	 */
	private SimpleRecuitDetailResp simpleRecuitDetail;
	/**
	 * Option lists for the job, set by handlerResponsibility and replaced in onResume by any
	 * cached copy; passed whole to the requirement and treatment editors.
	 */
	private JobResourceResp jobResousceResp;
	/**
	 * Current head count, validity title and validity id sent by updateJob for types 22 and 21;
	 * the first two start from the posting and are overwritten by the option marked is_checked and
	 * by dialog picks.
	 */
	private String headCount;
	private String validityTime;
	private String validityTimeIndex;
	/**
	 * merchantIndex is the comma-joined ids of checked branch rows, rebuilt by
	 * showRelatedMerchantCount; oldMerchantIndex is the selection last known to the server, and a
	 * branch update is posted only when the two differ.
	 */
	private String merchantIndex, oldMerchantIndex;
	/**
	 * Played on a value text each time a pick changes it; loaded in onCreate only when the posting
	 * exists.
	 */
	private Animation aniout;
	/**
	 * Base pay type and bounds sent by updateJob for type 13, set from the checked option or from
	 * the wheel dialog.
	 */
	private String basetreamentType, basetreamentMax, basetreamentMin;
	private String categoreyId;
	private boolean isSecond;
	/**
	 * Dialog items built from the option response; they stay null until it arrives, which the
	 * click handlers check before opening a dialog.
	 */
	private List<CategoryItemBean> basetreatmentCategoryItemBeans, recuitcountCategoryItemBeans;
	private List<CategoryItemBean> validityTimeCategoryItemBeans;
	/**
	 * Flat list behind the branch dialog: for each city a header row with only parentName set,
	 * then that city's branch rows. Check state lives in these objects and survives between dialog
	 * openings.
	 */
	private List<MerchantBranchDetail> merchantBranchDetails = new ArrayList<MerchantBranchDetail>();
	private DataAdapter dataAdapter;
	/**
	 * Returned as refresh_resume when the screen closes; takes from after a successful save, or a
	 * child screen's value.
	 */
	private String refreshResume = "";
	private String from = "";
	/**
	 * The field is initialised when the activity is constructed on the main thread, so its
	 * messages run there and may update views.
	 */
	private Handler handlerResponsibility = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			jobResousceResp = (JobResourceResp) msg.obj;
			// On success the response is cached under modJobResousceResp for onResume; on failure
			// only its error is shown.
			if (jobResousceResp.success == 1) {
				mCache.put("modJobResousceResp", jobResousceResp);
				// 初始化人数数据
				if (jobResousceResp.list.head_count != null) {
					// The selection handler stores an item's id and shows its name, so the bare
					// title becomes headCount while title plus unit is displayed; a title of 5
					// with a unit of 人 gives id 5 and name 5人.
					recuitcountCategoryItemBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.head_count.size(); i++) {
						recuitcountCategoryItemBeans.add(new CategoryItemBean(22,
								jobResousceResp.list.head_count.get(i).title, jobResousceResp.list.head_count.get(i).title
										+ jobResousceResp.list.head_count.get(i).unit));
						// The item marked is_checked "1" is the current value shown at start; if
						// several are marked, the last one wins.
						if ("1".equals(jobResousceResp.list.head_count.get(i).is_checked)) {
							tvHeadCount.setText(jobResousceResp.list.head_count.get(i).title + jobResousceResp.list.head_count.get(i).unit);
							headCount = jobResousceResp.list.head_count.get(i).title;
						}
					}
				}
				// 初始化有效期数据
				if (jobResousceResp.list.validity_time != null) {
					// Type 21 items keep the option id, later sent as validity_index, apart from
					// the title sent as validity_time.
					validityTimeCategoryItemBeans = new ArrayList<CategoryItemBean>();
					for (int i = 0; i < jobResousceResp.list.validity_time.size(); i++) {
						validityTimeCategoryItemBeans.add(new CategoryItemBean(21,
								jobResousceResp.list.validity_time.get(i).id, jobResousceResp.list.validity_time.get(i).title));
						if ("1".equals(jobResousceResp.list.validity_time.get(i).is_checked)) {
							tvValidityTime.setText(jobResousceResp.list.validity_time.get(i).title);
							validityTime = jobResousceResp.list.validity_time.get(i).title;
							validityTimeIndex = jobResousceResp.list.validity_time.get(i).id;
						}
					}
				}
				// 初始化基本工资数据
				if (jobResousceResp.list.base_treatment != null) {
					basetreatmentCategoryItemBeans = new ArrayList<CategoryItemBean>();
					// Each option becomes a type 13 item whose label depends on the type code and
					// on which bound is "0", and whose last value is always min~max;
					// setBasetreatmentTextView shows a label only for the checked option.
					for (int i = 0; i < jobResousceResp.list.base_treatment.size(); i++) {
						// 999为其他，888为不限，666为面议
						if (jobResousceResp.list.base_treatment.get(i).base_treatment_type.equals("999")) {
							basetreatmentCategoryItemBeans.add(new CategoryItemBean(13,
									jobResousceResp.list.base_treatment.get(i).base_treatment_type, "其他",
									jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~"
											+ jobResousceResp.list.base_treatment.get(i).base_treatment_max));
							// For type 999 a zero bound shows just 其他 instead of a range with
							// unit.
							if (jobResousceResp.list.base_treatment.get(i).base_treatment_min.equals("0")
									|| jobResousceResp.list.base_treatment.get(i).base_treatment_max.equals("0")) {
								setBasetreatmentTextView(jobResousceResp.list.base_treatment.get(i), "其他");
							} else {
								setBasetreatmentTextView(
										jobResousceResp.list.base_treatment.get(i),
										jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~"
												+ jobResousceResp.list.base_treatment.get(i).base_treatment_max
												+ jobResousceResp.list.base_treatment.get(i).unit);
							}

						} else if (jobResousceResp.list.base_treatment.get(i).base_treatment_type.equals("888")) {
							basetreatmentCategoryItemBeans.add(new CategoryItemBean(13,
									jobResousceResp.list.base_treatment.get(i).base_treatment_type, "不限", jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~"
											+ jobResousceResp.list.base_treatment.get(i).base_treatment_max));
							setBasetreatmentTextView(jobResousceResp.list.base_treatment.get(i), "不限");
						} else if (jobResousceResp.list.base_treatment.get(i).base_treatment_type.equals("666")) {
							basetreatmentCategoryItemBeans.add(new CategoryItemBean(13,
									jobResousceResp.list.base_treatment.get(i).base_treatment_type, "面议", jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~"
											+ jobResousceResp.list.base_treatment.get(i).base_treatment_max));
							setBasetreatmentTextView(jobResousceResp.list.base_treatment.get(i), "面议");
						} else if (jobResousceResp.list.base_treatment.get(i).base_treatment_min.equals("0")
								&& !jobResousceResp.list.base_treatment.get(i).base_treatment_max.equals("0")) {
							basetreatmentCategoryItemBeans.add(new CategoryItemBean(13,
									jobResousceResp.list.base_treatment.get(i).base_treatment_type,
									jobResousceResp.list.base_treatment.get(i).base_treatment_max + jobResousceResp.list.base_treatment.get(i).unit + "以下",
									jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~"
											+ jobResousceResp.list.base_treatment.get(i).base_treatment_max));
							setBasetreatmentTextView(jobResousceResp.list.base_treatment.get(i),
									jobResousceResp.list.base_treatment.get(i).base_treatment_max + jobResousceResp.list.base_treatment.get(i).unit + "以下");

						} else if (!jobResousceResp.list.base_treatment.get(i).base_treatment_min.equals("0")
								&& jobResousceResp.list.base_treatment.get(i).base_treatment_max.equals("0")) {
							basetreatmentCategoryItemBeans.add(new CategoryItemBean(13,
									jobResousceResp.list.base_treatment.get(i).base_treatment_type,
									jobResousceResp.list.base_treatment.get(i).base_treatment_min + jobResousceResp.list.base_treatment.get(i).unit + "以上",
									jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~"
											+ jobResousceResp.list.base_treatment.get(i).base_treatment_max));
							setBasetreatmentTextView(jobResousceResp.list.base_treatment.get(i),
									jobResousceResp.list.base_treatment.get(i).base_treatment_min + jobResousceResp.list.base_treatment.get(i).unit + "以上");

						} else {
							basetreatmentCategoryItemBeans.add(new CategoryItemBean(13,
									jobResousceResp.list.base_treatment.get(i).base_treatment_type,
									jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~"
											+ jobResousceResp.list.base_treatment.get(i).base_treatment_max + jobResousceResp.list.base_treatment.get(i).unit,
									jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~"
											+ jobResousceResp.list.base_treatment.get(i).base_treatment_max));
							setBasetreatmentTextView(
									jobResousceResp.list.base_treatment.get(i),
									jobResousceResp.list.base_treatment.get(i).base_treatment_min + "~" + jobResousceResp.list.base_treatment.get(i).base_treatment_max
											+ jobResousceResp.list.base_treatment.get(i).unit);
						}
					}

				}

			} else {
				MentionUtil.showToast(ModReruitActivity.this, jobResousceResp.error);
			}
		};
	};
	/**
	 * Handles every updateJob reply; after a success refreshResume takes the launching screen's
	 * from value, so the caller is told to refresh when this screen closes.
	 */
	private Handler handlerSave = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(ModReruitActivity.this, "保存成功");
				refreshResume = from;
			} else {
				MentionUtil.showToast(ModReruitActivity.this, result.error);
			}
		};
	};
	/**
	 * Flattens each city group of the branch response into merchantBranchDetails as one header row
	 * followed by its branch rows, appending to what the list already holds.
	 */
	private Handler handlerSumMerchant = new Handler() {
		public void handleMessage(Message msg) {
			MerchantBranchResp result = (MerchantBranchResp) msg.obj;
			if (result.success == 1) {
				// Reset before collecting, so oldMerchantIndex lists the server-side checked ids
				// in list order, the same order showRelatedMerchantCount walks; an unchanged
				// selection therefore yields an equal string.
				oldMerchantIndex = "";
				for (int i = 0; i < result.list.listMain.size(); i++) {
					// A header starts checked and is unchecked by the first unchecked branch, so a
					// city with no branches gets a checked header.
					boolean isAllSubMerchantAreSelected = true;
					MerchantBranchDetail merchantBranchDetail = new MerchantBranchDetail();
					merchantBranchDetail.parentName = result.list.listMain.get(i).info.cityName;
					merchantBranchDetails.add(merchantBranchDetail);
					for (int j = 0; j < result.list.listMain.get(i).infoList.size(); j++) {
						// Each branch records its group's city name in parentCity.
						result.list.listMain.get(i).infoList.get(j).parentCity = result.list.listMain.get(i).info.cityName;
						if (isAllSubMerchantAreSelected && result.list.listMain.get(i).infoList.get(j).is_checked == 0) {
							isAllSubMerchantAreSelected = false;
						}
						if (result.list.listMain.get(i).infoList.get(j).is_checked == 1) {
							if (TextUtils.isEmpty(oldMerchantIndex))
								oldMerchantIndex = result.list.listMain.get(i).infoList.get(j).merchant_id;
							else 
								oldMerchantIndex += "," + result.list.listMain.get(i).infoList.get(j).merchant_id;
						}
						merchantBranchDetails.add(result.list.listMain.get(i).infoList.get(j));
					}

					if (isAllSubMerchantAreSelected) {
						merchantBranchDetail.is_checked = 1;
					} else {
						merchantBranchDetail.is_checked = 0;
					}
				}
				// false: only fills merchantIndex and the count text, without posting an update.
				showRelatedMerchantCount(false);

			} else {
				tvCount.setText("没有可关联的门店");
				MentionUtil.showToast(ModReruitActivity.this, result.error);
			}
		};
	};

	/**
	 * Reads simpleRecuitDetail, which only init assigns, so init must have run by the time
	 * super.onCreate returns. job_id and positionId go into the shared map used by both requests,
	 * whose replies land in handlerSumMerchant and handlerResponsibility.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (simpleRecuitDetail != null) {
			map.put("job_id", simpleRecuitDetail.list.job_id);
			aniout = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
			map.put("positionId", simpleRecuitDetail.list.position_id);
			CommonController.getInstance().post("https://api.jobsite.example/company/getCompanyMerchant", map, this, handlerSumMerchant, MerchantBranchResp.class);
			CommonController.getInstance().post("https://api.jobsite.example/company/getJobResourceEx", map, this, handlerResponsibility, JobResourceResp.class);

		} else {
			MentionUtil.showToast(this, "获取信息失败，稍后重试");
		}

	}

	/**
	 * Reads the posting and the from extra, seeds headCount and validityTime from the posting,
	 * then binds views and click handlers; without a posting only a toast is shown.
	 */
	@Override
	public void init() {
		simpleRecuitDetail = (SimpleRecuitDetailResp) getIntent().getSerializableExtra("simpleRecuitDetail");
		from = (String) getIntent().getSerializableExtra("from");
		if (simpleRecuitDetail == null) {
			MentionUtil.showToast(this, "获取信息失败，稍后重试");
		} else {
			headCount = simpleRecuitDetail.list.head_count;
			validityTime = simpleRecuitDetail.list.validity_time;
			ivBack = (ImageView) findViewById(R.id.ivBack);
			ivBack.setVisibility(View.VISIBLE);
			ivBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finishActivity();

				}
			});
			tvTop = (TextView) findViewById(R.id.tvTop);
			tvPositionName = (TextView) findViewById(R.id.tvPositionName);
			tvCount = (TextView) findViewById(R.id.tvCount);
			tvBaseTreatment = (TextView) findViewById(R.id.tvBaseTreatment);
			tvHeadCount = (TextView) findViewById(R.id.tvHeadCount);
			tvValidityTime = (TextView) findViewById(R.id.tvValidityTime);
			tvTop.setText("修改招聘");
			tvPositionName.setText(simpleRecuitDetail.list.title);

			// Opens the welcome picture editor with request code 100, passing job id, status and
			// the three logos.
			findViewById(R.id.rlWelcomPic).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (simpleRecuitDetail != null) {
						Bundle bundle = new Bundle();
						bundle.putString("jobID", simpleRecuitDetail.list.job_id);
						bundle.putString("status", simpleRecuitDetail.list.status);
						bundle.putString("logo1", simpleRecuitDetail.list.logo1);
						bundle.putString("logo2", simpleRecuitDetail.list.logo2);
						bundle.putString("logo3", simpleRecuitDetail.list.logo3);
						openActivity(EditReruitWelcomPicActivity.class, bundle, 100);
					} else {
						MentionUtil.showToast(ModReruitActivity.this, "网络异常，请稍后重试");
					}
				}
			});
			// Needs both the option response and the posting; the editor receives the option
			// object plus job id, status and from.
			findViewById(R.id.rlRequirement).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (jobResousceResp != null && simpleRecuitDetail != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("job_resousce_resp", jobResousceResp);
						bundle.putString("jobID", simpleRecuitDetail.list.job_id);
						bundle.putString("status", simpleRecuitDetail.list.status);
						bundle.putString("from", from);
						openActivity(EditReruitRequirementActivity.class, bundle, 20);
					} else {
						MentionUtil.showToast(ModReruitActivity.this, "网络异常，请稍后重试");
					}
				}
			});
			findViewById(R.id.rlResponsibility).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (simpleRecuitDetail != null) {
						Bundle bundle = new Bundle();
						bundle.putString("positionid", simpleRecuitDetail.list.position_id);
						bundle.putString("jobID", simpleRecuitDetail.list.job_id);
						bundle.putString("status", simpleRecuitDetail.list.status);
						bundle.putString("responsibility", simpleRecuitDetail.list.responsibility);
						bundle.putString("from", from);
						openActivity(EditReruitResponsibilityActivity.class, bundle, 20);
					} else {
						MentionUtil.showToast(ModReruitActivity.this, "网络异常，稍后重试");
					}
				}
			});
			// When options have not arrived, the option request is resent with the current map and
			// the user is asked to retry.
			findViewById(R.id.rlTreatment).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (jobResousceResp != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("job_resousce_resp", jobResousceResp);
						bundle.putString("jobID", simpleRecuitDetail.list.job_id);
						bundle.putString("status", simpleRecuitDetail.list.status);
						bundle.putString("from", from);
						openActivity(EditReruitTreatmentActivity.class, bundle, 20);
					} else {
						CommonController.getInstance().post("https://api.jobsite.example/company/getJobResourceEx", map, ModReruitActivity.this, handlerResponsibility, JobResourceResp.class);
						MentionUtil.showToast(ModReruitActivity.this, "网络异常，稍后重试");
					}
				}
			});
			// The branch dialog opens only once rows are loaded; otherwise the branch request is
			// resent, and its handler fills only the count text, so a second tap opens the dialog.
			findViewById(R.id.rlRelatedSubMerchant).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (merchantBranchDetails.size() > 0)
						showDialog();
					else
						CommonController.getInstance().post("https://api.jobsite.example/company/getCompanyMerchant", map, ModReruitActivity.this, handlerSumMerchant, MerchantBranchResp.class);
				}

			});
			findViewById(R.id.rlValidyTime).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (validityTimeCategoryItemBeans != null)
						showDialog(validityTimeCategoryItemBeans, "招聘期限");
					else
						MentionUtil.showToast(ModReruitActivity.this, "暂无可选项");

				}
			});
			findViewById(R.id.rlHeadCount).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (recuitcountCategoryItemBeans != null)
						showDialog(recuitcountCategoryItemBeans, "招聘人数");
					else
						MentionUtil.showToast(ModReruitActivity.this, "暂无可选项");
				}
			});
			// Opens the base pay wheels, labelled in steps of 100 with an upper bound of 20000 and
			// start values 2000 and 3000.
			findViewById(R.id.rlBaseReatment).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (jobResousceResp != null)
						showDialogMultSeletion(basetreatmentCategoryItemBeans, 1500, 20000, 2000, 3000, "基本工资");
					else
						MentionUtil.showToast(ModReruitActivity.this, "暂无可选项");
				}
			});
			// The finish button and the back icon both close through finishActivity, so the caller
			// always gets refresh_resume.
			findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
		}

	}

	/**
	 * Acts only on the option with is_checked "1": shows the label and stores its bounds and type
	 * for updateJob type 13. When min ends with max and the label contains ~, only the part after
	 * ~ is shown, e.g. min and max both 3000 turn 3000~3000元 into 3000元.
	 */
	private void setBasetreatmentTextView(BaseTreatmentItem baseTreatmentItem, String values) {
		if ("1".equals(baseTreatmentItem.is_checked)) {
			if (baseTreatmentItem.base_treatment_min.endsWith(baseTreatmentItem.base_treatment_max) && values.split("~").length > 1) {
				values = values.split("~")[1];
			}
			tvBaseTreatment.setText(values);
			basetreamentMin = baseTreatmentItem.base_treatment_min;
			basetreamentMax = baseTreatmentItem.base_treatment_max;
			basetreamentType = baseTreatmentItem.base_treatment_type;
		}
	}

	/**
	 * Child editors that finish with result code 21 pass on their refresh_resume, which replaces
	 * the current value; other codes leave it unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 21) {
			refreshResume = data.getStringExtra("refresh_resume");
			System.out.println("onActivityResult" + refreshResume);
		}
	}

	/**
	 * Clears the shared map, always puts job_id and status, adds the fields of the given type (13
	 * pay, 21 validity, 22 head count, 27 branches) and posts it; the reply goes to handlerSave.
	 * After this the map no longer holds the positionId put there by onCreate.
	 */
	private void updateJob(int type) {
		map.clear();
		map.put("job_id", simpleRecuitDetail.list.job_id);
		map.put("status", simpleRecuitDetail.list.status);
		switch (type) {
		case 13:
			map.put("base_treatment_type", basetreamentType);
			map.put("base_treatment_max", basetreamentMax);
			map.put("base_treatment_min", basetreamentMin);
			break;
		case 21:
			map.put("validity_index", validityTimeIndex);
			map.put("validity_time", validityTime);
			break;
		case 22:
			map.put("head_count", headCount);
			break;
		case 27:
			// With no branch ids, a toast asks for a branch and the map keeps only job_id and
			// status.
			if (!TextUtils.isEmpty(merchantIndex))
				map.put("merchantIndex", merchantIndex);
			else {
				MentionUtil.showToast(this, "请关联门店");
			}
			break;
		}
		CommonController.getInstance().postUpdateJob("https://api.jobsite.example/company/updateJobInfo", map, this, handlerSave, BaseBean.class);
	}

	/**
	 * Whatever is cached under modJobResousceResp replaces jobResousceResp; an empty cache leaves
	 * the field as it is.
	 */
	@Override
	public void onResume() {
		super.onResume();
		JobResourceResp jobResousceRespCache = (JobResourceResp) mCache.getAsObject("modJobResousceResp");
		if (jobResousceRespCache != null)
			jobResousceResp = jobResousceRespCache;
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.mod_recuit_activity);
	}

	/**
	 * List dialog for type 21 or 22 items: tapping one updates the matching text and field, posts
	 * it through updateJob and closes. The title text, cancel button and a touch outside close it
	 * without posting.
	 */
	private void showDialog(List<CategoryItemBean> categoryItemBeans, String name) {
		View viewD = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(name);
		tvTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		CategoryAdapter categoryAdapter = new CategoryAdapter(ModReruitActivity.this, categoryItemBeans, new CategoryAdapter.ItemClickEvent() {

			@Override
			public void eventType(CategoryItemBean categoryBean) {
				int color;
				// 不限 is shown in the default content colour, any other pick in the highlight
				// colour.
				if (categoryBean.name.equals("不限")) {
					color = getResources().getColor(R.color.default_content_font_color);
				} else {
					color = getResources().getColor(R.color.select_value_highlight_font_color);
				}
				if (categoryBean.type == 22) {
					changeTextViewStatus(tvHeadCount, categoryBean.name, color);
					// For head count the id, i.e. the bare title, is stored rather than the
					// displayed name with unit.
					headCount = categoryBean.id;
				} else if (categoryBean.type == 21) {
					changeTextViewStatus(tvValidityTime, categoryBean.name, color);
					validityTime = categoryBean.name;
					validityTimeIndex = categoryBean.id;
				}
				updateJob(categoryBean.type);
				dialog.cancel();
			}
		});
		lvAllCategory.setAdapter(categoryAdapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// The dialog fills the screen; these sizes take effect through onWindowAttributesChanged
		// below.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Sets text and colour and plays aniout on the view.
	 */
	private void changeTextViewStatus(TextView textView, String name, int color) {
		textView.setText(name);
		textView.setTextColor(color);
		textView.startAnimation(aniout);
	}

	// 计算并显示关联门店的数量
	private int showRelatedMerchantCount(boolean isNeedToUpdate) {
		// Walks the rows in order, counting those with a non-empty city and is_checked 1; header
		// rows from handlerSumMerchant set no city. Checked ids 12 and 15 give merchantIndex 12,15
		// and the text 已关联2家门店. With isNeedToUpdate, updateJob(27) is posted only when the ids
		// differ from oldMerchantIndex, which then takes the new value. The count is returned so
		// callers can refuse to close at zero.
		int selectSubMerchantCount = 0;
		merchantIndex = "";
		for (int i = 0; i < merchantBranchDetails.size(); i++) {
			if (!TextUtils.isEmpty(merchantBranchDetails.get(i).city) && merchantBranchDetails.get(i).is_checked == 1) {
				if (TextUtils.isEmpty(merchantIndex))
					merchantIndex = merchantBranchDetails.get(i).merchant_id;
				else
					merchantIndex += "," + merchantBranchDetails.get(i).merchant_id;
				selectSubMerchantCount++;
			}
		}
		if (selectSubMerchantCount == 0) {
			tvCount.setText("请关联门店");

		} else {
			tvCount.setText("已关联" + selectSubMerchantCount + "家门店");
		}
		if (isNeedToUpdate && !oldMerchantIndex.equals(merchantIndex)) {
			updateJob(27);
			oldMerchantIndex = merchantIndex;
		}
		return selectSubMerchantCount;
	}

	/**
	 * Shows merchantBranchDetails through DataAdapter, which edits the rows in place. The title,
	 * confirm button and back key each recount, post a change and close only when at least one
	 * branch is checked; cancel and an outside touch close without posting, and the row changes
	 * stay for the next count.
	 */
	private void showDialog() {
		View viewD = getLayoutInflater().inflate(R.layout.recruit_choose_more_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("工作地点");
		tvTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int selectSubMerchantCount = showRelatedMerchantCount(true);
				if (selectSubMerchantCount > 0) {
					dialog.cancel();
				} else {
					MentionUtil.showToast(ModReruitActivity.this, "请关联门店");
				}
			}
		});
		// Kept in a field because row click handlers call notifyDataSetChanged on it.
		dataAdapter = new DataAdapter(this, R.layout.related_sub_merchant_list_item, merchantBranchDetails);
		lvAllCategory.setAdapter(dataAdapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int selectSubMerchantCount = showRelatedMerchantCount(true);
				if (selectSubMerchantCount > 0) {
					dialog.cancel();
				} else {
					MentionUtil.showToast(ModReruitActivity.this, "请关联门店");
				}

			}
		});
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		// Returns true for every key, so other keys are swallowed and back never reaches the
		// dialog's default cancel.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {

					int selectSubMerchantCount = showRelatedMerchantCount(true);
					if (selectSubMerchantCount > 0) {
						dialog.cancel();
					} else {
						MentionUtil.showToast(ModReruitActivity.this, "请关联门店");
					}
				}
				return true;
			}
		});
		dialog.show();

	}

	/**
	 * Two wheels pick the pay bounds in steps of 100, mirrored in tvMin and tvMax, which start at
	 * initBeginMinute and initEndMinute. Confirm checks the range, shows min~max元, stores the
	 * bounds and posts updateJob(13).
	 */
	private void showDialogMultSeletion(List<CategoryItemBean> data, int beginMinute, int endMinute, int initBeginMinute, int initEndMinute, String title) {
		View viewD = getLayoutInflater().inflate(R.layout.basetreament_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		isSecond = false;
		tvTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView tvMin = (TextView) viewD.findViewById(R.id.tvMin);
		final TextView tvMax = (TextView) viewD.findViewById(R.id.tvMax);
		tvTop.setText(title);
		Typeface face = Common.getTypeFace(this);
		tvMin.setTypeface(face);
		tvMax.setTypeface(face);
		tvMin.setText("" + initBeginMinute);
		tvMax.setText("" + initEndMinute);
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String ageMinString = tvMin.getText().toString().trim();
				String ageMaxString = tvMax.getText().toString().trim();
				// When both texts are set, min above max stops here with a toast; with an empty
				// text a toast is shown and the flow continues to the save below.
				if (!TextUtils.isEmpty(ageMaxString) && !TextUtils.isEmpty(ageMinString)) {
					int ageMin = Integer.parseInt(ageMinString);
					int ageMax = Integer.parseInt(ageMaxString);
					if (ageMin > ageMax) {// 弹窗提示，最大应该大于最小值
						MentionUtil.showToast(ModReruitActivity.this, "右边的数字必须大于左边的数字");
						return;
					}
				} else {
					MentionUtil.showToast(ModReruitActivity.this, "信息为空");
				}
				int color = getResources().getColor(R.color.select_value_highlight_font_color);
				changeTextViewStatus(tvBaseTreatment, ageMinString + "~" + ageMaxString + "元", color);
				basetreamentMax = ageMaxString;
				basetreamentMin = ageMinString;
				basetreamentType = categoreyId;
				categoreyType = 13;
				// The type sent ends as 999 whatever categoreyId holds.
				basetreamentType = "999";
				updateJob(categoreyType);
				dialog.cancel();
			}
		});
		final WheelView hours = (WheelView) viewD.findViewById(R.id.hour);
		// Item labels are index times 100, so item 20 reads 2000 and item 30 reads 3000, matching
		// the start texts set above.
		hours.setViewAdapter(new SpeedAdapter(ModReruitActivity.this, endMinute, 100));
		final WheelView mins = (WheelView) viewD.findViewById(R.id.mins);
		mins.setViewAdapter(new SpeedAdapter(ModReruitActivity.this, endMinute, 100));
		hours.setCurrentItem(20);
		mins.setCurrentItem(30);
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");
		// Texts follow the wheels only while no scroll runs; during a scroll they wait for
		// onScrollingFinished, which writes the final items, e.g. items 25 and 40 give 2500 and
		// 4000.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
					int currentHour = hours.getCurrentItem() * 100;
					int currentMins = mins.getCurrentItem() * 100;
					tvMin.setText("" + currentHour);
					tvMax.setText("" + currentMins);
				}
			}
		};

		hours.addChangingListener(listener);
		mins.addChangingListener(listener);
		// A tap scrolls the wheel to the tapped item with animation, which then fires the change
		// listener.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);
		// timeScrolled marks a running scroll so the change listener holds off until it ends.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
				int currentHour = hours.getCurrentItem() * 100;
				int currentMins = mins.getCurrentItem() * 100;
				tvMin.setText("" + currentHour);
				tvMax.setText("" + currentMins);
			}
		};
		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		// Consumes every key; back cancels the dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {

					dialog.cancel();
				}
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.FILL_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	/**
	 * Returns result code 100 with refresh_resume, which stays empty unless a save succeeded or a
	 * child returned a value.
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		intent.putExtra("refresh_resume", refreshResume);
		setResult(100, intent);
		finish();
	}

	/**
	 * Drops the cached option response so onResume of a later instance does not read this job's
	 * options.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mCache.remove("modJobResousceResp");
	}

	/**
	 * 按步长显示数值的滚轮Adapter
	 */
	private class SpeedAdapter extends NumericWheelAdapter {
		/**
		 * Value difference between adjacent wheel items.
		 */
		private int step;

		public SpeedAdapter(Context context, int maxValue, int step) {
			super(context, 0, maxValue);
			this.step = step;
			setItemResource(R.layout.wheel_text_item);
			setItemTextResource(R.id.text);
		}

		/**
		 * Shows index times step, e.g. index 20 with step 100 reads 2000; indexes outside the
		 * adapter's count give null.
		 */
		@Override
		public CharSequence getItemText(int index) {
			String item = null;
			if (index >= 0 && index < getItemsCount()) {
				int actual_index = index * step;
				item = Integer.toString(actual_index);
			}
			return item;
		}

		public void setUnits(String units) {
		}
	}

	/**
	 * timeScrolled is true from scroll start to finish and keeps the change listener from
	 * rewriting the texts.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	/**
	 * Update type passed to updateJob by the wheel confirm.
	 */
	private int categoreyType = 0;

	/**
	 * Binds merchantBranchDetails rows: a header shows the city from parentName, a branch shows
	 * title and address, and taps toggle is_checked in the shared list and redraw.
	 */
	class DataAdapter extends ArrayAdapter<MerchantBranchDetail> {

		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resourceId, List<MerchantBranchDetail> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = ((Activity) context).getLayoutInflater();
		}

		/**
		 * Listeners are set on every bind, so a recycled view always acts on the current position
		 * and bean.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MerchantBranchDetail bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvCategory = ViewHolder.get(convertView, R.id.tvCategory);
			TextView tvMerchantName = ViewHolder.get(convertView, R.id.tvMerchantName);
			TextView btnMerchantAddress = ViewHolder.get(convertView, R.id.btnMerchantAddress);
			ImageView ivTitleSelection = ViewHolder.get(convertView, R.id.ivTitleSelection);
			ImageView ivContentSelection = ViewHolder.get(convertView, R.id.ivContentSelection);
			RelativeLayout rlContent = ViewHolder.get(convertView, R.id.rlContent);
			RelativeLayout rlTitle = ViewHolder.get(convertView, R.id.rlTitle);

			// Header and branch rows both show one radio icon driven by is_checked.
			if (bean.is_checked == 1) {
				ivContentSelection.setImageResource(R.drawable.radio_button_press);
				ivTitleSelection.setImageResource(R.drawable.radio_button_press);
			} else {
				ivContentSelection.setImageResource(R.drawable.radio_button);
				ivTitleSelection.setImageResource(R.drawable.radio_button);
			}
			// Toggles the branch, then checks every branch with the same city; the header whose
			// parentName equals that city becomes checked when none is unchecked, otherwise
			// unchecked.
			rlContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bean.is_checked == 1) {
						merchantBranchDetails.get(position).is_checked = 0;
					} else {
						merchantBranchDetails.get(position).is_checked = 1;
					}
					boolean isAllSubSelection = true;
					for (int i = 0; i < merchantBranchDetails.size(); i++) {
						if (!TextUtils.isEmpty(merchantBranchDetails.get(i).city) && bean.city.equals(merchantBranchDetails.get(i).city)
								&& merchantBranchDetails.get(i).is_checked != 1) {
							isAllSubSelection = false;
							break;
						}
					}
					// When all are selected the first matching header is set and the loop stops;
					// otherwise every matching header is unchecked.
					for (int i = 0; i < merchantBranchDetails.size(); i++) {
						if (!TextUtils.isEmpty(merchantBranchDetails.get(i).parentName) && bean.city.equals(merchantBranchDetails.get(i).parentName)) {
							if (isAllSubSelection) {
								merchantBranchDetails.get(i).is_checked = 1;
								break;
							}
							merchantBranchDetails.get(i).is_checked = 0;
						}
					}
					dataAdapter.notifyDataSetChanged();
				}
			});
			// A header tap sets itself and every branch whose city equals its parentName to the
			// opposite of its own current state, so checking a city's header checks all its
			// branches.
			rlTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bean.is_checked == 1) {
						for (int i = 0; i < merchantBranchDetails.size(); i++) {
							if (bean.parentName.equals(merchantBranchDetails.get(i).city) || bean.parentName.equals(merchantBranchDetails.get(i).parentName)) {
								merchantBranchDetails.get(i).is_checked = 0;
							}
						}
					} else {
						for (int i = 0; i < merchantBranchDetails.size(); i++) {
							if (bean.parentName.equals(merchantBranchDetails.get(i).city) || bean.parentName.equals(merchantBranchDetails.get(i).parentName)) {
								merchantBranchDetails.get(i).is_checked = 1;
							}
						}
					}
					dataAdapter.notifyDataSetChanged();
				}
			});

			// Rows are told apart by parentName: empty means a branch row, set means a city
			// header.
			if (TextUtils.isEmpty(bean.parentName)) {
				tvMerchantName.setText(bean.title);
				btnMerchantAddress.setText(bean.address);
				rlTitle.setVisibility(View.GONE);
				rlContent.setVisibility(View.VISIBLE);
			} else {
				rlTitle.setVisibility(View.VISIBLE);
				rlContent.setVisibility(View.GONE);
				tvCategory.setText(bean.parentName);
			}
			return convertView;
		}
	}

}
