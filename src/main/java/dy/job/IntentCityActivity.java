/*
 * Lists cities for the user to pick from, with a grid of hot cities as a list header, an A–Z side
 * bar and a text filter, and hands the choice to IntentAreaActivityV2. onCreate posts the
 * city-list request. cityListHandler treats response group 0 as hot cities, flattens every later
 * group into cities, and builds SortModel rows sorted by pinyinComparator. Typing in filterEdit
 * calls filterCities, which narrows the rows and asks headerHandler to hide or restore the hot
 * header. Tapping a hot city or a list row starts IntentAreaActivityV2 with that city's name and
 * id and finishes this screen.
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

public class IntentCityActivity extends BaseActivity {
    private ListView cityListView;
    private SideBarView sideBar;
    private TextView dialogText;
    private SortAdapter sortAdapter;
    private ClearEditText filterEdit;
    private TextView titleView;
    private ImageView backButton;
    private MyGridView hotGrid;
    private IntentCityActivity.CityAdapter hotAdapter;
    //----------------数据
    private CityListResp cityListResp;
    private MyApplication app;

    /**
     * Cities from response groups 1 onward, flattened into one list; filled in cityListHandler.
     */
    private List<CityListItemDetail> cities = new ArrayList<CityListItemDetail>();
    private List<CityListItemDetail> hotCities = new ArrayList<CityListItemDetail>();
    private CharacterParser characterParser;
    /**
     * Full sorted row list; filterCities filters from it and, for an empty filter, hands this same
     * list to the adapter.
     */
    private List<SortModel> sortModels;
    private PinyinComparator pinyinComparator;
    /**
     * Header that holds the hot-city grid; it is removed while a filter is typed and added back
     * when the filter is empty.
     */
    private View hotHeaderView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);

        // The city list response is delivered to cityListHandler.
        map.put("uid", Common.getUID(this));

        //获取城市列表
        CommonController.getInstance().post("http://api.jobs.example/User/getCityListV2", map, this, cityListHandler, CityListResp.class);
    }

    private Handler cityListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cityListResp = (CityListResp) msg.obj;
            // Group 0 is the hot-city group, so the flattening loop starts at 1; groups of sizes
            // 8, 3 and 5 give 8 hot cities and 8 listed cities.
            if (cityListResp.success == 1) {
                for (int i = 1; i < cityListResp.list.size(); i++) {
                    for (int k = 0; k < cityListResp.list.get(i).list.size(); k++) {
                        cities.add(cityListResp.list.get(i).list.get(k));
                    }
                }
                sortModels = toSortModels(cities);
                sortAdapter = new SortAdapter(IntentCityActivity.this, sortModels);
                // The header is added before setAdapter, which older ListView versions require for
                // header views.
                cityListView.addHeaderView(hotHeaderView);
                cityListView.setAdapter(sortAdapter);
                Collections.sort(sortModels, pinyinComparator);

                for (int k = 0; k < cityListResp.list.get(0).list.size(); k++) {
                    hotCities.add(cityListResp.list.get(0).list.get(k));
                }
                hotAdapter = new CityAdapter(IntentCityActivity.this, R.layout.city_item_1, hotCities);
                hotGrid.setAdapter(hotAdapter);
                hotGrid.setEnabled(true);
                hotGrid.setFocusable(true);
            } else {
                // A failed response only shows its error text; neither list is filled.
                MentionUtil.showToast(IntentCityActivity.this, cityListResp.error);
            }
        }
    };

    /**
     * Each city becomes a SortModel carrying its name, its id and an index letter. The letter is
     * the uppercased first character of characterParser.getSelling(city) when that is A–Z, and "#"
     * otherwise. A result starting with "b" gives "B", and one starting with a digit gives "#". An
     * empty result makes substring throw.
     */
    private List<SortModel> toSortModels(List<CityListItemDetail> cities) {
        List<SortModel> sortModels = new ArrayList<SortModel>();
        for (int i = 0; i < cities.size(); i++) {
            SortModel m = new SortModel();
            m.setName(cities.get(i).city);
            m.setCityId(cities.get(i).city_id);
            String pinyin = characterParser.getSelling(cities.get(i).city);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                m.setSortLetters(sortString.toUpperCase());
            } else {
                m.setSortLetters("#");
            }
            sortModels.add(m);
        }
        return sortModels;
    }

    /**
     * Header changes go through this handler, so they run on a later pass of the message loop:
     * what == 1 removes the hot header and any other value adds it back.
     */
    private Handler headerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //隐藏HEAD
                cityListView.removeHeaderView(hotHeaderView);
                Log.e("aab", "need to remove headview");
            } else {
                cityListView.addHeaderView(hotHeaderView);
            }
        }
    };


    /**
     * An empty filter restores the hot header and shows the full list. Any other text hides the
     * header and keeps a row when its name contains filterStr or its getSelling text starts with
     * it.
     */
    private void filterCities(String filterStr) {
        Message m = Message.obtain();

        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            //显示hot city ...
            m.what = 2;
            headerHandler.sendMessage(m);
            filterDateList = sortModels;
        } else {
            //隐藏HOT CITY
            m.what = 1;
            headerHandler.sendMessage(m);

            filterDateList.clear();
            for (SortModel sortModel : sortModels) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        if (filterDateList != null && filterDateList.size() > 0) {
            // Matches are re-sorted with the same comparator so the letter sections stay in order
            // for the side bar.
            if (pinyinComparator != null) {
                Collections.sort(filterDateList, pinyinComparator);
            }
        }
        // Before the city list arrives, sortModels and sortAdapter are still null, so a keystroke
        // throws here or in the loop above; the text watcher catches and logs it.
        sortAdapter.updateListView(filterDateList);
    }


    @Override
    public void init() {
        app = (MyApplication) getApplication();
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("城市");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                IntentCityActivity.this.finish();
            }
        });

        // Inflated without a parent because the ListView attaches it as a header later.
        hotHeaderView = LayoutInflater.from(this).inflate(R.layout.city_activity_hot, null);
        hotGrid = (MyGridView) hotHeaderView.findViewById(R.id.gvHot);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra keys match the ones IntentAreaActivityV2.init reads; finishing this
                // screen takes it off the back stack, so back from the area screen does not return
                // here.
                Intent i = new Intent(IntentCityActivity.this, IntentAreaActivityV2.class);
                CityListItemDetail detail = (CityListItemDetail) parent.getAdapter().getItem(position);
                i.putExtra("selectCityName", detail.city);
                i.putExtra("selectCityId", detail.city_id);
                startActivity(i);
                IntentCityActivity.this.finish();
            }
        });
        hotGrid.setHaveScrollbar(false);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBarView) findViewById(R.id.Sidebar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //滚动
                if (!TextUtils.isEmpty(s) && sortAdapter != null) {
                    // A -1 result means no row starts with that letter, and the list stays where
                    // it is.
                    int position = sortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        cityListView.setSelection(position);
                    }
                }
            }
        });
        cityListView = (ListView) findViewById(R.id.lvCityList);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the hot header attached, the header row yields a null item, which the check
                // below ignores.
                SortModel model = (SortModel) parent.getAdapter().getItem(position);
                if (model == null) {
                    return;
                }
                Intent i = new Intent(IntentCityActivity.this, IntentAreaActivityV2.class);
                i.putExtra("selectCityName", model.getName());
                i.putExtra("selectCityId", model.getCityId());
                startActivity(i);
                IntentCityActivity.this.finish();
            }
        });
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filtering runs on every text change; any exception is logged and the list
                    // keeps its previous contents.
                    filterCities(s.toString());
                } catch (Exception e) {
                    Log.e("CityActivity", e.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.intent_city_activity);
    }

    class CityAdapter extends ArrayAdapter<CityListItemDetail> {

        int layoutResId;
        LayoutInflater inflater;

        /**
         * textViewResourceId serves as the whole item layout and is inflated in getView.
         */
        public CityAdapter(Context context, int textViewResourceId, List<CityListItemDetail> objects) {
            super(context, textViewResourceId, objects);
            this.layoutResId = textViewResourceId;
            this.inflater = IntentCityActivity.this.getLayoutInflater();
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            CityListItemDetail item = getItem(index);

            // Recycled item views are reused and only their title is rebound, looked up through
            // ViewHolder.get.
            convertView = (convertView != null) ? convertView : inflater.inflate(layoutResId, parent, false);

            TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitleHot);
            tvTitle.setText(item.city);

            return convertView;
        }
    }
}
