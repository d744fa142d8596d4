package dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenroro.xiaomei.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dy.activity.AddProductActivity;
import dy.activity.CouponActivity;
import dy.activity.PayDetailActivity;
import dy.activity.ProductListActivity;
import dy.activity.UseCouponActivity;
import dy.bean.CompanyCoupon;
import dy.bean.ContactItem;
import dy.dz.AddCardActivity;
import dy.dz.AddContactActivity;
import dy.dz.AuthenticationActivity;
import dy.dz.AuthenticationAllActivity;
import dy.dz.AuthenticationCallingCardActivity;
import dy.dz.BindingActivity;
import dy.dz.ChangeBindingActivity;
import dy.dz.ChangeBindingItemActivity;
import dy.dz.ChargeActivity;
import dy.dz.ChooseCardActivity;
import dy.dz.ContactListActivity;
import dy.dz.DzChangeSelfActivity;
import dy.dz.DzInterviewListActivity;
import dy.dz.DzLuckyMoneyHistoryActivity;
import dy.dz.DzMainActivity;
import dy.dz.DzMessageActivity;
import dy.dz.DzMessageListActivity;
import dy.dz.DzMyInfoActivity;
import dy.dz.DzResumeSetActivity;
import dy.dz.DzSystemMessageActivity;
import dy.dz.DzSystemMessageListActivity;
import dy.dz.DzSystemMessagerListActivity;
import dy.dz.EditMerchantActivity;
import dy.dz.EditMerchantIntrduceActivity;
import dy.dz.EditMerchantPhotoActivity;
import dy.dz.FavoriteListActtivity;
import dy.dz.FilterActivity;
import dy.dz.GetCashActivity;
import dy.dz.GetCashSuccessActivity;
import dy.dz.InterviewResumeStoreActivity;
import dy.dz.JobDetailActivity;
import dy.dz.MerchantSubbranchListActivity;
import dy.dz.MyAccountActivity;
import dy.dz.MyWalletActivity;
import dy.dz.NearJobListNewActivity;
import dy.dz.NewBindingActivity;
import dy.dz.PositionDetailsActivity;
import dy.dz.RecruitPositionListActivity;
import dy.dz.RelevanceStoreActivity;
import dy.dz.RemoveBindingActivity;
import dy.dz.ResumeActivity;
import dy.dz.SelectLuckMoneyActivity;
import dy.dz.SelectLuckyMoneyNumberActivity;
import dy.dz.SelectSetActivity;
import dy.dz.SimpleReruitActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The employer's profile, stores, certification, money, messages and older screens. */
public class EmployerAccountTest extends AppTest {

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Override
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        idle();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to the screen from the one above it. */
    private void back(Activity screen) {
        controllers.get(screen).pause().resume();
        idle();
    }

    /** The employer home's "我的" tab, as DzMainActivity shows it. */
    private DzMainActivity myTab() {
        signInAsEmployer();
        DzMainActivity main = start(DzMainActivity.class);
        click(main, R.id.bottomItemCurrentBg4);
        waitFor("the 我的 tab", () -> texts(main).contains("王店长"));
        return main;
    }

