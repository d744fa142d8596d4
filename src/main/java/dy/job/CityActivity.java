/*
 * Fetches the city list when created and shows it as a city picker: a sorted list with section
 * letters, two header views (the current-city button and a hot-city grid), a side bar that jumps
 * to a letter, and a filter box. loadHandler turns the reply into sortModels and hotCities and
 * attaches the adapters. filterCities narrows sortModels and asks headerHandler to drop or restore
 * the headers. Every pick ends the activity with result code 22 and the chosen name as an extra.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.activity.MyApplication;
import dy.adapter.SortAdapter;
import dy.bean.CityListItemDetail;
import dy.bean.CityListResp;
import dy.controller.CommonController;
import dy.util.CharacterParser;
import dy.util.ClearEditText;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.PinyinComparator;
import dy.util.ScreenManager;
import dy.util.SortModel;
import dy.util.ViewHolder;
import dy.view.MyGridView;
import dy.view.SideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市搜索
 */
public class CityActivity extends BaseActivity {
	private TextView titleText; 
	private ImageView backImage;
	
	private View locationHeader;  // 定位区域
	private TextView locationText;
	private BootstrapButton locationButton;
	
	private View hotHeader;  // 热门城市
	private MyGridView hotGrid;
	private CityItemAdapter hotAdapter;
	
	/**
	 * Assigned in init, but it gets its headers and adapter only in loadHandler once the reply
	 * arrives.
	 */
	private ListView cityList;
	private ClearEditText filterEdit;
	private SideBarView sideBar;
	private TextView dialogText;
	
	/**
	 * Null until the city reply arrives; the side bar and filter both depend on it.
	 */
	private SortAdapter sortAdapter;
	private CharacterParser parser;
	private PinyinComparator comparator;
	
	private CityListResp cityResp;
	/**
	 * Every city as a SortModel, sorted by comparator; filterCities reads it as the unfiltered
	 * source.
	 */
	private List<SortModel> sortModels;
	/**
	 * Cities from every group after the first in the reply, flattened in order; filled only by
	 * loadHandler.
	 */
	private List<CityListItemDetail> cityDetails = new ArrayList<CityListItemDetail>();  //城市列表数据缓存
	/**
	 * Entries of the reply's first group, shown in the hot grid.
	 */
	private List<CityListItemDetail> hotCities = new ArrayList<CityListItemDetail>(); //热门城市列表缓存
	
