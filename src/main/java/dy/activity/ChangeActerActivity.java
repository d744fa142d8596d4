/*
 * Lets the user choose one of two roles: job seeker or the "dz" role. On creation it fetches the
 * resume registration step and stores whether the resume is complete ("hasResume") and which step
 * RegisterHelper should resume at. The two role buttons write "is_dz" and "has_identity" and then
 * route by login state and the stored "hasResume" or "hasMerchant" flag. The step request is
 * asynchronous, so a click before its response sees whatever "hasResume" was stored earlier. The
 * logout link logs out through DemoHelper and clears the stored session data.
 */
package dy.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;

import dy.activity.register.RegisterHelper;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;
import dy.bean.RegisterStepBean;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.DzMainActivity;
import dy.dz.FinishInfoActivity;
import dy.job.BaseActivity;
import dy.job.MainActivity;
import dy.util.ACache;
import dy.util.Common;
import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChangeActerActivity extends BaseActivity {

    private TextView logoutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering on the ScreenManager stack lets logout's popAllActivityExceptOne close this
        // screen along with the others.
        ScreenManager.getScreenManager().pushActivity(this);// 将activity加入到堆栈当中
        loadResumeStep();
    }

    private void loadResumeStep() {
        Api.getInstance().getStepResume()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registerStepBeanJobResponse ->
                                handleStepResponse(registerStepBeanJobResponse)
                        , new NetErrorAction(this::showErrorToast));
    }

    private void showErrorToast(HttpError httpError) {
        ToastUtil.showToast(this, getString(R.string.icon_error), httpError.getMessage(), Toast.LENGTH_SHORT);
    }

    private void handleStepResponse(JobResponse<RegisterStepBean> registerStepBeanJobResponse) {
        // The flag is cleared first, so every path except a completed resume leaves it false.
        SharedPreferenceUtil.putInfoBoolean(this, "hasResume", false);
        // A failed response restarts registration at step 0.
        if (registerStepBeanJobResponse.getSuccess() != 1) {
            RegisterHelper.getHelper().setCurrnetStep(0);
            return;
        }

        RegisterStepBean currStepBean = registerStepBeanJobResponse.getList();
        RegisterStepBean.UserAppend userAppend = currStepBean.user_append;
        RegisterStepBean.EducationExp educationExp = currStepBean.education_experience;
        RegisterStepBean.WorkExp workExp = currStepBean.work_experience;

        // The step name and student status together pick the order. For example, "education" gives
        // 2 for a student ("在校生") and 4 otherwise, while "work_experience" gives the reverse. A
        // null userAppend or an unknown name leaves 0.
        int stepOrder = 0;
        if (userAppend != null) {
            boolean isSchool = "在校生".equals(userAppend.first_job_time);
            RegisterHelper.getHelper().setSchool(isSchool);
            String str = userAppend.register_step;
            if ("base".equals(str)) {
                stepOrder = 1;
            } else if ("education".equals(str)) {
                if (isSchool) {
                    stepOrder = 2;
                } else {
                    stepOrder = 4;
                }
            } else if ("work_experience".equals(str)) {
                if (!isSchool) {
                    stepOrder = 2;
                } else {
                    stepOrder = 4;
                }
            } else if ("intention".equals(str)) {
                stepOrder = 3;
            } else if ("self_evaluate".equals(str)) {
                stepOrder = 5;
            }
            // A complete resume returns before setCurrnetStep, so RegisterHelper keeps whatever
            // step it already had.
            if (stepOrder == 5) {
                SharedPreferenceUtil.putInfoBoolean(this, "hasResume", true);
                return;
            }
        }

        RegisterHelper.getHelper().setCurrnetStep(stepOrder);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.change_acter_activity);
    }

    @Override
    public void init() {
        findViewById(R.id.rlFindJob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role flags are written before the login check, so they persist even when the
                // user is sent to log in.
                SharedPreferenceUtil.putInfoBoolean(ChangeActerActivity.this, "is_dz", false);
                SharedPreferenceUtil.putInfoBoolean(ChangeActerActivity.this, "has_identity", true);

                if (SharedPreferenceUtil.isLogin(ChangeActerActivity.this)) {
                    HttpLog.i("aab", SharedPreferenceUtil.getInfoBoolean(ChangeActerActivity.this, "hasResume", false) + "");
                    // A complete resume goes straight to the messaging login and the seeker home;
                    // otherwise registration resumes at the step worked out in handleStepResponse.
                    if (SharedPreferenceUtil.getInfoBoolean(ChangeActerActivity.this, "hasResume", false)) {
                        Common.loginHX(ChangeActerActivity.this);
                        openActivity(MainActivity.class);
                    } else {
                        // Opens the screen RegisterHelper gives for the step stored by
                        // handleStepResponse.
                        openActivity(RegisterHelper.getHelper().nextRegister());
                    }

                } else {
                    // Not logged in sends the user to code login and closes this chooser.
                    openActivity(DzCheckCodeLoginActivity.class);
                    finish();
                }

            }
        });

        findViewById(R.id.rlDz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceUtil.putInfoBoolean(ChangeActerActivity.this, "is_dz", true);
                SharedPreferenceUtil.putInfoBoolean(ChangeActerActivity.this, "has_identity", true);

                if (SharedPreferenceUtil.isLogin(ChangeActerActivity.this)) {
                    HttpLog.i("aab", SharedPreferenceUtil.getInfoBoolean(ChangeActerActivity.this, "hasMerchant", false) + "");
                    // This screen never sets "hasMerchant" to true; it only reads it and clears it
                    // on logout.
                    if (SharedPreferenceUtil.getInfoBoolean(ChangeActerActivity.this, "hasMerchant", false)) {
                        Common.loginHX(ChangeActerActivity.this);
                        Intent intent = new Intent(ChangeActerActivity.this, DzMainActivity.class);
                        startActivity(intent);
                    } else {
                        // Unlike the two home-screen branches, this path also finishes the
                        // chooser.
                        Intent intent = new Intent(ChangeActerActivity.this, FinishInfoActivity.class);
                        intent.putExtra("from", "login");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    openActivity(DzCheckCodeLoginActivity.class);
                    finish();
                }
            }
        });
        logoutView = (TextView) findViewById(R.id.tvLogout);
        // setFlags replaces every paint flag, including anti-aliasing, which is why the next line
        // turns anti-aliasing back on.
        logoutView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        logoutView.getPaint().setAntiAlias(true);
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout2();
            }
        });
    }

    void logout2() {

        // The progress dialog is dismissed in both the success and the error callback.
        LoadingViewManager.getProgressDialog(ChangeActerActivity.this);

        // Both callbacks switch to the UI thread through runOnUiThread before touching views, the
        // dialog or preferences.
        DemoHelper.getInstance().logout(false,new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LoadingViewManager.dimissProgressDialog(ChangeActerActivity.this);
                        // Login and role flags, the stored ids and two cached responses are
                        // cleared, so the next login starts without the previous account's data.
                        SharedPreferenceUtil.putInfoBoolean(ChangeActerActivity.this, "is_login", false);
                        SharedPreferenceUtil.putInfoBoolean(ChangeActerActivity.this, "has_identity", false);
                        SharedPreferenceUtil.putInfoBoolean(ChangeActerActivity.this, "hasMerchant", false);
                        SharedPreferenceUtil.putInfoBoolean(ChangeActerActivity.this, "hasResume", false);
                        SharedPreferenceUtil.putInfoString(ChangeActerActivity.this, "userId", "");
                        SharedPreferenceUtil.putInfoString(ChangeActerActivity.this, "companyid", "");
                        SharedPreferenceUtil.putInfoString(ChangeActerActivity.this, "checkcode", "");
                        ACache.get(ChangeActerActivity.this).remove("GetDidResp");
                        ACache.get(ChangeActerActivity.this).remove("findresp");
                        openActivity(DzCheckCodeLoginActivity.class);
                        // Every stacked activity except SplashActivity is closed, and then this
                        // one finishes.
                        ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
                        finish();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LoadingViewManager.dimissProgressDialog(ChangeActerActivity.this);
                        // On failure, the stored login state is left as it was.
                        MentionUtil.showToast(ChangeActerActivity.this, "unbind devicetokens failed");
                    }
                });

            }
        });
    }

    /**
     * Back presses are ignored, so the user must pick a role or log out.
     */
    @Override
    public void onBackPressed() {
    }

}
