package dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.zenroro.xiaomei.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import dy.album.ChoosePicActivity;
import dy.album.ImageGridActivity;
import dy.bean.AdimageListItem;
import dy.bean.OrderData;
import dy.dz.ChatInterviewListActivity;
import dy.dz.DzMainActivity;
import dy.dz.DzReportActivity;
import dy.dz.TestRippleActivity;
import dy.huanxin.ui.ChatActivity;
import dy.huanxin.ui.VideoCallActivity;
import dy.huanxin.ui.VoiceCallActivity;
import dy.job.CourseListActtivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.job.LuckyMoneyReceiverActivity;
import dy.job.LuckyMoneySentActivity;
import dy.job.MainActivity;
import dy.job.MyTopicListActtivity;
import dy.job.PhotoSelectActivity;
import dy.job.PostTopicActivity;
import dy.job.ShowImages;
import dy.job.TopicDetailActivity;
import dy.job.TopicListActtivity;
import dy.job.TopicUrlFragmentActivity;
import dy.job.UrlFragmentActivity;
import dy.job.UrlJobFragmentActivity;
import dy.util.Common;
import dy.view.Indicator;
import dy.view.bigphoto.PhotoBigView;
import dy.view.ripple.CircleViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Chat, interviews and red packets in the chat, calls, topics, content, web pages, album, push. */
public class ChatAndContentTest extends AppTest {

    /** As at a process start: screens of earlier tests (never destroyed here) no longer hear the app's events. */
    @Before
    public void fresh() throws Exception {
        newEventBus();
        freshToasts();
        Shadows.shadowOf(app).clearNextStartedActivities();
    }

    /** Nor do this test's screens hear the events of the tests after it. */
    @After
    public void quiet() throws Exception {
        newEventBus();
    }

    private static void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * A seeker's message shows in his chat and, unread, in the employer's conversation list, under the name the
     * server gives for him; his chat from the list, its report dialog and his call show that name too.
     */
    @Test
    public void sentMessageShowsInChatAndInTheOtherSidesList() throws Exception {
        ChatActivity chat = seekerChat();
        String text = "您好，服务员还招人吗？" + System.nanoTime() % 1000;
        send(chat, text);
        assertTrue(texts(chat), texts(chat).contains(text));
        waitFor("the store's distance", () -> text(chat, R.id.tvDist).length() > 0);
        assertBeside("距离", chat.findViewById(R.id.tvDist));
        // the post title, which the code never fills, leaves no blank row between the name and the company
        assertEquals(chat.findViewById(R.id.tvUserName).getBottom(), chat.findViewById(R.id.tvSubtitle).getTop());

        signInAsEmployer();
        Common.loginHX(app);
        DzMainActivity main = start(DzMainActivity.class);
        click(main, R.id.bottomItemCurrentBg3);
        View row = (View) shown(main, R.id.tvMessage, text).getParent();
        while (row.findViewById(R.id.tvUnreadCount) == null) {
            row = (View) row.getParent();
        }
        assertEquals("1", ((TextView) row.findViewById(R.id.tvUnreadCount)).getText().toString());
        TextView name = (TextView) row.findViewById(R.id.tvName);
        waitFor("the seeker's name", () -> "张小明".equals(name.getText().toString()));

        tapRow(name);
        ChatActivity employerChat = startNext(ChatActivity.class);
        assertTrue(texts(find(employerChat.getWindow().getDecorView(), EaseTitleBar.class, null)).contains("张小明"));
        popupClick(employerChat, R.id.tvReport);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("确定要举报张小明吗？"));
        dialogClick(R.id.btnCancel);

