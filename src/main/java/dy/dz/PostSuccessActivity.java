/*
 * Shows the screen after a job is posted: it reads the job's title, share text, image, link, id
 * and two counts from the launching intent, fills in the count views, and offers done, back,
 * continue-posting and share actions. Sharing opens a dialog for WeChat moments, WeChat friends,
 * QQ zone and QQ friends through ShareSDK, with this activity as the PlatformActionListener. A
 * completed share, and the first resume after a WeChat share has started, each post an addWeight
 * request with type 7 and the AES-encrypted job id; the result goes to addWeightHandler. A
 * gift-coupon request starts from init and shows a HomeCouponView when it returns company coupons.
 */
package dy.dz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hyphenate.easeui.model.MessageEvent;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;

import dy.api.Api;
import dy.bean.CompanyCoupon;
import dy.bean.Coupon;
import dy.bean.JavaBaseBean;
import dy.bean.JobResponse;
import dy.bean.ShareList;
import dy.bean.applyResume.AddweightResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.AESUtilNew;
import dy.util.MentionUtil;
import dy.view.dialog.HomeCouponView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//发布成功
public class PostSuccessActivity extends BaseActivity implements PlatformActionListener {

    private TextView titleView;
    private ImageView backView;
    private TextView rightView;
    /**
     * All filled from intent extras in init; a missing extra stays null, and weight and bill are
     * only shown when non-empty.
     */
    private String imgUrl, url, title, jobId,content,weight,bill;
    private TextView exigencyCountView,rankingCountView;

