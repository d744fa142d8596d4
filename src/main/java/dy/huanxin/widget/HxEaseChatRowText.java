/*
 * Renders one text message from the Hyphenate chat SDK as a chat-list row and shows a different
 * card depending on the message's "type" string attribute, such as a resume, a position, an invite
 * history, a contact exchange, a red packet or an interview prompt. The base row calls
 * onInflatView, onFindViewById and onSetUpView to pick a layout, bind its views and fill and wire
 * the cards. Clicks either start activities or post EventBus events for the hosting screen to act
 * on. A contact exchange takes two HTTP posts: requestExchange asks first, and its handler may
 * open a dialog whose confirm calls sendExchangeMessage.
 */
package dy.huanxin.widget;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.ChatMessageEvent;
import com.hyphenate.easeui.model.ChatMessageItemEvent;
import com.hyphenate.easeui.model.ExchangeContactEvent;
import com.hyphenate.easeui.model.HistoryMessageEvent;
import com.hyphenate.easeui.model.LuckyMoneyGetEvent;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.view.EaseCircleImageView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.BaseBean;
import dy.bean.LuckyMoneyDetailResp;
import dy.controller.CommonController;
import dy.dz.ChatAppointmentDetailActivity;
import dy.dz.DzJobPerviewResumeActivity;
import dy.dz.DzSelectPositionActivity;
import dy.job.JobDetailActivityNewFrist;
import dy.job.JobPerviewResumeActivity;
import dy.job.LuckyMoneyReceiverActivity;
import dy.job.LuckyMoneySentActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialogV3;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields used here but not declared here come from EaseChatRow: message, context, activity,
 * inflater, adapter, progressBar, statusView and setMessageSendCallback. Most view fields below
 * exist in only one of the two row layouts, so findViewById leaves them null in the other, and
 * onSetUpView touches them only behind a null test on one sentinel view per block.
 */
public class HxEaseChatRowText extends EaseChatRow
{

    /**
     * messageMentionText is driven by the first block of onSetUpView, which shows it for
     * "message_mention". messageMentionLeftText is driven by the second block, which uses it for
     * the "post_resume" and "confirm_interview" notices.
     */
    private TextView messageMentionText, messageMentionLeftText;

    private TextView cancelExchangeText;

    private TextView titleText, awordText, exchangeTitleText, affirmText;
    private TextView finishResumeText, userNameText;
    private ImageView userSexImage, interviewerPhotoImage;
    private LinearLayout otherResumeLayout, selfResumeLayout;
    private TextView rightActionResumeText, inviteText, userFullNameText, userAgeText,
            awordAltText, didText, salaryText, addressText, experienceText;
    private ImageView interviewerPhotoAlt;

    private TextView positionNameText, positionCountText, positionTreatmentText, positionWelfareText;
    private ImageView positionPhotoImage;

    private TextView inviteHistoryOneText, inviteHistoryTwoText, inviteHistoryNoInfoText;

    private TextView inviteContentTitleText, baseTreatmentText, contactNameText, contactMobileText, interviewAddressText, inviteTimeText;

    private TextView chatContentText;

    /**
     * myChatResumeLayout belongs to the first block's resume cards, and myChatResumeLeftLayout to
     * the second block's incoming "post_resume" card, which opens the resume and the interview
     * invite for the sender.
     */
    private RelativeLayout myChatResumeLayout, myChatResumeLeftLayout;

    private RelativeLayout chatUserInfoLayout, connectInfoLayout, exchangePhoneLayout, exchangeQqLayout, exchangeWeixinLayout, inviteHistoryListLayout;
    private ImageView connectInfoImage;
    private TextView  connectInfoText;
    private RelativeLayout chatUserInfoToLayout;
    private TextView confirmExchangeText;
    private MyDialogV3 dialog;

    private LinearLayout inviteHistoryLayout, inviteContentLayout, exchangeContactLayout, myConfirmExchangeLayout, positionLayout;

    private RelativeLayout confirmInterviewLayout, cancelInterviewLayout, perfectResumeConfirmLayout;
    private TextView immediatelyText;
    private LinearLayout myConfirmInterviewLayout;

    private RelativeLayout luckMoneyLayout, luckMoneyRightLayout;
    private EaseCircleImageView luckUserHeadImage, luckUserHeadRightImage;
    private TextView statusText, infoText, infoRightText, hintInfoText, hintInfoRightText;
    private RelativeLayout hintLayout, bubbleLuckLayout, bubbleLuckRightLayout;

    /**
     * Sent as the "num" parameter by both exchange requests. The three exchange buttons set it to
     * "1" and the confirm button on an exchange request card sets it to "2", each before calling
     * requestExchange, which reads it at once.
     */
    private String exchangeNumber;
    private View perfectResumeLineView;

    /**
     * Type of the last requested exchange ("mobile", "qq" or "weixin"), kept so handlerExchange
     * can open the number dialog for the same type when the server replies with success 2.
     */
    private String pendingExchangeType = "";
    /**
     * Id of the message whose card started the last requestExchange. It stays null until the first
     * request, and both response handlers put it into the ExchangeContactEvent they post.
     */
    private String pendingExchangeMsgId;
    private boolean isDz = false;
    private boolean enabledFlag = true;

    /**
     * Registers with EventBus straight away, so the row can receive ChatMessageItemEvent before it
     * is attached. activityContext keeps the adapter's context for starting activities, building
     * the dialog and passing to the HTTP controller.
     */
    public HxEaseChatRowText(Context adapterContext, EMMessage message, int position,
                             BaseAdapter adapter) {
        super(adapterContext, message, position, adapter);
        activityContext = adapterContext;
        EventBus.getDefault().register(this);
    }

