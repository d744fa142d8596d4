/*
 * Screen for creating a company contact, or editing one passed in the launching intent's bundle
 * under "contactitem". When it is created it requests the list of contact positions. The reply
 * handler turns that list into CategoryItemBean rows, which the position row later shows in a
 * full-screen picker dialog; the chosen entry fills tvPositionName. The confirm button checks
 * name, position and mobile, puts them into the shared map and posts to the modify or add endpoint
 * depending on whether a contact was passed in. Both network replies arrive through Handler
 * fields, and a successful save returns result code 21 and closes the screen.
 */
package com.zenroro.xiaomei;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.adapter.CategoryAdapter;
import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.CategoryItemBean;
import com.zenroro.xiaomei.bean.ContactItem;
import com.zenroro.xiaomei.bean.ContactPositionResp;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.MentionUtil;
import com.zenroro.xiaomei.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class AddContactActivity extends BaseActivity {
    private EditText etContactName;
    private EditText etTelephone;
    private EditText etMobile;
    /**
     * Non-null only when the bundle carried "contactitem"; it switches the screen into edit mode,
     * covering the title, the prefilled fields, the contact_id parameter and the modContact
     * endpoint.
     */
    private ContactItem contactItem;
    private ImageView ivBack;
    private TextView tvTop;
    /**
     * Stays null until a position request succeeds, so the position row uses it to decide between
     * opening the picker and asking the server again.
     */
    private List<CategoryItemBean> categoryItemBeans;
    private TextView tvPositionName;

    /**
     * Receives the add or modify reply; msg.obj must be a BaseBean because both save calls pass
     * BaseBean.class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean result = (BaseBean) msg.obj;
            if (result.success == 1) {
                MentionUtil.showToast(AddContactActivity.this,"创建成功");
                // The caller can tell a saved contact from a plain back press by result code 21,
                // since the back arrow finishes without setting a result.
                setResult(21);
                finish();
            } else {
                MentionUtil.showToast(AddContactActivity.this, result.error);
            }
        }
    };
    /**
     * Rebuilds categoryItemBeans from scratch on every successful reply, so a repeated request
     * replaces the list instead of appending to it.
     */
    private Handler handlerPosition = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactPositionResp result = (ContactPositionResp) msg.obj;
            if (result.success == 1) {
                categoryItemBeans = new ArrayList<>();
                for (int i = 0; i < result.list.size(); i++) {
                    // Each row gets type 0, its list index as a string id and the position title;
                    // for example, titles "HR" and "Sales" become ids "0" and "1". Type 0 matters
                    // because the picker only copies a name into tvPositionName for type 0 rows.
                    categoryItemBeans.add(new CategoryItemBean(0, "" + i,
                            result.list.get(i).title));
                }
            }else{
                MentionUtil.showToast(AddContactActivity.this, result.error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position list is fetched up front so the picker can open at once when the position
        // row is tapped; the same map object is later filled with the save parameters.
        CommonController.getInstance().post(
                "http://api.recruit.example/company/getContactPosition", map,
                this, handlerPosition,
                ContactPositionResp.class);
    }

    @Override
    public void init() {

        // A missing bundle or key leaves contactItem null, which means add mode.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.containsKey("contactitem")) {
            contactItem = (ContactItem) bundle.getSerializable("contactitem");
        }
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        tvTop = (TextView) findViewById(R.id.tvTop);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etContactName = (EditText) findViewById(R.id.etContactName);
        tvPositionName = (TextView)findViewById(R.id.tvPositionName);
        etTelephone = (EditText) findViewById(R.id.etTelephone);
        etMobile = (EditText) findViewById(R.id.etMobile);

        Utility.phoneNumAddSpace(etMobile, this, 13, 3, 8, 14, "您输入的号码已经超过了限制！");
        Utility.phoneNumAddSpace(etTelephone, this, 18, 23, 28, 34, "您输入的号码已经超过了限制！");

        if (contactItem != null) {
            etContactName.setText(contactItem.title);
            tvPositionName.setText(contactItem.position);
            etTelephone.setText(contactItem.telephone);
            etMobile.setText(contactItem.mobile);

            tvTop.setText("编辑联系人");
        } else {
            tvTop.setText("添加联系人");
        }

        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contactTitle = etContactName.getText().toString().trim();
                if (TextUtils.isEmpty(contactTitle)) {
                    MentionUtil.showToast(AddContactActivity.this, "请输入联系人姓名");
                    return;
                }

                String positionName = tvPositionName.getText().toString().trim();
                if (TextUtils.isEmpty(positionName)) {
                    MentionUtil.showToast(AddContactActivity.this, "请输入职位名称");
                    return;
                }


                // Spaces are stripped from both numbers before sending, so only the digits and
                // other characters the user entered are submitted; telephone is optional and may
                // be sent as an empty string.
                String telephone = etTelephone.getText().toString().trim()
                        .replaceAll(" ", "");
                String mobile = etMobile.getText().toString().trim().replaceAll(" ", "");

                // Checks run in this order: name, then position, then mobile, and the first empty
                // one shows its toast and stops the submit.
                if (TextUtils.isEmpty(mobile)) {
                    MentionUtil.showToast(AddContactActivity.this, "请输入手机号码");
                    return;
                }

                map.put("title", contactTitle);
                map.put("position", positionName);
                map.put("telephone", telephone);
                map.put("mobile", mobile);

                if (contactItem != null) {
                    // Only edit mode adds contact_id; because map is shared and never cleared
                    // here, entries from an earlier submit stay in it.
                    map.put("contact_id", contactItem.contact_id);
                    CommonController.getInstance().post(
                            "http://api.recruit.example/company/modContact", map,
                            AddContactActivity.this, handler,
                            BaseBean.class);
                } else {
                    CommonController.getInstance().post(
                            "http://api.recruit.example/company/addContact", map,
                            AddContactActivity.this, handler,
                            BaseBean.class);
                }
            }
        });

        findViewById(R.id.rlName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etContactName.requestFocus();
            }
        });

        findViewById(R.id.rlTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the list has not loaded yet, a new request is sent and the user is told to
                // retry. The dialog does not open by itself when the reply arrives; a later tap
                // opens it once categoryItemBeans is filled.
                if (categoryItemBeans != null && categoryItemBeans.size() > 0) {
                    showDialog(categoryItemBeans, "职位");
                } else {
                    CommonController.getInstance().post(
                            "http://api.recruit.example/company/getContactPosition", map,
                            AddContactActivity.this, handlerPosition,
                            ContactPositionResp.class);
                    MentionUtil.showToast(AddContactActivity.this, "获取信息失败，稍后重试");
                }
            }
        });

        findViewById(R.id.rlTelephone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etTelephone.requestFocus();
            }
        });

        findViewById(R.id.rlPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobile.requestFocus();
            }
        });
        Utility.phoneNumAddSpace(etContactName, this, 6, 8, 10, 14, "您输入简短的名字");
        Utility.phoneNumAddSpace(etMobile, this, 13, 3, 8, 14, "电话超出了限制");
    }

    /**
     * Builds a full-screen dialog listing the given rows under the heading top. Choosing a row,
     * the back arrow, the cancel button or a touch outside all dismiss it.
     */
    private void showDialog(List<CategoryItemBean> list, String top) {
        final View viewD = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);

        CategoryAdapter categoryAdapter;
        ImageView ivDBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
        ivDBack.setVisibility(View.VISIBLE);
        TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
        tvTop.setText(top);
        ivDBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // If building the adapter throws, the stack trace is printed and the dialog is still
        // shown, with an empty list.
        try {
            categoryAdapter = new CategoryAdapter(this, list, new CategoryAdapter.ItemClickEvent() {
                @Override
                public void eventType(CategoryItemBean categoryBean) {
                    if (categoryBean.type == 0) {
                        tvPositionName.setText(categoryBean.name);
                    }

                    // The dialog closes after any row click, even when the row's type is not 0 and
                    // nothing is copied.
                    dialog.cancel();
                }
            });
            lvAllCategory.setAdapter(categoryAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewD, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width and height are set on the attributes object and only take effect through
        // onWindowAttributesChanged below, which makes the dialog fill the screen.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewD.findViewById(R.id.btnCancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);// 设置弹窗外点击取消
        dialog.show();

    }

    @Override
    public void loadViewLayout() {
        // Supplies the layout that holds every view init() looks up by id, so it must be set
        // before those lookups run.
        setContentView(R.layout.add_contact_fragment);
    }

}
