/*
 * Lets a job seeker pick a job kind, workplace, profession and minimum monthly salary, then turn a
 * server-side lazy mode on or off; the mode runs until an expiry time. After super.onCreate it
 * posts getLazyModeInfo, and lazyInfoHandler fills the rows from the reply, writes the is_sloth
 * and sloth_time preferences and, if the mode is still active, starts a one-second Timer that
 * drives countdownHandler. Row clicks open full-screen dialogs or other activities, whose picks
 * land in the TextViews and in the id string fields. The lazy-mode button reads those fields to
 * post OpenLazyMode, or posts closeLazyMode while is_sloth is true, and both replies update the
 * preference and the countdown.
 */
package dy.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.adapter.AddressAdapter;
import dy.adapter.CategoryAdapter;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.GetLazyInfoResp;
import dy.bean.RecommendPositionResp;
import dy.controller.CommonController;
import dy.dz.MorePositionAcitvity;
import dy.event.CityInfoListEvent;
import dy.util.AnimationController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.MyDialogV2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 
 * 功能：一键找工作
 *
 */
public class OneKeyJobSearchActivity extends BaseActivity {

	/**
	 * Row labels double as form state: the submit handler checks kindView, workplaceView,
	 * professionView and compensationView for empty text, and the salary dialog parses
	 * compensationView back into a number.
	 */
	private TextView topTitleView, rightTextView, workplaceView,
			professionView, compensationView, treatmentView, kindView,
			oneKeyLabel, slothStatusView, countdownView;

	/**
	 * Ids chosen by the user or returned by the server, sent as request parameters; workType is
	 * "1" for full-time and "2" for part-time, and indexId is filled from position_id by
	 * lazyInfoHandler.
	 */
	private String cityId, welfareNames, positionId, workType, 
			welfareIds, districtId, indexId, positionTitles, defaultWorkplace,locationTitle;
	/**
	 * Epoch milliseconds: expireTime is when the lazy mode ends, and countdownEnd is the target
	 * the ticking handler compares against; closing the mode moves countdownEnd to now so the next
	 * tick resets the button.
	 */
	private long expireTime, countdownEnd;
	
	private RelativeLayout slothLayout;
	/**
	 * Last recommend reply; its welfare list also holds the is_check flags that the welfare dialog
	 * toggles and reads, so those selections live in this object.
	 */
	private RecommendPositionResp recommendResp;
	private ImageView backView, oneKeyImage, kindTempView, workTempView,
			professionTempView, compensationTempView;

