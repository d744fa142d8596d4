/*
 * Shows the company's merchants in titled groups and lets the user narrow them by a group/city and
 * by an industry, each picked from a drop-down popup. onCreate and onResume request the industry
 * list and the merchant list. showMerchants flattens the merchant reply into one list of header
 * rows and merchant rows for MerchantAdapter, and the reply's groups also fill the city popup.
 * Picking a popup row stores cityId or industryId and its title in fields; applyFilter then closes
 * the popups, relabels the bar and requests the list again with those fields. The confirm button
 * sends a check request, and checkHandler opens creation, a dialog leading to
 * AuthenticationActivity, or a dialog that places a call, depending on the reply's success code.
 */
package dy.dz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AllCity;
import dy.bean.AllCityItem;
import dy.bean.CheckMerchantMsgResp;
import dy.bean.DzIndustryItem;
import dy.bean.DzIndustryResp;
import dy.bean.merchantlist.MerchantListItem;
import dy.bean.merchantlist.MerchantListResp;
import dy.bean.merchantlist.MerchantsItem;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Filter state lives in cityId, industryId and their titles. The two popup flags track which
 * PopupWindow is open, because the bar click handlers toggle on these flags rather than asking the
 * windows.
 */
public class RelevanceStoreActivity extends BaseActivity {


    //弹出的筛选条
    private RelativeLayout allMerchantLayout,sortOrderLayout;
    /**
     * Both popups are built during init, with width and height equal to the screen width.
     * areaPopup lists merchant groups for the city filter, and sortPopup lists industries.
     */
    private PopupWindow areaPopup,sortPopup;
    /**
     * Toggle flags read by the bar click handlers. Every path that dismisses a popup also resets
     * its flag; otherwise the next tap would try to dismiss an already closed window instead of
     * showing it.
     */
    private boolean areaPopupShowing = false,sortPopupShowing = false;
    private boolean filterChanged = false;
    private TextView sortOrderView,areaView;
    /**
     * defaultSortLabel is written back to the industry label each time sortPopup is dismissed.
     */
    private String sortType = "2",defaultSortLabel = "行业";
    /**
     * Dim layer shown beneath an open popup; a touch on it closes both popups.
     */
    private View bgView;


    private TextView titleView;
    private ImageView backButton;
    private BootstrapButton confirmButton;
    private ListView merchantList;
    private int screenWidth;
    /**
     * Read back from each popup just after it is built, so it equals screenWidth. The drop-down x
     * offset (screenWidth - popupWidth) / 2 is therefore 0, e.g. (1080 - 1080) / 2.
     */
    private int popupWidth;
    private Dialog confirmDialog ;

    /**
     * Flattened rows for MerchantAdapter: each group adds one header item with parentName set,
     * followed by its merchants. The adapter wraps this same list, so changes made here are what
     * the rows show after notifyDataSetChanged.
     */
    private List<MerchantsItem> merchants = new ArrayList<>();
    /**
     * Comma-joined merchant_id values of the merchants that came back with is_checked 1, rebuilt
     * from empty by each showMerchants call.
     */
    private String selectedMerchantIds;
    private DisplayImageOptions imageOptions;
    private MerchantAdapter merchantAdapter;
    private int pageIndex = 0;
    private DzIndustryResp industryResp;
    private AllCity cityResp;
    /**
     * cityHandler appends to this list on each successful reply. The city popup does not read it;
     * its rows come from the merchant groups in showMerchants.
     */
    private ArrayList<AllCityItem> cityItems = new ArrayList<AllCityItem>();
    private ArrayList<DzIndustryItem> industryItems = new ArrayList<>();


    // Data bind
    private ListView cityList,industryList;
    private IndustryAdapter2 industryAdapter;
    private CityAdapter cityAdapter;

    //selected filter
    private String cityId,cityTitle,industryId,industryTitle;
    /**
     * Optional intent extra. When present it is added to the shared request map, and the bottom
     * bar is hidden.
     */
    private String jobId;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default photo is shown while loading, for an empty URI and on failure. Loaded images
        // are cached in memory and on disk, with EXIF orientation applied.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_job_photo)
                .showImageForEmptyUri(R.drawable.default_job_photo)
                .showImageOnFail(R.drawable.default_job_photo)
                .considerExifParams(true).cacheInMemory(true)
                .cacheOnDisc(true).build();

