package dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import com.zenroro.xiaomei.ActivateCardActivity;
import com.zenroro.xiaomei.AddMerchantSubbranchActivity;
import com.zenroro.xiaomei.ApplyCardActivity;
import com.zenroro.xiaomei.CardTypeActivity;
import com.zenroro.xiaomei.CertificatingActivity;
import com.zenroro.xiaomei.ChangeMoneyActivity;
import com.zenroro.xiaomei.ChangeMoneySuccessActivity;
import com.zenroro.xiaomei.CheckCodeLoginActivity;
import com.zenroro.xiaomei.CreateJobActivity;
import com.zenroro.xiaomei.EditReruitRequirementActivity;
import com.zenroro.xiaomei.EditReruitTreatmentActivity;
import com.zenroro.xiaomei.InterviewResumeStoreActivity;
import com.zenroro.xiaomei.JobDetailActivity;
import com.zenroro.xiaomei.LoginNewActivity;
import com.zenroro.xiaomei.MerchantSubbranchDetailActivity;
import com.zenroro.xiaomei.MerchantSubbranchListActivity;
import com.zenroro.xiaomei.MerchantSubbranchListForViewActivity;
import com.zenroro.xiaomei.ModReruitActivity;
import com.zenroro.xiaomei.NearJobListNewActivity;
import com.zenroro.xiaomei.PositionListActivity;
import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.RegisterActivity;
import com.zenroro.xiaomei.RegisterSuccessActivity;
import com.zenroro.xiaomei.SelectPositionActivity;
import com.zenroro.xiaomei.SettingFragmentActivity;
import com.zenroro.xiaomei.SimplePreviewReruitActivityNew;
import com.zenroro.xiaomei.SimpleReruitActivity;
import com.zenroro.xiaomei.TopicNewDetailActivity;
import com.zenroro.xiaomei.bean.JobResourceResp;
import com.zenroro.xiaomei.fragment.MyPicFragment;
import com.zenroro.xiaomei.fragment.SettingFragment;

import dy.bean.CheckCodeResp;
import dy.bean.CreateJobResp;
import dy.dao.CommonDao;
import dy.dz.AddRecruitActivityV2;
import dy.dz.CandidateDetailActivity;
import dy.dz.ContactListActivity;
import dy.dz.MerchantInfoActivity;
import dy.dz.RegisterNewActivity;
import dy.job.MapControlDemo;
import dy.util.MyExecutorService;
import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older version's own screens, from the older home (started by intent as the host starts it) and,
 * where nothing in the app starts a screen, started by intent.
 */
public class OlderVersionTest extends AppTest {

    @Before
    public void noScreensYet() {
        Shadows.shadowOf(app).clearNextStartedActivities();
    }

    /**
     * The old employer home shows the company and its certification; its tabs show the posts (a post opens its
     * overview), the applicants (one opens his details) and the circle.
     */
    @Test
    public void oldEmployerHomeAndItsTabs() {
        signInAsEmployer();
        com.zenroro.xiaomei.MainActivity home = start(com.zenroro.xiaomei.MainActivity.class);
        waitForText(home, "味多美餐饮");
        assertTrue(texts(home), texts(home).contains("已认证"));
        // the tab bar names the older home's four tabs
        assertEquals("首页 招聘 面试 选人", text(home, R.id.bottomItemCurrentBg1) + " " + text(home, R.id.bottomItemCurrentBg2)
                + " " + text(home, R.id.bottomItemCurrentBg3) + " " + text(home, R.id.bottomItemCurrentBg4));
        // the store count stands in the stores' row
        assertTrue(texts(home), texts(home.findViewById(R.id.rl_company_name)).matches("分店\n\\d+个\n"));
        assertBeside("商户资料", home.findViewById(R.id.tvInfo));
        assertEquals("已填写", text(home, R.id.tvInfo));
        click(home, R.id.rl_company_confirm);
        CertificatingActivity certified = startNext(CertificatingActivity.class);
        assertTrue(certified.findViewById(R.id.iv_certificate_done).isShown());
        assertFalse(certified.findViewById(R.id.iv_certificate_doing).isShown());

        click(home, R.id.bottomItemCurrentBg2);
        waitForText(home, "￥3000~5000元");
        assertFalse(texts(home), texts(home).contains("暂时没有招聘"));
        assertTrue(texts(home), texts(home).matches("(?s).*\n发布于 \\d+(秒|分钟|小时|天|个月|年)前\n.*"));
        clickText(home, "收银员");
        SimpleReruitActivity overview = startNext(SimpleReruitActivity.class);
        waitForText(overview, "收银员");
        assertTrue(texts(overview), texts(overview.findViewById(R.id.llFinish)).contains("结束招聘"));

        click(home, R.id.bottomItemCurrentBg3);
        waitForText(home, "张小明");
        clickRow(home, R.id.lvNewEnlist, "张小明");
        CandidateDetailActivity applicant = startNextParceled(CandidateDetailActivity.class);
        waitForText(applicant, "张小明");
        assertBeside("期望薪资", applicant.findViewById(R.id.tvAword));
        assertBeside("年龄", applicant.findViewById(R.id.tvUserAge));
        assertBeside("面试时间", applicant.findViewById(R.id.tvInterviewDate));
        assertBeside("联系人", applicant.findViewById(R.id.tvInterviewContact));
        assertBeside("最低薪水", applicant.findViewById(R.id.tvMoney));
        assertBeside("交通指引", applicant.findViewById(R.id.tvInterviewRoute));
        // 最低薪水 follows the expected pay, the name heads his details, 面试信息 heads the interview's status and terms
        assertTrue(texts(applicant), texts(applicant).matches("(?s).*\n期望薪资\n[^\n]+\n最低薪水\n4000\n.*\n张小明\n年龄\n.*"
                + "\n好邻居便利店\n[^\n]+\n面试信息\n等待对方确认\n初定薪水\n.*"));
        // the seeded invitation still waits for the seeker's answer
        assertEquals("等待对方确认", text(applicant, R.id.tvInterviewStatus));
        // an application not yet invited shows no interview block
        CandidateDetailActivity applied = start(CandidateDetailActivity.class,
                new Intent(app, CandidateDetailActivity.class).putExtra("apply_id", "6001"));
        waitForText(applied, "张小明");
        assertFalse(texts(applied), applied.findViewById(R.id.llAppointmentInfo).isShown());
        assertBeside("电话", applied.findViewById(R.id.tvTel));

        click(home, R.id.bottomItemCurrentBg4);
        waitForText(home, "第一次做服务员");
        // the employer's own post is no one to invite
        assertTrue(texts(home), texts(row(home.findViewById(R.id.lvCircle), "店长分享")).contains("我的话题"));
        // a post of an author whose place is unknown shows no distance
        assertFalse(texts(home), texts(home).contains("null"));
    }

