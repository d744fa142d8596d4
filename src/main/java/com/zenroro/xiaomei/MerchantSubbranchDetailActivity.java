/*
 * Shows one branch merchant's details for editing, fetched by the merchant_id intent extra, and
 * lets the user change its city and business area, contact and map location, then save or delete
 * it. onCreate posts the detail request, and handler fills the form and starts a chain of address
 * lookups: provinces go to handlerGetP, then the stored city's districts go to handlerDistrict, so
 * both pickers have data before they open. The city and area pickers are dialogs with two sliding
 * lists, and each selection posts a further lookup answered by its own Handler. Selected ids stay
 * in the province_id, cityID, district_id and areaID fields until the save button copies them into
 * mapHashMap for the update request.
 */
package com.zenroro.xiaomei;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import dy.adapter.AddressAdapter;
import dy.adapter.AddressAdapter.AddressItemClickEvent;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.ContactItem;
import dy.bean.SubMerchantInfoResp;
import dy.controller.CommonController;
import dy.util.AnimationController;
import dy.util.MentionUtil;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import dy.dz.ContactListActivity;
import dy.job.BaseActivity;
import dy.job.MapControlDemo;

/**
 * Each post names the Handler that takes its reply and a response class, and that Handler casts
 * msg.obj to the same class; the handler chosen at each post decides what the reply updates.
 */
public class MerchantSubbranchDetailActivity extends BaseActivity {
	/**
	 * Set by handler and read later by handlerGetP and the location click, which both reach into
	 * merchantList, so they expect the detail reply to have arrived.
	 */
	private SubMerchantInfoResp subMerchantInfoResp;
	private String merchantId;
	
	private ImageView ivBack,ivRight;
	private TextView tvTop;
	private EditText tvMerchantName;
	private TextView tvCity,tvStreet,tvContactName;
	private EditText tvAddress;
	private BootstrapEditText betDes;
	private TextView tvArea;
	
	/**
	 * Ids of the current address selection, seeded from the detail reply and overwritten by picker
	 * taps; choosing a new city nulls district_id and areaID so the previous city's area is not
	 * sent on save.
	 */
	private String province_id,cityID,district_id,areaID;
	
	/**
	 * Starts as the reply's contactList and is replaced by a pick from the contact list screen;
	 * its contact_id is sent on save only when it is non-null.
	 */
	private ContactItem contactItem;
	
	/**
	 * Parameters of the update request, kept apart from the shared map so address-lookup keys do
	 * not go with it; onActivityResult adds street, lat and lng here before save, and the save
	 * click adds the rest. init replaces it with an empty map.
	 */
	private LinkedHashMap<String,String> mapHashMap = new LinkedHashMap<String,String>();
	
	/**
	 * Province list for the city picker, filled by handlerGetP; while it is null or empty the city
	 * row retries the lookup instead of opening the dialog.
	 */
	private List<AddressItemBean> addressItemBeans;
	/**
	 * District list for the area picker, filled by handlerDistrict and emptied when that lookup
	 * fails, which makes the area row show a toast instead of a dialog.
	 */
	private  List<AddressItemBean> addressAreaItemBeans;
	
	private AnimationController animationController = new AnimationController(this);
	/**
	 * dialog is the city picker and dialogArea the area picker; the item callbacks built in
	 * handlerCity and handlerArea cancel them after a pick, so each must have been shown before
	 * its second-level reply arrives.
	 */
	private Dialog dialog,dialogArea;
	/**
	 * True while a picker shows its second list; the back key and title tap use it to slide back
	 * to the first list instead of closing. Set by handlerCity and reset whenever a picker opens.
	 */
	private boolean isSecond;
	/**
	 * Both list fields point into whichever picker dialog was built last; the reply handlers
	 * animate and fill these, so a reply lands in the dialog currently open.
	 */
	private ListView lvAllCategory;
	private ListView lvCategoryDetail;
	
