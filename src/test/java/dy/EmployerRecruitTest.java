package dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.zenroro.xiaomei.R;

import dy.activity.PayDetailActivity;
import dy.bean.ResumeItem;
import dy.dz.AddRecruitActivityV2;
import dy.dz.CandidateActivity;
import dy.dz.ChangeWishLocateActivity;
import dy.dz.ChatAppointmentDetailActivity;
import dy.dz.CreatMerchantActivity;
import dy.dz.CreatMerchantByLocateActivity;
import dy.dz.DzCandidateDetailActivity_2;
import dy.dz.DzConnectActivity;
import dy.dz.DzMainActivity;
import dy.dz.DzPersonInfoActivity;
import dy.dz.DzRecommendActivity;
import dy.dz.DzSelectPositionActivity;
import dy.dz.DzVisitantActivity;
import dy.dz.EditRecruitActivity;
import dy.dz.FinishDoneActivity;
import dy.dz.FinishInfoActivity;
import dy.dz.ILikePersonActivity;
import dy.dz.InterviewActivityV2;
import dy.dz.MoreSelectActivity;
import dy.dz.NearPeopleListActivity;
import dy.dz.PositionDetailsActivity;
import dy.dz.PostSuccessActivity;
import dy.dz.RecruitPositionListActivity;
import dy.dz.RecruitPreviewActivity;
import dy.dz.RecruitRelevanceStoreActivity;
import dy.dz.RelevanceStoreActivity;
import dy.dz.ScanPeopleNearbyActivity;
import dy.dz.SelectPersonActivity;
import dy.dz.SelectPositionSetActivity;
import dy.dz.SelectSetActivity;
import dy.dz.SelectTalkPositionActivity;
import dy.dz.UrgentActivity;
import dy.huanxin.ui.ChatActivity;
import dy.job.InterviewListActivity;
import dy.job.JobListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The employer, from onboarding to interview invitations. */
public class EmployerRecruitTest extends AppTest {