    /**
     * Stored from the from extra, though the done and back handlers read that extra from the
     * intent again.
     */
    private String from;
    /**
     * "1" is set only after a WeChat share (moments or friends) is started; QQ shares leave it
     * unchanged. The onResume that posts addWeight sets it back to "0", so one share posts once.
     */
    private String sharedFlag = "0";
    /**
     * Replaced on each showShareDialog call; the share listeners dismiss whichever instance is
     * current when they run.
     */
    private Dialog shareDialog;
    /**
     * Passed on to PositionDetailsActivity by the done action.
     */
    private String PositionTitle;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }
    @Override
    public void init() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        imgUrl = getIntent().getStringExtra("imgUrl");
        url = getIntent().getStringExtra("url");
        jobId = getIntent().getStringExtra("jobId");
        weight = getIntent().getStringExtra("weight");
        bill = getIntent().getStringExtra("bill");
        from = getIntent().getStringExtra("from");
        PositionTitle = getIntent().getStringExtra("PositionTitle");

        titleView=(TextView)findViewById(R.id.tvTop);
        titleView.setText("发布成功");
        rightView=(TextView)findViewById(R.id.tvRight);
        rightView.setText("完成");
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 完成
                if(TextUtils.equals(getIntent().getStringExtra("from"),"login")){
                    Intent intent = new Intent(PostSuccessActivity.this, DzMainActivity.class);
                    startActivity(intent);
                    finish();
                } else{
                    finish();
                }

                // Runs in both branches, after finish() and after any DzMainActivity start, so the
                // details screen for the new job opens on top.
                Intent intent = new Intent(PostSuccessActivity.this, PositionDetailsActivity.class);
                intent.putExtra("jobId", jobId);
                intent.putExtra("PositionTitle", PositionTitle);
                startActivity(intent);

                // Subscribers on the default EventBus receive resultStatus PostSuccessActivity;
                // the back action posts the same event but opens no details screen.
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.resultStatus="PostSuccessActivity";
                EventBus.getDefault().post(messageEvent);
            }
        });
        backView = (ImageView)findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(TextUtils.equals(getIntent().getStringExtra("from"),"login")){
                    Intent intent = new Intent(PostSuccessActivity.this, DzMainActivity.class);
                    startActivity(intent);
                    finish();
                } else{
                    finish();
                }
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.resultStatus="PostSuccessActivity";
                EventBus.getDefault().post(messageEvent);
            }
        });

        exigencyCountView = (TextView) findViewById(R.id.tvExigencyCount);
        rankingCountView = (TextView) findViewById(R.id.tvRankingCount);

        // An empty or missing count leaves the layout's own text in place.
        if(!TextUtils.isEmpty(weight)){
            exigencyCountView.setText(weight);
        }
        if(!TextUtils.isEmpty(bill)){
            rankingCountView.setText(bill);
        }
        findViewById(R.id.btnImmediately).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 立即推广-分享
                ShareList shareList = new ShareList();
                shareList.title = title;
                shareList.url = url;
                shareList.content_text = content;
                shareList.imgUrl = imgUrl;
                // content joins title and link with spaces: title Cook and url u give "Cook u ".
                // Only the QQ friends share uses it.
                shareList.content = title + " " + url + " ";
                showShareDialog(shareList);
            }
        });
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen is not finished, so leaving the position picker returns here.
                Intent intent = new Intent(PostSuccessActivity.this, DzSelectPositionActivity.class);
                startActivity(intent);
            }
        });

        // Requested at the end of init, after all views are bound.
        loadGiftCoupon();

    }

    private void loadGiftCoupon() {

        // observeOn delivers the result on the main thread, which showCompanyCoupons needs because
        // it creates and shows a view.
        Api.getInstance()
                .giftCoupon()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCompanyCoupons, PostSuccessActivity::onGiftCouponError);
    }

    /**
     * Errors are dropped, so the screen works the same with no coupon shown.
     */
    private static void onGiftCouponError(Throwable throwable) {
    }

    private void showCompanyCoupons(JobResponse<Coupon> couponResponse) {
        // The popup appears only when success is 1 and company_coupon is non-null and non-empty;
        // getList() must be non-null whenever success is 1.
        if (couponResponse.getSuccess() != 1) return;
        List<CompanyCoupon> companyCoupons = couponResponse.getList().company_coupon;
        if (companyCoupons == null || companyCoupons.isEmpty()) return;
        HomeCouponView couponView = new HomeCouponView(this, null);
        couponView.setCompanyCoupons(companyCoupons);
        couponView.show();

    }

    private void showShareDialog(ShareList shareList) {

        // Inflated with a null parent; the layout params passed to setContentView then set full
        // width and wrap-content height.
        View view = getLayoutInflater().inflate(R.layout.share_choose_dialog, null);
        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyleSharePhoto);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // These attributes are only edited here; they take effect when
        // onWindowAttributesChanged(wl) runs below, after all four listeners are set.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        view.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 朋友圈

                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle(shareList.title);
                        shareParams.setText(shareList.content_text);
                        shareParams.setUrl(shareList.url);
                        // For WeChat the image is optional: an empty imgUrl is left out and the
                        // page is shared by its url.
                        if(!TextUtils.isEmpty(shareList.imgUrl)){
                            shareParams.setImageUrl(shareList.imgUrl);
                        }
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        Platform wechatmoments= ShareSDK.getPlatform(PostSuccessActivity.this, WechatMoments.NAME);
                        // When isClientValid is false, only a toast is shown and the dialog stays
                        // open for another choice.
                        if (wechatmoments.isClientValid()) {
                            wechatmoments.setPlatformActionListener(PostSuccessActivity.this);
                            wechatmoments.share(shareParams);
                            // The flag is set as soon as share() is called, before any outcome is
                            // known. The onResume that follows the return from WeChat posts
                            // addWeight once.
                            sharedFlag = "1";
                            shareDialog.dismiss();

                        }else {
                            Toast.makeText(PostSuccessActivity.this, "您未安装微信",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                });
        view.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 微信好友
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle(shareList.title);
                        shareParams.setText(shareList.content_text);
                        shareParams.setUrl(shareList.url);
                        if(!TextUtils.isEmpty(shareList.imgUrl)){
                            shareParams.setImageUrl(shareList.imgUrl);
                        }
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        Platform wechatfriend= ShareSDK.getPlatform(PostSuccessActivity.this, Wechat.NAME);
                        if (wechatfriend.isClientValid()) {
                            wechatfriend.setPlatformActionListener(PostSuccessActivity.this);
                            wechatfriend.share(shareParams);
                            // As with moments, the flag is set right after share(), so the next
                            // onResume posts addWeight.
                            sharedFlag = "1";
                            shareDialog.dismiss();
                        }else {
                            Toast.makeText(PostSuccessActivity.this, "您未安装微信",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                });

        view.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // QQ空间

                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle(shareList.title);
                        shareParams.setText(shareList.content_text);
                        shareParams.setUrl(shareList.url);
                        // QQ targets also get titleUrl and a fixed comment, and the image url is
                        // set even when empty.
                        shareParams.setTitleUrl(shareList.url);
                        shareParams.setComment("推荐");
                        shareParams.setImageUrl(shareList.imgUrl);
                        Platform qzone =ShareSDK.getPlatform(PostSuccessActivity.this,QZone.NAME);
                        // sharedFlag is not set for QQ, so a QQ zone share adds weight only
                        // through onComplete.
                        if(qzone.isClientValid()){
                            qzone.setPlatformActionListener(PostSuccessActivity.this);
                            qzone.share(shareParams);
                            shareDialog.dismiss();
                        }else {
                            Toast.makeText(PostSuccessActivity.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
        view.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // QQ好友

                        Platform.ShareParams qqParams = new Platform.ShareParams();
                        qqParams.setComment("推荐");
                        qqParams.setTitle(shareList.title);
                        qqParams.setText(shareList.content_text);
                        qqParams.setUrl(shareList.url);
                        qqParams.setTitleUrl(shareList.url);
                        // This second setText replaces content_text, so QQ friends receive the
                        // combined title-and-link text.
                        qqParams.setText(shareList.content);
                        qqParams.setImageUrl(shareList.imgUrl);
                        Platform qqplat=ShareSDK.getPlatform(PostSuccessActivity.this, QQ.NAME);
                        if(qqplat.isClientValid()){
                            qqplat.setPlatformActionListener(PostSuccessActivity.this);
                            qqplat.share(qqParams);
                            shareDialog.dismiss();
                        }else {
                            Toast.makeText(PostSuccessActivity.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

        // 设置显示位置，点击外围解散
        shareDialog.onWindowAttributesChanged(wl);
        // Touching outside closes the dialog without starting any share.
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

    }
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_post_success);
    }

    /**
     * A cancelled share posts nothing here; for WeChat, sharedFlag is already "1", so onResume
     * still posts addWeight.
     */
    @Override
    public void onCancel(Platform platform, int action) {
    }

    /**
     * Only failures are shown: a code other than 1 shows the server's msg, and success is silent.
     */
    private Handler addWeightHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JavaBaseBean deliverResumeBean = (JavaBaseBean) msg.obj;
            if(deliverResumeBean.code!=1){
                MentionUtil.showToast(PostSuccessActivity.this, deliverResumeBean.msg);
            }
        }
    };

    /**
     * Called for a completed share on any platform the listener was set on, QQ included. A
     * completed WeChat share can therefore post addWeight both here and once in onResume.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        HttpLog.e("onComplete onComplete");
        // type 7 and the encrypted job id go into the shared map; if encryption throws, the trace
        // is printed and the request is still sent with whatever job_id the map already held, or
        // none.
        map.put("type","7");
        try {
            map.put("job_id", AESUtilNew.encrypt(jobId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonController.getInstance().postCompanyIdWithAk("https://java.jobs.example/jp/app/v1/job/addWeight", map, this, addWeightHandler, AddweightResp.class);
    }

    /**
     * A failed share posts nothing here; as with onCancel, a started WeChat share still posts once
     * on resume.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume, since the flag starts at "0". Runs on the first resume after
        // a WeChat share has been started, and clears the flag.
        if ("1".equals(sharedFlag)) {
            //分享微信增加权重
            map.put("type","7");
            try {
                // Same payload as onComplete: an encryption failure only prints the trace, and the
                // request is still sent.
                map.put("job_id", AESUtilNew.encrypt(jobId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonController.getInstance().postCompanyIdWithAk("https://java.jobs.example/jp/app/v1/job/addWeight", map, this, addWeightHandler, AddweightResp.class);
            sharedFlag = "0";
        }
    }
}