	/**
	 * Reads merchant_id, puts it in the shared map and posts the detail request, whose reply goes
	 * to handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchantId = getIntent().getStringExtra("merchant_id");
		
		// This code never removes merchant_id from map, so the delete request posted from the
		// recycle icon reuses this map with it.
		map.put("merchant_id", merchantId);
		
		CommonController.getInstance().post("http://api.shopapp.example/company/getCompanyMerchantInfo", map, this, handler, SubMerchantInfoResp.class);
	}
	
	/**
	 * Reply to the update request: when success is 1 it returns result code 21 to the caller and
	 * closes; otherwise it shows a toast and keeps the form for another try.
	 */
	private Handler handlerMod = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean mod = (BaseBean) msg.obj;
			if (mod.success == 1) {
				MentionUtil.showToast(MerchantSubbranchDetailActivity.this, "修改成功");
				setResult(21);
				MerchantSubbranchDetailActivity.this.finish();
			}else {
				MentionUtil.showToast(MerchantSubbranchDetailActivity.this, "修改失败，请稍后重试");
			}
		}
	};
	
	private AddressResp addressProvinceResp;
	/**
	 * Reply to the province lookup, which the city row also posts again when the list is empty.
	 * Copies each entry into a fresh AddressItemBean, then, if the detail reply had a city, chains
	 * the district lookup for cityID so the area picker has data.
	 */
	private Handler handlerGetP = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			addressProvinceResp = (AddressResp) msg.obj;
			if (addressProvinceResp.success == 1) {
				// Reusing and clearing the same list keeps a retry from stacking duplicate
				// provinces.
				if (addressItemBeans == null) {
					addressItemBeans = new ArrayList<AddressItemBean>();
				} else {
					addressItemBeans.clear();
				}
				AddressItemBean addressItemBean;
				for (int i = 0; i < addressProvinceResp.list.size(); i++) {
					addressItemBean = new AddressItemBean();
					addressItemBean.province_id = addressProvinceResp.list.get(i).province_id;
					addressItemBean.country_id = addressProvinceResp.list.get(i).country_id;
					addressItemBean.title = addressProvinceResp.list.get(i).title;
					addressItemBean.is_show = addressProvinceResp.list.get(i).is_show;
					addressItemBean.order_index = addressProvinceResp.list.get(i).order_index;
					addressItemBean.status = addressProvinceResp.list.get(i).status;
					addressItemBean.addtime = addressProvinceResp.list.get(i).addtime;
					addressItemBean.is_list = addressProvinceResp.list.get(i).is_list;
					addressItemBeans.add(addressItemBean);
				}
				// Tests the city_id from the detail reply but sends the cityID field, which a city
				// pick may have changed since.
				if (!TextUtils.isEmpty(subMerchantInfoResp.merchantList.city_id)) {
					map.put("type", "district");
					map.put("id", cityID);
					CommonController.getInstance().post("http://api.shopapp.example/company/getAddress", map, MerchantSubbranchDetailActivity.this, handlerDistrict, AddressResp.class);
				}
			} else {
				MentionUtil.showToast(MerchantSubbranchDetailActivity.this, addressProvinceResp.error);
			}
		}
	};
	
	private AddressResp addressDistrictResp;
	/**
	 * Reply to a district lookup, posted by handlerGetP or by a city pick. Rebuilds
	 * addressAreaItemBeans in place; on failure it empties the list and shows the no-area text, so
	 * the area row later refuses to open.
	 */
	private Handler handlerDistrict = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			addressDistrictResp = (AddressResp) msg.obj;
			if (addressDistrictResp.success == 1) {
				if (addressAreaItemBeans == null) {
					addressAreaItemBeans = new ArrayList<AddressItemBean>();
				} else {
					addressAreaItemBeans.clear();
				}
				AddressItemBean addressItemBean;
				for (int i = 0; i < addressDistrictResp.list.size(); i++) {
					addressItemBean = new AddressItemBean();
					addressItemBean.district_id = addressDistrictResp.list.get(i).district_id;
					addressItemBean.city_id = addressDistrictResp.list.get(i).city_id;
					addressItemBean.is_hot = addressDistrictResp.list.get(i).is_hot;
					addressItemBean.province_id = addressDistrictResp.list.get(i).province_id;
					addressItemBean.country_id = addressDistrictResp.list.get(i).country_id;
					addressItemBean.title = addressDistrictResp.list.get(i).title;
					addressItemBean.is_show = addressDistrictResp.list.get(i).is_show;
					addressItemBean.order_index = addressDistrictResp.list.get(i).order_index;
					addressItemBean.status = addressDistrictResp.list.get(i).status;
					addressItemBean.addtime = addressDistrictResp.list.get(i).addtime;
					addressItemBean.is_list = addressDistrictResp.list.get(i).is_list;
					addressAreaItemBeans.add(addressItemBean);
				} 
			} else {
				if (addressAreaItemBeans == null) {
					addressAreaItemBeans = new ArrayList<AddressItemBean>();
				} else {
					addressAreaItemBeans.clear();
				}
				MentionUtil.showToast(MerchantSubbranchDetailActivity.this, "暂无商圈");
				tvArea.setText("暂无商圈");
			}
		}
	};
	
	/**
	 * Reply to the city lookup for a tapped province. On success it marks the picker as on its
	 * second level, slides the province list out and the city list in, and binds a new adapter
	 * whose taps choose the city.
	 */
	private Handler handlerCity = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddressResp addressCityResp = (AddressResp) msg.obj;
			if (addressCityResp.success == 1) {
				isSecond = true;
				animationController
				.slideOut(lvAllCategory, 500, 0);
				animationController
				.slideIn(lvCategoryDetail, 500, 0);

				AddressItemBean addressItemBean;
				List<AddressItemBean> addressCityItems = new ArrayList<AddressItemBean>();
				for (int i = 0; i < addressCityResp.list.size(); i++) {
					addressItemBean = new AddressItemBean();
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
						MerchantSubbranchDetailActivity.this, addressCityItems,
						new AddressItemClickEvent() {

							@Override
							public void eventType(
									AddressItemBean categoryBean) {
								// Picking a city drops the old district and area ids, refreshes
								// the district list for the area picker, resets the area row to
								// its prompt and closes the city dialog; province_id was already
								// set by the province tap.
								cityID = categoryBean.city_id;
								district_id = null;
								areaID = null;
								map.put("type", "district");
								map.put("id", cityID);
								CommonController.getInstance().post("http://api.shopapp.example/company/getAddress", map,
										MerchantSubbranchDetailActivity.this,
										handlerDistrict, AddressResp.class);
								tvCity.setText(categoryBean.title);
								tvCity.setTextColor(getResources().getColor(R.color.input_value_font_color));
								tvArea.setText("选择商圈");
								tvArea.setTextColor(getResources().getColor(R.color.input_tips_font_color));
								dialog.cancel();
							}
						});
				lvCategoryDetail.setAdapter(addressCityAdapter);
			} else {
				MentionUtil.showToast(MerchantSubbranchDetailActivity.this, addressCityResp.error);
			}
		}
	};
	
	/**
	 * Reply to the area lookup for a tapped district; it slides and binds the second list as
	 * handlerCity does, keeping area_id on each item.
	 */
	private Handler handlerArea = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddressResp addressCityResp = (AddressResp) msg.obj;
			if (addressCityResp.success == 1) {
				animationController
				.slideOut(lvAllCategory, 500, 0);
				animationController
				.slideIn(lvCategoryDetail, 500, 0);
				
				AddressItemBean addressItemBean;
				List<AddressItemBean> addressCityItems = new ArrayList<AddressItemBean>();
				for (int i = 0; i < addressCityResp.list.size(); i++) {
					addressItemBean = new AddressItemBean();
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
						MerchantSubbranchDetailActivity.this, addressCityItems,
						new AddressItemClickEvent() {
							@Override
							public void eventType(
									AddressItemBean categoryBean) {
								// Only areaID is set here; district_id was stored when the
								// district was tapped, so the two ids come from the same pick.
								areaID = categoryBean.area_id;
								tvArea.setText(categoryBean.title);
								tvArea.setTextColor(getResources().getColor(R.color.input_value_font_color));
								dialogArea.cancel();
							}
						});
				lvCategoryDetail.setAdapter(addressCityAdapter);
			} else {
				MentionUtil.showToast(MerchantSubbranchDetailActivity.this, addressCityResp.error);
			}
		}
	};

	/**
	 * Reply to the delete request: when success is 1 it returns 21 and closes like the update;
	 * otherwise it shows a toast.
	 */
	private Handler handlerDel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				MentionUtil.showToast(MerchantSubbranchDetailActivity.this, "删除成功");
				setResult(21);
				MerchantSubbranchDetailActivity.this.finish();
			} else {
				MentionUtil.showToast(MerchantSubbranchDetailActivity.this, "删除失败，请稍后重试");
			}
		}
	};
	
	/**
	 * Reply to the detail request. Fills the form, using prompt texts when the city or area title
	 * is empty, copies the four address ids into fields, then requests provinces without a
	 * progress dialog, which starts the lookup chain.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			subMerchantInfoResp = (SubMerchantInfoResp) msg.obj;
			
			if (!TextUtils.isEmpty(subMerchantInfoResp.merchantList.title)) {
				tvMerchantName.setText(subMerchantInfoResp.merchantList.title);
			}
			
			// contactItem may be null here; the contact row then keeps its layout text and save
			// sends no contactId.
			contactItem = subMerchantInfoResp.contactList;
			
			if (!TextUtils.isEmpty(subMerchantInfoResp.merchantList.city)) {
				tvCity.setText(subMerchantInfoResp.merchantList.city);
			}else {
				tvCity.setText("请选择城市");
			}
			
			if (!TextUtils.isEmpty(subMerchantInfoResp.merchantList.area_title)) {
				tvArea.setText(subMerchantInfoResp.merchantList.area_title);
			}else {
				tvArea.setText("选择商圈");
			}
			
			province_id = subMerchantInfoResp.merchantList.province_id;
			cityID = subMerchantInfoResp.merchantList.city_id;
			district_id = subMerchantInfoResp.merchantList.district_id;
			areaID = subMerchantInfoResp.merchantList.area_id;
			
			tvAddress.setText(subMerchantInfoResp.merchantList.address);
			betDes.setText(subMerchantInfoResp.merchantList.comments);
			tvStreet.setText(subMerchantInfoResp.merchantList.street);
			
			if (subMerchantInfoResp.contactList != null) {
				tvContactName.setText(subMerchantInfoResp.contactList.title);
			}
			// Overwrites type in the shared map; merchant_id from onCreate stays beside it.
			map.put("type", "province");
			CommonController.getInstance().postNoProgressDialog("http://api.shopapp.example/company/getAddress", map, MerchantSubbranchDetailActivity.this, handlerGetP, AddressResp.class);
		}
	};
	/**
	 * Looks up the form views and wires every click; the handlers above write into these views, so
	 * they must be found before the detail reply is handled.
	 */
	@Override
	public void init() {
		mapHashMap = new LinkedHashMap<String, String>();
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		ivBack.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.icon_recycle);
		
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("门店资料");
		
		tvMerchantName = (EditText) findViewById(R.id.tvMerchantName);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvStreet = (TextView) findViewById(R.id.tvStreet);
		tvAddress = (EditText) findViewById(R.id.tvAddress);
		tvContactName = (TextView) findViewById(R.id.tvContactName);
		betDes = (BootstrapEditText) findViewById(R.id.betDes);
		tvArea = (TextView) findViewById(R.id.tvArea);
		
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MerchantSubbranchDetailActivity.this.finish();
			}
		});
		
		// The recycle icon asks for confirmation in a MyDialog; only its confirm button posts the
		// delete, with the shared map, to handlerDel.
		ivRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String message = "确认删除此门店吗?";
				TextView textView = new TextView(MerchantSubbranchDetailActivity.this);
				textView.setText(message);
				textView.setTextColor(getResources().getColor(R.color.black));
				myDialog = new MyDialog(MerchantSubbranchDetailActivity.this, "提示", message, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						CommonController.getInstance().post("http://api.shopapp.example/company/delCompanyMerchant", map,
								MerchantSubbranchDetailActivity.this, handlerDel, BaseBean.class);
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		});
		
		findViewById(R.id.rlCity).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no provinces yet, the row shows a network toast and posts the province
				// lookup again using the map as it stands.
				if (addressItemBeans != null && addressItemBeans.size()>0) {
					showDialogHomePlace();
				}else {
					MentionUtil.showToast(MerchantSubbranchDetailActivity.this, "网络异常，稍后重试");
					CommonController.getInstance().postNoProgressDialog("http://api.shopapp.example/company/getAddress", map, MerchantSubbranchDetailActivity.this, handlerGetP, AddressResp.class);
				}
			}
		});
		
		findViewById(R.id.rlArea).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (addressAreaItemBeans != null && addressAreaItemBeans.size()>0) {
					showDialogAreaPlace();
				}else {
					MentionUtil.showToast(MerchantSubbranchDetailActivity.this, "暂无商圈");
				}
			}
		});
		
		findViewById(R.id.rlAddress).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvAddress.requestFocus();
			}
		});
		
		findViewById(R.id.llAddContact).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 20 is matched in onActivityResult, which takes the chosen contact
				// on result code 21.
				Intent intent = new Intent(MerchantSubbranchDetailActivity.this, ContactListActivity.class);
				intent.putExtra("from", "AddMerchantSubbranchActivity");
				startActivityForResult(intent, 20);
			}
		});
		
		findViewById(R.id.rlLocation).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the typed address and the stored map position to the map screen under
				// request code 40; onActivityResult reads back the coordinates and street.
				String address = tvAddress.getText().toString().trim();
				Intent intent = new Intent(MerchantSubbranchDetailActivity.this, MapControlDemo.class);
				intent.putExtra("address", address);
				intent.putExtra("merchantLatLng", subMerchantInfoResp.merchantList.baidu_map);
				startActivityForResult(intent, 40);
			}
		});
		
		findViewById(R.id.btnSave).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ids may be null if the reply had none or a new city cleared them; they are put
				// as they are.
				mapHashMap.put("province_id", province_id);
				mapHashMap.put("city_id", cityID);
				mapHashMap.put("district_id", district_id);
				mapHashMap.put("area_id", areaID);
				mapHashMap.put("title", tvMerchantName.getText().toString().trim());
				// While the city row still shows its prompt, a fixed default city name is sent
				// instead of the prompt text.
				if (tvCity.getText().toString().trim().equals("请选择城市")) {
					mapHashMap.put("city", "北京");
				}else {
					mapHashMap.put("city", tvCity.getText().toString().trim());
				}
				
				mapHashMap.put("address", tvAddress.getText().toString().trim());
				mapHashMap.put("merchant_id", merchantId);
				mapHashMap.put("comments", betDes.getText().toString().trim());
				
				mapHashMap.put("mapType", "baidu");
				// The map type and any lat, lng and street put by onActivityResult go out with
				// this request, whose reply goes to handlerMod.
				if (contactItem != null) {
					mapHashMap.put("contactId", contactItem.contact_id);
				}
				
				CommonController.getInstance().post("http://api.shopapp.example/company/modCompanyMerchant", mapHashMap, MerchantSubbranchDetailActivity.this, handlerMod, BaseBean.class);
			}
		});
	}
	
	/**
	 * Handles the two child screens, both of which signal success with result code 21; any other
	 * code leaves the state as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20) {
			if (resultCode == 21) {
				contactItem = (ContactItem) data.getExtras().getSerializable("contactitem");
				tvContactName.setText(contactItem.title);
			}
		}else if (requestCode == 40) {
			if (resultCode == 21) {
				// getDoubleExtra returns 0 when the extra is missing, so a longitude of 0 or below
				// skips the update; for example currentlng 10.25 and currentlat 20.5 are stored as
				// the strings "10.25" and "20.5".
				if (data.getDoubleExtra("currentlng", 0) > 0) {
					String street = data.getStringExtra("street");
					System.out.println("street==" + street);
					if (!TextUtils.isEmpty(street)) {
						// The street row shows the street with a suffix, while the raw street name
						// goes into the update parameters.
						tvStreet.setText(street + "附近");
						mapHashMap.put("street", street);
					}
					mapHashMap.put("lat", data.getDoubleExtra("currentlat", 0)+"");
					mapHashMap.put("lng", data.getDoubleExtra("currentlng", 0)+"");
				}
				System.out.println("MerchantSubbranchDetailActivity lng=" + data.getDoubleExtra("currentlng", 0) + " lat ="+ data.getDoubleExtra("currentlat", 0));
			}
		}
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.merchant_subbranch_detail_fragment);
	}
	
	/**
	 * Builds the city picker: the first list shows provinces, and a tap posts a city lookup
	 * answered by handlerCity, which slides in the second list. The dialog and both lists are
	 * stored in fields because that handler and the city item callback use them.
	 */
	private void showDialogHomePlace() {
		View viewD = getLayoutInflater().inflate(
				R.layout.home_place_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		lvCategoryDetail = (ListView) viewD.findViewById(R.id.lvCategoryDetail);

		/*------二级分类页标题栏-------*/
		final ImageView ivDBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivDBack.setVisibility(View.VISIBLE);
		ivDBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("城市");

		// Each new picker starts on its first list, whatever state the previous one left.
		isSecond = false;
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ivDBack.setImageResource(R.drawable.icon_close);
				dealSecond(dialog, animationController, lvAllCategory,
						lvCategoryDetail);
			}
		});

		AddressAdapter addressAdapter = new AddressAdapter(this, addressItemBeans, new AddressItemClickEvent() {
			
			@Override
			public void eventType(AddressItemBean categoryBean) {
				province_id = categoryBean.province_id;
				// The type and id keys put here overwrite those from earlier lookups in the shared
				// map.
				map.put("type", "city");
				map.put("id", province_id);
				CommonController.getInstance().post("http://api.shopapp.example/company/getAddress", map, MerchantSubbranchDetailActivity.this, handlerCity, AddressResp.class);
			}
		});
		lvAllCategory.setAdapter(addressAdapter);

		// On key release, back steps from the city list to the provinces or closes the dialog;
		// returning true marks every key as handled by this listener.
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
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
		dialog.setContentView(viewD, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		// FILL_PARENT width and height make the picker cover the screen once
		// onWindowAttributesChanged below applies them.
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.FILL_PARENT;

		//取消按钮点击事件  
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Builds the area picker the same way over addressAreaItemBeans: the first list shows
	 * districts, and a tap posts an area lookup answered by handlerArea, sending the district's
	 * city_id and is_list along.
	 */
	private void showDialogAreaPlace() {
		View viewD = getLayoutInflater().inflate(R.layout.home_place_choose_dialog, null);
		dialogArea = new Dialog(this, R.style.transparentFrameWindowStyle);
		
		lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		lvCategoryDetail = (ListView) viewD.findViewById(R.id.lvCategoryDetail);
		
		/*------二级分类页标题栏-------*/
		final ImageView ivDBack = (ImageView) viewD.findViewById(R.id.ivBack);
		ivDBack.setVisibility(View.VISIBLE);
		ivDBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("城市");
		
		isSecond = false;
		tvTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ivDBack.setImageResource(R.drawable.icon_close);
				dealSecond(dialogArea, animationController, lvAllCategory, lvCategoryDetail);
			}
		});
		
		AddressAdapter addressAdapter = new AddressAdapter(this, addressAreaItemBeans, new AddressItemClickEvent() {
			@Override
			public void eventType(AddressItemBean categoryBean) {
				// district_id is taken now, before the area list arrives, so a later area pick
				// pairs with it.
				district_id = categoryBean.district_id;
				map.put("type", "area");
				map.put("city_id", categoryBean.city_id);
				map.put("id", categoryBean.district_id);
				map.put("is_list", categoryBean.is_list);
				CommonController.getInstance().post("http://api.shopapp.example/company/getAddress", map, MerchantSubbranchDetailActivity.this, handlerArea, AddressResp.class);
			}
		});
		lvAllCategory.setAdapter(addressAdapter);
		
		dialogArea.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// This listener acts on every back key event, press and release alike, not only on
				// release as the city picker does.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (isSecond) {
						animationController.slideRightOut(lvCategoryDetail,
								1000, 0);
						animationController.slideLeftIn(lvAllCategory, 1000, 0);
						isSecond = false;
					} else {
						dialogArea.cancel();
					}
				}
				return true;
			}
		});
		
		dialogArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogArea.setContentView(viewD, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialogArea.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		
		wl.height = LayoutParams.FILL_PARENT;
		
		dialogArea.onWindowAttributesChanged(wl);  
		dialogArea.setCanceledOnTouchOutside(true);
		dialogArea.show();
	}
	
	/**
	 * Shared by both pickers' title bars: it slides back from the second list to the first, faster
	 * than the back key's 1000 slide, or cancels the dialog passed in when already on the first
	 * list. The parameters shadow the fields of the same names.
	 */
	public void dealSecond(Dialog dialog, AnimationController animationController, ListView lvAllCategory, ListView lvCategoryDetail) {
		if (isSecond) {
			animationController.slideRightOut(lvCategoryDetail, 500, 0);
			animationController
					.slideLeftIn(lvAllCategory, 500, 0);
			isSecond = false;
		} else {
			dialog.cancel();
		}
	}
}
