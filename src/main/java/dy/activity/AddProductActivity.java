/*
 * Shows a form for a titled link with a picture, prefilled when opened with a serialized "link"
 * extra. Prefilling downloads the logo with Glide and saves it to a local file; picking a gallery
 * image also saves to that file. On confirm, an RxJava chain checks the title, the URL and the
 * picture in turn, then submits through Api. The shared fields photoPath and linkId carry state
 * from prefilling or picking into the submit chain.
 */
package dy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontEditText;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.StringUtil;

import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;
import dy.bean.LinksBean;
import dy.util.JobUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * description：添加产品界面
 */
public class AddProductActivity extends MyBaseActivity<LinksBean> {
    /**
     * Local path of the saved picture, null until one is saved. It is written by the Glide
     * callback and handlePickResult and read by checkUrl and submitLink.
     */
    private String photoPath;
    /**
     * Set only when the screen is prefilled; otherwise it stays null and is sent as null on
     * submit.
     */
    private String linkId;

    @Override
    protected void showData(LinksBean result) {
        if (result == null) {
            return;
        }
        String img = result.logo;
        String describe = result.title;
        String link = result.url;
        linkId = result.link_id;
        if (StringUtil.isNotBlank(img)) {
            // Glide loads asynchronously, so photoPath is set only once onResourceReady runs.
            // Confirming before then fails the picture check in submitLink.
            Glide.with(this).load(img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ((ImageView) findViewById(com.peldavik.base.R.id.image)).setImageBitmap(resource);
                    findViewById(com.peldavik.base.R.id.image).setVisibility(View.VISIBLE);
                    // Both the downloaded logo and a picked image are saved under the same name,
                    // "photo.jpg".
                    photoPath = JobUtils.saveMyBitmap(resource, "photo.jpg");
                    ((FontTextView) findViewById(R.id.pic)).setText("已上传");
                }
            });
        }
        ((FontEditText) findViewById(R.id.describe)).setText(describe);
        ((FontEditText) findViewById(R.id.et_url)).setText(link);

    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // Prefilling happens only when the bundle exists and holds the "link" extra; otherwise the
        // form starts empty.
        if (bundle != null && bundle.getSerializable("link") != null) {
            showData((LinksBean) bundle.getSerializable("link"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm:
                loadData();
                break;
            case R.id.rl_pic:
                // setAction replaces ACTION_GET_CONTENT, so the intent sent is ACTION_PICK for any
                // image type. Request code 1 is the one onActivityResult handles.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setAction(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous picture and photoPath unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                handlePickResult(data);
                break;
        }
    }

    private void handlePickResult(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            ((ImageView) findViewById(com.peldavik.base.R.id.image)).setImageURI(uri);
            ((ImageView) findViewById(com.peldavik.base.R.id.image)).setVisibility(View.VISIBLE);
            ((FontTextView) findViewById(R.id.pic)).setText("已上传");
            // The preview is set straight from the URI, while the upload copy is decoded and saved
            // separately.
            Bitmap newBitmap = JobUtils.decodeUriAsBitmap(this, uri);
            photoPath = JobUtils.saveMyBitmap(newBitmap, "photo.jpg");
        }
    }

    @Override
    protected Observable<JobResponse<LinksBean>> doRequest() {
        return null;
    }

    private void loadData() {
        final String title = ((FontEditText) findViewById(R.id.describe)).getText().toString();
        final String url = ((FontEditText) findViewById(R.id.et_url)).getText().toString();
        // Each step passes the next value along: checkTitle emits the URL, checkUrl emits the
        // photo path, and submitLink makes the request. The first error skips the rest and goes to
        // NetErrorAction, which calls showError. For example, a blank title raises "请填写标题" and no
        // request is made.
        addDisposable(Observable.just(title)
                .flatMap(s -> checkTitle(url, s))
                .flatMap(s -> checkUrl(s))
                .flatMap(s -> submitLink(title, url, s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> convertResponse(response), new NetErrorAction(this::showError)));
    }

    private static ObservableSource<String> checkTitle(String url, String title) {
        if (StringUtil.isBlank(title)) {
            return Observable.error(new Throwable("请填写标题"));
        }
        return Observable.just(url);
    }

    private ObservableSource<String> checkUrl(String url) {
        if (StringUtil.isBlank(url)) {
            return Observable.error(new Throwable("请填写网址"));
        }
        // Observable.just refuses null: with no picture yet it passes "" so submitLink can refuse it
        return Observable.just(photoPath == null ? "" : photoPath);
    }

    /**
     * The photo argument is not read; the field is checked instead, so the "" emitted by checkUrl
     * is rejected here.
     */
    private ObservableSource<? extends JobResponse> submitLink(String title, String url, String photo) {
        if (StringUtil.isBlank(photoPath)) {
            return Observable.error(new Throwable("请上传图片"));
        }
        return Api.getInstance().setCompanyLinkInfo(title, url, photoPath, linkId);
    }

    private void convertResponse(JobResponse response) {
        // Only success == 1 closes the screen; any other value shows the response's error text.
        if (response.getSuccess() == 1) {
            finish();
        } else {
            showError(new HttpError(response.getError()));
        }
    }

    @Override
    protected int setBaseView() {
        return R.layout.activity_add_product;
    }
}
