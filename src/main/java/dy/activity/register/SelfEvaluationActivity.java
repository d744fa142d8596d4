/*
 * The self-evaluation registration step. The user's text is checked to be non-blank, stored in
 * params under "self_evaluate", and posted with Api.registerByStep using the "self_evaluate" step.
 * On success it records the "hasResume" preference, calls TaskManager.finshAllActivity and opens
 * MainActivity. A blank entry, a network error or a server reply whose success is not 1 all go to
 * showError. The step counter is shared through RegisterHelper: initView reads the current step,
 * and onDestroy calls back unless the screen is only being recreated.
 */
package dy.activity.register;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.font.FontEditText;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.StringUtil;

import dy.activity.MyBaseActivity;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;
import dy.job.MainActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.TaskManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SelfEvaluationActivity extends MyBaseActivity {
    /**
     * Called only from convertResponse after a success value of 1. It first hides the loading
     * toast that loadData showed.
     */
    public void showData(Object data) {
        ToastUtil.hideToast();
        SharedPreferenceUtil.putInfoBoolean(this, "hasResume", true);
        TaskManager.getInstance().finshAllActivity();
        openActivity(MainActivity.class);
    }

    public Observable<JobResponse> doRequest() {
        return null;
    }

    public int setBaseView() {
        return R.layout.activity_self_evaluation;
    }

    private FontEditText editText;

    /**
     * The same map is reused across taps, so each new submit overwrites "self_evaluate".
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public void initView() {
        super.initView();
        editText = (FontEditText) findViewById(R.id.edit);
        // Builds the step label with RegisterHelper's current step in red over a total of 5.
        Spanned step = Html.fromHtml("(<font color='red' size='20'>" + RegisterHelper.getHelper().getCurrentStep() + "</font>/5)");
        ((FontTextView) findViewById(R.id.step)).setText(step);
    }

    @Override
    public void initListener() {
        super.initListener();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FontTextView countView = (FontTextView) findViewById(R.id.count);
                countView.setText(getResources().getString(R.string._0_500, s.length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.complete) {
            loadData();
        }
    }

    /**
     * The outer chain runs on the calling thread. checkEvaluation either errors, which skips map
     * and goes to NetErrorAction and showError, or emits params. map then starts the request and
     * returns its Disposable, which the outer subscriber passes to addDisposable.
     */
    private void loadData() {
        ToastUtil.showToastLoading(this, "加载中");
        Observable.just(editText.getText().toString())
                .flatMap(s -> checkEvaluation(s))
                .map(map -> sendRequest(map))
                .subscribe(this::addDisposable, new NetErrorAction(e -> showError(e)));
    }

    private ObservableSource<Map<String, String>> checkEvaluation(String evaluation) {
        if (StringUtil.isBlank(evaluation)) {
            // The Throwable's message is the text the user sees through showError.
            return Observable.error(new Throwable("请填写自我评价"));
        }
        params.put("self_evaluate", evaluation);
        return Observable.just(params);
    }

    private Disposable sendRequest(Map params) {
        // Only the request's results are moved to the main thread, so convertResponse and showData
        // can touch views.
        return Api.getInstance().registerByStep("self_evaluate", params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> convertResponse(response),
                        new NetErrorAction(e -> showError(e))
                );
    }

    private void convertResponse(JobResponse response) {
        // A success value of 1 means accepted. Any other value wraps the server's error in an
        // HttpError for showError.
        if (response.getSuccess() == 1) {
            showData(response);
        } else {
            showError(new HttpError(response.getError()));
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before the base teardown, while the view is still attached.
        hideSoftWindow(editText);
        super.onDestroy();
        // Runs on every destroy, whether the user backs out or the success path finishes all
        // activities, but not when a configuration change recreates the screen at its step.
        if (!isChangingConfigurations()) {
            RegisterHelper.getHelper().back();
        }
    }
}
