/*
 * Shows one interview notice and lets the user confirm or decline it. onCreate takes the interview
 * id from the intent and posts two requests: one for the interview detail, one for the list of
 * decline reasons. Each result comes back through its own Handler. showInterviewDetail fills the
 * views, lays out the merchant labels and starts a Baidu transit search, whose listener later
 * rewrites the traffic line. The confirm and decline buttons post status "2" or "4" to the same
 * status endpoint, and their handlers swap which of the three action layouts is visible.
 */
package dy.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.JobListItem;
import dy.bean.JobMerchantType;
import dy.bean.UserInterviewInfoResp;
import dy.bean.UserInterviewNoteResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.LabelViewInterview;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InterviewStatusActivity extends BaseActivity {

	private TextView titleView, topTitleView, salaryView, companyView,
			distView, subtitleView, headCountView, contactView, phoneView,
			addressView, trafficView, defaultMentionView;

	private ImageView backButton, logoView;

	private BootstrapButton submitButton, defaultButton;

	private LinearLayout labelLayout, chooseLayout;

	private RelativeLayout detailLayout, defaultLayout, giveUpLayout,
			sureLayout;

	private DisplayImageOptions displayOptions;

	/**
	 * Pixel budget for one row of labels in showLabels. It is set once in onCreate, before any
	 * response can arrive.
	 */
	private int labelMaxWidth;

	private UserInterviewInfoResp interviewInfo;

	/**
	 * Fallback text for the traffic line, used whenever no usable transit step is found.
	 */
	private String interviewId, noRouteText = "暂无交通指引";

	private Dialog chooseDialog;

	/**
	 * Decline reasons, appended by noteHandler and used directly as the backing list of
	 * ChooseMoreAdapter. Each isShow flag marks the highlighted row.
	 */
	private ArrayList<CategoryItemBean> categoryItems = new ArrayList<CategoryItemBean>();

	private ChooseMoreAdapter chooseAdapter;

	/**
	 * Index of the highlighted reason. It starts at 0, so the first tap on any other row clears
	 * item 0's flag.
	 */
	private int selectedPosition;

	/**
	 * Id of the tapped reason, sent as note_id with status "4". It stays null until a row is
	 * tapped.
	 */
	private String noteId;

	private RoutePlanSearch routeSearch;

	/**
	 * Receives the interview-detail response. Success value 1 renders the list item; anything else
	 * shows the server's error text as a toast.
	 */
	private Handler interviewInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			interviewInfo = (UserInterviewInfoResp) msg.obj;
			if (interviewInfo.success == 1) {

				showInterviewDetail(interviewInfo.list);

			} else {
				MentionUtil.showToast(InterviewStatusActivity.this, interviewInfo.error);
			}
		}
	};

	/**
	 * Handles the decline (status "4") reply. On success it closes the reason dialog and shows
	 * only the give-up layout, matching how showInterviewDetail treats status "4".
	 */
	private Handler submitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean bean = (BaseBean) msg.obj;
			if (bean.success == 1) {
				chooseDialog.dismiss();
				chooseLayout.setVisibility(View.GONE);
				giveUpLayout.setVisibility(View.VISIBLE);
				sureLayout.setVisibility(View.GONE);
			} else {
				MentionUtil.showToast(InterviewStatusActivity.this, bean.error);
			}
		}
	};

	/**
	 * Handles the confirm (status "2") reply. On success it shows only the sure layout, the same
	 * layout showInterviewDetail uses for status "2" or "7".
	 */
	private Handler confirmHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean bean = (BaseBean) msg.obj;
			if (bean.success == 1) {
				chooseLayout.setVisibility(View.GONE);
				giveUpLayout.setVisibility(View.GONE);
				sureLayout.setVisibility(View.VISIBLE);
			} else {
				MentionUtil.showToast(InterviewStatusActivity.this, bean.error);
			}
		}
	};

	/**
	 * Receives the decline reasons. Each entry becomes a CategoryItemBean built with 1, the
	 * entry's id and its title.
	 */
	private Handler noteHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UserInterviewNoteResp resp = (UserInterviewNoteResp) msg.obj;
			if (resp.success == 1) {
				// Items are appended, never cleared, so a second successful response would add
				// duplicates to the list.
				for (int i = 0; i < resp.list.size(); i++) {
					categoryItems.add(new CategoryItemBean(1,
							resp.list.get(i).id, resp.list.get(i).title));
				}

			} else {
				MentionUtil.showToast(InterviewStatusActivity.this, resp.error);
			}
		}
	};

	@Override
	public void init() {
		logoView = (ImageView) findViewById(R.id.ivPositionPhotoSub);
		titleView = (TextView) findViewById(R.id.tv_title);
		topTitleView = (TextView) findViewById(R.id.tvTop);
		topTitleView.setText("面试通知");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headCountView = (TextView) findViewById(R.id.tvHeadCount);
		subtitleView = (TextView) findViewById(R.id.tv_subtitle);
		labelLayout = (LinearLayout) findViewById(R.id.ll_label);
		salaryView = (TextView) findViewById(R.id.tv_Salary);
		companyView = (TextView) findViewById(R.id.tv_address);
		distView = (TextView) findViewById(R.id.tv_dist);
		contactView = (TextView) findViewById(R.id.tv_subscribe_detail_person);
		phoneView = (TextView) findViewById(R.id.tv_subscribe_detail_phone);
		addressView = (TextView) findViewById(R.id.tv_subscribe_detail_address);
		trafficView = (TextView) findViewById(R.id.tv_subscribe_detail_traffic);
		detailLayout = (RelativeLayout) findViewById(R.id.rlSubscribeDetail);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionView = (TextView) findViewById(R.id.tvDefaultMention);
		// This text shows in defaultLayout when showInterviewDetail finds no item or an empty
		// status. The default layout's button is hidden, so it is a dead end.
		defaultMentionView.setText("消息已过期");
		defaultButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		defaultButton.setVisibility(View.GONE);
		chooseLayout = (LinearLayout) findViewById(R.id.llChoose);
		giveUpLayout = (RelativeLayout) findViewById(R.id.rlGiveUp);
		sureLayout = (RelativeLayout) findViewById(R.id.rlSure);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen width minus 132dp. Example: a 1080px-wide screen at density 3 gives 1080 − 396 =
		// 684px per label row.
		labelMaxWidth = Utility.getScreenWidth(this) - Utility.dip2px(this, 132);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg_400)
				.showImageForEmptyUri(R.drawable.default_bg_400)
				.showImageOnFail(R.drawable.default_bg_400).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The same interview_id is reused later by both status posts.
		interviewId = getIntent().getStringExtra("interview_id");
		map.put("interview_id", interviewId);
		CommonController.getInstance().post(
				"https://api.jobapp.example/User/getUserInterviewInfo",
				map, this, interviewInfoHandler, UserInterviewInfoResp.class);
		// The reasons are fetched without a progress dialog and with an empty parameter map. They
		// load in parallel with the detail request.
		CommonController.getInstance().postNoProgressDialog(
				"https://api.jobapp.example/User/getUserInterviewNote", new LinkedHashMap<String, String>(),
				this, noteHandler, UserInterviewNoteResp.class);
		routeSearch = RoutePlanSearch.newInstance();
		// Only the transit callback does anything here, because showInterviewDetail only issues
		// transitSearch. The walking, driving and biking callbacks are empty.
		routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
				// A null result means no route, so the fallback text is shown.
				if (transitRouteResult == null) {
					HttpLog.i("aab", "空");
					trafficView.setText(noRouteText);
					return;
				}
				// ST_EN_TOO_NEAR, meaning start and end are too close, gets its own message. Every
				// other error gets the fallback text.
				if (transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
					HttpLog.i("aab", "transitRouteResult.error.name() = "
							+ transitRouteResult.error.name());
					if (transitRouteResult.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
						trafficView.setText("步行前往即可");
					} else {
						trafficView.setText(noRouteText);
					}

				}
				// The ambiguous-address check returns early. Other error codes fall past it and
				// skip the NO_ERROR block, so the text chosen above stays.
				if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					HttpLog.i("aab", "歧义");
					trafficView.setText(noRouteText);
					return;
				}
				if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
					if (transitRouteResult.getRouteLines().size() > 0) {
						// Show the first step that uses a vehicle
						for (TransitRouteLine line : transitRouteResult
								.getRouteLines()) {
							HttpLog.i("aab",
									"line.getTitle() = " + line.getTitle());
							List<TransitRouteLine.TransitStep> steps = line.getAllStep();
							for (TransitRouteLine.TransitStep step : steps) {
								if (step.getVehicleInfo() != null) {
									trafficView.setText(step.getVehicleInfo()
											.getTitle()
											+ "（共"
											+ step.getVehicleInfo()
													.getPassStationNum()
											+ "站）");
									HttpLog.i(
											"aab",
											"step.getVehicleInfo().getTitle() = "
													+ step.getVehicleInfo()
															.getTitle());
									return;
								} else {
									HttpLog.i("aab", "step.getVehicleInfo() = "
											+ null);
								}
							}
						}
					} else {
						trafficView.setText(noRouteText);
						HttpLog.i("aab",
								"transitRouteResult.getRouteLines().size() = 0)");
					}
				}
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
			}

			@Override
			public void onGetBikingRouteResult(BikingRouteResult result) {
			}
		});

	}

	/**
	 * Renders the interview item and wires the action buttons. It is reached only from
	 * interviewInfoHandler on success. The buttons' listeners are attached here, so they act on
	 * this item's company and contact.
	 */
	private void showInterviewDetail(final JobListItem jobListItem) {
		if (jobListItem == null) {
			detailLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
			return;
		}

		// A missing status is treated like a missing item. The detail panel is hidden and the
		// expired notice shows instead.
		if (TextUtils.isEmpty(jobListItem.status)) {
			detailLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
			return;
		} else {
			detailLayout.setVisibility(View.VISIBLE);
		}

		titleView.setText(jobListItem.job_title);
		if (!TextUtils.isEmpty(jobListItem.sub_title)) {
			subtitleView.setText(jobListItem.sub_title);
		} else {
			// When there is no subtitle, the res_time value is shown in its place.
			subtitleView.setText(jobListItem.res_time);
		}
		companyView.setText(jobListItem.company_title);
		// Plain concatenation. Example: first_salary "5000" and a unit string give "5000" followed
		// by that unit, with no separator.
		salaryView.setText(jobListItem.first_salary
				+ jobListItem.base_treatment_unit);
		headCountView.setText(jobListItem.head_count + "名");
		showLabels(jobListItem.merchant_type);
		contactView.setText(jobListItem.contact);
		phoneView.setText(jobListItem.phone_number);
		addressView.setText(jobListItem.address);
		// Shows the server's route text first. When coordinates exist, the transit listener
		// overwrites it once the search returns.
		trafficView.setText(jobListItem.route);
		distView.setText(jobListItem.dist + jobListItem.dist_unit);
		imageLoader.displayImage(jobListItem.logo, logoView, displayOptions);

		// A literal "null" string counts as a missing coordinate, the same as an empty one.
		if (TextUtils.isEmpty(jobListItem.lat)
				|| TextUtils.isEmpty(jobListItem.lng)
				|| TextUtils.equals(jobListItem.lat, "null")
				|| TextUtils.equals(jobListItem.lng, "null")) {

			trafficView.setText(noRouteText);
		} else {
			// The start point is the location saved in preferences under "curLat"/"curLng". The
			// end point is the job's lat/lng.
			PlanNode stNode = PlanNode.withLocation(new LatLng(Double
					.valueOf(SharedPreferenceUtil.getInfoString(this,
							"curLat")), Double
					.valueOf(SharedPreferenceUtil.getInfoString(this,
							"curLng"))));
			Log.i("aab",
					"Double.valueOf(SharedPreferenceUtil.getInfoString(InterviewStatusActivity.this, ArgsKeyList.CURLAT) = "
							+ Double.valueOf(SharedPreferenceUtil
									.getInfoString(this, "curLat")));
			Log.i("aab",
					"Double.valueOf(SharedPreferenceUtil.getInfoString(InterviewStatusActivity.this, ArgsKeyList.CURLNG) = "
							+ Double.valueOf(SharedPreferenceUtil
									.getInfoString(this, "curLng")));
			PlanNode enNode = PlanNode.withLocation(new LatLng(Double
					.valueOf(jobListItem.lat), Double
					.valueOf(jobListItem.lng)));
			Log.i("aab",
					"Double.valueOf(jobListItem.lat) = "
							+ Double.valueOf(jobListItem.lat));
			Log.i("aab",
					"Double.valueOf(jobListItem.lng) = "
							+ Double.valueOf(jobListItem.lng));

			// The search runs asynchronously with a fixed city name. Its result arrives in
			// onGetTransitRouteResult set up in onCreate.
			routeSearch.transitSearch(new TransitRoutePlanOption()
					.from(stNode).city("北京").to(enNode));
		}

		// Status "2" or "7" shows the confirmed layout, "4" shows the declined layout, and any
		// other value shows the choose layout with both buttons.
		if (jobListItem.status.equals("2") || jobListItem.status.equals("7")) {
			chooseLayout.setVisibility(View.GONE);
			giveUpLayout.setVisibility(View.GONE);
			sureLayout.setVisibility(View.VISIBLE);
		} else {
			if (jobListItem.status.equals("4")) {
				chooseLayout.setVisibility(View.GONE);
				giveUpLayout.setVisibility(View.VISIBLE);
				sureLayout.setVisibility(View.GONE);
			} else {
				chooseLayout.setVisibility(View.VISIBLE);
				giveUpLayout.setVisibility(View.GONE);
				sureLayout.setVisibility(View.GONE);
			}
		}
		// Declining first opens the reason dialog. The status post happens only from that dialog's
		// submit button.
		findViewById(R.id.tvGiveUp).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGiveUpDialog("放弃原因");
			}
		});

		findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm sends status "2" with channel_type "jp". confirmHandler then switches
				// the visible layout.
				map.put("status", "2");
				map.put("interview_id", interviewId);
				map.put("channel_type", "jp");
				CommonController.getInstance().post(
						"https://api.jobapp.example/User/setInterviewStatusV2", map,
						InterviewStatusActivity.this, confirmHandler, BaseBean.class);
			}
		});

		findViewById(R.id.tvChat).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InterviewStatusActivity.this,
						ChatActivity.class);
				// The chat peer id is "dz" plus the company id. Example: company_id "15" opens a
				// chat with "dz15". tvMoreChat below does the same thing.
				intent.putExtra("userId", "dz" + jobListItem.company_id);
				intent.putExtra("nickName", jobListItem.contact);
				startActivity(intent);
			}
		});

		findViewById(R.id.tvMoreChat).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InterviewStatusActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", "dz" + jobListItem.company_id);
				intent.putExtra("nickName", jobListItem.contact);
				startActivity(intent);
			}
		});
	}

	// Lays the labels out in rows no wider than labelMaxWidth
	private void showLabels(List<JobMerchantType> types) {

		// The rows are built in a fresh container, which replaces labelLayout's contents at the
		// end.
		LinearLayout newLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.jobd_content_layout, null);

		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		newLayout.setLayoutParams(contentLayoutParams);
		// Each pass builds one row. The outer i++ resumes after the last label placed in that row.
		for (int i = 0; i < types.size(); i++) {
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = Common.dip2px(this, 1);
			layoutParams.leftMargin = Common.dip2px(this, 1);
			layoutParams.topMargin = Common.dip2px(this, 0);
			layout.setLayoutParams(layoutParams);
			// Each row starts at 2dp, not zero, so a little width is always reserved.
			int textWidth = Common.dip2px(this, 2);
			// Because the overflow test breaks before textWidth can reach labelMaxWidth, this loop
			// in practice ends only by that break or when every label is placed.
			for (; textWidth < labelMaxWidth && i < types.size();) {
				LinearLayout flagLayout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.jobdirection_interview, null);
				LabelViewInterview labelView = (LabelViewInterview) flagLayout
						.findViewById(R.id.ItemText);

				labelView.setLeftText(types.get(i).title);
				flagLayout.setTag(i);
				flagLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				flagLayout.requestLayout();
				// Measuring with UNSPECIFIED specs gives the label's natural width before it is
				// attached to any parent.
				flagLayout.measure(
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec
								.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// Example with labelMaxWidth 684, a start of 6px and 1dp taken as 3px, for labels
				// 300, 300 and 200px wide. The running widths are 306 and 606, so the first two
				// fit. Adding the third gives 806, which overflows, so it starts row two at 206.
				textWidth += flagLayout.getMeasuredWidth();
				// A label that would overflow the row is not added; i is stepped back so the outer
				// loop's i++ retries that same label on a fresh row. A single label wider than the
				// whole row gets a row of its own.
				if (textWidth + Common.dip2px(this, 1) > labelMaxWidth) {
					if (layout.getChildCount() == 0) {
						layout.addView(flagLayout);
					} else {
						i--;
					}
					break;
				}
				i++;

				layout.addView(flagLayout);
			}
			newLayout.addView(layout);
		}
		// Old labels are dropped before the new rows are added. An empty types list therefore
		// leaves only an empty container.
		labelLayout.removeAllViewsInLayout();
		labelLayout.addView(newLayout);
	}

	/**
	 * Builds a full-screen reason picker. A new Dialog is created on every call and stored in
	 * chooseDialog, which is the dialog submitHandler dismisses.
	 */
	private void showGiveUpDialog(String text) {
		View view = getLayoutInflater().inflate(
				R.layout.submit_recruit_choose_dialog, null);
		chooseDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView listView = (ListView) view.findViewById(R.id.lvAllCategory);
		ImageView back = (ImageView) view.findViewById(R.id.ivDialogBack);
		back.setVisibility(View.VISIBLE);
		TextView topTitle = (TextView) view.findViewById(R.id.tvTop);
		TextView finish = (TextView) view.findViewById(R.id.tvRight);
		topTitle.setText(text);
		topTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.cancel();
			}
		});
		finish.setVisibility(View.GONE);
		// The adapter is given categoryItems itself, so the rows reflect whatever reasons
		// noteHandler has added so far.
		chooseAdapter = new ChooseMoreAdapter(this,
				R.layout.recuit_choose_more_list_item, categoryItems);
		listView.setAdapter(chooseAdapter);

		chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chooseDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window dialogWindow = chooseDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		submitButton = (BootstrapButton) view.findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining sends status "4" with the picked note_id. submitHandler closes the
				// dialog on success.
				map.put("status", "4");
				map.put("interview_id", interviewId);
				map.put("note_id", noteId);
				CommonController.getInstance().post(
						"https://api.jobapp.example/User/setInterviewStatusV2", map,
						InterviewStatusActivity.this, submitHandler, BaseBean.class);
			}
		});
		// Applies the MATCH_PARENT width and height set above, so the dialog fills the screen.
		chooseDialog.onWindowAttributesChanged(layoutParams);
		chooseDialog.setCanceledOnTouchOutside(true);
		chooseDialog.show();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_interview_status);
	}

	/**
	 * Single-choice list of decline reasons. Row highlight comes from each item's isShow flag, and
	 * a tap moves that flag and records noteId.
	 */
	class ChooseMoreAdapter extends ArrayAdapter<CategoryItemBean> {

		int layoutResId;
		LayoutInflater inflater;

		public ChooseMoreAdapter(Context context, int layoutResId,
				List<CategoryItemBean> entities) {
			super(context, layoutResId, entities);
			this.layoutResId = layoutResId;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final CategoryItemBean category = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			final RelativeLayout rootLayout = ViewHolder.get(convertView,
					R.id.rlTitle);
			final TextView nameView = ViewHolder.get(convertView,
					R.id.tvCategory);
			ImageView flagView = ViewHolder.get(convertView, R.id.ivFlag);
			nameView.setText(category.name);
			// A highlighted row also enables the submit button. An unhighlighted row leaves the
			// button as it is.
			if (category.isShow) {
				submitButton.setBootstrapType("default");
				submitButton.setEnabled(true);
				rootLayout
						.setBackgroundColor(getResources()
								.getColor(
										R.color.multi_select_list_selected_background_color));
				nameView.setTextColor(getResources()
						.getColor(
								R.color.multi_select_list_selected_font_color));
			} else {
				rootLayout
						.setBackgroundColor(getResources()
								.getColor(
										R.color.multi_select_list_noraml_background_color));
				nameView.setTextColor(getResources()
						.getColor(R.color.multi_select_list_noraml_font_color));
			}

			flagView.setVisibility(View.GONE);
			rootLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tapped row is recoloured at once. The flags are updated only when the
					// tap moves the selection.
					noteId = category.id;
					rootLayout
							.setBackgroundColor(getResources()
									.getColor(
											R.color.multi_select_list_selected_background_color));
					nameView.setTextColor(getResources()
							.getColor(
									R.color.multi_select_list_selected_font_color));
					// Example: with selectedPosition 0, tapping row 2 sets item 2's flag, clears
					// item 0's and refreshes the list. Tapping row 2 again changes no flags.
					if (position != selectedPosition) {
						categoryItems.get(position).isShow = true;
						categoryItems.get(selectedPosition).isShow = false;
						chooseAdapter.notifyDataSetChanged();
					}
					selectedPosition = position;
					submitButton.setBootstrapType("default");
					submitButton.setEnabled(true);
				}
			});
			return convertView;
		}

	}
}
