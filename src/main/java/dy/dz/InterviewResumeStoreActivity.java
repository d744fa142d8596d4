/*
 * Lets an employer book an interview with an applicant from a received resume. Creation sends a
 * permission check, and only when it succeeds are the stored interview details and the employer's
 * published jobs fetched: the first fills the form and the second is cached for the job picker.
 * Every request is given the inherited map, so the apply, user and resume ids put in at creation
 * go out with each later call, and nothing here clears them. Commit checks that jobs loaded, a job
 * was picked and every field is filled. It asks for confirmation when the salary is above 20000,
 * then sends the invitation and, on success, posts the new button state over EventBus and closes.
 */
package dy.dz;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.adapter.PositionCategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.EventBean;
import dy.bean.InterviewResultResp;
import dy.bean.InviteInterviewListItem;
import dy.bean.InviteInterviewResp;
import dy.bean.InviteResumeStoreResp;
import dy.controller.CommonController;
import dy.event.FirstEvent;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.view.SplashMyDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 预约面试界面 **/
public class InterviewResumeStoreActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private EditText interviewTimeInput;
    private TextView positionNameView;
    private EditText firstSalaryInput;
    private EditText contactNameInput;
    private EditText telephoneInput;
    private EditText addressInput;
    private EditText routeInput;
    private BootstrapButton commitButton;

    private String resumeId;
    private String applyId;
    private String userId;

    /**
     * Last successful job-list response. It stays null until that request succeeds, and both the
     * position row and the commit button treat null as a load failure and send the request again.
     */
    private InviteInterviewResp publishJobs;
    /**
     * Job chosen in the picker; commit refuses to send while this is null.
     */
    private InviteInterviewListItem selectedJob;

    /**
     * Read from the "positionid" extra, with 0 when the extra is absent, and only echoed back in
     * the posted event.
     */
    private int positionId;

    /**
     * Salary confirmation dialog, kept in a field so its decline listener can dismiss it.
     */
    protected SplashMyDialog myDialog;

    //邀约面试接口Handler
    private Handler inviteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply to the invitation request. The handlers are created by the thread building the
            // activity, so these callbacks run on the UI thread and may touch views. The button is
            // re-enabled on every reply, so a refused invitation can be sent again.
            InviteResumeStoreResp status = (InviteResumeStoreResp) msg.obj;
            commitButton.setEnabled(true);
            if (status.success == 1) {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, "邀约面试已经发出");
                // On success the event carries the position, the server's new button title, its
                // is_click flag and the link_type extra passed in by the caller, so an EventBus
                // subscriber can update its entry before this screen closes.
                EventBean eventBean = new EventBean();
                eventBean.position = positionId;
                eventBean.title = status.list.button_title;
                eventBean.is_click = status.list.is_click;
                eventBean.link_type = getIntent().getStringExtra("link_type");
                EventBus.getDefault().post(new FirstEvent(eventBean));
                finish();

            } else {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, status.error);
            }
        }
    };

    //查询招聘职位列表接口Handler
    private Handler jobListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failure only shows a toast. publishJobs keeps its old value, so the next tap on
            // the position row or commit sends the job-list request again.
            InviteInterviewResp status = (InviteInterviewResp) msg.obj;
            if (status.success == 1) {
                publishJobs = status;
            } else {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, status.error);
            }
        }
    };

    //收到的简历权限查询接口Handler
    private Handler permissionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This reply gates the rest of the screen. The two data requests go out only after
            // inviting is allowed; on refusal the form stays empty, and jobs load only if the user
            // later taps the position row.
            BaseBean status = (BaseBean) msg.obj;
            if (status.success == 1) {
                // Both requests send the map filled in onCreate. Each has its own handler, so
                // their replies may arrive in either order.
                CommonController.getInstance().post("http://api.jobs.example/company/getJobInterviewResult", map, InterviewResumeStoreActivity.this, interviewResultHandler, InterviewResultResp.class);
                CommonController.getInstance().post("http://api.jobs.example/company/getPublishJobListForInterview", map, InterviewResumeStoreActivity.this, jobListHandler, InviteInterviewResp.class);
            } else {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, status.error);
            }
        }
    };

    //查询面试结果简历接口Handler
    private Handler interviewResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Pre-fills the form with the interview details the server already holds, turning each
            // value into text by concatenation whatever its type. The job itself is not restored,
            // so selectedJob still has to be picked.
            InterviewResultResp status = (InterviewResultResp) msg.obj;
            if (status.success == 1) {
                interviewTimeInput.setText(status.list.interview_time + "");
                addressInput.setText(status.list.address + "");
                firstSalaryInput.setText(status.list.first_salary + "");
                routeInput.setText(status.list.route + "");
                telephoneInput.setText(status.list.phone_number + "");
                contactNameInput.setText(status.list.contact + "");

            } else {
                MentionUtil.showToast(InterviewResumeStoreActivity.this, status.error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids must be in the map before the permission request, because that request and the
        // two it triggers all send this same map.
        positionId = getIntent().getIntExtra("positionid", 0);
        applyId = getIntent().getStringExtra("apply_id");
        userId = getIntent().getStringExtra("userId");
        resumeId = getIntent().getStringExtra("resume_id");

        map.put("apply_id", applyId);
        map.put("user_id", userId);
        map.put("resume_id", resumeId);

        CommonController.getInstance().post("http://api.jobs.example/company/getInvitePermissions", map, this, permissionHandler, BaseBean.class);
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tvTop);

        interviewTimeInput = (EditText) findViewById(R.id.etInterviewTime);
        positionNameView = (TextView) findViewById(R.id.tvPositionName);
        firstSalaryInput = (EditText) findViewById(R.id.etFirstSalary);
        contactNameInput = (EditText) findViewById(R.id.etContactName);
        telephoneInput = (EditText) findViewById(R.id.etTelephone);
        addressInput = (EditText) findViewById(R.id.etAddress);
        routeInput = (EditText) findViewById(R.id.etRoute);
        commitButton = (BootstrapButton) findViewById(R.id.btnCommit);

        titleView.setText("预约面试");
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The position row opens the picker only once jobs are loaded. A loaded response without a
        // list means the employer has no published jobs, while a missing response triggers a fresh
        // job-list request.
        findViewById(R.id.rlPosition).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publishJobs != null) {
                    if (publishJobs.list != null) {
                        showJobPicker(publishJobs.list, "邀约职位");
                    } else {
                        MentionUtil.showToast(InterviewResumeStoreActivity.this, "请先发布招聘");
                    }
                } else {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "网络错误，点击重试");
                    CommonController.getInstance().post("http://api.jobs.example/company/getPublishJobListForInterview", map, InterviewResumeStoreActivity.this, jobListHandler, InviteInterviewResp.class);
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: jobs loaded, job picked, then time, salary, contact, phone, address and
                // route. Only emptiness is checked, and the text is sent as typed.
                final String interviewTime = interviewTimeInput.getText().toString();
                if (publishJobs != null) {
                    if (publishJobs.list == null) {
                        MentionUtil.showToast(InterviewResumeStoreActivity.this, "请先发布招聘");
                        return;
                    }
                } else {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "网络异常稍后重试");
                    CommonController.getInstance().post("http://api.jobs.example/company/getPublishJobListForInterview", map, InterviewResumeStoreActivity.this, jobListHandler, InviteInterviewResp.class);
                    return;
                }

                if (selectedJob == null) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请选择职位");
                    return;
                }

                if (TextUtils.isEmpty(interviewTime)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入面试时间");
                    return;
                }

                final String firstSalary = firstSalaryInput.getText().toString();
                if (TextUtils.isEmpty(firstSalary)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入初定薪水");
                    return;
                }
                final String contactName = contactNameInput.getText().toString();
                if (TextUtils.isEmpty(contactName)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入联系人");
                    return;
                }
                final String telephone = telephoneInput.getText().toString();
                if (TextUtils.isEmpty(telephone)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入电话");
                    return;
                }
                final String address = addressInput.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "请输入地址");
                    return;
                }

                final String route = routeInput.getText().toString();
                if (TextUtils.isEmpty(route)) {
                    MentionUtil.showToast(InterviewResumeStoreActivity.this, "给面试人一点交通指引咩");
                    return;
                }
                // disabled only once the form is complete, so a refused field can be corrected and sent again
                commitButton.setEnabled(false);
                // The salary is parsed as a double only for this threshold. For example, 25000
                // gives 25000.0, which is above 20000 and needs confirmation, while exactly 20000
                // is sent at once. The typed string, not the parsed value, is what gets sent.
                if (Double.valueOf(firstSalary) > 20000) {
                    myDialog = new SplashMyDialog(InterviewResumeStoreActivity.this, "提示", "土豪，你确定每个月给" + firstSalary + "元薪水吗？",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Confirmed: the same parameters as the direct path below. The
                                    // button stays disabled until inviteHandler gets the reply.
                                    map.put("apply_id", applyId);
                                    map.put("user_id", userId);
                                    map.put("job_id", selectedJob.job_id);
                                    map.put("job_title", selectedJob.title);
                                    map.put("interview_time", interviewTime);
                                    map.put("first_salary", firstSalary);
                                    map.put("contact", contactName);
                                    map.put("phone_number", telephone);
                                    map.put("address", address);
                                    map.put("route", route);
                                    CommonController.getInstance().post("http://api.jobs.example/company/InvitedInterviewV2", map, InterviewResumeStoreActivity.this, inviteHandler, InviteResumeStoreResp.class);
                                }
                            }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Declined: the salary is cleared and the button re-enabled, so the
                            // user can type a new amount and commit again.
                            firstSalaryInput.setText("");
                            firstSalaryInput.setFocusable(true);
                            firstSalaryInput.setFocusableInTouchMode(true);
                            firstSalaryInput.setEnabled(true);
                            firstSalaryInput.findFocus();
                            commitButton.setEnabled(true);
                            myDialog.dismiss();
                        }
                    });
                    myDialog.show();
                } else {
                    // Adds the invitation fields to the shared map on top of the resume_id put
                    // there in onCreate. job_id and job_title come from the picked item.
                    map.put("apply_id", applyId);
                    map.put("user_id", userId);
                    map.put("job_id", selectedJob.job_id);
                    map.put("job_title", selectedJob.title);
                    map.put("interview_time", interviewTime);
                    map.put("first_salary", firstSalary);
                    map.put("contact", contactName);
                    map.put("phone_number", telephone);
                    map.put("address", address);
                    map.put("route", route);
                    CommonController.getInstance().post("http://api.jobs.example/company/InvitedInterviewV2", map, InterviewResumeStoreActivity.this, inviteHandler, InviteResumeStoreResp.class);
                }

            }
        });
    }

    @Override
    public void loadViewLayout() {
        // Layout holding every view id that init looks up.
        setContentView(R.layout.interview_resume_store_appointment_activity);
    }

    //弹窗选择招聘职位
    private void showJobPicker(List<InviteInterviewListItem> jobs, String title) {
        // Builds a new full-screen chooser on each call; nothing of it is kept once it closes.
        LayoutInflater inflater = getLayoutInflater();
        View categoryDialog = inflater.inflate(R.layout.recruit_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        ListView listView = (ListView) categoryDialog.findViewById(R.id.lvAllCategory);
        ImageView middleButton = (ImageView) categoryDialog.findViewById(R.id.ivDialogBack);
        middleButton.setVisibility(View.VISIBLE);
        // Tapping the title text closes the dialog without changing the selection, as the cancel
        // button below also does.
        TextView midView = (TextView) categoryDialog.findViewById(R.id.tvTop);
        midView.setText(title);
        midView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Picking an item is the only place selectedJob is set. The chosen title is shown in the
        // position row and the dialog closes.
        PositionCategoryAdapter ac = new PositionCategoryAdapter(this, jobs, new PositionCategoryAdapter.ItemClickEvent() {
            @Override
            public void eventType(InviteInterviewListItem selectd) {
                selectedJob = selectd;
                positionNameView.setText(selectedJob.title);
                dialog.dismiss();
            }
        });
        listView.setAdapter(ac);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(categoryDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // The size is set on the window attributes and applied through onWindowAttributesChanged,
        // so the dialog covers the whole screen rather than wrapping its content.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        View view = categoryDialog.findViewById(R.id.btnCancel);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(lp);

        // Touching outside the dialog also cancels it, leaving selectedJob unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
