/*
 * Lets the user edit a self-evaluation text, prefilled from the "self" intent extra, with a length
 * counter refreshed after every edit. Tapping the complete button runs this class's own loadData.
 * It shows a loading toast, rejects blank text, puts the text into requestParams under
 * "self_evaluate" and sends it with registerByStep. A success value of 1 hides the toast and
 * closes the screen; other outcomes go to showError.
 */
package dy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.font.FontEditText;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.StringUtil;

import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class OldSelfEvaluationActivity extends MyBaseActivity {

    private FontEditText selfEditText;
    /**
     * Reused across taps; each submission overwrites the same "self_evaluate" entry.
     */
    private Map<String, String> requestParams = new HashMap<>();

    @Override
    protected int setBaseView() {
        return R.layout.activity_old_self_evaluation;
    }

    /**
     * Returning null leaves the base class without an initial request; all network work starts
     * from the complete button.
     */
    @Override
    protected Observable doRequest() {
        return null;
    }

    @Override
    protected void showData(Object data) {
        ToastUtil.hideToast();
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        selfEditText = (FontEditText) findViewById(R.id.edit);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        String self = bundle.getString("self");
        selfEditText.setText(self);
    }

    @Override
    protected void initListener() {
        super.initListener();
        selfEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FontTextView infoText = (FontTextView) findViewById(R.id.count);
                // Fills the count string resource with the current text length.
                infoText.setText(getResources().getString(R.string._0_500, editable.length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.complete) {
            loadData();
        }
    }

    private void loadData() {
        ToastUtil.showToastLoading(OldSelfEvaluationActivity.this, "加载中");
        // The outer chain only validates the text and builds the parameters. The inner
        // subscription returned by registerEvaluation is the one handed to addDisposable, so
        // onDestroy cancels the request.
        Observable.just(selfEditText.getText().toString())
                .flatMap(this::prepareRequest)
                .map(this::registerEvaluation)
                .subscribe(this::addDisposable, new NetErrorAction(this::showError));
    }

    private ObservableSource<Map<String, String>> prepareRequest(String self) {
        if(StringUtil.isBlank(self)) {
            // An error here ends the chain before any request is sent, and NetErrorAction routes
            // it to showError.
            return Observable.error(new Throwable("请填写自我介绍"));
        }
        requestParams.put("self_evaluate", self);
        return Observable.just(requestParams);
    }

    private Disposable registerEvaluation(Map<String, String> requestParams) {
        return Api.getInstance().registerByStep("self_evaluate", requestParams)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::convertResponse, new NetErrorAction(this::showError));
    }

    private void convertResponse(JobResponse response) {
        if(response.getSuccess() == 1) {
            showData(response);
        }else {
            showError(new HttpError(response.getError()));
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard for the edit field before the base class disposes requests and
        // unregisters the activity.
        hideSoftWindow(selfEditText);
        super.onDestroy();
    }
}
