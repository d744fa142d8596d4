/*
 * Runs a quick merchant sign-up screen. Opening it loads the industry and province lists and,
 * after a short delay, posts device details to a DID endpoint. The user picks an industry from a
 * full-screen list and a city from a two-level province-then-city dialog, and types a password,
 * merchant name and contact. The inherited request map is shared by every call, so keys put for
 * one request stay in it for later ones. A successful registration stores the returned session
 * values in shared preferences and opens the main screen.
 */
package dy.dz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.adapter.AddressAdapter;
import dy.adapter.CategoryAdapter;
import dy.bean.AddressItemBean;
import dy.bean.AddressResp;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.CheckCodeResp;
import dy.bean.GetDidResp;
import dy.bean.IndustryResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.AnimationController;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class DzRegisterActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView, phoneView, industryView, cityView;
    private EditText passwordEdit, merchantNameEdit, contactsEdit;
    private BootstrapButton confirmButton;
    /**
     * provinceId is set when a province is tapped and cityId when a city is tapped; submit refuses
     * to register until both are non-empty.
     */
    private String phone, password, provinceId, cityId;
    private RelativeLayout merchantRow;
    /**
     * Holds the last industry response, and stays null until one arrives; while it is null,
     * tapping the industry row asks for the list again instead of opening the picker.
     */
    private IndustryResp industryResp;
    /**
     * Set by addressHandler on every address reply, so a non-null value means the province list
     * has answered; the city row opens its dialog only then.
     */
    private AddressResp addressResp;
    private TextView merchantNameView;
    /**
     * Province entries copied out of addressResp; the same list is cleared and refilled on each
     * reload, so repeated loads do not pile up duplicates.
     */
    private List<AddressItemBean> addressItems;
    //弹框，选择城市
    private Dialog placeDialog;
    /**
     * The province list and the city list of the place dialog that is open; showCityDialog assigns
     * both again each time it builds a new dialog.
     */
    private ListView cityList, cityDetailList;
    /**
     * Tells the back key and the title tap whether to slide back from the city list to the
     * province list or to close the place dialog.
     */
    private boolean cityDetailShown;
    //动画
    private AnimationController animator = new AnimationController(this);
    private TextView tipContent;
    private AlertDialog tipDialog = null;
    private int dialogState = 1;//表示弹框的状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the screen stack; onBackPressed pops it again.
        ScreenManager.getScreenManager().pushActivity(this);
        CommonController.getInstance().post("http://api.recruit.example/company/getIndustry", this.map,
                DzRegisterActivity.this, this.industryHandler, IndustryResp.class);
        //热门城市，全国城市信息
        map.put("type", "province");
        CommonController.getInstance().post("http://api.recruit.example/company/getAddress", this.map,
                DzRegisterActivity.this, this.addressHandler, AddressResp.class);
        // The 300 ms delay lets the two list requests start first; this request is sent through a
        // fresh Handler, so its reply is not read on this screen.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                TelephonyManager tm = (TelephonyManager) DzRegisterActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceid = tm.getDeviceId();
                map.put("openudid", deviceid);
                map.put("clientType", "android");
                map.put("company_id", SharedPreferenceUtil.getInfoString(DzRegisterActivity.this, "companyid"));
                map.put("mobile", SharedPreferenceUtil.getInfoString(DzRegisterActivity.this, "user_phone"));
                map.put("os", "android." + Build.VERSION.RELEASE);
                CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/System/getCompanyDID", map,
                        DzRegisterActivity.this, new Handler(), BaseBean.class);
            }
        }, 300);
    }

    @Override
    public void init() {
        this.backButton = (ImageView) this.findViewById(R.id.ivBack);
        this.backButton.setVisibility(View.VISIBLE);
        this.titleView = (TextView) this.findViewById(R.id.tvTop);

        this.phoneView = (TextView) this.findViewById(R.id.tvUserPhone);

        this.industryView = (TextView) this.findViewById(R.id.tvIndustry);

        this.cityView = (TextView) this.findViewById(R.id.tvCity);

        this.passwordEdit = (EditText) this.findViewById(R.id.etUserPassword);

        this.merchantRow = (RelativeLayout) this.findViewById(R.id.rlOne);

        // The tag "-1" marks that no industry has been chosen, and submit checks for it. Once
        // industryHandler runs, the tag holds the first industry's id, so the check only blocks
        // while the list has not loaded.
        this.industryView.setTag("-1");
        phone = SharedPreferenceUtil.getInfoString(this, "user_phone");
        this.phoneView.setText(phone);

        this.merchantNameEdit = (EditText) this.findViewById(R.id.etMerchantName);

        this.merchantNameView = (TextView) this.findViewById(R.id.tvMerchantName);
        // The merchant name starts as a read-only text view; the editable field is shown only
        // after the row is tapped.
        this.merchantNameEdit.setVisibility(View.GONE);
        this.merchantRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the warning that the merchant name cannot be changed later. Example: state
                // 1, tap this row, the warning shows and the state becomes 4; tap it again, no
                // warning; pick an industry, state 2; tap this row again and the warning shows
                // once more.
                if (dialogState == 1 || dialogState == 2) {
                    tipDialog = new AlertDialog.Builder(DzRegisterActivity.this).create();
                    tipDialog.show();
                    tipDialog.getWindow().setContentView(R.layout.mydialog);
                    tipContent = (TextView) tipDialog.getWindow().findViewById(R.id.tvContent);
                    tipContent.setText("商户名一经提交将不可更改的哦！");
                    // Repoints the confirmButton field at the dialog's button. The form's own
                    // confirm button keeps the listener set later in init, because that listener
                    // is attached to the view and not to the field.
                    confirmButton = (BootstrapButton) tipDialog.getWindow().findViewById(R.id.btnConfirm);
                    confirmButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            merchantNameEdit.findFocus();
                            merchantNameEdit.requestFocus();
                            merchantNameView.setVisibility(View.GONE);
                            merchantNameEdit.setVisibility(View.VISIBLE);
                        }
                    });
                    // The edit field replaces the text view right away, even before the warning is
                    // confirmed.
                    merchantNameView.setVisibility(View.GONE);
                    merchantNameEdit.setVisibility(View.VISIBLE);
                    dialogState = 4;
                }

            }
        });

        this.contactsEdit = (EditText) this.findViewById(R.id.etContacts);
        this.titleView.setText("快速注册");
        this.contactsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard Go action on the last field submits the form. Returning false lets
                // the default editor handling still run.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submit();
                }
                return false;
            }
        });
        this.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DzRegisterActivity.this.finish();
            }
        });
        this.confirmButton = (BootstrapButton) this.findViewById(R.id.btnConfirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
        this.findViewById(R.id.rlIndustry).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Turns each industry into a CategoryItemBean of type 5 carrying its id and title,
                // which the picker uses to show each row and report the tap.
                List<CategoryItemBean> items = new ArrayList<>();
                if (industryResp != null && industryResp.list != null) {
                    for (int i = 0; i < industryResp.list.size(); i++) {
                        CategoryItemBean item = new CategoryItemBean(5, industryResp.list.get(i).industry_id,
                                industryResp.list.get(i).title);
                        items.add(item);
                    }
                    showCategoryDialog(items, "行业");
                } else {
                    // The list failed or has not arrived, so it is requested again and a retry
                    // hint is shown; the user taps once more after the reply.
                    CommonController.getInstance().post("http://api.recruit.example/company/getIndustry", map,
                            DzRegisterActivity.this, industryHandler, IndustryResp.class);
                    MentionUtil.showToast(DzRegisterActivity.this, "点击重试");
                }
            }
        });
        this.findViewById(R.id.rlCity).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (addressResp != null && addressResp.list != null) {
                    showCityDialog();
                } else {
                    map.put("type", "province");
                    CommonController.getInstance().post("http://api.recruit.example/company/getAddress", map,
                            DzRegisterActivity.this, addressHandler, AddressResp.class);
                    MentionUtil.showToast(DzRegisterActivity.this, "点击重试");
                }
            }
        });
        //给密码进行空格优化
        Utility.passwordAddSpace(passwordEdit, confirmButton, this, 12, 5);
    }

    /**
     * Checks the fields in a fixed order: password, merchant name, contact, industry, then city.
     * It stops at the first failure with a toast, and sends the registration only when all of them
     * pass.
     */
    private void submit() {
        // Every space is removed, not only the ones at the ends, so the password sent never
        // contains a space.
        password = passwordEdit.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(password)) {
            MentionUtil.showToast(this, "密码不能为空");
            return;
        }
        String merchantName = this.merchantNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(merchantName)) {
            MentionUtil.showToast(this, "请输入商户名");
            this.merchantNameEdit.requestFocus();
            return;
        }
        String name = this.contactsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MentionUtil.showToast(this, "请输入联系人");
            this.contactsEdit.requestFocus();
            return;
        }
        GetDidResp gdr = (GetDidResp) mCache.getAsObject("GetDidResp");
        String checkCode = SharedPreferenceUtil.getInfoString(this, "checkcode");
        // These three keys are put before the industry and city checks, so they stay in the shared
        // map even when those checks stop the submit.
        map.put("title", merchantName);
        map.put("linkMan", name);
        map.put("mobile", phone);
        // Compares against the "-1" sentinel set in init; when it matches, the label is reset to
        // its prompt and nothing is sent.
        if (industryView.getTag().equals("-1")) {
            industryView.setText("请选择");
            MentionUtil.showToast(this, "请选择行业");
            return;
        }
        map.put("industryId", (String) industryView.getTag());
        // The device id is only sent when a cached DID reply exists; otherwise the "did" key keeps
        // whatever an earlier request left in the map.
        if (gdr != null) {
            map.put("did", gdr.did);
        }
        map.put("mobileCode", checkCode);
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
            MentionUtil.showToast(this, "请选择城市");
            return;
        } else {
            // Channel, password and the chosen province and city ids are only added once every
            // check has passed, just before the registration post.
            map.put("channel", getChanel(this));
            map.put("password", password);
            map.put("province_id", provinceId);
            map.put("city_id", cityId);
            CommonController.getInstance().postNoToken("https://api.recruit.example/FastRecruit/register",
                    map, DzRegisterActivity.this, registerHandler, CheckCodeResp.class);
        }
    }

    /**
     * 行业
     */
    private Handler industryHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            industryResp = (IndustryResp) msg.obj;
            // A null reply leaves industryResp null, so the next tap on the industry row requests
            // the list again.
            if (industryResp == null) {
                return;
            }
            // Pre-selects the first industry's id as the tag. This satisfies the industry check in
            // submit even though the label text is not changed.
            industryView.setTag(industryResp.list.get(0).industry_id);
        }
    };

    /**
     * 城市
     */
    private Handler addressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addressResp = (AddressResp) msg.obj;
            // On success the reply's provinces are copied field by field into addressItems; on
            // failure the server's error text is shown as a toast.
            if (addressResp.success == 1) {
                if (addressItems == null) {
                    addressItems = new ArrayList<>();
                } else {
                    addressItems.clear();
                }
                for (int i = 0; i < addressResp.list.size(); i++) {
                    AddressItemBean item = new AddressItemBean();
                    item.province_id = addressResp.list.get(i).province_id;
                    item.country_id = addressResp.list.get(i).country_id;
                    item.title = addressResp.list.get(i).title;
                    item.is_show = addressResp.list.get(i).is_show;
                    item.order_index = addressResp.list.get(i).order_index;
                    item.status = addressResp.list.get(i).status;
                    item.addtime = addressResp.list.get(i).addtime;
                    item.is_list = addressResp.list.get(i).is_list;
                    addressItems.add(item);
                }
            } else {
                MentionUtil.showToast(DzRegisterActivity.this, addressResp.error);
            }
        }
    };
    /**
     * 城市
     */
    private Handler cityHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply to a province tap in the place dialog. On success the province list slides out
            // and the city list slides in, holding that province's cities.
            AddressResp resp = (AddressResp) msg.obj;
            if (resp.success == 1) {
                animator.slideOut(cityList, 500, 0);
                animator.slideIn(cityDetailList, 500, 0);
                List<AddressItemBean> items = new ArrayList<>();
                for (int i = 0; i < resp.list.size(); i++) {
                    AddressItemBean item = new AddressItemBean();
                    item.city_id = resp.list.get(i).city_id;
                    item.is_hot = resp.list.get(i).is_hot;
                    item.province_id = resp.list.get(i).province_id;
                    item.country_id = resp.list.get(i).country_id;
                    item.title = resp.list.get(i).title;
                    item.is_show = resp.list.get(i).is_show;
                    item.order_index = resp.list.get(i).order_index;
                    item.status = resp.list.get(i).status;
                    item.addtime = resp.list.get(i).addtime;
                    item.is_list = resp.list.get(i).is_list;
                    items.add(item);
                }
                AddressAdapter adapter = new AddressAdapter(DzRegisterActivity.this, items, new AddressAdapter.AddressItemClickEvent() {

                    @Override
                    public void eventType(AddressItemBean bean) {
                        // Picking a city records its id, shows its name in the normal value
                        // colour, and closes the dialog. It also leaves type district and the city
                        // id in the shared map.
                        cityId = bean.city_id;
                        map.put("type", "district");
                        map.put("id", cityId);
                        cityView.setText(bean.title);
                        cityView.setTextColor(getResources().getColor(R.color.input_value_font_color));
                        placeDialog.cancel();
                    }
                });
                cityDetailList.setAdapter(adapter);
            } else {
                MentionUtil.showToast(DzRegisterActivity.this, resp.error);
            }
        }
    };

    private Handler registerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            CheckCodeResp resp = (CheckCodeResp) msg.obj;
            // On success the login flag, both uid values, the user id, phone, company id, both
            // tokens, the password as typed (trimmed) and the merchant title are stored before the
            // main screen opens. This screen then finishes so back does not return to the form.
            if (resp.success == 1) {
                //登陆状态
                SharedPreferenceUtil.putInfoBoolean(DzRegisterActivity.this, "is_login", true);
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "uid", resp.dy.uid);
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "dz_uid", resp.dz.uid);
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "userId", resp.dy.userId);
                //手机号
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "phone", phone);
                //商户id
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "companyid", resp.dz.companyId);
                //融云token
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "rcloud_token", resp.dy.token);
                //融云token
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "rcloud_token_dz", resp.dz.token);
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "user_password", passwordEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(DzRegisterActivity.this, "user_name", resp.dz.title);
                openActivity(DzMainActivity.class);
                DzRegisterActivity.this.finish();
            } else {
                MentionUtil.showToast(DzRegisterActivity.this, resp.error);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Pops this screen from the stack after the normal back handling, which balances the push
        // in onCreate.
        super.onBackPressed();
        ScreenManager.getScreenManager().popActivity(this);
    }

    /**
     * Builds a full-screen dialog listing the items; the back icon, the cancel button and a touch
     * outside all close it without changing the selection.
     */
    private void showCategoryDialog(List<CategoryItemBean> items, final String title) {
        View view = this.getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ListView list = (ListView) view.findViewById(R.id.lvAllCategory);
        ImageView backButton = (ImageView) view.findViewById(R.id.ivDialogBack);
        backButton.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) view.findViewById(R.id.tvTop);
        titleView.setText(title);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        CategoryAdapter adapter = new CategoryAdapter(this, items, new CategoryAdapter.ItemClickEvent() {

            @Override
            public void eventType(CategoryItemBean bean) {
                // Shows the tapped name right away; the id goes into the tag only after the
                // optional warning is set up. The warning shows in state 1 or 4 and moves the
                // state to 2, mirroring the merchant row.
                industryView.setText(bean.name);
                if (dialogState == 1 || dialogState == 4) {
                    tipDialog = new AlertDialog.Builder(DzRegisterActivity.this).create();
                    tipDialog.show();
                    tipDialog.getWindow().setContentView(R.layout.mydialog);
                    tipContent = (TextView) tipDialog.getWindow().findViewById(R.id.tvContent);
                    tipContent.setText("行业一经提交将不可更改的哦！");
                    confirmButton = (BootstrapButton) tipDialog.getWindow().findViewById(R.id.btnConfirm);
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    dialogState = 2;
                }
                DzRegisterActivity.this.industryView.setTag(bean.id);
                dialog.cancel();
            }
        });
        list.setAdapter(adapter);
        // The title feature must be removed before setContentView, because Android rejects window
        // features requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // The width and height are set to fill the screen, then applied through
        // onWindowAttributesChanged before show.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        View closeButton = view.findViewById(R.id.btnCancel);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void loadViewLayout() {
        this.setContentView(R.layout.dz_register_activity);
    }

    /**
     * 弹框显示城市
     */
    private void showCityDialog() {
        // Makes a new place dialog on each call. The province list is filled from addressItems,
        // and tapping a province requests its cities, whose reply goes to cityHandler.
        View view = this.getLayoutInflater().inflate(R.layout.home_place_choose_dialog, null);
        placeDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        cityList = (ListView) view.findViewById(R.id.lvAllCategory);
        cityDetailList = (ListView) view.findViewById(R.id.lvCategoryDetail);
        final ImageView dialogBack = (ImageView) view.findViewById(R.id.ivBack);
        dialogBack.setVisibility(View.VISIBLE);
        dialogBack.setImageResource(R.drawable.icon_close);
        final TextView placeTitle = (TextView) view.findViewById(R.id.tvTop);
        placeTitle.setText("城市");
        // Each new dialog starts on the province list, so the back key and the title tap close it
        // until the city list is showing.
        cityDetailShown = false;
        placeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBack.setImageResource(R.drawable.icon_close);
                dealSecond(placeDialog, animator, cityList, cityDetailList);
            }
        });
        // The province list stays empty when addressItems has no entries, as after a failed
        // address reply.
        if (addressItems != null && addressItems.size() > 0) {
            AddressAdapter adapter = new AddressAdapter(DzRegisterActivity.this, addressItems, new AddressAdapter.AddressItemClickEvent() {

                @Override
                public void eventType(AddressItemBean bean) {
                    // The province id is kept before the city request. It is still set if the user
                    // then closes the dialog without picking a city, and submit then stops on the
                    // missing city id.
                    provinceId = bean.province_id;
                    map.put("type", "city");
                    map.put("id", bean.province_id);
                    CommonController.getInstance().post("http://api.recruit.example/company/getAddress", map,
                            DzRegisterActivity.this, cityHandler, AddressResp.class);
                }
            });
            cityList.setAdapter(adapter);
        }
        placeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back slides from cities to provinces over 1000 ms when the city list is showing,
                // and otherwise closes the dialog.
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (cityDetailShown) {
                        animator.slideRightOut(cityDetailList, 1000, 0);
                        animator.slideLeftIn(cityList, 1000, 0);
                        cityDetailShown = false;
                    } else {
                        dialogInterface.cancel();
                    }
                }
                // Returns true for every key, not just back, so the dialog's default key handling
                // never runs.
                return true;
            }
        });
        placeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        placeDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window mWindow = placeDialog.getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        View closeButton = view.findViewById(R.id.btnCancel);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                placeDialog.cancel();
            }
        });
        placeDialog.onWindowAttributesChanged(lp);
        placeDialog.setCanceledOnTouchOutside(true);
        placeDialog.show();
    }

    //获取渠道号
    public String getChanel(Context context) {
        String channel = "000000";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object object = appInfo.metaData.get("BaiduMobAd_CHANNEL");
            if (object != null) {
                channel = object.toString();
            }
        } catch (Exception e) {
        }
        return channel;
    }

    /******************************** 地址滑动处理 **************************************/
    public void dealSecond(Dialog dialog, AnimationController animator,
                           ListView cityList, ListView cityDetail) {
        if (cityDetailShown) {
            animator.slideRightOut(cityDetail, 500, 0);
            animator.slideLeftIn(cityList, 500, 0);
            cityDetailShown = false;
        } else {
            dialog.cancel();
        }
    }
}
