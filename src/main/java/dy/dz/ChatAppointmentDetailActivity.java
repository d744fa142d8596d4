/*
 * Runs an interview-invitation form opened from a chat. On creation it posts the applicant, title
 * and optional job id to a chatInviteInterview endpoint. inviteHandler then fills the form, the
 * assignment options and merchantId from the reply, and requests the publisher's job list into
 * positionResp. Taps on the title, assignment and address rows open a job chooser, a two-level
 * assignment dialog and a location screen, each writing back into shared fields such as
 * jobSelectMode, distrType, merchantId and the coordinates. The commit button validates the
 * inputs, copies them into map and posts them to saveInterview. Every request reuses that one map,
 * so keys put by earlier steps, such as job_id, select_type and page_id, travel with later
 * requests.
 */
package dy.dz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.hyphenate.easeui.model.ChatMessageEvent;
import com.zenroro.xiaomei.R;

import dy.adapter.AddressAdapter;
import dy.adapter.CategoryAdapter;
import dy.bean.AddressItemBean;
import dy.bean.AllPositionList;
import dy.bean.AllPositionResp;
import dy.bean.CategoryItemBean;
import dy.bean.InviteInterResp;
import dy.bean.JavaBaseBean;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.AnimationController;
import dy.util.MentionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatAppointmentDetailActivity extends BaseActivity {

    private ImageView backImage;

    private TextView titleText;

    private TextView titleView, mentionText;

    private BootstrapButton commitButton;

    /**
     * Bound to this activity; slides the two lists of the assignment dialog in and out.
     */
    private AnimationController animationController = new AnimationController(this);

    private LinearLayout appointmentLayout;

    private ListView allCategoryList, categoryDetailList;

    /**
     * "0" means commit sends the job_id from the invite response; the job chooser sets "1" after
     * putting the picked job_id into map, so commit leaves that value alone.
     */
    private String jobSelectMode = "0";
    /**
     * Mirrors the status of the tapped assignment option and is sent as distr_type; starts at "1"
     * to match the option labelled by default once the invite reply arrives.
     */
    private String distrType = "1";
    /**
     * Empty until the invite reply or an assignment choice sets it; commit refuses to submit while
     * it is empty.
     */
    private String merchantId = "";

    /**
     * Read by the dialog's back key and header handlers to choose between sliding back to the
     * first list and closing the dialog; reset to false each time the dialog opens.
     */
    private boolean isShowingDetail;

    /**
     * Loaded in onCreate and replayed by setTextWithColor whenever a job is picked.
     */
    private Animation fadeOutAnimation;

    /**
     * The two assignment options built in inviteHandler; null until a successful reply, in which
     * case the assignment dialog opens with no adapter on its list.
     */
    private List<AddressItemBean> addressItems;

    private Dialog assignDialog;

    /**
     * Last invite reply; its list supplies the default merchant, the store list and the job_id
     * sent when jobSelectMode is "0".
     */
    private InviteInterResp inviteResp;

    private TextView positionView;

    /**
     * As the commit handler reads them, etContactName holds the interview time and etPositionName
     * holds the contact name.
     */
    private EditText etContactName, etSalary, etPositionName, etTelephone;

    private TextView tvAssignStyle;

    private TextView tvAddress;

    /**
     * Copied from the form only at commit time, except longitude and latitude, which come from
     * onActivityResult and stay null if no location was picked; title and applyId come from the
     * intent in init().
     */
    private String interviewTime, firstSalary, contact, phoneNumber, address, longitude, latitude, title, applyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);

        // The userId extra is sent as xmUserId.
        String accid = getIntent().getStringExtra("userId");
        String jobId = getIntent().getStringExtra("jobId");

        if (!TextUtils.isEmpty(jobId)) {
            map.put("job_id", jobId);
        }

        // title and applyId are assigned in init(), so these keys carry the intent values only if
        // init() has already run by this point; job_id goes in only when the intent supplies a
        // non-empty one.
        map.put("apply_id", applyId);
        map.put("title", title);
        map.put("xmUserId", accid);

        // The reply is delivered to inviteHandler, which casts msg.obj to InviteInterResp without
        // a null check.
        CommonController.getInstance().post("http://api.recruit.example/Company/chatInviteInterview", map,
                this,
                inviteHandler,
                InviteInterResp.class);

    }

    /**
     * Handler() binds to the looper of the thread that builds the activity; the handler writes to
     * views found in init(), so those must exist before a reply arrives.
     */
    private Handler inviteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            inviteResp = (InviteInterResp) msg.obj;
            // Only success 1 with a non-null list fills the form; success 1 with a null list
            // changes nothing, and any other value sets salary to 3000 and shows the server
            // message.
            if (inviteResp.success == 1) {
                if (inviteResp.list != null){



                    // The job list is requested only after a successful invite, so positionResp
                    // stays null until then and a tap on the title row falls back to requesting
                    // it.
                    get_position_list();


                    if (!TextUtils.isEmpty(inviteResp.list.title)){
                        titleView.setText(inviteResp.list.title);
                    }

                    if (!TextUtils.isEmpty(inviteResp.list.base_treatment)){
                        etSalary.setText(inviteResp.list.base_treatment);
                    }else{
                        // The default 3000 lies inside the 100 to 100000 range that commit checks.
                        etSalary.setText("3000");
                    }

                    if (!TextUtils.isEmpty(inviteResp.list.contact)){
                        // The reply's contact goes into etPositionName, which commit reads back as
                        // the contact.
                        etPositionName.setText(inviteResp.list.contact);
                    }

                    if (!TextUtils.isEmpty(inviteResp.list.phone_number)){
                        etTelephone.setText(inviteResp.list.phone_number);
                    }

                    if (!TextUtils.isEmpty(inviteResp.list.address)){
                        tvAddress.setText(inviteResp.list.address);
                    }

                    // Two fixed options: status "1" assigns by the reply's own merchant_id, and
                    // status "0" lets the user pick one of list.merchants. The dialog branches on
                    // "1" and the value is sent as distr_type, so these status strings carry
                    // meaning.
                    addressItems = new ArrayList<>();
                    AddressItemBean item = new AddressItemBean();
                    item.status = "1";
                    item.title = "就近分配";
                    AddressItemBean item2 = new AddressItemBean();
                    item2.status = "0";
                    item2.title = "指定门店";
                    addressItems.add(item);
                    addressItems.add(item2);

                    // Default merchant, matching the label set next and distrType "1".
                    merchantId = inviteResp.list.merchant_id;

                    tvAssignStyle.setText("就近分配");
                }
            } else {
                etSalary.setText("3000");
                MentionUtil.showToast(ChatAppointmentDetailActivity.this, inviteResp.msg);
            }

        }
    };

    /**
     * Puts select_type 0 and page_id 1 into the shared map, so these keys are also present in the
     * saveInterview request built later; only page 1 is asked for, and the reply lands in
     * positionListHandler.
     */
    public void get_position_list(){
        map.put("select_type", "0");
        map.put("page_id", "1");
        CommonController.getInstance().postWithAK("http://jp.recruit.example/jp/app/v1/job/publishJobList", map,
                this,
                positionListHandler,
                AllPositionResp.class);
    }

    /**
     * Set by positionListHandler; null until the job list reply arrives.
     */
    private AllPositionResp positionResp;


    @Override
    public void init() {

        // onCreate builds its first request from these two fields.
        title = getIntent().getStringExtra("title");
        applyId = getIntent().getStringExtra("apply_id");

        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("邀约面试");

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tvTitle);
        mentionText = (TextView) findViewById(R.id.tvAppointMentInterviewMention);
        commitButton = (BootstrapButton) findViewById(R.id.btnCommit);

        tvAssignStyle = (TextView) findViewById(R.id.tvAssignStyle);

        etContactName = (EditText) findViewById(R.id.etContactName);
        etSalary = (EditText) findViewById(R.id.etSalary);
        etPositionName = (EditText) findViewById(R.id.tvPositionName);
        etTelephone = (EditText) findViewById(R.id.etTelephone);

        tvAddress = (TextView) findViewById(R.id.tvAddress);

        appointmentLayout = (LinearLayout) findViewById(R.id.llAppointMentInterview);

        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }


        // Builds one type-22 CategoryItemBean per job from its job_id and job_title; the chooser
        // callback checks type 22 before applying a pick.
        findViewById(R.id.rlTitle).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (positionResp != null && positionResp.data != null) {
                    List<CategoryItemBean> items = new ArrayList<CategoryItemBean>();
                    for (int i = 0; i < positionResp.data.list.size(); i++) {
                        CategoryItemBean item = new CategoryItemBean(22, positionResp.data.list.get(i).job_id, positionResp.data.list.get(i).job_title);
                        items.add(item);

                    }

                    showJobChooseDialog(items, "面试职位");
                }else{
                    // With no list yet, the tap only re-requests it; the user must tap again after
                    // the reply to see the chooser.
                    get_position_list();
                }
            }
        });


        findViewById(R.id.rlAssignStyle).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showAssignStyleDialog();
            }
        });


        findViewById(R.id.rlPhone).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // onActivityResult matches request code 23 to pick up the place name and
                // coordinates.
                Intent intent = new Intent(ChatAppointmentDetailActivity.this,ChangeWishLocateActivity.class);
                startActivityForResult(intent, 23);

            }
        });

        commitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // etContactName feeds interview_time, the one submitted field that is not checked
                // for emptiness.
                interviewTime = etContactName.getText().toString();
                firstSalary = etSalary.getText().toString();

                contact = etPositionName.getText().toString();
                phoneNumber = etTelephone.getText().toString();

                address = tvAddress.getText().toString();


                // merchantId is set only from inviteResp.list or from its merchants, so passing
                // this check also means inviteResp.list was non-null, which the job_id step below
                // relies on.
                if (TextUtils.isEmpty(merchantId)){
                    MentionUtil.showToast(ChatAppointmentDetailActivity.this,"请选择分配方式");
                    return;
                }

                if (TextUtils.isEmpty(firstSalary)) {
                    MentionUtil.showToast(ChatAppointmentDetailActivity.this, "请输入初定薪水");
                    return;
                }

                // Non-numeric or out-of-int-range text such as "3k" throws NumberFormatException
                // and gets the same prompt as empty input.
                int salary;
                try {
                    salary = Integer.valueOf(firstSalary);
                } catch (NumberFormatException e) {
                    MentionUtil.showToast(ChatAppointmentDetailActivity.this, "请输入初定薪水");
                    return;
                }
                // The accepted range is 100 to 100000 inclusive: 99 and 100001 are rejected, while
                // 100 and 100000 pass.
                if (salary < 100) {
                    Toast.makeText(ChatAppointmentDetailActivity.this,"初定薪水不得小于100元/月",Toast.LENGTH_SHORT).show();
                    return;
                }

                // This parses the same text a second time; it already parsed above, so it cannot
                // throw here.
                if (Integer.valueOf(firstSalary) > 100000) {
                    Toast.makeText(ChatAppointmentDetailActivity.this,"初定薪水不得大于100000元/月",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(contact)) {
                    MentionUtil.showToast(ChatAppointmentDetailActivity.this, "请输入联系人");
                    return;
                }

                if (TextUtils.isEmpty(phoneNumber)) {
                    MentionUtil.showToast(ChatAppointmentDetailActivity.this, "请输入联系电话");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    MentionUtil.showToast(ChatAppointmentDetailActivity.this, "请输入面试地址");
                    return;

                }

                // Any job_id, select_type or page_id already in map are sent along with these
                // keys.
                map.put("apply_id", applyId);
                map.put("interview_time", interviewTime);
                map.put("first_salary", firstSalary);
                map.put("contact", contact);
                map.put("phone_number", phoneNumber);
                map.put("address", address);
                // Null if no location was picked, because tvAddress may have been filled from the
                // invite reply instead.
                map.put("i_lat", latitude);
                map.put("i_lng", longitude);
                map.put("merchant_id", merchantId);
                map.put("distr_type", distrType);
                // In mode "0" the response's job_id overwrites any job_id put earlier; in mode "1"
                // the chooser's job_id stays.
                if ("0".equals(jobSelectMode)){
                    map.put("job_id",inviteResp.list.job_id);
                }

                CommonController.getInstance().postWithAK("https://jp.recruit.example/jp/app/v1/interview/saveInterview", map,
                        ChatAppointmentDetailActivity.this,
                        saveHandler,
                        JavaBaseBean.class);

            }
        });
    }

    /**
     * Expects a JavaBaseBean in msg.obj; only code 1 counts as success.
     */
    private Handler  saveHandler= new Handler (){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JavaBaseBean  javaBaseBean= (JavaBaseBean)msg.obj;
            // Any EventBus subscriber of ChatMessageEvent receives invite_success before the
            // screen closes, and result 21 goes back to a caller that started this activity for a
            // result.
            if(javaBaseBean.code==1){
                ChatMessageEvent event = new ChatMessageEvent();
                event.resultStatus = "invite_success";

                EventBus.getDefault().post(event);
                ChatAppointmentDetailActivity.this.setResult(21);
                finish();
                MentionUtil.showToast(ChatAppointmentDetailActivity.this,"邀约成功");
            }else{
                MentionUtil.showToast(ChatAppointmentDetailActivity.this,javaBaseBean.msg);
            }
        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.chat_interview_appointment);
    }

    /**
     * Builds a new dialog on each call and stores it in assignDialog so the list callbacks can
     * dismiss it; the first list shows addressItems, and picking status "0" slides in a second
     * list of stores.
     */
    private void showAssignStyleDialog() {

        View view = getLayoutInflater().inflate(R.layout.home_place_choose_dialog, null);

        assignDialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        allCategoryList = (ListView) view.findViewById(R.id.lvAllCategory);
        categoryDetailList = (ListView) view.findViewById(R.id.lvCategoryDetail);

        final ImageView backView = (ImageView) view.findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(R.drawable.icon_close);
        TextView addressTitle = (TextView) view.findViewById(R.id.tvTop);
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.rlRoot);
        addressTitle.setText("分配方式");
        // Each opening starts on the first list.
        isShowingDetail = false;

        headerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backView.setImageResource(R.drawable.icon_close);
                dealSecond(assignDialog, animationController, allCategoryList, categoryDetailList);
            }
        });


        if (addressItems != null && addressItems.size() > 0) {
            AddressAdapter addressAdapter = new AddressAdapter(ChatAppointmentDetailActivity.this, addressItems, new AddressAdapter.AddressItemClickEvent() {
                @Override
                public void eventType(AddressItemBean addressItem) {

                    // distrType changes as soon as an option is tapped, before a store is chosen
                    // in the "0" branch.
                    distrType = addressItem.status;

                    // Status "1" restores the reply's merchant_id, so switching back from a picked
                    // store returns to the default merchant.
                    if (addressItem.status.equals("1")) {
                        merchantId = inviteResp.list.merchant_id;
                        tvAssignStyle.setText(addressItem.title);
                        assignDialog.dismiss();
                    } else {
                        // Both slides use the same arguments, so the first list and the store list
                        // swap in place.
                        animationController.slideOut(allCategoryList, 500L, 0L);
                        animationController.slideIn(categoryDetailList, 500L, 0L);

                        List<AddressItemBean> addressCityItems = new ArrayList<AddressItemBean>();
                        // Copies each merchant's full_name and merchant_id into fresh items; an
                        // empty merchants list yields an empty second list.
                        for (int i=0; i < inviteResp.list.merchants.size(); i ++){
                            AddressItemBean item = new AddressItemBean();
                            item.title = inviteResp.list.merchants.get(i).full_name;
                            item.merchant_id = inviteResp.list.merchants.get(i).merchant_id;
                            addressCityItems.add(item);
                        }



                        Log.i("aab", "addressCityItems.size() = " + addressCityItems.size());

                        // Picking a store sets merchantId, prefixes the label with the store name
                        // and closes the dialog; distrType is already "0" from the tap above.
                        AddressAdapter addressCityAdapter = new AddressAdapter(ChatAppointmentDetailActivity.this, addressCityItems, new AddressAdapter.AddressItemClickEvent() {
                            @Override
                            public void eventType(AddressItemBean addressItem) {

                                merchantId = addressItem.merchant_id;
                                tvAssignStyle.setText("指定门店：" + addressItem.title);
                                assignDialog.dismiss();
                            }
                        });
                        categoryDetailList.setAdapter(addressCityAdapter);


                    }
                }
            });
            allCategoryList.setAdapter(addressAdapter);
        }

        // On the back key, slides back to the first list when isShowingDetail is true, otherwise
        // cancels the dialog.
        assignDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isShowingDetail) {
                        animationController.slideRightOut(categoryDetailList, 1000L, 0L);
                        animationController.slideLeftIn(allCategoryList, 1000L, 0L);
                        isShowingDetail = false;
                    } else {
                        dialog.cancel();
                    }
                }
                // Returns true for every key, so the dialog consumes all key events, not only
                // back.
                return true;
            }
        });

        // Android requires requestWindowFeature before setContentView; called afterwards, it
        // throws.
        assignDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        assignDialog.setContentView(view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        Window window = assignDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Full-screen width and height go into the window's attributes, which are handed back
        // through onWindowAttributesChanged below.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        view.findViewById(R.id.btnCancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignDialog.cancel();
            }
        });

        assignDialog.onWindowAttributesChanged(wl);
        assignDialog.setCanceledOnTouchOutside(true);
        assignDialog.show();

    }

    /**
     * Called from the header tap: with the store list showing, it slides the first list back and
     * clears the flag; otherwise it cancels the dialog passed in.
     */
    public void dealSecond(Dialog dialog, AnimationController animationController, ListView allCategoryList, ListView categoryDetailList) {

        if (isShowingDetail) {
            animationController.slideRightOut(categoryDetailList, 500L, 0L);
            animationController.slideLeftIn(allCategoryList, 500L, 0L);
            isShowingDetail = false;
        } else {
            dialog.cancel();
        }

    }


    /**
     * Only stores the reply, cast to AllPositionResp; the title row reads positionResp.data on its
     * next tap.
     */
    private Handler positionListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            positionResp = (AllPositionResp) msg.obj;
            if (positionResp != null) {
                AllPositionList data = positionResp.data;
            }
        }
    };

    /**
     * Shows a full-screen single-list dialog over items, headed by the given title; the header,
     * the cancel button and an outside touch all close it.
     */
    private void showJobChooseDialog(List<CategoryItemBean> items, String title) {

        View chooseView = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);

        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        ListView allCategory = (ListView) chooseView.findViewById(R.id.lvAllCategory);
        final ImageView backView = (ImageView) chooseView.findViewById(R.id.ivDialogBack);
        RelativeLayout headerLayout = (RelativeLayout) chooseView.findViewById(R.id.rlDialogTop);
        backView.setVisibility(View.VISIBLE);

        TextView addressTitle = (TextView) chooseView.findViewById(R.id.tvTop);
        addressTitle.setText(title);

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        CategoryAdapter categoryAdapter = new CategoryAdapter(this, items, new CategoryAdapter.ItemClickEvent() {
            @Override
            public void eventType(CategoryItemBean categoryItem) {

                int color = getResources().getColor(R.color.rank_name_text);
                // Only type-22 items, as built by the title row handler, change the title, job_id
                // and jobSelectMode; any other type just closes the dialog.
                if (categoryItem.type == 22) {
                    setTextWithColor(titleView,categoryItem.name,color);
                    map.put("job_id",categoryItem.id);
                    jobSelectMode = "1";
                }

                dialog.cancel();

            }
        });
        allCategory.setAdapter(categoryAdapter);
        // Same order as in showAssignStyleDialog: the no-title feature comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(chooseView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        chooseView.findViewById(R.id.btnCancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows the text in the given color and replays the shared fade animation loaded in onCreate.
     */
    private void setTextWithColor(TextView view, String text, int color) {
        view.setText(text);
        view.setTextColor(color);
        view.startAnimation(fadeOutAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 23 with returned data is handled, and resultCode is not checked, so any
        // returned intent updates the address and coordinates; getStringExtra gives null for an
        // absent extra.
        if (requestCode == 23 && data != null) {
            String curPlace = data.getStringExtra("name");
            longitude = data.getStringExtra("curLng");
            latitude = data.getStringExtra("curLat");


            tvAddress.setText(curPlace);
        }
        // Other request codes go straight to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
