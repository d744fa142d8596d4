/*
 * Robolectric tests that drive the job seeker's screens against the app's server. Each test seeds
 * data through api calls or serverTable and puts a user into the shared preferences with signIn or
 * signInAsSeeker. It then starts activities, taps their views, and checks the shown texts, toasts,
 * dialogs and the server's later answers. Screens that open one another are followed with
 * startNext, and their results are handed back by hand with receiveResult, because Robolectric
 * does not deliver a result to the activity that asked for it. Steps share state through the
 * preferences, the latest ShadowDialog, the started-activity queue, and static fields such as
 * Album.photo and AlbumHelper's instance.
 */
package dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import dy.activity.OldSelfEvaluationActivity;
import dy.activity.SplashActivity;
import dy.activity.WorkStateActivity;
import dy.activity.register.SelfEvaluationActivity;
import dy.album.AlbumHelper;
import dy.album.ChoosePicActivity;
import dy.album.ImageGridActivity;
import dy.bean.RedPackItem;
import dy.dz.MorePositionAcitvity;
import dy.event.DownloadNotificationService;
import dy.huanxin.ui.ChatActivity;
import dy.job.AcountActivity;
import dy.job.AppTuiActivity;
import dy.job.BonusDetailsActivity;
import dy.job.ChangeResumeTitleActivity;
import dy.job.ChangeSelfActivity;
import dy.job.ChargeCallFragmentActivity;
import dy.job.CollectActivity;
import dy.job.EducationDetailActivity;
import dy.job.EducationListActivity;
import dy.job.EvaluateActivity;
import dy.job.EvaluateListActivity;
import dy.job.EvaluateListFromMerchantActivity;
import dy.job.ExperienceDetailActivity;
import dy.job.ExperienceListActivity;
import dy.job.FileexActivity;
import dy.job.GetLuckyMoneyActivity;
import dy.job.GrabLuckyMoneyActivity;
import dy.job.GrabLuckyMoneyHistoryActivity;
import dy.job.GrabLuckyMoneySuccessActivity;
import dy.job.InputPersonalInfoActivity;
import dy.job.InterviewListActivity;
import dy.job.InterviewStatusActivity;
import dy.job.InviteFragmentActivty;
import dy.job.InvitePersonListActtivity;
import dy.job.JobDetailActivityNewFrist;
import dy.job.JobPerviewResumeActivity;
import dy.job.LuckyMoneyReceiverNewActivity;
import dy.job.MainActivity;
import dy.job.MapControlDemo;
import dy.job.MerchantActivityNew;
import dy.job.MerchantLocation;
import dy.job.MessageListActtivity;
import dy.job.RecentlyViewListActtivity;
import dy.job.ResettingMerchantLocation;
import dy.job.ResumeUploadPicActivity;
import dy.job.SaveToBankActivity;
import dy.job.SendInviteCodeActivity;
import dy.job.SystemVisitorActivity;
import dy.job.TaskActivity;
import dy.job.UrlFragmentActivity;
import dy.job.UserBackgroundListActtivity;
import dy.job.UserWalletFragmentActivity;
import dy.job.WaitWorkActivity;
import dy.job.WorkExperienceListActivity;
import dy.view.GrabLuckyMoneyDialog;
import dy.view.MyLuckyMoneyDialog;
import dy.view.MyNoLuckyMoneyDialog;
import dy.view.Rotate3DDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The job seeker's red packets, reviews, resume, my page, interviews, wallet, invites, tasks, messages. */
public class SeekerAccountTest extends AppTest {

