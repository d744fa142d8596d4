/*
 * Lists the company's contacts, which CommonController fetches from the getContactList endpoint
 * and hands to loadHandler as a ContactListResp. showContacts then binds them with ContactAdapter
 * or shows the empty layout. The "from" extra decides what a row tap does. Opened from
 * AddMerchantSubbranchActivity, a tap returns that contact with result 21. Otherwise it opens
 * AddContactActivity for editing. Adding and editing both use request code 20, and a result code
 * of 21 triggers a reload. A long press asks to confirm a delete and stores the row in
 * selectedPosition, so deleteHandler can remove it from contactList once the server reports
 * success.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.ContactItem;
import dy.bean.ContactListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactListActivity extends BaseActivity {

    private ImageView backButton; // 返回按钮
    private TextView titleText; // 标题
    private TextView rightText; // 右边文字
    private ListView contactListView; // 联系人列表
    private ContactAdapter contactAdapter; // 联系人适配器
    private RelativeLayout bottomLayout, emptyLayout; // 底部布局、默认布局
    private TextView defaultMentionText; // 默认提示文字
    private BootstrapButton addButton; // 添加联系人按钮
    /**
     * Set by loadHandler; its list is the one the adapter wraps, so removing from it and notifying
     * the adapter keeps the screen in step.
     */
    private ContactListResp contactList; // 联系人集合（自定义对象，包含服务器返回结果）
    private String fromPage; // 从哪个页面打开的
    private View dividerLine; // 分割线
    /**
     * Holds the position of the row whose delete request is pending, read by deleteHandler when
     * the reply arrives.
     */
    private int selectedPosition; // 记录选中的下标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter calls fromPage.equals on every row, so callers must supply the "from" extra.
        fromPage = getIntent().getStringExtra("from");

        // The first load starts here; the parsed reply arrives on loadHandler, which decides
        // between the list and the empty layout.
        CommonController.getInstance().post("http://api.jobs.example/company/getContactList", map,
                ContactListActivity.this, loadHandler, ContactListResp.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tvTop);
        dividerLine = findViewById(R.id.viewLine);
        titleText.setText("联系人");
        rightText = (TextView) findViewById(R.id.tvRight);
        rightText.setText("添加");
        // With this hidden, the button in the empty layout is the visible way to add a contact;
        // both start the same request.
        rightText.setVisibility(View.GONE); // 将顶部右侧的添加联系人隐藏
        contactListView = (ListView) findViewById(R.id.lvContact);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
        addButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        defaultMentionText.setText("暂时没有联系人");
        addButton.setText("添加联系人");
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent addContactIntent = new Intent(ContactListActivity.this,
                        AddContactActivity.class);
                // onActivityResult checks only the result code, so any page that returns 21 causes
                // a reload, whatever the request code.
                startActivityForResult(addContactIntent, 20);// 添加联系人页面返回结果码为21
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 添加按钮
                Intent addContactIntent = new Intent(ContactListActivity.this,
                        AddContactActivity.class);
                startActivityForResult(addContactIntent, 20);// 添加联系人页面返回结果码为21

            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.contact_fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("resultcode=" + resultCode);
        // Reloading rebuilds the adapter through showContacts, which covers both a new contact and
        // an edited one.
        if (resultCode == 21) {
            // 更新人脉列表
            CommonController.getInstance().post("http://api.jobs.example/company/getContactList",
                    map, ContactListActivity.this, loadHandler,
                    ContactListResp.class);
        }

    }

    /**
     * 展示联系人
     */
    private void showContacts(ContactListResp contactListResp) {
        // Assumes the list is non-null whenever success == 1; an empty list shows the empty layout
        // instead.
        if (contactListResp.list.size() > 0) {
            contactListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // A fresh adapter is built on every load instead of updating the old one;
            // deleteHandler later notifies whichever adapter is current.
            contactAdapter = new ContactAdapter(ContactListActivity.this,
                    R.layout.contact_list_item, contactListResp.list);
            contactListView.setAdapter(contactAdapter);
        } else {
            contactListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    class ContactAdapter extends ArrayAdapter<ContactItem> {

        int layoutRes;
        LayoutInflater inflater;

        public ContactAdapter(Context context,
                              int resourceId, List<ContactItem> listContact) {
            super(context, resourceId, listContact);
            layoutRes = resourceId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ContactItem item = getItem(position);
            // Recycled rows keep their earlier content, so each field below is set on every call.
            if (convertView == null) {

                convertView = inflater.inflate(layoutRes, parent, false);
            }

            TextView contactTitle = ViewHolder
                    .get(convertView, R.id.tvTitle);
            TextView contactPosition = ViewHolder.get(convertView,
                    R.id.tvPosition);
            TextView contactPhone = ViewHolder.get(convertView,
                    R.id.tvPhone);
            ImageView arrow = ViewHolder.get(convertView, R.id.ivJt);
            TextView conTextView = (TextView) ViewHolder.get(convertView,
                    R.id.tvDefaultContact);
            RelativeLayout rlContactListRoot = ViewHolder.get(convertView, R.id.rlContactListRoot);

            contactTitle.setText(item.title);
            contactPosition.setText(item.position);
            // An empty mobile number falls back to the landline.
            if ("".equals(item.mobile)) {
                contactPhone.setText(item.telephone);
            } else {
                contactPhone.setText(item.mobile);
            }
            // fromPage is fixed for the activity's life, so every row gets the same arrow state.
            if (fromPage.equals("AddMerchantSubbranchActivity")) {
                arrow.setVisibility(View.INVISIBLE);
            }
            // is_link > 0 marks the default contact; the label is cleared otherwise because the
            // row may be recycled from a default one.
            if (item.is_link > 0) {
                conTextView.setText("默认联系人");
            } else {
                conTextView.setText("");
            }
            rlContactListRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TextView tv = new TextView(ContactListActivity.this);
                    tv.setText("确认删除？");
                    tv.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
                    myDialog = new MyDialog(ContactListActivity.this,
                            "提示", "确认删除？", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The default-contact check happens only after the user confirms, and
                            // the dialog is dismissed in both branches.
                            if (item.is_link > 0) {
                                MentionUtil.showToast(ContactListActivity.this, "默认联系人不能删除");
                            } else {
                                // position is captured as final for this row, so the value stored
                                // is the tapped row's index at the time of confirming.
                                selectedPosition = position;
                                LinkedHashMap<String, String> deleteParams = new LinkedHashMap<String, String>();
                                deleteParams.put("contact_id", item.contact_id);
                                CommonController.getInstance().post("http://api.jobs.example/company/delContact", deleteParams,
                                        ContactListActivity.this, deleteHandler, BaseBean.class);

                            }

                            myDialog.dismiss();
                        }
                    });
                    myDialog.show();
                    // Returning true consumes the press so the click listener does not also fire.
                    return true;
                }
            });
            rlContactListRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fromPage.equals("AddMerchantSubbranchActivity")) {
                        Intent contactIntent = new Intent();
                        contactIntent.putExtra("contactitem", item);
                        // Result code 21 with the serialized item under "contactitem" is what the
                        // calling branch and store pages check for.
                        setResult(21, contactIntent);
                        finish();
                    } else {
                        // 点击本条，转入该联系人的添加编辑界面
                        Intent addContactIntent = new Intent(
                                ContactListActivity.this,
                                AddContactActivity.class);
                        Bundle buddleBundle = new Bundle();
                        buddleBundle.putSerializable("contactitem", item);
                        addContactIntent.putExtra("bundle", buddleBundle);
                        ContactListActivity.this.startActivityForResult(addContactIntent, 20); // 该联系人编辑页面编辑完后返回，将操作结果码置为21
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 删除联系人后的处理
     */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean baseBean = (BaseBean) msg.obj;
            if (baseBean.success == 1) {
                MentionUtil.showToast(ContactListActivity.this, "删除成功");
                // Removes by the stored index from the list the adapter shares; e.g. deleting the
                // row at index 2 of 5 leaves 4 rows, and the later ones shift up.
                contactList.list.remove(selectedPosition);
                contactAdapter.notifyDataSetChanged();
                // Only this path hides the bottom bar and divider for an empty list; showContacts
                // toggles just the list and the empty layout.
                if (contactList.list.size() <= 0) {
                    contactListView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                } else {
                    contactListView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                }

            } else {
                MentionUtil.showToast(ContactListActivity.this, "删除失败，请稍后重试");
            }
        }
    };
    /**
     * 加载联系人列表后的处理
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stored even when the reply is a failure, so later deletes act on whatever list the
            // last reply carried.
            contactList = (ContactListResp) msg.obj;
            if (contactList.success == 1) {
                showContacts(contactList);
            } else {
                // A failed load looks the same as an empty list: the list is hidden and the empty
                // layout with its add button is shown.
                contactListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    };
}