    /** A new account fills in its person, picks its first store on the map and a position, and is activated. */
    @Test
    public void onboardingActivatesTheAccount() throws Exception {
        newAccount();
        FinishInfoActivity info = start(FinishInfoActivity.class,
                new Intent(app, FinishInfoActivity.class).putExtra("from", "login"));
        pickAvatar(info);
        type(info, R.id.etRealName, "李老板");
        click(info, R.id.rlBirthday);
        dialogClick(R.id.btnConfirm);
        click(info, R.id.rlRealSex);
        dialogClick(R.id.btnBoy);

        click(info, R.id.rlPosition);
        Activity positions = startNext();
        pickPosition(positions, "餐饮", "服务员");
        returnTo(info, positions);
        assertEquals("服务员", text(info, R.id.tvPosition));

        click(info, R.id.rlMerchant);
        Activity map = startNext();
        clickText(map, "餐饮");
        click(map, R.id.btnConfirm);
        waitFor("the picked store", map::isFinishing);
        returnTo(info, map);
        assertEquals("餐饮", text(info, R.id.tvMerchant));

        assertEquals("完善成功", toastAfter(() -> click(info, R.id.btnConfirm)));
        Activity done = startNext();
        assertTrue(done instanceof FinishDoneActivity);
        assertTrue(texts(done), texts(done).contains("账户激活"));
        assertTrue(prefs().getBoolean("hasMerchant", false));
        assertFalse(prefs().getString("companyid", "").isEmpty());
        click(done, R.id.btnDone);
        assertEquals(DzMainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        RecruitRelevanceStoreActivity stores = start(RecruitRelevanceStoreActivity.class);
        waitForText(stores, "餐饮");
    }

    /** The form refuses a missing avatar, a name over eight characters and a name of symbols only. */
    @Test
    public void onboardingRefusesIncompletePersonalInfo() throws Exception {
        newAccount();
        FinishInfoActivity info = start(FinishInfoActivity.class,
                new Intent(app, FinishInfoActivity.class).putExtra("from", "login"));
        type(info, R.id.etRealName, "李老板");
        assertEquals("请上传头像", toastAfter(() -> click(info, R.id.btnConfirm)));
        pickAvatar(info);
        type(info, R.id.etRealName, "一二三四五六七八九");
        assertEquals("名字不能超过八个字哦", toastAfter(() -> click(info, R.id.btnConfirm)));
        type(info, R.id.etRealName, "@@##");
        assertEquals("名字不能全部为特殊符号", toastAfter(() -> click(info, R.id.btnConfirm)));
        type(info, R.id.etRealName, "李老板");
        assertEquals("请选择生日", toastAfter(() -> click(info, R.id.btnConfirm)));
    }

    /** From 我的企业's 添加门店 an employer picks a place on the map; the store is saved and listed among the employer's stores. */
    @Test
    public void storePickedOnTheMapIsSaved() throws Exception {
        signInAsEmployer();
        RelevanceStoreActivity mine = start(RelevanceStoreActivity.class);
        assertEquals("添加门店", text(mine, R.id.btnConfirm));
        click(mine, R.id.btnConfirm);
        CreatMerchantByLocateActivity map = startNext(CreatMerchantByLocateActivity.class);
        assertEquals("请选择一个门店", toastAfter(() -> click(map, R.id.btnConfirm)));
        String name = "面馆" + System.nanoTime() % 100000;
        type(map, R.id.et_search, name);
        clickText(map, name);
        assertEquals("添加成功", toastAfter(() -> click(map, R.id.btnConfirm)));
        assertTrue(map.isFinishing());

        RecruitRelevanceStoreActivity stores = start(RecruitRelevanceStoreActivity.class);
        waitForText(stores, name);
    }

    /** The hand-made store form refuses a missing name, type, address and front photo, and more than three types. */
    @Test
    public void storeFormRefusesMissingFields() throws Exception {
        signInAsEmployer();
        CreatMerchantActivity form = start(CreatMerchantActivity.class);
        assertEquals("商户名不能为空", toastAfter(() -> click(form, R.id.btnConfirm)));
        assertEquals("商户名", ((TextView) form.findViewById(R.id.etRealName)).getHint().toString());
        type(form, R.id.etRealName, "老王饭店");
        assertBeside("商户名", form.findViewById(R.id.etRealName));
        assertEquals("门店类型不能为空", toastAfter(() -> click(form, R.id.btnConfirm)));

        click(form, R.id.rlMerchantType);
        Activity types = startNext();
        assertEquals("请至少选择一个门店类型", toastAfter(() -> click(types, R.id.btnBottomConfirm)));
        waitForText(types, "中餐");
        for (String t : new String[] {"中餐", "快餐", "火锅", "咖啡茶饮"}) {
            freshToasts();
            clickText(types, t);
        }
        assertEquals("只能选择三种类型哦~", waitForToast());
        click(types, R.id.btnBottomConfirm);
        returnTo(form, types);
        assertTrue(text(form, R.id.tvMerchantType).contains("中餐"));
        assertEquals("门店地址不能为空", toastAfter(() -> click(form, R.id.btnConfirm)));

        click(form, R.id.rlMerchantAddress);
        Activity place = startNext();
        clickText(place, "北京市东城区东长安街");
        click(place, R.id.tvRight);
        waitFor("the picked place", place::isFinishing);
        returnTo(form, place);
        assertEquals("北京市东城区东长安街", text(form, R.id.tvMerchantAddress));
        assertEquals("请至少上传一张前台图", toastAfter(() -> click(form, R.id.btnConfirm)));
        assertBeside("前台图", form.findViewById(R.id.tvMerchantPic));
    }

    /** The employer picks a position, links a store, writes the intro and publishes; the post shows in the employer's list and in a seeker's job list. */
    @Test
    public void publishedPostShowsToEmployerAndSeekers() throws Exception {
        signInAsEmployer();
        RecruitPositionListActivity list = start(RecruitPositionListActivity.class);
        click(list, R.id.btnBottomPost);
        Activity positions = startNext();
        pickPosition(positions, "酒店", "前台接待");
        Activity form = startNext();
        assertTrue(form instanceof AddRecruitActivityV2);
        waitForDefaults(form);
        assertEquals("3000~5000元/月", text(form, R.id.tvSalary));
        assertBeside("第一班", form.findViewById(R.id.tvFirst));

        click(form, R.id.rlMerchant);
        Activity stores = startNext();
        clickText(stores, "味多美朝阳门店");
        click(stores, R.id.btnBottomMerchantConfirm);
        returnTo(form, stores);
        assertTrue(text(form, R.id.tvMerchant), text(form, R.id.tvMerchant).startsWith("已关联味多美王府井店"));
        writeIntro(form, "负责前台接待，形象好");
        assertEquals("负责前台接待，形象好", text(form, R.id.tvPositionDesc));

        assertEquals("招聘发布成功", toastAfter(() -> click(form, R.id.btnFinish)));
        Activity success = startNext();
        assertTrue(success instanceof PostSuccessActivity);
        assertTrue(texts(success), texts(success).contains("发布成功"));
        assertBeside("紧急度", success.findViewById(R.id.tvExigencyCount));
        assertBeside("排名", success.findViewById(R.id.tvRankingCount));
        assertEquals(success.findViewById(R.id.tvTop).getParent(), success.findViewById(R.id.tvRight).getParent());
        // 排名 is the post's place in the seekers' list of 北京 (nearest first from its centre), ten a page
        int rank = Integer.parseInt(text(success, R.id.tvRankingCount)) - 1;
        JsonObject listed = http("/FastRecruit/getJobListV2", "city_id=1&lat=39.915&lng=116.404&page_id=" + (rank / 10 + 1));
        assertEquals(success.getIntent().getStringExtra("jobId"),
                listed.getAsJsonArray("list").get(rank % 10).getAsJsonObject().get("job_id").getAsString());
        click(success, R.id.tvRight); // 完成 opens the post, whose preview is titled with it
        PositionDetailsActivity post = startNext(PositionDetailsActivity.class);
        waitFor("the post", () -> ((AdapterView<?>) post.findViewById(R.id.lv_recommend)).getAdapter() != null);
        click(post, R.id.btnPreview);
        RecruitPreviewActivity preview = startNext(RecruitPreviewActivity.class);
        assertEquals("前台接待", text(preview, R.id.tvTop));
        waitFor("the preview's values", () -> text(preview, R.id.tvJobWorkExp).length() > 0);
        assertEquals("不限", text(preview, R.id.tvJobWorkExp)); // the post asks no experience
        assertBeside("工作经验", preview.findViewById(R.id.tvJobWorkExp));
        assertBeside("关联企业", preview.findViewById(R.id.tvMerchantCount));

        RecruitPositionListActivity mine = start(RecruitPositionListActivity.class);
        waitForText(mine, "前台接待");
        // the post asks no experience (不限) and rests 单休
        String row = rowWith(mine.findViewById(R.id.lvPulbishPosition), "前台接待");
        assertTrue(row, row.contains("新手") && !row.contains("双休"));
        signInAsSeeker();
        JobListActivity jobs = start(JobListActivity.class, new Intent(app, JobListActivity.class)
                .putExtra("city_name", "北京").putExtra("positionid", "401").putExtra("title", "前台接待"));
        View jobList = jobs.findViewById(R.id.lvMerchant);
        waitFor("the new post among the seeker's jobs", () -> rows(jobList).contains("前台接待"));
    }

    /** A post must link a store: the last linked store can't be dropped, and an account without stores is refused. */
    @Test
    public void postWithoutStoreIsRefused() throws Exception {
        signInAsEmployer();
        RecruitRelevanceStoreActivity stores = start(RecruitRelevanceStoreActivity.class,
                new Intent(app, RecruitRelevanceStoreActivity.class).putExtra("merchant_id", "3001"));
        waitForText(stores, "味多美王府井店");
        assertEquals("请至少关联一个门店", toastAfter(() -> clickText(stores, "味多美王府井店")));

        newAccount();
        freshToasts();
        AddRecruitActivityV2 form = start(AddRecruitActivityV2.class, new Intent(app, AddRecruitActivityV2.class)
                .putExtra("PositionTitle", "服务员").putExtra("industry_id", "1").putExtra("positionid", "101"));
        assertEquals("请先创建门店", waitForToast());
        waitFor("the position's defaults", () -> text(form, R.id.tvSalary).length() > 0);
        assertEquals("请选择招聘门店", toastAfter(() -> click(form, R.id.btnFinish)));
    }

    /** After onboarding, the first post links the new store by itself, and closing the success page opens the main screen. */
    @Test
    public void firstPostAfterOnboardingLinksTheNewStore() throws Exception {
        newEmployer();
        FinishDoneActivity done = start(FinishDoneActivity.class);
        click(done, R.id.btnConfirm);
        Activity positions = startNext();
        pickPosition(positions, "餐饮", "厨师");
        Activity form = startNext();
        assertEquals(View.GONE, form.findViewById(R.id.llRelateMerchant).getVisibility());
        waitForDefaults(form);
        assertEquals("招聘发布成功", toastAfter(() -> click(form, R.id.btnFinish)));
        Activity success = startNext();
        click(success, R.id.ivBack);
        assertEquals(DzMainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    /** A hot position needs a package; with the pay services answering unpaid, the app says so and the position stays locked. */
    @Test
    public void unpaidPackageKeepsHotPositionLocked() throws Exception {
        signInAsEmployer();
        DzSelectPositionActivity positions = start(DzSelectPositionActivity.class);
        pickPosition(positions, "餐饮", "店长");
        Activity pack = startNext();
        assertTrue(pack instanceof SelectPositionSetActivity);
        waitForText(pack, "火爆职位单次发布");
        waitForText(pack, "店长为火爆职位，购买职位套餐后即可发布");
        double single = Double.parseDouble(text(pack, R.id.tvMoney).replace("元", ""));
        clickText(pack, "火爆职位三次发布");
        // 30 and 80 yuan, less the same coupon if the company holds one
        assertEquals(single + 50, Double.parseDouble(text(pack, R.id.tvMoney).replace("元", "")), 0.001);
        assertEquals("支付失败 未安装支付宝或者版本不对", toastAfter(() -> click(pack, R.id.btnConfirm)));
        click(pack, R.id.rlWxPay);
        assertEquals("获取订单中...", toastAfter(() -> click(pack, R.id.btnConfirm)));
        finishRequests(); // the unpaid order's answer starts no pay screen
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        clickText(positions, "店长");
        assertTrue(startNext() instanceof SelectPositionSetActivity);

        SelectSetActivity resumes = start(SelectSetActivity.class);
        waitForText(resumes, "简历套餐A");
        click(resumes, R.id.btnConfirm);
        Activity pay = startNext();
        assertTrue(pay instanceof PayDetailActivity);
        assertEquals("简历套餐A", text(pay, R.id.tvPayTitle));
        assertEquals("支付失败 未安装支付宝或者版本不对", toastAfter(() -> click(pay, R.id.btnConfirm)));
        click(pay, R.id.rlWxPay);
        assertEquals("您未安装微信", toastAfter(() -> click(pay, R.id.btnConfirm)));
        assertFalse(pay.isFinishing());
    }

    /** Once the pay provider notifies the server of a paid package, the hot position opens the post form; publishing spends it. */
    @Test
    public void paidPackageOpensHotPositionOnce() throws Exception {
        signInAsEmployer();
        JsonObject order = http("/api/Order/pay_position", "company_id=2001&uid=1002&pay_type=1&target_id=51&position_id=104");
        http("/api/Order/notify", "out_trade_no=" + order.get("order_id").getAsString() + "&trade_status=TRADE_SUCCESS");
        DzSelectPositionActivity positions = start(DzSelectPositionActivity.class);
        pickPosition(positions, "餐饮", "店长");
        Activity form = startNext();
        assertTrue(form instanceof AddRecruitActivityV2);
        waitForDefaults(form);
        assertEquals("招聘发布成功", toastAfter(() -> click(form, R.id.btnFinish)));
        assertTrue(startNext() instanceof PostSuccessActivity);
        clickText(positions, "店长");
        assertTrue(startNext() instanceof SelectPositionSetActivity);
    }

    /** From the list of posts the employer opens a post, boosts it once a day, shares its QR code and marks it full and open again. */
    @Test
    public void postIsManagedFromItsDetails() throws Exception {
        signInAsEmployer();
        newPost("201");
        RecruitPositionListActivity list = start(RecruitPositionListActivity.class);
        clickText(list, "导购");
        assertNotNull("the head count \"5名\"", find(list.getWindow().getDecorView(), "5名"));
        Activity details = startNext();
        assertTrue(details instanceof PositionDetailsActivity);
        waitForText(details, "导购");
        waitFor("the post", () -> ((AdapterView<?>) details.findViewById(R.id.lv_recommend)).getAdapter() != null);
        assertBeside("收到的简历", details.findViewById(R.id.tvResumeCount));
        assertBeside("待面试", details.findViewById(R.id.tvInterviewCount));
        assertBeside("关联企业", details.findViewById(R.id.tvStoreContent));
        assertBeside("附近的人", details.findViewById(R.id.tvNearPersonCount));
        assertEquals("加急成功", toastAfter(() -> click(details, R.id.rl_Handle)));
        waitForText(details, "今日已加急");
        assertEquals("今日已加急", toastAfter(() -> click(details, R.id.rl_Handle)));
        click(details, R.id.rl_Share);
        assertEquals("您未安装微信", toastAfter(() -> dialogClick(R.id.bottomItemCurrentBg1)));

        click(details, R.id.btnPreview);
        Activity preview = startNext();
        assertTrue(preview instanceof RecruitPreviewActivity);
        waitForText(preview, "我已招满");
        click(preview, R.id.btnEnough);
        waitForText(preview, "继续招聘");
        RecruitPositionListActivity full = start(RecruitPositionListActivity.class);
        assertTrue(full.findViewById(R.id.tvEnoughRecruit).getBottom() <= full.findViewById(R.id.pagerDetail).getTop());
        waitFor("the full post", () -> rows(full.findViewById(R.id.lvHistoryPosition)).contains("导购"));
        assertFalse(rows(full.findViewById(R.id.lvPulbishPosition)).contains("导购"));
        click(preview, R.id.btnEnough);
        waitForText(preview, "我已招满");
    }

    /** The list of posts loads page by page, each post once, though its loading row is drawn again before a page comes. */
    @Test
    public void postListShowsEachPostOnce() throws Exception {
        String[] employer = newEmployer();
        java.util.List<String> extra = new java.util.ArrayList<>();
        for (int i = 0; i < 20; i++) {
            extra.add(newPost(employer[0], employer[1], employer[2], "201"));
        }
        try {
            AdapterView<?> posts = start(RecruitPositionListActivity.class).findViewById(R.id.lvPulbishPosition);
            java.util.function.LongSupplier shown = () -> java.util.Arrays.stream(rows(posts).split("\n")).filter("5名"::equals).count();
            waitFor("the 21 posts", () -> {
                rows(posts); // the list draws its rows once more (scrolled away and back) before the next page comes
                return shown.getAsLong() >= 21;
            });
            finishRequests();
            assertEquals(21, shown.getAsLong());
        } finally {
            // the extra posts leave the city's job list, which the seeker tests filter a page at a time
            for (String id : extra) {
                http("/company/delJob", "uid=" + employer[1] + "&job_id=" + id);
            }
        }
    }

    /** The employer edits a post (salary, a requirement, the intro) and saves it; the post shows the new values. */
    @Test
    public void editedPostIsRepublished() throws Exception {
        signInAsEmployer();
        String job = newPost("302");
        RecruitPreviewActivity preview = start(RecruitPreviewActivity.class, new Intent(app, RecruitPreviewActivity.class)
                .putExtra("jobId", job).putExtra("positionid", "302").putExtra("PositionTitle", "美容师"));
        waitForText(preview, "5000元/月");
        click(preview, R.id.btnEdit);
        Activity edit = startNext();
        assertTrue(edit instanceof EditRecruitActivity);
        waitFor("the post's values", () -> text(edit, R.id.tvSalary).equals("3000~5000元/月"));
        assertBeside("第一班", edit.findViewById(R.id.tvFirst));
        click(edit, R.id.rlSalary);
        clickInDialog("8000~10000元/月");
        assertEquals("8000~10000元/月", text(edit, R.id.tvSalary));
        click(edit, R.id.rlRestType);
        clickInDialog("双休");
        click(edit, R.id.rlWorkExp);
        clickInDialog("1年");
        click(edit, R.id.rlMore);
        Activity more = startNext();
        assertTrue(more instanceof MoreSelectActivity);
        assertBeside("白班时间", more.findViewById(R.id.tvFirst));
        click(more, R.id.rlLanguage);
        clickInDialog("英语");
        click(more, R.id.btnFinish);
        returnTo(edit, more);
        writeIntro(edit, "会做美甲优先");
        click(edit, R.id.btnFinish);
        waitFor("the saved post", edit::isFinishing);
        assertEquals(101, Shadows.shadowOf(edit).getResultCode());

        RecruitPreviewActivity again = start(RecruitPreviewActivity.class, preview.getIntent());
        waitForText(again, "10000元/月");
        assertTrue(texts(again), texts(again).contains("会做美甲优先"));
        JsonObject saved = http("/jp/app/v1/job/queryPublishJob", "company_id=2001&userId=1002&job_id=" + job);
        assertEquals("英语", saved.getAsJsonObject("data").get("language").getAsString());
        RecruitPositionListActivity list = start(RecruitPositionListActivity.class);
        waitForText(list, "美容师");
        String row = rowWith(list.findViewById(R.id.lvPulbishPosition), "美容师");
        assertTrue(row, row.contains("双休") && !row.contains("新手"));
    }

    /** After a work time is confirmed, its row opens the time dialog again with the confirmed time. */
    @Test
    public void confirmedWorkTimeOpensAgain() throws Exception {
        Activity more = moreWithWorkTime("白班");
        click(more, R.id.llFirst);
        dialogClick(R.id.btnConfirm);
        String time = text(more, R.id.tvFirst);
        click(more, R.id.llFirst);
        dialogClick(R.id.btnConfirm);
        assertEquals(time, text(more, R.id.tvFirst));
    }

    /** An edited post needs at least one welfare tag; the last tag shows whole, with real text widths. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void editRefusesPostWithoutWelfare() throws Exception {
        signInAsEmployer();
        String job = newPost("202");
        EditRecruitActivity edit = start(EditRecruitActivity.class, new Intent(app, EditRecruitActivity.class).putExtra("jobId", job));
        clickText(edit, "包吃");
        View travel = find(edit.getWindow().getDecorView(), "员工旅游");
        assertTrue(travel.getBottom() <= ((View) travel.getParent()).getHeight());
        assertEquals("请至少选择一个福利待遇", toastAfter(() -> click(edit, R.id.btnFinish)));
        assertFalse(edit.isFinishing());
    }

    /** A post's shift from 9:30 keeps its 30 minutes when the hour is changed in the time dialog. */
    @Test
    public void editShiftKeepsItsMinutes() throws Exception {
        signInAsEmployer();
        String job = http("/jp/app/v1/job/publishJob", "company_id=2001&userId=1002&industry_id=1&position_id=101"
                + "&head_count=5名&base_treatment=3000~5000元/月&gender=不限&age=18~28岁&work_experience=不限&res_time=单休"
                + "&work_time=白班&work_time_1_start=9:30&work_time_1_end=18:30&welfare_tags=包吃&merchant_ids=3001&description=")
                .getAsJsonObject("list").get("job_id").getAsString();
        EditRecruitActivity edit = start(EditRecruitActivity.class, new Intent(app, EditRecruitActivity.class).putExtra("jobId", job));
        waitFor("the post", () -> texts(edit).contains("9:30"));
        click(edit, R.id.llFirst);
        Dialog time = ShadowDialog.getLatestDialog();
        ((kankan.wheel.widget.WheelView) time.findViewById(R.id.StartHour)).setCurrentItem(10);
        assertEquals("10:30", ((TextView) time.findViewById(R.id.tvStartHour)).getText() + ":"
                + ((TextView) time.findViewById(R.id.tvStartMinute)).getText());
    }

    /** The urgency screen of a post the server no longer knows stays open when its two rows are tapped. */
    @Test
    public void urgentRowsWithoutDetailKeepScreen() throws Exception {
        signInAsEmployer();
        UrgentActivity urgent = start(UrgentActivity.class, new Intent(app, UrgentActivity.class).putExtra("jobId", "4999"));
        finishRequests(); // the refused detail has come
        click(urgent, R.id.rl_share);
        click(urgent, R.id.rl_handle);
        assertFalse(urgent.isFinishing());
    }

    /** A post's recent contacts and visitors list the seeker; the employer opens the seeker's page and starts a chat about the post. */
    @Test
    public void candidatesOfAPostCanBeContacted() throws Exception {
        signInAsEmployer();
        PositionDetailsActivity details = start(PositionDetailsActivity.class,
                new Intent(app, PositionDetailsActivity.class).putExtra("jobId", "4001").putExtra("title", "服务员"));
        waitFor("the post's counters", () -> texts(details).contains("人最近浏览过你的职位"));
        assertBeside("访客记录", details.findViewById(R.id.tvGuestSubtitle));
        // the recommended 张小明, 3.4 km away
        waitFor("the recommended people", () -> rows(details.findViewById(R.id.lv_recommend)).contains("张小明\n3.4km"));
        click(details, R.id.rlConnect);
        Activity contacts = startNext();
        assertTrue(contacts instanceof DzConnectActivity);
        waitForText(contacts, "张小明");
        assertBeside("工作经验", ((View) find(contacts.getWindow().getDecorView(), "张小明").getParent()).findViewById(R.id.tvExperience));
        click(details, R.id.rlGuest);
        Activity visitors = startNext();
        assertTrue(visitors instanceof DzVisitantActivity);
        clickText(visitors, "张小明");
        Activity person = startNext();
        assertTrue(person instanceof DzPersonInfoActivity);
        waitForText(person, "现居北京");
        assertBeside("期望地点", person.findViewById(R.id.tvIntent));
        assertBeside("期望职位", person.findViewById(R.id.tvPosition));
        click(person, R.id.tvSubmitChat);
        Intent chat = waitForStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("dy1001", chat.getStringExtra("userId"));
        assertEquals("4001", chat.getStringExtra("job_id"));
    }

    /** A post's visitors past the first page end in a loading row; a tap on it while the next page loads opens no seeker's page. */
    @Test
    public void visitorsLoadingRowOpensNothing() throws Exception {
        for (int i = 0; i < 11; i++) {
            api("/User/getJobInfo", "uid", "1001", "job_id", "4003");
        }
        signInAsEmployer();
        AdapterView<?> visitors = start(DzVisitantActivity.class,
                new Intent(app, DzVisitantActivity.class).putExtra("jobId", "4003")).findViewById(R.id.lv);
        waitFor("the first page", () -> visitors.getAdapter() != null && visitors.getAdapter().getCount() > 10);
        visitors.getAdapter().getView(10, null, visitors).performClick();
        assertNull(Shadows.shadowOf(app).peekNextStartedActivity());
    }

    /**
     * Recommended and nearby people list the seeker; an employer can't chat with itself, nor without a post; with
     * several posts it picks the post to talk about.
     */
    @Test
    public void recommendedAndNearbyPeopleAndChatRules() throws Exception {
        signInAsEmployer();
        DzRecommendActivity recommended = start(DzRecommendActivity.class,
                new Intent(app, DzRecommendActivity.class).putExtra("jobId", "4001").putExtra("positionid", "101"));
        waitForText(recommended, "张小明");
        // 张小明's resume was sent from 3.4 km east of the stand-in location
        waitForText(recommended, "3.4km");
        // a seeker whose quick profile was sent from 1.1 km north of the stand-in location (the app sends its lat/lng)
        api("/FastRecruit/authenticationInfoUser", "uid", newSeeker(), "true_name", "林小雪", "gender", "女",
                "birthday", "1998-05-01", "lat", "39.925", "lng", "116.404");
        NearPeopleListActivity nearby = start(NearPeopleListActivity.class,
                new Intent(app, NearPeopleListActivity.class).putExtra("positionid", "101"));
        waitForText(nearby, "张小明");
        waitForText(nearby, "林小雪");
        waitForText(nearby, "1.1km");
        clickText(nearby, "张小明");
        android.widget.PopupWindow card = Shadows.shadowOf(app).getLatestPopupWindow();
        waitFor("the resume card", () -> texts(card.getContentView()).contains("期望职位\n服务员,收银员"));
        assertBeside("期望薪资", card.getContentView().findViewById(R.id.tvSalary));
        // 教育经历 and 工作经历 head the school and the work places
        assertTrue(texts(card.getContentView()), texts(card.getContentView())
                .matches("(?s).*\n教育经历\n北京市第五中学[^\n]*\n.*\n工作经历\n好邻居便利店[^\n]*\n.*"));
        View sheet = (View) card.getContentView().findViewById(R.id.rlHead).getParent(); // the card's content, on white
        assertEquals(Color.WHITE, ((ColorDrawable) sheet.getBackground()).getColor());
        tap(card.getContentView().findViewById(R.id.rlHead)); // the avatar's header closes the card
        assertFalse(card.isShowing());

        // one account is both the seeker 1001 and an employer
        prefs().edit().putString("userId", "1001").commit();
        DzPersonInfoActivity self = start(DzPersonInfoActivity.class,
                new Intent(app, DzPersonInfoActivity.class).putExtra("userId", "1001").putExtra("name", "张小明"));
        waitForText(self, "现居北京");
        assertEquals("不能和自己聊天哦", toastAfter(() -> click(self, R.id.tvSubmitChat)));
        // the seeded employer has several posts: the one to talk about is chosen first
        prefs().edit().putString("userId", "1002").commit();
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(self, R.id.tvSubmitChat);
        Activity posts = startNext();
        assertTrue(posts instanceof SelectTalkPositionActivity);
        clickText(posts, "厨师");
        Intent chat = waitForStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4002", chat.getStringExtra("job_id"));
        newAccount();
        DzPersonInfoActivity person = start(DzPersonInfoActivity.class,
                new Intent(app, DzPersonInfoActivity.class).putExtra("userId", "1001").putExtra("name", "张小明"));
        waitForText(person, "现居北京");
        assertEquals("请先发布职位", toastAfter(() -> click(person, R.id.tvSubmitChat)));
    }

    /** From the 发现 tab the employer swipes nearby seekers; the liked seeker shows among the liked people and is offered no more. */
    @Test
    public void likedSeekerShowsAmongLikedPeople() throws Exception {
        newEmployer();
        DzMainActivity main = start(DzMainActivity.class);
        click(main, R.id.bottomItemCurrentBg2);
        waitFor("the 发现 tab", () -> main.findViewById(R.id.rlSelectPerson) != null
                && main.findViewById(R.id.rlSelectPerson).isShown());
        click(main, R.id.rlSelectPerson);
        Activity cards = startNext();
        assertTrue(cards instanceof SelectPersonActivity);
        waitFor("a nearby seeker", () -> text(cards, R.id.tvUserName).length() > 0);
        String name = text(cards, R.id.tvUserName);
        click(cards, R.id.rl_consider);
        waitFor("the like", () -> texts(cards).contains("已喜欢 1 人"));
        click(cards, R.id.rlBottomContent);
        Activity liked = startNext();
        assertTrue(liked instanceof ILikePersonActivity);
        waitForText(liked, name);
        SelectPersonActivity again = start(SelectPersonActivity.class);
        waitFor("the cards", () -> text(again, R.id.tvUserName).length() > 0 || texts(again).contains("附近暂时没有可选择的人"));
        assertFalse(text(again, R.id.tvUserName).equals(name));
    }

    /** Broadcasting needs a post. */
    @Test
    public void broadcastNeedsAPost() throws Exception {
        newAccount();
        ScanPeopleNearbyActivity scan = start(ScanPeopleNearbyActivity.class);
        click(scan, R.id.btnScan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog), texts(dialog).contains("尊敬的用户，您当前并未发布招聘，请发布招聘后再进行广播"));
    }

    /** A new application waits in 待处理; its 聊一聊 greets about the post applied for, its 打电话 dials the applicant; marking it 不考虑 moves it to the 不考虑 tab, and a second time is refused. */
    @Test
    public void notConsideredResumeMovesTab() throws Exception {
        String[] employer = newEmployer();
        http("/User/applyResumeV2", "user_id=1001&job_id=" + employer[3]);
        newPost(employer[0], employer[1], employer[2], "302");
        InterviewActivityV2 resumes = openReceivedResumes();
        Activity candidate = openApplication(resumes);
        assertTrue(candidate instanceof DzCandidateDetailActivity_2);
        assertEquals(candidate.findViewById(R.id.tvTop).getParent(), candidate.findViewById(R.id.tvRight).getParent());
        assertBeside("期望地点", candidate.findViewById(R.id.tvIntent));
        assertBeside("期望职位", candidate.findViewById(R.id.tvPosition));
        assertBeside("期望薪资", candidate.findViewById(R.id.tvSalary));
        // 聊一聊 greets him about the post he applied for, not the newer one
        click(candidate, R.id.btnChat);
        waitForStarted();
        Intent chat = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("extra_say_hello"), chat.getStringExtra("extra_say_hello").contains("我们正在招聘服务员"));
        assertEquals("打电话", text(candidate, R.id.btnNo));
        click(candidate, R.id.btnNo);
        assertEquals("tel:" + SEEKER_PHONE, waitForStarted().getDataString());
        assertEquals("您已设置为不考虑", toastAfter(() -> click(candidate, R.id.tvRight)));
        assertEquals("已设置为不考虑", toastAfter(() -> click(candidate, R.id.tvRight)));

        InterviewActivityV2 again = start(InterviewActivityV2.class);
        waitFor("the moved application", () -> rows(list(again, 2)).contains("张小明"));
        assertFalse(rows(list(again, 0)).contains("张小明"));
    }

    /** The employer invites an applicant to an interview; the resume moves to 待面试 and the seeker sees the invitation. */
    @Test
    public void invitationReachesTheSeeker() throws Exception {
        String[] employer = newEmployer();
        http("/User/applyResumeV2", "user_id=1001&job_id=" + employer[3]);
        InterviewActivityV2 resumes = openReceivedResumes();
        Activity candidate = openApplication(resumes);
        assertEquals("邀约面试", text(candidate, R.id.btnInvite));
        click(candidate, R.id.btnInvite);
        Activity invite = startNext();
        assertTrue(invite instanceof ChatAppointmentDetailActivity);
        waitFor("the invitation's defaults", () -> text(invite, R.id.etSalary).length() > 0);
        type(invite, R.id.etContactName, "明天14:00");
        type(invite, R.id.tvPositionName, "李老板");
        type(invite, R.id.etTelephone, "13900000000");
        click(invite, R.id.rlPhone);
        Activity place = startNext();
        assertTrue(place instanceof ChangeWishLocateActivity);
        clickText(place, "北京市东城区东长安街");
        returnTo(invite, place);
        assertBeside("面试地址", invite.findViewById(R.id.tvAddress));
        assertBeside("初定薪水", invite.findViewById(R.id.etSalary));
        assertBeside("联系电话", invite.findViewById(R.id.etTelephone));
        assertEquals("邀约成功", toastAfter(() -> click(invite, R.id.btnCommit)));

        InterviewActivityV2 again = start(InterviewActivityV2.class);
        waitFor("the invited resume", () -> rows(list(again, 1)).contains("张小明"));
        assertTrue(rows(list(again, 1)), rows(list(again, 1)).contains("待确认\n应聘职位：服务员"));
        View row = (View) find(list(again, 1), "张小明").getParent();
        assertBeside("年龄", row.findViewById(R.id.tvUserAge));
        assertBeside("待确认", row.findViewById(R.id.tvInterview_Posttion)); // both in rlHead, which the row hides without them
        signInAsSeeker();
        InterviewListActivity interviews = start(InterviewListActivity.class);
        waitFor("the seeker's invitation", () -> rows(interviews.findViewById(R.id.lvSubscribe)).contains("小馆" + employer[1]));
    }

    /** The invitation form refuses a salary out of range and a missing contact, phone or address. */
    @Test
    public void invitationRefusesIncompleteForm() throws Exception {
        String[] employer = newEmployer();
        http("/User/applyResumeV2", "user_id=1001&job_id=" + employer[3]);
        InterviewActivityV2 resumes = start(InterviewActivityV2.class);
        Activity candidate = openApplication(resumes);
        click(candidate, R.id.btnInvite);
        Activity invite = startNext();
        waitFor("the invitation's defaults", () -> text(invite, R.id.etSalary).length() > 0);
        type(invite, R.id.etSalary, "99");
        assertEquals("初定薪水不得小于100元/月", toastAfter(() -> click(invite, R.id.btnCommit)));
        type(invite, R.id.etSalary, "100001");
        assertEquals("初定薪水不得大于100000元/月", toastAfter(() -> click(invite, R.id.btnCommit)));
        type(invite, R.id.etSalary, "4000");
        type(invite, R.id.tvPositionName, "");
        assertEquals("请输入联系人", toastAfter(() -> click(invite, R.id.btnCommit)));
        type(invite, R.id.tvPositionName, "李老板");
        type(invite, R.id.etTelephone, "");
        assertEquals("请输入联系电话", toastAfter(() -> click(invite, R.id.btnCommit)));
        type(invite, R.id.etTelephone, "13900000000");
        type(invite, R.id.tvAddress, "");
        assertEquals("请输入面试地址", toastAfter(() -> click(invite, R.id.btnCommit)));
    }

    /** A salary with decimals is refused as the server refuses it, and the form stays open. */
    @Test
    public void invitationRefusesDecimalSalary() throws Exception {
        String[] employer = newEmployer();
        http("/User/applyResumeV2", "user_id=1001&job_id=" + employer[3]);
        Activity candidate = openApplication(start(InterviewActivityV2.class));
        click(candidate, R.id.btnInvite);
        Activity invite = startNext();
        waitFor("the invitation's defaults", () -> text(invite, R.id.etSalary).length() > 0);
        type(invite, R.id.etSalary, "4500.5");
        assertEquals("请输入初定薪水", toastAfter(() -> click(invite, R.id.btnCommit)));
        assertFalse(invite.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** A fresh account (registered over the server's own routes), logged in with no role data yet, as the log-in leaves it. */
    private String newAccount() throws Exception {
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        String id = register(phone);
        prefs().edit().clear().putBoolean("is_login", true).putBoolean("has_identity", true).putBoolean("is_dz", true)
                .putString("uid", id).putString("userId", id).putString("dz_uid", id).putString("companyid", "")
                .putString("phone", phone).commit();
        return id;
    }

    /** Picks the avatar as the album and the crop screen answer it. */
    private void pickAvatar(Activity screen) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "avatar.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(screen, R.id.rlUserLogo);
        dialogClick(R.id.btnAlbum);
        Intent album = Shadows.shadowOf(app).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        Intent crop = Shadows.shadowOf(app).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        idle();
    }

    /** A new post of the seeded employer (company 2001, store 3001), published over the server's own route. */
    private static String newPost(String positionId) throws Exception {
        return newPost("2001", "1002", "3001", positionId);
    }

    private static String newPost(String company, String user, String store, String positionId) throws Exception {
        JsonObject post = http("/jp/app/v1/job/publishJob", "company_id=" + company + "&userId=" + user + "&industry_id="
                + positionId.charAt(0) + "&position_id=" + positionId + "&head_count=5名&base_treatment=3000~5000元/月"
                + "&gender=不限&age=18~28岁&work_experience=不限&res_time=单休&work_time=白班&work_time_1_start=9:00"
                + "&work_time_1_end=18:00&welfare_tags=包吃"
                + "&merchant_ids=" + store + "&description=");
        return post.getAsJsonObject("list").get("job_id").getAsString();
    }

    /** A new employer with one store and one post (服务员), logged in: {company, user, store, job}. */
    private String[] newEmployer() throws Exception {
        String user = newAccount();
        String store = http("/FastRecruit/saveMerchant", "uid=" + user + "&company_title=小馆" + user
                + "&address=北京市东城区东长安街&lat=39.915&lng=116.404&industry_id=1&mgIds=11")
                .getAsJsonObject("list").get("merchant_id").getAsString();
        String company = http("/FastRecruit/loginv3", "mobile=" + prefs().getString("phone", "") + "&password=" + PASSWORD)
                .get("companyId").getAsString();
        prefs().edit().putString("companyid", company).putBoolean("hasMerchant", true).commit();
        return new String[] {company, user, store, newPost(company, user, store, "101")};
    }

    /** A new post's 更多 screen (as the employer edits it) with the given work time chosen. */
    private Activity moreWithWorkTime(String workTime) throws Exception {
        signInAsEmployer();
        String job = newPost("302");
        EditRecruitActivity edit = start(EditRecruitActivity.class, new Intent(app, EditRecruitActivity.class).putExtra("jobId", job));
        waitFor("the post's values", () -> text(edit, R.id.tvSalary).equals("3000~5000元/月"));
        click(edit, R.id.rlMore);
        Activity more = startNext();
        click(more, R.id.rlWorkTime);
        clickInDialog(workTime);
        return more;
    }

    /** The received resumes as the employer opens them: main screen (which locates the phone), tab 我的, 收到的简历. */
    private InterviewActivityV2 openReceivedResumes() {
        DzMainActivity main = start(DzMainActivity.class);
        waitFor("the location", () -> !prefs().getString("curLat", "").isEmpty());
        click(main, R.id.bottomItemCurrentBg4);
        waitFor("the 我的 tab", () -> main.findViewById(R.id.rl_resume) != null);
        click(main, R.id.rl_resume);
        return (InterviewActivityV2) startNext();
    }

    /** Opens the seeker 张小明's application from the 待处理 tab, once it is listed. */
    private Activity openApplication(InterviewActivityV2 resumes) {
        waitFor("the application", () -> rows(list(resumes, 0)).contains("张小明"));
        clickText(list(resumes, 0), "张小明");
        Activity candidate = startNext();
        waitForText(candidate, "应聘职位: 服务员");
        return candidate;
    }

    /**
     * Waits until the post form has the position's defaults and its linked store, and its other requests (tags) are
     * answered: a late answer's toast would otherwise take the place of the one the next tap shows.
     */
    private void waitForDefaults(Activity form) throws InterruptedException {
        waitFor("the position's defaults and stores", () -> text(form, R.id.tvMerchant).startsWith("已关联")
                && text(form, R.id.tvSalary).length() > 0);
        finishRequests();
    }

    /** Writes the post's intro on the intro screen and hands it back to the form. */
    private void writeIntro(Activity form, String intro) {
        click(form, R.id.rl_introduce);
        Activity screen = startNext();
        type(screen, R.id.et_main, intro);
        click(screen, R.id.btnConfirm);
        returnTo(form, screen);
    }

    /** The list of a tab of the received resumes (0 待处理, 1 待面试, 2 不考虑). */
    private static View list(InterviewActivityV2 resumes, int tab) {
        ViewGroup pager = (ViewGroup) resumes.findViewById(R.id.pagerDetail);
        return pager.getChildAt(tab).findViewById(R.id.lvNewEnlist);
    }

    /** Picks a position on the position screen: its industry, then the position. */
    private void pickPosition(Activity positions, String industry, String position) {
        clickText(positions, industry);
        clickText(positions, position);
    }

    private void waitForText(Activity screen, String text) {
        try {
            waitFor(text, () -> find(screen.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ":\n" + texts(screen));
        }
    }

    /** Clicks the visible text, once it shows, as a user taps it: a list row through its list, else the nearest clickable view. */
    private void clickText(Activity screen, String text) {
        waitForText(screen, text);
        clickText(screen.getWindow().getDecorView(), text);
    }

    /** Clicks a text of the dialog on top. */
    private void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        clickText(dialog.getWindow().getDecorView(), text);
    }

    private void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("no \"" + text + "\" in:\n" + texts(root));
        }
        View child = v;
        while (child.getParent() instanceof View) {
            View parent = (View) child.getParent();
            if (child.hasOnClickListeners()) {
                child.performClick();
                idle();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                idle();
                return;
            }
            child = parent;
        }
        v.performClick();
        idle();
    }

    /** The texts of the first row of a list that shows the text, as its adapter makes it. */
    private static String rowWith(View list, String text) {
        Adapter adapter = ((AdapterView<?>) list).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            String row = texts(adapter.getView(i, null, (ViewGroup) list));
            if (row.contains(text)) {
                return row;
            }
        }
        return "";
    }

