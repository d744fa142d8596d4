/*
 * Runs the job urgency screen. The job detail request on start fills jobDetailResp, whose two
 * daily flags decide whether the direct row and the share row may still add weight. The direct row
 * posts addWeight at once. The share row opens a share sheet, and addWeight is posted only when
 * the platform reports completion through onComplete. Both success paths reload the detail so the
 * labels can switch to the used text. Every request reuses the inherited map, so keys set by one
 * step stay for the next.
 */
package dy.dz;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.zenroro.xiaomei.R;

import dy.activity.PayDetailActivity;
import dy.bean.applyResume.AddweightResp;
import dy.bean.merchantlist.JobDetailResp;
import dy.bean.merchantlist.Share;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.AESUtilNew;
import dy.util.MentionUtil;

import java.util.HashMap;

public class UrgentActivity extends BaseActivity implements PlatformActionListener{
    private TextView titleView;
    private ImageView backIcon;
    private TextView shareText;
    private TextView handleText;
    /**
     * Read from the intent extra "jobId". It is sent plain to the detail request, encrypted to
     * addWeight and passed on to PayDetailActivity.
     */
    private String jobId;
    /**
     * Null until a detail reply with code 1 and a jobDetail arrives; both urgency rows return
     * early while it is null.
     */
    private JobDetailResp jobDetailResp;
    /**
     * Rebuilt on every share tap; onComplete and shareWeightHandler cancel the latest one.
     */
    private Dialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the job detail on start. Its flags decide what both rows show and do when
        // tapped; until a usable reply has come, taps on them do nothing.
        loadJobDetail();
    }

    /**
     * A flag of 1 means that kind of urgency is already used today. Labels are only ever set to
     * the used text, never reset. Nothing changes unless code is 1 and jobDetail is non-null;
     * only such a reply is kept for the two rows.
     */
    private Handler jobDetailHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(android.os.Message msg) {
            JobDetailResp resp = (JobDetailResp) msg.obj;
            if (resp.code == 1) {
                if (resp.data.jobDetail != null) {
                    // Keeping it unlocks the two rows. A later reply that fails the checks leaves
                    // the previous one in place.
                    jobDetailResp = resp;
                    // t2 drives the share row and its label, and t1 drives the direct row and its
                    // label.
                    if (jobDetailResp.data.jobDetail.is_canWeight_t2 == 1) {
                        shareText.setText("今日已加急");
                    }
                    if (jobDetailResp.data.jobDetail.is_canWeight_t1 == 1) {
                        handleText.setText("今日已加急");
                    }
                }
            }
        }


    };

    // handles the add-weight result after a completed share
    private Handler shareWeightHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            AddweightResp resp = (AddweightResp) msg.obj;
            // On success the sheet is cancelled again and the detail reloaded; any failure shows
            // the server's msg.
            if (resp.code == 1 && resp.data != null) {
                MentionUtil.showToast(UrgentActivity.this,"加急成功");
                shareDialog.cancel();
                loadJobDetail();
            }else {
                MentionUtil.showToast(UrgentActivity.this,resp.msg);
            }
        }
    };

    @Override
    public void init() {
        jobId = getIntent().getStringExtra("jobId");
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("职位加急");
        backIcon = (ImageView) findViewById(R.id.ivBack);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareText = (TextView) findViewById(R.id.tv_share);
        handleText = (TextView) findViewById(R.id.tv_handle);
        findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a usable detail reply has arrived, since it decides whether
                // sharing is still allowed today.
                if (jobDetailResp == null) {
                    return;
                }
                if (jobDetailResp.data.jobDetail.is_canWeight_t2 == 1) {
                    MentionUtil.showToast(UrgentActivity.this, "今日已加急");
                } else {
                    // type 2 stays in map until another row overwrites it. onComplete relies on it
                    // when it posts addWeight after the share.
                    map.put("type", "2");
                    showShareDialog(jobDetailResp.data.share);
                }
            }
        });
        findViewById(R.id.rl_handle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobDetailResp == null) {
                    return;
                }
                if (jobDetailResp.data.jobDetail.is_canWeight_t1 == 1) {
                    MentionUtil.showToast(UrgentActivity.this, "今日已加急");
                } else {
                    // Sends type 1 with the encrypted job id. If encryption throws, job_id keeps
                    // whatever value map already held.
                    map.put("type", "1");
                    try {
                        map.put("job_id", AESUtilNew.encrypt(jobId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply goes to addWeightHandler, not shareWeightHandler, so the share
                    // sheet is not touched.
                    CommonController.getInstance().postCompanyIdWithAk("http://jp.recruit.example/jp/app/v1/job/addWeight",
                            map, UrgentActivity.this,
                            addWeightHandler, AddweightResp.class);
                }
            }
        });
        findViewById(R.id.rl_luckyMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens whether or not the detail reply has arrived.
                Intent intent = new Intent(UrgentActivity.this, PayDetailActivity.class);
                intent.putExtra("jobId",jobId);
                startActivity(intent);
            }
        });
    }

    private void loadJobDetail() {
        // job_id is added only when jobId is non-empty. Otherwise any job_id left in map by an
        // earlier step is sent, along with any type left there.
        if (!TextUtils.isEmpty(jobId))
            map.put("job_id", jobId);
        CommonController.getInstance().postCompanyIdWithAk("http://jp.recruit.example/jp/app/v1/job/publishJobDetail", map,
                UrgentActivity.this,
                jobDetailHandler, JobDetailResp.class);
    }

    private Handler addWeightHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            AddweightResp resp = (AddweightResp) msg.obj;
            if (resp.code == 1 && resp.data != null) {
                MentionUtil.showToast(UrgentActivity.this,"加急成功");
                // Reloading replaces jobDetailResp, so the labels and both row checks follow the
                // flags in the new reply.
                loadJobDetail();//重新加载数据 显示提示语
            }else {
                MentionUtil.showToast(UrgentActivity.this,resp.msg);
            }
        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_urgent);
    }

    private void showShareDialog(final Share share) {
        // Inflated without a parent; the dialog's layout params below size it to full width and
        // content height.
        View shareView = getLayoutInflater().inflate(R.layout.share_choose_dialog, null);
        shareDialog= new Dialog(this,
                R.style.transparentFrameWindowStyleSharePhoto);
        shareDialog.setContentView(shareView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y is set to the full display height to push the window to the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        shareView.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(share.title);
                sp.setText(share.content);
                sp.setUrl(share.url);
                // Both WeChat options send a web page card and add an image only when imgUrl is
                // non-empty.
                if (!TextUtils.isEmpty(share.imgUrl)) {
                    sp.setImageUrl(share.imgUrl);
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(UrgentActivity.this, WechatMoments.NAME);
                if (weChat.isClientValid()) {
                    // The activity receives the share result; only onComplete acts on it.
                    weChat.setPlatformActionListener(UrgentActivity.this);
                    weChat.share(sp);
                } else {
                    Toast.makeText(UrgentActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareView.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(share.title);
                sp.setText(share.content);
                sp.setUrl(share.url);
                if (!TextUtils.isEmpty(share.imgUrl)) {
                    sp.setImageUrl(share.imgUrl);
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(UrgentActivity.this, Wechat.NAME);
                if (weChat.isClientValid()) {
                    weChat.setPlatformActionListener(UrgentActivity.this);
                    weChat.share(sp);
                } else {
                    Toast.makeText(UrgentActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareView.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(share.title);
                sp.setText(share.content);
                sp.setUrl(share.url);
                // The two QQ options also set a title link and a comment, and pass imgUrl even
                // when it is empty.
                sp.setTitleUrl(share.url);
                sp.setComment("推荐");
                sp.setImageUrl(share.imgUrl);

                // This variable holds the QZone platform, while the next option's variable holds
                // QQ; each call goes by the NAME passed.
                Platform qq = ShareSDK.getPlatform(UrgentActivity.this, QZone.NAME);
                if (qq.isClientValid()) {
                    qq.setPlatformActionListener(UrgentActivity.this);
                    qq.share(sp);
                } else {
                    Toast.makeText(UrgentActivity.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        shareView.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setComment("推荐");
                sp.setTitle(share.title);
                sp.setText(share.content);
                sp.setUrl(share.url);
                sp.setTitleUrl(share.url);
                sp.setText(share.content);
                sp.setImageUrl(share.imgUrl);
                Platform qqzone = ShareSDK.getPlatform(UrgentActivity.this,
                        QQ.NAME);
                if (qqzone.isClientValid()) {
                    qqzone.setPlatformActionListener(UrgentActivity.this); // 设置分享事件监听器
                    qqzone.share(sp);
                } else {
                    Toast.makeText(UrgentActivity.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Applies the edited attributes before showing; tapping outside closes the sheet.
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Closes the sheet, then posts addWeight with the encrypted id and the type left in map,
        // which is 2 when the share row was the last tapped; the reply goes to shareWeightHandler.
        shareDialog.cancel();
        try {
            map.put("job_id", AESUtilNew.encrypt(jobId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonController.getInstance().postCompanyIdWithAk("http://jp.recruit.example/jp/app/v1/job/addWeight",
                map, UrgentActivity.this,
                shareWeightHandler, AddweightResp.class);
    }

    /**
     * Share errors and cancellations post nothing and leave the sheet open.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
