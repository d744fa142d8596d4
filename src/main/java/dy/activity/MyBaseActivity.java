/*
 * Fixes the setup order and a one-shot data load for subclass activities. On init it runs
 * initView, initListener, initData and then loadData. loadData subscribes to the subclass's
 * doRequest on the main thread, unwraps the JobResponse list into mData through convertResponse,
 * and passes it to showData. Each subscription goes into one lazily created CompositeDisposable
 * that onDestroy disposes, and each instance is registered with TaskManager on create and removed
 * on destroy.
 */
package dy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.navigation.NavigationListener;
import com.peldavik.base.ui.view.navigation.NavigationView;

import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;
import dy.job.BaseActivity;
import dy.util.StatusBarUtils;
import dy.util.TaskManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity 基类
 */
public abstract class MyBaseActivity<T> extends BaseActivity implements View.OnClickListener, NavigationListener {
    protected NavigationView navigationView;
    protected T mData;
    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskManager.getInstance().addActivity(this);
    }

    @Override
    public void init() {
        // Views are looked up first so listeners and data have something to bind to; the request
        // starts last.
        initView();
        initListener();
        initData();
        loadData();
    }

    @Override
    public void loadViewLayout() {
        setContentView(setBaseView());
    }

    /**
     * 设置基础布局
     */
    protected abstract int setBaseView();

    @Override
    public CompositeDisposable getCompositeDisposable() {
        // Created on first use. After onDestroy disposes it, the same disposed container stays,
        // and RxJava disposes anything added to it at once.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        getCompositeDisposable().add(disposable);
    }

    protected void initView() {
        navigationView = (NavigationView) findViewById(R.id.navigation);
        if (navigationView != null) {
            navigationView.setOnNavigationListener(this);
        }
        initStausBar();
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public void initStausBar() {
        initStatusBar(navigationView != null ? navigationView.getmBackgroundColor() : 0);
    }

    public void initStatusBar(int statusBarColor) {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        // 0 keeps the default colour. -1 is opaque white (0xFFFFFFFF), so the status bar icons are
        // switched to dark to stay visible before the colour is applied.
        if (statusBarColor != 0) {
            if (statusBarColor == -1) { // 白色
                StatusBarUtils.setStatusBarDarkTheme(this, true);
            }
            StatusBarUtils.setStatusBarColor(this, statusBarColor);
        }
    }


    @Override
    public void onClick(View v) {
    }

    private void loadData() {
        try {
            // Stream errors reach showError through NetErrorAction. An exception thrown while
            // building the chain, such as from a null doRequest result, is caught and dropped
            // here.
            addDisposable(doRequest().observeOn(AndroidSchedulers.mainThread()).map(this::convertResponse).subscribe(this::showData, new NetErrorAction(this::showError)));
        } catch (Exception e) {

        }
    }

    protected abstract Observable<JobResponse<T>> doRequest();

    private T convertResponse(JobResponse response) {
        // A success value other than 1 shows the server message, but the list is still stored and
        // returned, so showData runs as well.
        if (response.getSuccess() != 1) {
            HttpError error = new HttpError();
            error.setCode(String.valueOf(response.getSuccess()));
            error.setMessage(response.getError());
            showError(error);
        }
        this.mData = (T) response.getList();
        return (T) response.getList();
    }

    protected abstract void showData(T data);


    protected void showError(HttpError error) {
        toast(getString(R.string.icon_error), error.getMessage());
    }

    protected void toast(String iconCode, String text) {
        ToastUtil.showToast(this, iconCode, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightSecondClick() {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    public void hideSoftWindow(View selfEditText) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing for a null view or when the input method is not active.
        if (selfEditText != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(selfEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so their callbacks don't reach a destroyed activity.
        getCompositeDisposable().dispose();
        TaskManager.getInstance().finshActivity(this);
    }
}
