/*
 * Shows an invite code passed in by the caller and lets the user send invitation text by SMS,
 * WeChat or QQ through ShareSDK. onCreate reads the code and an InvitationInfoShare from the
 * launching Intent, and init wires up the back arrow and three share rows. Each row builds a
 * ShareParams with the fixed title and picks that channel's own text from shareInfo, falling back
 * to its content field. It then calls share on the platform fetched for that channel.
 */
package dy.job;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenroro.xiaomei.R;

import dy.bean.InvitationInfoShare;

import java.util.HashMap;

public class SendInviteCodeActivity extends BaseActivity {
    private TextView tvTop;
    private ImageView ivBack;
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.send_invite_code_activity);
    }

    private TextView tvInviteCode;
    private String inviteCode;
    /**
     * Set from the "invite_share" extra in onCreate and read on every share click; each click
     * dereferences it, so the launching Intent must supply it.
     */
    private InvitationInfoShare shareInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "invite_code" extra yields null, which the TextView shows as empty text.
        inviteCode = getIntent().getStringExtra("invite_code");
        shareInfo = (InvitationInfoShare) getIntent().getSerializableExtra("invite_share");
        // tvInviteCode is assigned only in init, so init must have run before this line or setText
        // throws a NullPointerException.
        tvInviteCode.setText(inviteCode);
    }

    @Override
    public void init() {
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvInviteCode = (TextView) findViewById(R.id.tvInviteCode);
        tvTop.setText("邀请");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rlSMS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh ShareParams is built on each click, so text chosen on one tap never
                // carries into the next.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("邀请");
                // The SMS-specific text wins when non-empty; null or empty falls back to the
                // general content, e.g. sms "" with content "Join us" sends "Join us".
                if (TextUtils.isEmpty(shareInfo.sms)) {
                    sp.setText(shareInfo.content);
                } else {
                    sp.setText(shareInfo.sms);
                }
                // The platform is looked up again on each click rather than cached, with the
                // activity as context.
                Platform sms = ShareSDK.getPlatform(SendInviteCodeActivity.this, ShortMessage.NAME);
                sms.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                }); // 设置分享事件回调
                // 执行分享
                sms.share(sp);
            }
        });

        findViewById(R.id.rlWechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("邀请");
                // Same fallback rule as the SMS row, using the wechat field.
                if (TextUtils.isEmpty(shareInfo.wechat)) {
                    sp.setText(shareInfo.content);
                } else {
                    sp.setText(shareInfo.wechat);
                }
                // Only the WeChat row sets SHARE_TEXT, marking the payload as plain text with no
                // image or link.
                sp.setShareType(Platform.SHARE_TEXT);
                Platform mail = ShareSDK.getPlatform(SendInviteCodeActivity.this, Wechat.NAME);
                mail.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                }); // 设置分享事件回调
                // 执行分享
                mail.share(sp);
            }
        });
        findViewById(R.id.rlQQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("邀请");
                // Same fallback rule again, using the qq field; no share type is set for this
                // platform, so the params carry only title and text.
                if (TextUtils.isEmpty(shareInfo.qq)) {
                    sp.setText(shareInfo.content);
                } else {
                    sp.setText(shareInfo.qq);
                }
                Platform mail = ShareSDK.getPlatform(SendInviteCodeActivity.this, QQ.NAME);
                mail.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                }); // 设置分享事件回调
                // 执行分享
                mail.share(sp);
            }
        });
    }
}
