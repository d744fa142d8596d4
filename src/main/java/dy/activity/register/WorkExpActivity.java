/*
 * A registration step that collects one work experience. The fields are company name, industry
 * (from IndustryActivity, request 1), positions (from PositionActivity, request 3), start and end
 * year-month from picker wheels, and work content (from WorkContentActivity, request 2). Results
 * and picker choices are written both to views and to the shared params map. submit validates the
 * fields from the views in a fixed order, adds company name and content to params, and posts the
 * map with Api.registerByStep using the "work_experience" step. On success, showData opens the
 * class RegisterHelper gives as next and passes on the chosen industry and position. On destroy it
 * calls RegisterHelper.back unless the configuration is changing.
 */
package dy.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.font.FontEditText;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.ui.view.pickerview.OptionsPickerView;
import com.peldavik.base.util.StringUtil;

import dy.activity.MyBaseActivity;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;
import dy.bean.PositionListData;
import dy.bean.PositionListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册第三步
 */

public class WorkExpActivity extends MyBaseActivity {

    /**
     * The request body. Keys written here are index_id, position_id, position_name,
     * work_start_time, work_end_time, company_name and work_content.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Remembers the last confirmed {yearIndex, monthIndex} of each picker so it reopens at that
     * choice. Key 4 is the start picker and key 5 is the end picker.
     */
    private SparseArray<int[]> selectedIndexes = new SparseArray<>();

    @Override
    public void showData(Object data) {
        ToastUtil.hideToast();
        Bundle bundle = new Bundle();
        // The industry title is read from its view, while the id and position fields come from
        // params.
        bundle.putString("industry_title", ((FontTextView) findViewById(R.id.industry)).getText().toString());
        bundle.putString("industry_id", params.get("index_id"));
        bundle.putString("position_title", params.get("position_name"));
        bundle.putString("position_id", params.get("position_id"));
        // The next screen is chosen by RegisterHelper from this class, not hard-coded.
        openActivity(RegisterHelper.getHelper().nextRegister(getClass()), bundle);
    }

    @Override
    public Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    public int setBaseView() {
        return R.layout.activity_register_step_three;
    }