        jobId = getIntent().getStringExtra("jobId");

        // map is the inherited request map reused by the two config requests below, so job_id and
        // isHaveAll go with both. loadMerchantList builds its own map and does not send job_id.
        if(!TextUtils.isEmpty(jobId)){
            map.put("job_id",jobId);
            findViewById(R.id.rlBottom).setVisibility(View.GONE);
        }

        map.put("isHaveAll", "1");
        // Each of the three requests here hands its reply to its own Handler: cityHandler,
        // industryHandler and, through loadMerchantList, merchantHandler.
        CommonController.getInstance().postWithAK(
                "http://app.example/jp/app/v1/config/getOpenCity", map, this,
                this.cityHandler, AllCity.class);
        CommonController.getInstance().postWithAK(
                "http://app.example/jp/app/v1/config/getIndustry", map, this,
                this.industryHandler, DzIndustryResp.class);
        // onResume repeats the industry and merchant requests, so a first start issues each of
        // them twice. industryHandler and merchantHandler clear their lists before refilling, so a
        // second reply does not double the rows.
        loadMerchantList();
    }


    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("我的企业");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the company id stored in shared preferences; checkHandler picks what
                // to open from the reply's success code.
                LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
                map.put("uid", SharedPreferenceUtil.getInfoString(RelevanceStoreActivity.this,"companyid"));
                CommonController.getInstance().postNoProgressDialog("http://api.example/FastRecruit/checkMerchantMsg", map, RelevanceStoreActivity.this,
                        checkHandler, CheckMerchantMsgResp.class);
            }
        });
        this.merchantList = (ListView) findViewById(R.id.treeview);

        // Read before the popups are built, because both use it for their size.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        sortOrderView = (TextView) findViewById(R.id.tvSortOrder);
        areaView = (TextView) findViewById(R.id.tvArea);
        allMerchantLayout = (RelativeLayout) findViewById(R.id.rlAllMerchant);
        sortOrderLayout = (RelativeLayout) findViewById(R.id.rlSortOrder);
        bgView = findViewById(R.id.viewBg);

        // Consumes every touch on the dim layer and closes whichever popup is open. Each dismiss
        // runs that popup's dismiss listener, which restores its label's arrow and color and hides
        // bgView.
        bgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (sortPopup != null) {
                    sortPopup.dismiss();
                    sortPopupShowing = false;
                }

                if (areaPopup != null) {
                    areaPopup.dismiss();
                    areaPopupShowing = false;
                }

                return true;
            }
        });

        // The bar listeners use areaPopup and sortPopup, which are created on the next lines. This
        // works because the listeners only run on a later tap.
        initSortListeners();
        initCityPopup();

        initIndustryPopup();

    }




    private void initSortListeners() {

        // Toggles the area popup. The industry popup is closed first, so at most one popup is open
        // at a time.
        allMerchantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopupShowing = false;
                if (sortPopup != null) {
                    sortPopup.dismiss();
                }
                // Dereferences areaPopup without a null check, so initCityPopup must have run
                // before this listener fires.
                if (areaPopupShowing) {
                    areaPopup.dismiss();
                    areaPopupShowing = false;
                } else {
                    areaPopup.showAsDropDown(v, (screenWidth - popupWidth) / 2, 0);
                    areaView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_new, 0);
                    sortOrderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);

                    areaView.setTextColor(getResources().getColor(R.color.default_highlight_color));
                    sortOrderView.setTextColor(getResources().getColor(R.color.caption_default_font_color));

                    areaPopupShowing = true;
                    // Dismissing an open popup above runs its dismiss listener, which hides
                    // bgView, so the dim layer is made visible only after that.
                    bgView.setVisibility(View.VISIBLE);
                }

            }
        });

        // The same toggle for the industry popup, with the highlight and up arrow moved to the
        // industry label.
        sortOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPopupShowing = false;
                if (areaPopup != null) {
                    areaPopup.dismiss();
                }
                if (sortPopupShowing == true) {
                    sortPopup.dismiss();
                    sortPopupShowing = false;
                } else {
                    sortPopup.showAsDropDown(v, (screenWidth - popupWidth) / 2, 0);
                    areaView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                    sortOrderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_new, 0);

                    areaView.setTextColor(getResources().getColor(R.color.caption_default_font_color));
                    sortOrderView.setTextColor(getResources().getColor(R.color.default_highlight_color));

                    sortPopupShowing = true;
                    bgView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initCityPopup() {
        View mCustomView = getLayoutInflater().inflate(R.layout.show_sort_dialog_style_new, null, false);
        cityList = (ListView) mCustomView.findViewById(R.id.lvAllCategoryNew);

        // A square window with screenWidth on each side. Passing false for focusable means it does
        // not take focus from the activity.
        areaPopup = new PopupWindow(mCustomView, screenWidth, screenWidth, false);
        areaPopup.setBackgroundDrawable(new BitmapDrawable());
        // 动画效果 从顶部弹下
        areaPopup.setAnimationStyle(R.anim.slide_in_top);

        popupWidth = areaPopup.getWidth();

        // Runs on every dismissal, whether from a bar tap, bgView or applyFilter. It restores the
        // area label's down arrow and default color and hides the dim layer.
        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                areaView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                areaView.setTextColor(getResources().getColor(R.color.caption_default_font_color));
                bgView.setVisibility(View.GONE);
            }
        });

    }

    private void initIndustryPopup() {
        View mCustomView = getLayoutInflater().inflate(R.layout.show_sort_dialog_style, null, false);
        industryList = (ListView) mCustomView.findViewById(R.id.lvAllCategory);

        sortPopup = new PopupWindow(mCustomView, screenWidth, screenWidth, false);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        // 动画效果 从顶部弹下
        sortPopup.setAnimationStyle(R.anim.slide_in_top);

        popupWidth = sortPopup.getWidth();

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sortOrderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_new, 0);
                // Unlike the area label, the industry label's text is reset here as well.
                // applyFilter writes the chosen title after its dismiss call, so a pick survives.
                // Closing this popup any other way later shows defaultSortLabel again, even while
                // an industry filter is set.
                sortOrderView.setText(defaultSortLabel);
                sortOrderView.setTextColor(getResources().getColor(R.color.caption_default_font_color));
                bgView.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Called by both popup adapters after they store a choice. It closes both popups, resets both
     * flags, and relabels the bar with the chosen titles, falling back to 地区 or 行业 when a title is
     * empty. Picking the 全部 city row labels the area 全部, since that row's title is not empty. It
     * then requests the list again.
     */
    private void applyFilter() {
        filterChanged = true;
        if (sortPopup != null) {
            sortPopup.dismiss();
        }

        if (areaPopup != null) {
            areaPopup.dismiss();
        }
        areaPopupShowing = false;
        sortPopupShowing = false;

        if (!TextUtils.isEmpty(cityTitle)) {
            areaView.setText(cityTitle);
        } else {
            areaView.setText("地区");
        }

        if (!TextUtils.isEmpty(industryTitle)) {
            sortOrderView.setText(industryTitle);
        } else {
            sortOrderView.setText("行业");
        }

        reloadMerchants();

    }

    private void reloadMerchants() {
        loadMerchantList();
    }


    /**
     * Builds a fresh map on each call. cityId and industryId stay null until a popup row is
     * picked, and the 全部 city row sets cityId to an empty string. The reply goes to
     * merchantHandler.
     */
    private void loadMerchantList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("city_id", cityId);
        map.put("industry_id", industryId);
        map.put("company_id", SharedPreferenceUtil.getInfoString(RelevanceStoreActivity.this,"companyid"));
        CommonController.getInstance().post("http://api.example/Company/getJobMerchantListForCity", map, this, merchantHandler,
                MerchantListResp.class);
    }


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.relevance_store_activity);
    }

    private Handler merchantHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list is cleared and rebuilt only when success is 1 and list is present. On any
            // other reply, the rows from the previous load stay on screen.
            MerchantListResp resp = (MerchantListResp) msg.obj;

            if (resp.success == 1 && resp.list != null) {
                if (merchants != null) {
                    merchants.clear();
                }

                showMerchants(resp);
            }
        }
    };

    /**
     * Walks the groups in order. For each it adds a header item whose parentName is the group
     * title, then each merchant after copying its address into parentCity, while tracking whether
     * all of the group's merchants have is_checked 1. For example, a group with merchants checked
     * 1 and 0 gets a header with is_checked 0. A group with no merchants keeps isAllChecked true,
     * so its header is checked.
     */
    private void showMerchants(MerchantListResp resp) {
        selectedMerchantIds = "";
        if (resp.list != null && resp.list.size() > 0) {
            for (int i = 0; i < resp.list.size(); i++) {
                MerchantsItem m = new MerchantsItem();
                m.parentName = resp.list.get(i).title;
                merchants.add(m);
                boolean isAllChecked = true;
                for (int j = 0; j < resp.list.get(i).merchants.size(); j++) {
                    resp.list.get(i).merchants.get(j).parentCity = resp.list
                            .get(i).merchants.get(j).address;
                    if(isAllChecked && (resp.list.get(i).merchants.get(j).is_checked==0)){
                        isAllChecked = false;
                    }
                    if(resp.list.get(i).merchants.get(j).is_checked==1){
                        // Puts commas only between ids: checked ids 12 then 15 give 12,15.
                        if (TextUtils.isEmpty(selectedMerchantIds)) {
                            selectedMerchantIds = resp.list.get(i).merchants
                                    .get(j).merchant_id;
                        } else {
                            selectedMerchantIds += ","
                                    + resp.list.get(i).merchants.get(j).merchant_id;
                        }
                    }

                    merchants.add(resp.list.get(i).merchants.get(j));
                }
                if(isAllChecked){
                    m.is_checked=1;
                }else{
                    m.is_checked=0;
                }

            }

            // The city popup rows are a built-in 全部 item with an empty city_id, followed by the
            // reply's groups, so picking 全部 sends an empty city filter. Both adapters are
            // recreated on every non-empty load.
            ArrayList<MerchantListItem> cityList_ = new ArrayList<MerchantListItem>();
            ArrayList<MerchantListItem> lis = new ArrayList<MerchantListItem>();
            MerchantListItem m = new MerchantListItem();
            m.title = "全部";
            m.city_id = "";
            cityList_.add(m);
            lis.addAll(cityList_);
            lis.addAll(resp.list);
            Log.i("aad", "list ==" + cityList_);
            cityAdapter = new CityAdapter(this, R.layout.order_breakfast_item_left,
                    lis);
            cityList.setAdapter(cityAdapter);

            merchantAdapter = new MerchantAdapter(this, R.layout.related_sub_merchant_list_item,
                    merchants);
            merchantList.setAdapter(merchantAdapter);
            merchantList.setVisibility(View.VISIBLE);
        } else {
            merchantList.setVisibility(View.GONE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        CommonController.getInstance().postWithAK(
                "http://app.example/jp/app/v1/config/getIndustry", map, this,
                this.industryHandler, DzIndustryResp.class);
        loadMerchantList();
    }

    /**
     * Rows of the industry popup. selectedPosition is never changed from -1 in this class, so
     * every row takes the default font color. Tapping a row stores its industry_id and title and
     * calls applyFilter.
     */
    class IndustryAdapter2 extends ArrayAdapter<DzIndustryItem> {
        private int selectedPosition = -1;
        int layoutId;
        LayoutInflater inflater;

        public IndustryAdapter2(Context context, int textViewResourceId,
                                List<DzIndustryItem> objects) {
            super(context, textViewResourceId, objects);
            layoutId = textViewResourceId;
            inflater = RelevanceStoreActivity.this.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DzIndustryItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            TextView categoryName = ViewHolder.get(convertView, R.id.tvCategory);
            RelativeLayout rootLayout = ViewHolder.get(convertView, R.id.rlOrderRoot);
            categoryName.setText(item.title);

            if (position == selectedPosition) {
                categoryName.setTextColor(getResources().getColor(R.color.default_highlight_color));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

            } else {
                categoryName.setTextColor(getResources().getColor(R.color.select_item_default_font_color));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // A new click listener is attached on every bind, so a recycled view always acts on
            // the item now at this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            industryId = item.industry_id;
                            industryTitle = item.title;
                            applyFilter();

                        }
                    }
            );

            return convertView;
        }
    }


    /**
     * Rows of the area popup, built from the merchant groups. Position 0 is the 全部 item added in
     * showMerchants and is labeled 全部 whatever its title.
     */
    class CityAdapter extends ArrayAdapter<MerchantListItem> {
        private int selectedPosition = -1;
        int layoutId;
        LayoutInflater inflater;

        public CityAdapter(Context context, int textViewResourceId,
                           List<MerchantListItem> objects) {
            super(context, textViewResourceId, objects);
            layoutId = textViewResourceId;
            inflater = RelevanceStoreActivity.this.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MerchantListItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            TextView categoryName = ViewHolder.get(convertView, R.id.tvCategory);
            TextView categoryItem = ViewHolder.get(convertView, R.id.tvCategoryItem);
            RelativeLayout rootLayout = ViewHolder.get(convertView, R.id.rlOrderRoot);
            if (position == 0) {
                categoryName.setText("全部");
            } else {
                categoryName.setText(item.title);
            }
            if (position == selectedPosition) {
                categoryName.setTextColor(getResources().getColor(R.color.default_highlight_color));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

            } else {
                categoryName.setTextColor(getResources().getColor(R.color.select_item_default_font_color));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // The listener sits on rootLayout rather than the whole row. It stores the row's
            // city_id and title, so after 全部 the next request sends an empty city_id.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityId = item.city_id;
                            cityTitle = item.title;
                            applyFilter();
                        }
                    }
            );

            return convertView;
        }
    }

    /**
     * Draws the flattened list. An item with a non-empty parentName is drawn as a group title row;
     * any other item is drawn as a merchant row with name, address and logo. Both parts live in
     * one layout, and visibility decides which one appears.
     */
    class MerchantAdapter extends ArrayAdapter<MerchantsItem> {
        int layoutId;
        LayoutInflater inflater;

        public MerchantAdapter(Context context, int textViewResourceId,
                               List<MerchantsItem> objects) {
            super(context, textViewResourceId, objects);
            layoutId = textViewResourceId;
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MerchantsItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            TextView parentCategory = ViewHolder
                    .get(convertView, R.id.tvCategory);
            TextView merchantName = ViewHolder.get(convertView,
                    R.id.tvMerchantName);
            TextView post_addr = ViewHolder.get(convertView,
                    R.id.btnMerchantAddress);
            final ImageView title_select = ViewHolder.get(convertView, R.id.ivTitleSelection);
            ImageView position_logo = ViewHolder.get(convertView, R.id.ivPositionPhoto);
            final ImageView content_select = ViewHolder.get(convertView,
                    R.id.ivContentSelection);
            ImageView more_jt = ViewHolder.get(convertView, R.id.iv_more_jt2);

            RelativeLayout content = ViewHolder.get(convertView, R.id.rlContent);

            RelativeLayout title = ViewHolder.get(convertView, R.id.rlTitle);

            more_jt.setVisibility(View.VISIBLE);

            // The selection icons are chosen from is_checked, then both are hidden just below, so
            // the check state does not show in these rows.
            if (item.is_checked == 1) {
                content_select
                        .setImageResource(R.drawable.pictures_selected);
                title_select
                        .setImageResource(R.drawable.pictures_selected);
            } else {
                content_select
                        .setImageResource(R.drawable.picture_unselected);
                title_select
                        .setImageResource(R.drawable.picture_unselected);
            }

            content_select.setVisibility(View.GONE);
            title_select.setVisibility(View.GONE);

            // Loads item.logo into the photo view, using imageOptions for the default-photo
            // fallbacks.
            imageLoader.displayImage(item.logo, position_logo,
                    imageOptions);

            // Tapping a merchant row flips its is_checked, recomputes the matching header, then
            // opens EditMerchantActivity for that merchant_id. position indexes merchants directly
            // because this adapter is backed by that list.
            content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (item.is_checked == 1) {
                        merchants.get(position).is_checked = 0;
                    } else {
                        merchants.get(position).is_checked = 1;
                    }

                    // Counts as fully checked only if every row whose address equals this
                    // merchant's address has is_checked 1; rows with an empty address are skipped.
                    // item.address must be non-null whenever any row has an address.
                    boolean isAllChecked = true;
                    for (int i = 0; i < merchants.size(); i++) {
                        if(!TextUtils.isEmpty(merchants.get(i).address)){
                            if (item.address
                                    .equals(merchants.get(i).address)) {
                                if (!(merchants.get(i).is_checked == 1)) {
                                    isAllChecked = false;
                                    break;
                                }
                            }
                        }
                    }

                    // Headers are matched by a parentName equal to this merchant's address. When
                    // all are checked, the first match is set to 1 and the loop stops; otherwise
                    // every match is set to 0.
                    for (int i = 0; i < merchants.size(); i++) {
                        if(!TextUtils.isEmpty(merchants.get(i).parentName)){
                            if (item.address
                                    .equals(merchants.get(i).parentName)) {
                                // 最上方左方块变为蓝色“√”
                                if (isAllChecked == true) {
                                    merchants.get(i).is_checked = 1;
                                    break;
                                }
                                merchants.get(i).is_checked = 0;
                            }
                        }
                    }
                    Intent intent = new Intent(RelevanceStoreActivity.this,EditMerchantActivity.class);
                    intent.putExtra("merchant_id",merchants.get(position).merchant_id);
                    startActivity(intent);
                    merchantAdapter.notifyDataSetChanged();
                }
            });

            // Tapping a header gives every row whose city or parentName equals the header title,
            // including the header itself, the opposite of the header's current state. For
            // example, a checked header clears itself and all its matching merchants.
            title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (item.is_checked == 1) {
                        for (int i = 0; i < merchants.size(); i++) {
                            if (item.parentName.equals(merchants
                                    .get(i).city)
                                    || item.parentName.equals(merchants
                                    .get(i).parentName)) {
                                merchants.get(i).is_checked = 0;
                            }
                        }

                    } else {
                        for (int i = 0; i < merchants.size(); i++) {
                            if (item.parentName.equals(merchants
                                    .get(i).city)
                                    || item.parentName.equals(merchants
                                    .get(i).parentName)) {
                                merchants.get(i).is_checked = 1;
                            }
                        }

                    }
                    merchantAdapter.notifyDataSetChanged();
                }
            });

            // Header rows are exactly the items with a non-empty parentName, which only
            // showMerchants sets.
            if (TextUtils.isEmpty(item.parentName)) {
                merchantName.setText(item.title);
                post_addr.setText(item.address);

                title.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                parentCategory.setText(item.parentName);

            }

            return convertView;
        }
    }

    /**
     * On code 1 with data, appends to cityItems without clearing, so each successful reply adds to
     * the list.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cityResp = (AllCity) msg.obj;

            if (cityResp.code == 1) {
                if (cityResp.data != null) {
                    cityItems.addAll(cityResp.data);
                }
            }
        }
    };
    /**
     * On code 1 with data, replaces the list contents and installs a new adapter on the popup's
     * list view. This relies on initIndustryPopup having created industryList.
     */
    private Handler industryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            industryResp = (DzIndustryResp) msg.obj;

            if (industryResp.code == 1) {
                if (industryResp.data != null) {

                    // the industry list is requested again on every resume
                    industryItems.clear();
                    industryItems.addAll(industryResp.data);
                    industryAdapter = new IndustryAdapter2(RelevanceStoreActivity.this, R.layout.order_breakfast_item_left,
                            industryItems);
                    industryList.setAdapter(industryAdapter);

                }
            }
        }
    };

    /**
     * Branches on success. 1 opens CreatMerchantByLocateActivity with from set to
     * RelevanceStoreActivity. 2 shows a dialog with the reply's error text whose button opens
     * AuthenticationActivity. 3 shows a dialog whose button calls the reply's phone. Any other
     * code does nothing.
     */
    private Handler checkHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            final CheckMerchantMsgResp checkMerchantMsgResp=(CheckMerchantMsgResp)msg.obj;

            if(checkMerchantMsgResp.success==1){
                Intent intent =new Intent(RelevanceStoreActivity.this,CreatMerchantByLocateActivity.class);
                intent.putExtra("from","RelevanceStoreActivity");
                startActivity(intent);
            }else if(checkMerchantMsgResp.success==2){

                myDialog = new MyDialog(RelevanceStoreActivity.this,"提示",checkMerchantMsgResp.error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RelevanceStoreActivity.this, AuthenticationActivity.class);
                        startActivity(intent);
                        myDialog.dismiss();
                    }
                });
                myDialog.show();

            }else if(checkMerchantMsgResp.success==3){
                confirmDialog = new MyDialog(RelevanceStoreActivity.this,"提示",checkMerchantMsgResp.error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a tel: URI from the reply's phone field. ACTION_CALL places the
                        // call directly instead of opening the dialer, which Android allows only
                        // with the CALL_PHONE permission.
                        Intent phoneIntent = new Intent(
                                "android.intent.action.CALL", Uri
                                .parse("tel:"+checkMerchantMsgResp.phone));
                        startActivity(phoneIntent);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        }
    };

}
