/*
 * Shows a screen for editing a merchant's profile and sends the edits back to the server. On
 * create it requests the size choices and the current profile; each reply reaches a Handler, which
 * keeps it in a field or fills the views. Industry and size are picked from a category dialog,
 * city from a two-level province/city dialog fed by a local SQLite database, and the contact and
 * map position come back through onActivityResult. The save button gathers the views and the
 * picked values into params and posts them, and the activity closes when the reply reports
 * success.
 */
package dy.dz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.adapter.CategoryAdapter;
import dy.adapter.CategorySecondAdapter;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.CompanyInfoListResp;
import dy.bean.ContactItem;
import dy.bean.ScaleResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.MapControlDemo;
import dy.util.AnimationController;
import dy.util.DBManager;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商户资料
 * <p/>
 * 返回参数 <br />
 * contactitem 选定的联系人信息 <br />
 * currentlng 地图选取经度 <br />
 * currentlat 地图选取纬度 <br />
 * street 街道 <br />
 */
public class MerchantInfoActivity extends BaseActivity {

    // 头部
    private ImageView backButton;
    private TextView titleText;
    // 商户名称
    private TextView nameText;
    // 商户所在行业
    private TextView industryText;
    // 商户规模
    private TextView scaleText;
    // 商户所在城市
    private TextView cityText;
    // 商户地址
    private EditText addressEdit;
    // 商户联系人
    private TextView contactNameText;

    // 街道
    private TextView streetText;
    // 商户描述
    private EditText descriptionEdit;

    private ScrollView scrollView;

    /**
     * Null until the size request answers; the size row checks it and asks again while it is still
     * missing.
     */
    private ScaleResp scaleResp;

    /**
     * Null until the profile request answers; the map click and the save click both check for null
     * before reading it.
     */
    private CompanyInfoListResp companyInfo;

    /**
     * Shared by the city dialog's province clicks, its back icon, its key listener and dealSecond:
     * true while the city list is showing, so a back press returns to the provinces instead of
     * closing.
     */
    private boolean isSecondLevel;

    /**
     * Starts as the loaded profile's contact and is replaced by a pick from the contact list; its
     * contact_id is sent on save when it is not null.
     */
    private ContactItem contact;

    /**
     * Holds the tapped province name, and has the city name appended when a second-level city is
     * picked.
     */
    private String selectedCity;

