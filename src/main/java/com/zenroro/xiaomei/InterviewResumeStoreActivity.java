/*
 * Lets a company user book an interview with a job applicant. The activity reads the apply, user
 * and resume ids from its intent and checks invite permission. Only if that succeeds does it load
 * any earlier interview details (to prefill the form) and the company's published jobs. The user
 * picks one job from a full-screen list dialog, fills six text fields and submits; the submit
 * handler then broadcasts the new button state over EventBus and closes the screen. All requests
 * share the inherited map, so each call sends every key put into it before.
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

import dy.adapter.PositionCategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.EventBean;
import dy.bean.InterviewResultResp;
import dy.bean.InviteInterviewListItem;
import dy.bean.InviteInterviewResp;
import dy.bean.InviteResumeStoreResp;
import dy.controller.CommonController;
import dy.event.FirstEvent;
import dy.util.MentionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import dy.job.BaseActivity;

public class InterviewResumeStoreActivity extends BaseActivity{
    private ImageView ivBack;
    private TextView tvTop;
    // 岗位
    private TextView tvPositionName;
    // 面试时间
    private EditText etInterviewTime;
    // 初定薪水
    private EditText etFirstSalary;
    // 联系人
    private EditText etContactName;
    // 电话
    private EditText etTelephone;
    // 地址
    private EditText etAddress;
    // 路线
    private EditText etRoute;
    /**
     * Job picked in the dialog; it stays null until an item is tapped, and commit refuses to send
     * while it is null.
     */
    private InviteInterviewListItem inviteInterviewListItem;
    /**
     * Job list response, set only when that request returns success == 1; while it is null,
     * tapping the position row or commit re-requests the list instead of going on.
     */
    private InviteInterviewResp inviteInterviewResp;

    /**
     * Ids from the intent; onCreate puts them into the shared map so the permission, result and
     * job-list requests carry them.
     */
    private String applyId;

    private String userId;
    private String reseumeId;

    /**
     * List position handed back unchanged in the EventBean so the receiver can tell which row to
     * update; it is 0 when the extra is absent.
     */
    private int position;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position=getIntent().getIntExtra("positionid",0);
        applyId=getIntent().getStringExtra("apply_id");
        userId=getIntent().getStringExtra("user_id");
        reseumeId=getIntent().getStringExtra("resume_id");
        // These keys stay in the map for every later request made from this screen.
        map.put("apply_id",applyId);
        map.put("user_id",userId);
        map.put("resume_id",reseumeId);
        // Starts the chain: nothing else is fetched until handlePermission sees success.
        CommonController.getInstance().post("http://api.jobs-service.example/company/getInvitePermissions", map,this, handlePermission, BaseBean.class);
    }

    @Override
    public void init() {
        ivBack=(ImageView)findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        tvTop=(TextView)findViewById(R.id.tvTop);
        etInterviewTime=(EditText)findViewById(R.id.etInterviewTime);
        tvPositionName=(TextView)findViewById(R.id.tvPositionName);
        etFirstSalary=(EditText)findViewById(R.id.etFirstSalary);
        etContactName=(EditText)findViewById(R.id.etContactName);
        etTelephone=(EditText)findViewById(R.id.etTelephone);
        etAddress=(EditText)findViewById(R.id.etAddress);
        etRoute=(EditText)findViewById(R.id.etRoute);
        tvTop.setText("预约面试");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InterviewResumeStoreActivity.this.finish();
            }
        });
        findViewById(R.id.rlPosition).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Three cases: if the list is loaded, the picker opens; if the response is loaded
                // but has no list, the company has no published job; if nothing is loaded, a retry
                // is sent and the user must tap again once it arrives.
                if (inviteInterviewResp != null) {
                    if (inviteInterviewResp.list != null)
                        showDialog(inviteInterviewResp.list, "邀约职位");
                    else
                        MentionUtil.showToast(InterviewResumeStoreActivity.this, "请先发布招聘");
                } else {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "网络错误，点击重试");
                    CommonController.getInstance().post("http://api.jobs-service.example/company/getPublishJobListForInterview", map, InterviewResumeStoreActivity.this, handlerInvite, InviteInterviewResp.class);
                }
            }
        } );
        findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in a fixed order and stop at the first failure with one toast: job
                // list loaded, list present, job chosen, then time, salary, contact, phone,
                // address and route each non-empty. For example, with a job chosen and only the
                // salary blank, the user sees the salary prompt and nothing is sent. A non-null
                // but empty list passes the second check, yet no item can be chosen, so the third
                // check stops it.
                String interviewTimeString = etInterviewTime.getText().toString();
                if (inviteInterviewResp == null) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "网络异常稍后重试");
                    CommonController.getInstance().post("http://api.jobs-service.example/company/getPublishJobListForInterview", map, InterviewResumeStoreActivity.this, handlerInvite, InviteInterviewResp.class);
                    return;
                }
                if (inviteInterviewResp.list == null) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请先发布招聘");
                    return;
                }
                if (inviteInterviewListItem == null) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请选择职位");
                    return;
                }
                if (TextUtils.isEmpty(interviewTimeString)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入面试时间");
                    return;
                }
                String firstSalary = etFirstSalary.getText().toString();
                if (TextUtils.isEmpty(firstSalary)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入初定薪水");
                    return;
                }
                String contactNameString = etContactName.getText().toString();
                if (TextUtils.isEmpty(contactNameString)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入联系人");
                    return;
                }


                String telString = etTelephone.getText().toString();
                if (TextUtils.isEmpty(telString)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入电话");
                    return;
                }
                String addressString = etAddress.getText().toString();
                if (TextUtils.isEmpty(addressString)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入地址");
                    return;
                }
                String routeString = etRoute.getText().toString();
                if (TextUtils.isEmpty(routeString)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "给面试人一点交通指引呗");
                    return;
                }
                // The form values go into the same shared map, overwriting earlier keys of the
                // same name; resume_id from onCreate is still in it.
                map.put("apply_id", applyId);
                map.put("user_id", userId);
                map.put("job_id", inviteInterviewListItem.job_id);
                map.put("job_title", inviteInterviewListItem.title);
                map.put("interview_time", interviewTimeString);
                map.put("first_salary", firstSalary);
                map.put("contact", contactNameString);
                map.put("phone_number", telString);
                map.put("address", addressString);
                map.put("route", routeString);

                CommonController.getInstance().post("http://api.jobs-service.example/company/InvitedInterview", map, InterviewResumeStoreActivity.this, handler, InviteResumeStoreResp.class);
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.interview_resume_store_appointment_activity);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success, the server's button title and clickability, this screen's list position
            // and the intent's link_type are posted as a FirstEvent so the list screen can update
            // its row, and the activity closes. On failure, the server's error text is shown and
            // the form stays open for another try.
            InviteResumeStoreResp result = (InviteResumeStoreResp) msg.obj;
            if (result.success == 1) {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, "邀约面试已经发出");
                EventBean eventBean = new EventBean();
                eventBean.position=position;
                eventBean.title=result.list.button_title;
                eventBean.is_click=result.list.is_click;
                eventBean.link_type=getIntent().getStringExtra("link_type");
                EventBus.getDefault().post(new FirstEvent(eventBean));
                finish();
            } else {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, result.error);
            }
        }
    };

    /**
     * Caches the job list only on success; on failure the field keeps its previous value, so a
     * null field keeps triggering retries from the position row and the commit button.
     */
    private Handler handlerInvite = new Handler() {
        public void handleMessage(android.os.Message msg) {
            InviteInterviewResp result = (InviteInterviewResp) msg.obj;
            if (result.success == 1) {
                inviteInterviewResp = result;
            } else {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, result.error);
            }
        }
    };

    /**
     * Gate for the screen: on success it fires the previous-result and job-list requests together,
     * and since they fill different fields their relative order does not matter. On failure only
     * the error is shown and neither is loaded.
     */
    private Handler handlePermission = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean result = (BaseBean) msg.obj;
            if (result.success == 1) {
                CommonController.getInstance().post("http://api.jobs-service.example/company/getJobInterviewResult", map, InterviewResumeStoreActivity.this, handlerResult, InterviewResultResp.class);
                // 发布的招聘
                CommonController.getInstance().post("http://api.jobs-service.example/company/getPublishJobListForInterview", map, InterviewResumeStoreActivity.this, handlerInvite, InviteInterviewResp.class);
            } else {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, result.error);
            }
        }
    };

    /**
     * Fills the six text fields from an earlier interview returned by the server, overwriting
     * whatever the user typed; the chosen job is not restored, so it still has to be picked.
     */
    private Handler handlerResult = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            InterviewResultResp result = (InterviewResultResp) msg.obj;
            if (result.success == 1) {
                etInterviewTime.setText("" + result.list.interview_time);
                etAddress.setText("" + result.list.address);
                etFirstSalary.setText("" + result.list.first_salary);
                etRoute.setText("" + result.list.route);
                etTelephone.setText("" + result.list.phone_number);
                etContactName.setText("" + result.list.contact);
            } else {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, result.error);
            }
        }

    };

    /**
     * Builds a full-screen picker over the given job list. The title text and the cancel button
     * both cancel it, and tapping an item stores it as the selected job, shows its title in the
     * position row and dismisses the dialog.
     */
    private void showDialog(List<InviteInterviewListItem> categoryItemBeans, String title) {
        View viewD = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
        ((ImageView) viewD.findViewById(R.id.ivDialogBack)).setVisibility(View.VISIBLE);

        TextView tvTop=(TextView)viewD.findViewById(R.id.tvTop);
        tvTop.setText(title);
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        PositionCategoryAdapter categoryAdapter = new PositionCategoryAdapter(InterviewResumeStoreActivity.this,
                categoryItemBeans, new PositionCategoryAdapter.ItemClickEvent() {
            @Override
            public void eventType(InviteInterviewListItem interviewListItem) {
                inviteInterviewListItem = interviewListItem;
                tvPositionName.setText(inviteInterviewListItem.title);
                dialog.dismiss();
            }
        });

        lvAllCategory.setAdapter(categoryAdapter);
        // Asking for no title has to come before setContentView, since Android rejects window
        // features requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width and height are set to MATCH_PARENT on the window attributes and applied through
        // onWindowAttributesChanged below, which makes the dialog fill the screen.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        viewD.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.onWindowAttributesChanged(wl);
        // Touching outside the content also cancels, leaving the current selection unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