    /**
     * Re-registers a row that a detach unregistered. The isRegistered test is needed because
     * greenrobot EventBus throws if the same subscriber registers twice, which would happen on the
     * first attach after the constructor has already registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A detached row stops receiving events until its next attach, so off-screen rows do not react
     * to ChatMessageItemEvent.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Direction picks between the received and sent layouts. Because the two layouts hold
     * different view sets, many lookups in onFindViewById return null for one direction.
     */
    @Override
    public void onInflatView() {
        inflater
                .inflate(
                        message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_message
                                : R.layout.ease_row_sent_message, this);
    }

    /**
     * Binds every view by id. Ids missing from the inflated layout give null, which onSetUpView
     * checks before use. isDz is loaded from the "is_dz" preference, with false as the default.
     */
    @Override
    public void onFindViewById() {

        isDz = SharedPreferenceUtil.getInfoBoolean(context, "is_dz", false);
        confirmInterviewLayout = (RelativeLayout) findViewById(R.id.rlConfirmInviteInterview);
        cancelInterviewLayout = (RelativeLayout) findViewById(R.id.rlCancelInterview);
        immediatelyText = (TextView) findViewById(R.id.tvImmediately);
        chatContentText = (TextView) findViewById(R.id.tv_chatcontent);
        messageMentionText = (TextView) findViewById(R.id.tvMessageMention);
        messageMentionLeftText = (TextView) findViewById(R.id.tvMessageMentionLeft);

        cancelExchangeText = (TextView) findViewById(R.id.tvCancelExchange);

        chatUserInfoToLayout = (RelativeLayout) findViewById(R.id.rlChatUserInfoTo);
        myChatResumeLayout = (RelativeLayout) findViewById(R.id.rlMyChatResume);
        myChatResumeLeftLayout = (RelativeLayout) findViewById(R.id.rlMyChatResumeLeft);


        luckMoneyLayout = (RelativeLayout) findViewById(R.id.rlLuckMoney);
        luckMoneyRightLayout = (RelativeLayout) findViewById(R.id.rlLuckMoneyRight);
        chatUserInfoLayout = (RelativeLayout) findViewById(R.id.rlChatUserInfo);
        connectInfoLayout = (RelativeLayout) findViewById(R.id.rlConnectInfo);
        connectInfoImage = (ImageView) findViewById(R.id.ivConnectInfo);
        connectInfoText = (TextView) findViewById(R.id.tvConnectInfo);
        exchangeQqLayout = (RelativeLayout) findViewById(R.id.rlExchangeQQ);
        exchangePhoneLayout = (RelativeLayout) findViewById(R.id.rlExchangePhone);
        exchangeWeixinLayout = (RelativeLayout) findViewById(R.id.rlExchangeWeixin);
        confirmExchangeText = (TextView) findViewById(R.id.tvConfirmInviteExchange);
        inviteHistoryListLayout = (RelativeLayout) findViewById(R.id.rlInviteHistoryList);
        inviteHistoryLayout = (LinearLayout) findViewById(R.id.llInviteHistory);
        exchangeContactLayout = (LinearLayout) findViewById(R.id.llExchangeContact);
        myConfirmExchangeLayout = (LinearLayout) findViewById(R.id.llMyConfirmExchange);
        positionLayout = (LinearLayout) findViewById(R.id.llPosition);
        myConfirmInterviewLayout = (LinearLayout) findViewById(R.id.llMyConfirmInterview);
        inviteContentLayout = (LinearLayout) findViewById(R.id.llInviteContent);
        inviteText = (TextView) findViewById(R.id.tvInvite);
        titleText = (TextView) findViewById(R.id.tvTitle);
        awordText = (TextView) findViewById(R.id.tvAword);
        didText = (TextView) findViewById(R.id.tvDid);
        salaryText = (TextView) findViewById(R.id.tvSalary);
        addressText = (TextView) findViewById(R.id.tvAddress);
        experienceText = (TextView) findViewById(R.id.tvExperience);

        affirmText = (TextView) findViewById(R.id.tvAffirm);
        exchangeTitleText = (TextView) findViewById(R.id.rcMyConfirmTitleExchange);

        positionNameText = (TextView) findViewById(R.id.tvPositionName);
        positionCountText = (TextView) findViewById(R.id.tvPositionCount);
        positionTreatmentText = (TextView) findViewById(R.id.tvPositionTreatment);
        positionWelfareText = (TextView) findViewById(R.id.tvPositionWelfare);
        positionPhotoImage = (ImageView) findViewById(R.id.ivPositionPhoto);

        interviewerPhotoImage = (ImageView) findViewById(R.id.ivInterviewerPhoto);
        userNameText = (TextView) findViewById(R.id.tvUserName);
        finishResumeText = (TextView) findViewById(R.id.tvFinishResume);
        userSexImage = (ImageView) findViewById(R.id.ivUserSex);
        otherResumeLayout = (LinearLayout) findViewById(R.id.llOtherResume);
        selfResumeLayout = (LinearLayout) findViewById(R.id.llSelfResume);
        interviewerPhotoAlt = (ImageView) findViewById(R.id.ivInterviewerPhoto);
        userFullNameText = (TextView) findViewById(R.id.tvUserFullName);
        userAgeText = (TextView) findViewById(R.id.tvUserAge);
        awordAltText = (TextView) findViewById(R.id.tvAword);
        rightActionResumeText = (TextView) findViewById(R.id.tvRightActionResume);
        inviteText = (TextView) findViewById(R.id.tvInvite);
        luckUserHeadImage = (EaseCircleImageView) findViewById(R.id.ivLuckUserhead);
        luckUserHeadRightImage = (EaseCircleImageView) findViewById(R.id.ivLuckUserheadRight);
        statusText = (TextView) findViewById(R.id.tvStatus);
        infoText = (TextView) findViewById(R.id.tvInfo);
        infoRightText = (TextView) findViewById(R.id.tvInfoRight);
        hintInfoText = (TextView) findViewById(R.id.tvHintInfo);
        hintInfoRightText = (TextView) findViewById(R.id.tvHintInfoRight);
        hintLayout = (RelativeLayout) findViewById(R.id.rlHint);
        bubbleLuckLayout = (RelativeLayout) findViewById(R.id.bubbleLuck);
        bubbleLuckRightLayout = (RelativeLayout) findViewById(R.id.bubbleLuckRight);


        inviteHistoryOneText = (TextView) findViewById(R.id.tvInviteHistoryOne);
        inviteHistoryTwoText = (TextView) findViewById(R.id.tvInviteHistoryTwo);

        inviteContentTitleText = (TextView) findViewById(R.id.tvInviteContentTitle);
        baseTreatmentText = (TextView) findViewById(R.id.tvBaseTreatment);
        contactNameText = (TextView) findViewById(R.id.tvContactName);
        contactMobileText = (TextView) findViewById(R.id.tvContactMobile);
        interviewAddressText = (TextView) findViewById(R.id.tvInterviewAddress);
        inviteTimeText = (TextView) findViewById(R.id.tvInviteTime);
        inviteHistoryNoInfoText = (TextView) findViewById(R.id.tvInviteHistoryNoInfo);


        perfectResumeLineView = findViewById(R.id.viewPerfectResumeLine);
        perfectResumeConfirmLayout = (RelativeLayout) findViewById(R.id.rlPerfectResumeConfirm);

        // Only exchangePhoneLayout is null-tested, so any layout that has the phone button must
        // also have the QQ and WeChat buttons, or the next two setOnClickListener calls throw.
        // Each button sets exchangeNumber to "1" before requestExchange, because the request
        // copies it into "num".
        if (exchangePhoneLayout != null) {

            exchangePhoneLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchangeNumber = "1";
                    HxEaseChatRowText.this.requestExchange("mobile");
                }
            });


            exchangeQqLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchangeNumber = "1";
                    HxEaseChatRowText.this.requestExchange("qq");
                }
            });

            exchangeWeixinLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchangeNumber = "1";
                    HxEaseChatRowText.this.requestExchange("weixin");
                }
            });

        }

    }

    /**
     * Fills the row for the current message in two independent blocks, each guarded by a sentinel
     * view from one layout, then sets the smiley-rendered body text and updates the send or read
     * state. The "type" attribute is read again for each decision, so a missing type falls through
     * to the plain-text defaults in both blocks.
     */
    @Override
    public void onSetUpView() {

        // Casts the body to EMTextMessageBody, so this row must only be bound to text messages.
        // The span is built here but applied near the end, after the cards are set.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(context,
                txtBody.getMessage());
        Log.i("aab", "type = " + message.getStringAttribute("type", null));
        Log.i("aab", "body = " + ((EMTextMessageBody) message.getBody()).getMessage());
        // Every branch below sets the visibility of all seven cards: user info, exchange contact,
        // mention, resume, position, invite history and invite content. This matters because a
        // reused row would otherwise keep cards from its previous message. Any unmatched type,
        // including a missing one, takes the final else and shows only chatUserInfoLayout.
        if (chatUserInfoLayout != null && exchangeContactLayout != null) {

            String type = message.getStringAttribute("type",
                    null);
            if ("look_resume".equals(type)) {
                chatUserInfoLayout.setVisibility(View.GONE);
                exchangeContactLayout.setVisibility(View.GONE);
                messageMentionText.setVisibility(View.GONE);
                myChatResumeLayout.setVisibility(View.VISIBLE);
                positionLayout.setVisibility(View.GONE);
                inviteHistoryLayout.setVisibility(View.GONE);
                inviteContentLayout.setVisibility(View.GONE);

                // An is_interview of exactly "0" turns the button into an interview invite that
                // opens ChatAppointmentDetailActivity. Any other value, including a missing
                // attribute, turns it into a history button that only posts a HistoryMessageEvent
                // for the host screen.
                String isInterview = message.getStringAttribute("is_interview", null);
                if ("0".equals(isInterview)) {

                    inviteText.setText("邀约面试");
                    inviteText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Drops the first two characters of the recipient's chat username to
                            // get the user id extra. For example, "ab1024" gives "1024". A
                            // username shorter than two characters would make substring throw.
                            String hxuserId = message.getTo().substring(2, message.getTo().length());
                            Intent toInviteInterview = new Intent(activityContext, ChatAppointmentDetailActivity.class);
                            toInviteInterview.putExtra("userId", hxuserId);
                            activityContext.startActivity(toInviteInterview);

                        }
                    });

                } else {
                    inviteText.setText("历史邀约信息");
                    inviteText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HistoryMessageEvent event = new HistoryMessageEvent();
                            EventBus.getDefault().post(event);

                        }
                    });

                }


                rightActionResumeText.setText("查看简历详情");
                selfResumeLayout.setVisibility(View.GONE);
                otherResumeLayout.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns a missing attribute into the text
                // "null" instead of passing null to setText. The same pattern is used for the
                // salary, city and experience lines.
                userNameText.setText(message
                        .getStringAttribute("full_name", null) + "");
                salaryText.setText("期望薪水￥"
                        + message.getStringAttribute("expected_treatment_max",
                        null));
                addressText.setText("" + message.getStringAttribute("present_city", null));
                experienceText.setText(message.getStringAttribute(
                        "work_experience_max", null)
                        + "年");
                // The gender text is compared exactly with "女". Any other value, including a
                // missing attribute (which becomes "null"), shows the male drawable.
                if (TextUtils.equals(
                        "" + message.getStringAttribute("gender", null), "女")) {
                    userSexImage.setImageResource(R.drawable.female);
                } else {
                    userSexImage.setImageResource(R.drawable.male);
                }
                String logo_path = message.getStringAttribute(
                        "logo_1", null);
                if (!TextUtils.isEmpty(logo_path)) {
                    ImageLoader.getInstance().displayImage(logo_path, interviewerPhotoImage);
                }

                // Opens DzJobPerviewResumeActivity for the recipient's id, derived with the same
                // two-character strip as the invite button above.
                findViewById(R.id.tvRightActionResume).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, DzJobPerviewResumeActivity.class);
                        String hxuserId = message.getTo().substring(2, message.getTo().length());
                        intent.putExtra("userId", hxuserId);
                        activityContext.startActivity(intent);
                    }
                });


            } else if ("exhange_contact".equals(type)) {
                chatUserInfoLayout.setVisibility(View.GONE);
                exchangeContactLayout.setVisibility(View.GONE);
                myChatResumeLayout.setVisibility(View.GONE);
                messageMentionText.setVisibility(View.GONE);
                positionLayout.setVisibility(View.GONE);
                inviteHistoryLayout.setVisibility(View.GONE);
                inviteContentLayout.setVisibility(View.GONE);

            } else if ("post_resume".equals(type)) {
                chatUserInfoLayout.setVisibility(View.GONE);
                exchangeContactLayout.setVisibility(View.GONE);
                messageMentionText.setVisibility(View.GONE);
                myChatResumeLayout.setVisibility(View.VISIBLE);
                positionLayout.setVisibility(View.GONE);
                inviteHistoryLayout.setVisibility(View.GONE);
                inviteContentLayout.setVisibility(View.GONE);
                selfResumeLayout.setVisibility(View.VISIBLE);
                otherResumeLayout.setVisibility(View.GONE);

                userNameText.setText(message
                        .getStringAttribute("full_name", null) + "");
                salaryText.setText("期望薪水￥"
                        + message.getStringAttribute("expected_treatment_max",
                        null));
                addressText.setText("" + message.getStringAttribute("present_city", null));
                experienceText.setText(message.getStringAttribute(
                        "work_experience_max", null)
                        + "年");
                if (TextUtils.equals(
                        "" + message.getStringAttribute("gender", null), "女")) {
                    userSexImage.setImageResource(R.drawable.female);
                } else {
                    userSexImage.setImageResource(R.drawable.male);
                }
                String logo_path = message.getStringAttribute(
                        "logo_1", null);
                if (!TextUtils.isEmpty(logo_path)) {
                    ImageLoader.getInstance().displayImage(logo_path, interviewerPhotoImage);
                }

                finishResumeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, JobPerviewResumeActivity.class);
                        activityContext.startActivity(intent);
                    }
                });


            } else if ("message_mention".equals(type)) {
                String mention_message = message.getStringAttribute("message", null);
                chatUserInfoLayout.setVisibility(View.GONE);
                exchangeContactLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mention_message)) {
                    messageMentionText.setVisibility(View.GONE);
                } else {
                    messageMentionText.setVisibility(View.VISIBLE);
                    messageMentionText.setText(mention_message);

                }
                myChatResumeLayout.setVisibility(View.GONE);
                positionLayout.setVisibility(View.GONE);
                inviteHistoryLayout.setVisibility(View.GONE);
                inviteContentLayout.setVisibility(View.GONE);

            } else if ("look_position".equals(type)) {
                chatUserInfoLayout.setVisibility(View.GONE);
                myChatResumeLayout.setVisibility(View.GONE);
                exchangeContactLayout.setVisibility(View.GONE);
                messageMentionText.setVisibility(View.GONE);
                positionLayout.setVisibility(View.VISIBLE);
                inviteHistoryLayout.setVisibility(View.GONE);
                inviteContentLayout.setVisibility(View.GONE);

                positionNameText.setText(message
                        .getStringAttribute("job_title", null)
                        + "");
                positionCountText.setText(message.getStringAttribute(
                        "head_count", null)
                        + "个");
                positionTreatmentText.setText(message
                        .getStringAttribute("base_treatment_max", null)
                        + "");
                positionWelfareText.setText(message
                        .getStringAttribute("welfare_tags", null)
                        + "");
                String logo_path = message.getStringAttribute(
                        "logo1", null);
                if (!TextUtils.isEmpty(logo_path)) {
                    ImageLoader.getInstance().displayImage(logo_path, positionPhotoImage);
                }

                findViewById(R.id.tvSeePosition).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, JobDetailActivityNewFrist.class);
                        intent.putExtra("jobId",
                                message.getStringAttribute("job_id", null));
                        intent.putExtra("merchant_id",
                                message.getStringAttribute("merchant_id", null));
                        activityContext.startActivity(intent);

                    }
                });

                // The apply-to-position tap does not call the server here. It posts a
                // ChatMessageEvent with resultStatus "post_resume" and the job and merchant ids,
                // and the subscriber on the hosting screen performs the action.
                findViewById(R.id.tvPositionInterview).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChatMessageEvent event = new ChatMessageEvent();
                        event.resultStatus = "post_resume";
                        event.job_id = message.getStringAttribute("job_id", null);
                        event.merchant_id = message.getStringAttribute("merchant_id", null);
                        EventBus.getDefault().post(event);
                    }
                });

            } else if ("invite_history".equals(type)) {
                chatUserInfoLayout.setVisibility(View.GONE);
                myChatResumeLayout.setVisibility(View.GONE);
                exchangeContactLayout.setVisibility(View.GONE);
                messageMentionText.setVisibility(View.GONE);
                positionLayout.setVisibility(View.GONE);

                inviteContentLayout.setVisibility(View.GONE);
                inviteHistoryLayout.setVisibility(View.VISIBLE);

                String num = message.getStringAttribute("num", null);

                findViewById(R.id.tvRightActionInviteHistory).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String hxuserId = message.getTo().substring(2, message.getTo().length());
                        Intent toInviteInterview = new Intent(activityContext, ChatAppointmentDetailActivity.class);
                        toInviteInterview.putExtra("userId", hxuserId);
                        activityContext.startActivity(toInviteInterview);
                    }
                });

                if ("0".equals(num)) {

                    inviteHistoryListLayout.setVisibility(View.GONE);
                    inviteHistoryNoInfoText.setVisibility(View.VISIBLE);


                } else if ("1".equals(num)) {
                    inviteHistoryListLayout.setVisibility(View.VISIBLE);
                    inviteHistoryNoInfoText.setVisibility(View.GONE);

                    inviteHistoryOneText.setVisibility(View.VISIBLE);
                    inviteHistoryTwoText.setVisibility(View.GONE);
                    // Each entry line is the title, a space, the first salary and the per-month
                    // unit. For example, title "Cook" with first_salary "5000" gives "Cook
                    // 5000元/月".
                    inviteHistoryOneText.setText(message
                            .getStringAttribute("title", null)
                            + " "
                            + message.getStringAttribute("first_salary", null)
                            + "元/月");
                    // Tapping the entry posts every field of the plain-key invite, so the host
                    // screen can show it in full (for example as an "invite_history_item" card)
                    // without another request.
                    inviteHistoryOneText.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ChatMessageEvent event = new ChatMessageEvent();
                            event.resultStatus = "invite_history";
                            event.title = message.getStringAttribute("title", null);
                            event.first_salary = message.getStringAttribute("first_salary", null);
                            event.contact = message.getStringAttribute("contact", null);
                            event.phone_number = message.getStringAttribute("phone_number", null);
                            event.address = message.getStringAttribute("address", null);
                            Log.i("aad", "address =====" + message.getStringAttribute("address", null));
                            event.interview_time = message.getStringAttribute("interview_time", null);
                            EventBus.getDefault().post(event);

                        }
                    });

                } else {
                    inviteHistoryNoInfoText.setVisibility(View.GONE);
                    inviteHistoryListLayout.setVisibility(View.VISIBLE);

                    inviteHistoryOneText.setVisibility(View.VISIBLE);
                    inviteHistoryTwoText.setVisibility(View.VISIBLE);
                    inviteHistoryOneText.setText(message
                            .getStringAttribute("title", null)
                            + " "
                            + message.getStringAttribute("first_salary", null)
                            + "元/月");
                    inviteHistoryTwoText.setText(message
                            .getStringAttribute("title1", null)

                            + " "
                            + message.getStringAttribute("first_salary1",
                            null) + "元/月");
                    inviteHistoryOneText.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ChatMessageEvent event = new ChatMessageEvent();
                            event.resultStatus = "invite_history";
                            event.title = message.getStringAttribute("title", null);
                            event.first_salary = message.getStringAttribute("first_salary", null);
                            event.contact = message.getStringAttribute("contact", null);
                            event.phone_number = message.getStringAttribute("phone_number", null);
                            event.address = message.getStringAttribute("address", null);
                            event.interview_time = message.getStringAttribute("interview_time", null);
                            EventBus.getDefault().post(event);

                        }
                    });

                    // The second entry reads title1, first_salary1, contact1, phone_number1,
                    // address1 and interview_time1, mirroring the first entry's keys.
                    inviteHistoryTwoText.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ChatMessageEvent event = new ChatMessageEvent();
                            event.resultStatus = "invite_history";
                            event.title = message.getStringAttribute("title1", null);
                            event.first_salary = message.getStringAttribute("first_salary1", null);
                            event.contact = message.getStringAttribute("contact1", null);
                            event.phone_number = message.getStringAttribute("phone_number1", null);
                            event.address = message.getStringAttribute("address1", null);
                            event.interview_time = message.getStringAttribute("interview_time1", null);
                            EventBus.getDefault().post(event);

                        }
                    });
                }


            } else if ("invite_history_item".equals(type)) {

                chatUserInfoLayout.setVisibility(View.GONE);
                myChatResumeLayout.setVisibility(View.GONE);
                exchangeContactLayout.setVisibility(View.GONE);
                messageMentionText.setVisibility(View.GONE);
                positionLayout.setVisibility(View.GONE);
                inviteHistoryLayout.setVisibility(View.GONE);

                inviteContentLayout.setVisibility(View.VISIBLE);
                inviteContentTitleText.setText(message
                        .getStringAttribute("title", null));
                baseTreatmentText.setText(message.getStringAttribute("first_salary", null) + "元/月");
                contactNameText.setText(message
                        .getStringAttribute("contact", null));
                contactMobileText.setText(message
                        .getStringAttribute("phone_number", null));
                interviewAddressText.setText(message
                        .getStringAttribute("address", null));

                inviteTimeText.setText(message
                        .getStringAttribute("interview_time", null));

            } else {
                chatUserInfoLayout.setVisibility(View.VISIBLE);
                myChatResumeLayout.setVisibility(View.GONE);
                exchangeContactLayout.setVisibility(View.GONE);
                messageMentionText.setVisibility(View.GONE);
                positionLayout.setVisibility(View.GONE);
                inviteHistoryLayout.setVisibility(View.GONE);
                inviteContentLayout.setVisibility(View.GONE);
            }

        }
        // The second block is independent of the first and runs as four separate decisions: the
        // exchange request card, a chain of left-side cards, the interview confirmation and the
        // perfect-profile prompt. Each decision that shows a card also has a branch that hides it
        // again for other types.
        if (myConfirmExchangeLayout != null) {

            String confirmExchangeType = message.getStringAttribute("type", null);
            // The empty listener makes the exchange card clickable, so taps on its background are
            // consumed by the card instead of passing through to the views beneath it.
            if ("exchang".equals(confirmExchangeType)) {
                myConfirmExchangeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // The body text decides which contact is requested. "QQ" is checked first, then
                // "微信", and anything else means mobile, so a body containing both QQ and 微信 counts
                // as QQ. The confirm button below uses the same order, so the title and the
                // request agree.
                String userType = ((EMTextMessageBody) message.getBody()).getMessage();

                if (!TextUtils.isEmpty(userType)) {

                    if (userType.contains("QQ")) {
                        exchangeTitleText.setText("对方想和你交换QQ号，\n是否交换？");
                    } else if (userType.contains("微信")) {
                        exchangeTitleText.setText("对方想和你交换微信号，\n是否交换？");
                    } else {
                        exchangeTitleText.setText("对方想和你交换手机号，\n是否交换？");
                    }
                }

                // String concatenation turns a missing attribute into "null", so this emptiness
                // test always passes. Only the "1" and "2" comparisons below decide what is shown.
                // Any other value shows the card again and hides the notice.
                if (!TextUtils.isEmpty(message.getStringAttribute("is_exchange", null) + "")) {
                    if (TextUtils.equals(message.getStringAttribute("is_exchange", null) + "", "1")) {
                        otherResumeLayout.setVisibility(View.GONE);
                        didText.setVisibility(View.VISIBLE);
                        didText.setText("您已交换过");
                    } else if (TextUtils.equals(message.getStringAttribute("is_exchange", null) + "", "2")) {
                        otherResumeLayout.setVisibility(View.GONE);
                        didText.setVisibility(View.VISIBLE);
                        didText.setText("您已忽略");
                    } else {
                        otherResumeLayout.setVisibility(View.VISIBLE);
                        didText.setVisibility(View.GONE);
                    }

                }

                // Ignoring posts an ExchangeContactEvent for this message with exchange "2", the
                // same code that the is_exchange check above shows as ignored.
                cancelExchangeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExchangeContactEvent event = new ExchangeContactEvent();
                        event.msg_id = message.getMsgId();
                        event.exchange = "2";
                        EventBus.getDefault().post(event);
                    }
                });

                // The body is read again at click time. exchangeNumber is set to "2" before the
                // request so the server can tell a confirmation from a request started by the
                // exchange buttons, which send "1".
                confirmExchangeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String userType = ((EMTextMessageBody) message.getBody()).getMessage();
                        if (!TextUtils.isEmpty(userType)) {

                            exchangeNumber = "2";
                            if (userType.contains("QQ")) {
                                HxEaseChatRowText.this.requestExchange("qq");
                            } else if (userType.contains("微信")) {
                                HxEaseChatRowText.this.requestExchange("weixin");
                            } else {
                                HxEaseChatRowText.this.requestExchange("mobile");
                            }

                        }
                    }
                });


                myConfirmExchangeLayout.setVisibility(View.VISIBLE);
            } else {
                myConfirmExchangeLayout.setVisibility(View.GONE);
            }

            // Left-side chain: exactly one branch runs. The final else hides the resume card, the
            // notice and both red-packet cards for types that have none of them.
            if ("post_resume".equals(message.getStringAttribute("type", null))) {
                myChatResumeLeftLayout.setVisibility(View.VISIBLE);
                messageMentionLeftText.setVisibility(View.VISIBLE);
                luckMoneyLayout.setVisibility(View.GONE);
                luckMoneyRightLayout.setVisibility(View.GONE);
                userNameText.setText(message
                        .getStringAttribute("full_name", null) + "");
                salaryText.setText("期望薪水￥"
                        + message.getStringAttribute("expected_treatment_max",
                        null));
                addressText.setText("" + message.getStringAttribute("present_city", null));
                experienceText.setText(message.getStringAttribute(
                        "work_experience_max", null)
                        + "年");
                messageMentionLeftText.setText(message
                        .getStringAttribute("full_name", null) + "投递了简历");
                if (TextUtils.equals(
                        "" + message.getStringAttribute("gender", null), "女")) {
                    userSexImage.setImageResource(R.drawable.female);
                } else {
                    userSexImage.setImageResource(R.drawable.male);
                }
                String logo_path = message.getStringAttribute(
                        "logo_1", null);
                if (!TextUtils.isEmpty(logo_path)) {
                    ImageLoader.getInstance().displayImage(logo_path, interviewerPhotoImage);
                }

                // The resume came from the other party, so the user id is taken from the sender's
                // username rather than the recipient's, again dropping the first two characters.
                findViewById(R.id.rlSeeResumeLeft).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, DzJobPerviewResumeActivity.class);
                        String tmpUserName = message.getFrom();
                        String userId = tmpUserName.substring(2, tmpUserName.length());
                        intent.putExtra("userId", userId);
                        activityContext.startActivity(intent);
                    }
                });

                findViewById(R.id.rlInvationInterviewLeft).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String hxuserId = message.getFrom().substring(2, message.getFrom().length());
                        Intent toInviteInterview = new Intent(activityContext, ChatAppointmentDetailActivity.class);
                        toInviteInterview.putExtra("userId", hxuserId);
                        activityContext.startActivity(toInviteInterview);
                    }
                });
            } else if ("has_exchange".equals(message.getStringAttribute("type", null))
                    || "sendmsg".equals(message.getStringAttribute("type", null))
                    ) {
                connectInfoLayout.setVisibility(View.VISIBLE);
                myChatResumeLeftLayout.setVisibility(View.GONE);
                messageMentionLeftText.setVisibility(View.GONE);
                luckMoneyLayout.setVisibility(View.GONE);
                luckMoneyRightLayout.setVisibility(View.GONE);
                chatUserInfoToLayout.setVisibility(View.GONE);

                // copyText is everything after the first "是" in the body, or the whole body if
                // there is none. For example, "X是12345" gives "12345". The displayed text replaces
                // every "我" with the other party's nickname (the sender of a received message, the
                // recipient of a sent one) and every "是" with a colon.
                String useridMessage = ((EMTextMessageBody) message.getBody()).getMessage();
                String copyText;
                if (useridMessage.contains("是")) {
                    copyText = useridMessage.substring(useridMessage.indexOf("是") + 1, useridMessage.length());
                } else {
                    copyText = useridMessage;
                }

                String tempMessage = useridMessage.replace("我", EaseUserUtils.getUserInfo(message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo()).getNick());
                tempMessage = tempMessage.replace("是", ":");
                connectInfoText.setText(tempMessage);
                // Copies only the extracted contact value, not the displayed sentence, and then
                // confirms with a toast. android.content.ClipboardManager needs API level 11,
                // which the annotation records.
                connectInfoImage.setOnClickListener(new OnClickListener() {
                    @Override
                    @TargetApi(11)
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(copyText);
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if ("confirm_interview".equals(message.getStringAttribute("type", null))) {

                messageMentionLeftText.setVisibility(View.VISIBLE);
                messageMentionLeftText.setText("对方确认参加面试");
                luckMoneyLayout.setVisibility(View.GONE);
                luckMoneyRightLayout.setVisibility(View.GONE);
            } else if ("hb_send_c".equals(message.getStringAttribute("type", null))) {
                String newType = message.getStringAttribute("lucky_money_type", null);
                String msgId = message.getMsgId();
                HttpLog.i("aab", "type = " + newType);
                if (TextUtils.isEmpty(newType) || !TextUtils.equals(newType, "get")) {

                    statusText.setText("领取红包");

                    hintLayout.setVisibility(View.GONE);
                    bubbleLuckLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LuckyMoneyGetEvent event = new LuckyMoneyGetEvent();
                            event.user_id = SharedPreferenceUtil.getInfoString(context, "userId");
                            event.hb_id = message.getStringAttribute("hb_id", null);
                            EventBus.getDefault().post(event);
                        }
                    });


                } else {

                    // Once claimed, the hint line is shown and the bubble opens the receiver
                    // details for the same user id and hb_id instead of offering the claim again.
                    statusText.setText("查看红包详情");
                    hintLayout.setVisibility(View.VISIBLE);

                    bubbleLuckLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(activityContext, LuckyMoneyReceiverActivity.class);
                            intent.putExtra("userId", SharedPreferenceUtil.getInfoString(context, "userId"));
                            intent.putExtra("hb_id", message.getStringAttribute("hb_id", null));
                            activityContext.startActivity(intent);
                        }
                    });

                }

                infoText.setText("我在招聘" + message.getStringAttribute("job_title", null));

                hintInfoText.setText("你领取了" + EaseUserUtils.getUserInfo(message.getUserName()).getNick() + "的");

                myChatResumeLeftLayout.setVisibility(View.GONE);
                messageMentionLeftText.setVisibility(View.GONE);


                luckMoneyLayout.setVisibility(View.VISIBLE);
                luckMoneyRightLayout.setVisibility(View.GONE);
                HttpLog.i("aab", "message.getUserName() = " + message.getUserName());
                EaseUserUtils.setUserAvatar(context, message.getUserName(), luckUserHeadImage);
            } else if ("hb_send_b".equals(message.getStringAttribute("type", null))) {

                myChatResumeLeftLayout.setVisibility(View.GONE);
                messageMentionLeftText.setVisibility(View.GONE);
                luckMoneyLayout.setVisibility(View.GONE);
                luckMoneyRightLayout.setVisibility(View.VISIBLE);

                infoRightText.setText("招聘职位：" + message.getStringAttribute("title", null));
                hintInfoRightText.setText(message.getStringAttribute("true_name", null) + "领取了你的");

                EaseUserUtils.setUserAvatar(context, "dz" + SharedPreferenceUtil.getInfoString(activityContext, "companyid"), luckUserHeadRightImage);

                bubbleLuckRightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, LuckyMoneySentActivity.class);
                        intent.putExtra("order_id", message.getStringAttribute("order_id", null));
                        activityContext.startActivity(intent);
                    }
                });

            } else {
                myChatResumeLeftLayout.setVisibility(View.GONE);
                messageMentionLeftText.setVisibility(View.GONE);
                luckMoneyLayout.setVisibility(View.GONE);
                luckMoneyRightLayout.setVisibility(View.GONE);
            }

            // The confirmation tap posts a ChatMessageEvent with resultStatus "interview".
            // Prefixing the id with an empty string sends the text "null" when interview_id is
            // missing. The button can later be disabled by a ChatMessageItemEvent with status
            // "state".
            if ("interview".equals(message.getStringAttribute("type", null))) {
                myConfirmInterviewLayout.setVisibility(View.VISIBLE);
                confirmInterviewLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatMessageEvent event = new ChatMessageEvent();
                        event.resultStatus = "interview";
                        event.interviewId = "" + message.getStringAttribute("interview_id", null);
                        EventBus.getDefault().post(event);
                    }
                });

            } else {
                myConfirmInterviewLayout.setVisibility(View.GONE);
            }

            // Two prompts share one clickable layout. "PerfectJob" also sets the button text and
            // opens position selection, while "PerfectResume" keeps the layout's own text and
            // opens the resume preview.
            if ("PerfectJob".equals(message.getStringAttribute("type", null))) {

                perfectResumeConfirmLayout.setVisibility(View.VISIBLE);
                immediatelyText.setText("马上发布招聘");
                perfectResumeConfirmLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, DzSelectPositionActivity.class);
                        activityContext.startActivity(intent);

                    }
                });

            } else if ("PerfectResume".equals(message.getStringAttribute("type", null))) {

                perfectResumeConfirmLayout.setVisibility(View.VISIBLE);
                perfectResumeConfirmLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, JobPerviewResumeActivity.class);
                        activityContext.startActivity(intent);
                    }
                });

            } else {
                perfectResumeConfirmLayout.setVisibility(View.GONE);
            }

        }

        // Set for every message type after the cards. It is not null-tested, so both row layouts
        // must contain tv_chatcontent.
        chatContentText.setText(span, TextView.BufferType.SPANNABLE);

        handleTextMessage();
    }

    /**
     * handle text message
     */
    protected void handleTextMessage() {
        // For sent messages, CREATE and FAIL show the status icon, INPROGRESS shows only the
        // progress bar and SUCCESS hides both. Any other status leaves them as they were.
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // A read receipt is sent at most once per message, checked through isAcked, and only
            // for one-to-one chats. A failing ack is printed and otherwise ignored, so row setup
            // carries on.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With no threadMode, EventBus 3 delivers this on the posting thread, whatever the method is
     * called. Each registered row receives the event, so "state" disables the interview
     * confirmation on every attached row, and this class never sets it enabled again.
     */
    @Subscribe
    public void onEventMainThread(ChatMessageItemEvent event) {

        if ("state".equals(event.resultStatus)) {

            confirmInterviewLayout.setEnabled(false);
        }

    }

    /**
     * Refreshes the whole list rather than this row alone.
     */
    @Override
    public void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBubbleClick() {
    }


    /**
     * Received messages swap from and to, so from_user_id is the receiving end of a received
     * message and the sending end of a sent one. In a one-to-one chat that is the local user
     * either way. The full chat usernames are sent, not the two-character-stripped ids.
     * exchangeNumber must be set before the call, and the reply arrives as a BaseBean on
     * handlerExchange.
     */
    private void requestExchange(String exchangeType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            params.put("to_user_id", message.getFrom());
            params.put("from_user_id", message.getTo());
        } else {
            params.put("to_user_id", message.getTo());
            params.put("from_user_id", message.getFrom());
        }

        params.put("type", exchangeType);
        params.put("num", exchangeNumber);
        pendingExchangeType = exchangeType;
        // The card asked about: a new message may rebind this row to another one before the answer.
        pendingExchangeMsgId = message.getMsgId();
        CommonController.getInstance().post("https://api.jobchat.example/FastRecruit/isExchangeMsg", params,
                activityContext, handlerExchange, BaseBean.class);

    }

    /**
     * Sends the same user pair, type and num as requestExchange, plus the number the user typed.
     * It does not touch the pending fields, so its handler reports the message id saved by the
     * requestExchange that led here.
     */
    private void sendExchangeMessage(String exchangeType, String content) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            params.put("to_user_id", message.getFrom());
            params.put("from_user_id", message.getTo());
        } else {
            params.put("to_user_id", message.getTo());
            params.put("from_user_id", message.getFrom());
        }
        params.put("type", exchangeType);
        params.put("num", exchangeNumber);
        params.put("content", content);
        CommonController.getInstance().post("https://api.jobchat.example/FastRecruit/exchangeMsg", params,
                activityContext, handlerExchangeMessage, BaseBean.class);
    }


    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the row. success 1 posts exchange "1" for the pending message, success 2 opens
     * the dialog for the pending type, and any other value shows the server message, which reads
     * "null" when absent.
     */
    Handler handlerExchange = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean base = (BaseBean) msg.obj;

            if (base.success == 1) {
                ExchangeContactEvent event = new ExchangeContactEvent();
                event.msg_id = pendingExchangeMsgId;
                event.exchange = "1";
                EventBus.getDefault().post(event);
            } else if (base.success == 2) {

                showDialog(pendingExchangeType);
            } else {
                MentionUtil.showToast(activityContext, "" + base.msg);
            }
        }
    };

    /**
     * On success, posts the same exchange "1" event as a successful first request, using the
     * message id saved by requestExchange. Any other result shows the server message as a toast.
     */
    Handler handlerExchangeMessage = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean base = (BaseBean) msg.obj;

            if (base.success == 1) {
                ExchangeContactEvent event = new ExchangeContactEvent();
                event.msg_id = pendingExchangeMsgId;
                event.exchange = "1";
                EventBus.getDefault().post(event);

            } else {
                MentionUtil.showToast(activityContext, "" + base.msg);
            }
        }
    };


    /**
     * Replaces infoText with the job title from a red packet detail reply, but only when code is 1
     * and data is present; other replies leave the text unchanged.
     */
    private Handler luckyMoneyDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            LuckyMoneyDetailResp res = (LuckyMoneyDetailResp) msg.obj;

            if (res.code == 1 && res.data != null) {
                infoText.setText("我在招聘：" + res.data.job_title);
            }
        }
    };
    /**
     * Holds the same adapter context passed to the base constructor; it is assigned in the
     * constructor body.
     */
    private Context activityContext;

    /**
     * Opens a MyDialogV3 for the given contact type so the user can type their own number after
     * the server asked for one with success 2.
     */
    public void showDialog(final String connectType) {

        EditText hxEditText =new EditText(activityContext);
        if(connectType.equals("weixin")){
            hxEditText.setHint("输入微信号");
        }else if(connectType.equals("mobile")){

            hxEditText.setHint("输入手机号");

        }else{
            hxEditText.setHint("输入QQ号");
        }

        hxEditText.setTextColor(activityContext.getResources().getColor(R.color.dialog_title));
        hxEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        hxEditText.setPadding(10, 20, 10, 20);

        // The listener reads the dialog field when clicked, which at that point holds the dialog
        // created here. An empty entry shows a toast and leaves the dialog open. A non-empty one
        // sends the exchange and closes it.
        dialog = new MyDialogV3(activityContext, "提示", "",connectType, new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = dialog.getBootstrapEditText().getText().toString();
                if(TextUtils.isEmpty(text)){
                    MentionUtil.showToast(activityContext, "号码别空着");
                }else{
                    sendExchangeMessage(connectType, text);
                    dialog.dismiss();
                }

            }

        });
        dialog.show();

    }


}