    @Override
    public void initView() {
        super.initView();
        Spanned step = Html.fromHtml("(<font color='red' size='20'>" + RegisterHelper.getHelper().getCurrentStep() + "</font>/5)");
        ((FontTextView) findViewById(R.id.step)).setText(step);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_content:
                Bundle content = new Bundle();
                FontTextView cstView = ((FontTextView) findViewById(R.id.content));
                content.putString("exp", cstView.getText().toString());
                // Request code 2, the "exp" extra and onActivityResult case 2 must match
                // WorkContentActivity's contract.
                openActivity(WorkContentActivity.class, content, 2);
                break;
            case R.id.next:
                submit();
                break;
            case R.id.rl_industry:
                openActivity(IndustryActivity.class, 1);
                break;
            case R.id.rl_job:
                openActivity(PositionActivity.class, 3);
                break;
            case R.id.time_in:
                // loadData builds and shows the start-time picker.
                loadData();
                break;
            case R.id.time_out:
                showEndTimePicker();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        List<String> yearList = new ArrayList<>();
        List<List<String>> monthList = new ArrayList<>();
        // Years run from 1990 to the current year. Index 0 is a bare "年" placeholder in place of
        // 1990, so index i means year 1990 + i. Index 0 of each month list is a bare "月" placeholder, so
        // index j means month j. For example, {5, 3} gives "1995年3月".
        for (int i = 1990; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            if (i == 1990) {
                yearList.add("年");
            } else {
                yearList.add(i + "年");
            }
            List<String> month = new ArrayList<>();
            for (int j = 0; j < 13; j++) {
                if (j == 0) {
                    month.add("月");
                } else {
                    month.add(j + "月");
                }
            }
            monthList.add(month);
        }

        // All wheels wrap, unlike the end picker, whose year wheel stays fixed.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> onStartTimeSelected(yearList, monthList, options1, option2, options3, v))
                .setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("开始时间")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))
                .setContentTextSize(15).setCyclic(true, true, true)
                .build();
        pickerView.setPicker(yearList, monthList);

        // Restores the last valid start choice, if there is one.
        int[] selected = selectedIndexes.get(4);
        if (selected != null) {
            pickerView.setSelectOptions(selected[0], selected[1]);
        }
        pickerView.show();
    }

    private void onStartTimeSelected(List<String> yearList, List<List<String>> monthList,
                                     int options1, int option2, int options3, View v) {
        // Index 0 of either wheel is the placeholder, so both a year and a month must be picked.
        if (options1 == 0 || option2 == 0) {
            toast(getString(R.string.icon_error), "请选择有效的日期");
            return;
        }

        selectedIndexes.put(4, new int[]{options1, option2});

        ((FontTextView) findViewById(R.id.time_in))
                .setText(yearList.get(options1) + monthList.get(options1).get(option2));
        // The stored value is the display text, for example "1995年3月", not a number.
        params.put("work_start_time", yearList.get(options1) + monthList.get(options1).get(option2));
    }

    private void showEndTimePicker() {
        // The start time is read from its view, so the end picker needs a start choice confirmed
        // first.
        String startTime = ((FontTextView) findViewById(R.id.time_in)).getText().toString();

        if (StringUtil.isBlank(startTime)) {
            toast(getString(R.string.icon_error), "请选择入职时间");
            return;
        }

        // Takes the part before "年": "1995年3月" gives 1995.
        int year = Integer.valueOf(startTime.split("年")[0]);
        List<String> yearList = new ArrayList<>();
        List<List<String>> monthList = new ArrayList<>();
        // Years run from the start year to the current year. Index 0 is the placeholder, so index i
        // means year (start − 1) + i. With a 1995 start, index 1 is 1995. The year wheel does not wrap.
        for (int i = year - 1; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            if (i == year - 1) {
                yearList.add("年");
            } else {
                yearList.add(i + "年");
            }
            List<String> month = new ArrayList<>();
            for (int j = 0; j < 13; j++) {
                if (j == 0) {
                    month.add("月");
                } else {
                    month.add(j + "月");
                }
            }
            monthList.add(month);
        }

        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> onEndTimeSelected(yearList, monthList, options1, option2, options3, v))
                .setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("结束时间")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))
                .setContentTextSize(15).setCyclic(false, true, true)
                .build();
        pickerView.setPicker(yearList, monthList);

        int[] selected = selectedIndexes.get(5);
        // The bound check is needed because picking a later start year shortens this list, which
        // can leave an old index past its end. Month lists always have 13 entries, so the month
        // index always fits.
        if (selected != null && selected[0] < yearList.size()) {
            pickerView.setSelectOptions(selected[0], selected[1]);
        }
        pickerView.show();
    }

    private void onEndTimeSelected(List<String> yearList, List<List<String>> monthList,
                                   int options1, int option2, int options3, View v) {
        if (options1 == 0 || option2 == 0) {
            toast(getString(R.string.icon_error), "请选择有效的日期");
            return;
        }

        // Saved only after the placeholder check, so a restored index is never 0.
        selectedIndexes.put(5, new int[]{options1, option2});

        ((FontTextView) findViewById(R.id.time_out))
                .setText(yearList.get(options1) + monthList.get(options1).get(option2));
        params.put("work_end_time", yearList.get(options1) + monthList.get(options1).get(option2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens are ignored, and so is any data they carry.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                PositionListData industryData = (PositionListData) data.getSerializableExtra("industry");
                // The numeric id is turned into a string by concatenation, for the string-only
                // params map.
                String id = "" + industryData.industry_id;
                String name = industryData.title;
                ((FontTextView) findViewById(R.id.industry)).setText(name);
                params.put("index_id", id);
                break;
            case 2:
                FontTextView cstView = ((FontTextView) findViewById(R.id.content));
                cstView.setText(data.getStringExtra("exp"));
                break;
            case 3:
                // Titles and ids are joined in the same order with commas. Two items titled A and
                // B with ids 3 and 7 give "A,B" and "3,7".
                ArrayList<PositionListItem> items = (ArrayList<PositionListItem>) data.getSerializableExtra("position");
                StringBuilder titleBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    titleBuilder.append(items.get(i).title);
                    idBuilder.append(items.get(i).position_id);
                    if (i != items.size() - 1) {
                        titleBuilder.append(",");
                        idBuilder.append(",");
                    }
                }
                ((FontTextView) findViewById(R.id.tv_job)).setText(titleBuilder.toString());
                params.put("position_id", idBuilder.toString());
                params.put("position_name", titleBuilder.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Each check validates the value it receives and emits the next field's trimmed view text, so
     * the first blank field stops the chain with its own message. The order is company, industry,
     * position, start, end, content. Only the company name and content are added to params here;
     * the other keys were set earlier by results and pickers.
     */
    private void submit() {
        ToastUtil.showToastLoading(this, "加载中");
        Observable.just(((FontEditText) findViewById(R.id.company_name)).getText().toString().trim())
                .flatMap(s -> checkCompanyName(s))
                .flatMap(s -> checkIndustry(s))
                .flatMap(s -> checkPosition(s))
                .flatMap(s -> checkStartTime(s))
                .flatMap(s -> checkEndTime(s))
                .flatMap(s -> checkWorkContent(s))
                .map(map -> sendRequest(map))
                .subscribe(this::addDisposable, new NetErrorAction(e -> showError(e)));
    }

    private ObservableSource<String> checkCompanyName(String name) {
        if (StringUtil.isBlank(name)) {
            return Observable.error(new Throwable("请输入公司名称"));
        }
        params.put("company_name", name);
        return Observable.just(((FontTextView) findViewById(R.id.industry)).getText().toString().trim());
    }

    private ObservableSource<String> checkIndustry(String name) {
        if (StringUtil.isBlank(name)) {
            return Observable.error(new Throwable("请选择行业"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.tv_job)).getText().toString().trim());
    }

    private ObservableSource<String> checkPosition(String name) {
        if (StringUtil.isBlank(name)) {
            return Observable.error(new Throwable("请选择职业"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.time_in)).getText().toString().trim());
    }

    private ObservableSource<String> checkStartTime(String name) {
        if (StringUtil.isBlank(name)) {
            return Observable.error(new Throwable("请选择入职时间"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.time_out)).getText().toString().trim());
    }

    private ObservableSource<String> checkEndTime(String name) {
        if (StringUtil.isBlank(name)) {
            return Observable.error(new Throwable("请选择离职时间"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.content)).getText().toString().trim());
    }

    private ObservableSource<Map<String, String>> checkWorkContent(String name) {
        if (StringUtil.isBlank(name)) {
            return Observable.error(new Throwable("请填写工作内容"));
        }
        params.put("work_content", name);
        return Observable.just(params);
    }

    private Disposable sendRequest(Map params) {
        // Posts this.params, the same map the checks and results filled.
        return Api.getInstance().registerByStep("work_experience", this.params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> convertResponse(response),
                        new NetErrorAction(e -> showError(e))
                );
    }

    private void convertResponse(JobResponse response) {
        // Success is the value 1. Any other value becomes an HttpError carrying the server's
        // error, and that goes to showError.
        if (response.getSuccess() == 1) {
            showData(response);
        } else {
            showError(new HttpError(response.getError()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, after the base class teardown, but not when a configuration
        // change recreates the screen at its step.
        if (!isChangingConfigurations()) {
            RegisterHelper.getHelper().back();
        }
    }
}
