/*
 * Collects one education entry as a registration step and submits it before moving to the next
 * step. Taps on the education row, the two date rows and the experience row fill on-screen fields
 * through a dialog, two year/month pickers and a child screen. The picker callbacks also write
 * start_time and end_time into the shared formParams map. The next button runs loadData, whose
 * checks read the fields in a fixed order, copy them into formParams and hand the map to
 * postEducation. A successful reply calls showData, which opens the step RegisterHelper returns
 * after this class, and onDestroy steps the helper back.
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
import dy.util.JobUtils;
import dy.view.dialog.Builder;
import dy.view.dialog.DefaultDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationActivity extends MyBaseActivity {

    /**
     * One dialog instance serves the education choice; onClick rebuilds it with a fresh Builder
     * each time.
     */
    private DefaultDialog dialog;
    /**
     * Request body for the education step, keyed by field names. The pickers add start_time and
     * end_time, loadData's checks add the rest, and postEducation adds in_school_date before
     * sending.
     */
    private Map<String, String> formParams = new HashMap<>();
    /**
     * Last confirmed picker indices as {yearIndex, monthIndex}, under key 2 for the start picker
     * and key 3 for the end picker, used to reopen each picker where it was left.
     */
    private SparseArray<int[]> selectedPositions = new SparseArray<>();

    @Override
    public Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    public void showData(Object o) {
        // Hides the loading toast shown by loadData before leaving for the next registration
        // screen.
        ToastUtil.hideToast();
        //进入下一个模块
        openActivity(RegisterHelper.getHelper().nextRegister(getClass()));
    }

    public void initView() {
        super.initView();
        dialog = new DefaultDialog(this, new Builder());
        // The current step number is shown in red inside a fixed total, for example "(2/5)" when
        // getCurrentStep returns 2.
        Spanned t = Html.fromHtml("(<font color='red' size='20'>" + RegisterHelper.getHelper().getCurrentStep() + "</font>/5)");
        ((FontTextView) findViewById(R.id.step)).setText(t);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_education:
                // Preselects the entry matching the field's current text, and writes the chosen
                // value back to that field through onEducationSelected.
                dialog.reBuild(new Builder()
                        .setData(Arrays.asList(getResources().getStringArray(R.array.education)))
                        .setTitle("选择学历")
                        .setBuildListener((key, value, position) ->
                                onEducationSelected(key, value, position)))
                        .setCurrentSelect(((FontTextView) findViewById(R.id.education)).getText().toString())
                        .show();
                break;
            case R.id.next:
                loadData();
                break;
            case R.id.rl_exp:
                // Passes the current experience text so the child screen can edit it; request code
                // 1 is what onActivityResult checks for.
                Bundle bundle = new Bundle();
                bundle.putString("exp",((FontTextView)findViewById(R.id.exp)).getText().toString());
                openActivity(SchoolExpActivity.class, bundle, 1);
                break;
            case R.id.time_in:
                showStartTimePicker();
                break;
            case R.id.time_out:
                showEndTimePicker();
                break;
        }
    }

    private void onEducationSelected(String key, String value, int position) {
        ((FontTextView) findViewById(R.id.education)).setText(value);
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // On success the loading toast stays up until showData hides it.
        ToastUtil.showToastLoading(this, "加载中");

        // Each check validates the value it receives, stores it in formParams and then emits the
        // text of the next field, so the flatMap order must match the order in which the checks
        // read fields. The first blank field ends the chain with an error whose message reaches
        // showError through NetErrorAction. The Disposable returned by postEducation is what
        // addDisposable receives.
        Observable
                .just(((FontEditText) findViewById(R.id.school_name)).getText().toString().trim())
                .flatMap(this::checkSchoolName)
                .flatMap(this::checkEducation)
                .flatMap(this::checkMajor)
                .flatMap(this::checkStartTime)
                .flatMap(this::checkEndTime)
                .flatMap(this::checkSchoolExperience)
                .map(this::postEducation)
                .subscribe(this::addDisposable, new NetErrorAction(this::showError));
    }

    private ObservableSource<String> checkSchoolName(String s) {
        if (StringUtil.isBlank(s)) {
            // The error message is the prompt shown to the user, and no later check runs.
            return Observable.error(new Throwable("请输入学校名称"));
        }
        formParams.put("school_name", s);
        return Observable.just(((FontTextView) findViewById(R.id.education)).getText().toString().trim());
    }

    private ObservableSource<String> checkEducation(String s) {
        if (StringUtil.isBlank(s)) {
            return Observable.error(new Throwable("请选择学历"));
        }
        formParams.put("title", s);
        return Observable.just(((FontEditText) findViewById(R.id.tv_pro)).getText().toString().trim());
    }

    private ObservableSource<String> checkMajor(String s) {
        if (StringUtil.isBlank(s)) {
            return Observable.error(new Throwable("请填写专业"));
        }
        formParams.put("school_major", s);
        return Observable.just(((FontTextView) findViewById(R.id.time_in)).getText().toString().trim());
    }

    /**
     * Only checks that a start time was picked; the value itself was already stored as start_time
     * by onStartTimeSelected.
     */
    private ObservableSource<String> checkStartTime(String s) {
        if (StringUtil.isBlank(s)) {
            return Observable.error(new Throwable("请选择入学时间"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.time_out)).getText().toString().trim());
    }

    /**
     * end_time is stored by onEndTimeSelected, so this check only guards against an empty field.
     */
    private ObservableSource<String> checkEndTime(String s) {
        if (StringUtil.isBlank(s)) {
            return Observable.error(new Throwable("请选择结束时间"));
        }
        return Observable.just(((FontTextView) findViewById(R.id.exp)).getText().toString().trim());
    }

    /**
     * As the last check it emits formParams itself instead of a field's text, and that map becomes
     * the argument of postEducation.
     */
    private ObservableSource<Map<String, String>> checkSchoolExperience(String s) {
        if (StringUtil.isBlank(s)) {
            return Observable.error(new Throwable("请填写在校经历"));
        }
        formParams.put("content", s);
        return Observable.just(formParams);
    }

    /**
     * Adds the number of days between start_time and end_time, read in the pickers' form (e.g.
     * "2015年9月"), with 天 appended.
     * The map argument is the formParams map emitted by the last check, so this entry is part of
     * the request. The returned Disposable is passed to addDisposable in loadData.
     */
    private Disposable postEducation(Map map) {
        //根据选择的入学年月和结束年月计算天数
        formParams.put("in_school_date", JobUtils.dateDiff(formParams.get("start_time"), formParams.get("end_time"), "yyyy年M月") + "天");
        // Switches to the main thread before convertResponse, since a successful reply leads to
        // showData opening the next screen.
        return Api.getInstance().registerByStep("education", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jobResponse -> convertResponse(jobResponse), new NetErrorAction(this::showError));
    }

    private void convertResponse(JobResponse jobResponse) {
        // A success value of 1 advances the registration; any other value turns the server's error
        // text into an HttpError for showError.
        if (jobResponse.getSuccess() == 1) {
            showData(jobResponse);
        } else {
            showError(new HttpError(jobResponse.getError()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the SchoolExpActivity launch in onClick; a result other than
        // RESULT_OK leaves the field unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ((FontTextView)findViewById(R.id.exp)).setText(data.getStringExtra("exp"));
        }
    }

    private void showStartTimePicker() {
        List<String> years = new ArrayList<>();
        List<List<String>> months = new ArrayList<>();
        // Builds the years 1991 to the current year, with a bare "年" placeholder at index 0. Every
        // year gets its own month list, where index 0 is a bare "月" placeholder and indices 1 to 12 are the
        // months.
        for (int i = 1990; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            if (i == 1990) {
                years.add("年");
            } else {
                years.add(i + "年");
            }
            List<String> month = new ArrayList<>();
            for (int j = 0; j < 13; j++) {
                if (j == 0) {
                    month.add("月");
                } else {
                    month.add(j + "月");
                }
            }
            months.add(month);
        }

        // Confirming calls onStartTimeSelected with the chosen indices into the lists built above.
        OptionsPickerView pvTime = new OptionsPickerView.Builder(this, (yearIndex, monthIndex, date2, v) -> {
            onStartTimeSelected(years, months, yearIndex, monthIndex, date2, v);
        }).setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("入学时间")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))//确定按钮文字颜色
                .setContentTextSize(15)//滚轮文字大小
                .setCyclic(true, true, true)//循环与否
                .build();
        pvTime.setPicker(years, months);//二级选择器

        //初始化选择
        int[] position = selectedPositions.get(2);
        if (position != null) {
            pvTime.setSelectOptions(position[0], position[1]);
        }
        pvTime.show();
    }

    private void onStartTimeSelected(List<String> years, List<List<String>> months, int yearIndex, int monthIndex, int date2, View v) {
        // Index 0 on either wheel is the bare placeholder, so it is rejected and nothing is
        // stored.
        if (yearIndex == 0 || monthIndex == 0) {
            toast(getString(R.string.icon_error), "请选择有效的日期");
            return;
        }
        selectedPositions.put(2, new int[]{yearIndex, monthIndex});
        ((FontTextView) findViewById(R.id.time_in))
                .setText(years.get(yearIndex) + months.get(yearIndex).get(monthIndex));
        // Stored as text such as "1995年9月", the form postEducation later parses with the pattern
        // yyyy年M月.
        formParams.put("start_time", years.get(yearIndex) + months.get(yearIndex).get(monthIndex));
    }

    private void showEndTimePicker() {
        String startTimeText = ((FontTextView) findViewById(R.id.time_in)).getText().toString();
        if (StringUtil.isBlank(startTimeText)) {
            toast(getString(R.string.icon_error), "请选择入学时间");
            return;
        }
        // Takes the start year from the shown start time: "2015年9月" splits into "2015" and "9月",
        // giving 2015. A blank year part leaves the default 2000.
        String[] split = startTimeText.split("年");
        int startTime = 2000;
        if (StringUtil.isNotBlank(split[0])) {
            startTime = Integer.valueOf(split[0]);
        }
        List<String> years = new ArrayList<>();
        List<List<String>> months = new ArrayList<>();
        // Builds eleven year slots. The start year itself becomes the placeholder "年" at index 0,
        // so the choosable end years run from startTime + 1 to startTime + 10, e.g. 2016年 to 2025年
        // for 2015. Each year again gets the placeholder plus 12 months.
        for (int i = startTime; i < startTime + 11; i++) {
            if (i == startTime) {
                years.add("年");
            } else {
                years.add(i + "年");
            }
            List<String> month = new ArrayList<>();
            for (int j = 0; j < 13; j++) {
                if (j == 0) {
                    month.add("月");
                } else {
                    month.add(j + "月");
                }
            }
            months.add(month);
        }

        OptionsPickerView pvTime = new OptionsPickerView.Builder(this, (yearIndex, monthIndex, date2, v) -> {
            onEndTimeSelected(years, months, yearIndex, monthIndex, date2, v);
        }).setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("结束时间")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))//确定按钮文字颜色
                .setContentTextSize(15)//滚轮文字大小
                .setCyclic(true, true, true)//循环与否
                .build();
        pvTime.setPicker(years, months);//二级选择器

        //初始化选择
        int[] position = selectedPositions.get(3);
        if (position != null) {
            pvTime.setSelectOptions(position[0], position[1]);
        }
        pvTime.show();
    }

    private void onEndTimeSelected(List<String> years, List<List<String>> months, int yearIndex, int monthIndex, int date2, View v) {
        // As with the start picker, placeholder index 0 on either wheel is rejected.
        if (yearIndex == 0 || monthIndex == 0) {
            toast(getString(R.string.icon_error), "请选择有效的日期");
            return;
        }
        selectedPositions.put(3, new int[]{yearIndex, monthIndex});
        ((FontTextView) findViewById(R.id.time_out))
                .setText(years.get(yearIndex) + months.get(yearIndex).get(monthIndex));
        // Stored next to start_time for the day count in postEducation.
        formParams.put("end_time", years.get(yearIndex) + months.get(yearIndex).get(monthIndex));
    }

    public void onDestroy() {
        super.onDestroy();
        // Moves the registration helper back a step whenever this screen is destroyed, but not when
        // a configuration change recreates it at its step.
        if (!isChangingConfigurations()) {
            RegisterHelper.getHelper().back();
        }
    }

    @Override
    public int setBaseView() {
        // This layout supplies every view id that the checks, pickers and click handler look up.
        return R.layout.activity_register_step_two;
    }

}
