/*
 * Lets a merchant view and edit company details. onCreate requests the scale options and the
 * current company record, and their handlers store the results and fill the form. Row clicks open
 * pickers: a list dialog for scale, a two-level province and city dialog read from a local SQLite
 * database, a contact list and a map screen. The contact list and map screen report back through
 * onActivityResult under request codes 20 and 40. The save button gathers the form and any map
 * pick into mapHashMap and posts it, and handlerMod closes the screen when the server reports
 * success.
 */
package com.zenroro.xiaomei;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.zenroro.xiaomei.adapter.CategoryAdapter;
import com.zenroro.xiaomei.adapter.CategoryAdapter.ItemClickEvent;
import com.zenroro.xiaomei.adapter.CategorySecondAdapter;
import com.zenroro.xiaomei.adapter.CategorySecondAdapter.SecondItemClickEvent;
import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.CategoryItemBean;
import com.zenroro.xiaomei.bean.CompanyInfoListResp;
import com.zenroro.xiaomei.bean.ContactItem;
import com.zenroro.xiaomei.bean.ScaleResp;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.AnimationController;
import com.zenroro.xiaomei.util.DBManager;
import com.zenroro.xiaomei.util.KeyBoardUtil;
import com.zenroro.xiaomei.util.MentionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MerchantInfoActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvIndustry, tvMerchantName, tvCity, tvStreet,
			tvTop, tvScale, tvContactName;
	private BootstrapEditText betDes;
	private EditText tvAddress, tvFullName;
	/**
	 * True while the city dialog shows its second-level list. It is reset to false each time that
	 * dialog opens, and both the top icon (through dealSecond) and the dialog's key listener read
	 * and clear it.
	 */
	private boolean isSecond;
	/**
	 * Set from the loaded record or from the contact picker; save sends its contact_id only when
	 * it is non-null.
	 */
	private ContactItem contactItem;
	/**
	 * Null until the scale request answers; while it or its list is null, the scale row sends the
	 * request again instead of opening a dialog.
	 */
	private ScaleResp scaleResp;
	private CompanyInfoListResp companyInfoListResp;
	private ScrollView sv;
	/**
	 * Name built by the city dialog: the first-level name, with the second-level name appended
	 * when one is picked.
	 */
	private String homePlaceString;
	/**
	 * Kept for the life of the activity, so lat, lng and street picked on the map screen stay here
	 * until save. Save sends that street, not the label text.
	 */
	private LinkedHashMap<String, String> mapHashMap = new LinkedHashMap<String, String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The two replies arrive through handlerScale and handler; only the second one writes into
		// the views.
		CommonController.getInstance().post("http://api.merchant.example/company/getScale",
				map, this, handlerScale, ScaleResp.class);
		CommonController.getInstance().post("http://api.merchant.example/company/getCompanyInfo",
				map, this, handler, CompanyInfoListResp.class);
	}

	private Handler handlerScale = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only stores the reply; the scale list is built from it later, when the scale row is
			// clicked.
			scaleResp = (ScaleResp) msg.obj;
		}
	};
	/**
	 * Fills the form from the server copy. Until it runs (or when the request failed), the location
	 * row opens the map without the merchant's point.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			companyInfoListResp = (CompanyInfoListResp) msg.obj;
			// Empty fields in the reply leave the current text in place or show a hint, so the
			// form only takes values the server actually sent.
			tvMerchantName.setText(companyInfoListResp.title);
			contactItem = companyInfoListResp.contactList;
			if (companyInfoListResp.industry != null) {
				tvIndustry.setText(companyInfoListResp.industry);
			}
			if (!TextUtils.isEmpty(companyInfoListResp.scale)) {
				tvScale.setText(companyInfoListResp.scale);
			}
			// A hint is not part of getText, so an unset city stays empty and save leaves the city
			// key out.
			if (TextUtils.isEmpty(companyInfoListResp.city)) {
				tvCity.setHint("请选择城市");
			} else {
				tvCity.setText(companyInfoListResp.city);
			}
			tvAddress.setText(companyInfoListResp.address);
			if (!TextUtils.isEmpty(companyInfoListResp.street)) {
				tvStreet.setText(companyInfoListResp.street);
				tvStreet.setTextColor(getResources().getColor(
						R.color.input_value_font_color));
			}else{
				tvStreet.setText("选择地图位置");
				tvStreet.setTextColor(getResources().getColor(
			 			R.color.input_tips_font_color));
			}
			// With no contact, the label keeps its layout text and only switches to the tips
			// colour.
			if(contactItem!=null){
				tvContactName.setText(contactItem.title);
				tvContactName.setTextColor(getResources().getColor(
			 			R.color.input_value_font_color));
			 }else{
				 tvContactName.setTextColor(getResources().getColor(
				 			R.color.input_tips_font_color));
			 }
			
			betDes.setText(companyInfoListResp.description);
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.merchant_info_activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes accept only result code 21; any other result leaves the form as it is.
		if (requestCode == 20) {
			if (resultCode == 21) {
				contactItem = (ContactItem) data.getExtras().getSerializable(
						"contactitem");
				tvContactName.setText(contactItem.title);
			}
		}else if(requestCode == 40){
			if (resultCode == 21) {
				// A missing longitude reads as 0, so nothing is stored unless the map returned a
				// positive longitude. For example, lng 121.5 and lat 31.2 are stored as the
				// strings "121.5" and "31.2".
				if (data.getDoubleExtra("currentlng", 0) > 0) {
					System.out.println("lng=" + data.getDoubleExtra("currentlng", 0)
							+ " lat =" + data.getDoubleExtra("currentlat", 0));
					String street = data.getStringExtra("street");
					if (!TextUtils.isEmpty(street)) {
						// The label gets a " 附近" suffix, but the map stores the raw street,
						// which save sends.
						tvStreet.setText(street + " 附近");
						tvStreet.setTextColor(getResources().getColor(
								R.color.input_value_font_color));
							mapHashMap.put("street", street);
					}
					// Lat and lng are stored even when the map returned no street.
					mapHashMap.put("lat", "" + data.getDoubleExtra("currentlat", 0));
					mapHashMap.put("lng", "" + data.getDoubleExtra("currentlng", 0));
				}
			}
		}
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("商户资料");
		tvMerchantName = (TextView) findViewById(R.id.tvMerchantName);// 商户名称
		tvIndustry = (TextView) findViewById(R.id.tvIndustry);// 行业
		tvScale = (TextView) findViewById(R.id.tvScale);// 规模
		tvCity = (TextView) findViewById(R.id.tvCity);// 城市
		tvAddress = (EditText) findViewById(R.id.tvAddress);// 地址
		tvContactName = (TextView) findViewById(R.id.tvContactName);
		tvStreet = (TextView) findViewById(R.id.tvStreet);
		betDes = (BootstrapEditText) findViewById(R.id.betDes);
		sv = (ScrollView) findViewById(R.id.sv);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MerchantInfoActivity.this.finish();
			}
		});
		findViewById(R.id.rlScale).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				// When the scale list has not loaded, the click re-sends the request and shows a
				// toast instead of a dialog; the user must click again once handlerScale has
				// stored the answer.
				if (scaleResp == null || scaleResp.list == null) {
					CommonController.getInstance().post("http://api.merchant.example/company/getScale",
							map, MerchantInfoActivity.this, handlerScale,
							ScaleResp.class);
					MentionUtil.showToast(MerchantInfoActivity.this, "点击重试");
				} else {
					for (int i = 0; i < scaleResp.list.size(); i++) {
						// Type 24 makes the adapter callback in showDialog write the picked name
						// and id into tvScale.
						categoryItemBeans.add(new CategoryItemBean(24,
								scaleResp.list.get(i).id,
								scaleResp.list.get(i).name));
					}
					showDialog(categoryItemBeans, "规模");
				}
			}
		});
		findViewById(R.id.rlCity).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 所在地
				showDialogHomePlace();
			}

		});
		findViewById(R.id.llAddContact).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(MerchantInfoActivity.this,
								ContactListActivity.class);
						intent.putExtra("from", "AddMerchantSubbranchActivity");
						// The picked contact comes back in onActivityResult under request code 20.
						startActivityForResult(intent, 20);
					}
				});
		findViewById(R.id.rlLocation).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The typed address goes to the map screen, and the result comes back
						// under request code 40.
						String address = tvAddress.getText().toString().trim();
						Intent intent = new Intent(MerchantInfoActivity.this,
								MapControlDemo.class);
						intent.putExtra("address", address);
						intent.putExtra("merchantLatLng",companyInfoListResp == null ? null : companyInfoListResp.baidu_map);
						startActivityForResult(intent, 40);
					}
				});
		findViewById(R.id.btnSave).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// mapHashMap is reused across clicks, so keys from an earlier attempt,
						// such as contact_id or city, stay in it unless this pass overwrites them.
						mapHashMap.put("title", tvMerchantName.getText().toString().trim());
						// Sends the shown scale name, not the id stored in tvScale's tag.
						mapHashMap.put("scale", tvScale.getText().toString().trim());
						String cityString=tvCity.getText().toString().trim();
						if(!TextUtils.isEmpty(cityString)){
							mapHashMap.put("city", cityString);
						}
						mapHashMap.put("address", tvAddress.getText().toString().trim());
						mapHashMap.put("description", betDes.getText().toString().trim());
						// The street picked on the map is kept. Without a pick, the loaded street
						// is sent when there is one, never the prompt text.
						if (!mapHashMap.containsKey("street") && companyInfoListResp != null && !TextUtils.isEmpty(companyInfoListResp.street)) {
							mapHashMap.put("street", companyInfoListResp.street);
						}
						// mapType is sent on every save, whether or not a map point was picked.
						mapHashMap.put("mapType", "baidu");
						
						if(contactItem!=null){
							mapHashMap.put("contact_id", contactItem.contact_id);
						}
						// The server's reply is handled by handlerMod.
						CommonController.getInstance().post("http://api.merchant.example/company/modCompanyDetail",
								mapHashMap, MerchantInfoActivity.this, handlerMod,
								 BaseBean.class);
					}
				});
		sv.setOnTouchListener(new OnTouchListener() {
			// Starting y of the current gesture, kept per listener between its touch events.
			int ny = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ny = (int) event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Vertical distance from the touch-down point. For example, down at 300 and a
					// move to 420 gives 120, which is over 100, so the keyboard hides; small drags
					// leave it open.
					int y = (int) (event.getY() - ny);
					if (y > 100 || y < -100) {
						KeyBoardUtil.hideKeyBoard(MerchantInfoActivity.this);
					}
				}
				// Returning false lets the ScrollView still receive and scroll with the same
				// events.
				return false;
			}
		});
	}



	/**
	 * Shows a full-screen list dialog of the given items. Picking one writes its name and id into
	 * the field that matches the item's type, then closes the dialog.
	 */
	private void showDialog(List<CategoryItemBean> categoryItemBeans,
			String title) {
		View viewD = getLayoutInflater()
				.inflate(R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
		ImageView ivDBack= (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivDBack.setVisibility(View.VISIBLE);
		TextView tvTop= (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		
		ivDBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		CategoryAdapter categoryAdapter = new CategoryAdapter(this,
				categoryItemBeans, new ItemClickEvent() {
					@Override
					public void eventType(
							CategoryItemBean categoryBean) {
						// Type 23 goes to tvIndustry and type 24 to tvScale; any other type only
						// closes the dialog.
						if (categoryBean.type == 23) {
							tvIndustry.setText(categoryBean.name);
							tvIndustry
							.setTag(categoryBean.id);
						} else if (categoryBean.type == 24) {
							tvScale.setText(categoryBean.name);
							tvScale
							.setTag(categoryBean.id);
						}
						dialog.cancel();
					}
				});
		lvAllCategory.setAdapter(categoryAdapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Width and height are set on the window attributes and applied by
		// onWindowAttributesChanged below, so the dialog fills the screen.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		// 触摸dialog外围则dialog消失
		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		dialog.onWindowAttributesChanged(wl);
		// A tap outside the dialog's content cancels it as well.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	
	/**
	 * Two lists share one dialog and slide over each other. isSecond records which list is shown,
	 * so the top icon and the back key step back one level before they close anything.
	 */
	private void showDialogHomePlace() {
		View viewD = getLayoutInflater().inflate(R.layout.home_place_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		final AnimationController animationController = new AnimationController(MerchantInfoActivity.this);
		final ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
		final ListView lvCategoryDetail = (ListView) viewD
				.findViewById(R.id.lvCategoryDetail);
		final ImageView ivDBack= (ImageView) viewD.findViewById(R.id.ivBack);
		ivDBack.setVisibility(View.VISIBLE);
		ivDBack.setImageResource(R.drawable.icon_close);
		TextView tvTop= (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText("城市");
		// Resets the level, since the field can still hold true from a dialog that was closed on
		// its second list.
		isSecond=false;
		
		ivDBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ivDBack.setImageResource(R.drawable.icon_close);
				dealSecond(dialog,animationController,lvAllCategory,lvCategoryDetail);
			}
		});
		List<CategoryItemBean> list=getPrivence();
		CategoryAdapter categoryAdapter = new CategoryAdapter(this,
				list, new ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean categoryBean) {
						// The slide animations start before the name check, so they also run for a
						// first-level pick that then closes the dialog at once.
						animationController.slideOut(lvAllCategory, 500, 0);
						animationController.slideIn(lvCategoryDetail, 500, 0);
						homePlaceString = categoryBean.name;
						// 如果是非直辖市的城市，第一级为省份，第二级为城市，如果是直辖市则第一级为城市，点击后直接返回
						if (homePlaceString.contains("市")) {
							tvCity.setText(homePlaceString);
							dialog.cancel();
						} else {
							isSecond = true;
							// The icon changes to a back arrow only while the second list is
							// shown; the click handler above restores the close image.
							ivDBack.setImageResource(R.drawable.top_back_off);
							CategorySecondAdapter categoryAdapterDetail = new CategorySecondAdapter(MerchantInfoActivity.this,
									getCity(categoryBean.id),
									new SecondItemClickEvent() {
										@Override
										public void eventType(CategoryItemBean categoryBean) {
											// Appends with no separator: a first-level name A and
											// a second-level name B give AB in tvCity.
											homePlaceString += categoryBean.name;
											tvCity.setText(homePlaceString);
											dialog.cancel();
										}
									});
							lvCategoryDetail.setAdapter(categoryAdapterDetail);
						}
					}
				});
		lvAllCategory.setAdapter(categoryAdapter);
		// Returns true for every key and action, so the dialog consumes all keys. Back acts only
		// on key-up: it steps back to the first list when isSecond is set and otherwise cancels.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (isSecond) {
						animationController.slideRightOut(lvCategoryDetail, 500,
								0);
						animationController.slideLeftIn(lvAllCategory, 500, 0);
						isSecond = false;
					} else {
						dialog.cancel();
					}
			     }
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		// 触摸dialog外围则dialog消失
		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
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
	 * Same step-back rule as the key listener, but with 1000 ms animations instead of 500; the top
	 * icon in the city dialog calls it.
	 */
	public void dealSecond(Dialog dialog,AnimationController animationController,ListView lvAllCategory,ListView lvCategoryDetail){
		if (isSecond) {
			animationController.slideRightOut(lvCategoryDetail, 1000, 0);
			animationController.slideLeftIn(lvAllCategory, 1000, 0);
			isSecond = false;
		} else {
			dialog.cancel();
		}
	}
	private Handler handlerMod = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result=(BaseBean) msg.obj;
			// success equal to 1 finishes the screen; any other value shows the server's error
			// text and keeps the form open for another try.
			if(result.success==1){
				MentionUtil.showToast(MerchantInfoActivity.this, "修改成功");
				finish();
			}else{
				MentionUtil.showToast(MerchantInfoActivity.this, result.error);
			}
		}
	};
	/**
	 * 获取省
	 * 
	 * @return
	 */
	private List<CategoryItemBean> getPrivence() {
		// Each province row becomes a type 6 item. Its code is read from the code column and its
		// name from column index 2, a blob decoded as GBK.
		DBManager dbm = new DBManager(MerchantInfoActivity.this);
		dbm.openDatabase();
		SQLiteDatabase db = dbm.getDatabase();
		List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			String code;
			byte abyte[];
			String name;
			cursor.moveToFirst();
			// The loop stops at the last row without reading it, so the last row is read after the
			// loop. On an empty table that final read throws and the catch returns an empty list;
			// a failure partway through returns the rows read so far.
			while (!cursor.isLast()) {
				code = cursor.getString(cursor.getColumnIndex("code"));
				abyte = cursor.getBlob(2);
				name = new String(abyte, "gbk");
				CategoryItemBean myListItem = new CategoryItemBean(6, code, name);
				list.add(myListItem);
				cursor.moveToNext();
			}
			code = cursor.getString(cursor.getColumnIndex("code"));
			abyte = cursor.getBlob(2);
			name = new String(abyte, "gbk");

			CategoryItemBean myListItem = new CategoryItemBean(6, code, name);
			list.add(myListItem);
		} catch (Exception sqlexception) {
		}
		// Runs after the catch, so the database is closed whether the query succeeded or failed.
		dbm.closeDatabase();
		db.close();
		return list;
	}

	/**
	 * 根据省的code获取城市
	 * 
	 * @param pcode
	 * @return
	 */
	public List<CategoryItemBean> getCity(String pcode) {
		// Reads the same way as getPrivence, limited to city rows whose pcode equals the province
		// code from the first-level pick. A code with no rows gives an empty list, through the
		// same caught exception.
		DBManager dbm = new DBManager(MerchantInfoActivity.this);
		dbm.openDatabase();
		SQLiteDatabase db = dbm.getDatabase();
		List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			String code;
			byte abyte[];
			String name;
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				CategoryItemBean myListItem;
				code = cursor.getString(cursor.getColumnIndex("code"));
				abyte = cursor.getBlob(2);
				name = new String(abyte, "gbk");
				myListItem = new CategoryItemBean(6, code, name);
				list.add(myListItem);
				cursor.moveToNext();
			}
			code = cursor.getString(cursor.getColumnIndex("code"));
			abyte = cursor.getBlob(2);
			name = new String(abyte, "gbk");

			CategoryItemBean myListItem = new CategoryItemBean(6, code, name);
			list.add(myListItem);
		} catch (Exception sqlexception) {
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	
}
