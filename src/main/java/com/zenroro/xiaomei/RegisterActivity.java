/*
 * Runs a quick merchant registration screen that collects a merchant name, contact person,
 * industry and city, then posts them with values saved earlier in shared preferences. onCreate
 * starts the industry and province requests and, 300 ms later, a device-ID request. The results
 * arrive on Handler fields, which fill the fields that the pickers and confirm() read. The two
 * pickers are full-screen dialogs. The city picker has two steps: choosing a province loads its
 * cities into a second list, and isSecond tracks which list is showing. Every request reuses the
 * same map, so keys put for one request stay in it for later ones.
 */
package com.zenroro.xiaomei;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dy.adapter.AddressAdapter;
import dy.adapter.CategoryAdapter;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.CheckCodeResp;
import dy.bean.GetDidResp;
import dy.bean.IndustryResp;
import dy.controller.CommonController;
import dy.util.AnimationController;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import dy.job.BaseActivity;

/**
 * @Description 类描述 注册
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * tvIndustry carries the chosen industry id in its tag rather than in a field; confirm() reads
	 * the tag, and "-1" means nothing is chosen yet.
	 */
	private TextView tvIndustry, tvCity;// 行业 地址
	private ListView lvAllCategory, lvCategoryDetail;// 左右ListView
	private AnimationController animationController = new AnimationController(this);
	private TextView tvTop, tvUserPhone;
	/**
	 * Both are set only by the city picker's item clicks. confirm() refuses to register until both
	 * are non-empty.
	 */
	private String province_id, cityID;
	private EditText etMerchantName, etContacts;// 商户名、联系人
	private String userPhone; // 用户电话号
	private Dialog dialog;
	private ImageView ivBack;
	
	/**
	 * Province rows copied from the last successful province response. The city dialog uses this
	 * as its first list.
	 */
	private List<AddressItemBean> addressItemBeans;
	private AddressResp addressProvinceResp;
	private IndustryResp industryResp;
	/**
	 * True while the city list is showing in the city dialog. The back key, the title click and
	 * dealSecond use it to choose between sliding back to provinces and closing the dialog.
	 */
	private boolean isSecond;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The industry and province requests start before the user can tap either picker, so the
		// picker taps usually find data ready. If not, each tap sends its request again.
		ScreenManager.getScreenManager().pushActivity(this);
		// 行业
		CommonController.getInstance().post("http://api.merchant.example/company/getIndustry", map, this,
				handlerIndustry, IndustryResp.class);
		// 获取省地址
		map.put("type","province");
		CommonController.getInstance().post("http://api.merchant.example/company/getAddress", map, this,
				handlerP, AddressResp.class);
		// The device-ID request runs 300 ms after onCreate. Its reply goes to a plain Handler that
		// does not override handleMessage, so this screen does nothing with the response.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				TelephonyManager tm = (TelephonyManager) RegisterActivity.this
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Needs the phone-state permission on the device. The returned value goes into the
				// shared map as "openudid".
				String deviceId = tm.getDeviceId();
				map.put("openudid", deviceId);
				map.put("clientType", "android");
				map.put("company_id", SharedPreferenceUtil.getInfoString(
						RegisterActivity.this, "companyid"));
				map.put("mobile", SharedPreferenceUtil.getInfoString(
						RegisterActivity.this, "user_phone"));
				// Builds the OS label from the release string, for example release "9" gives
				// "android.9".
				map.put("os", "android" + "." + android.os.Build.VERSION.RELEASE);

				CommonController.getInstance().postNoProgressDialog(
						"http://api.merchant.example/System/getCompanyDID", map, RegisterActivity.this,
						new Handler(), BaseBean.class);
			}
		}, 300);
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvUserPhone = (TextView) findViewById(R.id.tvUserPhone);
		tvIndustry = (TextView) findViewById(R.id.tvIndustry);
		tvCity = (TextView) findViewById(R.id.tvCity);
		// Starts the industry tag at the "-1" sentinel. handlerIndustry can overwrite it once the
		// industry list arrives.
		tvIndustry.setTag("-1");
		userPhone = SharedPreferenceUtil.getInfoString(this,"user_phone");
		tvUserPhone.setText(userPhone);
		etMerchantName = (EditText) findViewById(R.id.etMerchantName);
		etContacts = (EditText) findViewById(R.id.etContacts);
		tvTop.setText("快速注册");
		etContacts.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent keyEvent) {
				// Pressing the keyboard's Go action on the contacts field submits the same way as
				// the confirm button. Returning false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					confirm();
				}
				return false;
			}
		});
		findViewById(R.id.ivBack).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						RegisterActivity.this.finish();
					}
				});
		// 确定
		findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						confirm();
					}
				});

		findViewById(R.id.rlIndustry).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
						// When industries are loaded, each one is wrapped as a picker row and
						// shown. Otherwise the request is sent again and the user is asked to tap
						// again once it returns.
						if(industryResp != null && industryResp.list != null){
							for (int i = 0; i < industryResp.list.size(); i++) {
								categoryItemBeans.add(new CategoryItemBean(5,
										industryResp.list.get(i).industry_id,
										industryResp.list.get(i).title));
							}
							showDialog(categoryItemBeans, "行业");
							
						}else{
							// 获取行业
							CommonController.getInstance().post("http://api.merchant.example/company/getIndustry", map, RegisterActivity.this,
									handlerIndustry, IndustryResp.class);
							MentionUtil.showToast(RegisterActivity.this, "点击重试");
						}
						
					}
				});
		findViewById(R.id.rlCity).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Only opens the city picker after a province response has arrived. A
						// missing response triggers a new province request and a retry toast.
						if(addressProvinceResp != null && addressProvinceResp.list != null){
							showDialogHomePlace();
						}else{
							CommonController.getInstance().post("http://api.merchant.example/company/getAddress", map, RegisterActivity.this,
									handlerP, AddressResp.class);
							MentionUtil.showToast(RegisterActivity.this, "点击重试");
						}
					}
				});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.register_activity_old);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ScreenManager.getScreenManager().popActivity(this);
	}

	/**
	 * Reads the "BaiduMobAd_CHANNEL" manifest meta-data and falls back to "000000" when the key is
	 * absent. Any exception is caught and also returns the default, including the case where
	 * metaData is null.
	 */
	public String getChanel(Context ctx) {
		String CHANNELID = "000000";
		try {
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = ai.metaData.get("BaiduMobAd_CHANNEL");

			if (value != null) {
				CHANNELID = value.toString();
			}
		} catch (Exception e) {
		}
		return CHANNELID;
	}

	/**
	 * Builds a one-level, full-screen list dialog from the given rows. A row click writes its name
	 * and id into tvIndustry, so this dialog only serves the industry choice.
	 */
	private void showDialog(List<CategoryItemBean> categoryItemBeans,
			String title) {
		View viewD = getLayoutInflater()
				.inflate(R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView)viewD.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		CategoryAdapter categoryAdapter = new CategoryAdapter(this,
				categoryItemBeans, new CategoryAdapter.ItemClickEvent() {

					@Override
					public void eventType(CategoryItemBean categoryBean) {
						tvIndustry.setText(categoryBean.name);
						// The id goes into the tag, which is where confirm() looks for the
						// industry.
						tvIndustry.setTag(categoryBean.id);
						dialog.cancel();
					}
				});
		lvAllCategory.setAdapter(categoryAdapter);
		// The no-title feature must be requested before setContentView; Android rejects the
		// request once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		// Applies the match-parent size so the dialog fills the screen instead of wrapping its
		// content.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 开始注册
	private void confirm() {
		// Checks run in a fixed order: merchant name, then contact, then industry, then city. Only
		// the first failing check shows its toast, so a single tap never shows more than one
		// prompt.
		String merchantNameString = etMerchantName.getText().toString().trim();
		if (TextUtils.isEmpty(merchantNameString)) {
			MentionUtil.showToast(this, "请输入商户名");
			etMerchantName.requestFocus();
		} else {
			String contacts = etContacts.getText().toString().trim();
			if (TextUtils.isEmpty(contacts)) {
				MentionUtil.showToast(this, "请输入联系人");
				etContacts.requestFocus();
			} else {
				
				// The DID is read from the cache under "GetDidResp". If nothing is cached, "did"
				// is not put, and any "did" left in the map by an earlier request stays there.
				GetDidResp didResp = (GetDidResp)mCache.getAsObject("GetDidResp");
				String checkCode = SharedPreferenceUtil.getInfoString(this, "checkcode");
				String password = SharedPreferenceUtil.getInfoString(this, "user_password");
				map.put("title",merchantNameString);
				map.put("linkMan",contacts);
				map.put("mobile", userPhone);
				// The tag is still "-1" only if handlerIndustry has not replaced it with a default
				// and the user has not picked an industry.
				if(tvIndustry.getTag().equals("-1")){
					tvIndustry.setText("请选择");
					MentionUtil.showToast(this, "请选择行业");
				}else{
					map.put("industryId", (String)tvIndustry.getTag());
					if(didResp != null){
						map.put("did",didResp.did);
					}
					map.put("mobileCode", checkCode);
					// The city picker sets province_id as soon as a province is tapped, but cityID
					// only when a city is tapped. Both must be present here.
					if(!TextUtils.isEmpty(province_id) && !TextUtils.isEmpty(cityID)){
						map.put("channel", getChanel(this));
						map.put("password", password);
						map.put("province_id", province_id);//省ID
						map.put("city_id", cityID);// 城市ID
						// The registration goes through postNoToken over HTTPS, unlike the other
						// requests. The reply is handled by handler.
						CommonController.getInstance().postNoToken("https://api.merchant.example/company/registerV3",map, this, handler, CheckCodeResp.class);
						
					}else{
						MentionUtil.showToast(this, "请选择城市");	
					}
				}
			}
		}
	}

	// 城市选择框
	private void showDialogHomePlace() {
		View viewD = getLayoutInflater().inflate(
				R.layout.home_place_choose_dialog, null);
		// The dialog is stored in a field rather than a local so that the city click inside
		// handlerCity's adapter can cancel it.
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		lvCategoryDetail = (ListView) viewD.findViewById(R.id.lvCategoryDetail);
		final ImageView ivDBack = (ImageView)viewD.findViewById(R.id.ivBack);
		ivDBack.setVisibility(View.VISIBLE);
		ivDBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("城市");

		// Each new city dialog starts on the province list.
		isSecond = false;

		// 点击上一步
		tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ivDBack.setImageResource(R.drawable.icon_close);
				dealSecond(dialog, animationController, lvAllCategory,
						lvCategoryDetail);
			}
		});

		// Without loaded provinces the first list gets no adapter and stays empty. The rlCity
		// click normally prevents this case.
		if (addressItemBeans != null && addressItemBeans.size()>0) {
			AddressAdapter addressAdapter = new AddressAdapter(this,
					addressItemBeans, new AddressAdapter.AddressItemClickEvent() {

						@Override
						public void eventType(AddressItemBean categoryBean) {
							// A province tap records the province at once and asks for its cities
							// with type "city". Switching the lists waits for handlerCity to
							// receive a successful reply.
							province_id = categoryBean.province_id;
							map.put("type", "city");
							map.put("id", categoryBean.province_id);
							CommonController.getInstance().post(
									"http://api.merchant.example/company/getAddress", map,
									RegisterActivity.this, handlerCity,
									AddressResp.class);
						}
					});
			lvAllCategory.setAdapter(addressAdapter);
		}

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the back key's release is acted on. Returning true consumes every key
				// event, including the back key's press, while the dialog is showing.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (isSecond) {
						animationController.slideRightOut(lvCategoryDetail,
								1000, 0);
						animationController.slideLeftIn(lvAllCategory, 1000, 0);
						isSecond = false;
					} else {
						dialog.cancel();
					}
				}
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		dialog.onWindowAttributesChanged(wl);
		// 点击外边可消失
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Same two-way choice as the back key, but with 500 ms slides instead of 1000 ms.
	 */
	public void dealSecond(Dialog dialog,
			AnimationController animationController, ListView lvAllCategory,
			ListView lvCategoryDetail) {
		if (isSecond) {
			animationController.slideRightOut(lvCategoryDetail, 500, 0);
			animationController.slideLeftIn(lvAllCategory, 500, 0);
			isSecond = false;
		} else {
			dialog.cancel();
		}
	}
	@SuppressWarnings("static-access")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCodeResp result = (CheckCodeResp) msg.obj;
			if (result.success == 1) {
				SharedPreferenceUtil.putInfoBoolean(RegisterActivity.this, "is_login", true);
				SharedPreferenceUtil.putInfoString(RegisterActivity.this, "uid", result.uid);
				SharedPreferenceUtil.putInfoString(RegisterActivity.this, "companyid", result.companyId);
				openActivity(MainActivity.class);
				finish();
			} else {
				MentionUtil.showToast(RegisterActivity.this, result.error);
			}
		}
	};
	
	 // 获取省地址
	 private Handler handlerP = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				 addressProvinceResp = (AddressResp) msg.obj;
				if (addressProvinceResp.success == 1) {
					if(addressItemBeans == null){
						addressItemBeans = new ArrayList<AddressItemBean>();
					}else{
						addressItemBeans.clear();
					}
					// Copies the province fields field by field into fresh AddressItemBean
					// objects, so the adapter never holds the response's own items.
					for (int i = 0; i < addressProvinceResp.list.size(); i++) {
						AddressItemBean addressItemBean = new AddressItemBean();
						addressItemBean.province_id = addressProvinceResp.list
								.get(i).province_id;
						addressItemBean.country_id = addressProvinceResp.list
								.get(i).country_id;
						addressItemBean.title = addressProvinceResp.list
								.get(i).title;
						addressItemBean.is_show = addressProvinceResp.list
								.get(i).is_show;
						addressItemBean.order_index = addressProvinceResp.list
								.get(i).order_index;
						addressItemBean.status = addressProvinceResp.list
								.get(i).status;
						addressItemBean.addtime = addressProvinceResp.list
								.get(i).addtime;
						addressItemBean.is_list = addressProvinceResp.list
								.get(i).is_list;
						addressItemBeans.add(addressItemBean);
					}
				} else {
					MentionUtil.showToast(RegisterActivity.this,
							addressProvinceResp.error);
				}
			}
		};
	 
		// 城市
		 private Handler handlerCity = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					AddressResp addressResp = (AddressResp) msg.obj;
					if (addressResp.success == 1) {
						isSecond = true;
						animationController
								.slideOut(lvAllCategory, 500, 0);
						animationController.slideIn(lvCategoryDetail, 500, 0);
						List<AddressItemBean> addressCityItems = new ArrayList<AddressItemBean>();
						for (int i = 0; i < addressResp.list.size(); i++) {
							AddressItemBean addressItemBean = new AddressItemBean();
							addressItemBean.city_id = addressResp.list.get(i).city_id;
							addressItemBean.is_hot = addressResp.list.get(i).is_hot;
							addressItemBean.province_id = addressResp.list
									.get(i).province_id;
							addressItemBean.country_id = addressResp.list
									.get(i).country_id;
							addressItemBean.title = addressResp.list
									.get(i).title;
							addressItemBean.is_show = addressResp.list
									.get(i).is_show;
							addressItemBean.order_index = addressResp.list
									.get(i).order_index;
							addressItemBean.status = addressResp.list
									.get(i).status;
							addressItemBean.addtime = addressResp.list
									.get(i).addtime;
							addressItemBean.is_list = addressResp.list
									.get(i).is_list;
							addressCityItems.add(addressItemBean);
						}
						AddressAdapter addressCityAdapter = new AddressAdapter(RegisterActivity.this,
								addressCityItems, new AddressAdapter.AddressItemClickEvent() {

									@Override
									public void eventType(
											AddressItemBean categoryBean) {
										// A city tap stores cityID, shows its title on tvCity and
										// closes the dialog. It also leaves type "district" and
										// this city id in the shared map.
										cityID = categoryBean.city_id;
										map.put("type", "district");
										map.put("id", cityID);
										tvCity.setText(categoryBean.title);
										tvCity.setTextColor(getResources()
												.getColor(
														R.color.input_value_font_color));
										dialog.cancel();
									}
								});
						lvCategoryDetail.setAdapter(addressCityAdapter);
					} else {
						MentionUtil.showToast(RegisterActivity.this,
								addressResp.error);
					}
				}
			};
			
			    // 获取行业
				 private Handler handlerIndustry = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							 industryResp = (IndustryResp) msg.obj;
							 if(industryResp != null){
								 tvIndustry.setTag(industryResp.list.get(0).industry_id);
							 }
						}
					};

}