    /** The texts of a list's rows, as its adapter makes them. */
    private static String rows(View list) {
        Adapter adapter = ((AdapterView<?>) list).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, (ViewGroup) list)));
        }
        return sb.toString();
    }

    private static View find(View v, String text) {
        return findView(v, true, x -> x instanceof TextView && !(x instanceof EditText)
                && ((TextView) x).getText().toString().trim().equals(text));
    }

    /** A call to the backend stand-in, as the app makes it (form post). */
    private static JsonObject http(String path, String form) throws Exception {
        return JsonParser.parseString(postForm(path, form)).getAsJsonObject();
    }

    /** A post with more candidates than one page lists them all once the list is scrolled to its end. */
    @Test
    public void candidatesLoadNextPage() throws Exception {
        String[] employer = newEmployer();
        String job = employer[3];
        for (int i = 0; i < 11; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("apply_id", job + "-" + i);
            a.addProperty("user_id", "1001");
            a.addProperty("resume_id", "5001");
            a.addProperty("job_id", job);
            a.addProperty("company_id", employer[0]);
            a.addProperty("merchant_id", employer[2]);
            a.addProperty("status", "0");
            a.addProperty("is_look", "0");
            a.addProperty("add_time", "2024-03-05 10:00:00");
            serverTable("applications").add(a);
        }
        CandidateActivity candidates = start(CandidateActivity.class, new Intent(app, CandidateActivity.class).putExtra("jobId", job));
        AdapterView<?> list = (AdapterView<?>) candidates.findViewById(R.id.lvCandidate);
        waitFor("the first page and its loading row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        list.setSelection(10);
        waitFor("the 11th candidate in place of the loading row",
                () -> list.getAdapter().getCount() == 11 && ((ResumeItem) list.getAdapter().getItem(10)).apply_id != null);
    }

    /** A second shift set on the wheels shows as set, and its row opens the time dialog again with that time. */
    @Test
    public void confirmedSecondShiftOpensAgain() throws Exception {
        Activity more = moreWithWorkTime("两班倒");
        click(more, R.id.llSecond);
        ((kankan.wheel.widget.WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.StartHour)).setCurrentItem(10);
        dialogClick(R.id.btnConfirm);
        assertEquals("10:30~17:30", text(more, R.id.tvSecond));
        click(more, R.id.llSecond);
        dialogClick(R.id.btnConfirm);
        assertEquals("10:30~17:30", text(more, R.id.tvSecond));
    }
}