    /** Clicks the view and starts the screen that the click asked for. */
    private <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(from, id);
        Activity next = startNext();
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }

    /** Hands the screen's pending startActivityForResult the given result, as the picked screen would. */
    private void result(Activity screen, Intent data) {
        Intent asked = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, data);
        idle();
    }

    /** The text of the newest toast, plain or with a custom view (ToastUtil). */
    private String toast() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null) {
            return plain;
        }
        View v = ShadowToast.getLatestToast().getView();
        while (v instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        }
        return ((TextView) v).getText().toString();
    }

    /** A picture as the album hands it back (the app's own icon). */
    private Uri picture() {
        return Uri.parse("android.resource://" + app.getPackageName() + "/" + R.drawable.ic_launcher);
    }

    /** Writes a picture where a picker or camera was asked to put it. */
    private void pictureAt(Uri where) throws Exception {
        File f = new File(where.getPath());
        f.getParentFile().mkdirs();
        try (InputStream in = app.getResources().openRawResource(R.drawable.ic_launcher)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The row of a list (header rows included) that shows the text, as its adapter makes it. */
    private View row(AbsListView list, String text) {
        waitFor("a row " + text, () -> list.getAdapter() != null && rowAt(list, text) >= 0);
        return list.getAdapter().getView(rowAt(list, text), null, list);
    }

    /** The row on screen (laid out in the list) that shows the text. */
    private View shownRow(AbsListView list, String text) {
        View[] shown = new View[1];
        waitFor("a row on screen " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (has(list.getChildAt(i), text)) {
                    shown[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /** Taps, in the row on screen that shows the text, the text itself (its row or the clickable part around it). */
    private void tapText(AbsListView list, String text) {
        tapRow(findView(shownRow(list, text), true,
                v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)));
    }

    private int rowAt(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (has(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a row of the recycler view, as its adapter binds it, shows the text. */
    private static boolean shows(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (has(bound(list, i).itemView, text)) {
                return true;
            }
        }
        return false;
    }

    /** The row at the position, as the recycler view's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h;
    }

    /**
     * Test data made the way the employer's own store screens save it (FastRecruit/saveMerchant and
     * addMerchantPhotos): a store of the seeded company with one front photo. Returns its merchant_id.
     */
    private String newStore(String name) throws Exception {
        String answer = serverPost("FastRecruit/saveMerchant", null, "uid", "1002", "company_title", name,
                "address", "北京市东城区东四北大街9号", "industry_id", "1", "mgIds", "11", "lat", "39.93", "lng", "116.41");
        String id = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("list").get("merchant_id").getAsString();
        serverPost("FastRecruit/addMerchantPhotos", "photo1", "merchant_id", id, "type", "merchant");
        return id;
    }

    /** A multipart POST to the backend stand-in; the file part (if named) carries the app's icon. */
    private String serverPost(String path, String filePart, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.recruit.example/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=TESTBOUNDARY");
        try (OutputStream out = c.getOutputStream()) {
            for (int i = 0; i < fields.length; i += 2) {
                out.write(("--TESTBOUNDARY\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                        + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            if (filePart != null) {
                out.write(("--TESTBOUNDARY\r\nContent-Disposition: form-data; name=\"" + filePart
                        + "\"; filename=\"p.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                copy(app.getResources().openRawResource(R.drawable.ic_launcher), out);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write("--TESTBOUNDARY--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        copy(c.getInputStream(), answer);
        return answer.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        try (InputStream i = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /** From "我的" the employer edits the personal data, the company intro and adds a product link. */
    @Test
    public void profileIntroAndProductLinkAreSaved() throws Exception {
        DzMyInfoActivity info = open(myTab(), R.id.rl_merchant, DzMyInfoActivity.class);
        waitFor("the company page", () -> texts(info).contains("我的企业"));
        assertTrue(texts(info), texts(info).matches("(?s).*我的企业（\\d+）\n味多美王府井店\n.*")); // the heading above its stores
        String original = ((TextView) info.findViewById(R.id.tvInfo)).getText().toString();

        Activity change = open(info, R.id.tvEdit, dy.dz.ChangeInfoActivity.class);
        waitFor("the personal data", () -> texts(change).contains(EMPLOYER_PHONE));
        assertBeside("性别", change.findViewById(R.id.tvSex));
        assertBeside("姓名", change.findViewById(R.id.etRealName));
        assertTrue(texts((View) change.findViewById(R.id.etInviteCode).getParent()).contains("邀请码"));
        // the birthday picker starts at the saved date, so confirming it unchanged keeps it
        String birthday = text(change, R.id.tvBirthday);
        click(change, R.id.rlBirthday);
        dialogClick(R.id.btnConfirm);
        assertEquals(birthday, text(change, R.id.tvBirthday));
        DzChangeSelfActivity self = open(change, R.id.rl_self_introduce, DzChangeSelfActivity.class);
        type(self, R.id.etName, "新的商户介绍");
        click(self, R.id.btnSave);
        waitFor("the intro saved", self::isFinishing);
        String qq = String.valueOf(10000 + System.nanoTime() % 90000);
        type(change, R.id.etQQ, qq);
        freshToasts();
        click(change, R.id.btnConfirm);
        assertEquals("修改成功", toast());
        Activity again = open(info, R.id.tvEdit, dy.dz.ChangeInfoActivity.class);
        waitFor("the saved QQ", () -> texts(again).contains(qq));
        assertBeside("QQ", again.findViewById(R.id.etQQ));

        // the company page shows the new intro; the intro editor refuses an empty text and puts the old one back
        back(info);
        waitFor("the new intro", () -> texts(info).contains("新的商户介绍"));
        EditMerchantIntrduceActivity intro = open(info, R.id.rl_base_info, EditMerchantIntrduceActivity.class);
        type(intro, R.id.et_main, " ");
        freshToasts();
        click(intro, R.id.btnConfirm);
        assertEquals("请输入企业介绍", toast());
        type(intro, R.id.et_main, original);
        click(intro, R.id.btnConfirm);
        waitFor("the intro saved", intro::isFinishing);

        // a product link needs a title, a URL and a picture; then the list shows it
        ProductListActivity products = open(info, R.id.ll_edit, ProductListActivity.class);
        AddProductActivity add = open(products, R.id.add, AddProductActivity.class);
        freshToasts();
        click(add, R.id.confirm);
        assertEquals("请填写标题", toast());
        type(add, R.id.describe, "外卖小程序");
        type(add, R.id.et_url, "http://www.recruit.example/takeout");
        click(add, R.id.confirm);
        assertEquals("请上传图片", toast());
        click(add, R.id.rl_pic);
        result(add, new Intent().setData(picture()));
        assertTrue(texts(add).contains("已上传"));
        click(add, R.id.confirm);
        waitFor("the product saved", add::isFinishing);
        back(products);
        RecyclerView list = (RecyclerView) products.findViewById(R.id.list);
        waitFor("the new product", () -> shows(list, "外卖小程序"));
    }

    /** The list in the popup that the header click opened (RelevanceStoreActivity's filters). */
    private AbsListView popupList() {
        View content = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        return find(content, AbsListView.class);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        return type.cast(findView(v, false, type::isInstance));
    }

    /** The stores list by city and industry (and on the 门店 list); a store is renamed, its photos kept, then hidden. */
    @Test
    public void storesAreFilteredEditedAndHidden() throws Exception {
        String name = "东四店" + System.nanoTime() % 10000;
        newStore(name);
        DzMyInfoActivity info = open(myTab(), R.id.rl_merchant, DzMyInfoActivity.class);
        Activity change = open(info, R.id.tvEdit, dy.dz.ChangeInfoActivity.class);
        RelevanceStoreActivity stores = open(change, R.id.rl_my_merchant, RelevanceStoreActivity.class);
        ListView list = (ListView) stores.findViewById(R.id.treeview);
        row(list, name);
        MerchantSubbranchListActivity branches = start(MerchantSubbranchListActivity.class);
        row((ListView) branches.findViewById(R.id.treeview), name);
        assertTrue(rowAt(list, "味多美王府井店") >= 0);
        assertEquals("地区", text(stores, R.id.tvArea));

        // industry 零售 has no store of this company; 北京 has them all (the filters above the list)
        assertTrue(stores.findViewById(R.id.rlSortOrder).getBottom() <= ((View) list.getParent()).getTop());
        click(stores, R.id.rlSortOrder);
        popupList().getAdapter().getView(rowAt(popupList(), "零售"), null, popupList()).performClick();
        waitFor("no stores in 零售", () -> list.getVisibility() == View.GONE);
        assertEquals("零售", ((TextView) stores.findViewById(R.id.tvSortOrder)).getText().toString());
        assertEquals("地区", text(stores, R.id.tvArea));
        click(stores, R.id.rlSortOrder);
        popupList().getAdapter().getView(rowAt(popupList(), "全部"), null, popupList()).performClick();
        click(stores, R.id.rlAllMerchant);
        View beijing = popupList().getAdapter().getView(rowAt(popupList(), "北京"), null, popupList());
        beijing.findViewById(R.id.rlOrderRoot).performClick();
        waitFor("the stores of 北京", () -> list.getVisibility() == View.VISIBLE && rowAt(list, name) >= 0);

        // rename
        Shadows.shadowOf(app).clearNextStartedActivities();
        row(list, name).findViewById(R.id.rlContent).performClick();
        EditMerchantActivity edit = (EditMerchantActivity) startNext();
        waitFor("the store", () -> texts(edit).contains(name));
        type(edit, R.id.etRealName, name + "新");
        click(edit, R.id.btnConfirm);
        waitFor("the store saved", edit::isFinishing);
        back(stores);
        row(list, name + "新");

        // the last front photo can't be picked for deletion
        Shadows.shadowOf(app).clearNextStartedActivities();
        row(list, name + "新").findViewById(R.id.rlContent).performClick();
        EditMerchantActivity again = (EditMerchantActivity) startNext();
        waitFor("the store", () -> texts(again).contains(name + "新"));
        assertTrue(findView(again.findViewById(R.id.rlMerchantPic), true, v -> v.getId() == R.id.ivMerchant1) != null);
        EditMerchantPhotoActivity photos = open(again, R.id.rlMerchantPic, EditMerchantPhotoActivity.class);
        assertTrue(texts(photos).contains("上传前台图"));
        GridView grid = (GridView) photos.findViewById(R.id.gvPic);
        waitFor("the photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // the photo and the add tile side by side; 删除/取消 show once 选择 is tapped, and 取消 ends the choice
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertFalse(texts(photos), texts(photos).contains("删除"));
        click(photos, R.id.tvRight);
        freshToasts();
        tap(grid.getChildAt(0).findViewById(R.id.isselected));
        assertEquals("至少保留一张前台图", toast());
        click(photos, R.id.tvCancel);
        assertFalse(texts(photos), texts(photos).contains("删除"));

        // hide the store: it leaves the list (删除 in the title bar)
        assertEquals(again.findViewById(R.id.tvTop).getParent(), again.findViewById(R.id.tvRight).getParent());
        click(again, R.id.tvRight);
        dialogClick(R.id.btnConfirm);
        waitFor("the store hidden", again::isFinishing);
        back(stores);
        waitFor("the list without the store", () -> rowAt(list, name) < 0);
    }

    /** The company name typed on a store's edit screen is saved with the store. */
    @Test
    public void storeCompanyNameIsSaved() throws Exception {
        signInAsEmployer();
        String name = "东四店" + System.nanoTime() % 10000;
        Intent store = new Intent(app, EditMerchantActivity.class).putExtra("merchant_id", newStore(name));
        EditMerchantActivity edit = start(EditMerchantActivity.class, store);
        waitFor("the store", () -> texts(edit).contains(name));
        type(edit, R.id.etMerchant, "东四餐饮");
        click(edit, R.id.btnConfirm);
        waitFor("the store saved", edit::isFinishing);
        EditMerchantActivity again = start(EditMerchantActivity.class, store);
        waitFor("the store", () -> texts(again).contains(name));
        assertEquals("东四餐饮", text(again, R.id.etMerchant));
    }

    /**
     * Test data made over the server's own account and store routes (registerV3 with an SMS code, saveMerchant):
     * a new employer with one store, logged in as the log-in leaves it. Returns the account's phone.
     */
    private String newEmployer() throws Exception {
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        String user = register(phone);
        serverPost("FastRecruit/saveMerchant", null, "uid", user, "company_title", "小馆" + user, "address", "北京市东城区东长安街1号",
                "industry_id", "1", "mgIds", "11", "lat", "39.915", "lng", "116.404");
        String company = JsonParser.parseString(serverPost("FastRecruit/loginv3", null, "mobile", phone, "password", PASSWORD))
                .getAsJsonObject().get("companyId").getAsString();
        prefs().edit().clear().putBoolean("is_login", true).putBoolean("has_identity", true).putBoolean("is_dz", true)
                .putBoolean("hasMerchant", true).putString("uid", user).putString("userId", user).putString("dz_uid", user)
                .putString("companyid", company).putString("checkcode", "9").putString("phone", phone).commit();
        return phone;
    }

    /** Picks a picture in the upload screen's album dialog; returns the file the album handed back. */
    private File pickPhoto(Activity screen, int row) throws Exception {
        click(screen, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        idle();
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = (Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picked = File.createTempFile("album", ".png");
        pictureAt(Uri.fromFile(picked));
        pictureAt(output);
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return picked;
    }

    /** A new employer certifies the business card, then the licence with its expiry and name; the states show. */
    @Test
    public void certificationUploadsReachTheServerAndTheStatesShow() throws Exception {
        newEmployer();
        // the certification screen as the stores screen opens it for an employer who must certify first
        AuthenticationActivity auth = start(AuthenticationActivity.class);
        waitFor("the states", () -> ((TextView) auth.findViewById(R.id.tvCalling_Card)).getText().toString().equals("未认证"));
        assertEquals("未认证", ((TextView) auth.findViewById(R.id.tvCertificate)).getText().toString());
        AuthenticationCallingCardActivity card = open(auth, R.id.rlCalling_Card, AuthenticationCallingCardActivity.class);
        freshToasts();
        click(card, R.id.btnSubmit);
        assertEquals("请上传名片照片", toast());
        click(card, R.id.ivAuthentication_logo2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        idle();
        Intent pick = Shadows.shadowOf(card).getNextStartedActivityForResult().intent;
        pictureAt((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Shadows.shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent());
        click(card, R.id.btnSubmit);
        waitFor("the card uploaded", card::isFinishing);
        back(auth);
        waitFor("the card under review", () -> ((TextView) auth.findViewById(R.id.tvCalling_Card)).getText().toString().equals("审核中"));

        // from 我的: card and licence photos, the company name and the licence's expiry, in the order the form asks
        DzMainActivity main = start(DzMainActivity.class);
        click(main, R.id.bottomItemCurrentBg4);
        waitFor("the 我的 tab", () -> texts(main).contains("未通过认证"));
        AuthenticationAllActivity all = open(main, R.id.rl_verify, AuthenticationAllActivity.class);
        freshToasts();
        click(all, R.id.btnSubmit);
        assertEquals("上传名片", toast());
        File cardPhoto = pickPhoto(all, R.id.rlUserInfo);
        waitFor("the card photo uploaded", () -> !cardPhoto.exists());
        pickPhoto(all, R.id.rlCompanyInfo);
        File licence = new File(Environment.getExternalStorageDirectory(), "xiaomei/photo.jpg");
        waitFor("the licence uploaded", () -> !licence.exists());
        freshToasts();
        click(all, R.id.btnSubmit);
        assertEquals("请输入企业名称", toast());
        type(all, R.id.etCompanyName, "北京小馆餐饮有限公司");
        freshToasts();
        click(all, R.id.btnSubmit);
        assertEquals("请选择营业执照时间", toast());
        click(all, R.id.rlCompanyTime);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        freshToasts();
        click(all, R.id.btnSubmit);
        assertEquals("提交成功,我们会在三个工作日审核完成", toast());
        assertTrue(all.isFinishing());
        back(auth);
        waitFor("the licence under review", () -> ((TextView) auth.findViewById(R.id.tvCertificate)).getText().toString().equals("审核中"));
    }

    /** The licence's expiry picker opens on the date shown, so confirming it keeps that date. */
    @Test
    public void certificationDatePickerKeepsTheShownDate() {
        signInAsEmployer();
        AuthenticationAllActivity all = start(AuthenticationAllActivity.class);
        waitFor("the stored expiry", () -> text(all, R.id.tvCompanyTime).equals("2030-01-01"));
        click(all, R.id.rlCompanyTime);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        assertEquals("2030-01-01", text(all, R.id.tvCompanyTime));
    }

    /** The wallet shows balance and records; a top-up stays unpaid; a card is added, 10 yuan withdrawn to it. */
    @Test
    public void walletWithdrawsToANewCard() throws Exception {
        MyWalletActivity wallet = open(myTab(), R.id.rl_wallet, MyWalletActivity.class);
        ListView bills = (ListView) wallet.findViewById(R.id.lv_newtopic_framgment);
        row(bills, "钱包充值");
        View head = bills.getAdapter().getView(0, null, bills);
        double before = Double.parseDouble(((TextView) head.findViewById(R.id.tvCashNumber)).getText().toString().substring(1));
        assertBeside("钱包余额", head.findViewById(R.id.tvMoney));
        assertBeside("现金", head.findViewById(R.id.tvCashNumber));
        assertBeside("优惠券", head.findViewById(R.id.tvTicketNumber));

        // top-up: the amounts are the server's, the first one chosen; with the pay stand-ins it stays unpaid
        ChargeActivity charge = open(wallet, R.id.tvCharge, ChargeActivity.class);
        ListView amounts = (ListView) charge.findViewById(R.id.lv);
        row(amounts, "送20元");
        assertTrue(texts(open(charge, R.id.btnConfirm, PayDetailActivity.class)).contains("充值100元"));
        row(amounts, "充值500元").performClick();
        PayDetailActivity pay = open(charge, R.id.btnConfirm, PayDetailActivity.class);
        assertTrue(texts(pay), texts(pay).contains("充值500元"));
        assertEquals("500元", ((TextView) pay.findViewById(R.id.tvMoney)).getText().toString());
        freshToasts();
        click(pay, R.id.btnConfirm);
        assertEquals("支付失败 未安装支付宝或者版本不对", toast());
        assertFalse(pay.isFinishing());
        GetCashActivity cash = open(wallet, R.id.tvGetBalance, GetCashActivity.class);
        waitFor("the card", () -> texts(cash).contains("尾号"));

        // add a card: the form refuses a missing holder
        ChooseCardActivity choose = open(cash, R.id.rlCard, ChooseCardActivity.class);
        AddCardActivity add = open(choose, R.id.btnAdd, AddCardActivity.class);
        freshToasts();
        click(add, R.id.btnConfirm);
        assertEquals("请输入银行卡户名", toast());
        String number = "62170000" + (10000000 + System.nanoTime() % 90000000);
        type(add, R.id.etRealName, "王店长");
        type(add, R.id.etCardNumber, number);
        type(add, R.id.etIdCard, EMPLOYER_PHONE);
        click(add, R.id.btnConfirm);
        waitFor("the card added", add::isFinishing);
        GetCashActivity cash2 = (GetCashActivity) startNext();
        waitFor("the cards", () -> texts(cash2).contains("尾号"));
        ChooseCardActivity choose2 = open(cash2, R.id.rlCard, ChooseCardActivity.class);
        ListView cards = (ListView) choose2.findViewById(R.id.lv_newtopic_framgment);
        assertBeside("卡号", shownRow(cards, number.substring(number.length() - 4)).findViewById(R.id.tvNumber));
        tapText(cards, number.substring(number.length() - 4));
        returnTo(cash2, choose2);
        assertTrue(texts(cash2).contains("尾号" + number.substring(number.length() - 4)));

        // above the balance the amount is cut back to it; below 10 yuan is refused
        type(cash2, R.id.etMoney, "9999");
        assertEquals(before, Double.parseDouble(((TextView) cash2.findViewById(R.id.etMoney)).getText().toString()), 0.001);
        type(cash2, R.id.etMoney, "5");
        click(cash2, R.id.btnConfirm);
        assertTrue(has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提现金额不得小于10元！"));
        type(cash2, R.id.etMoney, "10");
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(cash2, R.id.btnConfirm);
        assertEquals(GetCashSuccessActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(texts(startNext()).contains("提现成功"));
        back(wallet);
        waitFor("the new balance", () -> bills.getHeaderViewsCount() > 0
                && has(bills.getAdapter().getView(0, null, bills), String.format("¥%.2f", before - 10)));
        assertTrue(rowAt(bills, "-10.00") >= 0);
    }

    /** The coupon list of a CouponActivity tab. */
    private static RecyclerView couponList(ViewPager pages, int tab) {
        return (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView().findViewById(R.id.list_view);
    }

    /** The rows that the employer's 红包历史 lists (the packets sent). */
    private int packetsSent() {
        DzLuckyMoneyHistoryActivity history = start(DzLuckyMoneyHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.lvMessage);
        waitFor("the packets sent", () -> list.getAdapter() != null);
        return list.getAdapter().getCount();
    }

    /** A post's 红包招人 (from 发布的职位) picks the number of packets and pays; with the payment unpaid no packet goes out. */
    @Test
    public void redPacketRecruitingUnpaidSendsNoPacket() {
        RecruitPositionListActivity posts = open(myTab(), R.id.rl_recruit, RecruitPositionListActivity.class);
        Shadows.shadowOf(app).clearNextStartedActivities();
        ListView published = (ListView) posts.findViewById(R.id.lvPulbishPosition);
        row(published, "服务员"); // the user scrolls to the post (other tests' posts come first)
        published.setSelection(rowAt(published, "服务员"));
        tapText(published, "服务员");
        PositionDetailsActivity post = (PositionDetailsActivity) startNext();
        ListView lv = (ListView) post.findViewById(R.id.lv_recommend);
        waitFor("the post", () -> lv.getAdapter() != null);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_Luckymoney).performClick();
        SelectLuckyMoneyNumberActivity select = (SelectLuckyMoneyNumberActivity) startNext();
        waitFor("the rules", () -> texts(select).contains("红包发给附近5位求职者"));
        assertTrue(texts(select.findViewById(R.id.rlSelectType2)).contains("10\n人\n20元\n选择"));
        click(select, R.id.rlSelectType2);
        assertTrue(texts(select).contains("红包发给附近10位求职者"));
        View price = (View) select.findViewById(R.id.tvMoney).getParent();
        assertTrue(texts(price).contains("20\n元") && price.getBottom() < select.findViewById(R.id.sv).getHeight());
        assertTrue(select.findViewById(R.id.btnConfirm).getTop() > select.findViewById(R.id.rlSelectType4).getBottom());
        click(select, R.id.btnConfirm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(has(dialog.getWindow().getDecorView(), "10人"));
        assertBeside("人数", dialog.findViewById(R.id.tvCount));
        assertBeside("职位", dialog.findViewById(R.id.tvPosition));
        dialog.findViewById(R.id.btnConfirm).performClick();
        idle();
        PayDetailActivity pay = (PayDetailActivity) startNext();
        assertTrue(texts(pay).contains("红包招人 10人"));
        assertTrue(texts(pay).contains("20.00元"));

        int sent = packetsSent();
        freshToasts();
        click(pay, R.id.btnConfirm);
        assertEquals("支付失败 未安装支付宝或者版本不对", toast());
        assertFalse(pay.isFinishing());
        assertFalse(select.isFinishing());
        assertEquals(sent, packetsSent());

        // the 红包加急 packages (a repeat entry): a package must be chosen, then the same unpaid payment
        Intent packages = new Intent(app, SelectLuckMoneyActivity.class).putExtra("jobId", "4001");
        SelectLuckMoneyActivity goods = start(SelectLuckMoneyActivity.class, packages);
        freshToasts();
        click(goods, R.id.tvConfirm);
        assertEquals("请选择一个套餐", toast());
        row((ListView) goods.findViewById(R.id.lv), "20人红包加急").performClick();
        assertTrue(texts(goods).contains("¥40.00"));
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(goods, R.id.tvConfirm);
        PayDetailActivity pay2 = (PayDetailActivity) startNext();
        freshToasts();
        click(pay2, R.id.btnConfirm);
        assertEquals("支付失败 未安装支付宝或者版本不对", toast());
        assertEquals(sent, packetsSent());
    }

    /** 我的套餐 shows the package counts and leads to the packages; 优惠券 lists usable and used coupons. */
    @Test
    public void packagesAndCouponsShow() {
        DzMainActivity main = myTab();
        assertBeside("收到的简历", main.findViewById(R.id.tvResumeCount));
        assertBeside("访客记录", main.findViewById(R.id.tvVisitantCount));
        for (int id : new int[] {R.id.tvResumeHint, R.id.tvInterviewHint, R.id.tvVisitantHint}) { // unread counts: round badges
            View badge = main.findViewById(id);
            assertTrue(badge.getLayoutParams().width == badge.getLayoutParams().height
                    && ((GradientDrawable) badge.getBackground()).getShape() == GradientDrawable.OVAL);
        }
        DzResumeSetActivity set = open(main, R.id.rl_ticket, DzResumeSetActivity.class);
        waitFor("the counts", () -> texts(set).contains("马上开通服务") || texts(set).contains("续费改套餐"));
        assertEquals("3", ((TextView) set.findViewById(R.id.tvInterviewCount)).getText().toString());
        SelectSetActivity choose = open(set, R.id.btnConfirm, SelectSetActivity.class);
        ListView sets = (ListView) choose.findViewById(R.id.lv_set);
        row(sets, "简历套餐B").performClick();
        assertTrue(texts(choose).contains("199元"));
        PayDetailActivity pay = open(choose, R.id.btnConfirm, PayDetailActivity.class);
        assertTrue(texts(pay).contains("简历套餐B"));

        CouponActivity coupons = open(main, R.id.rl_coupon, CouponActivity.class);
        ViewPager pages = (ViewPager) coupons.findViewById(R.id.pager);
        RecyclerView usable = couponList(pages, 0);
        waitFor("the usable coupon", () -> shows(usable, "2099-12-31到期"));
        assertFalse(shows(usable, "2024-02-01到期"));
        assertBeside("减", bound(usable, 0).itemView.findViewById(R.id.price));
        ((TabLayout) coupons.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        assertEquals(1, pages.getCurrentItem());
        RecyclerView used = couponList(pages, 1);
        waitFor("the used coupon", () -> shows(used, "2024-02-01到期"));

        // at payment: the usable position coupon is offered and handed back when chosen
        UseCouponActivity use = start(UseCouponActivity.class, new Intent(app, UseCouponActivity.class).putExtra("pay", "position"));
        waitFor("the coupons offered", () -> texts(use).contains("有1个优惠券"));
        bound((RecyclerView) use.findViewById(R.id.rl), 0).itemView.performClick();
        click(use, R.id.confirm);
        assertTrue(use.isFinishing());
        CompanyCoupon chosen = (CompanyCoupon) Shadows.shadowOf(use).getResultIntent().getSerializableExtra("coupon");
        assertEquals("WDM10", chosen.coupon_code);
    }

    /** Clicks the list row that shows the text, as a tap on it does (the list's item listener). */
    private void clickRow(AbsListView list, String text) {
        int at = rowAt(list, text);
        list.performItemClick(row(list, text), at, list.getAdapter().getItemId(at));
        idle();
    }

    /**
     * The employer looks at nearby example posts and opens one. The posted jobs' 附近 button, its entry, is hidden
     * by RecruitPositionListActivity itself: the screen is started by intent.
     */
    @Test
    public void nearbyExamplePostsOpen() {
        signInAsEmployer();
        NearJobListNewActivity near = start(NearJobListNewActivity.class);
        waitFor("the nearby posts", () -> texts(near).contains("您目前只能看到附近"));
        ListView list = (ListView) near.findViewById(R.id.lvJob);
        // the post, its employer and its head count
        String cook = texts(row(list, "厨师"));
        assertTrue(cook, cook.contains("味多美餐饮") && cook.contains("5名") && !cook.contains("名名"));
        Shadows.shadowOf(app).clearNextStartedActivities();
        clickRow(list, "厨师");
        JobDetailActivity detail = (JobDetailActivity) startNext();
        waitFor("the example post", () -> texts(detail).contains("北京市东城区王府井大街1号"));
        assertTrue(texts(detail).contains("厨师"));
    }

    /** An example post's duties, as the old responsibilities screen saves them, show one per line under their label. */
    @Test
    public void examplePostShowsItsDuties() throws Exception {
        signInAsEmployer();
        String id = newPost("帮厨" + System.nanoTime() % 10000, true);
        try {
            serverPost("company/updateJobInfo", null, "uid", "1002", "job_id", id, "responsibility_text", "洗菜/切配",
                    "responsibility", "每天六点到岗备料");
            JobDetailActivity detail = start(JobDetailActivity.class, new Intent(app, JobDetailActivity.class).putExtra("jobId", id));
            waitFor("the example post", () -> text(detail, R.id.tvMerchantTitle).length() > 0);
            assertTrue(texts(detail), texts(detail).contains("更多职责\n洗菜\n切配\n"));
        } finally {
            serverPost("company/delJob", null, "uid", "1002", "job_id", id);
        }
    }

    /** 招聘消息 and 系统消息 list the employer's messages; the flash notices open their people; a message is deleted. */
    @Test
    public void messagesListOpenFlashNoticesAndDelete() {
        signInAsEmployer();
        DzMessageActivity recruit = start(DzMessageActivity.class);
        ListView list = (ListView) recruit.findViewById(R.id.lvMessage);
        assertTrue(texts(row(list, "收到新简历")), texts(row(list, "收到新简历")).contains("2024-03-05 10:00"));
        assertTrue(rowAt(list, "认证通过") < 0);
        Shadows.shadowOf(app).clearNextStartedActivities();
        tapText(list, "招聘快报");
        DzMessageListActivity flash = (DzMessageListActivity) startNext();
        assertTrue(texts(flash).contains("招聘快报"));
        row((ListView) flash.findViewById(R.id.lvMessageList), "张小明");

        DzSystemMessageActivity system = start(DzSystemMessageActivity.class);
        ListView sys = (ListView) system.findViewById(R.id.lvMessage);
        row(sys, "认证通过");
        assertTrue(rowAt(sys, "收到新简历") < 0);
        Shadows.shadowOf(app).clearNextStartedActivities();
        tapText(sys, "系统快报");
        DzSystemMessagerListActivity visitors = (DzSystemMessagerListActivity) startNext();
        assertTrue(texts(visitors).contains("系统快报"));
        row((ListView) visitors.findViewById(R.id.lvMessageList), "张小明");
        tapText(sys, "企业认证");
        assertEquals(AuthenticationActivity.class.getName(), waitForStarted().getComponent().getClassName());
        DzSystemMessageListActivity older = start(DzSystemMessageListActivity.class);
        row((ListView) older.findViewById(R.id.lvMessage), "认证通过");

        // delete after confirming
        shownRow(list, "招聘快报").findViewById(R.id.rlMessageListRoot).performLongClick();
        freshToasts();
        dialogClick(R.id.btnConfirm);
        assertEquals("删除成功", toast());
        assertTrue(rowAt(list, "招聘快报") < 0);
        DzMessageActivity again = start(DzMessageActivity.class);
        ListView list2 = (ListView) again.findViewById(R.id.lvMessage);
        row(list2, "收到新简历");
        assertTrue(rowAt(list2, "招聘快报") < 0);
    }

    /** A job message (job_info) opens its job. */
    @Test
    public void jobMessageOpensItsJob() {
        signInAsEmployer();
        JsonObject m = JsonParser.parseString("{\"message_id\": \"3790\", \"id\": \"3790\", \"company_id\": \"2001\", "
                + "\"type\": \"job_info\", \"title\": \"职位推荐\", \"content\": \"厨师\", \"job_title\": \"厨师\", "
                + "\"job_id\": \"4002\", \"merchant_id\": \"3001\", \"is_read\": \"1\", \"add_time\": \"2024-03-07 09:00:00\"}")
                .getAsJsonObject();
        serverTable("company_messages").add(m);
        try {
            DzMessageActivity recruit = start(DzMessageActivity.class);
            Shadows.shadowOf(app).clearNextStartedActivities();
            tapText((ListView) recruit.findViewById(R.id.lvMessage), "职位推荐");
            Activity job = startNext();
            waitFor("the job", () -> texts(job).contains("负责中餐热菜制作"));
        } finally {
            serverTable("company_messages").remove(m);
        }
    }

    /** The store contacts are listed, one is added, edited and deleted; the store's own contact can't be. */
    @Test
    public void contactsAreAddedEditedAndDeleted() {
        signInAsEmployer();
        ContactListActivity listed = start(ContactListActivity.class,
                new Intent(app, ContactListActivity.class).putExtra("from", "MerchantInfoActivity"));
        assertTrue(has(row((ListView) listed.findViewById(R.id.lvContact), "李经理"), "默认联系人"));

        AddContactActivity add = open(listed, R.id.btnDefaultMention, AddContactActivity.class);
        assertTrue(texts(add).contains("添加联系人"));
        freshToasts();
        click(add, R.id.btnConfirm);
        assertEquals("请输入联系人姓名", toast());
        String name = "赵" + (char) ('一' + System.nanoTime() % 100);
        type(add, R.id.etContactName, name);
        freshToasts();
        click(add, R.id.btnConfirm);
        assertEquals("请输入职位名称", toast());
        waitFor("the positions", () -> { click(add, R.id.rlTitle); return ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(); });
        ListView positions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory);
        row(positions, "店长").performClick();
        type(add, R.id.etMobile, "13900001111");
        assertBeside("姓名", add.findViewById(R.id.etContactName));
        assertBeside("职位", add.findViewById(R.id.tvPositionName));
        assertBeside("手机号", add.findViewById(R.id.etMobile));
        assertTrue(add.findViewById(R.id.btnConfirm).getTop() >= add.findViewById(R.id.rlPhone).getBottom());
        freshToasts();
        click(add, R.id.btnConfirm);
        assertEquals("创建成功", toast());
        assertTrue(add.isFinishing());
        ContactListActivity contacts = start(ContactListActivity.class,
                new Intent(app, ContactListActivity.class).putExtra("from", "MerchantInfoActivity"));
        ListView list = (ListView) contacts.findViewById(R.id.lvContact);
        row(list, name);

        Shadows.shadowOf(app).clearNextStartedActivities();
        row(list, name).findViewById(R.id.rlContactListRoot).performClick();
        AddContactActivity edit = (AddContactActivity) startNext();
        assertTrue(texts(edit).contains("编辑联系人"));
        assertEquals("店长", ((TextView) edit.findViewById(R.id.tvPositionName)).getText().toString());
        type(edit, R.id.etMobile, "13900002222");
        click(edit, R.id.btnConfirm);
        waitFor("the contact saved", edit::isFinishing);
        returnTo(contacts, edit);
        waitFor("the new number", () -> rowAt(list, "139 0000 2222") >= 0 || rowAt(list, "13900002222") >= 0);

        row(list, "李经理").findViewById(R.id.rlContactListRoot).performLongClick();
        freshToasts();
        dialogClick(R.id.btnConfirm);
        assertEquals("默认联系人不能删除", toast());
        row(list, name).findViewById(R.id.rlContactListRoot).performLongClick();
        freshToasts();
        dialogClick(R.id.btnConfirm);
        assertEquals("删除成功", toast());
        assertTrue(rowAt(list, name) < 0);

        // picked from the store form (MerchantInfoActivity): a tap hands the contact back
        ContactListActivity pick = start(ContactListActivity.class,
                new Intent(app, ContactListActivity.class).putExtra("from", "AddMerchantSubbranchActivity"));
        row((ListView) pick.findViewById(R.id.lvContact), "李经理").findViewById(R.id.rlContactListRoot).performClick();
        assertEquals(21, Shadows.shadowOf(pick).getResultCode());
        assertEquals("李经理", ((ContactItem) Shadows.shadowOf(pick).getResultIntent().getSerializableExtra("contactitem")).title);
    }

    /** Asks the screen for an SMS code and types the one that the stand-in then sent to the phone. */
    private void typeSmsCode(Activity screen, String phone) throws Exception {
        File outbox = new File(System.getProperty("stubserver.dir", "target/stubserver"), "outbox.log");
        long sent = outbox.length();
        click(screen, R.id.btnGetCode);
        waitFor("the SMS to " + phone, () -> outbox.length() > sent);
        finishRequests(); // the app's answer to the send (its toast) comes before the test goes on
        type(screen, R.id.etCode, smsCode(phone));
    }

    /** The account phone is verified with an SMS code and changed, then bound back; unbinding explains itself. */
    @Test
    public void accountPhoneIsChangedAndBoundAgain() throws Exception {
        signInAsEmployer();
        // what the account's home screen (HomeFragmentNew) keeps of a bound account
        prefs().edit().putString("is_binding", "1").putString("user_phone", EMPLOYER_PHONE)
                .putString("company_name", "味多美餐饮").commit();
        MyAccountActivity account = start(MyAccountActivity.class);
        waitFor("the account", () -> texts(account).contains("5个"));
        assertTrue(texts(account).contains(EMPLOYER_PHONE));
        assertBeside("简历余额", account.findViewById(R.id.tvResumeCount));
        assertBeside("绑定手机号", account.findViewById(R.id.tvPhone));
        BindingActivity binding = open(account, R.id.rlBinding, BindingActivity.class);
        assertBeside("已绑定手机号", binding.findViewById(R.id.tvPhone));
        RemoveBindingActivity remove = open(binding, R.id.btnUntie, RemoveBindingActivity.class);
        assertTrue(texts(remove).contains(EMPLOYER_PHONE));

        ChangeBindingActivity verify = open(binding, R.id.btnChange, ChangeBindingActivity.class);
        typeSmsCode(verify, EMPLOYER_PHONE);
        String right = smsCode(EMPLOYER_PHONE);
        type(verify, R.id.etCode, right.equals("000000") ? "111111" : "000000");
        freshToasts();
        click(verify, R.id.btnVerify);
        assertEquals("验证码错误", toast());
        type(verify, R.id.etCode, right);
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(verify, R.id.btnVerify);
        waitForStarted();
        ChangeBindingItemActivity change = (ChangeBindingItemActivity) startNext();
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        type(change, R.id.etUserName, phone);
        typeSmsCode(change, phone);
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(change, R.id.btnVerify);
        waitForStarted();
        MyAccountActivity changed = (MyAccountActivity) startNext();
        assertTrue(texts(changed).contains(phone));

        // an account without a bound phone binds one: the employer's own number again
        prefs().edit().putString("is_binding", "0").commit();
        BindingActivity unbound = open(start(MyAccountActivity.class), R.id.rlBinding, BindingActivity.class);
        assertTrue(texts(unbound).contains("您还没有绑定手机号"));
        NewBindingActivity bind = open(unbound, R.id.btnChange, NewBindingActivity.class);
        type(bind, R.id.etUserName, EMPLOYER_PHONE);
        typeSmsCode(bind, EMPLOYER_PHONE);
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(bind, R.id.btnVerify);
        assertEquals(MyAccountActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(EMPLOYER_PHONE, prefs().getString("user_phone", ""));
    }

    /**
     * Test data made the way the older post screens save it (company/createJob, then updateJobInfo with a store):
     * a draft post, or a live one. Returns its job_id.
     */
    private String newPost(String title, boolean live) throws Exception {
        String answer = serverPost("company/createJob", null, "uid", "1002", "title", title, "positionId", "102",
                "industryId", "1");
        String id = JsonParser.parseString(answer).getAsJsonObject().get("id").getAsString();
        if (live) {
            serverPost("company/updateJobInfo", null, "uid", "1002", "job_id", id, "merchantIndex", "3001", "is_update", "1");
        }
        return id;
    }

    /** SimpleReruitActivity as the old post lists open it ("publish" for live posts, "history" for the others). */
    private SimpleReruitActivity overview(String jobId, String from, String title) {
        SimpleReruitActivity screen = start(SimpleReruitActivity.class,
                new Intent(app, SimpleReruitActivity.class).putExtra("jobId", jobId).putExtra("from", from));
        waitFor("the post overview", () -> texts(screen).contains(title));
        return screen;
    }

    /** The older 招聘概览 links a draft to a store, publishes, refreshes, ends and deletes it. */
    @Test
    public void olderRecruitOverviewPublishesEndsAndDeletesAPost() throws Exception {
        signInAsEmployer();
        String title = "帮厨" + System.nanoTime() % 10000;
        String id = newPost(title, false);
        SimpleReruitActivity draft = overview(id, "history", title);
        assertTrue(texts(draft.findViewById(R.id.llFinish)).contains("发布招聘"));
        click(draft, R.id.llFinish);
        freshToasts();
        dialogClick(R.id.btnConfirm);
        assertEquals("请关联门店再发布招聘", toast());
        finishRequests(); // the store dialog opens only once the stores have come; a tap before only fetches them
        click(draft, R.id.llPreview);
        Dialog stores = ShadowDialog.getLatestDialog();
        row((ListView) stores.findViewById(R.id.lvAllCategory), "味多美王府井店").findViewById(R.id.rlContent).performClick();
        freshToasts();
        stores.findViewById(R.id.btnConfirm).performClick();
        assertEquals("保存成功", toast());
        assertTrue(texts(draft).contains("1家门店"));

        SimpleReruitActivity history = overview(id, "history", title);
        click(history, R.id.llFinish);
        freshToasts();
        dialogClick(R.id.btnConfirm);
        assertEquals("发布成功", toast());
        SimpleReruitActivity live = overview(id, "publish", title);
        assertTrue(texts(live.findViewById(R.id.llFinish)).contains("结束招聘"));
        freshToasts();
        click(live, R.id.llRefresh);
        assertEquals("刷新成功", toast());
        click(live, R.id.llFinish);
        freshToasts();
        dialogClick(R.id.btnConfirm);
        assertEquals("结束成功", toast());

        // an ended post shows as taken down among the example posts; then it is deleted
        JobDetailActivity example = start(JobDetailActivity.class, new Intent(app, JobDetailActivity.class).putExtra("jobId", id));
        waitFor("the ended post", () -> example.findViewById(R.id.rlDefault).getVisibility() == View.VISIBLE);
        assertTrue(texts(example).contains("招聘已下架"));
        SimpleReruitActivity ended = overview(id, "history", title);
        assertEquals(ended.findViewById(R.id.tvTop).getParent(), ended.findViewById(R.id.ivRight).getParent());
        click(ended, R.id.ivRight);
        freshToasts();
        dialogClick(R.id.btnConfirm);
        assertEquals("删除成功", toast());
        assertTrue(ended.isFinishing());
    }

    /** A live post last saved a day and an hour ago may be refreshed at once: its overview starts no countdown. */
    @Test
    public void olderRecruitOverviewOffersTheRefreshOfADayOldPost() throws Exception {
        signInAsEmployer();
        String title = "帮厨" + System.nanoTime() % 10000;
        String id = newPost(title, true);
        try {
            String dayAndHourAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() - 25 * 60 * 60 * 1000L));
            for (com.google.gson.JsonElement job : serverTable("jobs")) {
                if (id.equals(job.getAsJsonObject().get("job_id").getAsString())) {
                    job.getAsJsonObject().addProperty("update_time", dayAndHourAgo);
                }
            }
            SimpleReruitActivity live = overview(id, "publish", title);
            assertEquals("", text(live, R.id.tvRefreshCcount));
        } finally {
            serverPost("company/delJob", null, "uid", "1002", "job_id", id);
        }
    }

    /** A post's applicants and interviews, the resume filter, following a resume and inviting from it. */
    @Test
    public void olderResumeStoreFiltersFollowsAndInvites() throws Exception {
        signInAsEmployer();
        SimpleReruitActivity cook = overview("4002", "publish", "厨师");
        assertBeside("收到的简历", cook.findViewById(R.id.tvResumeCount));
        assertBeside("面试", cook.findViewById(R.id.tvInterview));
        assertEquals(0, cook.findViewById(R.id.tvInterviewCount).getWidth()); // the older screen's count, empty here, takes no room
        assertTrue(texts(cook).contains("厨师\n5000~8000元/月\n")); // aword: the salary under the title
        assertTrue(texts((View) cook.findViewById(R.id.tvEat).getParent()).contains("包吃\n包住\n"));
        ResumeActivity resumes = open(cook, R.id.llResumeCount, ResumeActivity.class);
        ListView list = (ListView) resumes.findViewById(R.id.lvNewEnlist);
        View applicant = row(list, "张小明");
        assertBeside("年龄", applicant.findViewById(R.id.tvUserAge));
        assertBeside("身高", applicant.findViewById(R.id.tvUserHeight));
        FilterActivity filter = open(resumes, R.id.ivFilter, FilterActivity.class);
        waitFor("the conditions", () -> texts(filter).contains("性别"));
        View female = find(filter.findViewById(R.id.llRoot), "女");
        female.performClick();
        click(filter, R.id.btnConfirm);
        assertTrue(filter.isFinishing());
        back(resumes);
        // the filtered answer is an empty list (success 1): the list empties, the empty panel shows only on a failure
        waitFor("no female applicants", () -> list.getAdapter() != null && rowAt(list, "张小明") < 0);
        DzInterviewListActivity interviews = open(cook, R.id.llInterviewCount, DzInterviewListActivity.class);
        assertTrue(has(row((ListView) interviews.findViewById(R.id.lvNewEnlist), "张小明"), "等待确认"));

        // the followed resume, already invited, leaves the list when unfollowed
        FavoriteListActtivity favourites = start(FavoriteListActtivity.class);
        ListView followed = (ListView) favourites.findViewById(R.id.lvFavorite);
        assertTrue(has(row(followed, "张小明"), "已邀约"));
        assertBeside("身高", row(followed, "张小明").findViewById(R.id.tvUserHeight));
        freshToasts();
        try {
            row(followed, "张小明").findViewById(R.id.tvFavorite).performClick();
            assertEquals("取消关注", toast());
            assertTrue(texts(favourites).contains("暂无关注"));
        } finally {
            // the seeded follow is put back for the other tests (as the resume screens' 关注 saves it)
            serverPost("company/addInterestResume", null, "uid", "1002", "user_id", "1001", "resume_id", "5001", "status", "1");
        }

        // inviting from the resume store, as the followed list opens it: the form's rules, then once per post
        String title = "面点师" + System.nanoTime() % 10000;
        String post = newPost(title, true);
        try {
            inviteFromTheResumeStore(title);
        } finally {
            serverPost("company/delJob", null, "uid", "1002", "job_id", post);
        }
    }

    /** A salary above 20000 is asked about first; taking it back leaves the invitation to be sent. */
    @Test
    public void resumeStoreInvitationSalaryTakenBack() throws Exception {
        signInAsEmployer();
        String title = "面点师" + System.nanoTime() % 10000;
        String post = newPost(title, true);
        try {
            InterviewResumeStoreActivity form = start(InterviewResumeStoreActivity.class, new Intent(app, InterviewResumeStoreActivity.class)
                    .putExtra("userId", "1001").putExtra("resume_id", "5001").putExtra("link_type", "resume"));
            row(pickPost(form), title).performClick();
            idle();
            fillInvitation(form);
            type(form, R.id.etFirstSalary, "30000");
            click(form, R.id.btnCommit);
            dialogClick(R.id.btnCancel);
            assertTrue(form.findViewById(R.id.btnCommit).isEnabled());
        } finally {
            serverPost("company/delJob", null, "uid", "1002", "job_id", post);
        }
    }

    private void inviteFromTheResumeStore(String title) {
        Intent invite = new Intent(app, InterviewResumeStoreActivity.class).putExtra("userId", "1001")
                .putExtra("resume_id", "5001").putExtra("link_type", "resume");
        InterviewResumeStoreActivity form = start(InterviewResumeStoreActivity.class, invite);
        ListView posts = pickPost(form);
        ShadowDialog.getLatestDialog().dismiss();
        freshToasts();
        click(form, R.id.btnCommit);
        assertEquals("请选择职位", toast());
        assertTrue(form.findViewById(R.id.btnCommit).isEnabled());
        posts = pickPost(form);
        row(posts, title).performClick();
        idle();
        fillInvitation(form);
        freshToasts();
        click(form, R.id.btnCommit);
        assertEquals("邀约面试已经发出", toast());
        InterviewResumeStoreActivity again = start(InterviewResumeStoreActivity.class, invite);
        row(pickPost(again), title).performClick();
        idle();
        fillInvitation(again);
        freshToasts();
        click(again, R.id.btnCommit);
        assertEquals("已邀约过该求职者", toast());
    }

    /** Opens the invitation's post picker once the posts are loaded, and returns its list. */
    private ListView pickPost(Activity form) {
        ShadowDialog.reset();
        waitFor("the posts to invite for", () -> {
            click(form, R.id.rlPosition);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory);
    }

    private void fillInvitation(Activity form) {
        type(form, R.id.etInterviewTime, "2099-05-01 10:00");
        type(form, R.id.etFirstSalary, "4000");
        type(form, R.id.etContactName, "王店长");
        type(form, R.id.etTelephone, EMPLOYER_PHONE);
        type(form, R.id.etAddress, "北京市东城区王府井大街1号");
        type(form, R.id.etRoute, "地铁1号线王府井站A口");
    }

    /** The view showing exactly the text. */
    private static View find(View v, String text) {
        return findView(v, false, x -> x instanceof TextView && ((TextView) x).getText().toString().equals(text));
    }
}
