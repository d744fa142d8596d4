/*
 * Shows a form for inviting an applicant to an in-store interview and submits it. On creation it
 * posts the apply id and title to the invite endpoint, and inviteHandler uses the reply to prefill
 * the title, salary, contact, phone and address. The commit button reads the five fields, checks
 * that salary, contact, phone and address are non-empty in that order, and posts them with the
 * apply id to the save endpoint. saveHandler closes the screen with result 21 when the reply code
 * is 1. Both requests fill the inherited map.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.InviteInterResp;
import dy.bean.JavaBaseBean;
import dy.controller.CommonController;
import dy.util.MentionUtil;

/**
 * 邀约到店面试
 */
public class InterviewAppointmentDetailActivity extends BaseActivity {

    private ImageView backButton;

    private TextView titleView;

    /**
     * Job title from the launching intent's "title" extra. It is shown in jobTitleView only if
     * non-empty and is sent with the invite request.
     */
    private String title;

    // 职位名称
    private TextView jobTitleView;

    // 面试时间
    private EditText contactNameEdit;

    // 初定薪水
    private EditText salaryEdit;

    // 联系人
    private EditText contactEdit;

    // 联系电话
    private EditText phoneEdit;

    // 面试地址
    private EditText addressEdit;

    /**
     * Apply id from the intent's "apply_id" extra, sent with both the invite request and the save
     * request.
     */
    private String applyId;

    /**
     * Holds the text of contactNameEdit, which this form uses for the interview time.
     */
    private String interviewTime;

    private String firstSalary;

    private String contact;

    private String phoneNumber;

    private String address;

    /**
     * Last invite reply, kept in a field after inviteHandler runs.
     */
    private InviteInterResp inviteResp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the map with the apply id and title before the invite request. The reply reaches
        // inviteHandler as msg.obj, typed as InviteInterResp.
        map.put("apply_id", applyId);
        map.put("title", title);
        CommonController.getInstance().postWithAK("http://api.example/jp/app/v1/interview/inviteInterview", map,
                this, inviteHandler, InviteInterResp.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.interview_appointment);
    }

    @Override
    public void init() {
        title = getIntent().getStringExtra("title");
        applyId = getIntent().getStringExtra("apply_id");

        backButton = (ImageView) findViewById(R.id.ivBack);
        // The back arrow is made visible and only finishes the activity, without setting a result.
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("邀约到店面试");
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jobTitleView = (TextView) findViewById(R.id.tvTitle);
        contactNameEdit = (EditText) findViewById(R.id.etContactName);
        salaryEdit = (EditText) findViewById(R.id.etSalary);
        contactEdit = (EditText) findViewById(R.id.tvPositionName);
        phoneEdit = (EditText) findViewById(R.id.etTelephone);
        addressEdit = (EditText) findViewById(R.id.etMobile);

        if (!TextUtils.isEmpty(title)) {
            jobTitleView.setText(title);
        }

        findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are read at click time, so any edits made after the prefill are what gets
                // sent.
                interviewTime = contactNameEdit.getText().toString();
                firstSalary = salaryEdit.getText().toString();
                contact = contactEdit.getText().toString();
                phoneNumber = phoneEdit.getText().toString();
                address = addressEdit.getText().toString();
                // Only the first empty field in this order triggers a toast, and then nothing is
                // posted. The interview time is not checked, so an empty value is sent as it is.
                if (TextUtils.isEmpty(firstSalary)) {
                    MentionUtil.showToast(InterviewAppointmentDetailActivity.this,
                            "请输入初定薪水");
                } else if (TextUtils.isEmpty(contact)) {
                    MentionUtil.showToast(InterviewAppointmentDetailActivity.this, "请输入联系人");
                } else if (TextUtils.isEmpty(phoneNumber)) {
                    MentionUtil.showToast(InterviewAppointmentDetailActivity.this, "请输入联系电话");
                } else if (TextUtils.isEmpty(address)) {
                    MentionUtil.showToast(InterviewAppointmentDetailActivity.this, "请输入面试地址");
                } else {
                    // Puts all six values into the map and posts them. The reply goes to
                    // saveHandler as a JavaBaseBean.
                    map.put("apply_id", applyId);
                    map.put("interview_time", interviewTime);
                    map.put("first_salary", firstSalary);
                    map.put("contact", contact);
                    map.put("phone_number", phoneNumber);
                    map.put("address", address);
                    CommonController.getInstance().postWithAK("https://api.example/jp/app/v1/interview/saveInterview", map,
                            InterviewAppointmentDetailActivity.this, saveHandler,
                            JavaBaseBean.class);
                }
            }
        });

    }

    /**
     * Casts msg.obj to InviteInterResp and checks for success == 1. On success with a non-null
     * list, each non-empty field overwrites its view and each empty one leaves the view as it was.
     * Salary falls back to "3000元" when base_treatment is empty. For any other success value,
     * salary gets the same default and the reply's msg is shown as a toast.
     */
    private Handler inviteHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            inviteResp = (InviteInterResp) msg.obj;
            if (inviteResp.success == 1) {
                if (inviteResp.list != null) {
                    if (!TextUtils.isEmpty(inviteResp.list.title)) {
                        jobTitleView.setText(inviteResp.list.title);
                    }
                    if (!TextUtils.isEmpty(inviteResp.list.base_treatment)) {
                        salaryEdit.setText(inviteResp.list.base_treatment);
                    } else {
                        salaryEdit.setText("3000元");
                    }
                    if (!TextUtils.isEmpty(inviteResp.list.contact)) {
                        contactEdit.setText(inviteResp.list.contact);
                    }
                    if (!TextUtils.isEmpty(inviteResp.list.phone_number)) {
                        phoneEdit.setText(inviteResp.list.phone_number);
                    }
                    if (!TextUtils.isEmpty(inviteResp.list.address)) {
                        addressEdit.setText(inviteResp.list.address);
                    }
                }
            } else {
                salaryEdit.setText("3000元");
                MentionUtil.showToast(InterviewAppointmentDetailActivity.this, inviteResp.msg);
            }
        }
    };

    /**
     * Finishes with result code 21 only when code is 1. Any other code leaves the screen open with
     * no message, so the user can edit the fields and submit again.
     */
    private Handler saveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JavaBaseBean resp = (JavaBaseBean) msg.obj;
            if (resp.code == 1) {
                setResult(21);
                finish();
            }
        }
    };

}
