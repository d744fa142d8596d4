package dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;
import com.peldavik.base.ui.view.pickerview.lib.WheelView;
import com.zenroro.xiaomei.R;

import dy.activity.FindDayJobActivity;
import dy.activity.SplashActivity;
import dy.activity.register.BaseInfoActivity;
import dy.activity.register.EducationActivity;
import dy.activity.register.IntentionActivity;
import dy.activity.register.SelfEvaluationActivity;
import dy.activity.register.WorkExpActivity;
import dy.dz.AllPositionAcitvity;
import dy.dz.DzCheckCodeLoginActivity;
import dy.huanxin.ui.ChatActivity;
import dy.job.AllMerchantActivity;
import dy.job.ChanceListActivity;
import dy.job.CityActivity;
import dy.job.CollectActivity;
import dy.job.EducationDetailActivity;
import dy.job.EducationListActivity;
import dy.job.EvaluateListFromMerchantActivity;
import dy.job.FindJobByMapActivity;
import dy.job.GuideRoadActivity;
import dy.job.HistoryActivity;
import dy.job.InputPersonalInitActivity;
import dy.job.IntentAreaActivityV2;
import dy.job.InterviewStatusActivity;
import dy.job.JobDetailActivityNewFrist;
import dy.job.JobDetailBigPhotoActivity;
import dy.job.JobListActivity;
import dy.job.JobPerviewResumeActivity;
import dy.job.MainActivity;
import dy.job.MerchantActivity;
import dy.job.MerchantActivityNew;
import dy.job.MerchantDetailActivity;
import dy.job.MerchantDetailActivityNew;
import dy.job.MerchantListActivity;
import dy.job.MoreBrandMechantListActtivity;
import dy.job.MoreMerchantActivity;
import dy.job.OneKeyJobSearchActivity;
import dy.job.PinActivity;
import dy.job.PinAllMerchantActivity;
import dy.job.PinDetailActivity;
import dy.job.PinJobListActivity;
import dy.job.UrlJobFragmentActivity;
import dy.util.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The job seeker's resume wizard, quick profile, home, job lists, details, applying, stores, brands, lazy mode, map and job fairs. */
public class SeekerJobsTest extends AppTest {

    /** A new seeker fills the five wizard steps; each step is saved and the next opens, the last opens the home. */
    @Test
    public void resumeWizardSavesEachStepAndOpensTheNext() throws Exception {
        String uid = newSeeker();
        Activity base = firstStep(uid);
        avatar(base);
        fillBase(base, "李小红", 20);
        click(base, R.id.next);
        Activity work = next(WorkExpActivity.class);
        assertTrue(texts(work), texts(work).contains("(2/5)"));
        type(work, R.id.company_name, "全聚德");
        click(work, R.id.rl_industry);
        Activity industry = startNext();
        waitFor("industries", () -> texts(industry).contains("餐饮"));
        clickRow(industry.findViewById(R.id.list), 0);
        returnTo(work, industry);
        choosePositionsInWizard(work);
        assertEquals("入职时间 离职时间", hint(work, R.id.time_in) + " " + hint(work, R.id.time_out));
        pick(work, R.id.time_in, 20, 3);
        pick(work, R.id.time_out, 2, 6);
        click(work, R.id.rl_content);
        Activity content = startNext();
        type(content, R.id.edit, "点菜和传菜");
        click(content, R.id.save);
        returnTo(work, content);
        click(work, R.id.next);
        Activity intention = next(IntentionActivity.class);
        assertTrue(texts(intention), texts(intention).contains("服务员"));
        click(intention, R.id.rl_state);
        chooseInDialog(0);
        pick(intention, R.id.rl_wages, 2, 4);
        pick(intention, R.id.rl_city, 0, 0);
        click(intention, R.id.next);
        Activity education = next(EducationActivity.class);
        type(education, R.id.school_name, "北京第一中学");
        click(education, R.id.rl_education);
        chooseInDialog(2);
        type(education, R.id.tv_pro, "烹饪");
        assertEquals("入学时间 结束时间", hint(education, R.id.time_in) + " " + hint(education, R.id.time_out));
        pick(education, R.id.time_in, 15, 9);
        pick(education, R.id.time_out, 3, 7);
        click(education, R.id.rl_exp);
        Activity school = startNext();
        type(school, R.id.edit, "学生会干部");
        click(school, R.id.save);
        returnTo(education, school);
        click(education, R.id.next);
        Activity last = next(SelfEvaluationActivity.class);
        type(last, R.id.edit, "勤快，能吃苦");
        click(last, R.id.complete);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(prefs().getBoolean("hasResume", false));
        String resume = api("/User/getResumePreviewInfoV3", "user_id", uid);
        assertTrue(resume, resume.contains("李小红") && resume.contains("全聚德") && resume.contains("北京第一中学")
                && resume.contains("勤快"));

        // the days at school, counted from the two picked months (2005年9月, 2008年7月), show in his education
        MainActivity main = startNext(MainActivity.class);
        click(main, R.id.bottomItemCurrentBg5);
        click(main, R.id.llMyResume);
        Activity preview = startNext(JobPerviewResumeActivity.class);
        waitFor("the resume", () -> texts(preview).contains("北京第一中学"));
        click(preview, R.id.llEducation);
        Activity schools = startNext(EducationListActivity.class);
        waitFor("the schools", () -> texts(schools).contains("北京第一中学"));
        clickRowWith(schools.findViewById(R.id.lvEducation), "北京第一中学");
        assertEquals("1034天", text(startNext(EducationDetailActivity.class), R.id.tvDuration));
    }

    /** Two positions picked on the intention step reach the server as comma lists, so the resume shows their industry. */
    @Test
    public void intentionSendsBothPickedPositions() throws Exception {
        String uid = newSeeker();
        signInAs(uid, false);
        Intent fromWork = new Intent(app, IntentionActivity.class).putExtra("industry_title", "餐饮")
                .putExtra("industry_id", "1").putExtra("position_title", "服务员").putExtra("position_id", "101");
        Activity intention = start(IntentionActivity.class, fromWork);
        click(intention, R.id.rl_position);
        Activity position = startNext();
        waitFor("positions", () -> texts(position).contains("厨师"));
        View list = ((ViewGroup) position.findViewById(R.id.container)).findViewById(R.id.list);
        clickRow(list, 0);
        clickRow(list, 1);
        click(position, R.id.confirm);
        returnTo(intention, position);
        assertEquals("服务员,厨师", text(intention, R.id.tv_position));
        click(intention, R.id.rl_state);
        chooseInDialog(0);
        pick(intention, R.id.rl_wages, 2, 4);
        pick(intention, R.id.rl_city, 0, 0);
        click(intention, R.id.next);
        waitForStarted();
        String resume = api("/User/getResumePreviewInfoV3", "user_id", uid);
        assertTrue(resume, resume.contains("\"expected_job_position_id\":\"101,102\"")
                && resume.contains("\"expected_job_industry_title\":\"餐饮\""));
    }

