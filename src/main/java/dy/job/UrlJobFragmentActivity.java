/*
 * Shows a job-activity page in a WebView and lets the user apply to it or share it. onCreate posts
 * the detail request, and jobHandler stores the reply in jobResp. It then either loads the apply
 * page with the bottom bar showing, or loads the success page with the bar and share icon hidden.
 * Links inside the page go through UrlWebViewClient: they can open the share sheet, return to
 * MainActivity, or pick a position. The submit button needs a login, a picked position and a
 * loaded jobResp before it posts the apply, and applyHandler handles the reply. The share sheet
 * sends jobResp or link data to one of four ShareSDK platforms, and this activity is the listener
 * for the result.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldavik.base.R;

import dy.bean.ShareList;
import dy.bean.UrlJobApplyResp;
import dy.bean.UrlJobResp;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class UrlJobFragmentActivity extends BaseActivity implements PlatformActionListener {
    private TextView titleView;
    private ImageView backButton;
    public WebView webView;
    private ProgressBar progressBar;
    private LinearLayout bottomLayout;
    private Button submitButton;
    private ImageView shareButton;
    private String title;
    private String position;
    /**
     * Reply to the detail request, set by jobHandler. The share and submit buttons treat null as
     * "not loaded yet" and fetch it again.
     */
    private UrlJobResp jobResp;
    private Dialog shareDialog;
    private String userId;
    private String resumeSaved;

    /**
     * Also stores every reply in jobResp, failed ones included, so later button taps see the
     * latest reply.
     */
    private Handler jobHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            jobResp = (UrlJobResp) msg.obj;
            if (jobResp != null && jobResp.success == 1) {
                // is_apply "1" means this user has already applied, so the success page is loaded
                // instead of the apply page.
                if (TextUtils.equals(jobResp.is_apply, "1")) {
                    submitButton.setText("已投递");
                    bottomLayout.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    loadJobUrl(jobResp.success_url, jobResp.is_apply);
                } else {
                    submitButton.setText("投递简历");
                    bottomLayout.setVisibility(View.VISIBLE);
                    loadJobUrl(jobResp.web_url, jobResp.is_apply);
                }
            } else {
                MentionUtil.showToast(UrlJobFragmentActivity.this, jobResp.error);
            }

        }
    };

    /**
     * Shown when the apply reply has success code 3. On OK, the saved flag "isResumeSaved" picks
     * the page to open: "0" opens InputPersonalInfoActivity, and any other value opens
     * InputPersonalInitActivity.
     */
    private void showResumeDialog() {
        // 问询用户是否完善或者更新简历
        TextView tv = new TextView(this);
        tv.setText("您的简历尚未完善，是否完善简历？");
        tv.setTextColor(getResources().getColor(R.color.black));
            myDialog = new MyDialog(this, "提示", "您的简历尚未完善，是否完善简历？",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeSaved = SharedPreferenceUtil.getInfoString(UrlJobFragmentActivity.this, "isResumeSaved");
                Log.i("TAG", "========================" + resumeSaved);
                if ("0".equals(resumeSaved)) {
                        openActivity(InputPersonalInfoActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("resumeid",jobResp.resume_id);
                    openActivity(InputPersonalInitActivity.class);
                }
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Handles the reply to the apply post. It re-enables the submit button first, so the user can
     * tap it again on any outcome.
     */
    private Handler applyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UrlJobApplyResp jobApplyResp = (UrlJobApplyResp) msg.obj;
            submitButton.setEnabled(true);
            if (jobApplyResp != null && jobApplyResp.success == 1) {
                submitButton.setText("已投递");
                bottomLayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                loadJobUrl(jobApplyResp.web_url, "1");
            } else if (jobApplyResp.success == 3) {
                bottomLayout.setVisibility(View.VISIBLE);
                showResumeDialog();
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                MentionUtil.showToast(UrlJobFragmentActivity.this, jobApplyResp.error);
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager sm = ScreenManager.getScreenManager();
        sm.pushActivity(this);
        // The detail request starts as soon as the activity is created. If its reply comes back
        // before init has made webView, loadJobUrl shows a network toast and loads no page.
        loadJobData();
    }

    /**
     * Both branches load the same address, with "/user_id/<id>" added to it. userId is read from
     * preferences here for the address; submitButton reads it again when it sends the apply.
     */
    private void loadJobUrl(String url, String isApply) {
        try {
            if (webView == null) {
                MentionUtil.showToast(this, "网络错误，稍后重试");
                return;
            }
            // A new UrlWebViewClient is set on each load, so every link the page opens is handled
            // by shouldOverrideUrlLoading rather than followed.
            UrlWebViewClient webClient = new UrlWebViewClient();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(webClient);
            userId = SharedPreferenceUtil.getInfoString(this, "userId");
            if (TextUtils.equals(isApply, "1")) {
                webView.loadUrl(url + "/user_id/" + userId);
            } else {
                webView.loadUrl(url + "/user_id/" + userId);
            }
        } catch (Exception e) {
            // Any exception while setting up or loading the page is printed and ignored, and the
            // page stays blank.
            e.printStackTrace();
        }
    }

    /**
     * Posts the shared map to the detail endpoint, and the reply comes back as a UrlJobResp on
     * jobHandler. The submit button also puts user_id and type into the same map.
     */
    private void loadJobData() {
        CommonController.getInstance().post("http://api.jobsite.example/User/getActivityDetails", map, this, jobHandler, UrlJobResp.class);
    }

    @Override
    public void init() {
        title = getIntent().getStringExtra("title");
        // The WebView is built in code with the application context and added to rlWebview to fill
        // it, not inflated from the layout.
        webView = new WebView(getApplicationContext());
        RelativeLayout rl = (RelativeLayout) findViewById(com.zenroro.xiaomei.R.id.rlWebview);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        rl.addView(webView);
        titleView = (TextView) findViewById(com.zenroro.xiaomei.R.id.tvTop);
        titleView.setText(title);
        backButton = (ImageView) findViewById(com.zenroro.xiaomei.R.id.ivBack);
        progressBar = (ProgressBar) findViewById(com.zenroro.xiaomei.R.id.pbLoading);
        bottomLayout = (LinearLayout) findViewById(com.zenroro.xiaomei.R.id.llBottom);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        submitButton = (Button) findViewById(com.zenroro.xiaomei.R.id.btnSubmitResume);
        shareButton = (ImageView) findViewById(com.zenroro.xiaomei.R.id.ivRight);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(com.zenroro.xiaomei.R.drawable.release);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no detail loaded yet, a tap starts a new fetch and asks the user to retry
                // instead of opening the sheet.
                if (jobResp == null) {
                    loadJobData();
                    MentionUtil.showToast(UrlJobFragmentActivity.this, "网络异常，稍后重试");
                    return;
                }
                ShareList shareList = new ShareList();
                shareList.title = jobResp.share_title;
                shareList.url = jobResp.share_url;
                shareList.content_text = jobResp.share_content;
                shareList.imgUrl = jobResp.share_image_url;
                // content joins the text and link with spaces for platforms that take only plain
                // text; the QQ friend option uses it.
                shareList.content = jobResp.share_content + " " + jobResp.share_url + " ";
                showShareDialog(shareList);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: login, then a picked position. Either one failing
                // returns before the button is disabled.
                if (!SharedPreferenceUtil.isLogin(UrlJobFragmentActivity.this)) {
                    openActivity(DzCheckCodeLoginActivity.class);
                    return;
                }

                if (TextUtils.isEmpty(position)) {
                    MentionUtil.showToast(UrlJobFragmentActivity.this, "请选择职位");
                    return;
                }
                // Disabled before the request so that repeated taps can't send a second apply
                // while one is pending.
                submitButton.setEnabled(false);
                if (jobResp != null) {
                    if (!TextUtils.equals(jobResp.is_apply, "1")) {//未投递
                        map.put("user_id", SharedPreferenceUtil.getInfoString(UrlJobFragmentActivity.this, "userId"));
                        map.put("type", position);
                        CommonController.getInstance().post("http://api.jobsite.example/User/applyActivity", map, UrlJobFragmentActivity.this, applyHandler, UrlJobApplyResp.class);
                    }
                } else {
                    // With no detail yet, the tap only fetches it again; the user has to tap once
                    // more to apply.
                    loadJobData();
                }
            }
        });
    }

    /**
     * Lowercases the whole text, then replaces each nine-character run that starts with "%e" by
     * the character that decodeEscapedChar makes from it. For "ab%ea%bb%cccd", "ab" is copied, the
     * nine-character escape is decoded, and "cd" is appended at the end. If a "%e" has fewer than
     * nine characters after its start, the result up to it is returned and that tail is dropped.
     * Text with no "%e" comes back lowercased but otherwise as it was. A null input yields the
     * string "null".
     */
    public String Utf8URLdecode(String text) {
        String result = "";
        int p = 0;
        if (text != null && text.length() > 0) {
            text = text.toLowerCase();
            p = text.indexOf("%e");
            if (p == -1)
                return text;
            while (p != -1) {
                result += text.substring(0, p);
                text = text.substring(p, text.length());
                if (text == "" || text.length() < 9)
                    return result;
                result += decodeEscapedChar(text.substring(0, 9));
                text = text.substring(9, text.length());
                p = text.indexOf("%e");
            }
        }
        return result + text;
    }

    /**
     * Returns the input unchanged when it is not a three-byte escape. When it is, the hex pairs at
     * offsets 1, 4 and 7 skip the percent signs. Subtracting 256 leaves the byte value the same
     * after the cast, so "ea" gives 234-256 = -22, which is the same byte as (byte) 234. The three
     * bytes are then read as UTF-8, and null is returned if that charset is unavailable.
     */
    private String decodeEscapedChar(String escapedChar) {
        String result = null;

        if (isUtf8Escape(escapedChar)) {

            // three percent-escaped bytes of one UTF-8 character
            byte utf8uchar[] = new byte[3];
            utf8uchar[0] = (byte) (Integer.parseInt(escapedChar.substring(1, 3),
                    16) - 256);
            utf8uchar[1] = (byte) (Integer.parseInt(escapedChar.substring(4, 6),
                    16) - 256);
            utf8uchar[2] = (byte) (Integer.parseInt(escapedChar.substring(7, 9),
                    16) - 256);
            try {
                escapedChar = new String(utf8uchar, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                escapedChar = null;
            }
        }
        result = escapedChar;
        return result;
    }

    /**
     * Records, for each '%' found, the index just after it, and finally -1, all joined as one
     * string. For "%ea%bb%cc" the marks are 1, 4 and 7, then -1, giving "147-1". So the test
     * passes only when there are exactly three percent signs, at offsets 0, 3 and 6.
     */
    private boolean isUtf8Escape(String text) {
        String result = "";
        boolean ok = false;
        int p = 0;

        if (text.startsWith("%e")) {
            while (p != -1) {
                p = text.indexOf("%", p);
                if (p != -1)
                    p++;
                result += p;

            }
        }
        ok = result.equals("147-1");

        return ok;
    }

    class UrlWebViewClient extends WebViewClient {
        private UrlWebViewClient() {}

        /**
         * Every URL the page tries to open is treated as a command; only a "position=" link sets
         * position. Returning true means the WebView never navigates to it itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String link = Utf8URLdecode(url);
            if (link.contains("url=")) {//分享
                // Share links are ';'-separated. Index 1 is the link, 2 the title, 3 the text, 4
                // the image and 5 the invite id, so at least six fields are needed. The fields
                // come lowercased by Utf8URLdecode.
                String[] split = link.split(";");
                ShareList shareList = new ShareList();
                shareList.title = split[2];
                shareList.url = split[1] + "/invite_id/" + split[5];
                shareList.content = split[3] + " " + split[1] + "/invite_id/" + split[5] + " ";
                shareList.content_text = split[3];
                shareList.imgUrl = split[4];
                showShareDialog(shareList);
            } else if (link.contains("gotomain")) {//返回首页
                progressBar.setVisibility(View.VISIBLE);
                // "from" tells MainActivity where the user came from. The page is not finished
                // here, and the progress bar is shown.
                Intent intent = new Intent(UrlJobFragmentActivity.this, MainActivity.class);
                intent.putExtra("from", "url_job_activity");
                startActivity(intent);
            } else if (link.contains("position=")) {//投递
                // Only the last character of the URL is kept as the job type. submitButton sends
                // it as "type". Any other URL leaves position as it was.
                position = link.substring(link.length() - 1, link.length());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            // Cache, history and form data are cleared after every load or failure, so the WebView
            // keeps no back-history between pages.
            clearWebView(view);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressBar.setVisibility(View.GONE);
            clearWebView(view);
        }
    }

    private void clearWebView(WebView webView) {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and destroyed here because it was added in code. Failures while
        // deleting the WebView database files are printed and ignored.
        clearWebView(webView);
        webView.removeAllViews();
        webView.destroy();
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(com.zenroro.xiaomei.R.layout.url_job_fragment);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Opened from a push (from = "myPushReceive"), both back and the back icon start MainActivity
     * instead of finishing, so this page stays on the stack below it.
     */
    private void exitPage() {
        String key = getIntent().getStringExtra("from");//来自推送
        if (!TextUtils.isEmpty(key) && key.equals("myPushReceive")) {//判断是否来自于推送
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        MentionUtil.showToast(this, "取消分享");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only a completed share closes the sheet. After a cancel or an error it stays open, so
        // the user can pick another target.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        MentionUtil.showToast(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        MentionUtil.showToast(this, "分享失败");
    }

    private void showShareDialog(final ShareList shareList) {
        View view = this.getLayoutInflater().inflate(com.zenroro.xiaomei.R.layout.share_choose_dialog, null);
        shareDialog = new Dialog(this, com.zenroro.xiaomei.R.style.transparentFrameWindowStyleSharePhoto);
        shareDialog.setContentView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(com.zenroro.xiaomei.R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y equal to the screen height pushes the window to the bottom edge. The attributes take
        // effect through onWindowAttributesChanged just before show.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        wl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        View linearLayout = view.findViewById(com.zenroro.xiaomei.R.id.bottomItemCurrentBg1);//朋友圈
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareList.title);
                sp.setText(shareList.content_text);
                sp.setUrl(shareList.url);
                sp.setImageUrl(shareList.imgUrl);
                // The two WeChat options share a web page card with title, text, link and image.
                // QZone also sets the title link and a fixed comment.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoment = ShareSDK.getPlatform(UrlJobFragmentActivity.this, WechatMoments.NAME);
                wechatMoment.setPlatformActionListener(UrlJobFragmentActivity.this);
                wechatMoment.share(sp);
            }
        });

        View linearLayout2 = view.findViewById(com.zenroro.xiaomei.R.id.bottomItemCurrentBg2);//微信
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareList.title);
                sp.setText(shareList.content_text);
                sp.setUrl(shareList.url);
                sp.setImageUrl(shareList.imgUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wc = ShareSDK.getPlatform(UrlJobFragmentActivity.this, Wechat.NAME);
                wc.setPlatformActionListener(UrlJobFragmentActivity.this);
                wc.share(sp);
            }
        });
        View linearLayout4 = view.findViewById(com.zenroro.xiaomei.R.id.bottomItemCurrentBg3);//qq空间
        linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareList.title);
                sp.setText(shareList.content_text);
                sp.setUrl(shareList.url);
                sp.setTitleUrl(shareList.url);
                sp.setComment("推荐");
                sp.setImageUrl(shareList.imgUrl);
                Platform qz = ShareSDK.getPlatform(UrlJobFragmentActivity.this, QZone.NAME);
                qz.setPlatformActionListener(UrlJobFragmentActivity.this);
                qz.share(sp);
            }
        });
        View linearLayout5 = view.findViewById(com.zenroro.xiaomei.R.id.bottomItemCurrentBg4);//QQ好友
        linearLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                // QQ friend gets a fixed title and the combined text-plus-link content, with no
                // card fields. It is the only option that closes the sheet as soon as it is
                // tapped.
                sp.setTitle("邀请");
                sp.setText(shareList.content);
                Platform qq = ShareSDK.getPlatform(UrlJobFragmentActivity.this, QQ.NAME);
                qq.setPlatformActionListener(UrlJobFragmentActivity.this);
                qq.share(sp);
                shareDialog.cancel();
            }
        });

        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
}