    /** The old home's 商户资料 saves a place picked on the map as the company's street, without the " 附近" it shows. */
    @Test
    public void oldCompanyInfoSavesThePickedStreet() {
        signInAsEmployer();
        com.zenroro.xiaomei.MainActivity home = start(com.zenroro.xiaomei.MainActivity.class);
        waitForText(home, "味多美餐饮");
        click(home, R.id.rl_company_info);
        MerchantInfoActivity info = startNext(MerchantInfoActivity.class);
        waitForText(info, "北京市东城区王府井大街1号");
        click(info, R.id.rlLocation);
        MapControlDemo map = startNext(MapControlDemo.class);
        type(map, R.id.geocodekey, "西单北大街120号");
        click(map, R.id.btnGeo);
        waitFor("the address of the place", () -> !text(map, R.id.tvLocation).isEmpty());
        String street = text(map, R.id.tvLocation);
        click(map, R.id.btnConfirm);
        returnTo(info, map);
        JsonObject company = null;
        for (JsonElement c : serverTable("companies")) {
            if (c.getAsJsonObject().get("company_id").getAsString().equals("2001")) {
                company = c.getAsJsonObject();
            }
        }
        try {
            assertEquals("修改成功", toastAfter(() -> click(info, R.id.btnSave)));
            assertEquals(street, company.get("street").getAsString());
        } finally {
            company.remove("street"); // the seeded company has none
        }
    }

    /** One back press on the company's city list slides back to the provinces, and leaves the picker open. */
    @Test
    public void companyCityPickerBackGoesToTheProvinces() throws Exception {
        signInAsEmployer();
        MerchantInfoActivity info = start(MerchantInfoActivity.class);
        click(info, R.id.rlCity);
        clickDialogRow(R.id.lvAllCategory, "广东省");
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(picker.isShowing());
        assertTrue(picker.findViewById(R.id.lvAllCategory).isShown());
    }

    /** A signed-out user logs in from the old home and is back on it; its store row then lists his stores. */
    @Test
    public void oldHomeLogsInAndListsTheStores() {
        com.zenroro.xiaomei.MainActivity home = start(com.zenroro.xiaomei.MainActivity.class);
        click(home, R.id.btnLogin);
        LoginNewActivity login = startNext(LoginNewActivity.class);
        type(login, R.id.etUserPhone, EMPLOYER_PHONE);
        type(login, R.id.etUserPassword, PASSWORD);
        assertEquals("验证成功", toastAfter(() -> click(login, R.id.btnVerify)));
        assertTrue(login.isFinishing());
        assertNull(Shadows.shadowOf(app).peekNextStartedActivity());

        click(home, R.id.rl_company_name);
        MerchantSubbranchListActivity stores = startNext(MerchantSubbranchListActivity.class);
        waitForText(stores, "味多美王府井店");
        assertTrue(texts(stores), texts(stores).contains("味多美朝阳门店"));
        assertEquals("添加门店", text(stores, R.id.btnBottomPost));
        click(stores, R.id.btnBottomPost);
        startNext(AddMerchantSubbranchActivity.class);
    }