    /** A position tapped in the list and then found again on the search screen is chosen once. */
    @Test
    public void positionFoundAgainBySearchIsChosenOnce() throws Exception {
        signInAs(newSeeker(), false);
        Activity intention = start(IntentionActivity.class);
        click(intention, R.id.rl_position);
        Activity position = startNext();
        waitFor("positions", () -> texts(position).contains("服务员"));
        clickRow(((ViewGroup) position.findViewById(R.id.container)).findViewById(R.id.list), 0);
        click(position, R.id.ll_search);
        Activity search = startNext();
        type(search, R.id.search, "服务员");
        clickRow(search.findViewById(R.id.list), 0);
        returnTo(position, search);
        click(position, R.id.confirm);
        returnTo(intention, position);
        assertEquals("服务员", text(intention, R.id.tv_position));
    }

    /** The base step refuses a missing avatar and name; a student writes education next; the server refuses leaving before starting. */
    @Test
    public void wizardChecksFieldsTheStudentOrderAndWorkDates() throws Exception {
        Activity base = firstStep(newSeeker());
        click(base, R.id.next);
        waitForToastText("请上传头像");
        avatar(base);
        click(base, R.id.next);
        waitForToastText("请输入姓名");
        fillBase(base, "钱小冬", 0);
        click(base, R.id.next);
        Activity education = next(EducationActivity.class);
        assertTrue(texts(education), texts(education).contains("(2/5)"));

        Activity other = firstStep(newSeeker());
        avatar(other);
        fillBase(other, "冯小秋", 21);
        click(other, R.id.next);
        Activity work = next(WorkExpActivity.class);
        type(work, R.id.company_name, "庆丰包子铺");
        click(work, R.id.next);
        waitForToastText("请选择行业");
        pick(work, R.id.time_in, 21, 6);
        pick(work, R.id.time_out, 1, 3);
        assertTrue(texts(work), texts(work).contains("2011年3月"));
        click(work, R.id.rl_industry);
        Activity industry = startNext();
        waitFor("industries", () -> rows(industry.findViewById(R.id.list)).contains("餐饮"));
        clickRow(industry.findViewById(R.id.list), 0);
        returnTo(work, industry);
        choosePositionsInWizard(work);
        click(work, R.id.rl_content);
        Activity content = startNext();
        type(content, R.id.edit, "蒸包子");
        click(content, R.id.save);
        returnTo(work, content);
        click(work, R.id.next);
        waitForToastText("入职时间必须小于离职时间");
        assertNull("no next step", Shadows.shadowOf(app).peekNextStartedActivity());
    }

