/*
 * Lets a job seeker view and edit their job preferences: expected city, position, industry, salary
 * range, job kind (full- or part-time) and welfare tags, then save them to the server. The resume
 * passed in the launching Intent fills the initial values, and init wires each row either to an
 * in-page choice dialog or to another Activity. Picks come back three ways: dialog callbacks write
 * fields directly, IndustryActivity and PositionActivity reply through onActivityResult, and the
 * city picker replies with a CityInfoListEvent over EventBus. The confirm button copies every
 * stored field into the shared request map and posts it to the updateResume endpoint.
 */
package dy.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.activity.register.IndustryActivity;
import dy.activity.register.PositionActivity;
import dy.adapter.CategoryAdapter;
import dy.adapter.CategoryAdapter.ItemClickEvent;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.PositionListData;
import dy.bean.PositionListItem;
import dy.bean.PreviewResumeInfo;
import dy.bean.WelfareResp;
import dy.controller.CommonController;
import dy.event.CityInfoListEvent;
import dy.util.AnimationController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人求职意向页
 */
public class PersonalIntensionActivity extends BaseActivity implements
        OnClickListener {

    /**
     * 期望工资
     */
    private String salaryMin = "3000";
    /**
     * Default salary bounds, sent unchanged on confirm when neither the resume nor the salary
     * dialog supplies a range.
     */
    private String salaryMax = "5000";

    /**
     * Read and cleared by dealSecond; when true, a back press slides the second list out instead
     * of closing the dialog.
     */
    private boolean showingSecondPage;
    private AnimationController animationController = new AnimationController(
            this);

    /**
     * City name only, taken from the city event; the visible city text also includes the area
     * name.
     */
    private String expectedCity;// 意向求职城市

    /**
     * Comma-joined titles and ids of the chosen positions, both built in onActivityResult for
     * request code 10.
     */
    private String positionName;
    /**
     * Rebuilt on each multi-choice confirm from the checked welfare tags; null when none are
     * checked.
     */
    private String welfareSelection;

    /**
     * cityId and districtId are filled only by the city event and stay null if the user never
     * picks a city.
     */
    private String positionId, cityId, districtId;

    private String areaName;
    /**
     * Starts from the resume's expected_job_position_index_id and is replaced by the industry id
     * returned for request code 23.
     */
    private String industryIndexId;
    private AddressResp addressResp;
    private List<AddressItemBean> addressList;
    /**
     * Handles the province request sent from onCreate and keeps a local copy of each returned
     * address item.
     */
    private Handler addressHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.obj is assumed to be an AddressResp, the response class passed to the post call.
            addressResp = (AddressResp) msg.obj;
            // A success value of 1 means the list can be read; any other value shows the server's
            // error text instead.
            if (addressResp.success == 1) {
                // Reuses the list on a second response so results are never appended twice.
                if (addressList == null) {
                    addressList = new ArrayList<AddressItemBean>();
                } else {
                    addressList.clear();
                }
                for (int i = 0; i < addressResp.list.size(); i++) {
                    AddressItemBean itemBean = new AddressItemBean();
                    itemBean.province_id = addressResp.list.get(i).province_id;
                    itemBean.country_id = addressResp.list.get(i).country_id;
                    itemBean.title = addressResp.list.get(i).title;
                    itemBean.is_show = addressResp.list.get(i).is_show;
                    itemBean.order_index = addressResp.list.get(i).order_index;
                    itemBean.status = addressResp.list.get(i).status;
                    itemBean.addtime = addressResp.list.get(i).addtime;
                    itemBean.is_list = addressResp.list.get(i).is_list;
                    addressList.add(itemBean);
                }
            } else {
                MentionUtil.showToast(PersonalIntensionActivity.this,
                        addressResp.error);
            }
        }

    };


    /**
     * Views are looked up in init, so none of them can be used before init has run.
     */
    private TextView titleView;
    private ImageView backButton;
    /**
     * "1" for full-time or "2" for part-time; stays null when the resume has no job_type and the
     * user never chooses one.
     */
    private String jobType;// 工作性质


    /**
     * Required: init calls finish when the launching Intent has no "resumeInfo" extra.
     */
    private PreviewResumeInfo resumeInfo;// 用户简历信息
    private TextView cityView;
    private TextView hopePositionView;
    private TextView salaryView;
    private TextView welfareView;
    private TextView kindView;

    /**
     * Sent as expected_province on confirm.
     */
    private String expectedProvince;
    private String resumeId;
    private Animation fadeOutAnimation;
    /**
     * The welfare tag list fetched in onCreate; its is_check flags hold the current multi-choice
     * selection for the whole screen.
     */
    private WelfareResp welfareResp;
    /**
     * Pre-checks the welfare tags already saved on the resume so the multi-choice dialog opens
     * with them ticked.
     */
    private Handler welfareHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            welfareResp = (WelfareResp) msg.obj;
            if (welfareResp.success == 1) {
                for (int i = 0; i < welfareResp.list.size(); i++) {
                    // A plain substring test on the saved tag text: a tag whose name appears
                    // anywhere inside the stored comma-joined string gets checked.
                    if (resumeInfo != null && !TextUtils.isEmpty(resumeInfo.expected_job_welfare_tags) && resumeInfo.expected_job_welfare_tags.contains(welfareResp.list.get(i).name)) {
                        welfareResp.list.get(i).is_check = 1;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registered before any request so a city event from IntentCityActivity is never missed;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Loaded once and reused by setTextWithColor each time the salary text changes.
        fadeOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_out_five_s);// 缓慢消失
        // The same map object is reused for the welfare request below and for the update request
        // on confirm, so the "type" key added here is also present in those requests.
        map.put("type", "province");
        CommonController.getInstance().post(
                "http://api.recruit.example/User/getAddress", map, this,
                addressHandler, AddressResp.class);

        // 延迟获取福利标签
        new Handler().postDelayed(new Runnable() {
            // Sent 50 ms later on a new Handler created on the calling thread, so the welfare
            // request follows the address request instead of starting with it.
            @Override
            public void run() {
                CommonController.getInstance().post(
                        "http://api.recruit.example/FastRecruit/getWelfareTags", map, PersonalIntensionActivity.this,
                        welfareHandler, WelfareResp.class);
            }
        }, 50);
    }

    @Override
    public void init() {
        // The resume is the only source of initial values, so the screen cannot be shown without
        // it.
        resumeInfo = (PreviewResumeInfo) getIntent().getSerializableExtra(
                "resumeInfo");
        if (resumeInfo == null) {
            finish();
            return;
        }
        // Needed on confirm to name which resume the update applies to.
        resumeId = resumeInfo.resume_id;
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("求职意向");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PersonalIntensionActivity.this.finish();
            }
        });
        cityView = (TextView) findViewById(R.id.tvCity);
        hopePositionView = (TextView) findViewById(R.id.tvHopePosition);
        salaryView = (TextView) findViewById(R.id.tvSalaryExpectation);
        welfareView = (TextView) findViewById(R.id.tvOtherExpectation);
        kindView = (TextView) findViewById(R.id.tvKind);

        // Shows the industry title exactly as stored; it is only replaced when IndustryActivity
        // returns a result.
        TextView tvIndustory = (TextView) findViewById(R.id.tv_industry);
        tvIndustory.setText(resumeInfo.expected_job_industry_title);

        // Only the max field is checked, but both min and max are copied; when max is present the
        // stored range replaces the 3000/5000 defaults.
        if (!TextUtils.isEmpty(resumeInfo.expected_treatment_max)) {
            salaryMin = resumeInfo.expected_treatment_min;
            salaryMax = resumeInfo.expected_treatment_max;
            salaryView.setText(resumeInfo.expected_treatment_min + "~"
                    + resumeInfo.expected_treatment_max + "元/月");
        } else {
            salaryView.setText("选择工资");
        }
        if (!TextUtils.isEmpty(resumeInfo.expected_city)) {
            cityView.setText(resumeInfo.expected_city);
        }
        if (!TextUtils.isEmpty(resumeInfo.expected_job_position)) {
            hopePositionView.setText(resumeInfo.expected_job_position);
        }
        // Keeps the existing industry id so confirm sends it back unchanged when the user does not
        // pick a new industry.
        if (!TextUtils.isEmpty(resumeInfo.expected_job_position_index_id)) {
            industryIndexId = resumeInfo.expected_job_position_index_id;
        }
        if (!TextUtils.isEmpty(resumeInfo.expected_job_welfare_tags)) {
            welfareView.setText(resumeInfo.expected_job_welfare_tags);
        }
        // Any job_type other than "1" or "2" leaves both the text and jobType as they are.
        if (!TextUtils.isEmpty(resumeInfo.job_type)) {
            if (TextUtils.equals(resumeInfo.job_type, "1")) {
                kindView.setText("全职");
                jobType = "1";// 全职
            } else if (TextUtils.equals(resumeInfo.job_type, "2")) {
                kindView.setText("兼职");
                jobType = "2";// 兼职
            }
        }
        // Every salary option uses type 13, which the choice dialog callback treats as a salary
        // row; the id is just the row's position in the list.
        findViewById(R.id.rlSalary_Expectation).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
                        list.add(new CategoryItemBean(
                                13, "0",
                                "1000~2000元/月"));
                        list.add(new CategoryItemBean(
                                13, "1",
                                "2000~3000元/月"));
                        list.add(new CategoryItemBean(
                                13, "2",
                                "3000~4000元/月"));
                        list.add(new CategoryItemBean(
                                13, "3",
                                "4000~5000元/月"));
                        list.add(new CategoryItemBean(
                                13, "4",
                                "5000~6000元/月"));
                        list.add(new CategoryItemBean(
                                13, "5",
                                "6000~7000元/月"));
                        list.add(new CategoryItemBean(
                                13, "6",
                                "7000~8000元/月"));
                        list.add(new CategoryItemBean(
                                13, "7",
                                "8000~9000元/月"));
                        list.add(new CategoryItemBean(
                                13, "8",
                                "9000~10000元/月"));
                        list.add(new CategoryItemBean(
                                13, "9",
                                "10000~15000元/月"));
                        list.add(new CategoryItemBean(
                                13, "10",
                                "15000~20000元/月"));

                        // The option list is built again on each tap and handed to the
                        // single-choice dialog.
                        showChooseDialog(list, "期望待遇");
                    }
                });
        // The chosen city comes back through the EventBus subscriber, not through an Activity
        // result.
        findViewById(R.id.rlJobCity).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intentCity = new Intent(PersonalIntensionActivity.this,
                        IntentCityActivity.class);
                startActivity(intentCity);
            }
        });
        findViewById(R.id.rlKind).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When the "is_sloth" preference is true, tapping the job kind row does nothing.
                if (!SharedPreferenceUtil.getInfoBoolean(
                        PersonalIntensionActivity.this, "is_sloth", false)) {
                    // Type 0 marks job-kind rows, and each id equals the job_type code it sets.
                    List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
                    list.add(new CategoryItemBean(0,
                            "1", "全职"));
                    list.add(new CategoryItemBean(0,
                            "2", "兼职"));
                    showChooseDialog(list, "工作性质");
                }
            }
        });
        findViewById(R.id.rlPositionDesired).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(
                                PersonalIntensionActivity.this,
                                IndustryActivity.class);
                        // Request code 23 matches the industry branch in onActivityResult.
                        startActivityForResult(intent,
                                23);
                    }
                });
        findViewById(R.id.rlOther_Expectation).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The dialog cannot open until the welfare tag response has arrived,
                        // because the options come from that list.
                        if (welfareResp == null || welfareResp.list == null) {
                            return;
                        }
                        // Options are built in the same order as welfareResp.list, so index i in
                        // the dialog and index i in the list name the same tag; the multi-choice
                        // adapter and confirm button both depend on this.
                        List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
                        for (int i = 0; i < welfareResp.list.size(); i++) {
                            list.add(new CategoryItemBean(14, "" + i, welfareResp.list.get(i).name));
                        }
                        showMultiChooseDialog(list, "福利待遇");
                    }
                });
        findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only an empty city blocks saving; every other field may still be null or hold
                // its default.
                String city = cityView.getText().toString().trim();
                if (TextUtils.isEmpty(city)) {
                    MentionUtil
                            .showToast(PersonalIntensionActivity.this, "请选择求职城市");
                } else {
                    // These keys are added to the map that already holds the earlier "type" value.
                    map.put("resume_id", resumeId);
                    map.put("expected_job_place", city);
                    map.put("expected_province", expectedProvince);
                    map.put("expected_job_address", city);
                    // Sends the text as shown, so it is the resume's saved tags until the user
                    // confirms a new selection.
                    map.put("expected_job_welfare_tags", welfareView.getText().toString());
                    map.put("job_type", jobType);
                    map.put("expected_job_position", positionName);
                    map.put("expected_job_position_id", positionId);
                    map.put("expected_job_city_id", cityId);
                    map.put("expected_job_district_id", districtId);
                    map.put("expected_job_position_index_id", industryIndexId);

                    // The treatment type is always "1", with min and max taken from the last
                    // salary choice or the defaults.
                    map.put("expected_treatment_type", "1");
                    map.put("expected_treatment_min", salaryMin);
                    map.put("expected_treatment_max", salaryMax);
                    map.put("expected_city", expectedCity);
                    // updateHandler reads the reply.
                    CommonController.getInstance().post(
                            "http://api.recruit.example/User/updateResume", map,
                            PersonalIntensionActivity.this, updateHandler,
                            BaseBean.class);
                }
            }
        });
    }

    /**
     * Sets the layout whose view ids init later looks up.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.job_intension_activity);
    }

    /**
     * Handles the reply from the updateResume post.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean bean = (BaseBean) msg.obj;
            // Only a success value of 1 sets result code 103 for the caller; any other value
            // closes the screen with no result or message.
            if (bean.success == 1) {
                MentionUtil.showToast(PersonalIntensionActivity.this, "更新成功");
                setResult(103);
                finish();
            } else {
                finish();
            }
        }
    };

    /**
     * Shows a full-screen single-choice list; the item callback applies the pick according to the
     * item's type code and then closes the dialog.
     */
    private void showChooseDialog(List<CategoryItemBean> data,
                                  String dialogTitle) {
        View view = getLayoutInflater().inflate(R.layout.recruit_choose_dialog,
                null);
        // Built with the transparentFrameWindowStyle theme; the window is sized to fill the screen
        // further down.
        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        ListView listView = (ListView) view.findViewById(R.id.lvAllCategory);
        ImageView ivDialogBack = (ImageView) view
                .findViewById(R.id.ivDialogBack);
        RelativeLayout rlDialogTop = (RelativeLayout) view
                .findViewById(R.id.rlDialogTop);
        ivDialogBack.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTop);
        tvTitle.setText(dialogTitle);
        // Tapping the dialog's top bar cancels it, the same as the cancel button.
        rlDialogTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

        listView.setAdapter(new CategoryAdapter(PersonalIntensionActivity.this,
                data, new ItemClickEvent() {

            @SuppressWarnings("deprecation")
            @Override
            public void eventType(CategoryItemBean item) {
                // A row named "不限" uses the tips color and any other row uses the item color; only
                // the salary branch applies this color.
                int color = item.name.equals("不限") ? getResources()
                        .getColor(R.color.select_tips_font_color)
                        : getResources()
                        .getColor(R.color.all_education_item);

                // Type 13 is a salary row, 0 a job-kind row and 32 a position row; other types
                // just close the dialog.
                if (item.type == 13) {// 期望待遇
                    if (!item.name.contains("以上")) {
                        // Salary labels are "min~max元/月"; for "3000~4000元/月" the suffix is removed
                        // giving "3000~4000", which splits on "~" into salaryMin "3000" and
                        // salaryMax "4000".
                        String salary = item.name.replace("元/月", "");
                        String[] start_end = salary.split("~");
                        salaryMin = start_end[0];
                        salaryMax = start_end[1];
                    } else {
                        // A label containing "以上" has no upper bound to split, so fixed bounds of
                        // 15000 and 20000 are used.
                        salaryMin = "15000";
                        salaryMax = "20000";
                    }
                    setTextWithColor(salaryView, item.name, color);
                } else if (item.type == 0) {
                    // The item id is the job_type code, so the kind text and jobType always change
                    // together.
                    if (TextUtils.equals(item.id, "1")) {
                        kindView.setText("全职");
                        jobType = "1";
                    } else if (TextUtils.equals(item.id, "2")) {
                        kindView.setText("兼职");
                        jobType = "2";
                    }
                } else if (item.type == 32) {
                    // Only the visible text changes here; positionName and positionId are set only
                    // in onActivityResult.
                    hopePositionView.setText(item.name);
                }
                dialog.cancel();

            }
        }));
        // Must be requested before setContentView, or the window feature call fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        dialog.setContentView(view, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Width and height are set on the window's own attributes and then applied with
        // onWindowAttributesChanged, so the dialog fills the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        // Despite the variable name, this is the cancel button, and it only closes the dialog.
        View btnCommit = view.findViewById(R.id.btnCancel);
        btnCommit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();

            }
        });
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside also closes the dialog without changing any value.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Receives the city picked in IntentCityActivity; the visible text is "city area", while only
     * the city name goes into expectedCity.
     */
    @Subscribe
    public void onEventMainThread(CityInfoListEvent event) {
        cityView.setText(event.cityName + " " + event.areaName);// 设置求职城市
        expectedCity = event.cityName;

        cityId = event.cityId;
        areaName = event.areaName;
        // The area's id is stored as the district id sent on confirm.
        districtId = event.areaId;
    }

    /**
     * Shows the new value in the given color and plays the slow fade-out animation loaded in
     * onCreate.
     */
    private void setTextWithColor(TextView textView, String content, int color) {
        textView.setText(content);
        textView.setTextColor(color);
        textView.startAnimation(fadeOutAnimation);

    }

    /**
     * Back handling for a dialog with two stacked lists: if the second list is showing, both lists
     * slide over 500 ms to bring back the first; otherwise the dialog closes.
     */
    public void dealSecond(Dialog dialog, AnimationController animationCtrl,
                           ListView base, ListView second) {
        if (showingSecondPage) {
            animationCtrl.slideRightOut(second, 500, 0);
            animationCtrl.slideLeftIn(base, 500, 0);
            showingSecondPage = false;
        } else {
            dialog.cancel();
        }
    }

    /**
     * Handles clicks on views that use the Activity itself as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_position:// 职位
                // Request code 10 matches the position branch in onActivityResult.
                openActivity(PositionActivity.class, 10);
                break;
        }

    }

    /**
     * 多选功能
     */
    private void showMultiChooseDialog(List<CategoryItemBean> data,
                                       String dialogTitle) {
        // Shows a full-screen multi-select list; ticks are stored straight into welfareResp.list's
        // is_check flags and only turn into text when confirm is pressed.
        View view = getLayoutInflater().inflate(
                R.layout.recruit_choose_more_dialog, null);
        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        ListView listView = (ListView) view.findViewById(R.id.lvAllCategory);
        ImageView ivDialogBack = (ImageView) view
                .findViewById(R.id.ivDialogBack);
        RelativeLayout rlDialogTop = (RelativeLayout) view
                .findViewById(R.id.rlDialogTop);
        ivDialogBack.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTop);
        tvTitle.setText(dialogTitle);
        rlDialogTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

        // 确定按钮
        View btnConfirm = view.findViewById(R.id.btnConfirm);
        // Confirm turns the checked flags into text; closing the dialog any other way keeps the
        // flags but leaves the visible text unchanged.
        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // data is never null at this point, since the caller always passes a built list.
                if (data != null) {
                    // Reset first so unticked tags are dropped; with nothing checked the text is
                    // set to null and appears empty.
                    welfareSelection = null;
                    // Loops over welfareResp.list but takes names from data, which works because
                    // both lists share the same order and length.
                    for (int i = 0; i < welfareResp.list.size(); i++) {
                        if (welfareResp.list.get(i).is_check == 1) {
                            // Joins names with a full-width comma: checked tags A then C give
                            // "A，C".
                            if (!TextUtils.isEmpty(welfareSelection)) {
                                welfareSelection = welfareSelection + "，" + data.get(i).name;
                            } else {
                                welfareSelection = data.get(i).name;
                            }
                        }
                    }
                    // The text view holds the selection that confirm later sends as
                    // expected_job_welfare_tags.
                    welfareView.setText(welfareSelection);
                    welfareView.setTextColor(getResources().getColor(R.color.input_value_font_color));

                    dialog.cancel();
                }
            }
        });

        // The adapter reads and flips is_check on welfareResp.list by row position, so the ticks
        // stay in place when the dialog is opened again.
        listView.setAdapter(new MultiChoiceAdapter(
                PersonalIntensionActivity.this, R.layout.recuit_choose_more_list_item, data));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        dialog.setContentView(view, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        View btnCommit = view.findViewById(R.id.btnCancel);
        // Cancel closes the dialog but keeps any ticks already toggled, so they are still checked
        // next time.
        btnCommit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();

            }
        });
        // Applies the full-screen width and height set above.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Inner class, so each row can read and change the Activity's welfareResp directly.
     */
    class MultiChoiceAdapter extends ArrayAdapter<CategoryItemBean> {

        /**
         * Row layout resource, inflated for each new row.
         */
        int layoutId;
        LayoutInflater inflater;

        public MultiChoiceAdapter(Context context, int resourceId,
                                  List<CategoryItemBean> objects) {
            super(context, resourceId, objects);
            layoutId = resourceId;
            // The context must be an Activity, because the cast is needed to get its
            // LayoutInflater.
            inflater = ((Activity) context).getLayoutInflater();
        }

        /**
         * Recycled rows are reused; the tick and the click listener are set again on every bind,
         * so a reused row never keeps an old row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CategoryItemBean item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            // ViewHolder.get is used to find each child view of the row by id.
            TextView tvCategory = (TextView) ViewHolder.get(convertView,
                    R.id.tvCategory);
            RelativeLayout rlTitle = (RelativeLayout) ViewHolder.get(convertView,
                    R.id.rlTitle);
            final ImageView flagView = (ImageView) ViewHolder.get(convertView,
                    R.id.ivFlag);

            tvCategory.setText(item.name);

            // Reads the tick from welfareResp.list at the same position, which relies on data and
            // that list having the same order.
            if (welfareResp.list.get(position).is_check == 1) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.GONE);
            }
            // The final position and flagView are captured, so toggling changes both the shared
            // flag and this row's tick at the same moment.
            rlTitle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (welfareResp.list.get(position).is_check == 1) {
                        flagView.setVisibility(View.GONE);
                        welfareResp.list.get(position).is_check = 0;
                    } else {
                        flagView.setVisibility(View.VISIBLE);
                        welfareResp.list.get(position).is_check = 1;
                    }
                }
            });

            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current values stay as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:// 职位
                    // Position results arrive as a serializable list of PositionListItem under the
                    // "position" extra.
                    @SuppressWarnings("unchecked")
                    ArrayList<PositionListItem> items = (ArrayList<PositionListItem>) data
                            .getSerializableExtra("position");
                    StringBuilder builder = new StringBuilder();
                    StringBuilder ids = new StringBuilder();
                    // Titles and ids are joined in the same order, with commas only between
                    // entries: items A (id 5) and B (id 7) give "A,B" and "5,7".
                    for (int i = 0; i < items.size(); i++) {
                        builder.append(items.get(i).title);
                        ids.append(items.get(i).position_id);
                        if (i != items.size() - 1) {
                            builder.append(",");
                            ids.append(",");
                        }
                    }
                    // Both values are kept so confirm can send the position names and their ids.
                    positionId = ids.toString();
                    positionName = builder.toString();
                    ((TextView) findViewById(R.id.tvHopePosition))
                            .setText(builder.toString());
                    break;
                case 23:
                    // The industry result carries a PositionListData; its id is turned into a
                    // string by joining it to an empty string.
                    PositionListData industry = (PositionListData) data.getSerializableExtra("industry");
                    industryIndexId = "" + industry.industry_id;
                    ((TextView) findViewById(R.id.tv_industry)).setText(industry.title);
                // The industry case has no break and falls into this default, which only breaks.
                default:
                    break;
            }
        }
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