    /** The recruit tab's nearby example posts show their pay; one opens with its duties. */
    @Test
    public void oldNearbyExamplePostShowsItsPayAndDuties() throws Exception {
        signInAsNewEmployer();
        LinkedHashMap<String, String> publish = new LinkedHashMap<>();
        publish.put("job_id", newDraft("面点师"));
        publish.put("merchantIndex", newStore("面点店"));
        publish.put("status", "nomarl");
        publish.put("base_treatment_min", "4000");
        publish.put("base_treatment_max", "6000");
        // the requirements as the old requirements screen saves them
        publish.put("gender", "不限");
        publish.put("age_min", "18");
        publish.put("age_max", "25");
        publish.put("work_experience_min", "1");
        // the duties as the old responsibilities screen saves them
        publish.put("responsibility_text", "和面/包馅");
        publish.put("responsibility", "每天六点到岗备料");
        updateJobInfo(publish);

        com.zenroro.xiaomei.MainActivity home = start(com.zenroro.xiaomei.MainActivity.class);
        // a new company has no details yet: the row asks for them
        waitFor("the details' prompt", () -> text(home, R.id.tvInfo).equals("请填写商户资料"));
        click(home, R.id.bottomItemCurrentBg2);
        clickText(home, "附近");
        NearJobListNewActivity near = startNext(NearJobListNewActivity.class);
        waitFor("the nearby posts", () -> ((ListView) near.findViewById(R.id.lvJob)).getCount() > 0);
        View row = clickRow(near, R.id.lvJob, "面点师");
        // the pay, with its unit once
        assertTrue(texts(row), texts(row).contains("4000~6000\n元/月") && texts(row).indexOf("元/月") == texts(row).lastIndexOf("元/月"));
        assertEquals("the unit beside the salary", row.findViewById(R.id.tvSalaryNew).getTop(), row.findViewById(R.id.tvSalaryUnit).getTop());
        JobDetailActivity detail = startNext(JobDetailActivity.class);
        waitForText(detail, "和面");
        assertTrue(texts(detail), texts(detail).contains("包馅"));
        assertTrue(texts(detail), texts(detail).contains("每天六点到岗备料"));
        assertEquals("面点店", text(detail, R.id.tvMerchantTitle));
        assertEquals("不限 18~25岁 1年", text(detail, R.id.tvRequire));
        // the post ends here, so that the seekers' job lists stay as the other tests know them
        assertEquals(1, CommonDao.post("http://api.jobs.example/company/setJobEnd", publish, app, dy.bean.BaseBean.class).success);
    }

    /** An SMS-code log-in of a new phone makes the account, shows the registration success and then the card types. */
    @Test
    public void oldCodeLogInOfANewPhoneLeadsToTheCardTypes() throws Exception {
        String phone = freshPhone();
        CheckCodeLoginActivity login = start(CheckCodeLoginActivity.class);
        // the SMS-code log-in shows its phone and code fields only
        assertNull(login.findViewById(R.id.etUserPassword));
        type(login, R.id.etUserName, phone);
        assertEquals("验证码已发送，请等待", toastAfter(() -> click(login, R.id.btnGetCode)));
        type(login, R.id.etCode, smsCode(phone));
        click(login, R.id.btnVerify);
        RegisterSuccessActivity success = startNext(RegisterSuccessActivity.class);
        assertTrue(texts(success), texts(success).contains("注册成功"));
        assertFalse(prefs().getString("companyid", "").isEmpty());
        click(success, R.id.btnConfirm);
        CardTypeActivity types = startNext(CardTypeActivity.class);
        waitForText(types, "金卡");
        assertTrue(texts(types), texts(types).contains("银卡"));
    }

    /** A wrong code is refused; the registration checks the code and refuses a phone that has an account. */
    @Test
    public void oldCodeChecksRefuseWrongCodesAndTakenPhones() throws Exception {
        String phone = freshPhone();
        CheckCodeLoginActivity login = start(CheckCodeLoginActivity.class);
        type(login, R.id.etUserName, phone);
        toastAfter(() -> click(login, R.id.btnGetCode));
        type(login, R.id.etCode, wrong(smsCode(phone)));
        assertEquals("验证码错误", toastAfter(() -> click(login, R.id.btnVerify)));

        String taken = signInAsNewEmployer();
        RegisterNewActivity register = start(RegisterNewActivity.class);
        type(register, R.id.etUserPhone, taken);
        type(register, R.id.etUserPassword, PASSWORD);
        toastAfter(() -> click(register, R.id.btnGetCode));
        type(register, R.id.etCode, smsCode(taken));
        assertEquals("该手机号已注册", toastAfter(() -> click(register, R.id.btnVerify)));

        String fresh = freshPhone();
        type(register, R.id.etUserPhone, fresh);
        toastAfter(() -> click(register, R.id.btnGetCode));
        type(register, R.id.etCode, smsCode(fresh));
        click(register, R.id.btnVerify);
        RegisterActivity details = startNext(RegisterActivity.class);
        assertTrue(texts(details), texts(details).contains("快速注册"));
    }