    /** A seeker without a resume logs in and gets the quick profile; its answers make the resume complete. */
    @Test
    public void quickProfileAfterLogInCompletesTheResume() throws Exception {
        String uid = newSeeker();
        prefs().edit().clear().putBoolean("has_identity", true).putBoolean("is_dz", false).commit();
        Activity login = start(DzCheckCodeLoginActivity.class);
        type(login, R.id.etAcount, phoneOf(uid));
        type(login, R.id.etPassword, PASSWORD);
        click(login, R.id.tvLogin);
        Activity init = next(InputPersonalInitActivity.class);
        assertTrue(texts(init), texts(init).contains("完善资料"));
        freshToasts();
        click(init, R.id.btnFinish);
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        click(init, R.id.rlUserInfo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        Intent pick = Shadows.shadowOf(app).getNextStartedActivity();
        Shadows.shadowOf(init).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        idle();
        Intent crop = Shadows.shadowOf(app).getNextStartedActivity();
        Shadows.shadowOf(init).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
        idle();
        freshToasts();
        click(init, R.id.btnFinish);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(init, R.id.etRealName, "孙小丽");
        click(init, R.id.rlSex);
        clickRowWith(dialogList(), "女");
        click(init, R.id.rlBirthday);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        choosePositions(init, R.id.rlPositionDesired, "服务员");
        click(init, R.id.rlSalary_Expectation);
        clickRowWith(dialogList(), "3000~4000元/月");
        assertBeside("期望工作", init.findViewById(R.id.tvHopePosition));
        assertBeside("期望待遇", init.findViewById(R.id.tvSalaryExpectation));
        assertBeside("姓名", init.findViewById(R.id.etRealName));
        choosePositions(init, R.id.rlWork, "收银员");
        click(init, R.id.rlExperience);
        clickRowWith(dialogList(), "2年");
        click(init, R.id.rlNowPlace);
        Dialog place = ShadowDialog.getLatestDialog();
        clickRowWith(place.findViewById(R.id.lvAllCategory), "广东");
        waitFor("the cities", () -> rows(place.findViewById(R.id.lvCategoryDetail)).contains("深圳"));
        clickRowWith(place.findViewById(R.id.lvCategoryDetail), "深圳");
        assertTrue(texts(init), texts(init).contains("广东 深圳") && texts(init).contains("服务员") && texts(init).contains("女"));
        click(init, R.id.btnFinish);
        waitFor("the saved profile", () -> prefs().getBoolean("hasResume", false));
        String resume = api("/User/getResumePreviewInfoV3", "uid", uid);
        assertTrue(resume, resume.contains("孙小丽") && resume.contains("服务员") && resume.contains("深圳"));
    }

    /**
     * The home lists the server's jobs near the stand-in location; an industry lists only its jobs, 全部职位 the jobs of
     * every industry; another city reloads the home for it.
     */
    @Test
    public void homeListsNearbyJobsAndReloadsForAnotherCity() throws Exception {
        // a post of another industry (酒店) than the seed's
        String hotel = com.google.gson.JsonParser.parseString(api("/jp/app/v1/job/publishJob", "company_id", "2001",
                "userId", "1002", "industry_id", "4", "position_id", "402", "head_count", "5名", "base_treatment", "3000~5000元/月",
                "gender", "不限", "age", "18~28岁", "work_experience", "不限", "res_time", "单休", "work_time", "白班",
                "welfare_tags", "包吃", "merchant_ids", "3001")).getAsJsonObject().getAsJsonObject("list").get("job_id").getAsString();
        signInAsSeeker();
        MainActivity home = start(MainActivity.class);
        View jobs = home.findViewById(R.id.lvMerchant);
        waitFor("recommended jobs", () -> rows(jobs).contains("收银员") && rows(jobs).contains("北京身边的好工作"));
        // the city follows 刷红包's line with no empty lines between
        View lucky = home.findViewById(R.id.tv_luckymoney);
        assertEquals(lucky.getBottom(), home.findViewById(R.id.tv_city).getTop() - ((View) lucky.getParent()).getTop());
        tapRow(findText(header(jobs), "零售"));
        Activity retail = next(JobListActivity.class);
        View retailJobs = retail.findViewById(R.id.lvMerchant);
        // the seeded posts are all 餐饮 (other tests may publish retail posts)
        waitFor("the retail jobs", () -> texts(retail).contains("暂无相关招聘") || rows(retailJobs).contains("元/月"));
        assertFalse(rows(retailJobs), rows(retailJobs).contains("收银员") || rows(retailJobs).contains("厨师"));
        tap(header(jobs).findViewById(R.id.rlMap));
        Activity all = next(JobListActivity.class);
        waitFor("the jobs of every industry", () -> rows(all.findViewById(R.id.lvMerchant)).contains("客房服务员")
                && rows(all.findViewById(R.id.lvMerchant)).contains("厨师"));
        // the post ends here, so that the seekers' job lists stay as the other tests know them
        api("/company/setJobEnd", "company_id", "2001", "job_id", hotel);
        click(home, R.id.tv_city);
        Activity city = startNext();
        waitFor("cities", () -> rows(city.findViewById(R.id.lvCityList)).contains("上海"));
        clickRowWith(city.findViewById(R.id.lvCityList), "上海");
        returnTo(home, city);
        waitFor("Shanghai's home", () -> rows(jobs).contains("上海身边的好工作"));
        assertEquals("上海", prefs().getString("selectCityName", ""));
    }

    /** A keyword search opens the list of that position; the position and area filters narrow the list again. */
    @Test
    public void searchAndFiltersNarrowTheJobList() {
        signInAsSeeker();
        MainActivity home = start(MainActivity.class);
        waitFor("the home", () -> rows(home.findViewById(R.id.lvMerchant)).contains("收银员"));
        click(home, R.id.ivRight);
        Activity search = startNext();
        type(search, R.id.et_search, "收银");
        View found = search.findViewById(R.id.lv_newtopic_framgment);
        waitFor("suggestions", () -> rows(found).contains("个结果"));
        // the home's default city (10000) is Beijing, where the cashier posts are
        assertTrue(rows(found), rows(found).matches("(?s).*收银员\n[1-9]\\d*个结果.*"));
        clickRowWith(found, "收银员");
        Activity list = next(JobListActivity.class);
        View jobs = list.findViewById(R.id.lvMerchant);
        waitFor("the cashier jobs", () -> rows(jobs).contains("收银员"));
        assertBeside("工作经验", jobs.findViewById(R.id.tvExperience));
        assertFalse(rows(jobs), rows(jobs).contains("厨师") || rows(jobs).contains("服务员"));
        click(list, R.id.rlPaizi);
        waitFor("industries", () -> rows(popup().findViewById(R.id.lvLeft)).contains("餐饮"));
        clickRowWith(popup().findViewById(R.id.lvLeft), "全部");
        waitFor("all jobs", () -> rows(jobs).contains("厨师"));
        click(list, R.id.rlAllMerchant);
        clickRowWith(popup().findViewById(R.id.lvLeft), "朝阳区");
        clickRowWith(popup().findViewById(R.id.lvRight), "全部");
        waitFor("the jobs in Chaoyang", () -> !rows(jobs).contains("厨师") && rows(jobs).contains("收银员"));
        assertTrue(texts(list), texts(list).contains("朝阳区"));
    }

    /** The hint above the jobs related to a searched word is no job: tapping it opens nothing. */
    @Test
    public void searchHintAboveTheJobsOpensNothing() {
        signInAsSeeker();
        Activity list = start(JobListActivity.class, new Intent(app, JobListActivity.class)
                .putExtra("title", "收银员").putExtra("positionid", "103").putExtra("head_title", "收银"));
        waitFor("the cashier jobs", () -> rows(list.findViewById(R.id.lvMerchant)).contains("收银员"));
        tapRow(list.findViewById(R.id.tvHint));
        assertNull(Shadows.shadowOf(app).peekNextStartedActivity());
    }

    /** A keyword typed on before the answers came lists the suggestions of the last keyword only. */
    @Test
    public void searchSuggestionsFollowTheLastKeyword() throws Exception {
        signInAsSeeker();
        Activity search = start(dy.job.SearchJobActivity.class);
        ((TextView) search.findViewById(R.id.et_search)).setText("厨");
        ((TextView) search.findViewById(R.id.et_search)).setText("收银");
        finishRequests();
        String found = rows(search.findViewById(R.id.lv_newtopic_framgment));
        assertTrue(found, found.contains("收银员") && !found.contains("厨师"));
    }

    /** "全部" lists the jobs of one position; an area without such jobs says so; day jobs are the quick-recruit posts. */
    @Test
    public void allPositionsAndDayJobsListOnlyMatchingJobs() {
        signInAsSeeker();
        MainActivity home = start(MainActivity.class);
        View homeList = home.findViewById(R.id.lvMerchant);
        waitFor("the home", () -> rows(homeList).contains("全部") && findText(header(homeList), "全部") != null);
        View all = findText(header(homeList), "全部");
        tapRow(all);
        assertTrue("全部 lies outside the icon pager", all.getGlobalVisibleRect(new android.graphics.Rect()));
        Activity positions = next(AllPositionAcitvity.class);
        waitFor("positions", () -> texts(positions).contains("厨师"));
        clickText(positions.getWindow().getDecorView(), "厨师");
        Activity list = next(JobListActivity.class);
        View jobs = list.findViewById(R.id.lvMerchant);
        waitFor("the cooks' jobs", () -> rows(jobs).contains("厨师"));
        assertFalse(rows(jobs), rows(jobs).contains("收银员"));
        click(list, R.id.rlAllMerchant);
        waitFor("districts", () -> rows(popup().findViewById(R.id.lvLeft)).contains("朝阳区"));
        clickRowWith(popup().findViewById(R.id.lvLeft), "朝阳区");
        clickRowWith(popup().findViewById(R.id.lvRight), "三里屯");
        waitFor("the empty list", () -> texts(list).contains("暂无相关招聘"));
        header(homeList).findViewById(R.id.rlOnekey).performClick();
        Activity day = next(FindDayJobActivity.class);
        View dayJobs = day.findViewById(R.id.list_view);
        waitFor("day jobs", () -> rows(dayJobs).contains("收银员"));
        // the seeded waiter post is no day job (other tests may publish day jobs of other positions)
        assertFalse(rows(dayJobs), rows(dayJobs).contains("服务员"));
    }

    /** A day job's 聊一聊 opens the chat about it each time it is tapped, not only the first time. */
    @Test
    public void dayJobChatOpensOnEveryTap() {
        signInAsSeeker();
        FindDayJobActivity day = start(FindDayJobActivity.class);
        RecyclerView dayJobs = (RecyclerView) day.findViewById(R.id.list_view);
        waitFor("day jobs", () -> rows(dayJobs).contains("收银员"));
        String[] all = rows(dayJobs).split("--\n");
        int row = 0;
        while (!all[row].contains("收银员")) {
            row++;
        }
        for (int tap = 0; tap < 2; tap++) {
            RecyclerView.ViewHolder holder = dayJobs.getAdapter().createViewHolder(dayJobs, dayJobs.getAdapter().getItemViewType(row));
            dayJobs.getAdapter().bindViewHolder(holder, row);
            holder.itemView.findViewById(R.id.tvChat).performClick();
            assertEquals(ChatActivity.class.getName(), waitForStarted().getComponent().getClassName());
            Shadows.shadowOf(app).clearNextStartedActivities();
        }
    }

    /** A job's details; collecting shows it in the favourites; share and route say what is missing; photos open large. */
    @Test
    public void jobDetailsCollectShareRouteAndPhotos() {
        signInAsSeeker();
        MainActivity home = start(MainActivity.class);
        View homeList = home.findViewById(R.id.lvMerchant);
        waitFor("the home", () -> rows(homeList).contains("厨师"));
        clickRowWith(homeList, "厨师");
        Activity detail = next(JobDetailActivityNewFrist.class);
        waitFor("the details", () -> texts(detail).contains("8000元/月"));
        assertTrue(texts(detail), texts(detail).contains("厨师") && texts(detail).contains("不限")
                && texts(detail).contains("收藏此职位") && texts(detail).contains("包住"));
        // values beside their words; 收藏此职位 is the tapped view; welfare and share once; the notice of the seed's application
        assertBeside("薪资", detail.findViewById(R.id.tvJobPrice));
        assertBeside("联系人", detail.findViewById(R.id.tvManager));
        assertBeside("行业", detail.findViewById(R.id.tvJobInfo));
        assertBeside("距离", detail.findViewById(R.id.tvLoaction));
        assertBeside("门店", detail.findViewById(R.id.tvMerchantTitle));
        assertBeside("招呼语", detail.findViewById(R.id.tvSubmitChat));
        String shown = texts(detail);
        assertTrue(shown, "收藏此职位\n".equals(texts(detail.findViewById(R.id.btnEnshrine))) && shown.contains("面试通知")
                && shown.indexOf("包吃，包住") == shown.lastIndexOf("包吃，包住") && shown.indexOf("推荐给好友") == shown.lastIndexOf("推荐给好友"));
        // no band above the title (the applied post's filler ends the page); the avatar in 联系人's row; the notice is the seeded interview's
        View fill = detail.findViewById(R.id.view_fill_bottom);
        assertTrue(fill.isShown() && fill.getTop() >= detail.findViewById(R.id.btnShare).getBottom());
        assertEquals(detail.findViewById(R.id.tvManager).getParent(), detail.findViewById(R.id.rlUserLogoTemp).getParent());
        click(detail, R.id.tvInfo);
        Activity notice = next(InterviewStatusActivity.class);
        waitFor("the interview's notice", () -> texts(notice).contains("2099-03-10 14:00"));
        click(detail, R.id.btnEnshrine);
        waitFor("collected", () -> texts(detail).contains("已收藏"));
        Activity favourites = start(CollectActivity.class);
        waitFor("the favourites", () -> rows(favourites.findViewById(R.id.lvPulbishPosition)).contains("厨师"));
        click(detail, R.id.btnEnshrine);
        waitFor("not collected", () -> texts(detail).contains("收藏此职位"));
        click(detail, R.id.btnShare);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomItemCurrentBg1).performClick();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.rlAddress);
        Activity route = next(GuideRoadActivity.class);
        assertTrue(texts(route), texts(route).contains("北京市东城区王府井大街1号"));
        click(route, R.id.iv_share);
        assertEquals("您没有安装任何地图软件", ShadowToast.getTextOfLatestToast());
        clickRow(route.findViewById(R.id.mGridView), 0);
        assertEquals(JobDetailBigPhotoActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    /** A post that is no longer recruiting shows "招聘已下架"; collecting without a log-in opens the log-in. */
    @Test
    public void endedJobIsShownTakenDownAndCollectingNeedsALogIn() throws Exception {
        // a seeker of this test's own, who has applied to nothing (the seeded one applies in other tests)
        signInAs(newSeekerWithResume("冯小林"), true);
        Activity ended = start(JobDetailActivityNewFrist.class, new Intent(app, JobDetailActivityNewFrist.class)
                .putExtra("jobId", "4004").putExtra("merchant_id", "3001"));
        waitFor("the taken-down page", () -> texts(ended).contains("招聘已下架"));
        assertEquals(View.GONE, ended.findViewById(R.id.rlBottom).getVisibility());
        prefs().edit().putBoolean("is_login", false).commit();
        Activity detail = start(JobDetailActivityNewFrist.class, new Intent(app, JobDetailActivityNewFrist.class)
                .putExtra("jobId", "4003").putExtra("merchant_id", "3002"));
        waitFor("the details", () -> texts(detail).contains("收银员"));
        assertFalse("no interview notice before applying", detail.findViewById(R.id.tvInfo).isShown());
        click(detail, R.id.btnEnshrine);
        assertEquals(DzCheckCodeLoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(texts(detail), texts(detail).contains("收藏此职位"));
    }

    /** Chatting about a job shows its card; sending the resume from it applies, and the chat says so. */
    @Test
    public void chatAboutAJobAndSendTheResume() throws Exception {
        String uid = newSeekerWithResume("周小文");
        signInAs(uid, true);
        Common.loginHX(app);
        MainActivity home = start(MainActivity.class);
        View homeList = home.findViewById(R.id.lvMerchant);
        waitFor("the home", () -> rows(homeList).contains("收银员"));
        clickInRow(homeList, "收银员", R.id.tvChat);
        Activity chat = next(ChatActivity.class);
        waitFor("the job card", () -> texts(chat).contains("投递简历"));
        assertTrue(texts(chat), texts(chat).contains("收银员"));
        findText(chat.getWindow().getDecorView(), "投递简历").performClick();
        waitFor("the resume card", () -> texts(chat).contains("周小文") && texts(chat).contains("您已投递简历"));
        assertTrue(texts(chat), texts(chat).contains("期望薪水￥4000"));
        String applied = api("/UserV3/getUserApplyResumeListV3", "uid", uid);
        assertTrue(applied, applied.contains("收银员"));
        click(chat, R.id.rlLookResume);
        waitFor("the store's jobs", () -> ShadowDialog.getLatestDialog() != null
                && rows(ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory)).contains("厨师"));
    }

    /** The home's banner opens the campaign page, which asks for a position, sends the application once, and asks a seeker without a resume to write one. */
    @Test
    public void campaignPageAppliesWithAPositionAndAResume() throws Exception {
        signInAs(newSeeker(), false);
        MainActivity home = start(MainActivity.class);
        // the banner opens what the home's index (which also lists the store types) names
        waitFor("the home", () -> rows(home.findViewById(R.id.lvMerchant)).contains("收银员")
                && rows(home.findViewById(R.id.lvMerchant)).contains("快餐"));
        click(home, R.id.ivBanner);
        UrlJobFragmentActivity page = startNext(UrlJobFragmentActivity.class);
        Intent open = page.getIntent();
        assertEquals("春季招聘季", text(page, R.id.tvTop));
        waitFor("the page", () -> page.findViewById(R.id.llBottom).getVisibility() == View.VISIBLE);
        assertEquals("投递简历", text(page, R.id.btnSubmitResume));
        click(page, R.id.btnSubmitResume);
        waitForToastText("请选择职位");
        choosePosition(page);
        click(page, R.id.btnSubmitResume);
        waitFor("the resume question", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains("您的简历尚未完善"));
        signInAs(newSeekerWithResume("吴小雨"), true);
        UrlJobFragmentActivity again = start(UrlJobFragmentActivity.class, open);
        waitFor("the page", () -> again.findViewById(R.id.llBottom).getVisibility() == View.VISIBLE);
        choosePosition(again);
        click(again, R.id.btnSubmitResume);
        waitFor("the application", () -> "已投递".contentEquals(((TextView) again.findViewById(R.id.btnSubmitResume)).getText()));
        assertEquals(View.GONE, again.findViewById(R.id.llBottom).getVisibility());
    }

    /** A link of the campaign page other than a position (here its rules) is no choice, nor does it undo the one made. */
    @Test
    public void campaignPageOtherLinkKeepsThePositionChoice() throws Exception {
        String uid = newSeekerWithResume("林小月");
        signInAs(uid, true);
        UrlJobFragmentActivity page = start(UrlJobFragmentActivity.class,
                new Intent(app, UrlJobFragmentActivity.class).putExtra("title", "春季招聘季"));
        waitFor("the page", () -> page.findViewById(R.id.llBottom).getVisibility() == View.VISIBLE);
        openLink(page, "http://www.recruit.example/activity/9801/rules");
        click(page, R.id.btnSubmitResume);
        waitForToastText("请选择职位");
        choosePosition(page);
        openLink(page, "http://www.recruit.example/activity/9801/rules");
        click(page, R.id.btnSubmitResume);
        waitFor("the application", () -> "已投递".contentEquals(((TextView) page.findViewById(R.id.btnSubmitResume)).getText()));
        assertTrue(serverText("activity_applies"), serverText("activity_applies").contains("\"user_id\":\"" + uid + "\",\"type\":\"1\""));
    }

    /** A store type lists only its stores; a store's card shows its jobs; the store page shows jobs and reviews. */
    @Test
    public void storesOfATypeWithTheirJobsAndReviews() throws Exception {
        // three more posts at the fast-food store: its card shows three of its five jobs and 更多
        String[] posts = new String[3];
        for (int i = 0; i < posts.length; i++) {
            posts[i] = JsonParser.parseString(api("/jp/app/v1/job/publishJob", "company_id", "2001", "userId", "1002",
                    "industry_id", "1", "position_id", "105", "head_count", "1名", "base_treatment", "2000~3000元/月", "gender", "不限",
                    "age", "18~28岁", "work_experience", "不限", "res_time", "单休", "work_time", "白班", "merchant_ids", "3002"))
                    .getAsJsonObject().getAsJsonObject("list").get("job_id").getAsString();
        }
        try {
            storesOfAType();
        } finally {
            for (String post : posts) {
                api("/company/delJob", "company_id", "2001", "job_id", post);
            }
        }
    }

    private void storesOfAType() {
        signInAsSeeker();
        MainActivity home = start(MainActivity.class);
        View homeList = home.findViewById(R.id.lvMerchant);
        waitFor("the store types", () -> rows(homeList).contains("快餐"));
        clickText(header(homeList), "快餐");
        Activity stores = next(MerchantListActivity.class);
        View list = stores.findViewById(R.id.lvMerchant);
        waitFor("the fast-food stores", () -> rows(list).contains("味多美朝阳门店"));
        assertFalse(rows(list), rows(list).contains("味多美王府井店"));
        assertTrue(rows(list), rows(list).contains("距您2.7km"));
        clickRowWith(list, "味多美朝阳门店");
        assertTrue(texts(popup()), texts(popup()).contains("收银员") && texts(popup()).contains("服务员"));
        tapRow(findText(popup(), "更多"));
        Intent more = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MerchantDetailActivityNew.class.getName(), more.getComponent().getClassName());
        assertEquals("3002", more.getStringExtra("merchant_id"));
        // back closes the card, not the list; so does a tap on the card's head
        stores.onBackPressed();
        assertFalse(stores.isFinishing() || Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
        clickRowWith(list, "味多美朝阳门店");
        tap(popup().findViewById(R.id.rlHead));
        assertFalse(Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
        Activity store = start(MerchantDetailActivityNew.class,
                new Intent(app, MerchantDetailActivityNew.class).putExtra("merchant_id", "3001"));
        waitFor("the store", () -> texts(store).contains("厨师"));
        assertTrue(texts(store), texts(store).contains("查看全部1条评价") && texts(store).contains("店长人很好，培训也到位"));
        assertBeside("全部职位", store.findViewById(R.id.tv_position_count));
        assertTrue(texts(store.findViewById(R.id.rl_whole_evaluate)).contains("店长人很好，培训也到位\n查看全部1条评价"));
        click(store, R.id.rl_whole_evaluate);
        Activity reviews = next(EvaluateListFromMerchantActivity.class);
        waitFor("the reviews", () -> texts(reviews).contains("店长人很好，培训也到位"));
        click(store, R.id.rl_merchant_more);
        Activity all = next(AllMerchantActivity.class);
        // the brand's other store is 2.7 km from the stand-in location, in 王府井
        waitFor("the brand's stores", () -> rows(all.findViewById(R.id.lvPin)).contains("味多美朝阳门店"));
        assertTrue(rows(all.findViewById(R.id.lvPin)), rows(all.findViewById(R.id.lvPin)).contains("朝阳门外大街8号\n2.7km\n"));
        click(home, R.id.bottomItemCurrentBg1);
        clickText(header(homeList), "更多");
        Activity types = next(MoreMerchantActivity.class);
        waitFor("the store types", () -> texts(types).contains("烧烤"));
        clickText(types.getWindow().getDecorView(), "烧烤");
        Activity barbecue = next(MerchantListActivity.class);
        waitFor("no barbecue store", () -> texts(barbecue).contains("暂无门店"));
    }

    /** The academy's banner opens a brand, which lists its jobs; its information counts its stores; a position's "other stores" lists where it recruits. */
    @Test
    public void brandJobsInformationAndOtherStores() {
        signInAsSeeker();
        MainActivity home = start(MainActivity.class);
        click(home, R.id.bottomItemCurrentBg3);
        waitFor("the academy", () -> texts(home).contains("求职技巧"));
        ViewPager banners = (ViewPager) home.findViewById(R.id.vPagerImage);
        tap(findView(banners, true, v -> v.getParent() == banners && v.getLeft() == banners.getScrollX()));
        Activity brand = startNext(MerchantActivityNew.class);
        View jobs = brand.findViewById(R.id.lvJob);
        waitFor("the brand's jobs", () -> rows(jobs).contains("厨师"));
        assertTrue(rows(jobs), rows(jobs).contains("味多美餐饮") && rows(jobs).contains("收银员"));
        header(jobs).findViewById(R.id.rlMerchantDetail).performClick();
        Activity info = next(MerchantDetailActivity.class);
        waitFor("the brand information", () -> texts(info).matches("(?s).*门店\\(\\d+家\\).*"));
        assertTrue(rows(info.findViewById(R.id.lvJob)), rows(info.findViewById(R.id.lvJob)).contains("味多美朝阳门店"));
        clickInRow(jobs, "家门店在招服务员", R.id.rl_more);
        Activity others = next(MoreBrandMechantListActtivity.class);
        waitFor("the stores recruiting waiters", () -> rows(others.findViewById(R.id.lvMerchant)).contains("服务员"));
        // each row shows the salary with its unit once, names its store, then the post and its salary
        assertTrue(rows(others.findViewById(R.id.lvMerchant)), rows(others.findViewById(R.id.lvMerchant))
                .contains("3000~5000\n元/月\n味多美王府井店\n服务员\n5名\n3000~5000\n"));
        assertFalse(rows(others.findViewById(R.id.lvMerchant)), rows(others.findViewById(R.id.lvMerchant)).contains("厨师"));
    }

    /** A brand the seeker collected before shows as collected, and a tap on its collect icon removes it from the collection. */
    @Test
    public void brandCollectedBeforeShowsSoAndATapRemovesIt() throws Exception {
        String uid = newSeeker();
        signInAs(uid, false);
        api("/User/addCompanyCollect", "uid", uid, "link_id", "2001");
        MerchantActivity brand = start(MerchantActivity.class, new Intent(app, MerchantActivity.class).putExtra("brandId", "2001"));
        waitFor("the brand shown as collected", () -> "已收藏".equals(text(brand, R.id.btnCollect)));
        click(brand, R.id.ivRight);
        waitForToastText("取消收藏");
        assertFalse(serverText("collections"), serverText("collections").contains("\"user_id\":\"" + uid + "\""));
    }

    /** Lazy mode: the seeker picks kind, place, position and pay, subscribes, and the history lists the matching jobs. */
    @Test
    public void lazyModeSubscribesAndListsMatchingJobs() throws Exception {
        signInAs(newSeekerWithResume("郑小海"), true);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.bottomItemCurrentBg2);
        View found = home.findViewById(R.id.lvApp);
        waitFor("the discover tab", () -> ((AdapterView<?>) found).getAdapter() != null);
        header(found).findViewById(R.id.rlOnekey).performClick();
        Activity lazy = next(OneKeyJobSearchActivity.class);
        fillLazy(lazy);
        assertTrue(texts(lazy), texts(lazy).contains("全职") && texts(lazy).contains("北京 朝阳区")
                && texts(lazy).contains("收银员") && texts(lazy).contains("3000元/月"));
        click(lazy, R.id.rlSloth);
        waitFor("lazy mode on", () -> texts(lazy).contains("关闭启懒人模式"));
        assertEquals(lazy.findViewById(R.id.tvTop).getParent(), lazy.findViewById(R.id.tvRight).getParent()); // 历史记录 in the title bar
        click(lazy, R.id.tvRight);
        Activity history = next(HistoryActivity.class);
        waitFor("the record", () -> rows(history.findViewById(R.id.lvMerchant)).contains("收银员 北京朝阳区"));
        clickRowWith(history.findViewById(R.id.lvMerchant), "收银员 北京朝阳区");
        Activity chances = next(ChanceListActivity.class);
        waitFor("the matching jobs", () -> rows(chances.findViewById(R.id.lvMerchant)).contains("收银员"));
        assertFalse(rows(chances.findViewById(R.id.lvMerchant)), rows(chances.findViewById(R.id.lvMerchant)).contains("厨师"));
        assertTrue(rows(chances.findViewById(R.id.lvMerchant)), rows(chances.findViewById(R.id.lvMerchant)).contains("2.7km"));
        click(lazy, R.id.rlSloth);
        waitFor("lazy mode off", () -> texts(lazy).contains("开启懒人模式"));
    }

    /** A lazy-mode history longer than a page loads its second page as the list reaches its end, each record once. */
    @Test
    public void lazyHistoryLoadsItsSecondPage() throws Exception {
        String me = newSeekerWithResume("冯小雨");
        for (int i = 0; i < 12; i++) {
            api("/FastRecruit/OpenLazyMode", "uid", me, "city_id", "1", "district_id", "13", "position_id", "103",
                    "work_type", "1", "min_salary", "3000");
        }
        signInAs(me, true);
        Activity history = start(HistoryActivity.class);
        android.widget.ListView list = history.findViewById(R.id.lvMerchant);
        waitFor("the first page", () -> list.getCount() == 11);
        list.setSelection(10);
        waitFor("the second page", () -> ((dy.bean.HistoryItem) list.getItemAtPosition(list.getCount() - 1)).id != null);
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((dy.bean.HistoryItem) list.getItemAtPosition(i)).id);
        }
        assertEquals(12, ids.size());
        assertEquals(12, list.getCount());
    }

    /** Lazy mode needs each choice and a complete resume; its position picker takes one to five positions. */
    @Test
    public void lazyModeNeedsItsChoicesAndAResume() throws Exception {
        signInAs(newSeeker(), true);
        Activity lazy = start(OneKeyJobSearchActivity.class);
        freshToasts();
        click(lazy, R.id.rlSloth);
        assertEquals("请选择工作性质", ShadowToast.getTextOfLatestToast());
        click(lazy, R.id.rlProfession);
        Activity positions = startNext();
        waitFor("the positions", () -> texts(positions).contains("店长"));
        click(positions, R.id.btnBottomConfirm);
        assertEquals("请至少选择一个职位", ShadowToast.getTextOfLatestToast());
        for (String p : new String[] {"服务员", "厨师", "收银员", "店长", "传菜员", "导购"}) {
            clickText(positions.findViewById(R.id.llRoot), p);
        }
        assertEquals("您最多选择5个职位", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(positions), texts(positions).contains("确定（ 5/5 ）"));
        positions.finish();
        fillLazy(lazy);
        click(lazy, R.id.rlSloth);
        waitFor("the resume question", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains("您的简历尚未完善，请先完善简历"));
        assertFalse(texts(lazy), texts(lazy).contains("关闭启懒人模式"));
    }

    /** The map centres on the stand-in location and counts the server's jobs around it; "列表" lists them. */
    @Test
    public void mapCountsTheJobsAroundTheLocation() {
        signInAsSeeker();
        MainActivity home = start(MainActivity.class);
        click(home, R.id.bottomItemCurrentBg2);
        View found = home.findViewById(R.id.lvApp);
        waitFor("the discover tab", () -> ((AdapterView<?>) found).getAdapter() != null);
        header(found).findViewById(R.id.rlMap).performClick();
        Activity map = next(FindJobByMapActivity.class);
        waitFor("the job count", () -> texts(map).matches("(?s).*附近共([3-9]|\\d\\d+)个在招职位.*"));
        click(map, R.id.rl_info);
        Activity list = next(JobListActivity.class);
        View jobs = list.findViewById(R.id.lvMerchant);
        waitFor("the jobs of the map", () -> rows(jobs).contains("厨师") && rows(jobs).contains("收银员"));
        assertFalse(rows(jobs), rows(jobs).contains("传菜员"));
    }

    /** Job fairs list; a fair shows its brands and jobs; a brand's stores list; a store lists its jobs. */
    @Test
    public void jobFairsShowBrandsStoresAndJobs() {
        signInAsSeeker();
        MainActivity home = start(MainActivity.class);
        click(home, R.id.bottomItemCurrentBg2);
        View found = home.findViewById(R.id.lvApp);
        waitFor("the discover tab", () -> ((AdapterView<?>) found).getAdapter() != null);
        header(found).findViewById(R.id.rlPin).performClick();
        Activity fairs = next(PinActivity.class);
        waitFor("the fairs", () -> rows(fairs.findViewById(R.id.lvPin)).contains("北京餐饮专场招聘会"));
        assertTrue(rows(fairs.findViewById(R.id.lvPin)), rows(fairs.findViewById(R.id.lvPin)).contains("1个商户在招聘"));
        clickRowWith(fairs.findViewById(R.id.lvPin), "北京餐饮专场招聘会");
        Activity fair = next(PinDetailActivity.class);
        View brands = fair.findViewById(R.id.lvPin);
        waitFor("the fair's brands", () -> rows(brands).contains("家门店"));
        View brandJobs = rowView(brands, "味多美餐饮").findViewById(R.id.lvJob);
        assertTrue(rows(brandJobs), rows(brandJobs).contains("厨师") && rows(brandJobs).contains("收银员")
                && rows(brandJobs).contains("2.7km"));
        clickInRow(brands, "味多美餐饮", R.id.rlMoreMerchant);
        Activity stores = next(PinAllMerchantActivity.class);
        waitFor("the brand's stores", () -> rows(stores.findViewById(R.id.lvPin)).contains("味多美朝阳门店"));
        assertTrue(rows(stores.findViewById(R.id.lvPin)), rows(stores.findViewById(R.id.lvPin)).contains("2.7km"));
        clickRowWith(stores.findViewById(R.id.lvPin), "味多美朝阳门店");
        Activity storeJobs = next(PinJobListActivity.class);
        waitFor("the store's jobs", () -> texts(storeJobs).contains("收银员"));
        assertFalse(texts(storeJobs), texts(storeJobs).contains("厨师"));
        assertTrue(texts(storeJobs), texts(storeJobs).contains("2.7km"));
    }

    /** The older job index fragment loads its index again when a screen it started returns 21, and keeps showing it. */
    @Test
    public void jobIndexFragmentReloadsWhenAScreenReturns21() throws Exception {
        signInAsSeeker();
        android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric
                .buildActivity(android.support.v4.app.FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new dy.fragment.FindJobFragment()).commitNow();
        View industries = host.findViewById(R.id.gridview);
        waitFor("the index", () -> rows(industries).contains("餐饮"));
        click(host, R.id.tv_city);
        Shadows.shadowOf(host).receiveResult(waitForStarted(), 21, null);
        finishRequests();
        assertTrue(rows(industries), rows(industries).contains("餐饮"));
    }

    /** A job row on a brand's page opens that job's details. */
    @Test
    public void brandPageJobRowOpensTheJob() {
        signInAsSeeker();
        Activity brand = start(dy.job.MerchantActivity.class,
                new Intent(app, dy.job.MerchantActivity.class).putExtra("brandId", "2001"));
        View jobs = brand.findViewById(R.id.lvJob);
        waitFor("the brand's jobs", () -> rows(jobs).contains("收银员"));
        clickRowWith(jobs, "收银员");
        Activity detail = next(JobDetailActivityNewFrist.class);
        assertEquals("4003", detail.getIntent().getStringExtra("jobId"));
    }

    /** The my-location buttons of the store-location and nearby-stores maps do nothing before the first fix, and centre on the fix after it. */
    @Test
    public void myLocationButtonsWaitForTheFirstFix() {
        signInAsSeeker();
        for (Class<? extends Activity> type : java.util.Arrays.asList(dy.job.MerchantLocation.class, dy.job.NearbyMerchantMapActivity.class)) {
            // the screen is shown, and the stand-in's first fix not yet delivered (the store's place is for the first)
            org.robolectric.android.controller.ActivityController<? extends Activity> screen = org.robolectric.Robolectric
                    .buildActivity(type, new Intent(app, type).putExtra("merchantAddress", "39.93,116.41")).create().start().resume();
            Activity map = screen.get();
            map.findViewById(R.id.ivMylocation).performClick();
            screen.visible();
            idle();
            click(map, R.id.ivMylocation);
            assertEquals(39.915, mapCentre(map).latitude, 1e-6);
        }
    }

    // ---- helpers ----

    private void signInAs(String uid, boolean hasResume) {
        prefs().edit().clear().putBoolean("is_login", true).putBoolean("has_identity", true).putBoolean("is_dz", false)
                .putBoolean("hasResume", hasResume).putString("uid", uid).putString("userId", uid)
                .putString("dz_uid", uid).putString("companyid", "").putString("checkcode", "9").commit();
    }

    /** The campaign page's link that picks a position (the page is a web page; its links reach the app's client). */
    private void choosePosition(Activity page) {
        openLink(page, "http://www.recruit.example/activity/9801?position=1");
    }

    /** A link of the campaign page that the user taps. */
    private void openLink(Activity page, String url) {
        android.webkit.WebView web = findFirst(page.getWindow().getDecorView(), android.webkit.WebView.class);
        waitFor("the page's client", () -> Shadows.shadowOf(web).getWebViewClient() != null);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
    }

    /** A new account with a complete resume (the quick profile's server call). */
    private String newSeekerWithResume(String name) throws Exception {
        String uid = newSeeker();
        api("/FastRecruit/authenticationInfoUser", "uid", uid, "true_name", name, "gender", "女", "birthday", "1998-05-01",
                "expected_treatment_min", "3000", "expected_treatment_max", "4000", "work_experience_max", "1");
        return uid;
    }

    /** Taps a control (by id) in the first row of the list whose texts contain the text. */
    private void clickInRow(View list, String text, int id) {
        idle();
        rowView(list, text).findViewById(id).performClick();
        idle();
    }

    /** The first row of a list view whose texts contain the text, as its adapter makes it. */
    private static View rowView(View list, String text) {
        String[] all = rows(list).split("--\n", -1);
        for (int i = 0; i < all.length; i++) {
            if (all[i].contains(text)) {
                AdapterView<?> av = (AdapterView<?>) list;
                return av.getAdapter().getView(i, null, av);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + rows(list));
    }

    private static <T extends View> T findFirst(View root, Class<T> type) {
        return type.cast(findView(root, false, type::isInstance));
    }

    /** Picks positions on the position screen that the row opens, and hands them back. */
    private void choosePositions(Activity screen, int rowId, String position) {
        click(screen, rowId);
        Activity positions = startNext();
        waitFor("the positions", () -> texts(positions).contains(position));
        clickText(positions.getWindow().getDecorView(), position);
        click(positions, R.id.btnBottomConfirm);
        returnTo(screen, positions);
    }

    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        return photo;
    }

    /** The wizard's first step, as the launcher opens it for a logged-in seeker without a resume. */
    private Activity firstStep(String uid) {
        signInAs(uid, false);
        start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(BaseInfoActivity.class.getName(), waitForStarted().getComponent().getClassName());
        return startNext();
    }

    /** Fills the base step but the avatar: name, sex, birthday, the first work year (0: "在校生"), home and e-mail. */
    private void fillBase(Activity base, String name, int workTime) {
        type(base, R.id.name, name);
        click(base, R.id.rl_sex);
        chooseInDialog(1);
        pick(base, R.id.rl_birthday, 5, 3, 7);
        pick(base, R.id.rl_work_time, workTime);
        pick(base, R.id.rl_address, 0, 0);
        type(base, R.id.email, "li@example.com");
    }

    /** Picks the first position of the wizard's position screen (服务员) and hands it back. */
    private void choosePositionsInWizard(Activity step) {
        click(step, R.id.rl_job);
        Activity position = startNext();
        waitFor("positions", () -> texts(position).contains("服务员"));
        clickRow(((ViewGroup) position.findViewById(R.id.container)).findViewById(R.id.list), 0);
        click(position, R.id.confirm);
        returnTo(step, position);
    }

    /** Makes the four lazy-mode choices: full time, Beijing Chaoyang, cashier, 3000 a month. */
    private void fillLazy(Activity lazy) {
        click(lazy, R.id.rlKind);
        clickRowWith(dialogList(), "全职");
        click(lazy, R.id.rlWorkplace);
        Activity cities = startNext();
        waitFor("the cities", () -> rows(cities.findViewById(R.id.lvCityList)).contains("北京"));
        clickRowWith(cities.findViewById(R.id.lvCityList), "北京");
        Activity areas = next(IntentAreaActivityV2.class);
        waitFor("the districts", () -> texts(areas).contains("朝阳区"));
        clickText(areas.getWindow().getDecorView(), "朝阳区");
        click(areas, R.id.btnBottomConfirm);
        choosePositions(lazy, R.id.rlProfession, "收银员");
        click(lazy, R.id.rlCompensation);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((kankan.wheel.widget.WheelView) pay.findViewById(R.id.mins)).setCurrentItem(29);
        pay.findViewById(R.id.btnConfirm).performClick();
        idle();
    }

    /** The text of the latest toast, also when the app shows it in its own view. */
    private static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        View v = ShadowToast.getLatestToast().getView();
        StringBuilder sb = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast()));
        if (v != null) {
            sb.append(texts(v));
        }
        return sb.toString();
    }

    private String waitForToastText(String text) {
        waitFor("a toast with " + text, () -> toast().contains(text));
        return toast();
    }

    /** Waits for the app to start the screen, and starts it. */
    private Activity next(Class<? extends Activity> screen) {
        Intent started;
        try {
            started = waitForStarted();
        } catch (AssertionError e) {
            throw new AssertionError("no " + screen.getSimpleName() + "; toast: " + toast(), e);
        }
        assertEquals(toast(), screen.getName(), started.getComponent().getClassName());
        return startNext();
    }

    /** Takes a photo for the avatar: the camera returns a small bitmap, as ACTION_IMAGE_CAPTURE does. */
    private void avatar(Activity screen) {
        click(screen, R.id.head_img);
        View camera = ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera);
        camera.performClick();
        idle();
        Intent shot = Shadows.shadowOf(app).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
        idle();
    }

    /** The hint that an empty field shows. */
    private static String hint(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getHint());
    }

    /** Turns the wheels of the picker that the row opens to the given items and confirms. */
    private void pick(Activity screen, int rowId, int... items) {
        click(screen, rowId);
        ViewGroup content = screen.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        java.util.List<WheelView> wheels = new java.util.ArrayList<>();
        findAll(picker, WheelView.class, wheels);
        for (int i = 0; i < items.length; i++) {
            wheels.get(i).setCurrentItem(items[i]);
        }
        picker.findViewWithTag("submit").performClick();
        idle();
    }

    /** Taps an item of the list in the dialog shown last. */
    private void chooseInDialog(int item) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        java.util.List<View> lists = new java.util.ArrayList<>();
        findAll(d.getWindow().getDecorView(), RecyclerView.class, lists);
        findAll(d.getWindow().getDecorView(), AdapterView.class, lists);
        clickRow(lists.get(0), item);
    }

    /** Taps a row of a RecyclerView or of a list/grid view (the row's own listener, else the list's, else a control in it). */
    private void clickRow(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            if (rv.findViewHolderForAdapterPosition(position) == null) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 720, 2000);
            }
            rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            View row = av.getAdapter().getView(position, null, av);
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else if (av.getOnItemClickListener() != null) {
                av.performItemClick(row, position, av.getAdapter().getItemId(position));
            } else {
                java.util.List<View> all = new java.util.ArrayList<>();
                findAll(row, View.class, all);
                for (View v : all) {
                    if (v.hasOnClickListeners()) {
                        v.performClick();
                        break;
                    }
                }
            }
        }
        idle();
    }

    /** The texts of every row of a list (RecyclerView or list/grid view) as its adapter makes them, rows ended by "--". */
    private static String rows(View list) {
        StringBuilder sb = new StringBuilder();
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.Adapter a = rv.getAdapter();
            for (int i = 0; a != null && i < a.getItemCount(); i++) {
                RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                sb.append(texts(h.itemView));
                sb.append("--\n");
            }
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            android.widget.Adapter a = av.getAdapter();
            if (a == null) {
                return "";
            }
            int headers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
            int footers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getFootersCount() : 0;
            android.widget.Adapter inner = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
            String[] items = inner == null ? new String[0] : ITEM_TEXTS.get(inner);
            if (inner != null && (items == null || items.length != inner.getCount())) {
                // a row is made once per change of the data, as the list binds it once for a user (binding the
                // "loading" row at the end asks for the next page)
                if (OBSERVED.put(inner, Boolean.TRUE) == null) {
                    inner.registerDataSetObserver(new DataSetObserver() {
                        @Override
                        public void onChanged() {
                            ITEM_TEXTS.remove(inner);
                        }

                        @Override
                        public void onInvalidated() {
                            ITEM_TEXTS.remove(inner);
                        }
                    });
                }
                items = new String[inner.getCount()];
                for (int i = 0; i < items.length; i++) {
                    StringBuilder row = new StringBuilder();
                    row.append(texts(inner.getView(i, null, av)));
                    items[i] = row.toString();
                }
                ITEM_TEXTS.put(inner, items);
            }
            for (int i = 0; i < a.getCount(); i++) {
                if (i >= headers && i < a.getCount() - footers) {
                    sb.append(items[i - headers]);
                } else {
                    sb.append(texts(a.getView(i, null, av)));
                }
                sb.append("--\n");
            }
        }
        return sb.toString();
    }

    private static final java.util.Map<android.widget.Adapter, String[]> ITEM_TEXTS = new java.util.WeakHashMap<>();
    private static final java.util.Map<android.widget.Adapter, Boolean> OBSERVED = new java.util.WeakHashMap<>();

    /** Taps the first row of the list whose texts contain the text. */
    private void clickRowWith(View list, String text) {
        String[] all = rows(list).split("--\n", -1);
        // the adapter's own rows first: a header (e.g. the city list's hot-cities grid) may show the same text
        android.widget.Adapter a = list instanceof AdapterView ? ((AdapterView<?>) list).getAdapter() : null;
        int headers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
        int footers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getFootersCount() : 0;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < all.length; i++) {
                boolean item = i >= headers && i < all.length - 1 - footers;
                if (item == (pass == 0) && all[i].contains(text)) {
                    clickRow(list, i);
                    return;
                }
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + rows(list));
    }

    /** Taps the view that shows the text (its first parent that listens to clicks). */
    private void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) v.getParent();
                int pos = av.indexOfChild(v);
                av.performItemClick(v, pos, av.getAdapter().getItemId(pos));
                idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The list of the dialog shown last. */
    private static View dialogList() {
        return findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
    }

    /** The content of the popup window shown last. */
    private View popup() {
        return Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The first row (a header) of a list view, as its adapter makes it. */
    private static View header(View list) {
        AdapterView<?> av = (AdapterView<?>) list;
        return av.getAdapter().getView(0, null, av);
    }

    private static View findText(View v, String text) {
        return findView(v, true, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
    }

    @SuppressWarnings("unchecked")
    private static <T> void findAll(View v, Class<?> type, java.util.List<T> into) {
        if (type.isInstance(v)) {
            into.add((T) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findAll(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
    }

    private static com.baidu.mapapi.model.LatLng mapCentre(Activity screen) {
        return ((com.baidu.mapapi.map.MapView) screen.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
    }
}
