/*
 * Runs the first of five registration steps: it collects a head image, name, gender, birthday,
 * first-job time, home address and email, then posts them to the server. The form is pre-filled
 * from the fast company info request, and the values are gathered into the shared mParams map by
 * the picker callbacks and by the validation chain. Submitting runs a chain of validators in
 * order; each one checks one field, stores it and passes on the next field's text. A successful
 * response hands control to RegisterHelper to open the next step. Province and city choices come
 * from a bundled city.json asset that is parsed when the data is initialised.
 */
package dy.activity.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.font.FontEditText;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.ui.view.pickerview.OptionsPickerView;
import com.peldavik.base.util.StringUtil;
import com.peldavik.base.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import dy.activity.MyBaseActivity;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.CityListItem;
import dy.bean.CityListItemDetail;
import dy.bean.FastCompanyInfoData;
import dy.bean.JobResponse;
import dy.event.CityInfoListEvent;
import dy.util.JobUtils;
import dy.util.SharedPreferenceUtil;
import dy.view.dialog.Builder;
import dy.view.dialog.DefaultDialog;
import dy.view.dialog.HeadImgDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseInfoActivity extends MyBaseActivity implements HeadImgDialog.HeadImgListener {
    private HeadImgDialog headImgDialog;
    private DefaultDialog defaultDialog;
    private CircleImageView headImage;
    /**
     * Form values sent to registerByStep, keyed by the server's field names; picker callbacks, the
     * CityInfoListEvent handler and the validators all write into it, and a later write for the
     * same key replaces the earlier one.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * option1Items, option2Items and cityDetailItems are filled in parallel by loadCityData, so
     * the same (province, city) index pair addresses a label in the first two and the ids in the
     * third.
     */
    private List<String> option1Items = new ArrayList<>();
    private List<List<String>> option2Items = new ArrayList<>();
    private List<CityListItem> cityList = new ArrayList<>();
    private List<List<CityListItemDetail>> cityDetailItems = new ArrayList<>();
    /**
     * Local path of the saved head image; validateHeadImg rejects the submit while it is blank.
     */
    private String photoPath = "";
    /**
     * Last picker positions keyed 10 for birthday, 11 for first-job time and 12 for address, so
     * that reopening a picker restores the previous choice.
     */
    private SparseArray<int[]> optionsItems = new SparseArray<>();

    @Override
    public int setBaseView() {
        return R.layout.activity_register_step_one;
    }

    /**
     * Request whose result the base activity hands to showData to pre-fill the form.
     */
    @Override
    public Observable<JobResponse<FastCompanyInfoData>> doRequest() {
        return Api.getInstance().getFastCompanyInfo();
    }

    /**
     * A FastCompanyInfoData value fills the form; any other value, such as the JobResponse that
     * convertResponse passes after a successful submit, hides the loading toast and moves to
     * whatever screen RegisterHelper gives as the step after this one.
     */
    @Override
    public void showData(Object obj) {
        if (obj instanceof FastCompanyInfoData) {
            showCompanyInfo((FastCompanyInfoData) obj);

        } else {
            ToastUtil.hideToast();
            openActivity(RegisterHelper.getHelper().nextRegister(BaseInfoActivity.class));
        }
    }

    /**
     * Only non-blank fields overwrite the views, so a partial record leaves the other inputs as
     * they are.
     */
    private void showCompanyInfo(FastCompanyInfoData obj) {
        if (obj == null) {
            return;
        }
        if (StringUtil.isNotBlank(obj.logo)) {
            // The logo is fetched as a bitmap and also saved to photo.jpg, so a logo already on
            // the server satisfies the head image check without a new upload.
            Glide.with(this).load(obj.logo).asBitmap().into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    applyHeadBitmap((Bitmap) resource, glideAnimation);
                }

                public void applyHeadBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ((CircleImageView) BaseInfoActivity.this.findViewById(R.id.head_img)).setImageBitmap(resource);
                    String photo = JobUtils.saveMyBitmap(resource, "photo.jpg");
                    BaseInfoActivity.this.setPhotoPath(photo);
                }
            });
        }

        if (StringUtil.isNotBlank(obj.true_name)) {
            ((FontEditText) findViewById(R.id.name)).setText(obj.true_name);
        }

        if (StringUtil.isNotBlank(obj.gender)) {
            ((FontTextView) findViewById(R.id.sex)).setText(obj.gender);
        }

        // A birthday starting with "0000" is treated as unset and is not shown.
        if (StringUtil.isNotBlank(obj.birthday) && !obj.birthday.startsWith("0000")) {
            ((FontTextView) findViewById(R.id.tv_time)).setText(obj.birthday);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that onEventMainThread receives CityInfoListEvent; onDestroy removes
        // the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Address options must be built before showAddressPicker runs, because that picker reads
        // the fields filled here.
        loadCityData();
    }

    @Override
    public void initView() {
        super.initView();
        headImage = (CircleImageView) findViewById(R.id.head_img);
        headImgDialog = new HeadImgDialog(this);
        headImgDialog.setHeadImgListener(this);

        defaultDialog = new DefaultDialog(this, new Builder());

        // Step indicator "(1/5)" with the 1 rendered in red.
        Spanned step = Html.fromHtml("(<font color='red' size='20'>1</font>/5)");
        ((FontTextView) findViewById(R.id.step)).setText(step);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sex:
                // The dialog opens with the currently shown gender preselected, and the chosen
                // text is passed to onSexSelected.
                defaultDialog.reBuild(new Builder()
                        .setData(Arrays.asList(getResources().getStringArray(R.array.sex)))
                        .setTitle("选择性别")
                        .setBuildListener((key, content, position) -> onSexSelected(key, content, position)))
                        .setCurrentSelect(((FontTextView) findViewById(R.id.sex)).getText().toString())
                        .show();
                break;
            case R.id.rl_birthday:
                showBirthdayPicker();
                break;
            case R.id.rl_work_time:
                showWorkTimePicker();
                break;
            case R.id.rl_address:
                showAddressPicker();
                break;
            case R.id.head_img:
                headImgDialog.show();
                break;
            case R.id.next:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the displayed text as gender; validateSex later reads the same text again from the
     * view before submitting.
     */
    private void onSexSelected(String key, String content, int position) {
        ((FontTextView) findViewById(R.id.sex)).setText(content);
        mParams.put("gender", content);
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        ToastUtil.showToastLoading(this, "加载中");
        // Each flatMap step checks the value it receives and either emits an error with a prompt
        // or emits the next field's text, so the first empty field stops the chain and its message
        // reaches showError. The sequence is head image, name, sex, birthday, work time, address,
        // email. The final map starts the network call and yields its Disposable, which doOnNext
        // hands to the base activity.
        Observable.just(photoPath)
                .flatMap(s -> validateHeadImg(s))
                .flatMap(s -> validateName(s))
                .flatMap(s -> validateSex(s))
                .flatMap(s -> validateBirthday(s))
                .flatMap(s -> validateWorkTime(s))
                .flatMap(s -> validateAddress(s))
                .flatMap(s -> validateEmail(s))
                .map(s -> submitRegister(s))
                .doOnNext(d -> trackDisposable(d))
                .subscribe(disposable -> ignoreDisposable(disposable), new NetErrorAction(error -> showError(error)));
    }

    private ObservableSource<String> validateHeadImg(String photoPath) {
        if (StringUtil.isBlank(photoPath)) {
            return Observable.error(new Throwable("请上传头像"));
        }
        // Stores the field photoPath, which holds the same value as the argument passed in from
        // loadData.
        mParams.put("logo", this.photoPath);

        // The trimmed name becomes the input of validateName.
        return Observable.just(((FontEditText) findViewById(R.id.name)).getText().toString().trim());
    }

    private ObservableSource<String> validateName(String name) {
        if (StringUtil.isBlank(name)) {
            return Observable.error(new Throwable("请输入姓名"));
        }
        mParams.put("true_name", name);

        return Observable.just(((FontTextView) findViewById(R.id.sex)).getText().toString().trim());
    }

    private ObservableSource<String> validateSex(String sex) {
        if (StringUtil.isBlank(sex)) {
            return Observable.error(new Throwable("请选择性别"));
        }
        mParams.put("gender", sex);

        return Observable.just(((FontTextView) findViewById(R.id.tv_time)).getText().toString().trim());

    }

    private ObservableSource<String> validateBirthday(String birthday) {
        if (StringUtil.isBlank(birthday)) {
            return Observable.error(new Throwable("请填写生日"));
        }
        mParams.put("birthday", birthday);

        return Observable.just(((FontTextView) findViewById(R.id.work_time)).getText().toString().trim());

    }

    /**
     * First-job time is only checked for presence here; its parameter was already stored by
     * onWorkTimeSelected.
     */
    private ObservableSource<String> validateWorkTime(String workTime) {
        if (StringUtil.isBlank(workTime)) {
            return Observable.error(new Throwable("请填写参加工作时间"));
        }

        // The address is only checked here; province_id, city_id and present_address come from the
        // address picker or the city event.
        return Observable.just(((FontTextView) findViewById(R.id.address)).getText().toString().trim());
    }

    private ObservableSource<String> validateAddress(String address) {
        if (StringUtil.isBlank(address)) {
            return Observable.error(new Throwable("请填写住处"));
        }
        return Observable.just(((FontEditText) findViewById(R.id.email)).getText().toString().trim());
    }

    private ObservableSource<String> validateEmail(String email) {
        if (StringUtil.isBlank(email)) {
            return Observable.error(new Throwable("请输入Email"));
        }
        mParams.put("email", email);

        return Observable.just(email);
    }

    /**
     * Adds the step name and the company id kept in shared preferences under "companyid", then
     * sends the whole map with the photo path; the response is handled on the main thread.
     */
    private Disposable submitRegister(String email) {
        mParams.put("step", "base");
        mParams.put("company_id", SharedPreferenceUtil.getInfoString(Util.getContext(), "companyid"));

        return Api.getInstance().registerByStep("base", mParams, photoPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> convertResponse(response),
                        new NetErrorAction(error -> showError(error)));
    }

    /**
     * A success flag of 1 continues to showData; any other value turns the server's error text
     * into an HttpError for showError.
     */
    private void convertResponse(JobResponse response) {
        if (response.getSuccess() == 1) {
            showData(response);
        } else {
            showError(new HttpError(response.getError()));
        }
    }

    private void trackDisposable(Disposable d) {
        addDisposable(d);
    }

    /**
     * Builds three linked columns: years, then months per year, then days per month. Index 0 of
     * every column is a bare unit label that onBirthdaySelected rejects, so a real pick starts at
     * index 1.
     */
    private void showBirthdayPicker() {
        final List option1Items = new ArrayList();
        final List option2Items = new ArrayList();
        final List option3Items = new ArrayList();
        // Years run up to 2018 because the bound is exclusive; for indexes 1 and above the label
        // is 1990 plus the index, for example index 5 gives "1995年".
        for (int i = 1990; i < 2019; i++) {
            if (i == 1990) {
                option1Items.add("年");
            } else {
                option1Items.add(i + "年");
            }
            List<String> option2Items_ = new ArrayList();
            List<List<String>> option3Items_ = new ArrayList<>();
            for (int j = 0; j < 13; j++) {
                //第二级选项
                if (j == 0) {
                    option2Items_.add("月");
                } else {
                    option2Items_.add(j + "月");
                }
                // Index 0 is the month placeholder and falls to the default of 31 days.
                int lastDay = getDaysInMonth(j);
                List<String> option3ItemsChild_ = new ArrayList();
                // The list gets lastDay + 1 entries because of the leading placeholder; for
                // February (29) that is 30 entries, from "日" to "29日".
                for (int k = 0; k < lastDay + 1; k++) {
                    //第三级选项
                    if (k == 0) {
                        option3ItemsChild_.add("日");
                    } else {
                        option3ItemsChild_.add(k + "日");
                    }
                }
                option3Items_.add(option3ItemsChild_);
            }
            option3Items.add(option3Items_);
            option2Items.add(option2Items_);
        }

        // The selection is passed together with the three lists so that the callback can rebuild
        // the label text from the chosen indexes.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> onBirthdaySelected(option1Items, option2Items, option3Items, options1, options2, options3, v))
                .setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("生日")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))
                .setContentTextSize(15)
                .setCyclic(true, true, true)
                .build();

        pvOptions.setPicker(option1Items, option2Items, option3Items);//三级选择器
        // Restores the last saved birthday positions, if any, before the picker is shown.
        int[] selectResult = optionsItems.get(10);
        if (selectResult != null) {
            pvOptions.setSelectOptions(selectResult[0], selectResult[1], selectResult[2]);
        }
        pvOptions.show();
    }

    /**
     * Maps a month number to its day count for the day column; any value outside 2, 4, 6, 9 and 11
     * gets 31.
     */
    private int getDaysInMonth(int j) {
        int days;

        switch (j) {
            case 2:  //处理闰年
                days = 29;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            default:
                days = 31;
                break;
        }
        return days;
    }

    /**
     * A placeholder in any column shows an error toast and leaves the previous choice in place.
     */
    private void onBirthdaySelected(List option1Items, List option2Items, List option3Items, int options1, int options2, int options3, View v) {
        if (options1 == 0 || options2 == 0 || options3 == 0) {
            toast(getString(R.string.icon_error), "请选择有效的日期");
            return;
        }

        // Positions are saved only after a valid pick, so a rejected pick does not change where
        // the picker reopens.
        optionsItems.put(10, new int[]{options1, options2, options3});

        ((FontTextView) findViewById(R.id.tv_time)).setText((String) option1Items.get(options1) + (String) ((List) option2Items.get(options1)).get(options2) + (String) ((List) ((List) option3Items.get(options1)).get(options2)).get(options3));
        // The stored birthday is the three labels joined, for example "1995年" + "3月" + "8日" =
        // "1995年3月8日".
        mParams.put("birthday", (String) option1Items.get(options1) + (String) ((List) option2Items.get(options1)).get(options2) + (String) ((List) ((List) option3Items.get(options1)).get(options2)).get(options3));
    }

    private void showWorkTimePicker() {
        OptionsPickerView pvOptions;
        final List option1Items = new ArrayList();

        option1Items.add("在校生");
        // Index 0 is "在校生" and the following indexes are the years 1990 to the current year.
        for (int i = 1990; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            option1Items.add(i + "年");
        }

        // Only the first column is used; the callback receives the list so that it can read the
        // label at the chosen index.
        pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> onWorkTimeSelected(option1Items, options1, options2, options3, v))
                .setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("参加工作时间")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))
                .setContentTextSize(15)
                .setCyclic(true, true, true)
                .build();

        pvOptions.setPicker(option1Items);//一级选择器
        int[] selectResult = optionsItems.get(11);
        if (selectResult != null) {
            pvOptions.setSelectOptions(selectResult[0]);
        }
        pvOptions.show();
    }

    private void onWorkTimeSelected(List option1Items, int options1, int options2, int options3, View v) {
        // Index 0, the student entry, tells RegisterHelper that the user is a student; any year
        // index clears that flag.
        if (options1 == 0) {
            RegisterHelper.getHelper().setSchool(true);
        } else {
            RegisterHelper.getHelper().setSchool(false);
        }

        optionsItems.put(11, new int[]{options1});

        ((FontTextView) findViewById(R.id.work_time)).setText((CharSequence) option1Items.get(options1));
        mParams.put("first_job_time", (String) option1Items.get(options1));
    }

    private void showAddressPicker() {

        // The shown and stored address is the province title and the city name joined by a space.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String city = option1Items.get(options1);
                String area = option2Items.get(options1).get(options2);
                ((FontTextView) findViewById(R.id.address)).setText(city + " " + area);

                // The ids come from cityDetailItems at the same index pair as the labels.
                mParams.put("province_id", cityDetailItems.get(options1).get(options2).province_id);
                mParams.put("city_id", cityDetailItems.get(options1).get(options2).city_id);
                mParams.put("present_address", city + " " + area);

                optionsItems.put(12, new int[]{options1, options2});
            }
        })
                .setContentTextSize(15)
                .setCancelText(getString(com.peldavik.base.R.string.icon_close))
                .setTitleText("目前住处")
                .setSubmitText(getString(com.peldavik.base.R.string.icon_my_save_right))
                .setSubmitColor(getResources().getColor(R.color.theme_red))
                .setOutSideCancelable(false)//点击屏幕,点击屏幕边框内部是否取消
                .build();

        pvOptions.setPicker(option1Items, option2Items);

        int[] selectResult = optionsItems.get(12);
        if (selectResult != null) {
            pvOptions.setSelectOptions(selectResult[0], selectResult[1]);
        }

        pvOptions.show();
    }

    /**
     * Parses city.json into provinces, each with its list of cities, and derives the parallel
     * lists used by the address picker.
     */
    private void loadCityData() {
        String json = JobUtils.getFromAssets(this, "city.json");
        cityList = JSONArray.parseArray(json, CityListItem.class);

        // Copies each province's city list into cityDetailItems in province order.
        for (int i = 0; i < cityList.size(); i++) {//遍历省
            List<CityListItemDetail> item = new ArrayList<CityListItemDetail>();
            for (int k = 0; k < cityList.get(i).list.size(); k++) {//遍历省下面的市
                item.add(cityList.get(i).list.get(k));
            }
            cityDetailItems.add(item);
        }

        // 选项1
        for (int i = 0; i < cityList.size(); i++) {//遍历省
            // Province titles form the first column and each province's city names form the
            // matching second-column list.
            option1Items.add(cityList.get(i).info.title);

            // 选项2
            ArrayList<String> options2Items_ = new ArrayList<String>();
            for (int k = 0; k < cityList.get(i).list.size(); k++) {//遍历省下面的市
                options2Items_.add(cityList.get(i).list.get(k).city);
            }
            option2Items.add(options2Items_);

        }
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightSecondClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous head image and path stay as
        // they were.
        if (resultCode == RESULT_OK) {
            Bitmap mBitmap = null;

            switch (requestCode) {
                //拍照上传头像
                case 1:
                    // Request 1 comes from onCamera; the capture intent's "data" extra holds the
                    // bitmap that is shown and saved.
                    Bundle extras = data.getExtras();
                    mBitmap = (Bitmap) extras.get("data");

                    headImage.setImageBitmap(mBitmap);

                    // Both the camera and gallery paths save to the same photo.jpg name, and the
                    // path that comes back replaces photoPath.
                    String photo = JobUtils.saveMyBitmap(mBitmap, "photo.jpg");
                    setPhotoPath(photo);
                    break;
                //图库上传头像
                case 2:
                    handlePickedImage(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Request 2 comes from onPics; the picked URI is shown directly and also decoded to a bitmap
     * so that it can be saved locally for upload.
     */
    private void handlePickedImage(@Nullable Intent data) {
        Bitmap mBitmap;
        if (data != null) {
            Uri uri = data.getData();
            headImage.setImageURI(uri);

            mBitmap = JobUtils.decodeUriAsBitmap(BaseInfoActivity.this, uri);

            String photo = JobUtils.saveMyBitmap(mBitmap, "photo.jpg");
            setPhotoPath(photo);
        }
    }

    private void setPhotoPath(String path) {
        this.photoPath = path;
    }

    /**
     * Another source of an address: the event fills the same view and parameters as the address
     * picker does.
     */
    @Subscribe
    public void onEventMainThread(CityInfoListEvent event) {
        ((FontTextView) findViewById(R.id.address)).setText(event.cityName + " " + event.areaName);
        mParams.put("present_address", event.cityName + " " + event.areaName);

        mParams.put("province_id", event.cityId);
        mParams.put("city_id", event.areaId);
    }

    @Override
    public void onCamera() {
        // Request code 1 links this capture to the camera branch of onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);

        headImgDialog.dismiss();
    }

    @Override
    public void onPics() {
        // The action is replaced with ACTION_PICK; request code 2 links the result to
        // handlePickedImage.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);

        headImgDialog.dismiss();
    }

    @Override
    public void onCancle() {
        headImgDialog.dismiss();
    }

    /**
     * RegisterHelper is stepped back when this screen goes away (not when a configuration change
     * recreates it), and the EventBus registration
     * from onCreate is removed so no further events reach this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            RegisterHelper.getHelper().back();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * No-op consumer for the outer chain, whose emitted Disposable is already registered by
     * trackDisposable.
     */
    private static void ignoreDisposable(Disposable disposable) {
    }
}
