/*
 * Shows the interview detail screen for one posting. loadViewLayout sets the
 * interview_detail_activity layout, and init then looks up every label and logo view from it,
 * shows the top-bar back icon and wires the collect and submit-resume buttons. Submitting a resume
 * opens showResumeDialog, a full-screen dialog that lists resume choices through CategoryAdapter.
 * onCreate pushes the activity onto the ScreenManager stack and onBackPressed pops it.
 * submitHandler turns a BaseBean reply into a toast and, when success is 1, into result code 21.
 */
package dy.job;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.util.MentionUtil;
import dy.util.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试详情
 */
public class InterviewDetailActivity extends BaseActivity {

    /**
     * Every view field in this class is assigned once in init from the current layout and is null
     * before init runs.
     */
    private TextView headCountView;

    private TextView workPlaceView;

    // 有效期
    private TextView validityTimeView;

    // 基础待遇薪酬需求
    private TextView baseTreatmentView;

    // 性别
    private TextView genderView;

    // 年龄
    private TextView ageView;

    // 婚姻状况
    private TextView maritalStatusView;

    // 身高
    private TextView heightView;

    // 体重
    private TextView weightView;

    private TextView faceView;

    private TextView hairFreeView;

    // 头发颜色
    private TextView hairColorView;

    // 户籍
    private TextView houseHoldView;

    // 学历
    private TextView educationView;

    // 证书
    private TextView certificateView;

    // 语言
    private TextView languageView;

    // 其他要求
    private TextView otherRequirementView;

    // 工作时间
    private TextView workTimeView;

    // 休息时间
    private TextView restTimeView;

    // 是否有奖金
    private TextView bonusView;

    // 是否有提成
    private TextView commissionView;

    // 全勤奖
    private TextView fullAttendanceView;

    private TextView insuranceView;

    // 补贴
    private TextView allowanceView;

    // 餐补
    private TextView mealsView;

    // 是否包住宿
    private TextView accommodationView;

    // 是否有病假
    private TextView sickLeaveView;

    private TextView closingDepositView;
    
    private TextView workExperienceView;
    
    private TextView titleView;
    
    private ImageView logoOneView;
    
    private ImageView logoTwoView;
    
    private ImageView logoThreeView;