        ringtoneReady();
        EMClient.getInstance().callManager().callFromServer("dy1001", "voice");
        VoiceCallActivity call = startNext(VoiceCallActivity.class);
        assertTrue(texts(call), texts(call).contains("张小明"));
        click(call, R.id.ivHoldHangUp);
    }

    /**
     * The seeker asks to exchange WeChat ids (typing his own first); the employer answers and gets his id. Text is
     * measured as on a device, so the number dialog's 确定 shows only where the dialog is wide enough for its words.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactExchangeAsksForTheOwnNumberAndIsAnswered() throws Exception {
        ChatActivity chat = seekerChat();
        click(chat, R.id.rlFragmentExchangeContact);
        dialogClick(R.id.tvWeChat);
        waitFor("the number dialog", () -> dialogHas(R.id.etUserContact));
        dialogClick(R.id.btnConfirm);
        assertEquals("号码别空着", ShadowToast.getTextOfLatestToast());
        freshToasts();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etUserContact)).setText("zxm_wx_88");
        dialogClick(R.id.btnConfirm);
        assertEquals("已发送交换微信的请求", waitForToast());

        ChatActivity employerChat = employerChat();
        assertTrue(texts(employerChat), texts(employerChat).contains("对方想和你交换微信号，\n是否交换？"));
        shown(employerChat, R.id.tvConfirmInviteExchange, null).performClick();
        waitFor("the number dialog", () -> dialogHas(R.id.etUserContact));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etUserContact)).setText("wdm_shop");
        dialogClick(R.id.btnConfirm);
        waitFor("the answered card", () -> texts(employerChat).contains("您已交换过"));
        waitFor("the seeker's id", () -> texts(employerChat).contains("的微信:zxm_wx_88"));
    }

    /** The employer looks at the seeker's resume in the chat and sees the invitations; the seeker sees his interviews. */
    @Test
    public void interviewHistoryShowsOnBothSidesOfTheChat() {
        ChatActivity employerChat = employerChat();
        click(employerChat, R.id.rlLookResume);
        waitFor("the resume card", () -> texts(employerChat).contains("历史邀约信息"));
        find(employerChat.getWindow().getDecorView(), TextView.class, "历史邀约信息").performClick();
        // the two latest invitations, e.g. the seeded one: "厨师 5000元/月"
        waitFor("the invitation history", () -> texts(employerChat).contains("邀约历史") && texts(employerChat).contains("元/月"));

        ChatActivity chat = seekerChat();
        waitFor("the interview button", () -> chat.findViewById(R.id.rlInterview).getVisibility() == View.VISIBLE);
        click(chat, R.id.rlInterview);
        assertEquals(ChatInterviewListActivity.class.getName(), waitForStarted().getComponent().getClassName());
        Activity list = startNext();
        waitFor("the interviews", () -> texts(list).contains("厨师"));
        assertTrue(texts(list), texts(list).contains("北京市东城区王府井大街1号"));
        // each value beside its word, the salary with its unit
        View row = ((ListView) list.findViewById(R.id.lvMessage)).getChildAt(0);
        TextView salary = (TextView) row.findViewById(R.id.tvBaseTreatment);
        assertBeside("初定薪水", salary);
        assertTrue(texts(row), texts(row).contains(salary.getText() + "\n元/月\n联系人\n"));
        assertBeside("面试时间", row.findViewById(R.id.tvInviteTime));
    }

    /** The seeker confirms an invitation card in the chat, once. */
    @Test
    public void invitationConfirmedInTheChatOnce() throws Exception {
        // the employer invites him (another party); the server hands the invitation over in the chat as a card
        api("/company/InvitedInterviewV2", "uid", "1002", "company_id", "2001", "user_id", "1001", "job_id", "4003",
                "first_salary", "4500", "contact", "王店长", "phone_number", EMPLOYER_PHONE, "address", "北京市朝阳区建国路8号",
                "interview_time", "2099-06-01 10:00");
        ChatActivity chat = seekerChat();
        shown(chat, R.id.rlConfirmInviteInterview, null).performClick();
        waitFor("the confirmation", () -> texts(chat).contains("您已确认到店面试啦"));
        assertTrue(texts(chat), texts(chat).contains("没问题，我可以准时去参加"));
        assertFalse(shown(chat, R.id.rlConfirmInviteInterview, null).isEnabled());
    }

    /** Report and block the chat partner; while blocked nothing is sent; the block is lifted again. */
    @Test
    public void reportAndBlockTheChatPartner() throws Exception {
        ChatActivity chat = seekerChat();
        popupClick(chat, R.id.tvReport);
        dialogClick(R.id.btnConfirm);
        assertEquals("操作成功", waitForToast());
        assertTrue(serverText("reports").contains("\"from_id\":\"dy1001\",\"to_id\":\"dz2001\""));

        freshToasts();
        popupClick(chat, R.id.tvBlack);
        dialogClick(R.id.btnConfirm);
        assertEquals("操作成功", waitForToast());
        TextView black = (TextView) Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvBlack);
        waitFor("the blocked state", () -> "取消拉黑".equals(black.getText().toString()));
        int before = EMClient.getInstance().chatManager().getConversation("dz2001", EMConversation.EMConversationType.Chat, true).getAllMsgCount();
        freshToasts();
        send(chat, "被拉黑时发的消息");
        assertEquals("你已经把对方拉黑", ShadowToast.getTextOfLatestToast());
        assertEquals(before, EMClient.getInstance().chatManager().getConversation("dz2001", EMConversation.EMConversationType.Chat, true).getAllMsgCount());

        popupClick(chat, R.id.tvBlack);
        dialogClick(R.id.btnConfirm);
        waitFor("the lifted block", () -> "拉黑".equals(black.getText().toString()));
    }

    /** The employer reports a problem with a candidate: text is required, the report reaches the server. */
    @Test
    public void reportACandidate() throws Exception {
        signInAsEmployer();
        Intent intent = new Intent(app, DzReportActivity.class).putExtra("type", "report");
        DzReportActivity report = start(DzReportActivity.class, intent);
        assertTrue(texts(report).contains("举报有误"));
        click(report, R.id.rlSelect1);
        click(report, R.id.btnConfirm);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        freshToasts();
        type(report, R.id.et_main, "电话一直打不通");
        click(report, R.id.btnConfirm);
        assertEquals("反馈成功", waitForToast());
        assertTrue(report.isFinishing());
        assertTrue(serverText("candidate_feedback").contains("电话一直打不通"));
    }

    /** The seeker opens a chat red packet and sees the amount; the employer sees who received it from the chat. */
    @Test
    public void chatRedPacketIsOpenedAndItsReceiverShown() {
        // the server hands the employer's packet over in the chat (as its REST call to the chat server)
        EMClient.getInstance().chatManager().sendFromServer("dz2001", "dy1001", "红包", "type", "hb_send_c", "hb_id", "8004", "job_title", "厨师");
        ChatActivity chat = seekerChat();
        waitFor("the packet card", () -> texts(chat).contains("领取红包"));
        shown(chat, R.id.bubbleLuck, null).performClick();
        // a packet not opened yet shows the open dialog first; one opened before (an earlier run) shows at once
        waitFor("the packet", () -> dialogHas(R.id.ivOpen) || Shadows.shadowOf(app).peekNextStartedActivity() != null);
        if (dialogHas(R.id.ivOpen)) {
            dialogClick(R.id.ivOpen);
        }
        assertEquals(LuckyMoneyReceiverActivity.class.getName(), waitForStarted().getComponent().getClassName());
        Activity received = startNext();
        waitFor("the amount", () -> texts(received).contains("8.88"));

        // the employer learns it in the chat and opens the list of who received the packet
        ChatActivity employerChat = employerChat();
        waitFor("the received card", () -> texts(employerChat).contains("张小明领取了你的"));
        shown(employerChat, R.id.bubbleLuckRight, null).performClick();
        Intent sent = waitForStarted();
        assertEquals(LuckyMoneySentActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("8904", sent.getStringExtra("order_id"));
        Activity list = startNext();
        waitFor("the receiver", () -> texts(list).contains("张小明"));
    }

    /** A voice call to the chat partner connects, finds him offline, hangs up and leaves a record in the chat. */
    @Test
    public void voiceCallEndsOfflineAndIsRecorded() {
        signInAsSeeker();
        Common.loginHX(app);
        Intent intent = new Intent(app, VoiceCallActivity.class).putExtra("username", "dz2001").putExtra("isComingCall", false);
        VoiceCallActivity call = start(VoiceCallActivity.class, intent);
        assertTrue(texts(call), texts(call).contains("正在连接对方..."));
        waitFor("the end of the call", call::isFinishing);
        assertTrue(texts(call), texts(call).contains("对方不在线"));
        ChatActivity chat = openChat("dz2001", "王店长");
        assertTrue(texts(chat), texts(chat).contains("对方不在线"));

        VoiceCallActivity second = start(VoiceCallActivity.class, intent);
        click(second, R.id.ivConnectHangUp);
        waitFor("the hang-up", second::isFinishing);
        assertTrue(texts(second), texts(second).contains("已取消"));

        Intent video = new Intent(app, VideoCallActivity.class).putExtra("username", "dz2001").putExtra("isComingCall", false);
        VideoCallActivity videoCall = start(VideoCallActivity.class, video);
        assertTrue(texts(videoCall), texts(videoCall).contains("正在连接对方"));
        waitFor("the end of the video call", videoCall::isFinishing);
    }

    /** A voice call from the chat partner rings here, is answered, runs its timer, is hung up and leaves a record. */
    @Test
    public void incomingVoiceCallIsAnsweredAndRecorded() throws Exception {
        signInAsSeeker();
        Common.loginHX(app);
        ringtoneReady();
        EMClient.getInstance().callManager().callFromServer("dz2001", "voice");
        VoiceCallActivity call = startNext(VoiceCallActivity.class);
        assertTrue(texts((View) call.findViewById(R.id.ivHoldAnswer).getParent()).contains("接听"));
        assertTrue("only 接听 and 挂断 show while it rings", !call.findViewById(R.id.ivConnectHangUp).isShown());
        click(call, R.id.ivHoldAnswer);
        waitFor("the answer", () -> call.findViewById(R.id.rlTime).isShown());
        assertTrue("接听 is gone once answered", !call.findViewById(R.id.ivHoldAnswer).isShown());
        click(call, R.id.ivConnectHangUp);
        waitFor("the hang-up", call::isFinishing);
        ChatActivity chat = openChat("dz2001", "王店长");
        assertTrue(texts(chat), texts(chat).contains("通话时长"));

        // a ringing video call shows the caller's name once, and 静音 only once it is answered
        EMClient.getInstance().callManager().callFromServer("dz2001", "video");
        VideoCallActivity video = startNext(VideoCallActivity.class);
        String name = text(video, R.id.tvName);
        assertEquals(texts(video), texts(video).indexOf(name), texts(video).lastIndexOf(name));
        assertFalse(video.findViewById(R.id.ivMute).isShown());
        click(video, R.id.ivHoldAnswer);
        assertTrue(video.findViewById(R.id.ivMute).isShown());
    }

    /** The employer's network call from the chat dials the seeker's number. */
    @Test
    public void networkCallFromTheChatDialsTheSeeker() {
        ChatActivity chat = employerChat();
        assertTrue(texts(chat).contains("拨打电话"));
        click(chat, R.id.rlInterview);
        Intent dial = waitForStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + SEEKER_PHONE, dial.getDataString());
    }

    /** A new topic (too short first) shows in my topics and in the course's list, and opens from it; a comment shows with its author's name and is counted. */
    @Test
    public void newTopicAndItsCommentShowInTheLists() throws Exception {
        logIn(SEEKER_PHONE, PASSWORD);
        Shadows.shadowOf(app).clearNextStartedActivities();
        String text = "今天去面试服务员很顺利，分享一点经验" + String.format("%03d", System.nanoTime() % 1000);
        Intent post = new Intent(app, PostTopicActivity.class).putExtra("title", "求职技巧").putExtra("courseId", "9401");
        PostTopicActivity screen = start(PostTopicActivity.class, post);
        type(screen, R.id.betContent, "太短了");
        click(screen, R.id.tvRight);
        assertEquals("亲，请输入至少6个文字哦！", ShadowToast.getTextOfLatestToast());
        freshToasts();
        type(screen, R.id.betContent, text);
        click(screen, R.id.tvRight);
        assertEquals("发表成功", waitForToast());
        assertTrue(screen.isFinishing());

        MyTopicListActtivity mine = start(MyTopicListActtivity.class);
        waitFor("my new topic", () -> texts(mine).contains(text));
        View topic = (View) find(mine.getWindow().getDecorView(), TextView.class, text).getParent();
        assertBeside("赞", topic.findViewById(R.id.tvZan));
        assertBeside("分享", topic.findViewById(R.id.tvShare));
        assertBeside("评论", topic.findViewById(R.id.tvReview));
        assertTrue(texts(mine), texts(mine).matches("(?s).*发布于 \\d+(秒|分钟)前\n.*"));
        tapRow(find(mine.getWindow().getDecorView(), TextView.class, text));
        Activity detail = startNext();
        waitFor("the topic", () -> texts(detail).contains(text));
        assertTrue(texts(detail), texts(detail).matches("(?s).*发布于 \\d+(秒|分钟)前\n.*"));
        freshToasts();
        assertFalse(detail.findViewById(R.id.betComment).isShown());
        click(detail, R.id.rlReview); // 评论 swaps the 赞 (with its icon)/分享/评论 bar for the comment box
        assertFalse(detail.findViewById(R.id.ivZan).isShown());
        click(detail, R.id.tvConfirm);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        freshToasts();
        type(detail, R.id.betComment, "说得好，学习了");
        click(detail, R.id.tvConfirm);
        assertEquals("评论成功", waitForToast());
        assertTrue(texts(detail), texts(detail).contains("张小明: 说得好，学习了"));

        Intent course = new Intent(app, TopicListActtivity.class).putExtra("courseId", "9401").putExtra("title", "求职技巧");
        TopicListActtivity list = start(TopicListActtivity.class, course);
        waitFor("the topic in the course", () -> texts(list).contains(text));
        View row = find(list.getWindow().getDecorView(), TextView.class, text);
        while (row.findViewById(R.id.tvReview) == null) {
            row = (View) row.getParent();
        }
        assertEquals("1", ((TextView) row.findViewById(R.id.tvReview)).getText().toString());
        // the topic opens as its web page
        Shadows.shadowOf(app).clearNextStartedActivities();
        tapRow(find(list.getWindow().getDecorView(), TextView.class, text));
        Activity page = startNext();
        assertTrue(page instanceof TopicUrlFragmentActivity);
        assertEquals(text.substring(0, Math.min(20, text.length())), ((TextView) page.findViewById(R.id.tvTop)).getText().toString());
        WebView web = find(page.findViewById(R.id.rlWebview), WebView.class, null);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith("http://www.recruit.example/topic/"));
    }

    /** A topic with more reviews than a page shows its first page; the row that stands for the rest shows nothing. */
    @Test
    public void topicWithMoreReviewsThanAPageOpens() throws Exception {
        signInAsSeeker();
        api("/UserV2/addCircleTopicV2", "uid", "1001", "content", "十一条评论的话题", "group_id", "1");
        com.google.gson.JsonArray topics = serverTable("topics");
        String id = topics.get(topics.size() - 1).getAsJsonObject().get("topic_id").getAsString();
        for (int i = 0; i < 11; i++) {
            api("/User/addTopicReview", "uid", "1001", "topic_id", id, "content", "评论" + i);
        }
        TopicDetailActivity detail = start(TopicDetailActivity.class, new Intent(app, TopicDetailActivity.class).putExtra("topicId", id));
        ListView reviews = (ListView) detail.findViewById(R.id.lvReview);
        waitFor("the reviews", () -> reviews.getAdapter() != null && reviews.getAdapter().getCount() > 10);
        assertEquals("", texts(reviews.getAdapter().getView(reviews.getAdapter().getCount() - 1, null, reviews)));
    }

    /** My topics page on; a loading row drawn twice (a scroll back) before its page comes asks for it once, so each topic shows once. */
    @Test
    public void myTopicsShowEachTopicOnce() throws Exception {
        String me = newSeeker();
        for (int i = 0; i < 21; i++) {
            api("/UserV2/addCircleTopicV2", "uid", me, "group_id", "9401", "content", "我的第" + i + "个求职话题");
        }
        try {
            signInAsSeeker();
            prefs().edit().putString("uid", me).putString("userId", me).commit();
            ListView list = (ListView) start(MyTopicListActtivity.class).findViewById(R.id.lvMyTopic);
            waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
            for (int page = 2; page <= 3; page++) {
                int last = list.getAdapter().getCount() - 1;
                list.getAdapter().getView(last, null, list);
                list.getAdapter().getView(last, null, list);
                finishRequests();
            }
            java.util.Set<String> ids = new java.util.HashSet<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                ids.add(((dy.bean.TopicListItem) list.getAdapter().getItem(i)).topic_id);
            }
            assertEquals(21, list.getAdapter().getCount());
            assertEquals(21, ids.size());
        } finally {
            // the topics leave the course's list, which other tests read a page at a time
            for (com.google.gson.JsonElement t : serverTable("topics")) {
                if (t.getAsJsonObject().has("user_id") && me.equals(t.getAsJsonObject().get("user_id").getAsString())) {
                    api("/User/delTopic", "uid", me, "topic_id", t.getAsJsonObject().get("topic_id").getAsString());
                }
            }
        }
    }

    /** A like toggles the count by one and back; a report reaches the server; only the author may delete. */
    @Test
    public void likeAndReportATopic() throws Exception {
        signInAsSeeker();
        TopicDetailActivity detail = start(TopicDetailActivity.class, new Intent(app, TopicDetailActivity.class).putExtra("topicId", "9301"));
        waitFor("the topic", () -> texts(detail).contains("店长分享"));
        // each count stands right after its word
        for (int[] word : new int[][] {{R.id.tvZanLabel, R.id.tvZan}, {R.id.tvShareLabel, R.id.tvShare}, {R.id.tvReviewLabel, R.id.tvReview}}) {
            assertEquals(detail.findViewById(word[0]).getRight(), detail.findViewById(word[1]).getLeft());
        }
        TextView likes = (TextView) detail.findViewById(R.id.tvZan);
        String before = likes.getText().toString();
        click(detail, R.id.rlZan);
        waitFor("the like (or its withdrawal)", () -> !before.equals(likes.getText().toString()));
        int changed = likes.getText().length() == 0 ? 0 : Integer.parseInt(likes.getText().toString());
        assertEquals(1, Math.abs(changed - (before.isEmpty() ? 0 : Integer.parseInt(before))));
        click(detail, R.id.rlZan);
        waitFor("the like toggled back", () -> before.equals(likes.getText().toString()));

        click(detail, R.id.ivRight);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnDel).getVisibility());
        dialogClick(R.id.btnReport);
        assertEquals("举报成功，我们会尽快处理", waitForToast());
    }

    /** The discover tabs list the articles, one opens as a web page; the academy lists the courses and their topics. */
    @Test
    public void discoverAndAcademyOpenArticlesAndCourses() {
        signInAsSeeker();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.bottomItemCurrentBg2);
        waitFor("the articles", () -> texts(main).contains("餐饮服务员面试常见问题"));
        tapRow(find(main.getWindow().getDecorView(), TextView.class, "餐饮服务员面试常见问题"));
        Intent page = waitForStarted();
        assertEquals(UrlFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.recruit.example/article/9501", page.getStringExtra("url_string"));

        Shadows.shadowOf(app).clearNextStartedActivities();
        click(main, R.id.bottomItemCurrentBg3);
        waitFor("the courses", () -> texts(main).contains("求职技巧"));
        tapRow(find(main.getWindow().getDecorView(), TextView.class, "求职技巧"));
        assertEquals("9401", waitForStarted().getStringExtra("courseId"));
        Activity topics = startNext();
        waitFor("the course's topics", () -> texts(topics).contains("店长分享：面试时注意仪容仪表，准时到店最重要"));
        // the older course list shows the same
        CourseListActtivity older = start(CourseListActtivity.class, topics.getIntent());
        waitFor("the older list's topics", () -> texts(older).contains("店长分享：面试时注意仪容仪表，准时到店最重要"));

        signInAsEmployer();
        DzMainActivity dzMain = start(DzMainActivity.class);
        click(dzMain, R.id.bottomItemCurrentBg2);
        waitFor("the employer's articles", () -> texts(dzMain).contains("如何写一份让店长心动的简历"));
        Shadows.shadowOf(app).clearNextStartedActivities();
        dzMain.findViewById(R.id.rlClass).performClick();
        Activity academy = startNext();
        waitFor("the classroom", () -> texts(academy).contains("服务礼仪"));
    }

    /** A web page loads the address it is given and offers to share it (no share client is installed here). */
    @Test
    public void webPageLoadsItsAddressAndShares() {
        Intent intent = new Intent(app, UrlFragmentActivity.class).putExtra("title", "餐饮服务员面试常见问题")
                .putExtra("url_string", "http://www.recruit.example/article/9501").putExtra("type", "article");
        UrlFragmentActivity page = start(UrlFragmentActivity.class, intent);
        assertTrue(texts(page).contains("餐饮服务员面试常见问题"));
        WebView web = find(page.findViewById(R.id.rlWebview), WebView.class, null);
        assertEquals("http://www.recruit.example/article/9501", Shadows.shadowOf(web).getLastLoadedUrl());
        click(page, R.id.ivRight);
        dialogClick(R.id.bottomItemCurrentBg1);
        assertEquals("分享失败", waitForToast());

        signInAsSeeker();
        UrlJobFragmentActivity campaign = start(UrlJobFragmentActivity.class, new Intent(app, UrlJobFragmentActivity.class).putExtra("title", "招聘会"));
        WebView campaignWeb = find(campaign.findViewById(R.id.rlWebview), WebView.class, null);
        waitFor("the campaign page", () -> String.valueOf(Shadows.shadowOf(campaignWeb).getLastLoadedUrl()).endsWith("/user_id/1001"));
    }

    /** The preview hides its progress ring once the photo has loaded. */
    @Test
    public void previewHidesItsRingOnceLoaded() throws Exception {
        ArrayList<String> photos = new ArrayList<>(deviceAlbum().subList(0, 1));
        ShowImages show = start(ShowImages.class, new Intent(app, ShowImages.class).putStringArrayListExtra("topiclist_photos", photos));
        waitFor("the photo", () -> show.findViewById(R.id.iv_default).getVisibility() == View.GONE);
        assertEquals(View.GONE, show.findViewById(R.id.dp).getVisibility());
    }

    /** The album lists the device's photos; picks stop at the limit and go on to the preview. */
    @Test
    public void albumPicksStopAtTheLimit() throws Exception {
        List<String> photos = deviceAlbum();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoSelectActivity select = start(PhotoSelectActivity.class, new Intent(app, PhotoSelectActivity.class).putExtra("total_count", 2));
        waitFor("the album", () -> ((GridView) select.findViewById(R.id.id_gridView)).getChildCount() == photos.size() + 1);
        GridView grid = (GridView) select.findViewById(R.id.id_gridView);
        for (int i = 1; i <= 3; i++) {
            grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
        }
        assertEquals("您已选择了2张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) select.findViewById(R.id.tvRight)).getText().toString());
        click(select, R.id.id_total_count);
        Intent preview = waitForStarted();
        assertEquals(ShowImages.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getStringArrayListExtra("topiclist_photos").size());
        startNext();

        // the older picker: album folders, then a folder's photos; the pick goes back to the new topic
        Shadows.shadowOf(app).clearNextStartedActivities();
        ChoosePicActivity choose = start(ChoosePicActivity.class, new Intent(app, ChoosePicActivity.class).putExtra("class_name", "PostTopicActivity"));
        assertTrue(texts(choose), texts(choose).contains("Camera\n" + photos.size()));
        tapRow(find(choose.getWindow().getDecorView(), TextView.class, "Camera"));
        Intent gridIntent = waitForStarted();
        ImageGridActivity gridScreen = (ImageGridActivity) startNext();
        tapRow(((GridView) gridScreen.findViewById(R.id.gridview)).getChildAt(0));
        assertTrue(texts(gridScreen).contains("完成(1)"));
        click(gridScreen, R.id.btnConfirm);
        Shadows.shadowOf(choose).receiveResult(gridIntent, 21, Shadows.shadowOf(gridScreen).getResultIntent());
        Intent back = waitForStarted();
        assertEquals(PostTopicActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, ((List<?>) back.getSerializableExtra("picList")).size());
    }

    /** Full-screen photos page through with their number shown. */
    @Test
    public void fullScreenPhotosPageThrough() {
        ArrayList<AdimageListItem> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AdimageListItem item = new AdimageListItem();
            item.ad_image = "http://img.recruit.example/uploads/photo" + i + ".jpg";
            images.add(item);
        }
        Intent intent = new Intent(app, JobDetailBigPhotoActivity.class).putExtra("topiclist_photos", images).putExtra("topiclist_photo_position", 1);
        JobDetailBigPhotoActivity photos = start(JobDetailBigPhotoActivity.class, intent);
        assertEquals("2/3", ((TextView) photos.findViewById(R.id.tvPage)).getText().toString());
        ((ViewPager) photos.findViewById(R.id.vp_topic_detailbig)).setCurrentItem(2);
        idle();
        assertEquals("3/3", ((TextView) photos.findViewById(R.id.tvPage)).getText().toString());
    }

    /** The main screen registers the device's push id; a pushed page or topic goes back to the main screen. */
    @Test
    public void pushRegistrationAndPushedScreens() throws Exception {
        signInAsSeeker();
        start(MainActivity.class);
        waitFor("the device's push registration",
                () -> serverText("devices").matches(".*\"uid\":\"1001\"[^}]*\"push_id\":\"190e35f7e0000000000\".*"));

        Intent pushed = new Intent(app, UrlFragmentActivity.class).putExtra("title", "活动").putExtra("from", "myPushReceive")
                .putExtra("url_string", "http://www.recruit.example/Index/introduction");
        UrlFragmentActivity page = start(UrlFragmentActivity.class, pushed);
        Shadows.shadowOf(app).clearNextStartedActivities();
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());

        Shadows.shadowOf(app).clearNextStartedActivities();
        TopicDetailActivity topic = start(TopicDetailActivity.class, new Intent(app, TopicDetailActivity.class)
                .putExtra("topicId", "9302").putExtra("from", "myPushReceive"));
        waitFor("the pushed topic", () -> texts(topic).contains("第一次做服务员"));
        topic.onBackPressed();
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    // ---- helpers

    /** The device's photo album: three photos in DCIM/Camera, listed by a media provider as the device's is. */
    private List<String> deviceAlbum() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "IMG_" + i + ".jpg");
            Files.write(f.toPath(), new byte[30 * 1024]);
            paths.add(f.getAbsolutePath());
        }
        DeviceMedia.paths = paths;
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        return paths;
    }

    /** The device's media store: its photos (the thumbnail table is empty). */
    public static class DeviceMedia extends EmptyProvider {
        static List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] all = {"_id", "_data", "bucket_id", "bucket_display_name", "mime_type"};
            MatrixCursor c = new MatrixCursor(projection == null ? all : projection);
            if (uri.getPath().contains("thumbnails")) {
                return c;
            }
            for (int i = 0; i < paths.size(); i++) {
                Map<String, Object> row = new HashMap<>();
                row.put("_id", String.valueOf(i + 1));
                row.put("_data", paths.get(i));
                row.put("bucket_id", "1");
                row.put("bucket_display_name", "Camera");
                row.put("mime_type", "image/jpeg");
                MatrixCursor.RowBuilder b = c.newRow();
                for (String column : projection == null ? all : projection) {
                    b.add(row.get(column));
                }
            }
            return c;
        }
    }

    /** The device's ringtone, which a ringing call plays. */
    private void ringtoneReady() throws Exception {
        Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo());
    }

    private ChatActivity seekerChat() {
        signInAsSeeker();
        Common.loginHX(app);
        return openChat("dz2001", "王店长");
    }

    private ChatActivity employerChat() {
        signInAsEmployer();
        Common.loginHX(app);
        return openChat("dy1001", "张小明");
    }

    private ChatActivity openChat(String to, String nick) {
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("userId", to);
        intent.putExtra("nickName", nick);
        return start(ChatActivity.class, intent);
    }

    /** A message that the chat server delivers (the backend sends such cards in a user's name). */
    private void send(Activity chat, String text) {
        find(chat.getWindow().getDecorView(), EditText.class, null).setText(text);
        find(chat.getWindow().getDecorView(), TextView.class, "发送").performClick();
        idle();
    }

    /** Opens the chat's menu (title bar, right) and clicks an entry. */
    private void popupClick(ChatActivity chat, int id) {
        ((View) chat.findViewById(R.id.right_image).getParent()).performClick();
        idle();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    private static boolean dialogHas(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    /** The view with the id (and text, if one is given) that is shown, e.g. in a list row. */
    private static View shown(Activity screen, int id, String text) {
        View v = shownIn(screen.getWindow().getDecorView(), id, text);
        if (v == null) {
            fail("no shown " + screen.getResources().getResourceEntryName(id) + " " + (text == null ? "" : text));
        }
        return v;
    }

    private static View shownIn(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownIn(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible view of the class (with the text, if one is given). */
    private static <V extends View> V find(View root, Class<V> cls, String text) {
        View v = findView(root, true,
                x -> cls.isInstance(x) && (text == null || text.equals(((TextView) x).getText().toString())));
        if (v == null) {
            fail("no " + cls.getSimpleName() + " " + (text == null ? "" : text));
        }
        return cls.cast(v);
    }

    /** A tab row whose layout sets its bar's colour draws the bar under the first tab in that colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void indicatorDrawsItsBarInTheLayoutsColour() {
        // as a layout inflates it: the attributes, then the tabs inside, then the end of inflation
        class Tabs extends Indicator {
            Tabs(Activity screen, String... names) {
                super(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.color, "#ff0000").build());
                for (String name : names) {
                    TextView t = new TextView(screen);
                    t.setText(name);
                    addView(t);
                }
                onFinishInflate();
            }
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Indicator tabs = new Tabs(screen, "职位", "门店");
        screen.setContentView(tabs);
        idle();
        Bitmap drawn = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(1, tabs.getHeight() - 1));
    }

    /** A wide gif (400x200) on a full-screen photo page is laid out centred at the screen's width and half of it high. */
    @Test
    public void bigPhotoPageLaysOutAGif() {
        ArrayList<AdimageListItem> images = new ArrayList<>();
        AdimageListItem item = new AdimageListItem();
        item.ad_image = "http://img.recruit.example/uploads/photo0.jpg";
        images.add(item);
        JobDetailBigPhotoActivity photos = start(JobDetailBigPhotoActivity.class,
                new Intent(app, JobDetailBigPhotoActivity.class).putExtra("topiclist_photos", images));
        PhotoBigView page = new PhotoBigView();
        View view = page.getView(photos.getLayoutInflater(), photos, photos.imageLoader, item.ad_image, item.ad_image);
        page.loadGif(item.ad_image, null, item.ad_image, 400, 200);
        View gif = ((ViewGroup) view.findViewById(R.id.rlBigView)).getChildAt(0);
        int width = photos.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, gif.getLayoutParams().width);
        assertEquals(width / 2, gif.getLayoutParams().height);
    }

    /** The ripple screen shows a circle (18dp) for each person of the order, also when the people are set again. */
    @Test
    public void rippleGroupShowsItsCircles() throws Exception {
        TestRippleActivity ripple = start(TestRippleActivity.class);
        finishRequests();  // the screen's own order (no one) has come
        CircleViewGroup group = (CircleViewGroup) ripple.findViewById(R.id.viewGroup);
        ArrayList<OrderData> people = new ArrayList<>();
        people.add(new OrderData());
        people.add(new OrderData());
        group.setDatas(people, null);
        group.setDatas(people, null);
        idle();
        int size = Common.dip2px(ripple, 18);
        assertEquals(2, group.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(size, group.getChildAt(i).getWidth());
            assertEquals(size, group.getChildAt(i).getHeight());
        }
    }
}