    /** 抢红包 takes a packet the server holds; its amount shows on the success page and in the history. */
    @Test
    public void grabbedPacketShowsItsAmountInHistory() throws Exception {
        // The packet must exist before the seeker signs in, so that the grab screen's first load
        // already finds a funded packet on the server.
        newPacket();
        signIn(newSeeker());
        GrabLuckyMoneyActivity grab = start(GrabLuckyMoneyActivity.class);
        // The remaining count is the check that the grab screen loaded. After one grab it must
        // read 2 rather than 3, as asserted below.
        waitFor("the grabs left", () -> texts(grab).contains("本时段还可抢3次"));
        click(grab, R.id.tvGrab);
        // Grabbing is confirmed by the type of the newest dialog, not by a toast. The dialog is
        // read again right after, because later clicks may open other dialogs.
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof GrabLuckyMoneyDialog);
        Dialog won = ShadowDialog.getLatestDialog();
        // The subtitle reads an amount followed by 元. Once the unit and spaces are stripped it
        // must have exactly two decimals, for example "1.37", so the same string can be searched
        // for on the success and history pages.
        String amount = texts(won.findViewById(R.id.tvSubtitle)).replace("元", "").trim();
        assertTrue(texts(won), amount.matches("\\d+\\.\\d\\d"));
        assertTrue(texts(grab).contains("本时段还可抢2次"));
        // The dialog's detail link leads to the success page. The amount is then looked for there
        // and in the history as the same text.
        won.findViewById(R.id.tvDetail).performClick();
        Activity success = startNext(GrabLuckyMoneySuccessActivity.class);
        waitFor("the amount", () -> texts(success).contains(amount));
        // The history is opened from the grab screen's bottom area, not from the success page, so
        // this also checks that the grab screen still reacts after the dialog.
        click(grab, R.id.rlBottomContent);
        Activity history = startNext(GrabLuckyMoneyHistoryActivity.class);
        waitFor("the packet in the history", () -> texts(history).contains(amount));
    }

    /** 刷红包 opens a received packet once; a second opening (from a screen loaded before) is refused. */
    @Test
    public void receivedPacketOpensOnlyOnce() throws Exception {
        newPacket();
        signIn(newSeeker());
        // The stale screen loads its list before the packet is opened. Its rows then still offer
        // the packet as unopened, which is the case the second half of the test needs.
        GetLuckyMoneyActivity stale = start(GetLuckyMoneyActivity.class);
        waitFor("the packets", () -> listed(stale) > 0);
        GetLuckyMoneyActivity packets = start(GetLuckyMoneyActivity.class);
        waitFor("the packets", () -> listed(packets) > 0);
        // The packet newPacket just paid for is the one with the largest id, so the test does not
        // depend on where it sits in the list.
        String hbId = newest(packets);
        clickPacket(packets, hbId);
        // The tap on the row opens a dialog whose open button takes the packet. The receiver page
        // must then follow.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivOpen).performClick();
        Activity receiver = startNext(LuckyMoneyReceiverNewActivity.class);
        // (?s) lets the dots match across lines, so the amount must stand alone on its own line,
        // for example "\n2.05\n".
        waitFor("the amount", () -> texts(receiver).matches("(?s).*\\n\\d+\\.\\d\\d\\n.*"));
        assertTrue(texts(receiver), texts(receiver).contains("聊聊看吧！"));

        // Tapping the same packet on the stale screen shows the open dialog again from old data.
        // The refusal must then come from the server, as a toast.
        clickPacket(stale, hbId);
        assertEquals("您已打开过该红包", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ivOpen).performClick()));
    }

    /** A packet emptied by others shows "手慢了"; one past its 72 hours shows "已过期". */
    @Test
    public void emptiedOrExpiredPacketShowsTheFailureDialog() throws Exception {
        newPacket();
        signIn(newSeeker());
        GetLuckyMoneyActivity packets = start(GetLuckyMoneyActivity.class);
        waitFor("the packets", () -> listed(packets) > 0);
        String newest = newest(packets);
        // newPacket funds 5 shares. Five receipts, each made with the uid newSeeker() returns at
        // that call, must all succeed ("is_receive":"1"), leaving nothing for the signed-in
        // seeker.
        for (int i = 0; i < 5; i++) {
            assertTrue(api("/FastRecruit/getRedPack", "uid", newSeeker(), "hb_id", newest).contains("\"is_receive\":\"1\""));
        }
        // The screen was loaded before the shares ran out, so its row still offers the packet.
        // Opening it must then fail with the "too slow" dialog.
        clickPacket(packets, newest);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivOpen).performClick();
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() instanceof MyNoLuckyMoneyDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("手慢了，红包已抢完！下次早点来!"));

        // The seeded seeker's list holds packet 8003, which this test expects to be past its 72
        // hours.
        signInAsSeeker();
        GetLuckyMoneyActivity mine = start(GetLuckyMoneyActivity.class);
        waitFor("the packets", () -> listed(mine) > 0);
        clickPacket(mine, "8003");
        // Depending on the packet's state, the open dialog may show first or the failure dialog
        // may show at once. Both paths must end at the expired text checked below.
        if (ShadowDialog.getLatestDialog() instanceof MyLuckyMoneyDialog) {
            ShadowDialog.getLatestDialog().findViewById(R.id.ivOpen).performClick();
        }
        waitFor("the expired dialog", () -> ShadowDialog.getLatestDialog() instanceof MyNoLuckyMoneyDialog
                && texts(ShadowDialog.getLatestDialog()).contains("超过72小时，红包已过期！"));
    }

    /** A written review of a post (its rating rows named) is published and shows in the post's review list; an empty one is refused. */
    @Test
    public void writtenReviewShowsInTheList() throws Exception {
        signIn(newSeeker());
        // The post's extras are shared. new Intent(post) copies them before setClass, so the
        // writing screen and the list screen get the same jobId without changing post.
        Intent post = new Intent().putExtra("jobId", "4003").putExtra("company_title", "味多美餐饮").putExtra("job_title", "收银员");
        EvaluateActivity write = start(EvaluateActivity.class, new Intent(post).setClass(app, EvaluateActivity.class));
        // Publishing with nothing typed must be refused before any request, so no empty review
        // reaches the list.
        assertEquals("评论内容不能为空", toastAfter(() -> click(write, R.id.btnSave)));
        // The nanoTime suffix makes the text unique, so finding it in the list can only mean this
        // review was published.
        String review = "收银培训很细致" + System.nanoTime();
        type(write, R.id.et_comment, review);
        // Each rating row's parent holds only its label. Its texts are exactly the label plus the
        // line end that texts adds.
        assertEquals("按时发薪\n", texts((View) write.findViewById(R.id.iv_ontime_1).getParent()));
        assertEquals("福利待遇\n", texts((View) write.findViewById(R.id.iv_treatment_1).getParent()));
        assertEquals("工作环境\n", texts((View) write.findViewById(R.id.iv_workenvironment_1).getParent()));
        assertEquals("总的评分\n", texts((View) write.findViewById(R.id.iv_general_1).getParent()));
        // 提交 after the rating rows
        assertTrue(write.findViewById(R.id.btnSave).getTop() >= ((View) write.findViewById(R.id.iv_general_1).getParent()).getBottom());
        // An overall rating of 4 is set before the second publish. The first, refused publish had
        // no rating and no text.
        click(write, R.id.iv_general_4);
        assertEquals("发布成功", toastAfter(() -> click(write, R.id.btnSave)));
        // A successful publish closes the writing screen. The list is opened afresh so it loads
        // from the server.
        assertTrue(write.isFinishing());
        EvaluateListActivity list = start(EvaluateListActivity.class, new Intent(post).setClass(app, EvaluateListActivity.class));
        waitFor("the review in the list", () -> texts(list).contains(review));
    }

    /** A review typed after coming back from the album stays when the user leaves the app for a moment. */
    @Test
    public void reviewTypedAfterTheAlbumSurvivesAPause() throws Exception {
        signIn(newSeeker());
        EvaluateActivity write = start(EvaluateActivity.class, new Intent(app, EvaluateActivity.class)
                .putExtra("jobId", "4003").putExtra("company_title", "味多美餐饮").putExtra("job_title", "收银员"));
        // Text typed before leaving for the album must come back in the new review screen the
        // album leads to.
        type(write, R.id.et_comment, "去相册之前写的");
        click(write, R.id.iv_photo1);
        dialogClick(R.id.btnAlbum);
        // Choosing the album closes this screen, so the review cannot live on in this instance. It
        // has to be restored by the next one.
        assertTrue(write.isFinishing());
        // the album hands the picked photos to a new review screen, as ChoosePicActivity does
        ActivityController<EvaluateActivity> back = Robolectric.buildActivity(EvaluateActivity.class,
                new Intent(app, EvaluateActivity.class).putExtra("eva_picList", new java.util.ArrayList<String>())).setup().visible();
        // The new instance must show the text typed in the old one before the album was opened.
        assertEquals("去相册之前写的", text(back.get(), R.id.et_comment));
        type(back.get(), R.id.et_comment, "回来以后改的");
        // A full background-and-return cycle on the same instance must keep the changed text, not
        // fall back to the pre-album text.
        back.pause().stop().restart().start().resume();
        assertEquals("回来以后改的", text(back.get(), R.id.et_comment));
        // Leaving with the back button ends the screen.
        click(back.get(), R.id.ivBack);
    }

    /** A post's and a store's reviews of three pages each show once, the last page too. */
    @Test
    public void everyPageOfReviewsShowsOnce() throws Exception {
        // Fresh ids per run, for example nanoTime ending in 12345678 gives job "912345678" and
        // store "812345678". The leading 9 and 8 keep the job id from ever equalling the store id.
        String job = "9" + System.nanoTime() % 100000000, store = "8" + System.nanoTime() % 100000000;
        // 21 reviews, each with its own id (job id plus 1 to 21) and with seconds 01 to 21 in
        // add_time. The 1st review is therefore the oldest and shows last.
        for (int i = 1; i <= 21; i++) {
            com.google.gson.JsonObject c = new com.google.gson.JsonObject();
            c.addProperty("comment_id", job + i);
            c.addProperty("job_id", job);
            c.addProperty("merchant_id", store);
            c.addProperty("user_id", "1001");
            c.addProperty("content", "第" + i + "条评价");
            c.addProperty("general_score", "4");
            c.addProperty("add_time", String.format("2024-01-01 10:00:%02d", i));
            // The rows go straight into the server's comment table, so each list screen pages
            // through data no earlier test added.
            serverTable("job_comments").add(c);
        }
        // The same checks run for the post's list, found by jobId, and for the store's list, found
        // by merchant_id. Both match all 21 reviews.
        for (Activity list : new Activity[] {
                start(EvaluateListActivity.class, new Intent(app, EvaluateListActivity.class).putExtra("jobId", job)),
                start(EvaluateListFromMerchantActivity.class, new Intent(app, EvaluateListFromMerchantActivity.class).putExtra("merchant_id", store))}) {
            ListView rows = (ListView) list.findViewById(R.id.lvMyTopic);
            waitFor("the oldest review", () -> {
                // Selecting the last row on every poll stands for the user scrolling down, so each
                // page's end can ask for the next page until the oldest review arrives.
                rows.setSelection(rows.getCount() - 1); // the user scrolls to the end
                return reviews(rows).contains("第1条评价");
            });
            // Outstanding requests are completed first, so a page fetched twice would already have
            // added its rows when they are counted.
            finishRequests(); // any further request for a page
            // The set size proves no review repeats. The list size below proves there are no extra
            // rows. Together each review shows exactly once.
            assertEquals(reviews(rows).toString(), 21, new java.util.HashSet<>(reviews(rows)).size());
            assertEquals(reviews(rows).toString(), 21, reviews(rows).size());
        }
    }

    /** The reviews in a review list (without its loading row). */
    private static java.util.List<String> reviews(ListView rows) {
        // The adapter is read item by item rather than through drawn views, so rows scrolled out
        // of view count too. A null adapter gives an empty list.
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            dy.bean.EvaluateListItem item = (dy.bean.EvaluateListItem) rows.getAdapter().getItem(i);
            // Only the loading row lacks a user_id, so skipping null user_id leaves just the
            // reviews.
            if (item.user_id != null) {
                out.add(item.content);
            }
        }
        return out;
    }

    /** An edited work experience (its position picked anew) is saved and shows in the resume preview. */
    @Test
    public void editedExperienceShowsInThePreview() throws Exception {
        // resumeWithExperience gives the seeker one work experience, which the preview and its
        // list must show.
        signIn(resumeWithExperience());
        JobPerviewResumeActivity preview = start(JobPerviewResumeActivity.class);
        waitFor("the resume", () -> texts(preview).contains("好邻居便利店"));
        // The expected salary's value must sit beside its label.
        assertBeside("期望薪资", preview.findViewById(R.id.tvSalary));
        click(preview, R.id.llWorkExperience);
        Activity list = startNext(ExperienceListActivity.class);
        waitFor("the experiences", () -> texts(list).contains("好邻居便利店"));
        // The seeded experience opens in edit mode, which the header text below confirms.
        clickRow((ListView) list.findViewById(R.id.lvWorkExperience), "好邻居便利店");
        Activity detail = startNext(ExperienceDetailActivity.class);
        assertTrue(texts(detail), texts(detail).contains("编辑工作经历"));
        click(detail, R.id.rlPositionName);
        Activity positions = startNext(MorePositionAcitvity.class);
        waitFor("the positions", () -> texts(positions).contains("店长"));
        // findViewsWithText collects every view whose text contains 店长. The first one found is the
        // row clicked as the new position.
        java.util.ArrayList<View> manager = new java.util.ArrayList<>();
        positions.getWindow().getDecorView().findViewsWithText(manager, "店长", View.FIND_VIEWS_WITH_TEXT);
        manager.get(0).performClick();
        idle();
        // A zero height would mean the confirm button is not laid out on screen, even though it
        // exists in the layout.
        assertTrue("确定 on screen", positions.findViewById(R.id.btnBottomConfirm).getHeight() > 0);
        click(positions, R.id.btnBottomConfirm);
        // The positions screen's result is delivered to the detail screen by hand, with the
        // request intent, result code and data it set.
        Shadows.shadowOf(detail).receiveResult(positions.getIntent(), Shadows.shadowOf(positions).getResultCode(),
                Shadows.shadowOf(positions).getResultIntent());
        // The picked position must replace the old one in the detail form before it is saved.
        assertEquals("店长", ((TextView) detail.findViewById(R.id.etPositionName)).getText().toString());
        String duty = "收银和盘点" + System.nanoTime();
        // A unique duty text lets the reopened preview prove that this save, not older data, is
        // shown.
        type(detail, R.id.etHonor, duty);
        click(detail, R.id.btnAchieve);
        waitFor("the saved experience", detail::isFinishing);
        JobPerviewResumeActivity again = start(JobPerviewResumeActivity.class);
        waitFor("the new duty in the preview", () -> texts(again).contains(duty));
        // The server's experience list must carry the new position title too, not only the
        // preview's text.
        assertTrue(api("/User/getWorkExperienceInfoList", "uid", prefs().getString("uid", "")).contains("\"title\":\"店长\""));
    }

    /** The empty work experience list's 添加 opens a new experience. */
    @Test
    public void emptyWorkExperienceListAddsOne() throws Exception {
        signIn(newSeeker());
        WorkExperienceListActivity list = start(WorkExperienceListActivity.class);
        // rlDefault is the empty-list placeholder. Its button is the only add control shown while
        // the list is empty.
        waitFor("the empty list", () -> list.findViewById(R.id.rlDefault).isShown());
        click(list, R.id.btnDefaultMention);
        startNext(ExperienceDetailActivity.class);
    }

    /** The intention form, confirmed after another change, keeps the resume's salary. */
    @Test
    public void intentionKeepsTheSavedSalary() throws Exception {
        String me = resumeWithExperience();
        // The salary is stored on the server before sign-in, so the intention form loads 6000 to
        // 7000 as its current value.
        api("/User/updateResume", "uid", me, "expected_city", "北京", "expected_treatment_min", "6000", "expected_treatment_max", "7000");
        signIn(me);
        JobPerviewResumeActivity preview = start(JobPerviewResumeActivity.class);
        waitFor("the resume", () -> texts(preview).contains("好邻居便利店"));
        click(preview, R.id.rlExpectInfo);
        Activity intention = startNext(dy.job.PersonalIntensionActivity.class);
        click(intention, R.id.rlKind);
        // The job kind is changed in the dialog's list and the salary is left alone. The save must
        // then resend the loaded salary.
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory), "兼职");
        click(intention, R.id.btnConfirm);
        waitFor("the saved intention", intention::isFinishing);
        String resume = api("/User/getResumePreviewInfoV3", "uid", me);
        // After confirming, the server must still hold a minimum of 6000 and must now hold
        // job_type "2" for 兼职.
        assertTrue(resume, resume.contains("\"expected_treatment_min\":\"6000\"") && resume.contains("\"job_type\":\"2\""));
    }

    /** The resume forms refuse a missing name and a leaving date before the joining date. */
    @Test
    public void resumeFormsRefuseMissingNameAndStopBeforeStart() throws Exception {
        signIn(resumeWithExperience());
        InputPersonalInfoActivity base = start(InputPersonalInfoActivity.class);
        // The age ending in 岁 shows that the base info has loaded from the server before the name
        // is cleared.
        waitFor("the base info", () -> ((TextView) base.findViewById(R.id.tvAge)).getText().toString().endsWith("岁"));
        type(base, R.id.etRealName, "");
        assertEquals("请填写姓名", toastAfter(() -> click(base, R.id.btnFinish)));
        // The refused save must leave the form open.
        assertTrue(!base.isFinishing());

        // An empty resumeid is passed, so the list must still find the signed-in seeker's
        // experiences.
        Intent listIntent = new Intent(app, ExperienceListActivity.class).putExtra("resumeid", "");
        ExperienceListActivity list = start(ExperienceListActivity.class, listIntent);
        waitFor("the experiences", () -> texts(list).contains("好邻居便利店"));
        clickRow((ListView) list.findViewById(R.id.lvWorkExperience), "好邻居便利店");
        Activity detail = startNext(ExperienceDetailActivity.class);
        click(detail, R.id.rlStopTime);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((kankan.wheel.widget.WheelView) picker.findViewById(R.id.hour)).setCurrentItem(2010 - 1989);
        ((kankan.wheel.widget.WheelView) picker.findViewById(R.id.mins)).setCurrentItem(0);
        assertEquals("入职时间必须小于离职时间", toastAfter(() -> picker.findViewById(R.id.btnConfirm).performClick()));
        // The refused pick leaves the seeded leaving date of 2018-06 in place.
        assertEquals("2018-06", ((TextView) detail.findViewById(R.id.tvStopTime)).getText().toString());
    }

    /** 10年以上 picked as the experience in the base info shows again when the form is opened anew. */
    @Test
    public void baseInfoShowsTenYearsExperienceAgain() throws Exception {
        String me = resumeWithExperience();
        // Height, weight and degree are filled first, so the base info save has the other fields
        // it sends.
        api("/User/updateResume", "uid", me, "full_name", "李新", "height", "170", "weight", "60", "highest_degree", "高中");
        signIn(me);
        InputPersonalInfoActivity base = start(InputPersonalInfoActivity.class);
        // Waiting for the degree value makes sure the form has loaded its data before the
        // experience row is changed.
        waitFor("the base info", () -> text(base, R.id.tvEducationLevel).equals("高中"));
        click(base, R.id.rlExperience);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory), "10年以上");
        click(base, R.id.btnFinish);
        waitFor("the saved base info", base::isFinishing);
        InputPersonalInfoActivity again = start(InputPersonalInfoActivity.class);
        waitFor("the base info", () -> text(again, R.id.tvEducationLevel).equals("高中"));
        // The reopened form must map the saved range back to the 10年以上 label.
        assertEquals("10年以上", text(again, R.id.tvExperience));
    }

    /** A new work experience takes a start after 2018, also after the leaving-date picker was opened and closed. */
    @Test
    public void newExperienceTakesARecentStart() throws Exception {
        signIn(resumeWithExperience());
        ExperienceDetailActivity add = start(ExperienceDetailActivity.class,
                new Intent(app, ExperienceDetailActivity.class).putExtra("resumeid", ""));
        click(add, R.id.rlStopTime);
        // Opening and closing the leaving-date picker first must not leave that picker's range
        // applied to the start-date picker.
        dialogClick(R.id.ivBack);
        // 2020 is wheel index 31 and March is index 2. A start after 2018 must be offered and
        // taken.
        pickMonth(add, R.id.rlStartTime, 2020, 3);
        assertEquals("2020年3月", text(add, R.id.tvStartTime));
    }

    /** The preview's 自我评价 row opens the evaluation with its text, saved by 完成; its 求职状态 row opens the status, and the picks are saved. */
    @Test
    public void previewRowsOpenSelfEvaluationAndJobStatus() throws Exception {
        signInAsSeeker();
        // The seeded account's preview must show its stored status as one joined line, with state
        // and arrival time each once.
        JobPerviewResumeActivity seeded = start(JobPerviewResumeActivity.class);
        // the seeded status reads as the status picks below store one: each thing once
        waitFor("the seeded status", () -> text(seeded, R.id.state_info).equals("离职，随时到岗"));
        String me = resumeWithExperience();
        // The self evaluation is stored through the registration step API, so the preview must
        // load it from the server.
        api("/FastRecruit/registerByStep", "uid", me, "step", "self_evaluate", "self_evaluate", "认真负责，善于沟通");
        signIn(me);
        JobPerviewResumeActivity preview = start(JobPerviewResumeActivity.class);
        waitFor("the self evaluation", () -> text(preview, R.id.tv_self).equals("认真负责，善于沟通"));
        click(preview, R.id.rl_self);
        Activity self = startNext(OldSelfEvaluationActivity.class);
        // The evaluation screen must open with the saved text already in it.
        assertTrue(texts(self).contains("认真负责，善于沟通"));
        type(self, R.id.edit, "吃苦耐劳");
        // 完成 saves and closes the screen. The test waits for the close before moving to the status
        // row.
        click(self, R.id.complete);
        waitFor("the saved evaluation", self::isFinishing);
        click(preview, R.id.rl_state);
        Activity state = startNext(WorkStateActivity.class);
        click(state, R.id.ll_state);
        // The option dialog's rows are found by their text and tapped through the row's own
        // listener.
        tapRow(findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), true,
                v -> v instanceof TextView && "离职".equals(((TextView) v).getText().toString())));
        // The pick must show on the status screen at once, before it is confirmed.
        assertEquals("离职", text(state, R.id.state));
        click(state, R.id.ll_time);
        tapRow(findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), true,
                v -> v instanceof TextView && "两周内到岗".equals(((TextView) v).getText().toString())));
        assertEquals("两周内到岗", text(state, R.id.time));
        click(state, R.id.confirm);
        waitFor("the saved status", state::isFinishing);
        JobPerviewResumeActivity again = start(JobPerviewResumeActivity.class);
        // Both saves must reach the server. The reopened preview shows the status joined by a
        // comma, for example 离职，两周内到岗, and the new evaluation.
        waitFor("the status and evaluation in the preview", () -> text(again, R.id.state_info).equals("离职，两周内到岗")
                && text(again, R.id.tv_self).equals("吃苦耐劳"));
    }

    /** A self-introduction that the server refuses keeps its screen open and says why. */
    @Test
    public void refusedSelfIntroductionStaysAndSaysWhy() throws Exception {
        signIn(newSeeker()); // no resume yet
        // An empty resumeid together with a seeker who has no resume makes the server refuse the
        // save.
        ChangeSelfActivity self = start(ChangeSelfActivity.class, new Intent(app, ChangeSelfActivity.class).putExtra("resumeid", ""));
        type(self, R.id.etName, "认真负责");
        // The toast carries the server's reason text rather than a generic failure.
        assertEquals("简历不存在", toastAfter(() -> click(self, R.id.btnSave)));
        // A refused save must not close the screen, so the typed text is kept.
        assertFalse(self.isFinishing());
    }

    /** The base info shows experience saved as 10年以上 (max 10, min 0) as such; a save the server refuses says why and stays open. */
    @Test
    public void baseInfoShowsOverTenYearsAndKeepsARefusedSave() throws Exception {
        signIn(newSeeker());
        // The resume passed in the intent is the only source of the shown experience. A max of 10
        // with a min of 0 must read as 10年以上.
        dy.bean.ResumeInfo saved = new dy.bean.ResumeInfo();
        saved.work_experience_max = "10";
        saved.work_experience_min = "0";
        Activity base = start(dy.job.PersonalInfoActivity.class,
                new Intent(app, dy.job.PersonalInfoActivity.class).putExtra("resumeInfo", saved));
        assertEquals("10年以上", text(base, R.id.tvExperience));
        // a new seeker has no resume yet, so the server refuses the save
        assertEquals("简历不存在", toastAfter(() -> click(base, R.id.btnFinish)));
        // The server's refusal keeps the form open.
        assertFalse(base.isFinishing());
    }

    /** With a school listed, the list's 添加 row adds another; the saved school opens again with its dates (2014年9月). */
    @Test
    public void addedSchoolOpensAgainWithItsDates() throws Exception {
        String me = resumeWithExperience();
        // One school is stored first, so the list shows a filled state whose add row sits among
        // the rows.
        api("/FastRecruit/registerByStep", "uid", me, "step", "education", "school_name", "北京第一中学", "title", "高中",
                "school_major", "文科", "start_time", "2010-09", "end_time", "2013-06");
        signIn(me);
        EducationListActivity list = start(EducationListActivity.class,
                new Intent(app, EducationListActivity.class).putExtra("resumeid", ""));
        ListView schools = (ListView) list.findViewById(R.id.lvEducation);
        waitFor("the school", () -> texts(list).contains("北京第一中学"));
        // The add row is found by its text inside the list and tapped through its own listener.
        tapRow(findView(schools, true, v -> v instanceof TextView && "添加".equals(((TextView) v).getText().toString())));
        EducationDetailActivity add = startNext(EducationDetailActivity.class);
        // A new entry's header says 添加, while an existing one's says 编辑, as checked at the end.
        assertTrue(texts(add).contains("添加教育经历"));
        type(add, R.id.etSchoolName, "北京大学");
        click(add, R.id.rlEducation);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory), "本科以上");
        type(add, R.id.tv_pro, "计算机");
        // 2014 is wheel index 25 and September is index 8, so the start shows 2014年9月.
        pickMonth(add, R.id.rlStartTime, 2014, 9);
        pickMonth(add, R.id.rlStopTime, 2018, 6);
        assertEquals("2014年9月", text(add, R.id.tvStartTime));
        click(add, R.id.btnAchieve);
        waitFor("the saved school", add::isFinishing);
        // The detail screen's result goes back to the list, which then reloads and shows the new
        // school.
        returnTo(list, add);
        waitFor("the new school", () -> texts(list).contains("北京大学"));
        clickRow(schools, "北京大学");
        EducationDetailActivity again = startNext(EducationDetailActivity.class);
        assertEquals("编辑教育经历", text(again, R.id.tvTop));
        // The reopened entry must show its saved start in the same 年/月 form it was picked in.
        assertEquals("2014年9月", text(again, R.id.tvStartTime));
    }

    /** A project's dates take recent years; a refused pick leaves the shown date in force. */
    @Test
    public void projectDatesTakeRecentYearsAndDropARefusedPick() {
        signInAsSeeker();
        Activity form = start(dy.job.ProjectDetailActivity.class);
        // March 2020 is wheel index 31, month index 2. The end of June 2021 comes after it.
        pickMonth(form, R.id.rlStartTime, 2020, 3);
        pickMonth(form, R.id.rlStopTime, 2021, 6);
        assertEquals("2020年3月", text(form, R.id.tvStartTime));
        pickMonth(form, R.id.rlStartTime, 2022, 1); // after the end: refused
        // The refused pick leaves its picker open. It is closed here so the next pick's dialog is
        // the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        // December 2020 is still after the kept start of March 2020, so it is taken. This proves
        // the refused January 2022 start did not stick.
        pickMonth(form, R.id.rlStopTime, 2020, 12);
        assertEquals("2020年12月", text(form, R.id.tvStopTime));
    }

    /** Picks a year and month in the form's month picker (its wheels begin at 1989 and January). */
    private void pickMonth(Activity form, int row, int year, int month) {
        // The row tap must open the picker as the newest dialog. Otherwise the wheels set below
        // belong to another dialog.
        click(form, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((kankan.wheel.widget.WheelView) picker.findViewById(R.id.hour)).setCurrentItem(year - 1989);
        ((kankan.wheel.widget.WheelView) picker.findViewById(R.id.mins)).setCurrentItem(month - 1);
        tap(picker.findViewById(R.id.btnConfirm));
    }

    /** An avatar picked and cropped on my page is uploaded, and the resume's photos show it (it can't be deleted). */
    @Test
    public void avatarFromMyPageReachesTheServerAndShows() throws Exception {
        String me = newSeeker();
        // The real name is stored first, so myPage can wait for it as the sign that my page
        // loaded.
        api("/User/updateUserInfo", "uid", me, "true_name", "李新");
        signIn(me);
        MainActivity main = myPage("李新");
        tap(main.findViewById(R.id.ivUserLogo));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        idle();
        // A real 40×40 JPEG file is written, so the album result's file URI points at readable
        // image data.
        java.io.File picked = new java.io.File(app.getCacheDir(), "picked.jpg");
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity host = Shadows.shadowOf(main);
        // The album and then the crop screen are started for result by my page. Each request
        // intent is taken from the queue and answered by hand.
        Intent album = host.getNextStartedActivityForResult().intent;
        host.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        Intent crop = host.getNextStartedActivityForResult().intent;
        // The crop step must use the camera CROP action, and its result carries the cropped bitmap
        // in the "data" extra.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        host.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload runs in the background. The server's preview gains an /uploads/ path once it
        // has landed.
        waitFor("the avatar on the server", () -> {
            try {
                return api("/User/getResumePreviewInfoV3", "uid", me).contains("/uploads/");
            } catch (Exception e) {
                // The lambda cannot throw a checked exception, so a failed request is rethrown as
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
        ResumeUploadPicActivity photos = start(ResumeUploadPicActivity.class);
        // Two entries are expected: the avatar and the add tile.
        waitFor("the avatar among the photos", () -> photos.photoList.size() == 2);
        // The avatar entry carries id "0", which the doc comment says the adapter uses to hide its
        // delete mark.
        assertEquals("0", photos.photoList.get(0).id);
        assertTrue(photos.photoList.get(0).content, photos.photoList.get(0).content.contains("/uploads/"));
        // tvRight switches the grid into edit mode, which changes its own text to 完成.
        click(photos, R.id.tvRight);
        // only the edit toggle reads 完成; the row that leaves the screen reads 返回
        assertEquals("完成", text(photos, R.id.tvRight));
        assertEquals("返回", text(photos, R.id.tvFinish));
        GridView grid = (GridView) photos.findViewById(R.id.gvPic);
        // the avatar and the add tile side by side; 删除/取消 belong to the store photos, not here
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertFalse(texts(photos), texts(photos).contains("删除"));
        // in edit mode the avatar shows no delete mark (the adapter hides it for id 0)
        assertFalse(grid.getChildAt(0).findViewById(R.id.isSelected).isShown());
    }

    /** A life photo picked in the album is uploaded to the resume and shows among its photos. */
    @Test
    public void lifePhotoFromTheAlbumShowsAmongTheResumePhotos() throws Exception {
        signIn(resumeWithExperience());
        // A 20 KiB file under DCIM/Camera in external storage is what the album screen lists as
        // the one photo.
        java.io.File taken = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_life.jpg");
        taken.getParentFile().mkdirs();
        java.nio.file.Files.write(taken.toPath(), new byte[20 * 1024]);
        // The provider answers with this path, so it must be set before the provider is registered
        // and queried.
        Album.photo = taken.getAbsolutePath();
        // The provider is registered under the "media" authority, so the app's media queries reach
        // Album instead of the device's store.
        Robolectric.setupContentProvider(Album.class, "media");
        // Clearing AlbumHelper before the test makes it read the new provider. Clearing it again
        // in finally keeps this album from reaching later tests.
        freshAlbumHelper();
        try {
            pickLifePhoto();
        } finally {
            freshAlbumHelper();
        }
    }

    /** AlbumHelper keeps the album it read for the life of the process: each test is a new process. */
    private static void freshAlbumHelper() throws ReflectiveOperationException {
        // Reflection sets the static field instance to null. A name change of that field would
        // make getDeclaredField throw.
        java.lang.reflect.Field instance = AlbumHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void pickLifePhoto() {
        // Signed in with no life photos, the grid holds only the add tile, which the count of 1
        // confirms.
        ResumeUploadPicActivity photos = start(ResumeUploadPicActivity.class);
        GridView tiles = (GridView) photos.findViewById(R.id.gvPic);
        waitFor("the add tile", () -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 1);
        tapRow(tiles.getChildAt(0));
        ChoosePicActivity album = startNext(ChoosePicActivity.class);
        GridView folders = (GridView) album.findViewById(R.id.gridview);
        // Folder tiles are built straight from the adapter. The first one must be the Camera
        // bucket from Album.
        assertTrue(texts(folders.getAdapter().getView(0, null, folders)).contains("Camera"));
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        ImageGridActivity folder = startNext(ImageGridActivity.class);
        GridView pictures = (GridView) folder.findViewById(R.id.gridview);
        // The tap goes to the picture tile's first view with its own click listener, which marks
        // the picture as chosen.
        clickable(pictures.getAdapter().getView(0, null, pictures)).performClick();
        click(folder, R.id.btnConfirm);
        // Confirming uploads the chosen picture and closes the folder screen.
        waitFor("the upload", folder::isFinishing);
        // Results are chained back by hand: the folder to the album, which then closes, then the
        // album to the photo screen, which reloads.
        Shadows.shadowOf(album).receiveResult(folder.getIntent(), Shadows.shadowOf(folder).getResultCode(), null);
        assertTrue(album.isFinishing());
        Shadows.shadowOf(photos).receiveResult(album.getIntent(), Shadows.shadowOf(album).getResultCode(), new Intent());
        waitFor("the new photo", () -> photos.photoList.size() == 2);
        // The new photo comes first in the list and points at an uploaded path.
        assertTrue(photos.photoList.get(0).content, photos.photoList.get(0).content.contains("/uploads/"));
    }

    /** An invitation shows among my interviews; confirming it shows the confirmed state. */
    @Test
    public void acceptedInvitationShowsAsConfirmed() throws Exception {
        String me = newSeeker();
        signIn(me);
        // The invitation is made after sign-in on the server's side, so the interview list loads
        // it like any other.
        invite(me);
        InterviewListActivity interviews = start(InterviewListActivity.class);
        // The 2099 interview time is far ahead, so the invitation is still open when it is shown.
        waitFor("the invitation", () -> texts(interviews).contains("2099-05-01 10:00"));
        // Salary range and unit lie on separate lines: "3000~5000" and then "元/月".
        assertTrue(texts(interviews), texts(interviews).contains("3000~5000\n元/月"));
        View unit = findView(interviews.getWindow().getDecorView(), true, v -> v.getId() == R.id.tvSalaryUnit);
        // The unit's top must equal the detail time's top in the same row, so both sit on one
        // line.
        assertEquals("the unit beside the salary", ((View) unit.getParent()).findViewById(R.id.tvDetailTime).getTop(), unit.getTop());
        clickRow((ListView) interviews.findViewById(R.id.lvSubscribe), "2099-05-01 10:00");
        Activity notice = startNext(InterviewStatusActivity.class);
        waitFor("the notice", () -> texts(notice).contains("北京市东城区王府井大街1号"));
        // the salary the employer offered, not the post's lowest
        assertTrue(texts(notice), texts(notice).contains("服务员") && texts(notice).contains("4000"));
        assertBeside("联系人", notice.findViewById(R.id.tv_subscribe_detail_person));
        assertBeside("联系电话", notice.findViewById(R.id.tv_subscribe_detail_phone));
        assertBeside("面试地址", notice.findViewById(R.id.tv_subscribe_detail_address));
        assertBeside("交通指引", notice.findViewById(R.id.tv_subscribe_detail_traffic));
        assertBeside("薪资", notice.findViewById(R.id.tv_Salary));
        // one chat control at a time: 聊一聊 beside the choice, 聊聊看 once confirmed
        assertTrue(notice.findViewById(R.id.tvChat).isShown() && !notice.findViewById(R.id.tvMoreChat).isShown());
        // Accepting the invitation changes the notice to its confirmed state, with rlSure shown.
        click(notice, R.id.tvSure);
        waitFor("the confirmed state", () -> notice.findViewById(R.id.rlSure).isShown());
        // Reopening with the same intent loads the state from the server. The confirmed state must
        // persist and the choice buttons must be gone.
        InterviewStatusActivity again = start(InterviewStatusActivity.class, notice.getIntent());
        waitFor("the confirmed state after reopening", () -> again.findViewById(R.id.rlSure).isShown()
                && !again.findViewById(R.id.llChoose).isShown());
        // After confirming, only the 聊聊看 control shows. Before it, only 聊一聊 showed.
        assertTrue(again.findViewById(R.id.tvMoreChat).isShown() && !again.findViewById(R.id.tvChat).isShown());
    }

    /** Giving an interview up needs a reason; given up it stays so; an unknown notice has expired. */
    @Test
    public void giveUpNeedsAReasonAndStays() throws Exception {
        String me = newSeeker();
        signIn(me);
        // invite returns the id that the interview notice is opened with.
        String id = invite(me);
        Intent intent = new Intent(app, InterviewStatusActivity.class).putExtra("interview_id", id);
        InterviewStatusActivity notice = start(InterviewStatusActivity.class, intent);
        waitFor("the notice", () -> notice.findViewById(R.id.llChoose).isShown());
        click(notice, R.id.tvGiveUp);
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Submitting with no reason picked is refused before any request.
        assertEquals("请选择放弃原因", toastAfter(() -> reasons.findViewById(R.id.btnSubmit).performClick()));
        ListView list = (ListView) reasons.findViewById(R.id.lvAllCategory);
        // The first reason's label is the first line of row 0's text. Clicking that row picks it.
        clickRow(list, texts(list.getAdapter().getView(0, null, list)).split("\n")[0]);
        reasons.findViewById(R.id.btnSubmit).performClick();
        waitFor("the given-up state", () -> notice.findViewById(R.id.rlGiveUp).isShown());
        // A fresh instance must load the given-up state from the server, with no choice buttons
        // left.
        InterviewStatusActivity again = start(InterviewStatusActivity.class, intent);
        waitFor("the given-up state after reopening", () -> again.findViewById(R.id.rlGiveUp).isShown()
                && !again.findViewById(R.id.llChoose).isShown());

        // A one-slot array carries the started activity out of the lambda, since a lambda cannot
        // assign a local variable.
        InterviewStatusActivity[] gone = new InterviewStatusActivity[1];
        String expired = toastAfter(() -> gone[0] = start(InterviewStatusActivity.class,
                new Intent(app, InterviewStatusActivity.class).putExtra("interview_id", "1")));
        // Interview id "1" belongs to no one here, so the server's answer shows as 消息已过期.
        assertEquals("消息已过期", expired);
        // An expired notice must show none of the contact fields or chat controls.
        assertFalse(texts(gone[0]), texts(gone[0]).contains("联系人") || texts(gone[0]).contains("聊"));
    }

    /**
     * A favourite job and a job looked at in a brand's page show in my favourites and recently viewed; the
     * favourite and the applied job show how far their store is.
     */
    @Test
    public void favouritesAndRecentlyViewedListTheJob() throws Exception {
        String me = newSeeker();
        signIn(me);
        // The favourite is stored on the server before the home opens.
        api("/User/addJobCollect", "uid", me, "link_id", "4003");
        MainActivity main = start(MainActivity.class);
        // The fifth bottom tab is 我的, which holds the favourites row.
        click(main, R.id.bottomItemCurrentBg5);
        click(main, R.id.llFavorite);
        CollectActivity favourites = startNext(CollectActivity.class);
        waitFor("the favourite", () -> texts(favourites).contains("收银员"));
        // the post's store is 2.7 km from where the home located him
        assertTrue(texts(favourites), texts(favourites).contains("2.7km"));
        // the title once, then the post's own subtitle
        assertEquals(texts(favourites), texts(favourites).indexOf("收银员\n"), texts(favourites).lastIndexOf("收银员\n"));
        assertTrue(texts(favourites), texts(favourites).contains("前台收银\n"));
        // the short title that a post shown by its industry picture carries lies on that picture
        View row = ((ListView) favourites.findViewById(R.id.lvPulbishPosition)).getChildAt(0);
        View mini = row.findViewById(R.id.tvName), photo = row.findViewById(R.id.ivPositionPhoto);
        // The short title is made visible only so its on-screen position can be measured against
        // the picture.
        mini.setVisibility(View.VISIBLE);
        idle();
        int[] on = new int[2], under = new int[2];
        mini.getLocationOnScreen(on);
        photo.getLocationOnScreen(under);
        // The short title's vertical span must lie within the picture's, for example title at y
        // 120 to 140 inside a picture at 100 to 180.
        assertTrue(on[1] >= under[1] && on[1] + mini.getHeight() <= under[1] + photo.getHeight());
        clickRow((ListView) favourites.findViewById(R.id.lvPulbishPosition), "收银员");
        // Tapping the favourite opens the job detail with the favourite's jobId.
        assertEquals("4003", startNext(JobDetailActivityNewFrist.class).getIntent().getStringExtra("jobId"));

        MerchantActivityNew brand = start(MerchantActivityNew.class,
                new Intent(app, MerchantActivityNew.class).putExtra("brandId", "2001"));
        // Opening a job from the brand page records it as recently viewed.
        clickRow((ListView) brand.findViewById(R.id.lvJob), "服务员");
        RecentlyViewListActtivity recent = start(RecentlyViewListActtivity.class);
        // The job must be listed once even if the view was recorded more than once.
        assertTrue(texts(recent), texts(recent).contains("服务员") && texts(recent).indexOf("服务员") == texts(recent).lastIndexOf("服务员"));
        click(recent, R.id.btnClear);
        // Clearing needs the dialog's confirm. Afterwards the list hides, and a fresh screen shows
        // the empty text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        assertTrue(!recent.findViewById(R.id.lvRecentlyView).isShown());
        assertTrue(texts(start(RecentlyViewListActtivity.class)).contains("暂无浏览"));

        // 张小明's applications are to the store at the stand-in location
        signInAsSeeker();
        // The tap opens the interview list from my page. The started-activity queue was cleared in
        // myPage, so startNext sees this one.
        click(myPage("张小明"), R.id.llAppointMentInterview);
        InterviewListActivity applied = startNext(InterviewListActivity.class);
        click(applied, R.id.tvSend);
        // The applied store is at the user's located position, so its distance reads 0m.
        waitFor("the applied jobs", () -> texts(applied).contains("服务员") && texts(applied).contains("0m"));
    }

    /**
     * After a log-in (the phone typed as the field shows it) the wallet refuses a withdrawal above the balance,
     * takes one within it, and the bill shows it; the phone he logged in with is topped up.
     */
    @Test
    public void withdrawalAboveTheBalanceIsRefused() throws Exception {
        // Only the identity flags are kept, so no uid is stored and the log-in below must set one.
        prefs().edit().clear().putBoolean("has_identity", true).putBoolean("is_dz", false).commit();
        // The phone is typed with the spaces the field shows, which the log-in must strip.
        logIn("138 0000 0001", PASSWORD);
        UserWalletFragmentActivity wallet = start(UserWalletFragmentActivity.class);
        waitFor("the balance", () -> ((TextView) wallet.findViewById(R.id.tvMoney)).getText().length() > 0);
        // The balance is read from the wallet text. All later expected amounts derive from it.
        double balance = Double.parseDouble(((TextView) wallet.findViewById(R.id.tvMoney)).getText().toString());
        click(wallet, R.id.btnSaveToBank);
        Activity bank = startNext(SaveToBankActivity.class);
        waitFor("the card", () -> ((TextView) bank.findViewById(R.id.etCardNumber)).getText().length() > 0
                && texts(bank).contains("可用余额"));
        // the bound card shows once, each value beside its word; the inputs hide with their rows
        assertBeside("卡号", bank.findViewById(R.id.tvCardNumber));
        assertBeside("收款人", bank.findViewById(R.id.tvBankUserName));
        assertFalse(bank.findViewById(R.id.etCardNumber).isShown() || bank.findViewById(R.id.etBank).isShown());
        assertBeside("钱包余额", bank.findViewById(R.id.tvMoney));
        assertFalse(bank.findViewById(R.id.tvSaveToBankMention).isShown()); // shown only after a withdrawal
        // One more than the whole-yuan balance is always above it, for example balance 150.30
        // gives 151.
        type(bank, R.id.etMoneyNum, String.valueOf((int) balance + 1));
        assertBeside("提现金额", bank.findViewById(R.id.etMoneyNum));
        assertEquals("余额不足", toastAfter(() -> click(bank, R.id.btnConfirm)));
        type(bank, R.id.etMoneyNum, "1");
        assertEquals("申请成功", toastAfter(() -> click(bank, R.id.btnConfirm)));
        // After withdrawing 1 from 150.30, the wallet and bill must read 149.30, formatted with
        // two decimals.
        String left = String.format("%.2f", balance - 1);
        UserWalletFragmentActivity after = start(UserWalletFragmentActivity.class);
        waitFor("the balance less the withdrawal", () -> texts(after).contains(left));
        BonusDetailsActivity bill = start(BonusDetailsActivity.class);
        // The bill row shows the signed amount and the balance left on the next line.
        waitFor("the withdrawal in the bill", () -> texts(bill).contains("-1.00\n余额: " + left));

        click(after, R.id.btnChargeCall);
        Activity topUp = startNext(ChargeCallFragmentActivity.class);
        // The submitted-notice text is hidden before submitting.
        assertFalse(topUp.findViewById(R.id.tvSaveToBankMention).isShown()); // shown only once submitted
        assertBeside("手机号", topUp.findViewById(R.id.etPhone));
        waitFor("the balance", () -> text(topUp, R.id.tvMoney).length() > 0);
        assertBeside("钱包余额", topUp.findViewById(R.id.tvMoney));
        assertBeside("充值金额", topUp.findViewById(R.id.tvMoneyNum));
        // Before a pick, the amount row shows the 选择金额 prompt in place of an amount.
        assertEquals("选择金额", text(topUp, R.id.tvMoneyNum));
        click(topUp, R.id.rlMoney);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory), "50元");
        assertBeside("充值金额", topUp.findViewById(R.id.tvMoneyNum));
        assertEquals("50元", text(topUp, R.id.tvMoneyNum));
        assertEquals("提交成功", toastAfter(() -> click(topUp, R.id.btnConfirm)));
        assertFalse(topUp.findViewById(R.id.rlMoney).isShown()); // the form lies in llBankInfo, hidden once submitted
        // The top-up also comes out of the balance. 150.30 less 1 withdrawn and 50 topped up gives
        // 99.30.
        String rest = String.format("%.2f", balance - 51);
        UserWalletFragmentActivity last = start(UserWalletFragmentActivity.class);
        waitFor("the balance less the top-up", () -> texts(last).contains(rest));
    }

    /** An amount with a fraction of a yuan is withdrawn. */
    @Test
    public void withdrawalWithAFractionIsTaken() {
        signInAsSeeker();
        UserWalletFragmentActivity wallet = start(UserWalletFragmentActivity.class);
        waitFor("the balance", () -> text(wallet, R.id.tvMoney).length() > 0);
        click(wallet, R.id.btnSaveToBank);
        Activity bank = startNext(SaveToBankActivity.class);
        waitFor("the card", () -> text(bank, R.id.etCardNumber).length() > 0 && texts(bank).contains("可用余额"));
        // A withdrawal of half a yuan must be accepted, not refused or rounded to zero.
        type(bank, R.id.etMoneyNum, "0.5");
        assertEquals("申请成功", toastAfter(() -> click(bank, R.id.btnConfirm)));
    }

    /** A balance under 100 can't be withdrawn, and a phone top-up needs an amount the balance covers. */
    @Test
    public void smallBalanceIsNeitherWithdrawnNorSpentOnTopUp() throws Exception {
        signIn(newSeeker());
        UserWalletFragmentActivity wallet = start(UserWalletFragmentActivity.class);
        // A new seeker's wallet shows a zero balance.
        waitFor("the balance", () -> texts(wallet).contains("0.00"));
        assertBeside("钱包余额", wallet.findViewById(R.id.tvMoney));
        // 账单 in the title bar
        assertEquals(wallet.findViewById(R.id.tvTop).getParent(), wallet.findViewById(R.id.tvRight).getParent());
        click(wallet, R.id.btnSaveToBank);
        // With a balance under 100, the withdrawal button shows a notice dialog instead of opening
        // the bank screen.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("余额100元以上才能提现"));
        click(wallet, R.id.btnChargeCall);
        Activity topUp = startNext(ChargeCallFragmentActivity.class);
        // The refusal text ends with a space, and the comparison is exact.
        assertEquals("请选择金额 ", toastAfter(() -> click(topUp, R.id.btnConfirm)));
        click(topUp, R.id.rlMoney);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory), "50元");
        // 50 yuan is more than the zero balance, so the top-up is refused.
        assertEquals("余额不足", toastAfter(() -> click(topUp, R.id.btnConfirm)));
    }

    /** My invite code is shown to share, the rules open, and my invitees are listed. */
    @Test
    public void inviteCodeIsSharedAndInviteesListed() {
        signInAsSeeker();
        InviteFragmentActivty invite = start(InviteFragmentActivty.class);
        waitFor("the invitation info", () -> texts(invite).contains("邀请好友注册并完善简历"));
        // Invite count and reward values must each sit beside their labels.
        assertBeside("已邀请", invite.findViewById(R.id.tvInviteCount));
        assertBeside("已获奖励", invite.findViewById(R.id.tvGetMoney));
        click(invite, R.id.btnInvite);
        Activity send = startNext(SendInviteCodeActivity.class);
        // The send screen shows the seeded user's invite code, so it can be shared.
        assertTrue(texts(send), texts(send).contains("YQ1001"));
        // Choosing SMS must not break the flow. The test goes on with the invite screen's own
        // buttons.
        click(send, R.id.rlSMS);
        click(invite, R.id.tvRight);
        // The rules button opens the web page screen with a URL for the invite rules.
        assertTrue(startNext(UrlFragmentActivity.class).getIntent().getStringExtra("url_string").contains("inviteRule"));
        click(invite, R.id.rlInviteCount);
        Activity invitees = startNext(InvitePersonListActtivity.class);
        // The invitee is recognised by the time of the invite.
        waitFor("the invitee", () -> texts(invitees).contains("2024-03-06 12:00:00"));
    }

    /** 规则 waits for the invitation info; a refused request (no log-in) leaves it without a step. */
    @Test
    public void rulesWaitForTheInvitationInfo() {
        InviteFragmentActivty invite = start(InviteFragmentActivty.class);
        // With no one signed in, the info request is refused, and the refusal shows as a toast.
        assertEquals("请先登录", waitForToast());
        click(invite, R.id.tvRight);
        // After the refused request, the rules button starts nothing.
        assertEquals(null, Shadows.shadowOf(app).peekNextStartedActivity());
    }

    /** Without a complete resume there is no code: the app asks to complete the resume first. */
    @Test
    public void incompleteResumeCannotInvite() throws Exception {
        signIn(newSeeker());
        InviteFragmentActivty invite = start(InviteFragmentActivty.class);
        waitFor("the invitation info", () -> texts(invite).contains("邀请好友注册并完善简历"));
        click(invite, R.id.btnInvite);
        // A new seeker has no complete resume, so inviting shows a dialog that asks for one.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("必须完善个人简历才能邀请朋友"));
    }

    /** My tasks open the user's task page and offer the promoted app, which downloads and asks to install. */
    @Test
    public void taskPageLoadsAndThePromotedAppDownloads() {
        signInAsSeeker();
        MainActivity main = myPage("张小明");
        // The task row opens the task page, with a web view held in a static field of
        // TaskActivity.
        tap(main.findViewById(R.id.llTask));
        TaskActivity tasks = startNext(TaskActivity.class);
        // The loaded URL carries the header type and the seeded uid 1001 ahead of the token.
        assertTrue(Shadows.shadowOf(TaskActivity.webView).getLastLoadedUrl(),
                Shadows.shadowOf(TaskActivity.webView).getLastLoadedUrl().contains("/GetUserTask/header_type/1/uid/1001/token/"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer).contains("推荐下载"));
        // Accepting the offer starts the download service and shows a toast.
        assertEquals("正在下载", toastAfter(() -> offer.findViewById(R.id.btnConfirm).performClick()));
        assertEquals(DownloadNotificationService.class.getName(),
                Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        // When the download ends, an install intent with the APK MIME type is started. Its file
        // holds the 65536 bytes the server sent.
        Intent install = waitForStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(65536, new java.io.File(install.getData().getPath()).length());
    }

    /** An app downloaded from the promoted apps shows under 管理 with its size; 删除 removes it. */
    @Test
    public void downloadedAppShowsUnderManageAndIsDeleted() {
        signInAsSeeker();
        AppTuiActivity apps = start(AppTuiActivity.class);
        ListView list = (ListView) apps.findViewById(R.id.lv);
        // The promoted app's row is found by its text. Its button starts the download directly.
        waitFor("the promoted app", () -> row(list, "下载推荐应用") >= 0);
        list.getAdapter().getView(row(list, "下载推荐应用"), null, list).findViewById(R.id.btns).performClick();
        assertEquals("application/vnd.android.package-archive", waitForStarted().getType());
        click(apps, R.id.tvRight);
        Activity files = startNext(FileexActivity.class);
        // The manage screen lists the package's file name, followed on the next line by its size
        // as the platform Formatter shows 65536 bytes.
        assertTrue(texts(files), texts(files).contains("com.example.promo.apk\n" + Formatter.formatFileSize(files, 65536)));
        ListView packages = (ListView) files.findViewById(R.id.lv);
        // Deleting the only package leaves the empty text.
        assertEquals("已删除", toastAfter(() -> packages.getAdapter().getView(0, null, packages).findViewById(R.id.tvDelete).performClick()));
        assertTrue(texts(files), texts(files).contains("暂无安装包"));
    }

    /** An interview message opens the notice and can be deleted; the visitors list opens a chat. */
    @Test
    public void messagesOpenTheNoticeAndVisitorsTheChat() throws Exception {
        String me = newSeeker();
        signIn(me);
        // The invitation also creates a message in the seeker's message list.
        String id = invite(me);
        MessageListActtivity messages = start(MessageListActtivity.class);
        waitFor("the message", () -> texts(messages).contains("味多美餐饮邀请您面试服务员"));
        ListView list = (ListView) messages.findViewById(R.id.lvMessage);
        clickRow(list, "味多美餐饮邀请您面试服务员");
        // Tapping the message opens the notice of the same interview id.
        assertEquals(id, startNext(InterviewStatusActivity.class).getIntent().getStringExtra("interview_id"));
        View row = list.getAdapter().getView(0, null, list);
        // A long press on the row's first clickable view offers deletion through a confirm dialog.
        clickable(row).performLongClick();
        assertEquals("删除成功", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick()));
        MessageListActtivity after = start(MessageListActtivity.class);
        // A fresh screen loads from the server, so the deletion must have reached it.
        waitFor("no messages", () -> texts(after).contains("暂无消息"));

        signInAsSeeker();
        SystemVisitorActivity visitors = start(SystemVisitorActivity.class);
        waitFor("the visitor", () -> texts(visitors).contains("王店长"));
        // Each visitor row shows how long ago the visit was, as a count and a unit, for example
        // 3天前.
        assertTrue(texts(visitors), texts(visitors).matches("(?s).*\n\\d+(天|个月|年)前\n.*"));
        clickRow((ListView) visitors.findViewById(R.id.lv), "王店长");
        // Tapping a visitor opens a chat with that employer's chat id.
        assertEquals("dz2001", startNext(ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    /** Visitors past the first page come once, however often the loading row is drawn before they do. */
    @Test
    public void visitorsOfTheNextPageComeOnce() throws Exception {
        String me = resumeWithExperience();
        for (int i = 0; i < 12; i++) {
            // Twelve resume views by the seeded employer give the seeker more visitors than the
            // first page holds.
            api("/company/getApplyResumeInfo", "uid", "1002", "company_id", "2001", "user_id", me);
        }
        signIn(me);
        SystemVisitorActivity visitors = start(SystemVisitorActivity.class);
        ListView list = (ListView) visitors.findViewById(R.id.lv);
        // More than 10 rows means the first page and its loading row are shown.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // Drawing the loading row twice must not ask for the next page twice.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        finishRequests();
        // Twelve rows means every visitor comes once, and the loading row is gone once the last
        // page is in.
        assertEquals(12, list.getAdapter().getCount());
    }

    /** The older account screen saves a new nickname and background; the waiting-work menu refuses an unset state. */
    @Test
    public void accountNicknameIsSavedAndWaitingWorkNeedsAState() {
        signInAsSeeker();
        // Opening my page first lets the account screen find the seeded user's data.
        myPage("张小明");
        AcountActivity account = start(AcountActivity.class);
        click(account, R.id.rlNickname);
        Activity change = startNext(ChangeResumeTitleActivity.class);
        // A short random suffix makes the nickname new on each run.
        String nick = "小明" + System.nanoTime() % 1000;
        type(change, R.id.etName, nick);
        click(change, R.id.btnSave);
        waitFor("the saved nickname", change::isFinishing);
        // The class is set on the result intent so that it answers the account screen's request
        // for this screen.
        Shadows.shadowOf(account).receiveResult(change.getIntent().setClass(app, ChangeResumeTitleActivity.class),
                Shadows.shadowOf(change).getResultCode(), Shadows.shadowOf(change).getResultIntent());
        // The account screen must show the new nickname from the returned result, before any
        // reload.
        assertTrue(texts(account), texts(account).contains(nick));
        // The change must also reach the server, where it is read back by uid 1001.
        waitFor("the nickname on the server", () -> {
            try {
                return api("/User/getUserIndexV2", "uid", "1001").contains("\"nick_name\":\"" + nick + "\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        click(account, R.id.rlUserInfo);
        Activity backgrounds = startNext(UserBackgroundListActtivity.class);
        ListView pictures = (ListView) backgrounds.findViewById(R.id.lvUserBackground);
        // Two backgrounds are offered. The second is picked and confirmed, which closes the list.
        waitFor("the backgrounds", () -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2);
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.ivInterviewerPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(backgrounds.isFinishing());
        // A reopened account screen shows the background image, so the pick was saved.
        assertEquals(View.VISIBLE, start(AcountActivity.class).findViewById(R.id.ivUserBg).getVisibility());

        WaitWorkActivity waiting = start(WaitWorkActivity.class);
        waitFor("the wanted positions", () -> texts(waiting).contains("服务员"));
        // Saving with no current state picked is refused.
        assertEquals("请选择目前状态", toastAfter(() -> click(waiting, R.id.btnConfirm)));
    }

    /** The waiting-work settings saved as loaded keep the waiting state that the server holds. */
    @Test
    public void waitingWorkSavedAsLoadedStaysOn() throws Exception {
        String me = resumeWithExperience();
        // The server holds a full set of waiting-work settings, with is_waitting on, before
        // sign-in.
        api("/User/UpdateCharmResume", "uid", me, "current_state", "在上班", "working_mode", "全职", "the_duty_time", "随时",
                "expected_treatment_min", "3000", "expected_treatment_max", "4000", "is_waitting", "1");
        signIn(me);
        WaitWorkActivity waiting = start(WaitWorkActivity.class);
        waitFor("the settings", () -> texts(waiting).contains("在上班"));
        // Saving the settings unchanged must send the loaded waiting flag back.
        click(waiting, R.id.btnConfirm);
        waitFor("the save", waiting::isFinishing);
        // The server's flag must still read 1 after the save.
        assertTrue(api("/User/getWaittingWork", "uid", me).contains("\"is_waitting\":\"1\""));
    }

    /** A store's admin gets 纠错 on the store-location screen; the place then picked on the map is saved for the store. */
    @Test
    public void storeAdminCorrectsTheStoreLocation() throws Exception {
        // A new store is created by the seeded employer. Its id is read whether the server quotes
        // the number or not.
        String store = match(api("/FastRecruit/saveMerchant", "uid", "1002", "company_title", "小馆" + System.nanoTime() % 1000,
                "address", "北京市东城区东四北大街9号", "industry_id", "1", "mgIds", "11", "lat", "39.93", "lng", "116.41"),
                "\"merchant_id\":\"?(\\d+)");
        signInAsSeeker();
        // The employer's phone in the preferences is what the location screen compares with the
        // store, to offer 纠错.
        prefs().edit().putString("user_phone", EMPLOYER_PHONE).commit();
        MerchantLocation location = start(MerchantLocation.class, new Intent(app, MerchantLocation.class)
                .putExtra("merchant_id", store).putExtra("merchantStreet", "东四北大街9号").putExtra("merchantAddress", "39.93,116.41"));
        // 纠错 appears only after the store's data has loaded, so the test waits for it.
        waitFor("纠错", () -> location.findViewById(R.id.tvRight).getVisibility() == View.VISIBLE);
        click(location, R.id.tvRight);
        Activity correct = startNext(ResettingMerchantLocation.class);
        assertTrue(texts(correct), texts(correct).contains("东四北大街9号"));
        click(correct, R.id.rlLocation);
        Activity map = startNext(MapControlDemo.class);
        type(map, R.id.geocodekey, "东长安街");
        // Geocoding the typed street fills in a place, which 确定 returns to the correction screen.
        click(map, R.id.btnGeo);
        waitFor("the place", () -> ((TextView) map.findViewById(R.id.tvLocation)).getText().length() > 0);
        click(map, R.id.btnConfirm);
        Shadows.shadowOf(correct).receiveResult(map.getIntent(), Shadows.shadowOf(map).getResultCode(),
                Shadows.shadowOf(map).getResultIntent());
        // The returned place shows as latitude and longitude joined by a comma.
        assertTrue(texts(correct), texts(correct).contains("39.915,116.404"));
        assertEquals("纠错成功", toastAfter(() -> click(correct, R.id.btnConfirm)));
        assertTrue(correct.isFinishing());
        // The server's store must now hold the corrected latitude.
        assertTrue(api("/FastRecruit/getMerchant", "merchant_id", store).contains("\"m_lat\":\"39.915\""));
    }

    /** 我的位置 on the map picks the device's place, which 确定 returns. */
    @Test
    public void myLocationIsPickedOnTheMap() {
        Activity map = start(MapControlDemo.class);
        click(map, R.id.ivMylocation);
        // Pending work is run so the located place is set before it is confirmed.
        idle();
        click(map, R.id.btnConfirm);
        // The result code and the returned latitude are compared exactly, within 1e-9, against
        // what the screen returns.
        assertEquals(21, Shadows.shadowOf(map).getResultCode());
        assertEquals(39.915, Shadows.shadowOf(map).getResultIntent().getDoubleExtra("currentlat", 0), 1e-9);
    }

    // ------------------------------------------------------------------ helpers

    /** A new seeker whose resume the registration wizard began with one work experience. */
    private String resumeWithExperience() throws Exception {
        String me = newSeeker();
        // The registration step API stores one experience, from 2016-03 to 2018-06. Tests compare
        // later picks with these dates.
        api("/FastRecruit/registerByStep", "uid", me, "step", "work_experience", "company_name", "好邻居便利店",
                "position_name", "收银员", "position_id", "103", "index_id", "1", "work_start_time", "2016-03",
                "work_end_time", "2018-06", "work_content", "收银");
        return me;
    }

    /** The employer of the seed invites the seeker to an interview for its 服务员 post; the invitation's id. */
    private String invite(String seeker) throws Exception {
        // The seeded employer (uid 1002, company 2001) invites the seeker for post 4001 at a
        // salary of 4000, at a fixed far-ahead time.
        api("/company/InvitedInterviewV2", "uid", "1002", "company_id", "2001", "user_id", seeker, "job_id", "4001",
                "first_salary", "4000", "contact", "王店长", "phone_number", EMPLOYER_PHONE, "address", "北京市东城区王府井大街1号",
                "interview_time", "2099-05-01 10:00");
        // The id is the first interview_id in the seeker's list, which for a new seeker is this
        // invitation.
        return match(api("/User/getUserInterviewList", "uid", seeker), "\"interview_id\":\"(\\d+)\"");
    }

    /** The seeker home with the 我的 tab shown, once the page has the user's data. */
    private MainActivity myPage(String name) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.bottomItemCurrentBg5);
        // Waiting for the user's name shows that my page has loaded its data.
        waitFor("my page", () -> name.equals(((TextView) main.findViewById(R.id.tvUserName)).getText().toString()));
        // Activities started while the home loads are cleared, so a later startNext sees only what
        // the test's taps start.
        Shadows.shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private void signIn(String uid) {
        // signInAsSeeker sets up the seeded seeker. The keys below then point every user id at the
        // given uid.
        signInAsSeeker();
        prefs().edit().putString("uid", uid).putString("userId", uid).putString("dz_uid", uid)
                .putString("phone", phoneOf(uid)).putString("user_name", "")
                // where the seeker home's locating left the user (MainActivity keeps curLat / curLng)
                .putString("curLat", "39.915").putString("curLng", "116.404").commit();
    }

    /** The employer of the seed pays for a recruitment red packet of 5 shares (10 yuan); the pay provider confirms. */
    private void newPacket() throws Exception {
        // The packet has 5 shares for 10 yuan. The order id is taken from the pay answer.
        String order = match(api("/api/Order/pay_luck_money", "uid", "1002", "company_id", "2001", "job_id", "4001",
                "count", "5", "price", "10", "pay_type", "1"), "\"order_id\":\"(\\d+)\"");
        // The payment notice marks the order as paid, which makes the packet available to seekers.
        api("/api/Order/notify", "out_trade_no", order, "trade_status", "TRADE_SUCCESS");
    }

    private static String match(String text, String regex) {
        // find takes the first match. The test fails with the pattern and the whole text if there
        // is none.
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) {
            fail(regex + " not in " + text);
        }
        return m.group(1);
    }

    /** The packet paid for last (ids grow). */
    private static String newest(GetLuckyMoneyActivity screen) {
        // Ids are compared as numbers, so 12001 beats 8003, which plain string order would
        // reverse. An empty list gives "0".
        String newest = "0";
        for (RedPackItem item : items(screen)) {
            newest = Long.parseLong(item.hb_id) > Long.parseLong(newest) ? item.hb_id : newest;
        }
        return newest;
    }

    private static int listed(GetLuckyMoneyActivity screen) {
        // Counts only real packet rows, so a screen still loading gives 0.
        return items(screen).size();
    }

    private static java.util.List<RedPackItem> items(GetLuckyMoneyActivity screen) {
        java.util.List<RedPackItem> out = new java.util.ArrayList<>();
        // Rows without a packet id, such as a header or loading row, are skipped. A null adapter
        // gives an empty list.
        ListAdapter a = ((ListView) screen.findViewById(R.id.lvPin)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof RedPackItem && ((RedPackItem) a.getItem(i)).hb_id != null) {
                out.add((RedPackItem) a.getItem(i));
            }
        }
        return out;
    }

    /** Taps the packet's row in the 刷红包 list. */
    private void clickPacket(GetLuckyMoneyActivity screen, String hbId) {
        ListView list = (ListView) screen.findViewById(R.id.lvPin);
        ListAdapter a = list.getAdapter();
        // The first row with the given id is tapped. Pending work is then run, so its dialog is
        // the latest one.
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof RedPackItem && hbId.equals(((RedPackItem) a.getItem(i)).hb_id)) {
                a.getView(i, null, list).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row holds the packet.
        fail("no packet " + hbId);
    }

    /** Taps the row of a list that shows the text (the row's own click listener, or the list's). */
    private void clickRow(ListView list, String text) {
        // The row may arrive with a later load, so the test waits for it. Its index is then looked
        // up again.
        waitFor("a row with " + text, () -> row(list, text) >= 0);
        int i = row(list, text);
        ListAdapter a = list.getAdapter();
        View row = a.getView(i, null, list);
        // Rows that handle clicks in a child view are tapped there. Otherwise the list's item
        // click is used, with the row's id.
        View target = clickable(row);
        if (target != null) {
            target.performClick();
        } else {
            list.performItemClick(row, i, a.getItemId(i));
        }
        idle();
    }

    /** The position of the list's first row that shows the text, or -1. */
    private static int row(ListView list, String text) {
        // Each row is built afresh from the adapter, so rows off screen are searched too. A null
        // adapter gives -1.
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search: the view itself, then each child in order. The first view with a click
     * listener wins, or null if there is none.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The device's media store, as a camera leaves it: one photo in DCIM/Camera (no thumbnails). */
    public static class Album extends EmptyProvider {
        /**
         * Set by the test before the provider is registered. It is the file path returned for the
         * one photo.
         */
        static String photo;

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns asked for, so the app reads them by name as from
            // a real media store.
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // Thumbnail queries get an empty cursor, so the app falls back to the photo itself.
            if (!uri.getPath().contains("thumbnails")) {
                java.util.Map<String, Object> row = new java.util.HashMap<>();
                row.put("_id", "1");
                row.put("_data", photo);
                row.put("bucket_id", "1");
                row.put("bucket_display_name", "Camera");
                android.database.MatrixCursor.RowBuilder b = c.newRow();
                // A requested column missing from the map gets null.
                for (String column : projection) {
                    b.add(row.get(column));
                }
            }
            return c;
        }
    }

    /** The flip demo opens, and a click on its picture starts the flip of its panel. */
    @Test
    public void flipDemoOpensAndFlips() {
        Rotate3DDemo demo = start(Rotate3DDemo.class);
        demo.findViewById(R.id.ivRotate).performClick();
        // A running flip shows as an animation set on the panel.
        assertTrue(demo.findViewById(R.id.fl).getAnimation() != null);
    }

    /** A seeker who left the registration after its education step comes back to step 5/5, still 5/5 when a turn of the phone recreates it. */
    @Test
    public void lastRegistrationStepKeepsItsNumberWhenRecreated() throws Exception {
        String me = newSeeker();
        // Only the education step is stored, so the registration resumes at its next step.
        api("/FastRecruit/registerByStep", "uid", me, "step", "education", "school_name", "北京第一中学", "title", "高中",
                "school_major", "文科", "start_time", "2010-09", "end_time", "2013-06");
        signIn(me);
        // With hasResume false, the launch screen sends the seeker back into the registration
        // wizard.
        prefs().edit().putBoolean("hasResume", false).commit();
        start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launch screen must open the self evaluation step.
        Intent open = waitForStarted();
        assertEquals(SelfEvaluationActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SelfEvaluationActivity> step = Robolectric.buildActivity(SelfEvaluationActivity.class, open).setup().visible();
        assertEquals("(5/5)", text(step.get(), R.id.step));
        // recreate destroys and rebuilds the activity as a configuration change would. The step
        // number must survive it.
        step.recreate();
        idle();
        assertEquals("(5/5)", text(step.get(), R.id.step));
    }
}
