/*
 * Lets the user add or edit one project-experience entry: a project name plus a start and end
 * year-month, sent to the server as a form post. When an EducationListItem arrives in the intent
 * bundle, init fills the fields from it and parses its "年"/"月" texts into startYear/startMonth and
 * endYear/endMonth. Those int fields are the state shared by the row listeners, the picker dialog
 * built by showTimePickerDialog and the submit listener. The picker writes them only when a choice
 * passes its checks. The submit listener posts through CommonController, and responseHandler
 * either closes the screen with result 51 or shows the server's error.
 */
package dy.job;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.EducationListItem;
import dy.controller.CommonController;
import dy.dz.CommonIntrduceActivity;
import dy.util.Common;
import dy.util.MentionUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ProjectDetailActivity extends BaseActivity{

    /**
     * Non-null only when editing an existing entry. It sets the title, pre-fills the fields and
     * adds education_id to the post.
     */
    private EducationListItem educationItem;
    private TextView tvTop;
    private ImageView ivBack;
    private EditText etProjectName;
    private TextView tvStartTime;
    private TextView tvStopTime;
    private BootstrapButton btnAchieve;
    private String resumeId;
    /**
     * A year and month both at 0 mean "not chosen yet". Once set, a month is always in 1..12
     * because it comes from the month wheel or from parsed text.
     */
    private int startYear = 0, startMonth = 0;
    private int endYear = 0, endMonth = 0;
    /**
     * Upper bound for any picked date, read from the device clock when init runs.
     */
    private int currentYear = 0, currentMonth = 0;
    /**
     * False while a post is in flight. responseHandler sets it back, and so does the empty-name
     * check.
     */
    private boolean isClick = true;
    /**
     * Checked with isClick to ignore taps. The timer in the submit listener sets it back to false
     * two seconds after each accepted tap.
     */
    private boolean isBooleans = false;
    /**
     * Played on a time text view each time the picker writes a new value into it.
     */
    private Animation mPushbottomInAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPushbottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
        resumeId = getIntent().getStringExtra("resumeid");
        // map comes from the base class and outlives each submit, so resume_id set here is sent
        // with every post. The other keys are overwritten on each tap.
        map.put("resume_id", resumeId);
    }

    @Override
    public void init() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.containsKey("educationlistItem")){
            educationItem = (EducationListItem) bundle.getSerializable("educationlistItem");
        }
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("项目经历");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Date myDate = Calendar.getInstance().getTime();
        // Date.getYear counts from 1900 and getMonth from 0, so both are shifted to a calendar
        // year and a 1-based month.
        currentYear = myDate.getYear() + 1900;  //当前年份
        currentMonth = myDate.getMonth()+1;
        btnAchieve = (BootstrapButton) findViewById(R.id.btnAchieve);
        etProjectName = (EditText) findViewById(R.id.etProjectName);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvStopTime = (TextView) findViewById(R.id.tvStopTime);
        if (educationItem != null){
            // The entry's school_name field carries the project name for this screen, and the
            // submit sends it back under the same key.
            etProjectName.setText(educationItem.school_name);
            tvStartTime.setText(educationItem.start_time);
            tvStopTime.setText(educationItem.end_time);
            tvTop.setText("编辑项目经历");
        }else{
            tvTop.setText("添加项目经历");
        }

        if (educationItem != null && !TextUtils.isEmpty(educationItem.start_time)) {
            // The stored text must have the form "<year>年<month>月". For example, "2008年5月" gives
            // 2008 and 5. If either marker is missing, indexOf returns -1 and substring throws.
            startYear = Integer.parseInt(educationItem.start_time.substring(0, educationItem.start_time.indexOf("年")));
            startMonth = Integer.parseInt(educationItem.start_time.substring(educationItem.start_time.indexOf("年") + 1, educationItem.start_time.indexOf("月")));
        }
        if (educationItem != null && !TextUtils.isEmpty(educationItem.end_time)) {
            endYear = Integer.parseInt(educationItem.end_time.substring(0, educationItem.end_time.indexOf("年")));
            endMonth = Integer.parseInt(educationItem.end_time.substring(educationItem.end_time.indexOf("年") + 1, educationItem.end_time.indexOf("月")));
        }

        findViewById(R.id.rlStartTime).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both at 0 means no start was chosen, so the wheels open at 2008/5. These
                // defaults stay in the fields even if the dialog is closed without confirming, and
                // the end-time check then compares against them.
                if (startYear == 0 && startMonth == 0){
                    startYear = 2008;
                    startMonth = 5;
                }
                // Tag 29 makes the confirm handler write the start fields. The year wheel spans
                // 1989 to the current year, so the chosen start year must fall in that range or
                // setCurrentItem gets an index outside the adapter.
                showTimePickerDialog(29, 1989, currentYear, startYear, startMonth, "项目开始时间");
            }
        });

        findViewById(R.id.rlStopTime).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same defaulting for the end, to 2008/6.
                if (endYear == 0 && endMonth == 0){
                    endYear = 2008;
                    endMonth = 6;
                }
                // Tag 30 makes the confirm handler write the end fields, with the same 1989 to
                // current year range.
                showTimePickerDialog(30, 1989, currentYear, endYear, endMonth, "项目结束时间");
            }
        });

        findViewById(R.id.rlProjectDes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared description editor with type "projectDes". No result from it is
                // read here.
                startActivity(new Intent(ProjectDetailActivity.this, CommonIntrduceActivity.class).putExtra("type","projectDes"));
            }
        });

        btnAchieve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String start  = tvStartTime.getText().toString().trim();
                String stop = tvStopTime.getText().toString().trim();
                // Both time texts must be non-empty before the order check runs.
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(stop)) {
                    // Whole-year difference, lowered by one when the end month is earlier than the
                    // start month. Start 2008/5 and end 2009/3 give 1 - 1 = 0, which is accepted.
                    // Start 2009/5 and end 2009/3 give 0 - 1 = -1, which is rejected.
                    int yearTime = endYear - startYear;
                    int endManth = endMonth;
                    int startManth = startMonth;
                    if (endManth - startManth < 0) {
                        //算出月份  的是否需要算为年  如果为负数则年份减去一年
                        yearTime -= 1;
                    }
                    if (yearTime < 0) {
                        MentionUtil.showToast(ProjectDetailActivity.this, getString(R.string.year_mention));
                        return;
                    }
                }else{
                    MentionUtil.showToast(ProjectDetailActivity.this, "请选择时间");
                    return;
                }
                // A new Timer is created for every tap that passes the time checks.
                Timer timer = new Timer(); //定义计时器
                // 利用计时器在两秒后重置点击状态
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        isBooleans = false;
                    }
                }, 2000);

                // A tap does nothing while a post is pending (isClick false) or while isBooleans
                // is still set.
                if (!isClick || isBooleans) {

                } else {
                    if (isBooleans = false) {
                        isBooleans = true;
                    }

                    if (Common.isNetAvailable(ProjectDetailActivity.this)) {
                        // Cleared before the post, so repeat taps are ignored until
                        // responseHandler runs.
                        isClick = false;

                        String projectName  = etProjectName.getText().toString().trim();

                        // An empty name aborts without posting, so isClick is restored here, or
                        // the button would stay dead.
                        if (TextUtils.isEmpty(projectName)){
                            isClick = true;
                            MentionUtil.showToast(ProjectDetailActivity.this, getString(R.string.input_school_name));
                            return;
                        }
                        map.put("school_name", projectName);
                        // The raw display texts are sent, in the same "年"/"月" form that init
                        // parses.
                        map.put("start_time", tvStartTime.getText().toString());
                        map.put("end_time", tvStopTime.getText().toString());
                        // Only an edit adds education_id. Both branches post to the same endpoint.
                        if (educationItem != null){
                            map.put("education_id", educationItem.education_id);
                            CommonController.getInstance().post("https://api.recruit.example/User/updateEducationExperience",
                                    map, ProjectDetailActivity.this,
                                    responseHandler, BaseBean.class);
                        }else {
                            CommonController.getInstance().post("https://api.recruit.example/User/updateEducationExperience",
                                    map, ProjectDetailActivity.this,
                                    responseHandler, BaseBean.class);
                        }
                    } else {
                        MentionUtil.showToast(ProjectDetailActivity.this, getString(R.string.erro_info));
                    }
                }
            }
        });

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.project_detail_activity);
    }


    /**
     * Runs with the BaseBean the controller puts in msg.obj. On success == 1 the button stays
     * disabled, result 51 goes back to the caller and the screen closes. Otherwise the button is
     * re-enabled and the server's error text is shown.
     */
    private Handler responseHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            BaseBean addResumeResponse = (BaseBean) msg.obj;
            btnAchieve.setEnabled(true);
            isClick = true;
            if (addResumeResponse.success == 1) {
                btnAchieve.setEnabled(false);
                setResult(51);
                finish();
            } else {
                btnAchieve.setEnabled(true);
                MentionUtil.showToast(ProjectDetailActivity.this, addResumeResponse.error);
            }
        }
    };

    /**
     * Builds a full-screen dialog with a year wheel (minYear..maxYear) and a month wheel (1..12).
     * tvHour and tvMin mirror the wheels as text, and the confirm button reads those texts rather
     * than the wheels. The tag picks which pair of fields and which text view the confirmed value
     * goes to.
     */
    private void showTimePickerDialog(final int tag, final int minYear, int maxYear, int year, int month, String title) {
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.date_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowTimeStyle);

        ImageView ivCancel = (ImageView) view.findViewById(R.id.ivBack);
        ivCancel.setVisibility(View.VISIBLE);
        ivCancel.setImageResource(R.drawable.icon_close);
        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTop);
        tvTitle.setText(title);
        tvTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Despite the names, tvHour shows the year and tvMin shows the month.
        final TextView tvHour = (TextView) view.findViewById(R.id.tvMin);
        final TextView tvMin = (TextView) view.findViewById(R.id.tvMax);


        tvTitle.setText(title);

        Typeface typeFace = Common.getTypeFace(this);
        tvHour.setTypeface(typeFace);
        tvMin.setTypeface(typeFace);
        tvHour.setText("" + year);
        tvMin.setText("" + month);

        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String hour = tvHour.getText().toString().trim();
                String manth = tvMin.getText().toString().trim();
                if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(manth)) {
                    MentionUtil.showToast(ProjectDetailActivity.this, getString(R.string.xinxi_wei_kong));
                }
                int color = getResources().getColor(R.color.all_education_item);
                if (tag == 29) {
                    // The start fields are written only after validation, so a rejected choice
                    // leaves startYear and startMonth matching the text view.
                    int pickedYear = Integer.parseInt(hour);
                    int pickedMonth = Integer.parseInt(manth);
                    //如果输入的日期在当前日期之后
                    boolean flag = (pickedYear * 12 + pickedMonth) > (currentYear * 12 + currentMonth);
                    if (flag) {
                        Toast.makeText(ProjectDetailActivity.this, "入学时间必须小于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //开始日期 在结束日期之后
                    if (endYear != 0 && endMonth != 0 && (pickedYear*12+pickedMonth) > (endYear*12+ endMonth)) {
                        Toast.makeText(ProjectDetailActivity.this, "项目开始时间必须小于项目结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startYear = pickedYear;
                    startMonth = pickedMonth;
                    showTimeText(tvStartTime, hour + getString(R.string.year) + manth + getString(R.string.month), color);
                } else if (tag == 30) {
                    // As with the start, the end fields are written only after validation.
                    int pickedYear = Integer.parseInt(hour);
                    int pickedMonth = Integer.parseInt(manth);
                    // 结束时间 不能大于当前时间
                    boolean flags = (pickedYear * 12 + pickedMonth) > (currentYear * 12 + currentMonth);
                    if (flags) {
                        Toast.makeText(ProjectDetailActivity.this, "项目结束时间必须小于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //结束时间在开始时间之前
                    if (startYear != 0 && startMonth != 0 && (startYear*12+startMonth) > (pickedYear*12+ pickedMonth)) {
                        Toast.makeText(ProjectDetailActivity.this, "项目开始时间必须小于项目结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endYear = pickedYear;
                    endMonth = pickedMonth;
                    showTimeText(tvStopTime, hour + getString(R.string.year) + manth + getString(R.string.month), color);
                }
                // Reached only when the choice was accepted or the tag matched neither branch. A
                // rejected pick returns early and leaves the dialog open.
                dialog.cancel();

            }
        });

        final WheelView hours = (WheelView) view.findViewById(R.id.hour);
        // The wheel index maps to year - minYear. With minYear 1989, 2008 is index 19.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,
                minYear, maxYear, "%02d");
        hours.setViewAdapter(numericWheelAdapter1);

        final WheelView mins = (WheelView) view.findViewById(R.id.mins);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,
                1, 12, "%02d");
        mins.setViewAdapter(numericWheelAdapter2);

        hours.setCurrentItem(year - minYear);
        // Month wheel index is month - 1, so month 1 is index 0.
        mins.setCurrentItem(month - 1);

        // Both calls attach change listeners with empty bodies. They do not affect the texts.
        bindWheelLabel(mins, "min");
        bindWheelLabel(hours, "hour");

        /** 时间选择 */
        OnWheelChangedListener lisener = new OnWheelChangedListener() {
            // Updates the texts only when the change is not part of a drag. During a drag,
            // onScrollingFinished does the update once the wheel stops.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!wheelScrolled) {
                    isScrollChange = true;
                    isScrollChange = false;

                    // Converts wheel indices back to values: year index + minYear, month index +
                    // 1.
                    int hou = hours.getCurrentItem() + minYear;

                    int min = mins.getCurrentItem() + 1;

                    tvHour.setText(hou + "");
                    tvMin.setText(min + "");
                }
            }

        };

        hours.addChangingListener(lisener);
        mins.addChangingListener(lisener);

        OnWheelClickedListener click = new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Animates to the tapped item. The resulting change goes through the changed
                // listener above.
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hours.addClickingListener(click);
        mins.addClickingListener(click);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                // Set at the start of a drag so onChanged skips the intermediate values.
                wheelScrolled = true;
            }

            public void onScrollingFinished(WheelView wheel) {
                wheelScrolled = false;
                isScrollChange = true;
                isScrollChange = false;

                // Reads the settled wheels and writes the final year and month into the texts that
                // confirm will read.
                int hou = hours.getCurrentItem() + minYear;
                int min = mins.getCurrentItem() + 1;

                tvHour.setText(hou + "");
                tvMin.setText(min + "");
            }
        };
        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content and window are both sized to fill the screen. onWindowAttributesChanged applies
        // the new width and height to the shown window.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        Window window = null;
        window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(wl);
        // Touching outside the dialog dismisses it without writing any fields.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Adds a change listener whose body is empty, so it leaves the wheel and the texts as they
     * are.
     */
    private void bindWheelLabel(WheelView time, final String strunit) {
        time.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }

        });
    }

    // Scrolling flag
    private boolean wheelScrolled = false;
    private boolean isScrollChange = false;

    /**
     * Writes the confirmed "<year>年<month>月" text, recolours it and replays the shared fade
     * animation on it.
     */
    private void showTimeText(final TextView textView, String time, int color) {

        textView.setText(time);
        textView.setTextColor(color);
        textView.startAnimation(mPushbottomInAnimation);
    }
}