    /** A card that the card seller issued is chosen among the card types, activated with its password and recharged. */
    @Test
    public void oldMembershipCardIsActivatedAndRecharged() throws Exception {
        signInAsNewEmployer();
        String password = issueCard("金卡", "1000", "一年");
        CardTypeActivity types = start(CardTypeActivity.class);
        waitForText(types, "金卡");
        clickRow(types, R.id.treeview, "金卡");
        ActivateCardActivity activate = startNext(ActivateCardActivity.class);
        assertTrue(texts(activate), texts(activate).contains("1000"));
        type(activate, R.id.etCardPassword, password);
        click(activate, R.id.btnActivate);
        ChangeMoneyActivity recharge = startNext(ChangeMoneyActivity.class);
        assertTrue(texts(recharge), texts(recharge).contains("一年"));
        click(recharge, R.id.btnConfirmChange);
        ChangeMoneySuccessActivity done = startNext(ChangeMoneySuccessActivity.class);
        assertTrue(texts(done), texts(done).contains("恭喜您，您的金卡已生效!"));

        // the card counts once
        ActivateCardActivity again = start(ActivateCardActivity.class);
        type(again, R.id.etCardPassword, password);
        assertEquals("该卡已被使用", toastAfter(() -> click(again, R.id.btnActivate)));
    }

    /** An application for a card is taken, but gives no card: unpaid, nothing activates. */
    @Test
    public void oldCardApplicationIssuesNoCard() {
        signInAsEmployer();
        ApplyCardActivity apply = start(ApplyCardActivity.class);
        waitForText(apply, "味多美餐饮");
        assertBeside("联系电话", apply.findViewById(R.id.etContactPhone));
        assertFalse(apply.findViewById(R.id.btnApplyFinish).isShown());
        assertTrue(texts(apply), texts(apply).contains("13800000002"));
        click(apply, R.id.btnApply);
        waitFor("the application taken", () -> apply.findViewById(R.id.rlApplyFinish).getVisibility() == View.VISIBLE);
        assertTrue(apply.findViewById(R.id.btnApplyFinish).isShown() && !apply.findViewById(R.id.btnApply).isShown());
        assertEquals("申请已提交\n完成\n", texts(apply.findViewById(R.id.rlApplyFinish)));

        ActivateCardActivity activate = start(ActivateCardActivity.class);
        type(activate, R.id.etCardPassword, "00000000");
        assertEquals("卡密码错误", toastAfter(() -> click(activate, R.id.btnActivate)));
    }

    /**
     * The empty recruit tab of the old home offers a first post; a job named by the employer is created from the
     * position list and opens the publish form.
     */
    @Test
    public void oldCreateJobFlowNamesAJobAndOpensThePublishForm() throws Exception {
        signInAsNewEmployer();
        newStore("面点店");
        com.zenroro.xiaomei.MainActivity home = start(com.zenroro.xiaomei.MainActivity.class);
        settle();
        click(home, R.id.bottomItemCurrentBg2);
        waitForText(home, "暂时没有招聘");
        clickText(home, "发布一个新职位");
        SelectPositionActivity select = startNext(SelectPositionActivity.class);
        waitForText(select, "服务员");
        click(select, R.id.rlAllPosition);
        PositionListActivity positions = startNext(PositionListActivity.class);
        waitForText(positions, "美发师");
        click(positions, R.id.btnCreateJob);
        CreateJobActivity create = startNext(CreateJobActivity.class);
        type(create, R.id.etJobName, "面点师");
        click(create, R.id.btnConfirm);
        returnTo(positions, create);
        returnTo(select, positions);
        assertTrue(texts(select), texts(select).contains("面点师"));
        click(select, R.id.btnNext);
        AddRecruitActivityV2 form = startNextParceled(AddRecruitActivityV2.class);
        waitForText(form, "面点师");
    }

