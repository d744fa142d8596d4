/*
 * Collects the job-seeker's intention for one registration step: job status, earliest start,
 * industry, positions, expected wage range and city. Each dialog, wheel picker or result handler
 * writes two things: the visible label and the matching key in requestParams. The next button
 * starts an RxJava chain that reads the labels in a fixed order and stops at the first blank one.
 * Only when every label is filled is requestParams sent as the "intention" step. A success
 * response opens the screen that RegisterHelper lists after this class.
 */
package dy.activity.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.ui.view.pickerview.OptionsPickerView;
import com.peldavik.base.util.StringUtil;

import dy.activity.MyBaseActivity;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.CityListItem;
import dy.bean.CityListItemDetail;
import dy.bean.JobResponse;
import dy.bean.PositionListData;
import dy.bean.PositionListItem;
import dy.event.CityInfoListEvent;
import dy.util.JobUtils;
import dy.view.dialog.Builder;
import dy.view.dialog.DefaultDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntentionActivity extends MyBaseActivity {

    /**
     * One dialog serves both the job-status and entry-time choices; each click calls reBuild to
     * replace its data, title and listener.
     */
    private DefaultDialog dialog;
    /**
     * Request body filled key by key as the user picks. validateCity emits this same map, so for
     * each key the last value stored is the one sent.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * provinceTitles and cityNames are the two wheel columns, and cityDetails holds the matching
     * detail objects. All three are indexed [province][city], so one picked index pair gives both
     * the label and the ids to send.
     */
    private List<String> provinceTitles = new ArrayList<>();
    private List<List<String>> cityNames = new ArrayList<>();
    /**
     * Raw list parsed from city.json; the three lists above are built from it.
     */
    private List<CityListItem> cityList = new ArrayList<>();
    private List<List<CityListItemDetail>> cityDetails = new ArrayList<>();

    /**
     * Last wheel indexes chosen, keyed 3 for the wage picker and 4 for the city picker. Reopening
     * a picker starts on the previous choice.
     */
    private SparseArray<int[]> selectedIndexes = new SparseArray<>();

    @Subscribe
    public void onEventMainThread(CityInfoListEvent event) {
    }

    @Override
    public Observable<JobResponse> doRequest() {
        return null;
    }

    /**
     * Reached from convertResponse on a success response. It hides the loading toast that
     * submitIntention showed and opens the screen RegisterHelper lists after this class, which
     * also advances the step counter.
     */
    @Override
    public void showData(Object o) {
        ToastUtil.hideToast();
        openActivity(RegisterHelper.getHelper().nextRegister(getClass()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Undoes the step advance made when this screen was entered, so going back shows the right
        // step number. A screen recreated for a configuration change keeps its step.
        if (!isChangingConfigurations()) {
            RegisterHelper.getHelper().back();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Created here so it exists before any click can call reBuild on it.
        dialog = new DefaultDialog(this, new Builder());
        // The step number is read once, at view setup, so it shows whatever step was current when
        // this screen opened. For step 3 the text is "(3/5)" with the 3 in red.
        Spanned spanned = Html.fromHtml("(<font color='red' size='20'>" + RegisterHelper.getHelper().getCurrentStep() + "</font>/5)");
        ((FontTextView) findViewById(R.id.step)).setText(spanned);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs before any click, so the city picker's lists are already filled when it opens.
        loadCityData();
        Bundle bundle = getIntent().getExtras();
        // Extras prefill industry and position. Without extras both labels stay blank and must be
        // picked here before validation passes.
        if (bundle != null) {
            ((FontTextView) findViewById(R.id.tv_job)).setText(bundle.getString("industry_title"));
            requestParams.put("expected_job_position_index_id", bundle.getString("industry_id"));
            ((FontTextView) findViewById(R.id.tv_position)).setText(bundle.getString("position_title"));
            requestParams.put("expected_job_position_id", bundle.getString("position_id"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_state:
                // The current label is passed as the selected entry, so the dialog opens on the
                // previous choice.
                dialog.reBuild(new Builder()
                        .setData(Arrays.asList(getResources().getStringArray(R.array.job_state)))
                        .setTitle("求职状态").setBuildListener(this::onJobStatusSelected))
                        .setCurrentSelect(((FontTextView) findViewById(R.id.state)).getText().toString())
                        .show();
                break;
            case R.id.rl_time:
                dialog.reBuild(new Builder()
                        .setData(Arrays.asList(getResources().getStringArray(R.array.job_time)))
                        .setTitle("最快到岗时间").setBuildListener(this::onEntryTimeSelected))
                        .setCurrentSelect(((FontTextView) findViewById(com.peldavik.base.R.id.time)).getText().toString())
                        .show();
                break;
            case R.id.rl_job:
                // Request codes 1 and 2 are matched by onActivityResult to tell the industry
                // result from the position result.
                openActivity(IndustryActivity.class, 1);
                break;
            case R.id.rl_position:
                openActivity(PositionActivity.class, 2);
                break;
            case R.id.rl_city:
                showCityPicker();
                break;
            case R.id.rl_wages:
                // Opens the wage picker.
                loadData();
                break;
            case R.id.next:
                submitIntention();
                break;
        }
    }

    /**
     * The chosen text is both the label and the value sent. Choosing the first status (position 0)
     * also fills the entry time with a fixed value, so the entry-time check passes without the
     * time dialog; choosing a time later overwrites it.
     */
    private void onJobStatusSelected(String extra, String result, int position) {
        ((FontTextView) findViewById(R.id.state)).setText(result);
        requestParams.put("intention_status", result);
        if (position == 0) {
            ((FontTextView) findViewById(com.peldavik.base.R.id.time)).setText("随时");
            requestParams.put("entry_time", "随时");
        }
    }

    private void onEntryTimeSelected(String extra, String result, int position) {
        ((FontTextView) findViewById(com.peldavik.base.R.id.time)).setText(result);
        requestParams.put("entry_time", result);
    }

    /**
     * Two-column wage picker in which every left entry gets the same right-column list. Every
     * entry in both arrays must parse as an integer once "k" is removed, or onWagesSelected
     * throws.
     */
    private void loadData() {
        List<String> options1Items = Arrays.asList(getResources().getStringArray(R.array.wages_left));
        List<List<String>> options2Items = new ArrayList<>();
        for (int i = 0; i < options1Items.size(); i++) {
            options2Items.add(Arrays.asList(getResources().getStringArray(R.array.wages_right)));
        }

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                (options1, option2, options3, v) -> onWagesSelected(options1Items, options2Items, options1, option2, options3, v))
                .setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("期望薪资")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))
                .setContentTextSize(15)
                .setCyclic(true, true, true)
                .build();
        pvOptions.setPicker(options1Items, options2Items);

        // Restores the previous pair of wheel indexes, if any.
        int[] selectedPosition = selectedIndexes.get(3);
        if (selectedPosition != null) {
            pvOptions.setSelectOptions(selectedPosition[0], selectedPosition[1]);
        }
        pvOptions.show();
    }

    /**
     * Puts the two picked values in order by their number, so the lower one is always the minimum.
     * Example: "8k" on the left and "5k" on the right compares 8 > 5, giving min "5k", max "8k"
     * and the label "5k-8k". Equal values take the else branch and become both min and max. The
     * stored strings keep their "k".
     */
    private void onWagesSelected(List<String> options1Items, List<List<String>> options2Items, int options1, int option2, int options3, View view) {
        String tx = options1Items.get(options1);
        String tx2 = options2Items.get(options1).get(option2);
        String minValue, maxValue;
        if (Integer.valueOf(tx.replace("k", "")) > Integer.valueOf(tx2.replace("k", ""))) {
            maxValue = tx;
            minValue = tx2;
        } else {
            maxValue = tx2;
            minValue = tx;
        }
        // Saves the raw wheel indexes rather than the sorted values, so the picker reopens on the
        // same wheel positions.
        selectedIndexes.put(3, new int[]{options1, option2});
        ((FontTextView) findViewById(R.id.wages)).setText(minValue + "-" + maxValue);
        requestParams.put("expected_treatment_min", minValue);
        requestParams.put("expected_treatment_max", maxValue);
    }

    /**
     * Parses the bundled city.json into CityListItem objects. The first loop fills cityDetails;
     * the second fills provinceTitles and cityNames in the same order. Both loop over the same
     * items, so index i is the same province and index j the same city in every list.
     */
    private void loadCityData() {
        String result = JobUtils.getFromAssets(this, "city.json");
        cityList = JSONArray.parseArray(result, CityListItem.class);
        for (int i = 0; i < cityList.size(); i++) {
            ArrayList<CityListItemDetail> cityDetailTemp = new ArrayList<>();
            for (int j = 0; j < cityList.get(i).list.size(); j++) {
                cityDetailTemp.add(cityList.get(i).list.get(j));
            }
            cityDetails.add(cityDetailTemp);
        }
        for (int i = 0; i < cityList.size(); i++) {
            provinceTitles.add(cityList.get(i).info.title);
            ArrayList<String> cityName = new ArrayList<>();
            for (int j = 0; j < cityList.get(i).list.size(); j++) {
                cityName.add(cityList.get(i).list.get(j).city);
            }
            cityNames.add(cityName);
        }
    }

    /**
     * Wheel picker for province and city. The label shows province title and city name, and the
     * four values sent come from the matching CityListItemDetail.
     */
    private void showCityPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String provinceTitle = provinceTitles.get(options1);
                String cityName = cityNames.get(options1).get(option2);
                ((FontTextView) findViewById(R.id.city)).setText(provinceTitle + " " + cityName);
                // Province name and id are taken from the city's detail object, not from the
                // province column label.
                requestParams.put("expected_province", cityDetails.get(options1).get(option2).province);
                requestParams.put("expected_province_id", cityDetails.get(options1).get(option2).province_id);
                requestParams.put("expected_city", cityDetails.get(options1).get(option2).city);
                requestParams.put("expected_city_id", cityDetails.get(options1).get(option2).city_id);
                selectedIndexes.put(4, new int[]{options1, option2});
            }
        }).setContentTextSize(15)
                .setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("工作地点")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))
                .setOutSideCancelable(false)
                .build();

        // Each province index selects its own list of city names for the second column.
        pvOptions.setPicker(provinceTitles, cityNames);

        int[] selectedPosition = selectedIndexes.get(4);
        if (selectedPosition != null) {
            pvOptions.setSelectOptions(selectedPosition[0], selectedPosition[1]);
        }
        pvOptions.show();
    }

    /**
     * Each validate step checks the value it receives; if that value is not blank, it emits the
     * next label to check. The order is status, entry time, industry, position, wages, city. The
     * first blank value ends the chain with an error carrying that field's message, which
     * NetErrorAction passes to showError. The request is made only after the city check passes.
     */
    @SuppressLint("CheckResult")
    private void submitIntention() {
        ToastUtil.showToastLoading(this, "加载中");
        Observable.just(((FontTextView) findViewById(R.id.state)).getText().toString().trim())
                .flatMap(this::validateJobStatus)
                .flatMap(this::validateEntryTime)
                .flatMap(this::validateIndustry)
                .flatMap(this::validatePosition)
                .flatMap(this::validateWages)
                .flatMap(this::validateCity)
                .map(this::registerIntention)
                .subscribe(this::addDisposable, new NetErrorAction(this::showError));
    }

    /**
     * Same pattern as the validators below: reject a blank value, otherwise emit the next field's
     * trimmed label.
     */
    private ObservableSource<String> validateJobStatus(String status) {
        if (StringUtil.isBlank(status)) {
            return Observable.error(new Throwable("请选择求职状态"));
        }
        return Observable.just(((FontTextView) findViewById(com.peldavik.base.R.id.time)).getText().toString().trim());
    }

    private ObservableSource<String> validateEntryTime(String time) {
        if (StringUtil.isBlank(time)) {
            return Observable.error(new Throwable("请选择到岗时间"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.tv_job)).getText().toString().trim());
    }

    private ObservableSource<String> validateIndustry(String job) {
        if (StringUtil.isBlank(job)) {
            return Observable.error(new Throwable("请选择行业"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.tv_position)).getText().toString().trim());
    }

    private ObservableSource<String> validatePosition(String position) {
        if (StringUtil.isBlank(position)) {
            return Observable.error(new Throwable("请选择职位"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.wages)).getText().toString().trim());
    }

    private ObservableSource<String> validateWages(String wages) {
        if (StringUtil.isBlank(wages)) {
            return Observable.error(new Throwable("请选择薪资"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.city)).getText().toString().trim());
    }

    /**
     * Last check. It also copies the position label into expected_job_position and emits
     * requestParams itself, so the request carries every key set so far.
     */
    private ObservableSource<Map<String, String>> validateCity(String city) {
        if (StringUtil.isBlank(city)) {
            return Observable.error(new Throwable("请选择城市"));
        }
        requestParams.put("expected_job_position", ((FontTextView) findViewById(R.id.tv_position)).getText().toString());
        return Observable.just(requestParams);
    }

    /**
     * Called from map, so the Disposable it returns is what the outer subscribe hands to
     * addDisposable. The response is observed on the main thread and goes to convertResponse;
     * request errors go to showError.
     */
    private Disposable registerIntention(Map params) {
        return Api.getInstance().registerByStep("intention", params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::convertResponse, new NetErrorAction(this::showError));
    }

    /**
     * A success flag of 1 counts as accepted. Any other value wraps the server's error in an
     * HttpError for showError.
     */
    private void convertResponse(JobResponse response) {
        if (response.getSuccess() == 1) {
            showData(response);
        } else {
            showError(new HttpError(response.getError()));
        }
    }

    @Override
    public int setBaseView() {
        return R.layout.activity_register_intention;
    }

    /**
     * Returns early on anything but RESULT_OK, so a cancelled picker leaves the earlier choices
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Industry result: updates the label and stores the industry id in requestParams.
                PositionListData listData = (PositionListData) data.getSerializableExtra("industry");
                String industryId = "" + listData.industry_id;
                String industryTitle = listData.title;
                ((FontTextView) findViewById(R.id.tv_job)).setText(industryTitle);
                requestParams.put("expected_job_position_index_id", industryId);
                break;
            case 2:
                // PositionActivity refuses to confirm with no selection, so this list has at least
                // one item.
                ArrayList<PositionListItem> list = (ArrayList<PositionListItem>) data.getSerializableExtra("position");
                StringBuilder sb = new StringBuilder();
                StringBuilder sbIds = new StringBuilder();
                StringBuilder sbIndustryIds = new StringBuilder();
                // Builds comma-joined titles, position ids and distinct industry index ids from
                // the returned positions. An industry index is appended only when its id is not
                // already one of the ids in the built list.
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i).title);
                    sbIds.append(list.get(i).position_id);
                    // Separators go between items only, so titles A and B give "A,B".
                    if (i != list.size() - 1) {
                        sb.append(",");
                        sbIds.append(",");
                    }
                    if (!Arrays.asList(sbIndustryIds.toString().split(",")).contains(list.get(i).index_id)) {
                        // A comma is added before every id except the first, so the list never
                        // starts with a comma.
                        if (sbIndustryIds.length() > 0) {
                            sbIndustryIds.append(",");
                        }
                        sbIndustryIds.append(list.get(i).index_id);
                    }
                }
                ((FontTextView) findViewById(R.id.tv_position)).setText(sb.toString());
                requestParams.put("expected_job_position_id", sbIds.toString());
                // Replaces any industry id stored from the industry screen or from the extras with
                // the ids derived from the chosen positions.
                requestParams.put("expected_job_position_index_id", sbIndustryIds.toString());
                break;
        }
    }
}