	private MyApplication app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// map is a parameter map from the base class; the reply comes back to loadHandler as a
		// CityListResp in msg.obj.
		map.put("uid", Common.getUID(this));
		CommonController.getInstance().post("https://api.xiaomei.net.cn/User/getCityListV2", map, this, loadHandler, CityListResp.class);		
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.city_activity);
	}

	@Override
	public void init() {	
		app = (MyApplication)getApplication();
		
		titleText = (TextView)findViewById(R.id.tvTop);
		titleText.setText("城市");
		backImage = (ImageView)findViewById(R.id.ivBack);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CityActivity.this.finish();
			}
		});
		
		// Both headers are inflated here but attached only in loadHandler, after data arrives.
		locationHeader = LayoutInflater.from(this).inflate(R.layout.city_activity_location, null);
		hotHeader = LayoutInflater.from(this).inflate(R.layout.city_activity_hot, null);
		
		locationText = (TextView)locationHeader.findViewById(R.id.tvLocation);
		locationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		locationButton = (BootstrapButton)locationHeader.findViewById(R.id.btnLocationCityName);
		String cityName = app.cityName;
		// Falls back to the fixed default name when the application holds no city name.
		if (!TextUtils.isEmpty(cityName)) {
			locationButton.setText(cityName);
		} else {
			locationButton.setText("北京");
		}
		// Returns the button text as the selected name with result code 22; unlike the grid and
		// list picks, it sets no city id extra.
		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextUtils.isEmpty(locationButton.getText().toString());
				Intent intent = new Intent();
				intent.putExtra("selectCityName", locationButton.getText().toString());
				CityActivity.this.setResult(22, intent);
				CityActivity.this.finish();
			}
		});
		
		hotGrid = (MyGridView)hotHeader.findViewById(R.id.gvHot);		
		// Hot-grid picks return both the city name and its id.
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				Intent intent = new Intent();
				CityListItemDetail item = (CityListItemDetail)parent.getAdapter().getItem(position);
				intent.putExtra("selectCityName", item.city);
				intent.putExtra("selectCityId", item.city_id);
				CityActivity.this.setResult(22, intent);
				CityActivity.this.finish();
			}
		});
		hotGrid.setHaveScrollbar(false);
		
		// 联动字段索引
		parser = CharacterParser.getInstance();
		comparator = new PinyinComparator();
		
		sideBar = (SideBarView)findViewById(R.id.Sidebar);
		dialogText = (TextView)findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Touches before data arrives are ignored because sortAdapter is still null; -1
				// means no city has that letter.
				if (!TextUtils.isEmpty(s) && sortAdapter != null) {
					// Only the first character of the touched label is used as the section key.
					int position = sortAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						cityList.setSelection(position);
					}
				}
			}
		});
		
		cityList = (ListView)findViewById(R.id.lvCityList);	
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list carries two header views, and parent.getAdapter() is the wrapping
				// adapter, so a click on a header returns a null item here and is ignored.
				SortModel item = (SortModel)parent.getAdapter().getItem(position);
				if (item == null) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("selectCityName", item.getName());
				intent.putExtra("selectCityId", item.getCityId());
				CityActivity.this.setResult(22, intent);
				CityActivity.this.finish();
			}
		});
		
		filterEdit = (ClearEditText)findViewById(R.id.filter_edit);		
		filterEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// If text is typed before the reply arrives, sortModels and sortAdapter are null;
				// the exception thrown then is only logged.
				try {
					filterCities(s.toString());
				} catch (Exception e) {
					Log.e("CityActivity", e.toString());
				}			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 城市数据返回后,填充字母排序列表和热门城市列表,失败时提示错误信息
	 */
	private Handler loadHandler = new Handler() {
		// The reply's list holds groups: index 0 is the hot cities, and the entries of every later
		// group go into cityDetails. Example: groups [hot, A, B] give cityDetails = A's cities
		// followed by B's.
		public void handleMessage(Message msg) {
			cityResp = (CityListResp)msg.obj;
			if (cityResp.success == 1) {
				for (int i=1; i<cityResp.list.size(); i++) {				
					for (int j=0; j<cityResp.list.get(i).list.size(); j++) {
						cityDetails.add(cityResp.list.get(i).list.get(j));
					}
				}
				sortModels = buildSortModels(cityDetails);
				sortAdapter = new SortAdapter(CityActivity.this, sortModels);
				// Headers are added before setAdapter because ListView on older platform versions
				// rejects addHeaderView after an adapter is set. They take list positions 0 and 1.
				cityList.addHeaderView(locationHeader);
				cityList.addHeaderView(hotHeader);
				cityList.setAdapter(sortAdapter);
				
				//按照字母排序
				Collections.sort(sortModels, comparator);
				
				// cityResp.list must hold at least one group, or get(0) throws.
				for (int i=0; i<cityResp.list.get(0).list.size(); i++) {
					hotCities.add(cityResp.list.get(0).list.get(i));
				}
				hotAdapter = new CityItemAdapter(CityActivity.this, R.layout.city_item_1, hotCities);
				hotGrid.setAdapter(hotAdapter);
				hotGrid.setEnabled(true);
				hotGrid.setFocusable(true);
				
			} else {
				// On failure only the error text is shown; no adapter is set and no header is
				// attached.
				MentionUtil.showToast(CityActivity.this, cityResp.error);
			}
		};
	};
	
	/**
	 * ArrayAdapter for the hot grid that shows only each entry's city name and reuses convertView
	 * when one is supplied.
	 */
	class CityItemAdapter extends ArrayAdapter<CityListItemDetail> {
		int layoutResId;
		LayoutInflater inflater;
		
		public CityItemAdapter(Context context, int layoutResourceId,
				List<CityListItemDetail> list) {
			super(context, layoutResourceId, list);
			layoutResId = layoutResourceId;
			// The inflater comes from the enclosing activity, not from the context argument.
			inflater = getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityListItemDetail item = getItem(position);			
			
			if (null == convertView) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			
			TextView cityText = (TextView)ViewHolder.get(convertView, R.id.tvTitleHot);
			cityText.setText(item.city);
			
			return convertView;
		}
	}
	
	/**
	 * 为ListView填充数据
	 * @param listCityDetails
	 * @return
	 */
	private List<SortModel> buildSortModels(List<CityListItemDetail> listCityDetails) {
		List<SortModel> sortModels = new ArrayList<SortModel>();
		for (int i=0; i<listCityDetails.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(listCityDetails.get(i).city);
			sortModel.setCityId(listCityDetails.get(i).city_id);
			// The section letter is the first character of parser.getSelling(name), uppercased.
			// Example: a result starting with "h" gives "H", and one starting with a digit or
			// symbol gives "#". getSelling must return at least one character, or substring
			// throws.
			String pinyin = parser.getSelling(listCityDetails.get(i).city);
			String sortString = pinyin.substring(0,1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortModels.add(sortModel);
		}
		return sortModels;
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterCities(String filterStr) {
		// The header change is posted to headerHandler instead of being done inline, so it runs on
		// a later turn of the main loop, after this text-change callback returns.
		Message msg = Message.obtain();
		List<SortModel> filteredDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			msg.what = 2;
			headerHandler.sendMessage(msg);
			// With an empty filter the full list is shown. filteredDateList is then sortModels
			// itself, so the sort below reorders the shared list in place.
			filteredDateList = sortModels;
		} else {
			msg.what = 1;
			headerHandler.sendMessage(msg);
			filteredDateList.clear();
			for (SortModel sortModel : sortModels) {
				String name = sortModel.getName();
				// A city matches when its name contains the typed text anywhere or its getSelling
				// string starts with it. Both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || parser.getSelling(name).startsWith(filterStr.toString())) {
					filteredDateList.add(sortModel);
				}
			}
		}
		if (filteredDateList != null && filteredDateList.size() > 0 && null != comparator) {
			Collections.sort(filteredDateList, comparator);
		}
		// The adapter receives the result list directly; with an empty filter that is the full
		// list.
		sortAdapter.updateListView(filteredDateList);
	}
	
	/**
	 * A what of 1 removes both headers while a filter is active. Any other value, sent as 2 for an
	 * empty filter, adds them back.
	 */
	private Handler headerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				cityList.removeHeaderView(locationHeader);
				cityList.removeHeaderView(hotHeader);
				Log.e("aab", "need to remove headview");
			} else {
				cityList.addHeaderView(locationHeader);
				cityList.addHeaderView(hotHeader);
			}
		};
	};
}
