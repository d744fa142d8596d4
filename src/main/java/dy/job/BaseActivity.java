/*
 * Base screen for the app's activities. onCreate sets up the disk cache, then asks the subclass
 * for its layout, styles the status bar and finally calls the subclass's init, so init can look up
 * views that loadViewLayout has set. Helpers start other activities by class or by intent action,
 * with an optional extras bundle and an optional request code for a result. RxJava subscriptions
 * added through addDisposable share one lazily created CompositeDisposable that is disposed in
 * onDestroy, and onResume and onPause report to two analytics services.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import dy.util.ACache;
import dy.util.StatusBarUtils;
import dy.view.MyDialog;
import dy.view.MyDialogV2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;

/**
 * All activity should implement this base activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    public ImageLoader imageLoader = ImageLoader.getInstance();// 图片下载
    public MyDialog myDialog;// 自定义dialog
    public ACache mCache;// 自定义缓存类
    /**
     * Insertion-ordered request parameters that subclasses fill before posting; the same map is
     * reused across requests, so keys from earlier calls stay unless overwritten.
     */
    public LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    protected MyDialogV2 myDialogV2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache is obtained before the subclass hooks run, so loadViewLayout and init may
        // already use mCache.
        mCache = ACache.get(this);
        // Order matters: the content view must be set before init, because subclasses call
        // findViewById there and would get null without it.
        loadViewLayout();
        iniStatusBar();
        init();
    }

    /**
     * 设置头部背景颜色
     */
    public void iniStatusBar() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.top_bg));
    }

    /**
     * Load view layout.
     */
    public abstract void loadViewLayout();

    /**
     * Initialize the view after loadViewLayout().
     */
    public abstract void init();

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Starts cls for a result under the given request code; a null bundle just sends no extras.
     */
    public void openActivity(Class<?> cls, Bundle bundle, int code) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, code);
    }

    protected void openActivity(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivity(String action) {
        openActivity(action, null);
    }

    /**
     * The target is resolved by intent action rather than by class, so any activity matching the
     * action may handle it.
     */
    protected void openActivity(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private CompositeDisposable compositeDisposable;

    /**
     * Created on first use, so an activity that never subscribes allocates nothing.
     */
    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    public void addDisposable(Disposable disposable) {
        getCompositeDisposable().add(disposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the resume reports below so both analytics services see when the page is
        // left.
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription added through addDisposable so their callbacks stop with the
        // screen; in RxJava a disposable added to a disposed composite is disposed at once.
        getCompositeDisposable().dispose();
    }


}