    /** Without a store the flow asks for one first; a position and a job name are required. */
    @Test
    public void oldCreateJobFlowNeedsAStoreAPositionAndAName() {
        signInAsEmployer();
        prefs().edit().putBoolean("has_sub_merchant", false).commit();
        SelectPositionActivity select = start(SelectPositionActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请选择招聘岗位", toastAfter(() -> click(select, R.id.btnNext)));
        PositionListActivity positions = start(PositionListActivity.class);
        assertEquals("您还没有添加门店", toastAfter(() -> click(positions, R.id.btnCreateJob)));
        CreateJobActivity create = start(CreateJobActivity.class);
        assertEquals("请输入岗位名称", toastAfter(() -> click(create, R.id.btnConfirm)));
    }

    /**
     * A post of the old home's recruit tab (its history) opens its overview and its edit screen, which saves a
     * changed requirement (the ranges shown with their units) and shows the benefits; the post's preview shows the
     * change.
     */
    @Test
    public void oldEditRecruitmentSavesARequirementThatThePreviewShows() throws Exception {
        signInAsNewEmployer();
        LinkedHashMap<String, String> draft = new LinkedHashMap<>();
        draft.put("job_id", newDraft("点心师"));
        draft.put("age_min", "18");
        draft.put("age_max", "30");
        draft.put("work_time", "白班");
        draft.put("work_time_1_start", "09:00");
        draft.put("work_time_1_end", "18:00");
        updateJobInfo(draft);
        com.zenroro.xiaomei.MainActivity home = start(com.zenroro.xiaomei.MainActivity.class);
        click(home, R.id.bottomItemCurrentBg2);
        click(home, R.id.tvProjectGuideView);
        waitForText(home, "点心师");
        clickText(home, "点心师");
        SimpleReruitActivity overview = startNext(SimpleReruitActivity.class);
        waitForText(overview, "点心师");
        assertBeside("收到的简历", overview.findViewById(R.id.tvResumeCount));
        assertBeside("面试", overview.findViewById(R.id.tvInterviewCount));
        View eat = overview.findViewById(R.id.ivEat); // each benefit icon in one row, beside its word
        assertTrue(eat.getParent() == overview.findViewById(R.id.tvEat).getParent() && texts((View) eat.getParent()).startsWith("奖金\n包吃\n"));
        assertEquals(overview.findViewById(R.id.tvTop).getParent(), overview.findViewById(R.id.ivRight).getParent());
        click(overview, R.id.llMod);
        ModReruitActivity mod = startNext(ModReruitActivity.class);
        assertTrue(texts(mod), texts(mod).contains("点心师"));
        settle();
        click(mod, R.id.rlRequirement);
        EditReruitRequirementActivity requirement = startNextParceled(EditReruitRequirementActivity.class);
        waitForText(requirement, "18~30岁");
        click(requirement, R.id.rlSex);
        clickDialogRow("男");
        assertEquals("更新成功", toastAfter(() -> click(requirement, R.id.btnSave)));
        returnTo(mod, requirement);
        click(mod, R.id.rlTreatment);
        EditReruitTreatmentActivity benefits = startNextParceled(EditReruitTreatmentActivity.class);
        waitForText(benefits, "白班时间");
        click(mod, R.id.ivBack);
        returnTo(overview, mod);
        settle();

        click(overview, R.id.llPreview);
        SimplePreviewReruitActivityNew shown = startNext(SimplePreviewReruitActivityNew.class);
        assertTrue(texts(shown), texts(shown).contains("男"));
    }

    /** The benefits screen of a night-shift post shows the times the night-shift picker saved. */
    @Test
    public void oldBenefitsShowTheSavedNightShiftTimes() throws Exception {
        signInAsNewEmployer();
        LinkedHashMap<String, String> draft = new LinkedHashMap<>();
        draft.put("job_id", newDraft("夜宵师傅"));
        draft.put("work_time", "晚班");
        draft.put("work_time_2_start", "20:00");
        draft.put("work_time_2_end", "23:00");
        updateJobInfo(draft);
        Intent edit = new Intent(app, EditReruitTreatmentActivity.class).putExtra("jobID", draft.get("job_id")).putExtra("status", "2");
        EditReruitTreatmentActivity benefits = start(EditReruitTreatmentActivity.class, edit);
        waitForText(benefits, "晚班时间");
        assertEquals("20:00:23:00", text(benefits, R.id.tvFirst));
    }

    /** A post without stores offers to add one; the new branch store is listed, its row opens its details, and the edit shows in the list. */
    @Test
    public void oldBranchStoreIsAddedListedAndEdited() throws Exception {
        signInAsNewEmployer();
        LinkedHashMap<String, String> contact = new LinkedHashMap<>();
        contact.put("title", "李经理");
        contact.put("position", "经理");
        contact.put("mobile", "13800000009");
        assertEquals(1, CommonDao.post("http://api.jobs.example/company/addContact", contact, app, dy.bean.BaseBean.class).success);
        String store = "味多美西单店";
        Intent forJob = new Intent(app, MerchantSubbranchListForViewActivity.class).putExtra("jobID", newDraft("保洁员"));
        MerchantSubbranchListForViewActivity list = start(MerchantSubbranchListForViewActivity.class, forJob);
        waitForText(list, "暂时没有门店");
        click(list, R.id.btnDefaultMention);

        AddMerchantSubbranchActivity add = startNext(AddMerchantSubbranchActivity.class);
        settle();
        type(add, R.id.etMerchantName, store);
        type(add, R.id.etAddress, "西单北大街120号");
        click(add, R.id.rlCity);
        clickDialogRow(R.id.lvAllCategory, "北京");
        settle();
        clickDialogRow(R.id.lvCategoryDetail, "北京");
        click(add, R.id.llAddContact);
        ContactListActivity contacts = startNext(ContactListActivity.class);
        waitForText(contacts, "李经理");
        clickText(contacts, "李经理");
        returnTo(add, contacts);
        click(add, R.id.rlLocation);
        MapControlDemo map = startNext(MapControlDemo.class);
        type(map, R.id.geocodekey, "西单北大街120号");
        click(map, R.id.btnGeo);
        waitFor("the address of the place", () -> !((TextView) map.findViewById(R.id.tvLocation)).getText().toString().isEmpty());
        click(map, R.id.btnConfirm);
        returnTo(add, map);
        assertEquals("添加成功", toastAfter(() -> click(add, R.id.btnConfirm)));
        returnTo(list, add);
        waitForText(list, store);

        tapRow(find(list.getWindow().getDecorView(), store));
        MerchantSubbranchDetailActivity detail = startNext(MerchantSubbranchDetailActivity.class);
        assertEquals(merchantId(store), detail.getIntent().getStringExtra("merchant_id"));
        waitFor("the store's data", () -> ((TextView) detail.findViewById(R.id.tvMerchantName)).getText().toString().equals(store));
        assertTrue(texts(detail), texts(detail).contains("李经理"));
        type(detail, R.id.tvMerchantName, store + "二部");
        assertEquals("修改成功", toastAfter(() -> click(detail, R.id.btnSave)));
        returnTo(list, detail);
        waitForText(list, store + "二部");
    }

    /**
     * The old settings screen clears the cache; the settings of the old home (its fourth tab, where the older
     * home held them) open the account, take feedback and show the help.
     */
    @Test
    public void oldSettingsAccountFeedbackAndHelp() {
        signInAsEmployer();
        prefs().edit().putString("user_phone", EMPLOYER_PHONE).commit();
        SettingFragmentActivity settings = start(SettingFragmentActivity.class);
        assertEquals(settings.findViewById(R.id.rlUser).getBottom(), settings.findViewById(R.id.rlCheckVersion).getTop());
        assertEquals("清空成功!", toastAfter(() -> click(settings, R.id.rlClearCache)));
        waitFor("the cache size in its row", () -> texts(settings.findViewById(R.id.rlClearCache)).contains("已清空缓存"));

        com.zenroro.xiaomei.MainActivity home = hostInOldHome(new SettingFragment(), "four");
        click(home, R.id.rlUser);
        waitForText(home, "账号:" + EMPLOYER_PHONE);
        home.getSupportFragmentManager().popBackStackImmediate();

        click(home, R.id.rlSeggestionFeedback);
        type(home, R.id.etFeedInfo, "希望能按商圈筛选简历");
        assertEquals("感谢您的反馈", toastAfter(() -> click(home, R.id.btn_submit)));
        assertTrue(serverTable("feedback").toString().contains("希望能按商圈筛选简历"));

        click(home, R.id.rlHelp);
        waitForText(home, "如何发布招聘？");
        clickText(home, "如何发布招聘？");
        waitForText(home, "选择职位并填写要求即可发布");
    }

    /** The company album of the old home is empty at first; a photo from the camera is uploaded and listed. */
    @Test
    public void oldCompanyAlbumUploadsAPhoto() throws Exception {
        signInAsEmployer();
        int before = serverTable("company_photos").size();
        com.zenroro.xiaomei.MainActivity home = hostInOldHome(new MyPicFragment(), "MyPicFragment");
        // the layout shows both the prompt and the grid until the album's answer hides one of them
        waitFor("the album", () -> texts(home).contains("我的相册") && (before > 0 || texts(home).contains("赶紧上传照片吧"))
                && home.findViewById(R.id.rlDefault).isShown() != home.findViewById(R.id.rlUpload).isShown());
        click(home, before > 0 ? R.id.btnUpload : R.id.btnDefaultMention);
        mediaScanner();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        Intent camera = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where it was asked to
        Files.write(new File(Environment.getExternalStorageDirectory(), "image.jpg").toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Shadows.shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("the uploaded photo", () -> home.findViewById(R.id.rlUpload).isShown());
        assertEquals(before + 1, serverTable("company_photos").size());
        // the photo's cell is sized once its picture has loaded
        waitFor("the photo's cell", () -> home.findViewById(R.id.ivUploadPic) != null
                && home.findViewById(R.id.ivUploadPic).getLayoutParams().width > 0);
    }

    /**
     * A post of the old home's circle tab opens its detail, which invites its author to an interview for one of the
     * employer's recruiting posts; the post's row in the circle then shows the invitation.
     */
    @Test
    public void oldCirclePostInvitesItsAuthorToAnInterview() throws Exception {
        signInAsNewEmployer();
        String job = "迎宾员";
        String jobId = newDraft(job);
        LinkedHashMap<String, String> publish = new LinkedHashMap<>();
        publish.put("job_id", jobId);
        publish.put("merchantIndex", newStore("迎宾店"));
        publish.put("status", "nomarl");
        updateJobInfo(publish);

        String topic = "第一次做服务员，大家有什么经验吗？";
        com.zenroro.xiaomei.MainActivity home = start(com.zenroro.xiaomei.MainActivity.class);
        click(home, R.id.bottomItemCurrentBg4);
        waitForText(home, topic);
        assertTrue(texts(home), texts(row(home.findViewById(R.id.lvCircle), topic)).matches("(?s).*\n\\d+(天|个月|年)前\n.*"));
        clickRow(home, R.id.lvCircle, topic);
        TopicNewDetailActivity post = startNext(TopicNewDetailActivity.class);
        waitForText(post, topic);
        click(post, R.id.rlInvite);
        settle();
        clickDialogRow(job);
        InterviewResumeStoreActivity invite = startNext(InterviewResumeStoreActivity.class);
        settle();
        click(invite, R.id.rlPosition);
        clickDialogRow(job);
        type(invite, R.id.etInterviewTime, "2025-06-02 10:00");
        type(invite, R.id.etFirstSalary, "4500");
        type(invite, R.id.etContactName, "李经理");
        type(invite, R.id.etTelephone, "13800000009");
        type(invite, R.id.etAddress, "王府井大街1号");
        type(invite, R.id.etRoute, "地铁1号线王府井站A口");
        assertEquals("邀约面试已经发出", toastAfter(() -> click(invite, R.id.btnCommit)));
        String invited = serverTable("interviews").toString();
        assertTrue(invited, invited.contains("\"job_id\":\"" + jobId + "\",\"job_title\":\"" + job + "\""));
        assertTrue(texts(home), texts(row(home.findViewById(R.id.lvCircle), topic)).contains("已邀约"));
        // and so does the circle loaded anew
        com.zenroro.xiaomei.MainActivity again = start(com.zenroro.xiaomei.MainActivity.class);
        click(again, R.id.bottomItemCurrentBg4);
        waitForText(again, topic);
        assertTrue(texts(again), texts(row(again.findViewById(R.id.lvCircle), topic)).contains("已邀约"));
        // the post ends here, so that the seekers' job lists stay as the other tests know them
        assertEquals(1, CommonDao.post("http://api.jobs.example/company/setJobEnd", publish, app, dy.bean.BaseBean.class).success);
    }

    // ---------------------------------------------------------------- helpers

    /** A new employer, made by the old SMS-code log-in of a fresh phone (account and company), signed in as it leaves it. */
    private String signInAsNewEmployer() throws Exception {
        String phone = freshPhone();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mobile", phone);
        CommonDao.postNoToken("http://api.app.example/Sendmessage/sms", map, app, CheckCodeResp.class);
        map.put("mCode", smsCode(phone));
        CheckCodeResp made = CommonDao.postNoToken("http://api.app.example/company/login", map, app, CheckCodeResp.class);
        prefs().edit().putBoolean("is_login", true).putBoolean("has_identity", true).putBoolean("is_dz", true)
                .putBoolean("hasMerchant", true).putString("uid", made.uid).putString("userId", made.uid)
                .putString("dz_uid", made.uid).putString("companyid", made.companyId).putString("checkcode", "9")
                .putString("phone", phone).putString("user_phone", phone).commit();
        return phone;
    }

    private void waitForText(Activity screen, String text) {
        waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> texts(screen).contains(text));
    }

    /**
     * Starts the screen of this class that the app asked for last, with its intent as the system hands it to the
     * screen: written to a parcel and read back.
     */
    private <T extends Activity> T startNextParceled(Class<T> screen) {
        Intent sent = waitForStarted();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        Shadows.shadowOf(app).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return start(screen, Intent.CREATOR.createFromParcel(parcel));
        } finally {
            parcel.recycle();
        }
    }

