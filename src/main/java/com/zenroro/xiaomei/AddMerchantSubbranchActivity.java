/*
 * Runs a form that adds a store under the current company: a name, a city picked through province
 * and city lists, an optional business district picked through district and area lists, a contact
 * returned by another screen, a map location, and free-text notes. Address data arrives in stages:
 * onCreate asks for provinces, a province tap asks for its cities, a city tap asks for its
 * districts, and a district tap asks for its areas. Each request goes through CommonController and
 * returns on its own Handler. All requests and the final submit write into the inherited map
 * field, and the chosen ids are kept in four fields until submit reads them.
 */
package com.zenroro.xiaomei;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import dy.adapter.AddressAdapter;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.ContactItem;
import dy.controller.CommonController;
import dy.util.AnimationController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import dy.dz.ContactListActivity;
import dy.job.BaseActivity;
import dy.job.MapControlDemo;

/**
 * 添加门店
 */
public class AddMerchantSubbranchActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop, tvShopsName, tvContactName, tvStreet, tvCity,
			tvArea;
	private EditText etMerchantName, etAddress, etMoreCharacter;

	/**
	 * Last province and district replies, kept in fields so the handlers can read their list and
	 * error text.
	 */
	private AddressResp addressProvinceResp, addressDistrictResp;
	/**
	 * The city picker and the business-district picker. The item click callbacks cancel these, so
	 * each must point at the dialog currently shown.
	 */
	private Dialog dialog, dialogArea;
	/**
	 * Provinces feed the city dialog's first list. Districts of the chosen city feed the
	 * business-district dialog and decide whether that dialog can open at all.
	 */
	private List<AddressItemBean> addressItemBeans, addressAreaItemBeans;
	// 是否第二个界面
	private boolean isSecond;
	/**
	 * Both pickers reassign these two lists from their own inflated layout, so the handlers and
	 * animations always act on the dialog built most recently.
	 */
	private ListView lvAllCategory, lvCategoryDetail;

	private AnimationController animationController = new AnimationController(
			this);

	/**
	 * Chosen address ids, sent as province_id, city_id, district_id and area_id on submit.
	 * Choosing a new city clears the district and area ids, because they belong to the old city.
	 */
	private String province_id;
	private String cityID;
	private String district_id;
	private String areaID;

	private ContactItem contactItem;
	/**
	 * Set only by the contact screen's result. Submit refuses to proceed while it is empty.
	 */
	private String contact_id;

	/**
	 * Handles the reply to the add-store request. On success it records in shared preferences that
	 * a sub-store exists, returns result code 21 to the caller, and closes. On failure it shows
	 * the server error and keeps the form open.
	 */
	private Handler handlerAdd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(AddMerchantSubbranchActivity.this, "添加成功");
				SharedPreferenceUtil.putInfoBoolean(AddMerchantSubbranchActivity.this,
						"has_sub_merchant", true);
				setResult(21);
				finish();
			} else {
				MentionUtil.showToast(AddMerchantSubbranchActivity.this,
						result.error);
			}
		}
	};

	/**
	 * Handles the province reply sent from onCreate. It rebuilds addressItemBeans from the reply
	 * so the city dialog can show provinces.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			addressProvinceResp = (AddressResp) msg.obj;
			if (addressProvinceResp.success == 1) {
				// The list is reused rather than replaced, so any adapter already built on it sees
				// the new contents.
				if (addressItemBeans == null) {
					addressItemBeans = new ArrayList<>();
				} else {
					addressItemBeans.clear();
				}
				// Copies only the province-level fields of each reply row into a new bean.
				for (int i = 0; i < addressProvinceResp.list.size(); i++) {
					AddressItemBean addressItemBean = new AddressItemBean();
					addressItemBean.province_id = addressProvinceResp.list
							.get(i).province_id;
					addressItemBean.country_id = addressProvinceResp.list
							.get(i).country_id;
					addressItemBean.title = addressProvinceResp.list.get(i).title;
					addressItemBean.is_show = addressProvinceResp.list.get(i).is_show;
					addressItemBean.order_index = addressProvinceResp.list.get(
							i).order_index;
					addressItemBean.status = addressProvinceResp.list.get(i).status;
					addressItemBean.addtime = addressProvinceResp.list.get(i).addtime;
					addressItemBean.is_list = addressProvinceResp.list.get(i).is_list;
					addressItemBeans.add(addressItemBean);
				}
			} else {
				MentionUtil.showToast(AddMerchantSubbranchActivity.this,
						addressProvinceResp.error);
			}
		}
	};
	/**
	 * Handles the district reply sent after a city is chosen. It fills addressAreaItemBeans, which
	 * the business-district row checks before opening its dialog.
	 */
	private Handler handlerDistrict = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			addressDistrictResp = (AddressResp) msg.obj;
			if (addressDistrictResp.success == 1) {
				if (addressAreaItemBeans == null) {
					addressAreaItemBeans = new ArrayList<>();
				} else {
					addressAreaItemBeans.clear();
				}
				for (int i = 0; i < addressDistrictResp.list.size(); i++) {
					AddressItemBean addressItemBean = new AddressItemBean();
					addressItemBean.district_id = addressDistrictResp.list.get(
							i).district_id;
					addressItemBean.city_id = addressDistrictResp.list.get(i).city_id;
					addressItemBean.is_hot = addressDistrictResp.list.get(i).is_hot;
					addressItemBean.province_id = addressDistrictResp.list.get(
							i).province_id;
					addressItemBean.country_id = addressDistrictResp.list.get(i).country_id;
					addressItemBean.title = addressDistrictResp.list.get(i).title;
					addressItemBean.is_show = addressDistrictResp.list.get(i).is_show;
					addressItemBean.order_index = addressDistrictResp.list.get(
							i).order_index;
					addressItemBean.status = addressDistrictResp.list.get(i).status;
					addressItemBean.addtime = addressDistrictResp.list.get(i).addtime;
					addressItemBean.is_list = addressDistrictResp.list.get(i).is_list;
					addressAreaItemBeans.add(addressItemBean);
				}
			} else {
				// On failure the list is emptied instead of kept, so districts from a previously
				// chosen city cannot be offered for the new one.
				if (addressAreaItemBeans == null) {
					addressAreaItemBeans = new ArrayList<>();
				} else {
					addressAreaItemBeans.clear();
				}
				MentionUtil.showToast(AddMerchantSubbranchActivity.this, "暂无商圈");
				// The row shows this text instead of a prompt, which tells the user that the
				// chosen city has no districts.
				tvArea.setText("暂无商圈");
			}
		}
	};

	/**
	 * Handles the city reply for a tapped province. It slides the province list out and the city
	 * list in, then wires each city row to the district request.
	 */
	private Handler handlerCity = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddressResp addressCityResp = (AddressResp) msg.obj;
			if (addressCityResp.success == 1) {
				// Marks the dialog as showing its second list, so the back key and the title tap
				// return to provinces instead of closing the dialog.
				isSecond = true;
				// 切换页面动画
				animationController
						.slideOut(lvAllCategory, 500, 0);
				animationController.slideIn(
						lvCategoryDetail,
						500, 0);
				// A fresh list is built for each reply, so switching provinces never mixes their
				// cities.
				List<AddressItemBean> addressCityItems = new ArrayList<>();
				for (int i = 0; i < addressCityResp.list.size(); i++) {
					AddressItemBean addressItemBean = new AddressItemBean();
					addressItemBean.city_id = addressCityResp.list.get(i).city_id;
					addressItemBean.is_hot = addressCityResp.list.get(i).is_hot;
					addressItemBean.province_id = addressCityResp.list.get(i).province_id;
					addressItemBean.country_id = addressCityResp.list.get(i).country_id;
					addressItemBean.title = addressCityResp.list.get(i).title;
					addressItemBean.is_show = addressCityResp.list.get(i).is_show;
					addressItemBean.order_index = addressCityResp.list.get(i).order_index;
					addressItemBean.status = addressCityResp.list.get(i).status;
					addressItemBean.addtime = addressCityResp.list.get(i).addtime;
					addressItemBean.is_list = addressCityResp.list.get(i).is_list;
					addressCityItems.add(addressItemBean);

				}
				AddressAdapter addressCityAdapter = new AddressAdapter(
						AddMerchantSubbranchActivity.this, addressCityItems,
						new AddressAdapter.AddressItemClickEvent() {
							@Override
							public void eventType(AddressItemBean categoryBean) {
								// A new city makes any earlier district and area choice invalid,
								// so both are cleared before the district request goes out.
								cityID = categoryBean.city_id;
								district_id = null;
								areaID = null;

								// The request overwrites type and id in the shared map. The reply
								// reaches handlerDistrict, which refills addressAreaItemBeans.
								map.put("type", "district");
								map.put("id", cityID);
								CommonController
										.getInstance()
										.post("http://api.merchant.example/company/getAddress",
												map,
												AddMerchantSubbranchActivity.this,
												handlerDistrict, AddressResp.class);
								tvCity.setText(categoryBean.title);
                                tvCity.setTextColor(getResources().getColor(R.color.input_value_font_color));
								// Resets the business-district row to its prompt and hint color,
								// because the earlier choice belonged to another city.
								tvArea.setText("选择商圈");
                                tvArea.setTextColor(getResources().getColor(R.color.input_tips_font_color));
								dialog.cancel();
							}
						});
				lvCategoryDetail.setAdapter(addressCityAdapter);

			} else {
				MentionUtil.showToast(AddMerchantSubbranchActivity.this,
						addressCityResp.error);
			}
		}
	};

	/**
	 * Handles the area reply for a tapped district. It slides to the detail list and wires each
	 * area row to set areaID, update the label and close the business-district dialog.
	 */
	private Handler handlerArea = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddressResp addressCityResp = (AddressResp) msg.obj;
			if (addressCityResp.success == 1) {
				// 切换页面动画
				animationController
						.slideOut(lvAllCategory, 500, 0);
				animationController.slideIn(
						lvCategoryDetail,
						500, 0);
				List<AddressItemBean> addressCityItems = new ArrayList<>();
				for (int i = 0; i < addressCityResp.list.size(); i++) {
					AddressItemBean addressItemBean = new AddressItemBean();
					addressItemBean.area_id = addressCityResp.list.get(i).area_id;
					addressItemBean.district_id = addressCityResp.list.get(i).district_id;
					addressItemBean.city_id = addressCityResp.list.get(i).city_id;
					addressItemBean.is_hot = addressCityResp.list.get(i).is_hot;
					addressItemBean.province_id = addressCityResp.list.get(i).province_id;
					addressItemBean.country_id = addressCityResp.list.get(i).country_id;
					addressItemBean.title = addressCityResp.list.get(i).title;
					addressItemBean.is_show = addressCityResp.list.get(i).is_show;
					addressItemBean.order_index = addressCityResp.list.get(i).order_index;
					addressItemBean.status = addressCityResp.list.get(i).status;
					addressItemBean.addtime = addressCityResp.list.get(i).addtime;
					addressItemBean.is_list = addressCityResp.list.get(i).is_list;
					addressCityItems.add(addressItemBean);

				}
				AddressAdapter addressCityAdapter = new AddressAdapter(
						AddMerchantSubbranchActivity.this, addressCityItems,
						new AddressAdapter.AddressItemClickEvent() {
							@Override
							public void eventType(AddressItemBean categoryBean) {
								// Only areaID is set here. district_id was already set when the
								// district row was tapped.
								areaID = categoryBean.area_id;
								tvArea.setText(categoryBean.title);
                                tvArea.setTextColor(getResources().getColor(R.color.input_value_font_color));
								dialogArea.cancel();
							}
						});
				lvCategoryDetail.setAdapter(addressCityAdapter);

			} else {
				MentionUtil.showToast(AddMerchantSubbranchActivity.this,
						addressCityResp.error);
			}
		}
	};

	/**
	 * The province list is requested right away, so it is usually loaded before the user opens the
	 * city dialog. Until the reply arrives, the city dialog shows an empty first list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// type=province asks the address endpoint for the top level. Later steps send city,
		// district and area with an id for the parent.
		map.put("type", "province");
		CommonController.getInstance().post("http://api.merchant.example/company/getAddress", map, this,
				handler, AddressResp.class);
	}

	@Override
	public void loadViewLayout() {
		// Initializes the Baidu map SDK with the application context before the layout is
		// inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.add_merchant_subbranch_activity);

	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("添加门店");
        // The company name saved in preferences is shown as the parent store name, read-only.
        String TITLE = SharedPreferenceUtil.getInfoString(this, "companyName");

		tvShopsName = (TextView) findViewById(R.id.tvShopsName);

		tvShopsName.setText(TITLE);

		tvContactName = (TextView) findViewById(R.id.tvContactName);
		tvStreet = (TextView) findViewById(R.id.tvStreet);
		etMerchantName = (EditText) findViewById(R.id.etMerchantName);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvArea = (TextView) findViewById(R.id.tvArea);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etMoreCharacter = (EditText) findViewById(R.id.etMoreCharacter);
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 添加联系人
		findViewById(R.id.llAddContact).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								AddMerchantSubbranchActivity.this,
								ContactListActivity.class);
						intent.putExtra("from", "AddMerchantSubbranchActivity");
						// Request code 20 marks the contact pick. onActivityResult reads the
						// chosen contact only when that screen returns 21.
						startActivityForResult(intent, 20);
					}
				});
		// 地图
		findViewById(R.id.rlLocation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String address = etAddress.getText().toString().trim();
				Intent intent = new Intent(AddMerchantSubbranchActivity.this,
						MapControlDemo.class);
				intent.putExtra("address", address);
				// Request code 40 marks the map pick. The typed address is passed along so the map
				// screen can start from it.
				startActivityForResult(intent, 40);
			}
		});
		// 门店名称
		findViewById(R.id.rlSumMerchantName).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						etMerchantName.requestFocus();
					}
				});
		// 城市
		findViewById(R.id.rlCity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialogHomePlace();
			}
		});
		// 商圈
		findViewById(R.id.rlArea).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog opens only after a city's districts have loaded. Before that, or when
				// the city has none, only a toast is shown.
				if (addressAreaItemBeans != null
						&& addressAreaItemBeans.size() > 0)
					showDialogAreaPlace();
				else
					MentionUtil.showToast(AddMerchantSubbranchActivity.this,
							"暂无商圈");
			}
		});
		// 提交
		findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String merchantName = etMerchantName.getText()
								.toString().trim();
						// Checks run in a fixed order: name, city, contact, then map. The first
						// one that fails shows its toast and stops the submit.
						if (TextUtils.isEmpty(merchantName)) {
							MentionUtil.showToast(
									AddMerchantSubbranchActivity.this, "请输入门店名称");
							return;
						}

						String cityName = tvCity.getText().toString().trim();
						// The label still holds its placeholder until a city is tapped, so the
						// placeholder text counts as no city.
						if (TextUtils.isEmpty(cityName)
								|| cityName.equals("选择城市")) {
							MentionUtil.showToast(
									AddMerchantSubbranchActivity.this, "请选择城市");
							return;
						}

						String address = etAddress.getText().toString().trim();
						// The address field is read but not checked, so an empty address is sent
						// as an empty string.
						if (TextUtils.isEmpty(contact_id)) {
							MentionUtil.showToast(
									AddMerchantSubbranchActivity.this, "请选择联系人");
							return;
						}

						// The fields are written into the shared map before the map check, so they
						// are already present if that check then stops the submit.
						map.put("title", merchantName);
						map.put("city", cityName);
						map.put("address", address);
						map.put("comments", etMoreCharacter.getText().toString()
								.trim());
						map.put("contactId", contact_id);
						map.put("province_id", province_id);
						map.put("city_id", cityID);
						map.put("district_id", district_id);
						map.put("area_id", areaID);
						map.put("mapType", "baidu");
                        // The street label gets the 附近 suffix only in the map result handler. For
                        // example, street "中山路" becomes "中山路附近", which passes, while the untouched
                        // placeholder fails.
                        if(!tvStreet.getText().toString().contains("附近")){
                            MentionUtil.showToast(
                                    AddMerchantSubbranchActivity.this, "门店必须要添加地图哦");
                            return;
                        }
						// The reply goes to handlerAdd, which closes the screen on success.
						// Street, lat and lng reach the server only because onActivityResult put
						// them into the same map earlier.
						CommonController.getInstance().post(
								"https://api.merchant.example/Company/addCompanyMerchant", map,
								AddMerchantSubbranchActivity.this, handlerAdd,
								BaseBean.class);

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens report success with result code 21. Any other code leaves the form
		// unchanged.
		if (requestCode == 20) {
			if (resultCode == 21) {
				// The contact screen returns a serialized ContactItem under the key contactitem.
				// Its id is kept for submit, and its title is shown.
				contactItem = (ContactItem) data.getExtras().getSerializable(
						"contactitem");
				contact_id = contactItem.contact_id;
				tvContactName.setText(contactItem.title);
			}
		} else if (requestCode == 40) {
			// 地图回调
			if (resultCode == 21) {
				// A longitude of 0 is the default when the extra is missing, so the position is
				// stored only when it is above 0. For example, 116.40 is accepted, while 0 or any
				// negative value is ignored.
				if (data.getDoubleExtra("currentlng", 0) > 0) {
					String street = data.getStringExtra("street");
					if (!TextUtils.isEmpty(street)) {
                        tvStreet.setText(street + "附近");
						tvStreet.setTextColor(getResources().getColor(R.color.circle_button_title_color));
						// The street goes into the submit map only when it is non-empty. Otherwise
						// the label keeps its earlier text, which may fail the map check on
						// submit.
						map.put("street", street);
					}
					// Coordinates are stored as strings by adding an empty string to the double,
					// for example 39.9 becomes "39.9".
					map.put("lat", data.getDoubleExtra("currentlat", 0) + "");
					map.put("lng", data.getDoubleExtra("currentlng", 0) + "");

				}
			}
		}
	}

	/**
	 * 选择城市
	 */
	private void showDialogHomePlace() {
		// Builds a new full-screen dialog each time it opens. The first list shows provinces, and
		// the second list is filled by handlerCity after a province tap.
		View viewD = getLayoutInflater().inflate(
				R.layout.home_place_choose_dialog, null);
		// Reassigning the dialog field here also changes which dialog the city row callback in
		// handlerCity cancels.
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory); // 省份列表
		lvCategoryDetail = (ListView) viewD
				.findViewById(R.id.lvCategoryDetail); // 市列表

		final ImageView ivDBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivDBack.setVisibility(View.VISIBLE);
		ivDBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("城市");

		// Every newly opened dialog starts on its first list, whatever state the last one was left
		// in.
		isSecond = false;
		// 关闭
		tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivDBack.setImageResource(R.drawable.icon_close);
				dealSecond(dialog, animationController, lvAllCategory,
						lvCategoryDetail);
			}

		});

		// If the province reply has not arrived, or came back empty, the first list gets no
		// adapter and the dialog opens blank.
		if (addressItemBeans != null && addressItemBeans.size() > 0) {
			AddressAdapter addressAdapter = new AddressAdapter(this,
					addressItemBeans, new AddressAdapter.AddressItemClickEvent() {
						@Override
						public void eventType(AddressItemBean categoryBean) {
							// Only the province id is kept at this step. City, district and area
							// are set further along the chain.
							province_id = categoryBean.province_id;

							map.put("type", "city");
							map.put("id", categoryBean.province_id);
							CommonController.getInstance().post(
									"http://api.merchant.example/company/getAddress", map,
									AddMerchantSubbranchActivity.this,
									handlerCity, AddressResp.class);
						}
					});
			lvAllCategory.setAdapter(addressAdapter);
		}

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Acting only on ACTION_UP makes one press do one step. Otherwise both the down
				// and the up event would each go back one level.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (isSecond) {
						animationController.slideRightOut(
								lvCategoryDetail, 1000, 0);
						animationController.slideLeftIn(
								lvAllCategory, 1000, 0);
						isSecond = false;
					} else {
						dialog.cancel();
					}
				}
				// Returning true for every key consumes it, so the dialog's own back handling
				// never runs and this listener decides whether to close.
				return true;
			}
		});
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Stretches the dialog window to full width and height and applies the style's enter and
		// exit animation.
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		// Pushes the edited layout parameters to the window before show, so the dialog opens at
		// full size.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 选择商圈
	 */
	private void showDialogAreaPlace() {

		View viewD = getLayoutInflater().inflate(
				R.layout.home_place_choose_dialog, null);
		dialogArea = new Dialog(this, R.style.transparentFrameWindowStyle);
		lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		lvCategoryDetail = (ListView) viewD
				.findViewById(R.id.lvCategoryDetail);

		final ImageView ivDBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivDBack.setVisibility(View.VISIBLE);
		ivDBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("城市");

		isSecond = false;
		// 关闭
		tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivDBack.setImageResource(R.drawable.icon_close);
				dealSecond(dialogArea, animationController, lvAllCategory,
						lvCategoryDetail);
			}

		});

		// The first list shows districts from handlerDistrict. Tapping one requests its areas,
		// which handlerArea puts into the second list.
		AddressAdapter addressAdapter = new AddressAdapter(this,
				addressAreaItemBeans, new AddressAdapter.AddressItemClickEvent() {
					@Override
					public void eventType(AddressItemBean categoryBean) {
						district_id = categoryBean.district_id;

						// The area request also sends city_id and the district's is_list value
						// from the tapped bean, next to type and id.
						map.put("type", "area");
						map.put("city_id", categoryBean.city_id);
						map.put("id", categoryBean.district_id);
						map.put("is_list", categoryBean.is_list);
						CommonController.getInstance().post(
								"http://api.merchant.example/company/getAddress", map,
								AddMerchantSubbranchActivity.this, handlerArea,
								AddressResp.class);
					}
				});
		lvAllCategory.setAdapter(addressAdapter);

		dialogArea.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Unlike the city dialog, this listener does not check the key action, so it
				// reacts to both the press and the release of the back key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (isSecond) {
						animationController.slideRightOut(
								lvCategoryDetail, 1000, 0);
						animationController.slideLeftIn(
								lvAllCategory, 1000, 0);
						isSecond = false;
					} else {
						dialogArea.cancel();
					}
				}
				return true;
			}
		});
		dialogArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogArea.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Window window = dialogArea.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;

		dialogArea.onWindowAttributesChanged(wl);
		dialogArea.setCanceledOnTouchOutside(true);
		dialogArea.show();
	}

	/**
	 * Shared by both pickers' title taps. If the second list is showing, it slides back to the
	 * first list; otherwise it cancels the dialog passed in. It reads and clears the isSecond
	 * field, so it must be given the dialog and lists of the picker currently shown.
	 */
	public void dealSecond(Dialog dialog,
			AnimationController animationController, ListView lvAllCategory,
			ListView lvCategoryDetail) {
		if (isSecond) {
			animationController.slideRightOut(lvCategoryDetail, 500, 0);
			animationController.slideLeftIn(lvAllCategory,
					500, 0);
			isSecond = false;
		} else {
			dialog.cancel();
		}

	}

}
