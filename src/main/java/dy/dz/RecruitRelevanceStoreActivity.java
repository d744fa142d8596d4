/*
 * Lets the user choose which stores a job is linked to and returns the choice to the calling
 * screen. It starts from a comma-separated id list in the intent, loads cities and industries into
 * two dropdown popups (from cache or the network), then requests the store list grouped under
 * headings. The merchant handler flattens the groups into one list of heading rows and store rows
 * and pre-checks stores whose ids were passed in. Picking a city or industry stores its id and
 * reloads the list with that filter. The confirm button joins the checked ids and titles and
 * returns them with result code 100.
 */
package dy.dz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AllCity;
import dy.bean.AllCityItem;
import dy.bean.DzIndustryItem;
import dy.bean.DzIndustryResp;
import dy.bean.merchantlist.MerchantListResp;
import dy.bean.merchantlist.MerchantsItem;
import dy.controller.CommonController;
import dy.dao.CommonDao;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RecruitRelevanceStoreActivity extends BaseActivity {
	private ImageView backView;

	private TextView titleView, rightView;

	private ListView merchantListView;
	/**
	 * Ids parsed from the "merchant_id" extra in onCreate and never reassigned afterwards; the
	 * empty default means nothing is pre-checked when the extra is missing.
	 */
	private String[] merchantIds = new String[0];
	/**
	 * Last response received, whether it succeeded or not; the confirm button caches it under
	 * "merchantListResp".
	 */
	private MerchantListResp merchantListResp;

	private String jobId;
	private BootstrapButton confirmButton;

	private TextView sortOrderView, areaView;
	private RelativeLayout allMerchantLayout, sortOrderLayout;
	private ListView cityListView, industryListView;
	private PopupWindow cityPopup, industryPopup;
	private DzIndustryResp industryResp;
	private AllCity allCity;

	/**
	 * Open/closed flags for the two popups; the tab click handlers read them to choose between
	 * dismissing and showing.
	 */
	private boolean cityPopupShowing = false;
	private boolean industryPopupShowing = false;
	private boolean filtersApplied = false;
	/**
	 * Both popups are built screenWidth wide, so popupWidth equals screenWidth and the dropdown x
	 * offset works out to 0 (for example (1080 - 1080) / 2 = 0).
	 */
	private int screenWidth, popupWidth;

	private String sortType = "2";
	private String cityId, industryId;
	private String cityName, industryName;
	private View backgroundView;
	private String defaultSortLabel = "行业";
	// 图片加载
	private DisplayImageOptions displayOptions;
	/**
	 * Comma-joined ids of the checked stores; merchantTitle holds their titles in the same order.
	 * Both are rebuilt by updateSelection.
	 */
	private String merchantId;
	private String merchantTitle;

	private ArrayList<AllCityItem> cityItems = new ArrayList<AllCityItem>();
	private ArrayList<DzIndustryItem> industryItems = new ArrayList<DzIndustryItem>();
	/**
	 * Flat list behind the store ListView, mixing heading rows (only parentName set) and store
	 * rows.
	 */
	private List<MerchantsItem> merchantItems = new ArrayList<MerchantsItem>();
	private CityAdapter cityAdapter;
	private MerchantAdapter merchantAdapter;
	private IndustryAdapter2 industryAdapter;

	// 获取所有门店列表的handler
	private Handler merchantHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			merchantListResp = (MerchantListResp) msg.obj;

			if (merchantListResp.success == 1 && merchantListResp.list != null) {
				if (merchantItems != null) {
					merchantItems.clear();
				}
				showMerchants(merchantListResp);
			}
		}
	};

	/**
	 * Flattens each group into a heading row followed by its stores, copying each store's address
	 * into parentCity and checking it if its id is in merchantIds. Example: merchantIds {"3","7"}
	 * and group "A" with stores 3 and 5 give rows [heading A, store 3 checked, store 5 unchecked].
	 * Because merchantIds is not updated after onCreate, a reload after filtering checks only the
	 * originally passed ids.
	 */
	private void showMerchants(MerchantListResp merchantListResp) {
		if (merchantListResp.list != null && merchantListResp.list.size() > 0) {
			for (int i = 0; i < merchantListResp.list.size(); i++) {
				MerchantsItem merchants = new MerchantsItem();
				merchants.parentName = merchantListResp.list.get(i).title;
				merchantItems.add(merchants);
				for (int j = 0; j < merchantListResp.list.get(i).merchants
						.size(); j++) {
					merchantListResp.list.get(i).merchants.get(j).parentCity = merchantListResp.list
							.get(i).merchants.get(j).address;
					for (int k = 0; k < merchantIds.length; k++) {

						if (TextUtils.equals(
								merchantListResp.list.get(i).merchants.get(j).merchant_id,
								merchantIds[k])) {
							merchantListResp.list.get(i).merchants.get(j).isChecked = true;
						}
					}
					merchantItems.add(merchantListResp.list.get(i).merchants
							.get(j));
				}
			}
			// Recomputes merchantId, merchantTitle and the button count from the pre-checked rows,
			// so confirming without touching anything still returns them.
			updateSelection();
			cityAdapter = new CityAdapter(this,
					R.layout.order_breakfast_item_left, cityItems);
			cityListView.setAdapter(cityAdapter);
			// A new adapter is built on every load rather than notifying the old one.
			merchantAdapter = new MerchantAdapter(this,
					R.layout.related_sub_merchant_list_item, merchantItems);
			merchantListView.setAdapter(merchantAdapter);
			merchantListView.setVisibility(View.VISIBLE);
		} else {
			merchantListView.setVisibility(View.GONE);
		}
	}
	//获取所有城市
	private Handler cityHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			allCity = (AllCity) msg.obj;

			if (allCity.code == 1 && allCity.data != null) {
				mCache.put("AllCity", allCity, 86400);
				cityItems.addAll(allCity.data);
				cityAdapter = new CityAdapter(RecruitRelevanceStoreActivity.this,
						R.layout.order_breakfast_item_left, cityItems);
				cityListView.setAdapter(cityAdapter);
			}
		}

	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.recruit_relevance_store_activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化图片下载
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_job_photo)
				.showImageForEmptyUri(R.drawable.default_job_photo)
				.showImageOnFail(R.drawable.default_job_photo)
				.considerExifParams(true).cacheInMemory(true).cacheOnDisc(true)
				.build();
		// The shared request map carries this flag on both config requests below.
		map.put("isHaveAll", "1");
		// Full-width commas are turned into ASCII ones first so both separators split, e.g.
		// "12，15,20" becomes ["12","15","20"].
		merchantId = this.getIntent().getStringExtra("merchant_id");
		if(!TextUtils.isEmpty(merchantId)){
			merchantId= merchantId.replaceAll("，", ",");
			merchantIds = merchantId.split(",");
		}
		
		
		for (int i = 0; i < merchantIds.length; i++) {
			Log.i("aab", "merchant_ids[i] = " + merchantIds[i]);
		}

		// 所有城市
		allCity = (AllCity) mCache.getAsObject("AllCity");
		if (allCity == null) {
			CommonController.getInstance().postWithAK(
					"http://jp.recruit.example/jp/app/v1/config/getOpenCity", map, this, cityHandler,
					AllCity.class);
		} else {
			// Binding here needs cityListView, which initCityPopup creates during init.
			if (allCity.code == 1 && allCity.data != null) {
				mCache.put("AllCity", allCity, 86400);
				cityItems.addAll(allCity.data);
				cityAdapter = new CityAdapter(RecruitRelevanceStoreActivity.this,
						R.layout.order_breakfast_item_left, cityItems);
				cityListView.setAdapter(cityAdapter);
			}
		}
        //所有行业
		industryResp = (DzIndustryResp) mCache.getAsObject("industryResp");
		if (industryResp == null) {
			CommonController.getInstance().postAsync("http://jp.recruit.example/jp/app/v1/config/getIndustry",
					map, this, DzIndustryResp.class, new CommonDao.AsyncEvent() {

						@Override
						public void eventType(Object obj) {
							industryResp = ((DzIndustryResp) obj);
							if (industryResp.code == 1
									&& industryResp.data != null) {
								mCache.put("industryResp", industryResp, 86400);
								industryItems.addAll(industryResp.data);
								industryAdapter = new IndustryAdapter2(
										RecruitRelevanceStoreActivity.this,
										R.layout.order_breakfast_item_left,
										industryItems);
								industryListView.setAdapter(industryAdapter);
							}
						}
					});
		} else {
			if (industryResp.code == 1 && industryResp.data != null) {
				mCache.put("industryResp", industryResp, 86400);
				industryItems.addAll(industryResp.data);
				industryAdapter = new IndustryAdapter2(
						RecruitRelevanceStoreActivity.this,
						R.layout.order_breakfast_item_left, industryItems);
				industryListView.setAdapter(industryAdapter);
			}
		}
	    //关联商户列表
		loadMerchants();
	}

	@Override
	public void init() {
		// Read in init because loadMerchants sends it as job_id.
		jobId = this.getIntent().getStringExtra("jobId");

		titleView = (TextView) findViewById(R.id.tvTop);
		rightView = (TextView) findViewById(R.id.tvRight);
		titleView.setText("关联企业");

	    
		backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecruitRelevanceStoreActivity.this.finish();
			}
		});
		rightView.setText("添加");
		// The add button keeps its click listener but stays hidden.
		rightView.setVisibility(View.GONE);

		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecruitRelevanceStoreActivity.this,
						CreatMerchantByLocateActivity.class);
				startActivity(intent);
			}

		});

		merchantListView = (ListView) findViewById(R.id.treeview);

		confirmButton = (BootstrapButton) findViewById(R.id.btnBottomMerchantConfirm);
		// Recomputes the selection from the check flags before returning it, because the
		// last-store guard in MerchantAdapter can leave merchantId empty while a row is still
		// checked.
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateSelection();
				mCache.put("merchantListResp", merchantListResp);
				HttpLog.e("merchantIndex==" + merchantId);
				Intent intent = new Intent();
				intent.putExtra("merchant_id", merchantId);
				intent.putExtra("merchantTitle", merchantTitle);
				setResult(100, intent);
				RecruitRelevanceStoreActivity.this.finish();
			}
		});
		// Must be read before the popups are built, since their size is taken from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// 默认条件
		sortOrderView = (TextView) findViewById(R.id.tvSortOrder);
		areaView = (TextView) findViewById(R.id.tvArea);

		allMerchantLayout = (RelativeLayout) findViewById(R.id.rlAllMerchant);
		sortOrderLayout = (RelativeLayout) findViewById(R.id.rlSortOrder);

		backgroundView = findViewById(R.id.viewBg);
		// Full-screen overlay shown while a popup is open; touching it closes both popups and
		// returns true so the touch does not reach views below.
		backgroundView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (industryPopup != null) {
					industryPopup.dismiss();
					industryPopupShowing = false;
				}
				if (cityPopup != null) {
					cityPopup.dismiss();
					cityPopupShowing = false;
				}
				return true;
			}
		});

		setupSortClicks();

		// --城市 初始化
		initCityPopup();
		// --行业 初始化
		initIndustryPopup();
	}

	/**
	 * Only rows with a non-empty address are counted, and showMerchants sets no address on heading
	 * rows. Example: checked stores 3 "Alpha" and 7 "Beta" give merchantId "3,7", merchantTitle
	 * "Alpha,Beta", button text "确定(2)" and a return value of 2. Needs confirmButton from init.
	 */
	private int updateSelection() {
		merchantId = "";
		merchantTitle = "";
		int selectCount = 0;
		for (int i = 0; i < merchantItems.size(); i++) {
			if (!TextUtils.isEmpty(merchantItems.get(i).address)) {
				if (merchantItems.get(i).isChecked) {
					if (TextUtils.isEmpty(merchantId)) {
						merchantId = merchantItems.get(i).merchant_id;
						merchantTitle = merchantItems.get(i).title;
					} else {
						merchantId = merchantId + ","
								+ merchantItems.get(i).merchant_id;
						merchantTitle = merchantTitle + ","
								+ merchantItems.get(i).title;
					}
					selectCount++;
				}
			}
		}
		if (selectCount == 0) {
			confirmButton.setText("确定");
		} else {
			confirmButton.setText("确定" + "(" + selectCount + ")");
		}

		return selectCount;
	}

	/**
	 * Wires the two filter tabs so that opening one popup first closes the other; each popup's
	 * dismiss listener restores its own tab's arrow and color.
	 */
	private void setupSortClicks() {

		allMerchantLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The other popup's flag is cleared before its dismiss so the next click on that
				// tab opens it instead of closing it.
				industryPopupShowing = false;
				if (industryPopup != null) {
					industryPopup.dismiss();
				}
				if (cityPopupShowing) {
					cityPopup.dismiss();
					cityPopupShowing = false;
				} else {
					// Opening the popup flips the arrows, highlights this tab, dims the other tab
					// and shows the overlay.
					cityPopup
							.showAsDropDown(
									view,
									(screenWidth - popupWidth)
											/ 2, 0);
					areaView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_up_new, 0);
					sortOrderView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down_new, 0);
					areaView.setTextColor(getResources().getColor(
							R.color.default_highlight_color));
					sortOrderView.setTextColor(getResources().getColor(
							R.color.caption_default_font_color));
					cityPopupShowing = true;
					backgroundView.setVisibility(View.VISIBLE);
				}
			}
		});

		sortOrderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityPopupShowing = false;
				if (cityPopup != null) {
					cityPopup.dismiss();
				}
				if (industryPopupShowing) {
					industryPopup.dismiss();
					industryPopupShowing = false;
				} else {
					// Mirror of the city tab, with the highlight on the industry tab.
					industryPopup.showAsDropDown(
							v,
							(screenWidth - popupWidth)
									/ 2, 0);
					areaView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down_new, 0);
					sortOrderView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_up_new, 0);
					areaView.setTextColor(getResources().getColor(
							R.color.caption_default_font_color));
					sortOrderView.setTextColor(getResources().getColor(
							R.color.default_highlight_color));
					industryPopupShowing = true;
					backgroundView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Builds the city popup, square at screenWidth by screenWidth and not focusable, and creates
	 * the cityListView that onCreate and showMerchants bind adapters to.
	 */
	private void initCityPopup() {
		View cuisinePopupView = getLayoutInflater().inflate(
				R.layout.show_sort_dialog_style_new, null, false);

		cityListView = (ListView) cuisinePopupView
				.findViewById(R.id.lvAllCategoryNew);

		cityPopup = new PopupWindow(cuisinePopupView, screenWidth, screenWidth,
				false);
		cityPopup.setBackgroundDrawable(new BitmapDrawable());
		cityPopup.setAnimationStyle(R.anim.slide_in_top);
		// Overwritten by initIndustryPopup with the same width.
		popupWidth = cityPopup.getWidth();

		cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				areaView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_new, 0);
				areaView.setTextColor(getResources().getColor(
						R.color.caption_default_font_color));
				backgroundView.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Same construction as initCityPopup, but with its own layout and list id.
	 */
	private void initIndustryPopup() {
		View industryPopupView = getLayoutInflater().inflate(
				R.layout.show_sort_dialog_style, null, false);

		industryListView = (ListView) industryPopupView
				.findViewById(R.id.lvAllCategory);

		industryPopup = new PopupWindow(industryPopupView, screenWidth,
				screenWidth, false);
		industryPopup.setBackgroundDrawable(new BitmapDrawable());
		industryPopup.setAnimationStyle(R.anim.slide_in_top);
		popupWidth = industryPopup.getWidth();

		industryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				sortOrderView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_new, 0);
				// Closing the industry popup shows the chosen industry name, or "行业" when none
				// was chosen.
				sortOrderView.setText(TextUtils.isEmpty(industryName) ? defaultSortLabel
						: industryName);
				sortOrderView.setTextColor(getResources().getColor(
						R.color.caption_default_font_color));
				backgroundView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Runs when a city or industry row is tapped. It closes both popups, labels the tabs with the
	 * chosen names or "地区"/"行业", then reloads. The other filter's id is kept, so city and industry
	 * filters combine.
	 */
	private void applyFilter() {
		filtersApplied = true;
		if (industryPopup != null) {
			industryPopup.dismiss();
		}
		if (cityPopup != null) {
			cityPopup.dismiss();
		}
		cityPopupShowing = false;
		industryPopupShowing = false;

		if (!TextUtils.isEmpty(cityName)) {
			areaView.setText(cityName);
		} else {
			areaView.setText("地区");
		}

		if (!TextUtils.isEmpty(industryName)) {
			sortOrderView.setText(industryName);
		} else {
			sortOrderView.setText("行业");
		}

		refresh();

	}

	private void refresh() {
		loadMerchants();
	}

	/**
	 * Builds the request from the current filters, the job id and the "companyid" preference; the
	 * result goes to merchantHandler, which rebuilds the list.
	 */
	private void loadMerchants() {
		LinkedHashMap<String, String> reqParams = new LinkedHashMap<String, String>();

		reqParams.put("city_id", cityId);
		reqParams.put("industry_id", industryId);
		reqParams.put("job_id",jobId);
		reqParams.put("company_id",SharedPreferenceUtil.getInfoString(this, "companyid"));
		CommonController.getInstance().post("http://api.recruit.example/Company/getJobMerchantListForCity",
				reqParams, this, merchantHandler, MerchantListResp.class);
	}

	/**
	 * Shows city titles; tapping a row sets cityId and cityName and applies the filter.
	 */
	class CityAdapter extends ArrayAdapter<AllCityItem> {
		LayoutInflater inflater;
		int layoutRes;
		/**
		 * Nothing assigns this after -1, so every row draws in the unselected colors.
		 */
		private int selectedPosition = -1;

		public CityAdapter(Context context, int layoutResourceId,
				List<AllCityItem> objects) {

			super(context, layoutResourceId, objects);
			layoutRes = layoutResourceId;
			// Resolves to the activity's inflater, since this is an inner class.
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AllCityItem item = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}

			TextView category = ViewHolder.get(convertView, R.id.tvCategory);
			RelativeLayout relativeLayout = ViewHolder.get(convertView,
					R.id.rlOrderRoot);

			category.setText(item.title);

			if (position == selectedPosition) {
				category.setTextColor(getResources().getColor(
						R.color.default_highlight_color));
				relativeLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				category.setTextColor(getResources().getColor(
						R.color.select_item_default_font_color));
				relativeLayout.setBackgroundColor(getResources().getColor(
						R.color.bg_default_color));
			}

			// The listener is set again on every bind so a recycled row acts on the item it now
			// shows.
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cityId = item.city_id;
					cityName = item.title;
					applyFilter();
				}
			});

			return convertView;
		}
	}
	/**
	 * Same as CityAdapter, but a tapped row sets industryId and industryName.
	 */
	class IndustryAdapter2 extends ArrayAdapter<DzIndustryItem> {
		LayoutInflater inflater;
		int layoutRes;
		private int selectedPosition = -1;

		public IndustryAdapter2(Context context, int layoutResourceId,
				List<DzIndustryItem> objects) {

			super(context, layoutResourceId, objects);
			layoutRes = layoutResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final DzIndustryItem item = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}

			TextView category = ViewHolder.get(convertView, R.id.tvCategory);
			RelativeLayout relativeLayout = ViewHolder.get(convertView,
					R.id.rlOrderRoot);

			category.setText(item.title);

			if (position == selectedPosition) {
				category.setTextColor(getResources().getColor(
						R.color.default_highlight_color));
				relativeLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				category.setTextColor(getResources().getColor(
						R.color.select_item_default_font_color));
				relativeLayout.setBackgroundColor(getResources().getColor(
						R.color.bg_default_color));
			}

			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					industryId = item.industry_id;
					industryName = item.title;
					applyFilter();
				}
			});

			return convertView;
		}
	}

	/**
	 * Draws heading rows and store rows from one layout, switching visibility on whether
	 * parentName is set.
	 */
	class MerchantAdapter extends ArrayAdapter<MerchantsItem> {
		int layoutRes;
		LayoutInflater inflater;

		public MerchantAdapter(Context context, int layoutResourceId,
				List<MerchantsItem> objects) {

			super(context, layoutResourceId, objects);
			layoutRes = layoutResourceId;
			// Needs an Activity context for the cast; the activity passes itself.
			inflater = ((Activity) context).getLayoutInflater();

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final MerchantsItem item = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}

			TextView categoryTextView = ViewHolder.get(convertView,
					R.id.tvCategory);
			TextView merchantNameTextView = ViewHolder.get(convertView,
					R.id.tvMerchantName);
			TextView merchantAddressTextView = ViewHolder.get(convertView,
					R.id.btnMerchantAddress);

			ImageView switchImageView = ViewHolder.get(convertView,
					R.id.ivTitleSelection);
			ImageView pictureImageView = ViewHolder.get(convertView,
					R.id.ivPositionPhoto);

			ImageView merchantSelectedView = ViewHolder.get(convertView,
					R.id.ivContentSelection);
			RelativeLayout merchantLayout = ViewHolder.get(convertView,
					R.id.rlContent);

			RelativeLayout categoryLayout = ViewHolder.get(convertView,
					R.id.rlTitle);

			// Both check images follow isChecked, but the heading-row image is hidden right after.
			if (item.isChecked) {
				merchantSelectedView.setImageResource(R.drawable.pictures_selected);
				switchImageView.setImageResource(R.drawable.pictures_selected);
			} else {
				merchantSelectedView.setImageResource(R.drawable.picture_unselected);
				switchImageView.setImageResource(R.drawable.picture_unselected);
			}
			switchImageView.setVisibility(View.GONE);

			// 设置LOGO
			imageLoader.displayImage(item.logo, pictureImageView,
					displayOptions);

			// Toggles the tapped store, then recounts. If the count drops to 0, the last store was
			// unchecked: it is checked again, a toast asks for at least one store, and the button
			// is set to "确定(1)" without notifying the list. merchantId stays empty until the next
			// recount, such as the one on confirm.
			merchantLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.isChecked) {
						// position indexes merchantItems directly because this adapter was built
						// over that same list.
						merchantItems.get(position).isChecked = false;
					} else {
						merchantItems.get(position).isChecked = true;
					}

					int checkCount = updateSelection();
					if(checkCount<=0){
						Toast.makeText(RecruitRelevanceStoreActivity.this, "请至少关联一个门店", Toast.LENGTH_SHORT).show();
						merchantItems.get(position).isChecked = true;
						confirmButton.setText("确定"+"(1)");
					}else{
						merchantAdapter.notifyDataSetChanged();
					}
				}

			});

			// Store rows have no parentName; heading rows built in showMerchants have only
			// parentName.
			if (TextUtils.isEmpty(item.parentName)) {
				merchantNameTextView.setText(item.title);
				merchantAddressTextView.setText(item.address);
				
				categoryLayout.setVisibility(View.GONE);
				merchantLayout.setVisibility(View.VISIBLE);
			} else {
				categoryLayout.setVisibility(View.VISIBLE);
				merchantLayout.setVisibility(View.GONE);
				categoryTextView.setText(item.parentName);
			}

			return convertView;
		}

	}

}