    /**
     * Lives as long as the activity, so street, lat and lng stored by a map pick stay until save.
     * A later pick overwrites the same keys.
     */
    private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    /**
     * Takes the reply to the save request. On success == 1 it shows a toast and finishes the
     * activity; any other value shows the server's error text and keeps the screen open for
     * another try.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean resp = (BaseBean) msg.obj;
            if (resp.success == 1) {
                MentionUtil.showToast(MerchantInfoActivity.this, "修改成功");
                finish();
            } else {
                MentionUtil.showToast(MerchantInfoActivity.this, resp.error);
            }
        }
    };

    /**
     * Only stores the reply; the size dialog is built from it when the size row is tapped.
     */
    private Handler scaleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scaleResp = (ScaleResp) msg.obj;
        }
    };

    /**
     * Fills every view from the loaded profile, so the view fields must already be bound when this
     * runs. It also sets contact, so a save without a new pick keeps the loaded contact.
     */
    private Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            companyInfo = (CompanyInfoListResp) msg.obj;
            nameText.setText(companyInfo.title);
            contact = companyInfo.contactList;
            if (companyInfo.industry != null) {

                industryText.setText(companyInfo.industry);
            }
            if (!TextUtils.isEmpty(companyInfo.scale)) {
                scaleText.setText(companyInfo.scale);
            }
            // An empty city leaves the field blank with a hint. The save click skips an empty
            // city, so no city key is sent in that case.
            if (TextUtils.isEmpty(companyInfo.city)) {
                cityText.setHint("请选择城市");
            } else {
                cityText.setText(companyInfo.city);
            }

            addressEdit.setText(companyInfo.address);

            // Text colour marks a real value versus a prompt: the value colour for a stored
            // street, the tips colour with a prompt text when there is none.
            if (!TextUtils.isEmpty(companyInfo.street)) {
                streetText.setText(companyInfo.street);
                streetText.setTextColor(getResources().getColor(
                        R.color.input_value_font_color));
            } else {
                streetText.setText("选择地图位置");
                streetText.setTextColor(getResources().getColor(
                        R.color.input_tips_font_color));
            }


            // With no contact the name keeps the layout's text, only turned to the tips colour.
            if (contact != null) {
                contactNameText.setText(contact.title);
                contactNameText.setTextColor(getResources().getColor(
                        R.color.input_value_font_color));
            } else {
                contactNameText.setTextColor(getResources().getColor(
                        R.color.input_tips_font_color));

            }


            descriptionEdit.setText(companyInfo.description);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two requests are independent and may answer in either order; each reply goes to its
        // own handler, which casts msg.obj to the class passed with the request.
        CommonController.getInstance().post("http://api.merchant-service.example/company/getScale", this.map, this, scaleHandler, ScaleResp.class);
        CommonController.getInstance().post("http://api.merchant-service.example/company/getCompanyInfo", this.map, this, infoHandler, CompanyInfoListResp.class);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 is the contact list started from the add-contact row; only result code
        // 21 is taken as a pick.
        if (requestCode == 20) {
            if (resultCode == 21) {
                contact = (ContactItem) data.getExtras().getSerializable("contactitem");
                contactNameText.setText(contact.title);
            }
        } else if (requestCode == 40 && resultCode == 21) {
            // Code 40 is the map screen. A longitude of 0 or less, including a missing extra,
            // ignores the whole result, so params keep any earlier position.
            if (data.getDoubleExtra("currentlng", 0) > 0) {
                System.out
                        .println("lng="
                                + data.getDoubleExtra("currentlng", 0)
                                + " lat ="
                                + data.getDoubleExtra("currentlat", 0));
                String street = data.getStringExtra("street");
                if (!TextUtils.isEmpty(street)) {
                    // The word appended here is for display only; params get the bare street,
                    // which the save click then keeps instead of the loaded one.
                    streetText.setText(street + " 附近");
                    streetText.setTextColor(getResources().getColor(
                            R.color.input_value_font_color));

                    params.put("street", street);
                }
                // Coordinates are stored as decimal text, for example 116.4 becomes "116.4"; they
                // are stored even when no street came back.
                params.put("lat", "" + data.getDoubleExtra("currentlat", 0));
                params.put("lng", "" + data.getDoubleExtra("currentlng", 0));
            }

        }
    }

    /**
     * 展示所有类别的对话框
     */
    private void showCategoryDialog(final List<CategoryItemBean> categoryDatas,
                                    final String title) {
        // Builds a full-screen dialog listing the given items. A tap writes the item's name to the
        // view that matches its type and its id to that view's tag, then closes the dialog.
        View layout = this.getLayoutInflater().inflate(
                R.layout.recruit_choose_dialog, null);
        final Dialog categoryDialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        // set adapter of listview
        // 加载数据
        ListView categoryListview = (ListView) layout
                .findViewById(R.id.lvAllCategory);

        ImageView back = (ImageView) layout.findViewById(R.id.ivDialogBack);
        back.setVisibility(View.VISIBLE);
        TextView title_textview = (TextView) layout.findViewById(R.id.tvTop);
        title_textview.setText(title);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                categoryDialog.cancel();

            }
        });

        categoryListview.setAdapter(new CategoryAdapter(this, categoryDatas,
                new CategoryAdapter.ItemClickEvent() {
                    @Override
                    public void eventType(CategoryItemBean bean) {

                        // Type 23 goes to the industry field and type 24 to the size field; the
                        // size list built in init uses 24. Any other type only closes the dialog.
                        if (bean.type == 23) {
                            industryText.setText(bean.name);
                            industryText.setTag(bean.id);
                        } else if (bean.type == 24) {
                            scaleText.setText(bean.name);
                            scaleText.setTag(bean.id);
                        }
                        categoryDialog.cancel();

                    }

                }));
        // Android requires the no-title feature to be requested before setContentView, so this
        // order must stay.
        categoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        categoryDialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = categoryDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        layout.findViewById(R.id.btnCancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        categoryDialog.cancel();

                    }
                });

        // Applies the changed window attributes so the dialog fills the screen.
        categoryDialog.onWindowAttributesChanged(wl);

        categoryDialog.setCanceledOnTouchOutside(true);

        categoryDialog.show();
    }

    /**
     * 展示所有省市对话框
     */
    private void showCityDialog() {
        // Uses two lists in one dialog: provinces first, then, for a province that needs it, its
        // cities slid in over it.
        View layout = this.getLayoutInflater().inflate(
                R.layout.home_place_choose_dialog, null);
        final Dialog categoryDialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        final AnimationController atc = new AnimationController(this);
        final ListView provincesCityListView = (ListView) layout
                .findViewById(R.id.lvAllCategory);
        final ListView selectedCityListView = (ListView) layout
                .findViewById(R.id.lvCategoryDetail);

        final ImageView back = (ImageView) layout.findViewById(R.id.ivBack);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.icon_close);
        TextView title_textview = (TextView) layout.findViewById(R.id.tvTop);
        title_textview.setText("城市");
        // 加载数据

        isSecondLevel = false;
        // The close/back icon calls dealSecond, which goes back a level or closes; the icon is
        // reset to the close image first because, after going back, the province level is showing.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back.setImageResource(R.drawable.icon_close);
                dealSecond(categoryDialog, atc, provincesCityListView,
                        selectedCityListView);
            }
        });

        // The province list is read from the local database each time this dialog opens.
        provincesCityListView.setAdapter(new CategoryAdapter(this, loadProvinces(),
                new CategoryAdapter.ItemClickEvent() {
                    @Override
                    public void eventType(CategoryItemBean bean) {
                        // The slide runs before the name is checked, so a province that closes the
                        // dialog at once also starts this animation.
                        atc.slideOut(provincesCityListView,
                                500L, 0);
                        atc.slideIn(selectedCityListView,
                                500L, 0);
                        boolean isAddNext = false;
                        selectedCity = bean.name;
                        // A name containing 市 is taken as a full city and chosen directly. Any
                        // other name opens its city list, keyed by the province code in bean.id.
                        if (selectedCity
                                .contains("市")) {
                            cityText.setText(selectedCity);
                            categoryDialog.cancel();
                        } else {
                            isAddNext = true;
                        }

                        if (isAddNext) {
                            isSecondLevel = true;
                            back.setImageResource(R.drawable.top_back_off);
                            selectedCityListView
                                    .setAdapter(new CategorySecondAdapter(
                                            MerchantInfoActivity.this, getCity(bean.id),
                                            new CategorySecondAdapter.SecondItemClickEvent() {

                                                @Override
                                                public void eventType(
                                                        CategoryItemBean bean) {

                                                    // The city name is appended to the province name, so
                                                    // picking city "B" under province "A" shows "AB".
                                                    selectedCity += bean.name;
                                                    cityText.setText(selectedCity);
                                                    categoryDialog.cancel();

                                                }
                                            }));
                        }
                    }
                }));
        // Returning true for every key stops the dialog's own key handling. Back only acts on its
        // release, so the press and release together count as one step.
        categoryDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            break;
                        }
                        if (isSecondLevel) {
                            atc.slideRightOut(selectedCityListView,
                                    500L, 0);
                            atc.slideLeftIn(provincesCityListView,
                                    500L, 0);
                            isSecondLevel = false;
                        } else {
                            dialog.cancel();
                        }
                        break;

                    default:
                        break;
                }
                // Consumes all keys, including those other than back.
                return true;
            }
        });
        categoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        categoryDialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = categoryDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        layout.findViewById(R.id.btnCancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        categoryDialog.cancel();

                    }
                });
        categoryDialog.onWindowAttributesChanged(wl);

        categoryDialog.setCanceledOnTouchOutside(true);

        categoryDialog.show();
    }

    /**
     * Goes one level back in the city dialog: with the city list showing it slides the province
     * list back in over a 1000 ms animation and clears the flag, otherwise it closes the dialog.
     */
    public void dealSecond(Dialog categoryDialog, AnimationController atc,
                           ListView categoryListView, ListView selectedCityListView) {
        if (isSecondLevel) {
            atc.slideRightOut(selectedCityListView,
                    1000L, 0);
            atc.slideLeftIn(categoryListView,
                    1000L, 0);
            isSecondLevel = false;
        } else {
            categoryDialog.cancel();
        }
    }

    /**
     * Reads every province row as a code plus a GBK-encoded name, each tagged with type 6.
     */
    private List<CategoryItemBean> loadProvinces() {

        DBManager dbManager = new DBManager(this);
        dbManager.openDatabase();
        SQLiteDatabase database = dbManager.getDatabase();
        List<CategoryItemBean> provinces = new ArrayList<CategoryItemBean>();
        try {
            Cursor cursor = database.rawQuery("select * from province", null);
            // The loop reads rows until the last one, and the last row is read after the loop. On
            // an empty table the first read throws, and the catch returns the list as built so
            // far.
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                // The name comes from the third column as raw bytes and is decoded with the GBK
                // charset.
                byte[] blob = cursor.getBlob(0x2);
                String name = new String(blob, "gbk");
                provinces.add(new CategoryItemBean(6, code,
                        name));
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] blob = cursor.getBlob(0x2);
            String name = new String(blob, "gbk");
            provinces.add(new CategoryItemBean(6, code,
                    name));

        } catch (Exception exception) {
        }

        // Closes through the manager and the database object after the try, so this runs whether
        // or not a read failed.
        dbManager.closeDatabase();
        database.close();
        return provinces;
    }

    /**
     * Returns the cities whose pcode equals the given province code, built the same way as the
     * provinces; it returns an empty list when no row matches or a read fails.
     */
    public List<CategoryItemBean> getCity(String provinceCode) {
        String str = provinceCode;
        DBManager dbManager = new DBManager(this);
        dbManager.openDatabase();
        SQLiteDatabase database = dbManager.getDatabase();
        List<CategoryItemBean> cityList = new ArrayList<CategoryItemBean>();
        try {
            // The code is passed as a bound argument rather than joined into the SQL text.
            Cursor cursor = database.rawQuery(
                    "select * from city where pcode=?", new String[]{str});
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String pCode = cursor.getString(cursor.getColumnIndex("code"));
                byte pName[] = cursor.getBlob(0x2);
                String cityName = new String(pName, "gbk");
                CategoryItemBean pitem = new CategoryItemBean(
                        6, pCode, cityName);
                cityList.add(pitem);
                cursor.moveToNext();
            }
            // Reads the last row, which the loop stops before.
            String pCode = cursor.getString(cursor.getColumnIndex("code"));
            byte pName[] = cursor.getBlob(0x2);
            String cityName = new String(pName, "gbk");
            CategoryItemBean pitem = new CategoryItemBean(6, pCode,
                    cityName);
            cityList.add(pitem);
        } catch (Exception exception) {
        }
        dbManager.closeDatabase();
        database.close();
        return cityList;
    }

    @Override
    public void init() {
        // Binds the views and wires the rows and buttons; the profile handler and onActivityResult
        // both depend on these fields.
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("商户资料");

        nameText = (TextView) findViewById(R.id.tvMerchantName);
        industryText = (TextView) findViewById(R.id.tvIndustry);
        scaleText = (TextView) findViewById(R.id.tvScale);
        cityText = (TextView) findViewById(R.id.tvCity);
        addressEdit = (EditText) findViewById(R.id.tvAddress);
        contactNameText = (TextView) findViewById(R.id.tvContactName);
        streetText = (TextView) findViewById(R.id.tvStreet);
        descriptionEdit = (EditText) findViewById(R.id.betDes);


        scrollView = (ScrollView) findViewById(R.id.sv);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rlScale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
                // The dialog opens only once sizes have loaded. Otherwise a tap sends the request
                // again and asks the user to tap once more, and the reply fills scaleResp for the
                // next tap.
                if (scaleResp != null && scaleResp.list != null) {
                    for (int i = 0; i < scaleResp.list.size(); i++) {
                        list.add(new CategoryItemBean(24, scaleResp.list.get(i).id, scaleResp.list.get(i).name));
                    }
                    showCategoryDialog(list, "规模");
                } else {
                    CommonController.getInstance().post("http://api.merchant-service.example/company/getScale", map, MerchantInfoActivity.this, scaleHandler, ScaleResp.class);
                    MentionUtil.showToast(MerchantInfoActivity.this, "点击重试");
                }
            }
        });
        findViewById(R.id.rlCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityDialog();
            }
        });

        findViewById(R.id.llAddContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantInfoActivity.this, ContactListActivity.class);
                intent.putExtra("from", "AddMerchantSubbranchActivity");
                // The contact list answers under request code 20, handled in onActivityResult.
                startActivityForResult(intent, 20);
            }
        });

        findViewById(R.id.rlLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = addressEdit.getText().toString().trim();
                Intent intent = new Intent(MerchantInfoActivity.this, MapControlDemo.class);
                intent.putExtra("address", address);
                // Passes the typed address and, when the profile has loaded, its stored map value;
                // before loading it passes null.
                intent.putExtra("merchantAddress", companyInfo == null ? null : companyInfo.baidu_map);
                startActivityForResult(intent, 40);
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title comes from the name view, which only the loaded profile sets.
                params.put("title", nameText.getText().toString().trim());
                // Sends the size text shown in the view, not the id kept in its tag.
                params.put("scale", scaleText.getText().toString().trim());
                String city = cityText.getText().toString().trim();
                if (!TextUtils.isEmpty(city))
                    params.put("city", city);
                params.put("address", addressEdit.getText().toString().trim());
                params.put("description", descriptionEdit.getText().toString().trim());
                // The street stored from the map result is kept. Without a pick, the loaded
                // street is sent when there is one.
                if (!params.containsKey("street") && companyInfo != null && !TextUtils.isEmpty(companyInfo.street))
                    params.put("street", companyInfo.street);
                // The map type is sent on every save, even when no position was picked.
                params.put("mapType", "baidu");
                // The contact id is sent only when a contact is loaded or picked.
                if (contact != null) params.put("contact_id", contact.contact_id);
                CommonController.getInstance().post("http://api.merchant-service.example/company/modCompanyDetail", params, MerchantInfoActivity.this, saveHandler, BaseBean.class);
            }
        });


        // 滑动距离较大时收起软键盘
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            // Per-gesture state kept by the listener: the y of the last down event and the
            // distance moved from it.
            int touchStartY = 0;
            int leng;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = (int) event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    leng = (int) (event.getY() - touchStartY);
                    // A drag of more than 100 pixels either way hides the keyboard; from a press
                    // at y=300, a move to y=180 gives -120 and hides it, while a move to 250 gives
                    // -50 and does not.
                    if (leng > 100 || leng < -100) {
                        KeyBoardUtil.hideKeyBoard(MerchantInfoActivity.this);
                    }
                }
                // Returning false leaves the touch to the scroll view, so scrolling still works.
                return false;
            }
        });

    }

    @Override
    public void loadViewLayout() {
        // Supplies the layout whose views init then looks up.
        setContentView(R.layout.merchant_info_activity);
    }
}