    /** Taps the row of the list that shows the text (scrolling the list to it as the user does); the row. */
    private View clickRow(Activity screen, int listId, String text) {
        ListView list = screen.findViewById(listId);
        for (int at = 0; at < list.getCount(); at++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row).contains(text)) {
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    idle();
                    return row;
                }
            }
            list.setSelection(at + 1);
            idle();
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(screen));
    }

    /** Taps the row of the latest dialog's list that shows the text. */
    private void clickDialogRow(String text) {
        clickDialogRow(0, text);
    }

    /** Taps the row of the latest dialog's list (listId, or any list for 0) that shows the text. */
    private void clickDialogRow(int listId, String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View row = row(listId == 0 ? root : root.findViewById(listId), text);
        if (row == null) {
            throw new AssertionError("no row \"" + text + "\" in " + texts(root));
        }
        row.performClick();
        idle();
    }

    private static View row(View v, String text) {
        if (v.getParent() instanceof ListView && texts(v).contains(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A new draft post of the signed-in employer, made as the old create-job screen makes it. */
    private String newDraft(String title) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("industryId", "1");
        map.put("title", title);
        map.put("positionId", "0");
        map.put("status", "2");
        CreateJobResp made = CommonDao.post("http://api.jobapp.example/company/createJob", map, app, CreateJobResp.class);
        assertEquals(1, made.success);
        return String.valueOf(made.id);
    }

    /** Saves fields of a post as the old edit screens save them (company/updateJobInfo). */
    private void updateJobInfo(LinkedHashMap<String, String> fields) {
        assertEquals(1, CommonDao.post("http://api.recruit-service.example/company/updateJobInfo", fields, app,
                dy.bean.BaseBean.class).success);
    }

    /** A new store of the signed-in employer, added as the old store screen adds it; its id. */
    private String newStore(String title) {
        LinkedHashMap<String, String> store = new LinkedHashMap<>();
        store.put("title", title);
        store.put("address", "王府井大街1号");
        store.put("city", "北京");
        store.put("city_id", "1");
        assertEquals(1, CommonDao.post("http://api.merchant.example/Company/addCompanyMerchant", store, app,
                dy.bean.BaseBean.class).success);
        return merchantId(title);
    }

    /** The old home with one of the older home's fragments shown in its fragment area, as the older home held it. */
    private com.zenroro.xiaomei.MainActivity hostInOldHome(android.support.v4.app.Fragment fragment, String tag) {
        com.zenroro.xiaomei.MainActivity home = start(com.zenroro.xiaomei.MainActivity.class);
        android.support.v4.app.FragmentManager fm = home.getSupportFragmentManager();
        fm.beginTransaction().hide(fm.findFragmentByTag("one")).add(R.id.fragmentRoot, fragment, tag).commitNow();
        idle();
        return home;
    }

    /** The device's media scanner, which the camera request asks (through MediaStore) for the picture's content URI. */
    private void mediaScanner() {
        ContentProvider scanner = new EmptyProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
                return out;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        scanner.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
    }

    /** Taps what shows the text: the nearest view around it that takes taps. */
    private void clickText(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap at \"" + text + "\" in " + texts(screen));
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        return findView(v, false, x -> x instanceof TextView && ((TextView) x).getText().toString().equals(text));
    }

    /** Waits until the app's requests are answered and the answers handled. */
    private void settle() {
        for (int i = 0; i < 2; i++) {
            waitFor("the app's requests", () -> {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) MyExecutorService.getExecutorService();
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            });
            idle();
        }
    }

    /** The id of the signed-in employer's store of this name, as the backend stand-in keeps it. */
    private String merchantId(String title) {
        for (com.google.gson.JsonElement e : serverTable("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("title").getAsString().equals(title)
                    && m.get("company_id").getAsString().equals(prefs().getString("companyid", ""))) {
                return m.get("merchant_id").getAsString();
            }
        }
        throw new AssertionError("no store " + title);
    }

    private static String freshPhone() {
        return String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** The card seller issues a card (sold and paid outside the app) into the backend stand-in; returns its password. */
    private static String issueCard(String title, String money, String time) {
        String password = String.valueOf(10000000 + System.nanoTime() % 90000000);
        JsonObject card = new JsonObject();
        card.addProperty("card_id", "t" + password);
        card.addProperty("sn", "T" + password);
        card.addProperty("password", password);
        card.addProperty("card_type", title);
        card.addProperty("title", title);
        card.addProperty("money", money);
        card.addProperty("time", time);
        card.addProperty("status", "0");
        card.addProperty("company_id", "");
        serverTable("cards").add(card);
        return password;
    }

    /** The requirement screen's own experience range (其他) turns its wheels down to no years at all. */
    @Test
    public void oldRequirementOwnExperienceRangeStartsAtNoYears() throws Exception {
        signInAsNewEmployer();
        JobResourceResp options = new Gson().fromJson("{\"list\":{\"work_experience\":[{\"work_experience_type\":\"999\","
                + "\"work_experience_min\":\"0\",\"work_experience_max\":\"0\",\"unit\":\"年\"}]}}", JobResourceResp.class);
        EditReruitRequirementActivity requirement = start(EditReruitRequirementActivity.class,
                new Intent(app, EditReruitRequirementActivity.class).putExtra("job_resousce_resp", options)
                        .putExtra("jobID", newDraft("面点师")).putExtra("status", "2"));
        settle();
        click(requirement, R.id.rlExperience);
        clickDialogRow("其他");
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.hour)).setCurrentItem(0);
        dialogClick(R.id.btnConfirm);
        assertEquals("0~3年", text(requirement, R.id.tvExperience));
    }
}