	/**
	 * One Timer for the activity; every startCountdown call schedules another task on it, and
	 * onDestroy cancels all of them at once.
	 */
	private Timer timer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is needed for the CityInfoListEvent subscriber below and is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("uid", SharedPreferenceUtil.getInfoString(this, "userId"));
        // The reply goes to lazyInfoHandler, which restores any saved preferences and decides
        // whether the countdown starts.
        CommonController.getInstance().post("http://api.jobapp.example/FastRecruit/getLazyModeInfo", map, this, lazyInfoHandler,
		GetLazyInfoResp.class);
        
	}

	/**
	 * 重新加载UI
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.ghost_job_search_activity);
	}

	@Override
	public void init() {
		// When the extra is absent or empty, city id "10000" is used, and it is written into the
		// map field that later recommend and close requests post.
		cityId = getIntent().getStringExtra("city_id");
		if(TextUtils.isEmpty(cityId) ){
			cityId = "10000";
		}
		map.put("city_id", cityId);
		backView = (ImageView) findViewById(R.id.ivBack);
		oneKeyImage = (ImageView) findViewById(R.id.ivOneKey);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		rightTextView = (TextView) findViewById(R.id.tvRight);
		slothStatusView = (TextView) findViewById(R.id.tvSloth);
		kindView = (TextView) findViewById(R.id.tvKind);
		slothLayout = (RelativeLayout) findViewById(R.id.rlSloth);

		countdownView = (TextView) findViewById(R.id.tvTime);
		oneKeyLabel = (TextView) findViewById(R.id.tvOneKey);
		// Fake bold thickens the label through the paint, which needs no bold typeface.
		TextPaint paint = oneKeyLabel.getPaint();
		paint.setFakeBoldText(true);

		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("历史记录");
		topTitleView = (TextView) findViewById(R.id.tvTop);
		topTitleView.setText("");

		rightTextView.setTextSize(16f);
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OneKeyJobSearchActivity.this,
						HistoryActivity.class);
				startActivity(intent);
			}
		});

		workplaceView = (TextView) findViewById(R.id.tvWorkplace);
		professionView = (TextView) findViewById(R.id.tvProfession);
		compensationView = (TextView) findViewById(R.id.tvCompensation);
		treatmentView = (TextView) findViewById(R.id.tvTreatment);
		kindTempView = (ImageView) findViewById(R.id.ivTempKind);
		workTempView = (ImageView) findViewById(R.id.ivTempWork);
		professionTempView = (ImageView) findViewById(R.id.ivTempProfession);
		compensationTempView = (ImageView) findViewById(R.id.ivTempCompensation);

		ScreenInfo screenInfo = ScreenInfo.getScreenInfo(this);
		// The banner is one third of the screen width tall, e.g. 1080 px wide gives 360 px.
		int height = (int) (screenInfo.widthPixels * 1.0 / 3.0);
		oneKeyImage.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height));

		findViewById(R.id.rlWorkplace).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("aab", "IS_SLOTH = "
								+ SharedPreferenceUtil.getInfoBoolean(
										OneKeyJobSearchActivity.this, "is_sloth",
										false));
						Intent intent;
						// The workplace, profession, salary and kind rows act only while lazy mode
						// is off, which keeps the sent preferences fixed once the mode is on.
						if (!SharedPreferenceUtil.getInfoBoolean(
								OneKeyJobSearchActivity.this, "is_sloth", false)) {
								// The chosen city and area come back through the CityInfoListEvent
								// subscriber, not through onActivityResult.
								intent = new Intent(OneKeyJobSearchActivity.this,
										IntentCityActivity.class);
								startActivity(intent);
						}
					}
				});
		findViewById(R.id.rlProfession).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!SharedPreferenceUtil.getInfoBoolean(
								OneKeyJobSearchActivity.this, "is_sloth", false)) {
							Intent intent = new Intent(OneKeyJobSearchActivity.this,
									MorePositionAcitvity.class);
							intent.putExtra("index_id", indexId);
							// Request code 23 is the one onActivityResult matches to read
							// positionid, title and index_id.
							startActivityForResult(intent, 23);
						}
					}
				});
		findViewById(R.id.rlCompensation).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!SharedPreferenceUtil.getInfoBoolean(
        								OneKeyJobSearchActivity.this, "is_sloth", false)){
            	// With no salary shown yet the dialog starts at 10000, i.e. wheel value 100.
            	int money = 10000;
							if (!TextUtils.isEmpty(compensationView.getText().toString())) {
								String s = compensationView.getText().toString().trim() ;
								// Drops the three-character "元/月" suffix, e.g. "5000元/月" becomes
								// 5000.
								money = Integer.valueOf(s.substring(0, s.length() - 3));
							}
							// The wheel counts in units of 100, so 5000 becomes item value 50 and
							// the call opens a 1..300 wheel (100 to 30000) positioned on 5000.
							int current = money / 100;
							showSalaryDialog(15, 1, 300, current, "最低薪水");
            	}
					}
				});
		findViewById(R.id.rlKind).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!SharedPreferenceUtil.getInfoBoolean(
								OneKeyJobSearchActivity.this, "is_sloth", false)){
								List<CategoryItemBean> items = new ArrayList<CategoryItemBean>();
								// Ids "1" and "2" become workType when picked, matching the
								// work_type values lazyInfoHandler reads.
								items.add(new CategoryItemBean(0, "1", "全职"));
								items.add(new CategoryItemBean(0, "2", "兼职"));
								showCategoryDialog(items, "工作性质");
								}
					}
				});
		findViewById(R.id.rlTreatment).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This row, unlike the others, opens only while is_sloth is true.
						if (SharedPreferenceUtil.getInfoBoolean(
								OneKeyJobSearchActivity.this, "is_sloth", false)) {
							List<CategoryItemBean> items = new ArrayList<CategoryItemBean>();
							if (recommendResp != null
									&& recommendResp.list != null) {
								// Each welfare entry becomes a type-32 item in the same order as
								// recommendResp.list.welfare, which the welfare dialog depends on
								// because it reads is_check by index.
								for (int i = 0; i < recommendResp.list.welfare
										.size(); i++) {
									items.add(new CategoryItemBean(
											32,
											recommendResp.list.welfare.get(i).key,
											recommendResp.list.welfare.get(i).title));
								}
								showWelfareDialog(items, "期望待遇");
							} else {
								MentionUtil.showToast(
										OneKeyJobSearchActivity.this, "网络错误，稍后重试");
								// With no recommend data yet, a toast is shown and the data is
								// requested again, so a second tap can open the dialog once
								// recommendHandler has stored it.
								CommonController.getInstance().post(
										"http://api.jobapp.example/User/GetCityRecommendPositionV2", map,
										OneKeyJobSearchActivity.this,
										recommendHandler,
										RecommendPositionResp.class);
							}
						}
					}
				});
		slothLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferenceUtil.getInfoBoolean(
						OneKeyJobSearchActivity.this, "is_sloth", false)) {
					// When lazy mode is on, the button closes it; closeLazyHandler updates the
					// preferences and the countdown.
					CommonController.getInstance().post("http://api.jobapp.example/FastRecruit/closeLazyMode", map, OneKeyJobSearchActivity.this, closeLazyHandler, BaseBean.class);
				} else {
					// Fields are checked in the order kind, workplace, profession, salary; only
					// the first empty one is reported before the method returns.
					if (TextUtils.isEmpty(kindView.getText().toString().trim())) {
						MentionUtil.showToast(OneKeyJobSearchActivity.this,
								"请选择工作性质");
						return;
					}
					if (TextUtils.isEmpty(workplaceView.getText().toString()
							.trim())) {

						MentionUtil.showToast(OneKeyJobSearchActivity.this,
								"请选择工作地点");
						return;
					}
					if (TextUtils.isEmpty(professionView.getText().toString()
							.trim())) {
						MentionUtil.showToast(OneKeyJobSearchActivity.this,
								"请选择求职行业");
						return;
					}
					if (TextUtils.isEmpty(compensationView.getText().toString()
							.trim())) {
						MentionUtil.showToast(OneKeyJobSearchActivity.this,
								"请选择最低薪水");
						return;
					}

					// A fresh map holds only the open-mode parameters, separate from the map field
					// that other requests post.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					// Both branches put cityId, so city_id is sent as is, "0" included.
					if (!TextUtils.isEmpty(cityId)
							&& !TextUtils.equals(cityId, "0")) {
						map.put("city_id", cityId);
					} else {
						map.put("city_id", cityId);
					}
					map.put("district_id", districtId);
					map.put("position_id", positionId);
					map.put("index_id", indexId);
					map.put("work_type", workType);

					// The salary is sent as a bare number, e.g. "5000元/月" is sent as "5000"; text
					// without the suffix is sent trimmed and unchanged.
					if (compensationView.getText().toString().trim()
							.contains("元/月")) {
						String s = compensationView.getText().toString()
								.trim();
						map.put("min_salary", s.substring(0, s.length() - 3));
					} else {
						map.put("min_salary", compensationView.getText()
								.toString().trim());
					}
					CommonController.getInstance().post("http://api.jobapp.example/FastRecruit/OpenLazyMode", map,
							OneKeyJobSearchActivity.this, openLazyHandler,
							BaseBean.class);

				}

			}
		});
	}

	/**
	 * EventBus 回调
	 */
	@Subscribe
	public void onEventMainThread(CityInfoListEvent cityEvent) {
		// The row shows city and area joined by a space, and the ids are kept for the next
		// OpenLazyMode request.
		workplaceView.setText(cityEvent.cityName + " " + cityEvent.areaName);
		cityId = cityEvent.cityId;
		districtId = cityEvent.areaId;
	}

	

	/**
	 * 获取回调数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 23) {
			// A cancelled pick may return no Intent, and then the current profession is kept.
			if(data!= null){
			positionId = data.getStringExtra("positionid");
			positionTitles = data.getStringExtra("title");
			indexId = data.getStringExtra("index_id");

			professionView.setText(positionTitles);
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Stops the countdown tasks so they no longer post to countdownHandler after the views are
		// gone.
		timer.cancel();
	}

	/**
	 * 开始倒计时，每秒刷新一次剩余时间
	 */
	private void startCountdown() {
		// Switches the button to its close state (gray, close label) before the first tick.
		slothLayout
				.setBackgroundResource(R.drawable.shape_round_gray_6);
		slothStatusView.setText("关闭启懒人模式");
		countdownView.setVisibility(View.VISIBLE);
		countdownEnd = expireTime;

		TimerTask countdownTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, so it only posts a message;
				// countdownHandler, created with the activity, updates the views.
				countdownHandler.sendEmptyMessage(0);

			}
		};

		// A zero delay makes the first tick run at once, then one per 1000 ms.
		timer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * 开启懒人模式
	 */
	private Handler openLazyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean bean = (BaseBean) msg.obj;
			// Codes seen here: 1 opens the mode, 2 shows the server error, 3 asks the user to
			// complete the resume first, and any other code shows the error.
			if (bean.success == 1) {
				// Hides the four row hint images, as lazyInfoHandler does for an active mode.
				SharedPreferenceUtil.putInfoBoolean(
						OneKeyJobSearchActivity.this, "is_sloth", true);
				kindTempView.setVisibility(View.GONE);
				workTempView.setVisibility(View.GONE);
				professionTempView.setVisibility(View.GONE);
				compensationTempView.setVisibility(View.GONE);
				// 懒人模式持续三天
				SharedPreferenceUtil.putInfoString(
						OneKeyJobSearchActivity.this,
						"sloth_time",
						"" + (System.currentTimeMillis() + 259200000L));
				// 259200000 ms is 72 hours; the same offset is stored as sloth_time just above and
				// used as the countdown target.
				expireTime = System.currentTimeMillis() + 259200000L;
				startCountdown();
			} else if(bean.success == 2){
				MentionUtil.showToast(OneKeyJobSearchActivity.this, bean.error);
			}else if(bean.success == 3){
				myDialogV2 = new MyDialogV2(OneKeyJobSearchActivity.this, "提示", "您的简历尚未完善，请先完善简历", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openActivity(InputPersonalInfoActivity.class);
						myDialogV2.dismiss();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialogV2.dismiss();
					}
				});
				myDialogV2.show();
			}else {
				MentionUtil.showToast(OneKeyJobSearchActivity.this, bean.error);
			}
		}
	};
	/**
	 * 关闭懒人模式
	 */
	private Handler closeLazyHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseBean bean = (BaseBean) msg.obj;
			// On success both preferences are reset, and countdownEnd is set to now, so the next
			// tick sees no time left and restores the open button; the timer keeps running.
			if (bean.success == 1) {
				MentionUtil.showToast(OneKeyJobSearchActivity.this, "操作成功");

				SharedPreferenceUtil.putInfoBoolean(
						OneKeyJobSearchActivity.this, "is_sloth", false);
				SharedPreferenceUtil.putInfoString(
						OneKeyJobSearchActivity.this, "sloth_time", "0");
				countdownEnd = System.currentTimeMillis();
			} else {
				MentionUtil.showToast(OneKeyJobSearchActivity.this, "操作失败,稍后重试");
			}
		};
	};
	/**
	 * 获取懒人信息
	 */
	private Handler lazyInfoHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			GetLazyInfoResp resp = (GetLazyInfoResp) msg.obj;
			// Only a success reply fills the rows; any other reply just clears is_sloth so the
			// rows stay editable.
			if (resp.success == 1) {
				// The saved salary gets the "元/月" suffix back so the salary dialog and submit
				// handler can strip it again.
				compensationView.setText(resp.list.money + "元/月");
				// Any work_type other than "1" is shown as part-time.
				if (TextUtils.equals(resp.list.work_type, "1")) {
					kindView.setText("全职");
				} else {
					kindView.setText("兼职");
				}

				
				workType = resp.list.work_type;
				positionId = resp.list.position_id;
				// indexId takes position_id as well, so MorePositionAcitvity is opened with the
				// saved position as its index.
				indexId = resp.list.position_id;
				districtId = resp.list.district_id;
				cityId = resp.list.city_id;
				locationTitle = resp.list.title.trim()+resp.list.district_title.trim();
				
				if(!TextUtils.isEmpty(resp.list.district_title)) workplaceView.setText(resp.list.district_title.trim());
				if(!TextUtils.isEmpty(resp.list.position_title)) professionView.setText(resp.list.position_title.trim());
				
				// add_time2 is multiplied by 1000 and stored; the else branch below writes the
				// same value again.
				SharedPreferenceUtil.putInfoString(
						OneKeyJobSearchActivity.this, "sloth_time",
						"" +Long.valueOf(resp.list.add_time2)*1000L);
				
				// The expiry date alone decides whether the saved mode is still on, whatever the
				// server's success code says.
				expireTime = Utility.dateToStamp(resp.list.expire_date);
				// An expiry in the past clears both preferences, and the countdown is not started.
				if(expireTime < System.currentTimeMillis()){
					SharedPreferenceUtil.putInfoString(
							OneKeyJobSearchActivity.this, "sloth_time", "0");
					SharedPreferenceUtil.putInfoBoolean(
							OneKeyJobSearchActivity.this, "is_sloth", false);
				}else{
					SharedPreferenceUtil.putInfoString(
							OneKeyJobSearchActivity.this, "sloth_time",
							"" +Long.valueOf(resp.list.add_time2)*1000L);
					SharedPreferenceUtil.putInfoBoolean(
							OneKeyJobSearchActivity.this, "is_sloth", true);
					kindTempView.setVisibility(View.GONE);
					workTempView.setVisibility(View.GONE);
					professionTempView.setVisibility(View.GONE);
					compensationTempView.setVisibility(View.GONE);
					
				}

				Log.i("aab",
						"IS_SLOTH = "
								+ SharedPreferenceUtil.getInfoBoolean(
										OneKeyJobSearchActivity.this, "is_sloth",
										false));
				// The preference written just above decides the countdown, so the button shows the
				// close state only for a mode still running.
				if (SharedPreferenceUtil.getInfoBoolean(
						OneKeyJobSearchActivity.this, "is_sloth", false)) {
					startCountdown();
				} 
				
			}else{
				SharedPreferenceUtil.putInfoBoolean(
						OneKeyJobSearchActivity.this, "is_sloth", false);
			}
		};
	};

	private AddressResp addressResp;

	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Remaining time in milliseconds; e.g. 90000 left is passed to Utility.periodToTime,
			// and zero or less resets the button to its pink open state.
			long currentSecond = countdownEnd - System.currentTimeMillis();
			if (currentSecond > 0) {
				countdownView.setVisibility(View.VISIBLE);
				countdownView.setText(Utility.periodToTime(currentSecond));
			} else {
				countdownView.setVisibility(View.GONE);
				slothStatusView.setText("开启懒人模式");
				slothLayout
						.setBackgroundResource(R.drawable.shape_round_pink_6);
			}
		};
	};
	
	/**
	 * Runs after the welfare retry in the treatment row; it stores the reply for the welfare
	 * dialog and then asks for district addresses.
	 */
	private Handler recommendHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			recommendResp = (RecommendPositionResp) msg.obj;

			if (recommendResp.success == 1) {
				if(recommendResp.list != null){
					// positionTitles becomes the comma-joined titles of checked positions, e.g.
					// "A,B"; with no list or no checked items it stays empty.
					positionTitles = "";
					if (recommendResp.list.position != null && recommendResp.list.position.size() > 0) {
						for (int i = 0; i < recommendResp.list.position.size(); i++) {
							if (recommendResp.list.position.get(i).is_check == 1) {
								if (TextUtils.isEmpty(positionTitles)) {
									positionTitles = recommendResp.list.position
											.get(i).title;
								} else {
									positionTitles = positionTitles
											+ ","
											+ recommendResp.list.position
													.get(i).title;
								}
							}
						}
					}
				}
				// These keys are added to the map field, so later posts of that map also carry
				// type and id.
				map.put("type", "district");
				map.put("id", cityId);
				CommonController.getInstance().post("http://api.jobapp.example/User/getAddress", map,
						OneKeyJobSearchActivity.this, addressHandler,
						AddressResp.class);

			} else {
				MentionUtil.showToast(OneKeyJobSearchActivity.this,
						recommendResp.error);
			}
		};
	};
	private List<AddressItemBean> addressItems;

	private AddressItemBean addressItem;

	private AddressResp lastAddressResp;

	/**
	 * Rebuilds addressItems from the reply, reusing the list across replies so it never holds two
	 * replies' entries.
	 */
	private Handler addressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			addressResp = (AddressResp) msg.obj;
			if (addressResp.success == 1) {
				if (addressItems == null) {
					addressItems = new ArrayList<AddressItemBean>();
				} else {
					addressItems.clear();
				}

				// Each entry is copied field by field into a new bean; addressItem ends up
				// pointing at the last one.
				for (int i = 0; i < addressResp.list.size(); i++) {
					addressItem = new AddressItemBean();
					addressItem.district_id = addressResp.list.get(i).district_id;
					addressItem.city_id = addressResp.list.get(i).city_id;
					addressItem.is_hot = addressResp.list.get(i).is_hot;
					addressItem.province_id = addressResp.list.get(i).province_id;
					addressItem.country_id = addressResp.list.get(i).country_id;
					addressItem.title = addressResp.list.get(i).title;
					addressItem.is_show = addressResp.list.get(i).is_show;
					addressItem.order_index = addressResp.list.get(i).order_index;
					addressItem.status = addressResp.list.get(i).status;
					addressItem.addtime = addressResp.list.get(i).addtime;
					addressItem.is_list = addressResp.list.get(i).is_list;
					addressItems.add(addressItem);
				}
			} else {
				if (addressItems == null) {
					addressItems = new ArrayList<AddressItemBean>();
				} else {
					addressItems.clear();
				}
				// On failure the list is left empty and the workplace row shows the no-district
				// text.
				MentionUtil.showToast(OneKeyJobSearchActivity.this, "暂无商圈");
				workplaceView.setText("暂无商圈");

			}
		}
	};

	/**
	 * True while the second-level list is shown in the picker; dealSecond uses it to decide
	 * between sliding back and closing.
	 */
	private boolean inSubPage;

	/**
	 * 处理二级列表跳转
	 */
	public void dealSecond(Dialog dialog, AnimationController controller,
			ListView mListView, ListView areaView) {
		if (inSubPage) {
			controller.slideRightOut(areaView, 500, 0);
			controller.slideLeftIn(mListView, 500, 0);
			inSubPage = false;
		} else {
			dialog.cancel();
		}
	}

	/**
	 * Handles an area reply for the picker dialog: on success it swaps in cityListView and gives
	 * it an adapter whose click writes the title into the workplace row and closes pickerDialog.
	 */
	private Handler areaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddressResp addressResp = (AddressResp) msg.obj;
			if (addressResp.success == 1) {
				animationController.slideOut(areaListView, 500, 0);
				animationController.slideIn(cityListView, 500, 0);
				List<AddressItemBean> addressItems = new ArrayList<AddressItemBean>();
				for (int i = 0; i < addressResp.list.size(); i++) {
					AddressItemBean addressItem = new AddressItemBean();
					addressItem.area_id = addressResp.list.get(i).area_id;
					addressItem.district_id = addressResp.list.get(i).district_id;
					addressItem.city_id = addressResp.list.get(i).city_id;
					addressItem.is_hot = addressResp.list.get(i).is_hot;
					addressItem.province_id = addressResp.list.get(i).province_id;
					addressItem.country_id = addressResp.list.get(i).country_id;
					addressItem.title = addressResp.list.get(i).title;
					addressItem.is_show = addressResp.list.get(i).is_show;
					addressItem.order_index = addressResp.list.get(i).order_index;
					addressItem.status = addressResp.list.get(i).status;
					addressItem.addtime = addressResp.list.get(i).addtime;
					addressItem.is_list = addressResp.list.get(i).is_list;
					addressItems.add(addressItem);
				}
				AddressAdapter adapter2 = new AddressAdapter(
						OneKeyJobSearchActivity.this, addressItems,
						new AddressAdapter.AddressItemClickEvent() {
							@Override
							public void eventType(AddressItemBean addressItem) {
								// A "不限" pick shows defaultWorkplace instead, but only when
								// defaultWorkplace is not empty.
								if(!TextUtils.isEmpty(defaultWorkplace) && "不限".equals(addressItem.title)){
									workplaceView.setText(defaultWorkplace);
								}else{
									workplaceView.setText(addressItem.title);
								}
								
								workplaceView.setTextColor(getResources().getColor(R.color.pin_brand_item));
								pickerDialog.cancel();
							}
						});
				cityListView.setAdapter(adapter2);
			} else {
				// A reply with no list shows the no-district toast; otherwise the error of
				// lastAddressResp is shown.
				if (addressResp.list == null) {
					MentionUtil.showToast(OneKeyJobSearchActivity.this,
							"暂无此商圈");
				} else {
					MentionUtil.showToast(OneKeyJobSearchActivity.this,
							lastAddressResp.error);
				}
			}

		}
	};

	private Dialog pickerDialog;

	/**
	 * Field initializers run before onCreate, so the controller gets the activity before any
	 * lifecycle call.
	 */
	private AnimationController animationController = new AnimationController(this);
	private ListView cityListView, areaListView;

	/**
	 * 加载工作性质
	 * 
	 * @param itemBeans
	 * @param title
	 */
	private void showCategoryDialog(List<CategoryItemBean> itemBeans,
			String title) {
		// Builds a full-screen single-choice list; the title, back arrow, cancel button and a tap
		// outside all close it without changing anything.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView listView = (ListView) layout.findViewById(R.id.lvAllCategory);
		ImageView backView = (ImageView) layout.findViewById(R.id.ivDialogBack);
		backView.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) layout.findViewById(R.id.tvTop);
		titleView.setText(title);
		titleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		CategoryAdapter adapter = new CategoryAdapter(OneKeyJobSearchActivity.this, itemBeans,
				new CategoryAdapter.ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean itemBean) {
						// Picking an item sets both the id sent as work_type and the label the
						// submit check reads.
						workType = itemBean.id;
						kindView.setText(itemBean.name);
						dialog.cancel();
					}
				});
		listView.setAdapter(adapter);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Both dimensions are set to MATCH_PARENT and applied through onWindowAttributesChanged so
		// the dialog fills the screen.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		layout.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}
	

	/**
	 * Set by each showSalaryDialog call; the wheel listeners and the confirm button read the value
	 * from it, so it refers to the latest dialog.
	 */
	private TextView maxValueView;
	/**
	 * Set while the wheel is being dragged; during that time changes do not refresh the value
	 * text, which is refreshed once scrolling ends.
	 */
	private boolean wheelScrolling = false;
	private boolean wheelChanging = false;

	/**
	 * 选择薪水
	 * 
	 * @param unit
	 * @param minValue
	 * @param price
	 * @param maxValue
	 * @param title
	 */
	private void showSalaryDialog(int unit, int minValue, int price,
			int maxValue, String title) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.full_attendent_layout,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		((RelativeLayout) layout.findViewById(R.id.rlDialogTop)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
		TextView titleView = (TextView) layout.findViewById(R.id.tvTop);
		titleView.setText(title);

		TextView maxUnitView = (TextView) layout.findViewById(R.id.tvMaxUnit);
		if (unit == 15) {
			maxUnitView.setText("元/月");
		}

		maxValueView = (TextView) layout.findViewById(R.id.tvMax);
		titleView.setText(title);
		Typeface typeFace = Common.getTypeFace(this);
		maxValueView.setTypeface(typeFace);
		// The value text starts at the initial item times 100, e.g. 50 shows "5000".
		maxValueView.setText("" + maxValue * 100);

		layout.findViewById(R.id.btnConfirm).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String maxMoney = maxValueView.getText().toString()
								.trim();
						if (TextUtils.isEmpty(maxMoney)) {
							MentionUtil.showToast(OneKeyJobSearchActivity.this,
									"信息为空");
						}

						// Whatever the value text holds is written with the suffix into the salary
						// row, which then feeds the submit request.
						compensationView.setText(maxMoney + "元/月");
						dialog.cancel();
					}
				});

		WheelView mins = (WheelView) layout.findViewById(R.id.mins);
		// price is the upper bound here, so the wheel has price - minValue + 1 entries, e.g. 300.
		ScaledWheelAdapter adapter = new ScaledWheelAdapter(this, minValue,
				price, 100);
		mins.setViewAdapter(adapter);
		// The item index is offset from minValue: with minValue 1, value 50 is item 49.
		mins.setCurrentItem(maxValue - minValue);

		addNoopChangeListener(mins, "min");

		mins.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!wheelScrolling) {
					wheelChanging = true;
					wheelChanging = false;
					// Converts back from index: item 49 plus minValue 1 gives 50, times 100 gives
					// 5000.
					maxValueView.setText(""
							+ (mins.getCurrentItem() + minValue) * 100);
				}
			}
		});
		mins.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// A tap on an item scrolls to it with animation, and the scroll listener then
				// updates the value.
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		mins.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				wheelScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				wheelScrolling = false;
				wheelChanging = true;
				wheelChanging = false;
				maxValueView.setText(""
						+ (mins.getCurrentItem() + minValue) * 100);
				// The tag holds the item index, not the amount.
				maxValueView.setTag("" + mins.getCurrentItem());
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Attaches a change listener with an empty body; the wheel and tag are not used otherwise.
	 */
	private void addNoopChangeListener(WheelView wheel, String tag) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	/**
	 * Numeric wheel whose labels are the item's value times stepSize, so the wheel can list large
	 * amounts as a short range of ints.
	 */
	class ScaledWheelAdapter extends NumericWheelAdapter {
		private int stepSize;
		private int startValue;

		public ScaledWheelAdapter(Context context, int minValue, int maxValue,
				int stepSize) {
			super(context, minValue, maxValue, "");
			this.stepSize = stepSize;
			startValue = minValue;
			setItemResource(R.layout.wheel_text_item);
			// Each item is inflated from wheel_text_item, and its text goes into the view with the
			// given text id.
			setItemTextResource(com.peldavik.base.R.id.text);
		}

		@Override
		public CharSequence getItemText(int index) {
			// Indices outside the count return null; e.g. start 1 and step 100 give "100" at index
			// 0 and "30000" at index 299.
			if (index >= 0 && index < getItemsCount()) {
				int value = startValue + index;
				return Integer.toString(value * stepSize);
			}
			return null;
		}
	}

	/***
	 * 
	 * 功能：显示期望待遇
	 */
	private void showWelfareDialog(final List<CategoryItemBean> items, String title) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.recruit_choose_more_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView listView = (ListView) layout
				.findViewById(R.id.lvAllCategory);
		BootstrapButton confirmView = (BootstrapButton) layout
				.findViewById(R.id.btnConfirm);

		ImageView backView = (ImageView) layout
				.findViewById(R.id.ivDialogBack);
		final RelativeLayout topView = (RelativeLayout) layout
				.findViewById(R.id.rlDialogTop);
		backView.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) layout.findViewById(R.id.tvTop);
		titleView.setText(title);
		topView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		WelfareAdapter adapter = new WelfareAdapter(this,
				R.layout.recuit_choose_more_list_item, items);
		listView.setAdapter(adapter);

		confirmView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both strings are rebuilt from scratch on every confirm, so earlier picks are not
				// added twice.
				welfareNames = "";
				welfareIds = "";
				if (items != null) {
					int recruitNum = 0;
					// Loops over recommendResp.list.welfare and reads items by the same index,
					// which relies on the two lists having the same order and size.
					for (int i = 0; i < recommendResp.list.welfare.size(); i++) {
						if (recommendResp.list.welfare.get(i).is_check == 1) {
							if (TextUtils.isEmpty(welfareIds)) {
								welfareNames = items.get(i).name;
								welfareIds = items.get(i).id;
							} else {
								welfareNames = welfareNames + ","
										+ items.get(i).name;
								welfareIds = welfareIds + "," + items.get(i).id;
							}
							recruitNum++;
						}
					}

					// Type 32 marks the items as welfare entries built in the rlTreatment click
					// handler. An empty list skips this update.
					if (!items.isEmpty() && items.get(0).type == 32) {
						if (TextUtils.isEmpty(welfareIds)) {
							// With nothing checked, welfareIds becomes "-1" and the row shows its
							// placeholder prompt.
							welfareIds = "-1";
							treatmentView.setText("选择福利待遇");
							treatmentView.setTextColor(getResources()
									.getColor(R.color.pin_brand_item));
						} else {
							// More than three checks collapse into a single label; e.g. two
							// checked show "name1,name2".
							if (recruitNum > 3) {
								treatmentView.setText("多福利");
							} else {
								treatmentView.setText(welfareNames);
							}
							treatmentView.setTextColor(getResources()
									.getColor(R.color.pin_brand_item));
						}
					}
					dialog.cancel();
				}
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		layout.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Rows come from the passed items, but each row's check mark reads and writes is_check in
	 * recommendResp.list.welfare at the same position.
	 */
	class WelfareAdapter extends ArrayAdapter<CategoryItemBean> {
		int layoutResId;
		LayoutInflater inflater;

		public WelfareAdapter(Context context, int layoutResource,
				List<CategoryItemBean> objects) {
			super(context, layoutResource, objects);
			layoutResId = layoutResource;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CategoryItemBean resp = getItem(position);
			// Recycled row views are reused, and only new rows are inflated.
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			TextView itemView = ViewHolder.get(convertView,
					R.id.tvCategory);
			final RelativeLayout titleView = ViewHolder.get(
					convertView, R.id.rlTitle);
			final ImageView flagView = ViewHolder.get(convertView,
					R.id.ivFlag);

			itemView.setText(resp.name);
			// The check mark is reset on every bind because a recycled row may still show the
			// previous row's state.
			if(recommendResp.list.welfare.get(position).is_check == 1){
				flagView.setVisibility(View.VISIBLE);
			}else{
				flagView.setVisibility(View.GONE);
			}
			// The listener is set again on each bind so it captures the current position and flag
			// view of the recycled row.
			titleView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(recommendResp.list.welfare.get(position).is_check == 1){
						recommendResp.list.welfare.get(position).is_check = 0;
						flagView.setVisibility(View.GONE);
					}else{
						recommendResp.list.welfare.get(position).is_check = 1;
						flagView.setVisibility(View.VISIBLE);
					}
				}
			});
			return convertView;

		}
	}
}