    /**
     * Shared top-bar back icon; showResumeDialog uses its own local variable of the same name for
     * a different view.
     */
    private ImageView backButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance on the ScreenManager singleton stack; onBackPressed removes it
        // again, so this push pairs with that pop on the system back path.
        ScreenManager.getScreenManager().pushActivity(this);
    }
    
    @Override
    public void loadViewLayout() {
        // Sets the content view that init's findViewById calls read from; without it each lookup
        // returns null and the first use, backButton.setVisibility, throws.
        setContentView(R.layout.interview_detail_activity);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the system back key reaches this pop; the top-bar back icon calls finish() directly
        // and does not pass through here.
        ScreenManager.getScreenManager().popActivity(this);
    }
    
    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        headCountView = (TextView) findViewById(R.id.tvHeadCount);
        workPlaceView = (TextView) findViewById(R.id.tvWorkPlace);
        validityTimeView = (TextView) findViewById(R.id.tvValidityTime);
        baseTreatmentView = (TextView) findViewById(R.id.tvBaseTreatment);
        genderView = (TextView) findViewById(R.id.tvGender);
        ageView = (TextView) findViewById(R.id.tvAge);
        workExperienceView = (TextView) findViewById(R.id.tvWorkExperience);
        maritalStatusView = (TextView) findViewById(R.id.tvMaritalStatus);
        heightView = (TextView) findViewById(R.id.tvHeight);
        weightView = (TextView) findViewById(R.id.tvWeight);
        faceView = (TextView) findViewById(R.id.tvFace);
        hairFreeView = (TextView) findViewById(R.id.tvIsHairFree);
        hairColorView = (TextView) findViewById(R.id.tvIsHairColor);
        houseHoldView = (TextView) findViewById(R.id.tvHouseHold);
        educationView = (TextView) findViewById(R.id.tvEducation);
        certificateView = (TextView) findViewById(R.id.tvCertificate);
        languageView = (TextView) findViewById(R.id.tvLanguage);
        otherRequirementView = (TextView) findViewById(R.id.tvOtherRequirement);

        workTimeView = (TextView) findViewById(R.id.tvWorkTime);
        restTimeView = (TextView) findViewById(R.id.tvRestTime);
        bonusView = (TextView) findViewById(R.id.tvIsBonus);
        commissionView = (TextView) findViewById(R.id.tvIsCommission);
        fullAttendanceView = (TextView) findViewById(R.id.tvFullAttendence);
        insuranceView = (TextView) findViewById(R.id.tvInsurance);
        allowanceView = (TextView) findViewById(R.id.tvAllowance);
        mealsView = (TextView) findViewById(R.id.tvMeals);
        accommodationView = (TextView) findViewById(R.id.tvAccommodation);
        sickLeaveView = (TextView) findViewById(R.id.tvIsSicLeave);
        closingDepositView = (TextView) findViewById(R.id.tvClostingDeposit);
        
        logoOneView = (ImageView) findViewById(R.id.ivLogoOne);
        logoTwoView = (ImageView) findViewById(R.id.ivLogoTwo);
        logoThreeView = (ImageView) findViewById(R.id.ivLogoThree);
        
        backButton = (ImageView) findViewById(R.id.ivBack);
        // The back icon is made visible here and closes the screen with finish(), returning no
        // result code.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        findViewById(R.id.btnCollect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
            }
        });
        findViewById(R.id.btnSubmitResume).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a fixed three-item choice list: each entry takes 1 as its first argument,
                // ids "1" to "3" and labels 简历1 to 简历3 (resume 1 to 3).
                List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
                list.add(new CategoryItemBean(1, "1", "简历1"));
                list.add(new CategoryItemBean(1, "2", "简历2"));
                list.add(new CategoryItemBean(1, "3", "简历3"));
                // The title 请选择简历 means "please choose a resume" and is shown in the dialog's top
                // bar.
                showResumeDialog(list, "请选择简历");
            }
        });
        
        // 面试详情 means "interview detail".
        titleView.setText("面试详情");

    }
    
    /**
     * Builds a dialog from submit_recruit_choose_dialog, fills its list with the given items
     * through CategoryAdapter and puts the title in its top bar. The dialog is sized to match the
     * screen, closes on a title tap or an outside touch, and is shown at once; every call creates
     * a new Dialog.
     */
    private void showResumeDialog(List<CategoryItemBean> list, String title) {
        View dialogView = getLayoutInflater().inflate(R.layout.submit_recruit_choose_dialog,
                null);
        // Declared final so the title's click listener can cancel this same dialog.
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        ListView listView = (ListView) dialogView.findViewById(R.id.lvAllCategory);
        // Local variable that shadows the activity's backButton field; it refers to the dialog's
        // ivDialogBack view, which is made visible but gets no click handler here.
        ImageView backButton = (ImageView) dialogView.findViewById(R.id.ivDialogBack);
        backButton.setVisibility(View.VISIBLE);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.tvTop);
        titleTextView.setText(title);
        // Tapping the title text, not the back icon, cancels the dialog.
        titleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Each row click reports its CategoryItemBean through ItemClickEvent.eventType.
        listView.setAdapter(new CategoryAdapter(this, list, new CategoryAdapter.ItemClickEvent() {

            @Override
            public void eventType(CategoryItemBean item) {
                
            }
        }));
        // Window features must be requested before setContentView; requesting one after content is
        // added makes Android throw an AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FILL_PARENT is the older name for MATCH_PARENT, so the content view fills the dialog
        // window.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // lp is the window's own attribute object; the width and height set below take effect only
        // once it is passed to onWindowAttributesChanged.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            
            // 确定
            @Override
            public void onClick(View v) {
                
            }
        });
        // Applies the MATCH_PARENT width and height set on lp, so the dialog spans the whole
        // screen instead of wrapping its content.
        dialog.onWindowAttributesChanged(lp);
        // A touch outside the dialog's window cancels it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    /**
     * Created as a field on the main thread, so handleMessage runs there and may touch views and
     * finish the activity. msg.obj must be a BaseBean; a null obj throws at resp.success.
     */
    private Handler submitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean resp = (BaseBean) msg.obj;
            // success 1 shows 发布成功 ("published successfully"), sets result code 21, the code
            // InterviewListActivity.onActivityResult reacts to, and finishes; any other value
            // shows the bean's error text.
            if (resp.success == 1) {
                MentionUtil.showToast(InterviewDetailActivity.this, "发布成功");
                setResult(21);
                finish();
            } else {
                MentionUtil.showToast(InterviewDetailActivity.this, resp.error);
            }
        }
    };
    
}
